package com.estimote.sdk;

/**
 * The keys that name a device to the cloud.
 */
public class DeviceKeys {

    public final String identifier;

    private DeviceKeys(String identifier) {
        this.identifier = identifier;
    }

    /**
     * No check is made: a null identifier is kept as given.
     */
    public static DeviceKeys fromIdentifier(String identifier) {
        return new DeviceKeys(identifier);
    }
}
