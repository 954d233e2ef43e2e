/*
 * Drives MainActivity through a full Robolectric lifecycle and checks its view fields: after setup
 * every field must be non-null, the patient name field must be the exact view held under that id,
 * and the go button must read "Go"; after destroy every field must be null again. The helper lists
 * the fields once so both checks cover the same set.
 */
package com.valmelin.chargeasyougov2.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.valmelin.chargeasyougov2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Each field is typed as the class that the binding casts to, so a wrong view fails there. */
    private static Object[] fields(MainActivity a) {
        return new Object[] {a.ed_patientname, a.admitLinearLayout, a.dischargeLinearLayout,
                a.notSeenLinearLayout, a.criticalCareLinearLayout, a.followUpLinearLayout,
                a.shortStayLinearLayout, a.consultLinearLayout, a.level1LinearLayout,
                a.level2LinearLayout, a.level3LinearLayout, a.level1, a.level2, a.level3,
                a.firstView, a.secondView, a.thirdView, a.coordinatorLayout, a.go, a.cancel,
                a.toolbar, a.img_mic, a.img_arrow};
    }

    @Test
    public void opensWithEachViewBoundAndUnbindsOnDestroy() {
        // setup() brings the activity to resumed and visible, so its layout is inflated and the
        // fields are bound before being read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // An identity check, so a field bound to some other non-null view still fails.
        assertSame(activity.findViewById(R.id.patientname), activity.ed_patientname);
        assertEquals("Go", activity.go.getText().toString());
        for (Object field : fields(activity)) {
            assertNotNull(field);
        }

        // The torn-down instance stays referenced in activity, so its fields can still be read
        // after destroy.
        controller.pause().stop().destroy();
        for (Object field : fields(activity)) {
            assertNull(field);
        }
    }
}
