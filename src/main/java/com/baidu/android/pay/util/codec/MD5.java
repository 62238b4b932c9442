package com.baidu.android.pay.util.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lowercase hex MD5 of a text's UTF-8 bytes (the sign of the wallet's requests). md5Hex and toMD5
 * are the two names that the callers use.
 */
public final class MD5 {
    private MD5() {
    }

    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps negative bytes at two digits, so byte -1 gives "ff" rather than
                // "ffffffff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The platform must provide MD5 and UTF-8, so these paths are not expected and surface
            // as unchecked.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toMD5(String text) {
        return md5Hex(text);
    }
}
