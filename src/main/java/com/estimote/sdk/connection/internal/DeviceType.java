/*
 * Device kinds a scan can ask for; NEARABLE is the only one.
 */
package com.estimote.sdk.connection.internal;

public enum DeviceType {
    NEARABLE
}
