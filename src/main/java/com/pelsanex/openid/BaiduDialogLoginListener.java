/*
 * Handles the outcome of the login dialog. Exceptions, cancellation and dialog errors all report
 * 0x887 with an empty name and id 0. Completion takes one of two paths. A null bundle means local
 * authentication: the stored TokenInfo is read and the result is reported directly. A non-null
 * bundle carries a remote access_token, which is stored globally and passed to an AccountManager
 * LoginTask that then reports to the callback.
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
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.plat.MyApplication;
import com.pelsanex.report.TerminalStatsReporter;
import com.iapppay.Tracker;

final class BaiduDialogLoginListener implements BaiduDialog.BaiduDialogListener {

    BaiduDialogLoginListener(final AccountManager accountManager, final Activity activity,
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
            // The account object is initialised with the activity before its accessTokenManager is
            // asked for the saved token.
            accountManager.baidu.init(activity);
            final TokenInfo tokenInfo = accountManager.baidu.accessTokenManager.getTokenInfo(activity);
            // TextUtils.isEmpty rejects both a null and an empty token, so either case sends 0x887
            // with id -1 rather than 0.
            if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.accessToken)) {
                MyApplication.getInstance().mAccessToken = tokenInfo.accessToken;
                DebugLog.logDebug("本地鉴权成功 uname:" + tokenInfo.uname);
                // uid + "" turns the numeric id into a string for the transaction sequence and the
                // app report; both run before the callback.
                Tracker.setTransSeq(tokenInfo.uid + "");
                new TerminalStatsReporter().reportApp(tokenInfo.uid + "");
                callback.onCallBack(0x8886, tokenInfo.uname, tokenInfo.uid);
            } else {
                DebugLog.logDebug("本地鉴权成功  读取本地鉴权文件失败");
                callback.onCallBack(0x887, "", -1L);
            }
        } else {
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
