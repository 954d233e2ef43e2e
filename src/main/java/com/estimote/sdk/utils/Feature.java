package com.estimote.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Switches that an app turns on with a manifest meta-data of the constant's name set to true.
 */
public enum Feature {
    DISABLE_BATCH_SCANNING,
    DISABLE_HARDWARE_FILTERING;

    /**
     * Reads the package meta-data on every call; nothing is cached.
     */
    public boolean isEnabled(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // No meta-data, a missing key or a non-boolean value all give false, and so does an
            // unknown package.
            return metaData != null && metaData.getBoolean(name());
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
