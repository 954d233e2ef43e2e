/*
 * Proximity classes of a nearable; fromJson uses UNKNOWN when the answer has none.
 */
package com.estimote.sdk.cloud.model;

public enum Proximity {
    IMMEDIATE, NEAR, FAR, UNKNOWN
}
