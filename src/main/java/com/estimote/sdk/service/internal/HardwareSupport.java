package com.estimote.sdk.service.internal;

import android.os.Build;

/**
 * Whether the platform delivers offloaded batching and hardware filtering dependably: from
 * Android 6.0 (M) on.
 */
public final class HardwareSupport {

    private HardwareSupport() {
    }

    /**
     * Both checks use the same threshold, API level 23; below it each returns false.
     */
    public static boolean isBatchingSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isFilteringSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
