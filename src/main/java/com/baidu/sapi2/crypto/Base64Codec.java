/*
 * Converts between bytes and Base64 text using the standard 64-character alphabet. encode writes
 * output without '=' padding, and decode copes with that by padding its input to a multiple of
 * four with '=' before reading. decode wraps decodeInto, which does the per-quad bit work through
 * decodeChar; any failure becomes a logged warning and a null result. Both directions read the
 * alphabet from a one-element static array.
 */
package com.baidu.sapi2.crypto;

import com.baidu.sapi2.logging.SapiLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Base64Codec {
    /**
     * Single-element array whose only entry is the 64-character alphabet; a character's index in
     * that entry is its 6-bit value.
     */
    static String[] alphabet;
    
    static {
        final String[] alphabetArray = new String[1];
        alphabetArray[0] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        Base64Codec.alphabet = alphabetArray;
    }
    
    // '=' padding decodes to 0
    private static int decodeChar(final char c) {
        final char[] array = Base64Codec.alphabet[0].toCharArray();
        if (c == '=') {
            return 0;
        }
        // Linear search over the 64 alphabet positions; any character that is neither in the
        // alphabet nor '=' throws, and decode turns that into null.
        for (int i = 0; i < 64; ++i) {
            if (array[i] == c) {
                return i;
            }
        }
        throw new RuntimeException("unexpected code: " + c);
    }
    
    public static String encode(final byte[] array) {
        final int length = array.length;
        final int start = 0;
        final char[] charArray = Base64Codec.alphabet[0].toCharArray();
        // The 1.5-per-byte capacity is only a starting size; the output is about 4/3 of the input
        // length.
        final StringBuffer sb = new StringBuffer(length * 3 / 2);
        int i = 0;
        // end is the last index where a full 3-byte group can still start: for 7 bytes end is 4,
        // so groups start at 0 and 3 and one byte is left over. For empty input end is -3, the
        // loop is skipped and the result is "".
        final int end = length - 0 - 3;
        final int offset = 0;
        while (i <= end) {
            // Packs three bytes into a 24-bit value, masking each with 0xFF so negative bytes do
            // not sign-extend; the four appends then take 6 bits each from the top down.
            final int retVal = (array[offset + i] & 0xFF) << 16 | (array[offset + i + 1] & 0xFF) << 8 | (array[offset + i + 2] & 0xFF);
            sb.append(charArray[retVal >> 18 & 0x3F]);
            sb.append(charArray[retVal >> 12 & 0x3F]);
            sb.append(charArray[retVal >> 6 & 0x3F]);
            sb.append(charArray[retVal & 0x3F]);
            i += 3;
        }
        final int pos = offset + i;
        // Two leftover bytes give 16 bits, written as three characters, and one leftover byte
        // gives two characters; no '=' is appended in either case.
        if (pos == length + start - 2) {
            final int pair = (array[pos] & 0xFF) << 16 | (array[pos + 1] & 0xFF) << 8;
            sb.append(charArray[pair >> 18 & 0x3F]);
            sb.append(charArray[pair >> 12 & 0x3F]);
            sb.append(charArray[pair >> 6 & 0x3F]);
        }
        else if (pos == length + start - 1) {
            final int single = (array[pos] & 0xFF) << 16;
            sb.append(charArray[single >> 18 & 0x3F]);
            sb.append(charArray[single >> 12 & 0x3F]);
        }
        return sb.toString();
    }
    
    private static void decodeInto(final String s, final ByteArrayOutputStream byteArrayOutputStream) {
        int pos = 0;
        int padding = 0;
        final int length = s.length();
        // For example, a 6-character input has remainder 2, so two '=' are appended and the final
        // quad reads "xx==".
        final int remainder = s.length() % 4;
        if (remainder > 0) {
            padding = 4 - remainder;
        }
        String string = s;
        for (int count = padding; count > 0; --count) {
            string = string + "=";
        }
        while (true) {
            // Skips spaces and control characters, but only up to the original length, so the
            // appended padding is read only as part of a quad.
            while (pos < length && string.charAt(pos) <= ' ') {
                ++pos;
            }
            if (pos == length) {
                return;
            }
            // Rebuilds the 24-bit value from four 6-bit values, with '=' contributing 0.
            final int quad = (decodeChar(string.charAt(pos)) << 18) + (decodeChar(string.charAt(pos + 1)) << 12) + (decodeChar(string.charAt(pos + 2)) << 6) + decodeChar(string.charAt(pos + 3));
            byteArrayOutputStream.write(quad >> 16 & 0xFF);
            // '=' in the third slot means the quad held one byte, and '=' in the fourth means it
            // held two; decoding stops after those are written.
            if (string.charAt(pos + 2) == '=') {
                return;
            }
            byteArrayOutputStream.write(quad >> 8 & 0xFF);
            if (string.charAt(pos + 3) == '=') {
                return;
            }
            byteArrayOutputStream.write(quad & 0xFF);
            pos += 4;
        }
    }
    
    public static byte[] decode(final String s) {
        byte[] byteArray = null;
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (s != null) {
            try {
                // Any exception from decodeInto, including the one thrown for an unknown
                // character, leaves byteArray null, so callers get null rather than partial bytes;
                // null input also yields null.
                decodeInto(s, byteArrayOutputStream);
                byteArray = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
            }
            catch (Exception ex) {
                SapiLog.warn(ex);
            }
            finally {
                try {
                    byteArrayOutputStream.close();
                }
                catch (IOException ex2) {
                    SapiLog.warn(ex2);
                }
            }
        }
        return byteArray;
    }
}
