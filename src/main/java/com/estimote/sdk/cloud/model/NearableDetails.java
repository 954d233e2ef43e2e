package com.estimote.sdk.cloud.model;

/**
 * What the cloud keeps of a nearable, sent and received as JSON fields of these names.
 */
public class NearableDetails {

    public String identifier;
    public Proximity proximity;
    public Motion motion;
    /**
     * Primitives, so toJson always sends them, as false when never set.
     */
    public boolean zeroDistance;
    public boolean stationary;
}
