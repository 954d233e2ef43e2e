/*
 * Thin wrapper over android.util.Log that writes every message under one fixed tag, at debug,
 * info, warning or error level. Only info also takes a Throwable.
 */
package com.estimote.sdk.utils.common;

import android.util.Log;

public final class Logger {

    /**
     * One tag for all levels, so filtering the log by this tag shows every message from these
     * helpers.
     */
    private static final String TAG = "BleScanning";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void info(String message, Throwable throwable) {
        Log.i(TAG, message, throwable);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
