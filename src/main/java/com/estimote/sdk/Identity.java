/*
 * Holds a device's identity as a string id plus proximity UUID, major and minor numbers, all fixed
 * at construction.
 */
package com.estimote.sdk;

import java.util.UUID;

public class Identity {

    public final String id;
    public final UUID proximityUUID;
    public final int major;
    public final int minor;

    public Identity(String id, UUID proximityUUID, int major, int minor) {
        this.id = id;
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }
}
