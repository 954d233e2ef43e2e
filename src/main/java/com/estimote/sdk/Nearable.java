/*
 * Holds one decoded reading of a nearable as public fields set once by a constructor that checks
 * nothing, so a null identity or version string passes straight through. Only motion and proximity
 * can change afterwards. Equality and hashing both look at the identifier alone, so a hash set or
 * a map keyed by readings treats every reading of one device as the same key, and a set keeps the
 * first reading it was given.
 */
package com.estimote.sdk;

import com.estimote.sdk.cloud.model.Level;
import com.estimote.sdk.cloud.model.Motion;
import com.estimote.sdk.cloud.model.Proximity;

/**
 * One reading of a nearable. Two readings of the same nearable (the same identifier) are equal.
 * Motion and proximity come from the cloud after construction.
 */
public class Nearable {

    public final String identifier;
    public final Identity identity;
    public final Mode mode;
    public final String hardwareVersion;
    public final String firmwareVersion;
    public final String softwareVersion;
    public final double temperature;
    public final int rssi;
    public final boolean active;
    public final double accelX;
    public final double accelY;
    public final double accelZ;
    public final long lastSeenAge;
    public final long retention;
    public final Distance distance;
    public final Level level;
    /**
     * Both stay null until something assigns them, because the constructor does not set them.
     */
    public Motion motion;
    public Proximity proximity;

    public Nearable(String identifier, Identity identity, Mode mode, String hardwareVersion,
                    String firmwareVersion, String softwareVersion, double temperature, int rssi,
                    boolean active, double accelX, double accelY, double accelZ, long lastSeenAge,
                    long retention, Distance distance, Level level) {
        this.identifier = identifier;
        this.identity = identity;
        this.mode = mode;
        this.hardwareVersion = hardwareVersion;
        this.firmwareVersion = firmwareVersion;
        this.softwareVersion = softwareVersion;
        this.temperature = temperature;
        this.rssi = rssi;
        this.active = active;
        this.accelX = accelX;
        this.accelY = accelY;
        this.accelZ = accelZ;
        this.lastSeenAge = lastSeenAge;
        this.retention = retention;
        this.distance = distance;
        this.level = level;
    }

    @Override public boolean equals(Object o) {
        // The identifier must not be null, since a null one throws NullPointerException here and
        // in hashCode. instanceof is false for null, so equals(null) gives false, and every field
        // other than identifier may differ between equal readings.
        return o instanceof Nearable && identifier.equals(((Nearable) o).identifier);
    }

    @Override public int hashCode() {
        return identifier.hashCode();
    }

    public enum Distance {
        HIGH, MEDIUM, LOW, UNKNOWN
    }

    public enum Mode {
        APP, BOOTLOADER
    }
}
