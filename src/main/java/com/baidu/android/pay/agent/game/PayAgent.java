/*
 * Game-side entry point whose login does nothing and whose logout forwards to the logout of this
 * context's Account instance.
 */
package com.baidu.android.pay.agent.game;

import android.content.Context;

import com.baidu.android.pay.util.Account;

public class PayAgent {

    public void login() {

    }

    public void logout(Context context) {
        Account.getInstance(context, null).logout();
    }
}
