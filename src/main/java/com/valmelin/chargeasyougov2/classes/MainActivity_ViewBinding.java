/*
 * Binds MainActivity's view fields to views found under a given root view, and later clears them.
 * The constructor looks up each id under source and writes the result straight into target's
 * fields, so the layout holding source must contain every id. unbind clears the same fields and
 * drops the target reference. It works once per binding: a second call throws. The fields are
 * usable only after construction and are null again after unbind.
 */
package com.valmelin.chargeasyougov2.classes;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmelin.chargeasyougov2.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; it becomes null after unbind, which marks this
   * binding as cleared.
   */
  private MainActivity target;

  /**
   * source is the root searched for every id; target's fields are assigned in place rather than
   * returned.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view is not of the
    // given class. So a layout change that drops or retypes one of these views fails here at
    // construction, not at some later use.
    target.ed_patientname = Utils.findRequiredViewAsType(source, R.id.patientname, "field 'ed_patientname'", AutoCompleteTextView.class);
    target.admitLinearLayout = Utils.findRequiredViewAsType(source, R.id.admitLinearLayout, "field 'admitLinearLayout'", LinearLayout.class);
    target.dischargeLinearLayout = Utils.findRequiredViewAsType(source, R.id.dischargeLinearLayout, "field 'dischargeLinearLayout'", LinearLayout.class);
    target.notSeenLinearLayout = Utils.findRequiredViewAsType(source, R.id.notSeenLinearLayout, "field 'notSeenLinearLayout'", LinearLayout.class);
    target.criticalCareLinearLayout = Utils.findRequiredViewAsType(source, R.id.criticalCareLinearLayout, "field 'criticalCareLinearLayout'", LinearLayout.class);
    target.followUpLinearLayout = Utils.findRequiredViewAsType(source, R.id.followUpLinearLayout, "field 'followUpLinearLayout'", LinearLayout.class);
    target.shortStayLinearLayout = Utils.findRequiredViewAsType(source, R.id.shortStayLinearLayout, "field 'shortStayLinearLayout'", LinearLayout.class);
    target.consultLinearLayout = Utils.findRequiredViewAsType(source, R.id.consultLinearLayout, "field 'consultLinearLayout'", LinearLayout.class);
    target.level1LinearLayout = Utils.findRequiredViewAsType(source, R.id.level1LinearLayout, "field 'level1LinearLayout'", LinearLayout.class);
    target.level2LinearLayout = Utils.findRequiredViewAsType(source, R.id.level2LinearLayout, "field 'level2LinearLayout'", LinearLayout.class);
    target.level3LinearLayout = Utils.findRequiredViewAsType(source, R.id.level3LinearLayout, "field 'level3LinearLayout'", LinearLayout.class);
    target.level1 = Utils.findRequiredViewAsType(source, R.id.level1, "field 'level1'", AppCompatTextView.class);
    target.level2 = Utils.findRequiredViewAsType(source, R.id.level2, "field 'level2'", AppCompatTextView.class);
    target.level3 = Utils.findRequiredViewAsType(source, R.id.level3, "field 'level3'", AppCompatTextView.class);
    // These three are bound as plain View, so no type check is made on them.
    target.firstView = Utils.findRequiredView(source, R.id.firstView, "field 'firstView'");
    target.secondView = Utils.findRequiredView(source, R.id.secondView, "field 'secondView'");
    target.thirdView = Utils.findRequiredView(source, R.id.thirdView, "field 'thirdView'");
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.go = Utils.findRequiredViewAsType(source, R.id.go, "field 'go'", AppCompatButton.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", AppCompatButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // img_mic is bound as a ToggleButton and img_arrow as an AppCompatImageView; the matching
    // fields in MainActivity must accept these classes.
    target.img_mic = Utils.findRequiredViewAsType(source, R.id.img_mic, "field 'img_mic'", ToggleButton.class);
    target.img_arrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'img_arrow'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled before the activity's fields are cleared
    // through the local.
    MainActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here; a field added to one list must be added to
    // the other.
    target.ed_patientname = null;
    target.admitLinearLayout = null;
    target.dischargeLinearLayout = null;
    target.notSeenLinearLayout = null;
    target.criticalCareLinearLayout = null;
    target.followUpLinearLayout = null;
    target.shortStayLinearLayout = null;
    target.consultLinearLayout = null;
    target.level1LinearLayout = null;
    target.level2LinearLayout = null;
    target.level3LinearLayout = null;
    target.level1 = null;
    target.level2 = null;
    target.level3 = null;
    target.firstView = null;
    target.secondView = null;
    target.thirdView = null;
    target.coordinatorLayout = null;
    target.go = null;
    target.cancel = null;
    target.toolbar = null;
    target.img_mic = null;
    target.img_arrow = null;
  }
}
