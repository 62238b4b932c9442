/*
 * Handles the results of the account SDK login listener. A completed login records an event tagged
 * with network type and operator, stores the access token in the application-wide mAccessToken,
 * and starts an AccountManager LoginTask with the caller's callback. A failure reports 0x887
 * straight to that callback. Statistics events go to EventReporter with the same network and
 * operator tag.
 */
package com.pelsanex.openid;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.android.pay.AccountListener;
import com.pelsanex.mpay.ifmgr.IAccountCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.pelsanex.plat.MyApplication;
import com.pelsanex.report.EventReporter;

final class AccountLoginListener implements AccountListener {
    AccountLoginListener(final AccountManager accountManager, final Activity activity,
            final IAccountCallback callback) {
        this.accountManager = accountManager;
        this.activity = activity;
        this.callback = callback;
    }

    final AccountManager accountManager;

    final Activity activity;

    final IAccountCallback callback;

    @Override
    public final void onComplete(final Bundle bundle) {
        EventReporter.getInstance(activity)
                .recordEvent(0xa2d, ToolUtils.getNetworkType(activity) + "_" + ToolUtils.getOperatorName(activity));
        final String accessToken = bundle.getString("access_token");
        MyApplication.getInstance().mAccessToken = accessToken;

        DebugLog.logDebug("远程获取access_token成功");

        // The token is stored globally before the task starts. LoginTask is an inner class, so it
        // runs against this listener's AccountManager instance.
        accountManager.new LoginTask(new AccountManager.Param(activity, callback, accessToken, bundle)).execute();
    }

    @Override
    public final void onFail() {
        callback.onCallBack(0x887, "", 0L);
    }

    @Override
    public final void onStatistics(final int eventId) {
        EventReporter.getInstance(activity)
                .recordEvent(eventId, ToolUtils.getNetworkType(activity) + "_" + ToolUtils.getOperatorName(activity));
    }
}
