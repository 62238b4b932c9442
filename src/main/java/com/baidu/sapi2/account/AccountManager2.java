/*
 * Process-wide entry point that forwards save and addAccount to one AccountCache built from the
 * first Context given to getInstance. addAccount turns the AccountsException thrown for a null or
 * nameless account into a logged warning and false.
 */
package com.baidu.sapi2.account;

import android.accounts.AccountsException;
import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.baidu.sapi2.logging.SapiLog;

public class AccountManager2 {

    private static volatile AccountManager2 instance = null;

    private ExecutorService executor = Executors.newFixedThreadPool(1);

    private AccountCache cache;

    private AccountManager2(Context context) {
        cache = new AccountCache(context);
    }

    /**
     * Double-checked locking on the volatile field creates the single instance; contexts passed on
     * later calls are ignored.
     */
    public static AccountManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManager2.class) {
                if (instance == null) {
                    instance = new AccountManager2(context);
                }
            }
        }
        return instance;
    }

    public final boolean save() {
        return cache.save();
    }

    public final boolean addAccount(Account2 account) {
        try {
            return cache.addAccount(account);
        } catch (AccountsException ex) {
            SapiLog.warn(ex);
        }
        return false;
    }

}
