/*
 * Turns a ScanRequest into platform ScanFilters, using the nearable parser's filter for each
 * nearable request.
 */
package com.estimote.sdk.service.internal;

import android.bluetooth.le.ScanFilter;

import com.estimote.sdk.connection.internal.DeviceType;
import com.estimote.sdk.service.internal.requests.ScanRequest;

import java.util.ArrayList;
import java.util.List;

public final class ScanFilterFactory {

    private ScanFilterFactory() {
    }

    /**
     * One hardware filter for each device type that the request asks for.
     */
    public static List<ScanFilter> createFilters(ScanRequest request) {
        List<ScanFilter> filters = new ArrayList<>();
        // The EnumSet holds each type at most once, so each type gets at most one filter. An empty
        // request gives an empty list, and a type with no case adds nothing.
        for (DeviceType type : request.deviceTypes) {
            switch (type) {
                case NEARABLE:
                    filters.add(NearableParser.createScanFilter());
                    break;
            }
        }
        return filters;
    }
}
