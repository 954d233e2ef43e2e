/*
 * Checks NearableDetailsLoader against an HTTP server on a local port, with CloudApi pointed at it
 * through its base URL property. startCloud and stopCloud set and clear that property around each
 * test. CloudApi answers on the calling thread, so recorder fills answers in call order, adding
 * the details on success and null on failure. The load helper returns whatever the loader's
 * callback gave, which is only set if that callback runs before load returns.
 */
package com.estimote.sdk.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.estimote.sdk.DeviceKeys;
import com.estimote.sdk.Nearable;
import com.estimote.sdk.cloud.ApiCallback;
import com.estimote.sdk.cloud.api.CloudApi;
import com.estimote.sdk.cloud.model.Motion;
import com.estimote.sdk.cloud.model.NearableDetails;
import com.estimote.sdk.cloud.model.Proximity;
import com.estimote.sdk.errors.ApiError;
import com.estimote.sdk.repackaged.a.c_2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class NearableDetailsLoaderTest {

    private HttpServer server;
    /**
     * Index i holds the answer to the test's i-th cloud call, with null marking a failure.
     */
    private final List<NearableDetails> answers = new ArrayList<>();
    private final ApiCallback<NearableDetails> recorder = new ApiCallback<NearableDetails>() {
        @Override public void onSuccess(NearableDetails details) {
            answers.add(details);
        }

        @Override public void onFailure(ApiError error) {
            answers.add(null);
        }
    };

    @Before
    public void startCloud() throws Exception {
        server = CloudServer.start(0);
        // The port is read back from the running server. No trailing slash is added, because
        // CloudApi adds /nearables/ itself.
        System.setProperty(CloudApi.BASE_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void stopCloud() {
        server.stop(0);
        System.clearProperty(CloudApi.BASE_URL_PROPERTY);
    }

    private static Nearable load(NearableDetailsLoader loader, Nearable nearable) {
        // A one-element array, because an anonymous class can only capture effectively final
        // locals but can still write into an array.
        final Nearable[] loaded = new Nearable[1];
        loader.load(nearable, new NearableDetailsLoader.NearableCallback() {
            @Override public void onNearableLoaded(Nearable result) {
                loaded[0] = result;
            }
        });
        // Stays null if the loader has not called back by this point.
        return loaded[0];
    }

    @Test
    public void loadsProximityAndMotionOnceAndPushesTheFlags() {
        // Stationary (all three accelerations zero), not at zero distance (the temperature reads 16.0).
        byte[] payload = NearableParserTest.payload();
        payload[14] = 0;
        payload[15] = 0;
        // The nearable comes from the parser, so its identifier is the one the cloud record below
        // is stored under.
        Nearable nearable = NearableParser.parse(c_2.a(NearableParserTest.advertisement(payload)), -70);
        NearableDetails held = new NearableDetails();
        held.proximity = Proximity.NEAR;
        held.motion = Motion.MOVING;
        // Seeds the cloud with proximity NEAR and motion MOVING; this PUT's answer becomes
        // answers[0].
        CloudApi.getInstance().updateDetails(DeviceKeys.fromIdentifier(nearable.identifier), held, recorder);

        NearableDetailsLoader loader = new NearableDetailsLoader();
        // The loader must hand back the very same instance, with proximity and motion filled in
        // from the cloud.
        assertSame(nearable, load(loader, nearable));
        assertEquals(Proximity.NEAR, nearable.proximity);
        assertEquals(Motion.MOVING, nearable.motion);

        CloudApi.getInstance().fetchNearable(nearable.identifier, recorder);
        // Index 1 is the fetch just made. It is expected to show stationary true and zeroDistance
        // false, taken from the reading, with proximity still NEAR.
        NearableDetails stored = answers.get(1);
        assertTrue(stored.stationary);
        assertFalse(stored.zeroDistance);
        assertEquals(Proximity.NEAR, stored.proximity);

        // With the server down and proximity cleared, getting NEAR back shows the loader reusing
        // its earlier answer without a new cloud call.
        server.stop(0);
        nearable.proximity = null;
        load(loader, nearable);
        assertEquals(Proximity.NEAR, nearable.proximity);
    }

    @Test
    public void givesUnknownForANearableThatTheCloudDoesNotKnow() {
        // Nothing was seeded for this identifier, so both values must come back as UNKNOWN.
        Nearable nearable = NearableParser.parse(c_2.a(NearableParserTest.advertisement(NearableParserTest.payload())), -70);
        load(new NearableDetailsLoader(), nearable);
        assertEquals(Proximity.UNKNOWN, nearable.proximity);
        assertEquals(Motion.UNKNOWN, nearable.motion);
    }
}
