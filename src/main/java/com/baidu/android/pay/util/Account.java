package com.baidu.android.pay.util;

import android.content.Context;

import com.baidu.android.pay.User;

/**
 * The signed-in wallet user whose token goes with the requests.
 */
public final class Account {
    /**
     * Made on first use under the class lock. All reads lock the instance, so the token and the
     * type come from the same user.
     */
    private static Account instance;
    private User mUser;

    private Account() {
    }

    public static synchronized Account getInstance(Context context) {
        return getInstance(context, null);
    }

    /** The one account; a given user replaces the one held. */
    public static synchronized Account getInstance(Context context, User user) {
        // A null user keeps the one held.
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
        // Empty when no user is held. Otherwise the user's token, as it is.
        return mUser == null ? "" : mUser.token;
    }

    /** The user's sign-in kind: 1 the calling app signs in, else the wallet (0 when none). */
    public synchronized int getLoginType() {
        return mUser == null ? 0 : mUser.userType;
    }

    public synchronized boolean isLogin() {
        // A user with a null or empty token does not count as signed in.
        return mUser != null && mUser.token != null && mUser.token.length() > 0;
    }

    public synchronized void logout() {
        mUser = null;
    }

    /** The wallet's own sign-in: its latest BDUSS is the token. */
    public synchronized void saveBduss(String bduss) {
        // Replaces any held user, including one the calling app signed in.
        mUser = new User(0, bduss);
    }
}
