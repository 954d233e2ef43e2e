/*
 * Stand-in for outside code: a repackaged byte string, shipped under an obfuscated name. It hands
 * the work on to okio's ByteString.
 */
package com.estimote.sdk.repackaged.d.a;

import okio.ByteString;

public class f {

    private final ByteString bytes;

    private f(ByteString bytes) {
        this.bytes = bytes;
    }

    /** The slice of count bytes from offset. */
    public static f a(byte[] data, int offset, int count) {
        return new f(ByteString.of(data, offset, count));
    }

    /** The bytes as lower-case hex. */
    public String d() {
        return bytes.hex();
    }
}
