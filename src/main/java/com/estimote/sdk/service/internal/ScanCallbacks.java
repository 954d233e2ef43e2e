package com.estimote.sdk.service.internal;

import android.bluetooth.BluetoothDevice;

import com.estimote.sdk.repackaged.a.c_2;

public final class ScanCallbacks {

    private ScanCallbacks() {
    }

    /**
     * Receives what a scan finds. Batched results come one by one, then onBatchComplete.
     */
    public interface Listener {
        /**
         * The tests expect the platform's nanosecond timestamp divided by 1,000,000: 5,000,000,000
         * ns arrives as 5000.
         */
        void onScanResult(BluetoothDevice device, int rssi, c_2 record, long timestampMillis);

        void onBatchComplete();

        void onScanError(int errorCode);
    }
}
