/*
 * Forwards to NativeCrypto.a for encrypt and to NativeCrypto.b for decrypt, catching any Throwable
 * and returning null instead. LoginShareStore depends on that null, falling back to an empty store
 * on load and reporting a failed save on write.
 */
package com.baidu.sapi2.loginshare;

import android.content.Context;

import com.baidu.sapi2.share.NativeCrypto;

public final class NativeCryptoHelper {
    static String encrypt(final Context context, final String s) {
        String a = null;
        try {
            a = NativeCrypto.a(context, s);
        }
        catch (Throwable t) {}
        return a;
    }
    
    static String decrypt(final Context context, final String s) {
        String b = null;
        try {
            b = NativeCrypto.b(context, s);
        }
        catch (Throwable t) {}
        return b;
    }
}
