/*
 * Motion states of a nearable; fromJson uses UNKNOWN when the answer has none.
 */
package com.estimote.sdk.cloud.model;

public enum Motion {
    MOVING, STATIONARY, UNKNOWN
}
