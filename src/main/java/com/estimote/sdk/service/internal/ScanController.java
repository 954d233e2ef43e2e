package com.estimote.sdk.service.internal;

import com.estimote.sdk.service.internal.requests.ScanRequest;

/**
 * Controls a Bluetooth LE scan: what it filters on, how it reports, and when it runs.
 */
public interface ScanController {

    void applyFilters(ScanRequest request);

    void configure(ScanConfig config, boolean fullScanRequested, boolean batchScanningDisabled);

    /** Returns true only when a scan actually started. */
    boolean start();

    void stop();

    void shutdown();
}
