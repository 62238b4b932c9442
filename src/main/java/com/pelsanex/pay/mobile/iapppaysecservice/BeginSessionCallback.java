/*
 * Handles the reply to the begin-session request sent by PayStarter.beginSession and picks the
 * next startup step. A failed reply becomes a result code of -1 for the caller. A successful reply
 * with no next URL stores the user id and token in the MyApplication singleton. It then either
 * authenticates the user at once or first fetches a newer config through ConfigResultCallback and
 * ConfigStatusCallback, which end in the same PayStarter.userAuth call. It reads and writes
 * PayStarter's cfgVersion, userId and prefsStore.
 */
package com.pelsanex.pay.mobile.iapppaysecservice;

import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.PayStarter.SessionCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.PayStarter.StatusCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.net.AccountManager2;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.InitKeyStore;
import com.pelsanex.pay.mobile.request.ConfigRequest;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.protocol.response.BeginSessionResponse;
import com.pelsanex.plat.MyApplication;
import com.pelsanex.report.EventReporter;

final class BeginSessionCallback implements ResultCallback {
	/**
	 * True when started from init, so a successful session goes on to the config check and user
	 * auth; false hands the reply straight to the callback.
	 */
	final boolean checkConfig;
	final SessionCallback callback;
	final PayStarter starter;

	BeginSessionCallback(PayStarter starter, boolean checkConfig,
			SessionCallback callback) {
		this.starter = starter;
		this.checkConfig = checkConfig;
		this.callback = callback;
	}

	@Override
	public final void onResult(BaseResponse2 response) {
		if (response == null || response.getResultCode() != 0
				|| response.getTokenId() == null
				|| "".equals(response.getTokenId())) {
			String errorCode = "error";
			if (response != null) {
				errorCode = response.getResultCode() + "";
			}
			// The prefix 1 marks the begin-session step in the event report; the other callbacks
			// use 0 for init, 2 for auth and 6 for config.
			EventReporter.getInstance(starter.context).recordEvent(1104,
					1 + "#" + errorCode);
			if (response != null && TextUtils.isEmpty(response.errorMessage)) {
				response.errorMessage = ResourceLoader
						.getInstance(starter.context).getString(
								"pay_network_unconnent");
			}
			// Command id 32768 also wipes the stored keys from memory and storage. Either way the
			// callback gets a new response with code -1, not this one, so the error message filled
			// in above does not reach it.
			if (response != null && response.commandId == 32768) {
				InitKeyStore.getInstance().clear();
				InitKeyStore.getInstance().deleteStored(starter.context);
				if (callback != null) {
					BaseResponse2 resp = new BaseResponse2() {
					};
					resp.setResultCode(-1);
					callback.onResult(resp);
				}
			} else {
				if (callback != null) {

					BaseResponse2 resp = new BaseResponse2() {
					};
					resp.setResultCode(-1);
					callback.onResult(resp);
				}
			}
			return;
		}
		DebugLog.logIfEnabled("StartTask", "begSession()",
				"begSession success");
		BeginSessionResponse bsr = (BeginSessionResponse) response;
		try {
			String nextUrl = bsr.getNextUrl();
			if (nextUrl == null || "".equals(nextUrl)) {
				if (checkConfig) {
					MyApplication.getInstance().isFail2Begsession = false;
					starter.userId = bsr.getUserId();
					String tokenId = bsr.getTokenId();
					DebugLog.logDebug("建立会话成功  tokenid " + tokenId + " userid "
							+ starter.userId);
					MyApplication.getInstance().TOKEN_ID = tokenId;
					String cfgVersion = bsr.getCfgVersion();

					try {
						starter.cfgVersion = starter.prefsStore.getString(
								"CfgVersion", "1.0");
					} catch (Exception e) {
						starter.cfgVersion = "1.0";
					}

					if (starter.cfgVersion == null)
						starter.cfgVersion = "0.0";
					// Example: stored 1.0 against server 1.2 takes the else branch and fetches
					// config; stored 1.2 against 1.2, or an empty server version, skips it. With
					// neither an account UID nor a user id, nothing further runs and the callback
					// is not called.
					if (starter.cfgVersion.equals(cfgVersion)
							|| TextUtils.isEmpty(cfgVersion)) {
						if (!TextUtils.isEmpty(MyApplication.getInstance().mUID)
								|| !TextUtils.isEmpty(starter.userId))
							starter.userAuth(callback);
						else
							DebugLog.logDebug("静默注册 ");
					} else {
						// Set before sending because ConfigResultCallback saves starter.cfgVersion
						// on success, so the next session sees matching versions.
						starter.cfgVersion = bsr.getCfgVersion();
						StatusCallback sc = new ConfigStatusCallback(starter, callback);
						DebugLog.logIfEnabled("StartTask", "getConfig()",
								"getConfig start");
						ConfigRequest request = new ConfigRequest();
						request.setCfgVersion(starter.cfgVersion);
						AccountManager2.getInstance().sendRequest(
								starter.context, request,
								new ConfigResultCallback(starter, sc));
					}
				} else
					callback.onResult(bsr);
			} else {
				int nextAction = bsr.getNextAction();
				// Taken together, the condition forwards the reply only when nextAction is 1, the
				// host is not the service package and a callback exists; any other case ends
				// without a callback.
				if ((nextAction != 0 || starter.isServicePackage == false)
						&& nextAction == 1 && starter.isServicePackage == false
						&& callback != null && bsr != null) {
					callback.onResult(bsr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
