/*
 * Handles the login-auth reply to PayStarter.userAuth, the last step of startup. A success stores
 * the balance and the activation flag in the MyApplication singleton. A failure records event 2
 * with the code and fills in a default error message. The reply is then forwarded to the session
 * callback, except when it is null or its code is 15 or 102.
 */
package com.pelsanex.pay.mobile.iapppaysecservice;

import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.PayStarter.SessionCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.InitKeyStore;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.protocol.response.LoginAuthResponse;
import com.pelsanex.plat.MyApplication;
import com.pelsanex.report.EventReporter;

final class UserAuthResultCallback implements ResultCallback {
	final SessionCallback callback;
	final PayStarter starter;

	UserAuthResultCallback(PayStarter starter, SessionCallback callback) {
		this.starter = starter;
		this.callback = callback;
	}

	@Override
	public final void onResult(BaseResponse2 response) {
		if (response != null && response.getResultCode() == 0) {
			DebugLog.logIfEnabled("StartTask", "userAuth()",
					"userAuth SUCCESS");
			LoginAuthResponse loginResp = (LoginAuthResponse) response;
			// A missing Balance field parses as 0 and is stored; only a negative value keeps the
			// earlier balance.
			if (loginResp.balance >= 0) {
				int balance = loginResp.balance;
				MyApplication.getInstance().setmBalance(balance);
			}
			DebugLog.logDebug("用户鉴权成功 是否激活 " + (loginResp.ifActive == 1)
					+ " 用户名 " + loginResp.loginName + " 金额 "
					+ loginResp.balance);
			if (loginResp.ifActive == 1) {
				MyApplication.getInstance().IFACTIVE = true;
			} else {
				MyApplication.getInstance().IFACTIVE = false;
			}
		} else {
			DebugLog.logDebug("鉴权失败 ");
			String errorCode = "error";
			if (response != null) {
				errorCode = response.getResultCode() + "";
			}
			EventReporter.getInstance(starter.context).recordEvent(1104,
					2 + "#" + errorCode);
			if (response != null && TextUtils.isEmpty(response.errorMessage)) {
				response.errorMessage = ResourceLoader
						.getInstance(starter.context).getString(
								"pay_network_unconnent");
			}
			// Codes 15 and 102 wipe the stored keys and return without calling back, so the caller
			// receives no result for this attempt.
			if (response != null && (15 == response.getResultCode()
					|| 102 == response.getResultCode())) {
				InitKeyStore.getInstance().clear();
				InitKeyStore.getInstance().deleteStored(starter.context);
				return;
			}
		}
		if (callback != null && response != null)
			callback.onResult(response);
	}
}
