/*
 * Holds the device types a scan asks for as an EnumSet filled from the constructor's arguments.
 */
package com.estimote.sdk.service.internal.requests;

import com.estimote.sdk.connection.internal.DeviceType;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * The device types that a scan asks for.
 */
public class ScanRequest {

    public final Set<DeviceType> deviceTypes = EnumSet.noneOf(DeviceType.class);

    /**
     * Duplicates collapse in the set, and no arguments give an empty set. A null element makes the
     * EnumSet throw NullPointerException.
     */
    public ScanRequest(DeviceType... deviceTypes) {
        this.deviceTypes.addAll(Arrays.asList(deviceTypes));
    }
}
