/*
 * One-shot gate for a service client. The first tryAcquire returns true, and later calls return
 * false until releaseIfExpired finds that duration has passed since the most recent tryAcquire,
 * which refreshes the timestamp on every call.
 */
package com.estimote.sdk.service.internal;

import android.os.Messenger;

import com.estimote.sdk.Identity;

public class TimeGate extends ServiceClient {

    private long timestamp = -1;
    private boolean acquired = false;

    public TimeGate(Identity identity, Messenger messenger) {
        super(identity, messenger);
    }

    public boolean tryAcquire(long now) {
        timestamp = now;
        if(!acquired) {
            acquired = true;
            return true;
        } else {
            return false;
        }
    }

    public boolean isWithin(long now, long duration) {
        return timestamp != -1 && (now - timestamp) < duration;
    }

    /**
     * For example, after acquiring at 1000 with duration 500, releaseIfExpired(1500) releases and
     * returns true.
     */
    public boolean releaseIfExpired(long now, long duration) {
        if(acquired && !isWithin(now, duration)) {
            timestamp = -1;
            acquired = false;
            return true;
        }
        return false;
    }
}
