/*
 * Encrypts and decrypts short strings with AES under key and IV bytes taken from an MD5 hash of a
 * device key, carrying ciphertext as Base64 text. Both directions derive the same material: the
 * first 16 hex digits of the hash are the key, and those 16 digits reversed are the IV. Plaintext
 * is zero-padded to a multiple of 16 bytes before encryption, and trailing zero bytes are stripped
 * after decryption. Any failure prints a stack trace and returns null.
 */
package com.baidu.sapi2.account;

import com.baidu.sapi2.CppUtils;
import com.baidu.sapi2.utils.Base64Codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {

    public static String encrypt(String plainStr, String deviceKey) {
        String returnStr = null;
        try {
            byte[] deviceKeyMd5 = md5(deviceKey.trim());
            String str = toHex(deviceKeyMd5);
            // MD5 gives 32 hex digits; the first 16 characters encode to 16 UTF-8 bytes, a 128-bit
            // AES key.
            String aesKeyStr = str.substring(0, 16);
            String aesIvStr = new StringBuffer(str.substring(0, 16)).reverse().toString();
            // Cipher mode and padding come from the transformation string returned by CppUtils.
            Cipher cipher = Cipher.getInstance(CppUtils.nativeGetDeviceAESMode());
            SecretKeySpec key = new SecretKeySpec(aesKeyStr.getBytes("UTF-8"), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(aesIvStr.getBytes("UTF-8")));
            // Example: a 20-byte password becomes 32 bytes, the last 12 of them zero.
            byte[] buffer = padToBlock(plainStr.getBytes("UTF-8"));
            byte[] enBytes = cipher.doFinal(buffer);
            returnStr = new String(Base64Codec.encode(enBytes, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    public static String decrypt(String cipherStr, String deviceKey) {
        String returnStr = null;
        try {
            byte[] encrypted1 = Base64Codec.decode(cipherStr.getBytes("UTF-8"));
            byte[] deviceKeyMd5 = md5(deviceKey.trim());
            String str = toHex(deviceKeyMd5);
            String aesKeyStr = str.substring(0, 16);
            String aesIvStr = new StringBuffer(str.substring(0, 16)).reverse().toString();
            Cipher cipher = Cipher.getInstance(CppUtils.nativeGetDeviceAESMode());
            SecretKeySpec key = new SecretKeySpec(aesKeyStr.getBytes("UTF-8"), "AES");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(aesIvStr.getBytes("UTF-8")));
            // Ciphertext from encrypt is already a multiple of 16 bytes, so padToBlock returns it
            // unchanged.
            byte[] originalBytes = cipher.doFinal(padToBlock(encrypted1));
            int length = originalBytes.length;
            // Strips the zero bytes encrypt appended; a plaintext that itself ended in zero bytes
            // loses those too.
            while (length > 0 && originalBytes[length - 1] == 0) {
                length--;
            }
            returnStr = new String(originalBytes, 0, length, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    private static byte[] padToBlock(byte[] src) {
        byte[] buffer = null;
        if (src.length % 16 != 0) {
            buffer = new byte[(src.length / 16 + 1) * 16];
            for (int i = 0; i < src.length; i++) {
                buffer[i] = src[i];
            }
            for (int i = src.length; i < buffer.length; i++) {
                buffer[i] = 0;
            }
        } else {
            buffer = src;
        }
        return buffer;
    }

    private static String toHex(byte buf[]) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < buf.length) {
            // Adding 0x100 forces three hex digits so substring(1) keeps two with any leading
            // zero: 0x0A becomes 10a, then 0a.
            String hex = Integer.toString((buf[i] & 0xFF) + 0x100, 16).substring(1);
            result.append(hex);
            i = i + 1;
        }
        return result.toString();
    }

    /**
     * getBytes() uses the platform default charset; null is returned only when MD5 is unavailable.
     */
    private static byte[] md5(String input) {
        byte[] md = null;
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(input.getBytes());
            md = mdInst.digest();
            return md;
        } catch (NoSuchAlgorithmException e) {
        }
        return md;
    }
}
