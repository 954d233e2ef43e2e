/*
 * Checks that NearableRegistry.getNearables lists the nearables of the latest scan only, strongest
 * RSSI first. For a nearable seen before, the registry is expected to keep the earlier firmware
 * version or distance when the new reading has "Unknown" or UNKNOWN there, and to take every known
 * new value.
 */
package com.estimote.sdk.service.internal;

import static org.junit.Assert.assertEquals;

import com.estimote.sdk.Nearable;
import com.estimote.sdk.cloud.model.Level;
import com.estimote.sdk.connection.internal.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearableRegistryTest {

    private static Nearable nearable(String identifier, int rssi, String firmware, Nearable.Distance distance) {
        // Only identifier, RSSI, firmware and distance vary. The identity is null, and every
        // acceleration, age and retention is zero.
        return new Nearable(identifier, null, Nearable.Mode.APP, "D3.4", firmware, "Unknown", 16.0, rssi,
                true, 0, 0, 0, 0, 0, distance, Level.LEVEL_1);
    }

    private static Scan.Results results(Nearable... nearables) {
        Scan.Results results = new Scan.Results();
        for (Nearable nearable : nearables) {
            // Each nearable goes under NEARABLE, the only device type.
            results.add(DeviceType.NEARABLE, nearable);
        }
        return results;
    }

    @Test
    public void keepsTheLatestScanStrongestFirstMergingUnknownValues() {
        NearableRegistry registry = new NearableRegistry();
        // RSSI values of -60, -70 and -80 give the order b, c, a.
        List<Nearable> first = registry.getNearables(results(
                nearable("a", -80, "SA1.0.0", Nearable.Distance.LOW),
                nearable("b", -60, "SA1.0.0", Nearable.Distance.HIGH),
                nearable("c", -70, "SA1.0.0", Nearable.Distance.MEDIUM)));
        assertEquals("b", first.get(0).identifier);
        assertEquals("c", first.get(1).identifier);
        assertEquals("a", first.get(2).identifier);

        // c is missing from this scan and must drop out, which leaves two.
        List<Nearable> second = registry.getNearables(results(
                nearable("a", -50, "Unknown", Nearable.Distance.UNKNOWN),
                nearable("b", -65, "SA1.0.1", Nearable.Distance.UNKNOWN)));
        assertEquals(2, second.size());
        // a now leads with -50 against b's -65. It takes the new RSSI, while its "Unknown"
        // firmware and UNKNOWN distance give way to the earlier SA1.0.0 and LOW.
        Nearable a = second.get(0);
        assertEquals("a", a.identifier);
        assertEquals(-50, a.rssi);
        assertEquals("SA1.0.0", a.firmwareVersion);
        assertEquals(Nearable.Distance.LOW, a.distance);
        // A known new firmware version, SA1.0.1, replaces the old one.
        assertEquals("SA1.0.1", second.get(1).firmwareVersion);
    }
}
