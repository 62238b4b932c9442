package com.baidu.android.pay.util.codec;

/**
 * Base64 decoding of the gateway's rules.
 */
public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String text) {
        // DEFAULT decoding tolerates line breaks, and malformed input throws
        // IllegalArgumentException.
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
