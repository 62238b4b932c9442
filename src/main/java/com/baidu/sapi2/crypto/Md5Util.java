/*
 * Computes MD5 digests as 32-character hex strings in two styles. md5(String) hashes the string's
 * default-charset bytes, returns lowercase hex, and returns "" if MD5 is unavailable. md5(byte[])
 * returns uppercase hex and rethrows that failure as a RuntimeException.
 */
package com.baidu.sapi2.crypto;

import com.baidu.sapi2.logging.SapiLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util
{
    public static String md5(final String s) {
        String s2 = "";
        try {
            final MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(s.getBytes());
            final byte[] digest = instance.digest();
            final StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < digest.length; ++i) {
                // Java bytes are signed, so adding 256 maps -1 to 255, giving "ff". Values below
                // 16 get a leading zero, so 10 becomes "0a" and every byte yields exactly two
                // characters.
                int n = digest[i];
                if (n < 0) {
                    n += 256;
                }
                if (n < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(n));
            }
            s2 = sb.toString();
            return sb.toString();
        }
        catch (NoSuchAlgorithmException ex) {
            SapiLog.warn(ex);
            return s2;
        }
    }
    
    public static String md5(final byte[] array) {
        try {
            final MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(array);
            final byte[] digest = instance.digest();
            final StringBuilder sb = new StringBuilder();
            for (int length = digest.length, i = 0; i < length; ++i) {
                // Masking with 0xFF does the same unsigning as the string variant; byte 10 gives
                // "A", which is padded to "0A".
                final String upperCase = Integer.toHexString(0xFF & digest[i]).toUpperCase();
                if (upperCase.length() == 1) {
                    sb.append("0");
                }
                sb.append(upperCase).append("");
            }
            return sb.toString();
        }
        catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex);
        }
    }
}
