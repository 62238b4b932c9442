package com.baidu.android.pay.util;

import android.content.Context;

import com.baidu.android.pay.User;

/**
 * The signed-in wallet user whose token goes with the requests.
 */
public final class Account {
    private static Account instance;
    private User mUser;

    private Account() {
    }

    public static synchronized Account getInstance(Context context) {
        return getInstance(context, null);
    }

    /** The one account; a given user replaces the one held. */
    public static synchronized Account getInstance(Context context, User user) {
        if (instance == null) {
            instance = new Account();
        }
        if (user != null) {
            instance.sync(user);
        }
        return instance;
    }

    public synchronized void sync(User user) {
        mUser = user;
    }

    public synchronized String getBfbToken() {
        return mUser == null ? "" : mUser.token;
    }
}
