package com.baidu.android.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The wallet's settings: the generated device id and whether the account's pay password is set
 * up (repaired).
 */
public final class PreferencesManager {
    private static PreferencesManager instance;
    private final SharedPreferences mPrefs;

    private PreferencesManager(Context context) {
        // The application context is held, so the singleton keeps no reference to the caller's
        // activity.
        mPrefs = context.getApplicationContext().getSharedPreferences("ebpay_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context creates the instance, and later contexts are ignored.
     */
    public static synchronized PreferencesManager getPreferencesManager(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
        return instance;
    }

    public void setRepaired(boolean repaired) {
        // commit writes synchronously, so the value is stored when this returns.
        mPrefs.edit().putBoolean("is_repaired", repaired).commit();
    }

    public boolean isRepaired() {
        return mPrefs.getBoolean("is_repaired", false);
    }

    /** The signed-in wallet user's login name. */
    public String getUserName() {
        return getString("login_name");
    }

    public String getString(String key) {
        // A missing key reads as "", not null.
        return mPrefs.getString(key, "");
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }
}
