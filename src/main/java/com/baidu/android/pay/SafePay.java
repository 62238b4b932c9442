package com.baidu.android.pay;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the pay password and CVV2 before they leave the device: AES with a key made for this
 * session, sent beside them as "key" (getpw), Base64 text.
 */
public final class SafePay {
    private static final SafePay instance = new SafePay();
    /**
     * 16 random bytes make an AES-128 key. It is drawn once, when the instance is built, and kept
     * for the life of the process.
     */
    private final byte[] mKey = new byte[16];
    private final java.util.Map<Integer, String> mSafeStr = new java.util.concurrent.ConcurrentHashMap<Integer, String>();

    private SafePay() {
        new SecureRandom().nextBytes(mKey);
    }

    public static SafePay getInstance() {
        return instance;
    }

    /** The session key. */
    public String getpw() {
        // The 16 key bytes encode to 24 Base64 characters, with no line breaks.
        return Base64.encodeToString(mKey, Base64.NO_WRAP);
    }

    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mKey, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The encrypted content of the secure input of a type (1 pay password, 2 CVV2), as its
     * SafeEditText last held it; empty when none was typed.
     */
    public String getSafeStr(int type) {
        String text = mSafeStr.get(type);
        // A type with nothing stored still encrypts "". PKCS5 padding adds one full 16-byte block,
        // so the result is 24 characters, not empty.
        return encrypt(text == null ? "" : text);
    }

    /** What a SafeEditText of this type holds now. */
    public void setSafeStr(int type, String text) {
        // ConcurrentHashMap refuses null, so a null text throws NullPointerException.
        mSafeStr.put(type, text);
    }
}
