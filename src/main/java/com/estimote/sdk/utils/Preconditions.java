package com.estimote.sdk.utils;

public final class Preconditions {

    private Preconditions() {
    }

    /** Gives the reference back; throws NullPointerException with the message when it is null. */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // String.valueOf turns a null message into "null" instead of failing.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
