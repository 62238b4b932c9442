/*
 * Handles login dialog outcomes exactly as BaiduDialogLoginListener does. It also keeps the static
 * LoginDialog.shown flag in step with the path taken: true for local authentication and false for
 * a remote token. The exception, cancel and error callbacks leave that flag untouched and report
 * 0x887 with an empty name and id 0.
 */
package com.pelsanex.openid;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelsanex.mpay.ifmgr.IAccountCallback;
import com.pelsanex.openid.baidu.BaiduDialog;
import com.pelsanex.openid.baidu.BaiduDialogError;
import com.pelsanex.openid.baidu.BaiduException;
import com.pelsanex.openid.baidu.TokenInfo;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.LoginDialog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.plat.MyApplication;
import com.pelsanex.report.TerminalStatsReporter;
import com.iapppay.Tracker;

final class LocalAuthDialogListener implements BaiduDialog.BaiduDialogListener {

    LocalAuthDialogListener(final AccountManager accountManager, final Activity activity,
            final IAccountCallback callback) {
        this.accountManager = accountManager;
        this.activity = activity;
        this.callback = callback;
    }

    final AccountManager accountManager;

    final Activity activity;

    final IAccountCallback callback;

    @Override
    public final void onBaiduException(final BaiduException e) {
        callback.onCallBack(0x887, "", 0L);
    }

    @Override
    public final void onCancel() {
        callback.onCallBack(0x887, "", 0L);
    }

    @Override
    public final void onComplete(final Bundle bundle) {
        if (bundle == null) {// 本地鉴权
            // The flag is set before the token is read, so it stays true even when local
            // authentication then fails with 0x887 and id -1.
            LoginDialog.shown = true;
            accountManager.baidu.init(activity);
            final TokenInfo tokenInfo = accountManager.baidu.accessTokenManager.getTokenInfo(activity);
            // Both a missing TokenInfo and a null or empty token fall to the else branch.
            if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.accessToken)) {
                MyApplication.getInstance().mAccessToken = tokenInfo.accessToken;
                DebugLog.logDebug("本地鉴权成功 uname:" + tokenInfo.uname);
                Tracker.setTransSeq(tokenInfo.uid + "");
                new TerminalStatsReporter().reportApp(tokenInfo.uid + "");
                // Success passes the stored user name and numeric uid, after the stats calls have
                // run.
                callback.onCallBack(0x8886, tokenInfo.uname, tokenInfo.uid);
            } else {
                DebugLog.logDebug("本地鉴权成功  读取本地鉴权文件失败");
                callback.onCallBack(0x887, "", -1L);
            }
        } else {
            // The flag is cleared before the token is stored and LoginTask starts; the task
            // reports its own result to the callback.
            LoginDialog.shown = false;
            final String accessToken = bundle.getString("access_token");
            MyApplication.getInstance().mAccessToken = accessToken;
            DebugLog.logDebug("远程获取access_token成功");
            accountManager.new LoginTask(new AccountManager.Param(activity, callback, accessToken, bundle)).execute();
        }
    }

    @Override
    public final void onError(final BaiduDialogError e) {
        callback.onCallBack(0x887, "", 0L);
    }

}
