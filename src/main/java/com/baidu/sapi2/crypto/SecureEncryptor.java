/*
 * Holds a random 16-character key for SymmetricCipher decryption and offers RSA encryption of text
 * under a certificate's public key. encryptWithCert splits the UTF-8 plaintext into chunks,
 * encrypts each through rsaEncrypt, Base64-encodes each result into a JSON array, then
 * Base64-encodes the array's text. decrypt Base64-decodes its input and passes it to
 * SymmetricCipher with the reversed key and the key itself.
 */
package com.baidu.sapi2.crypto;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.cert.CertificateException;
import javax.security.cert.X509Certificate;

import org.json.JSONArray;

public final class SecureEncryptor
{
    /**
     * After construction this holds a 16-character string from generateKey until setKey replaces
     * it.
     */
    private String key;

    public SecureEncryptor() {
        this.key = "kf1t9tsczk16vc8z";
        this.key = generateKey();
    }

    /**
     * s is the certificate text and s2 the plaintext; if either is null or empty the method
     * returns null.
     */
    public static String encryptWithCert(final String s, final String s2) throws CertificateException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        String encode = null;
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s2)) {
            final PublicKey publicKey = X509Certificate.getInstance(new ByteArrayInputStream(s.getBytes())).getPublicKey();
            final JSONArray jsonArray = new JSONArray();
            final byte[] bytes = s2.getBytes("UTF-8");
            // Encrypt in 116-byte blocks, each Base64-encoded into a JSON array
            int n = bytes.length / 116;
            // Rounds the block count up: 250 bytes give 2 full blocks plus a remainder, so n is 3,
            // with chunks of 116, 116 and 18 bytes.
            if (bytes.length % 116 != 0) {
                ++n;
            }
            for (int i = 0; i < n; ++i) {
                // With a single block the whole array is encrypted directly without copying, which
                // covers inputs of 1 to 116 bytes.
                if (1 == n) {
                    jsonArray.put(Base64Codec.encode(rsaEncrypt(publicKey, bytes)));
                }
                else if (i != n - 1) {
                    final byte[] array = new byte[116];
                    System.arraycopy(bytes, i * 116, array, 0, 116);
                    jsonArray.put(Base64Codec.encode(rsaEncrypt(publicKey, array)));
                }
                else {
                    final byte[] array2 = new byte[bytes.length - i * 116];
                    System.arraycopy(bytes, i * 116, array2, 0, array2.length);
                    jsonArray.put(Base64Codec.encode(rsaEncrypt(publicKey, array2)));
                }
            }
            encode = Base64Codec.encode(jsonArray.toString().getBytes("UTF-8"));
        }
        return encode;
    }

    private static byte[] rsaEncrypt(final Key key, final byte[] array) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        final Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE; a new Cipher is created on every call, so no instance is
        // shared between calls.
        instance.init(1, key);
        return instance.doFinal(array);
    }

    private static String generateKey() {
        final SecureRandom random = new SecureRandom();
        final StringBuffer sb = new StringBuffer();
        // Each of the 16 characters is drawn by SecureRandom from 36 lowercase letters and digits.
        for (int i = 0; i < 16; ++i) {
            sb.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt("abcdefghijklmnopqrstuvwxyz0123456789".length())));
        }
        return sb.toString();
    }

    public final String getKey() {
        return this.key;
    }

    public final String decrypt(final String s) throws Exception {
        // decode returns null for malformed Base64, and that null is passed straight to
        // SymmetricCipher; the resulting bytes are read as UTF-8.
        return new String(SymmetricCipher.decrypt(Base64Codec.decode(s), new StringBuffer(this.key).reverse().toString(), this.key), "UTF-8");
    }

    public final void setKey(final String key) {
        this.key = key;
    }
}
