/*
 * Standard Base64 with a +/ alphabet and = padding, using two lookup tables filled once in the
 * static block. encode maps every 3 bytes to 4 characters and pads a 1- or 2-byte tail. decode
 * drops blanks and returns null, rather than throwing, when the remaining length is not a multiple
 * of 4, a character is outside the alphabet, or padding is misplaced or non-canonical.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

/**
 * 提供基本的base64编码解码算法，实现了base64的编码解码。
 */
public final class Base64 {
    /**
     * -1 marks characters outside the alphabet; isBase64Char tests for it.
     */
    private static final byte[] DECODE_TABLE;

    private static final char[] ENCODE_TABLE;

    static {
        int i;
        // Fill decode table with -1 to indicate illegal character
        DECODE_TABLE = new byte[128];
        ENCODE_TABLE = new char[64];
        for (i = 0; i < 128; ++i) {
            DECODE_TABLE[i] = -1;
        }

        // Process alphabet set
        for (i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        for (i = 122; i >= 97; i--) {
            DECODE_TABLE[i] = (byte) (i - 97 + 26);
        }
        for (i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = (byte) (i - 48 + 52);
        }
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        // Build encode table
        for (i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        int k = 0;
        for (i = 26; i <= 51; ++i, ++k) {
            ENCODE_TABLE[i] = (char) ('a' + k);
        }
        int m = 0;
        for (i = 52; i <= 61; ++i, ++m) {
            ENCODE_TABLE[i] = (char) ('0' + m);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 把给定的字节数组编码成base64字符串。如果<code>bytes</code>为<code>null</code>，则返回
     * <code>null</code>。
     * 
     * @param bytes
     *            待编码的字节数组
     * @return 经编码后的base64字符串
     */
    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Length in bits; a bitLeft of 8 or 16 means one or two bytes follow the full 24-bit
        // groups. For 4 bytes: 32 bits, one group, bitLeft 8, and buffLen (1 + 1) * 4 = 8.
        int byteLen = bytes.length << 3;
        if (byteLen == 0) {
            return "";
        }
        int bitLeft = byteLen % 24;
        int bytesLen = byteLen / 24;
        int buffLen = bitLeft == 0 ? bytesLen * 4 : (bytesLen + 1) * 4;
        char[] buffer = new char[buffLen];
        int byte1, byte2, byte3;
        byte tmp1, tmp2, tmp3, tmp4;
        for (int i = 0, x = 0; i < bytesLen; ++i) {
            byte1 = bytes[x++];
            byte2 = bytes[x++];
            byte3 = bytes[x++];

            tmp2 = (byte) (byte2 & 0x0F);
            tmp1 = (byte) (byte1 & 0x03);

            // byte1 is sign-extended, so a negative value shifted right keeps 1s on top. The XOR
            // clears the two that fall in the low byte, which keeps the index in 0..63. For -1: -1
            // >> 2 is -1, and XOR 0xC0 leaves 0x3F, which is 63.
            tmp4 = (byte) ((byte1 & -128) == 0 ? byte1 >> 2
                    : (byte1 >> 2) ^ 0xC0);
            tmp3 = (byte) ((byte2 & -128) == 0 ? byte2 >> 4
                    : (byte2 >> 4) ^ 0xF0);
            byte tmp5 = (byte) ((byte3 & -128) == 0 ? byte3 >> 6
                    : (byte3 >> 6) ^ 0xFC);
            buffer[i * 4] = ENCODE_TABLE[tmp4];
            // The low 2 bits of byte1 become the top of this index, above byte2's high 4 bits; the
            // next character pairs byte2's low 4 bits with byte3's top 2.
            buffer[i * 4 + 1] = ENCODE_TABLE[tmp3 | tmp1 << 4];
            buffer[i * 4 + 2] = ENCODE_TABLE[tmp5 | tmp2 << 2];
            buffer[i * 4 + 3] = ENCODE_TABLE[byte3 & 0x3F];
        }
        // A 1-byte tail gives two characters plus "=="; a 2-byte tail gives three plus "=". The
        // shifts zero-fill the missing low bits.
        if (bitLeft == 8) {
            byte1 = bytes[bytes.length - 1];
            tmp1 = (byte) (byte1 & 0x03);
            tmp4 = (byte) ((byte1 & -128) == 0 ? byte1 >> 2
                    : (byte1 >> 2) ^ 0xC0);
            buffer[buffer.length - 4] = ENCODE_TABLE[tmp4];
            buffer[buffer.length - 3] = ENCODE_TABLE[tmp1 << 4];
            buffer[buffer.length - 2] = '=';
            buffer[buffer.length - 1] = '=';
        } else if (bitLeft == 16) {
            byte1 = bytes[bytes.length - 2];
            byte2 = bytes[bytes.length - 1];
            tmp2 = (byte) (byte2 & 0x0F);
            tmp1 = (byte) (byte1 & 0x03);
            tmp4 = (byte) ((byte1 & -128) == 0 ? byte1 >> 2
                    : (byte1 >> 2) ^ 0xC0);
            tmp3 = (byte) ((byte2 & -128) == 0 ? byte2 >> 4
                    : (byte2 >> 4) ^ 0xF0);

            buffer[buffer.length - 4] = ENCODE_TABLE[tmp4];
            buffer[buffer.length - 3] = ENCODE_TABLE[tmp3 | tmp1 << 4];
            buffer[buffer.length - 2] = ENCODE_TABLE[tmp2 << 2];
            buffer[buffer.length - 1] = '=';
        }
        return new String(buffer);
    }

    private static boolean isPadding(char octect) {
        return octect == 61;
    }

    /**
     * 把给定的base64字符串解码成字节数组。如果<code>base64Str</code>为<code> null</code>
     * ，则返回<code>null</code>。
     * 
     * @param base64Str
     *            数据
     * @return 解码后的字节数组
     */
    public static byte[] decode(String base64Str) {

        if (base64Str == null)
            return null;

        // try to decode
        char[] base64Data = base64Str.toCharArray();

        if (base64Data == null) {
            return new byte[0];
        }

        // strip whitespace
        int chReturnCount = 0;

        // Blanks are squeezed out in place, so afterwards only the first len entries of base64Data
        // count. Empty or blank-only input ends with an empty array.
        for (char x : base64Data) {
            boolean isBlank = x == 32 || x == 13 || x == 10 || x == 9;
            if (!isBlank) {
                base64Data[chReturnCount++] = x;
            }
        }

        final int len = chReturnCount;

        // check length
        if (len % 4 != 0) {
            return null;
        }

        int numberQuadruple = len / 4;

        if (numberQuadruple == 0) {
            return new byte[0];
        }

        byte[] decodedData = null;
        byte b1 = 0; // numeric value for b1
        byte b2 = 0; // numeric value for b2
        byte b3 = 0; // numeric value for b3

        // character for b1
        char d1 = 0;
        char d2 = 0; // character for b2
        char d3 = 0; // character for b3
        char d4 = 0; // character for b4

        int byteLen = numberQuadruple * 3;

        decodedData = new byte[byteLen];
        int byteReturnCount = 0;
        int charReturnCount = 0;

        // Every group but the last must be four alphabet characters; a padding character here
        // makes the result null.
        for (int i = 0; i < numberQuadruple - 1; i++) {
            d1 = base64Data[charReturnCount++];
            d2 = base64Data[charReturnCount++];
            d3 = base64Data[charReturnCount++];
            d4 = base64Data[charReturnCount++];

            // isBase64Char also rejects codes of 128 and above, so they are never used to index
            // the 128-entry DECODE_TABLE.
            if (!isBase64Char(d1) || !isBase64Char(d2) || !isBase64Char(d3)
                    || !isBase64Char(d4)) {
                return null;
            } else {
                // numerize the data
                b1 = DECODE_TABLE[d1];
                b2 = DECODE_TABLE[d2];
                b3 = DECODE_TABLE[d3];
                byte b4 = DECODE_TABLE[d4];

                // Rebuilds 24 bits from four 6-bit values; since the values are 0..63, the right
                // shifts bring in no sign bits.
                decodedData[byteReturnCount++] = (byte) (b1 << 2 | b2 >> 4);
                decodedData[byteReturnCount++] = (byte) (((b2 & 0xf) << 4)
                        | ((b3 >> 2) & 0xf));
                decodedData[byteReturnCount++] = (byte) (b3 << 6 | b4);
            }
        }
        // process the last four characters
        d1 = base64Data[charReturnCount++];
        d2 = base64Data[charReturnCount++];
        if (!isBase64Char(d1) || !isBase64Char(d2)) {
            return null;
        }

        b1 = DECODE_TABLE[d1];
        b2 = DECODE_TABLE[d2];

        d3 = base64Data[charReturnCount++];
        d4 = base64Data[charReturnCount++];
        if (!isBase64Char(d3) || !isBase64Char(d4)) {
            // Two pads leave one byte, and b2's 4 unused bits must be zero. One pad in d4 leaves
            // two bytes, and b3's 2 unused bits must be zero. A pad only in d3 is rejected.
            if (isPadding(d3) && isPadding(d4)) { // Check if they are
                                                  // 类似"cQ=="
                if ((b2 & 0xf) != 0) {// the last 4 bits must be zero
                    return null;
                }
                // decodedData was sized for a full last group, so the finished bytes are copied
                // into an exact-size array; for "cQ==" that is 0 * 3 + 1 = 1 byte.
                byte[] tmp = new byte[(numberQuadruple - 1) * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, (numberQuadruple - 1) * 3);
                tmp[byteReturnCount] = (byte) (b1 << 2 | b2 >> 4);
                return tmp;
            } else if (!isPadding(d3) && isPadding(d4)) {
                // 类似"cQo="
                b3 = DECODE_TABLE[d3];
                if ((b3 & 3) != 0) {// the last 2 bits must be zero
                    return null;
                }
                byte[] tmp = new byte[(numberQuadruple - 1) * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, (numberQuadruple - 1) * 3);
                tmp[byteReturnCount] = (byte) (b1 << 2 | b2 >> 4);
                tmp[byteReturnCount + 1] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                return tmp;
            } else {
                return null;
            }
        } else { // No PAD e.g 3cQl
            b3 = DECODE_TABLE[d3];
            byte b4 = DECODE_TABLE[d4];
            decodedData[byteReturnCount++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[byteReturnCount++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[byteReturnCount++] = (byte) (b4 | b3 << 6);
        }

        return decodedData;
    }

    private static boolean isBase64Char(char octect) {
        return octect < 128 && DECODE_TABLE[octect] != -1;
    }
}
