/*
 * Continues startup after a config fetch. A nonzero status hands the session callback a response
 * with result code -1; status 0 authenticates the user if an account UID or a session user id is
 * known.
 */
package com.pelsanex.pay.mobile.iapppaysecservice;

import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.PayStarter.SessionCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.PayStarter.StatusCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.plat.MyApplication;

final class ConfigStatusCallback implements StatusCallback {
	final SessionCallback callback;
	final PayStarter starter;

	ConfigStatusCallback(PayStarter starter, SessionCallback callback) {
		this.starter = starter;
		this.callback = callback;
	}

	@Override
	public final void onStatus(int status) {
		if (status != 0) {
			DebugLog.logDebug("获取配置文件失败 ");
			if (callback != null) {
				BaseResponse2 response = new BaseResponse2();
				response.setResultCode(-1);
				callback.onResult(response);
			}
			return;
		}
		if (!TextUtils.isEmpty(MyApplication.getInstance().mUID)
				|| !TextUtils.isEmpty(starter.userId)) {
			DebugLog.logDebug("用户登录 ");
			starter.userAuth(callback);
			return;
		} else {
			// With neither id, startup stops here and the session callback is never called.
			DebugLog.logDebug("静默注册 ");
			return;
		}
	}
}
