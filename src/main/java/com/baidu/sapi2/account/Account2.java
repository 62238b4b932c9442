/*
 * Holds one saved login entry and converts it to and from a JSONObject, with the password stored
 * encrypted under a key from DeviceKeys. fromJson and toJson each blank the display password,
 * password and keychain together when any of the three is empty or lastTime is more than seven
 * days old, so an entry leaving either method has all three values or none. Name, type, display
 * name and lastTime are stored as plain JSON values.
 */
package com.baidu.sapi2.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.sapi2.logging.SapiLog;
import com.baidu.sapi2.utils.DeviceKeys;

public final class Account2 {

    private String name;

    private AccountType type;

    private String displayName;

    private String displayPassword;

    private String password;

    private String keychain;

    /**
     * Compared with System.currentTimeMillis(), so it is read as milliseconds; the expiry limit
     * 604800000 equals 7 × 24 × 3600 × 1000.
     */
    private long lastTime;

    /**
     * Missing keys come back from optString as empty strings and from optInt and optLong as 0, so
     * an entry without lasttime counts as expired and its credentials are blanked.
     */
    public static Account2 fromJson(Context context, JSONObject object) {
        Account2 account = new Account2();
        account.setName(object.optString("name"));
        account.setType(AccountType.fromValue(object.optInt("type")));
        account.setDisplayName(object.optString("displayname"));
        account.setDisplayPassword(object.optString("displaypassword"));
        account.setLastTime(object.optLong("lasttime"));
        // CipherUtils.decrypt returns null when decoding or decryption throws; the check below
        // treats that null as empty and blanks all three credential fields.
        account.setPassword(object.optString("password") == null ? null
                : CipherUtils.decrypt(object.optString("password"), DeviceKeys.getDeviceKey(context)));
        account.setKeychain(object.optString("keychain"));

        // Drop stored credentials that are incomplete or older than seven days
        if (TextUtils.isEmpty(account.getDisplayPassword())
                || (TextUtils.isEmpty(account.getPassword()))
                || (TextUtils.isEmpty(account.getKeychain()))
                || (System.currentTimeMillis() - account.getLastTime() > 604800000L)) {
            account.setDisplayPassword("");
            account.setPassword("");
            account.setKeychain("");
        }
        return account;
    }

    /**
     * Mutates the passed account: stale or partial credentials are blanked on the object itself,
     * not only in the returned JSON.
     */
    public static JSONObject toJson(Context context, Account2 account2) {
        JSONObject object = new JSONObject();
        try {
            // Drop stored credentials that are incomplete or older than seven days
            if (TextUtils.isEmpty(account2.getDisplayPassword()) || TextUtils.isEmpty(account2.getPassword())
                    || TextUtils.isEmpty(account2.getKeychain())
                    || System.currentTimeMillis() - account2.getLastTime() > 604800000L) {
                account2.setDisplayPassword("");
                account2.setPassword("");
                account2.setKeychain("");
            }
            object.put("name", account2.getName());
            object.put("type", account2.getType().getValue());
            object.put("displayname", account2.displayName);
            object.put("displaypassword", account2.getDisplayPassword());
            // With a null password, put removes the key, so the output has no password entry;
            // otherwise the value is the Base64 text from CipherUtils.encrypt.
            object.put("password", account2.getPassword() == null ? null
                    : new String(CipherUtils.encrypt(account2.getPassword(), DeviceKeys.getDeviceKey(context))));
            object.put("lasttime", account2.getLastTime());
            object.put("keychain", account2.getKeychain());
        } catch (JSONException ex) {
            // The object is still returned, holding the fields put before the exception.
            SapiLog.warn(ex);
        }
        return object;
    }

    public final AccountType getType() {
        return this.type;
    }

    public final void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public final void setType(AccountType type2) {
        this.type = type2;
    }

    public final void setDisplayName(String displayName2) {
        this.displayName = displayName2;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name2) {
        this.name = name2;
    }

    public final String getDisplayPassword() {
        return this.displayPassword;
    }

    public final void setDisplayPassword(String displayPassword2) {
        this.displayPassword = displayPassword2;
    }

    public final long getLastTime() {
        return this.lastTime;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setKeychain(String keychain) {
        this.keychain = keychain;
    }

    public final String getKeychain() {
        return this.keychain;
    }
}
