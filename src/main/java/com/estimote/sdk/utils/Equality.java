package com.estimote.sdk.utils;

public final class Equality {

    private Equality() {
    }

    /** Equals that takes nulls: two nulls are equal. */
    public static boolean equal(Object a, Object b) {
        // The identity check covers two nulls; a null a against a non-null b gives false.
        return a == b || (a != null && a.equals(b));
    }
}
