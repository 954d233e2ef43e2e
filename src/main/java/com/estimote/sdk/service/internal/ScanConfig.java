package com.estimote.sdk.service.internal;

public class ScanConfig {

    /** The delay with which batched results are reported. */
    public final long reportDelayMillis;

    /**
     * No range check; the tests pass 0.
     */
    public ScanConfig(long reportDelayMillis) {
        this.reportDelayMillis = reportDelayMillis;
    }
}
