/*
 * Wraps one SharedPreferences file, "pay_default" unless a name is given, and commits after each
 * write. Only the two Context constructors set prefs and editor. putEncryptedString and remove
 * pass keys, and values too in putEncryptedString, through mapKey. mapKey applies the native
 * local-parameter cipher under InitKeyStore's current key sequence. getString reads keys as given,
 * so reading an encrypted entry needs the mapped key.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class PrefsStore {

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    private Context context;

    /**
     * Returns the input unchanged when no key sequence is set (-1) or when encryption yields null
     * or empty. Otherwise it returns the ciphertext. A change of key sequence therefore maps the
     * same key differently.
     */
    private String mapKey(String input) {
        String src = input;
        Context storeContext = this.context;
        int keySeq = InitKeyStore.getInstance().getKeySeq();
        if (keySeq == -1) {
            return src;
        }

        String result = DesProxy.encryptLocParam(src, keySeq);

        if (!StringUtils.isEmpty(result)) {
            src = result;
        }
        return src;
    }

    public PrefsStore() {
    }

    public PrefsStore(Context context) {
        this.context = context;
        this.prefs = context
                .getSharedPreferences("pay_default", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public PrefsStore(Context context, String prefName) {
        this.context = context;
        this.prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public final void clearAll() {
        editor.clear();
        editor.commit();
    }

    public final void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public final void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public final void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Every entry is staged first and saved with one commit.
     */
    public final void putAll(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString((String) entry.getKey(), (String) entry.getValue());
        }

        editor.commit();
    }

    public final boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public final int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public final void putEncryptedString(String key, String value) {
        String tmpKey = mapKey(key);
        String tmpValue = mapKey(value);

        editor.putString(tmpKey, tmpValue);
        editor.commit();
    }

    public final String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /** Keeps the priced order's "waresid|chargepoint". */
    public final void setWaresId(String waresId) {
        putString("waresid", waresId);
    }

    /**
     * The key is mapped to pair with putEncryptedString. An entry written with plain putString is
     * matched only while mapKey returns the key unchanged.
     */
    public final void remove(String key) {
        String tmpKey = mapKey(key);

        editor.remove(tmpKey);
        editor.commit();
    }
}
