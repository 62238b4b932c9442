/*
 * Handles login results the same way as AccountLoginListener, except that the completed path gives
 * LoginTask a ForwardingAccountCallback that wraps this listener. That wrapper reaches the
 * original callback through this object's callback field, so the caller still gets the result. On
 * code 0x8886, transaction and terminal statistics then follow. Failures from the listener itself
 * report 0x887 directly and bypass the wrapper.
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

final class AccountLoginWithCallbackListener implements AccountListener {
    AccountLoginWithCallbackListener(final AccountManager accountManager, final Activity activity,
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

        final String accessToken = bundle.getString("access_token");
        MyApplication.getInstance().mAccessToken = accessToken;
        DebugLog.logDebug("远程获取access_token成功");

        EventReporter.getInstance(activity)
                .recordEvent(0xa2d, ToolUtils.getNetworkType(activity) + "_" + ToolUtils.getOperatorName(activity));
        // Passing the wrapper instead of callback is what makes the success statistics run after
        // LoginTask reports back.
        accountManager.new LoginTask(new AccountManager.Param(activity, new ForwardingAccountCallback(this), accessToken,
                bundle)).execute();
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
