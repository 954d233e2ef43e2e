/*
 * Checks TimeGate with plain millisecond values: once acquired, the gate is released only when
 * releaseIfExpired sees a full duration since the last tryAcquire call.
 */
package com.estimote.sdk.service.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeGateTest {

    @Test
    public void holdsUntilAFullDurationPassesWithNoCall() {
        TimeGate gate = new TimeGate(null, null);
        assertTrue(gate.tryAcquire(1000));
        // The gate is already held, so this acquire fails, and the call at 1500 restarts the wait.
        assertFalse(gate.tryAcquire(1500));

        // 2400 - 1500 = 900, which is short of 1000, even though 1400 have passed since the
        // acquire at 1000.
        assertFalse(gate.releaseIfExpired(2400, 1000));
        // 2500 - 1500 = 1000, so a gap exactly equal to the duration releases the gate.
        assertTrue(gate.releaseIfExpired(2500, 1000));
        assertFalse(gate.releaseIfExpired(2600, 1000));
        assertTrue(gate.tryAcquire(2700));
    }
}
