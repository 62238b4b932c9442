/*
 * Handles the terminal-key reply to PayStarter.init. A failure dismisses any loading dialog,
 * records event 0 with the code and passes the caller a new response carrying the server's result
 * code. A success with empty key info resets local key and preference storage, stores a fresh key
 * set and starts a session with config checking. A success with key info only forwards the reply,
 * and only when the host is not the service package.
 */
package com.pelsanex.pay.mobile.iapppaysecservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.PayStarter.LoadingResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.PayStarter.SessionCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.InitKeyStore;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.protocol.response.TerminalKeyResponse;
import com.pelsanex.report.EventReporter;

final class InitResultCallback implements ResultCallback {
	final DesProxy.ClientRsaKeys clientKeys;
	final boolean forceCheck;
	final SessionCallback callback;
	final PayStarter starter;

	InitResultCallback(PayStarter starter, SessionCallback callback,
			DesProxy.ClientRsaKeys clientKeys) {
		this.starter = starter;
		this.callback = callback;
		this.clientKeys = clientKeys;
		// Fixed to true, so a session begun after init goes on to the config check and user auth.
		forceCheck = true;
	}

	@Override
	public final void onResult(BaseResponse2 response) {
		if (response == null || response.getResultCode() != 0) {
			DebugLog.logDebug("init 返回结果失败 退出");
			if ((null != callback) && (callback instanceof LoadingResultCallback)) {
				((LoadingResultCallback) callback).dismissDialog();
			}
			String errorCode = "error";
			if (response != null) {
				errorCode = "" + response.getResultCode();
			}
			if (response != null && TextUtils.isEmpty(response.errorMessage)) {

				response.errorMessage = ResourceLoader.getInstance(
						starter.context).getString("pay_network_unconnent");
			}
			EventReporter.getInstance(starter.context).recordEvent(1104,
					0 + "#" + errorCode);
			// When response is null, the new response keeps BaseResponse2's default result code.
			BaseResponse2 resp = new BaseResponse2();
			if (response != null) {
				resp.setResultCode(response.getResultCode());
			}
			callback.onResult(resp);
			return;
		}
		DebugLog.logIfEnabled("StartTask", "init()", "init SUCCESS");
		TerminalKeyResponse tr = (TerminalKeyResponse) response;
		// Empty key info triggers a full reset: the key store and three preference files are
		// cleared before the new keys are stored, so none of their earlier entries remain next to
		// the new keys.
		if (TextUtils.isEmpty(tr.keyInfo)) {
			DebugLog.logDebug("init resp 清空缓存并初始化");
			Context context = starter.context;
			InitKeyStore.getInstance().clear();
			InitKeyStore.getInstance().deleteStored(context);
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"pay_default", Context.MODE_PRIVATE).edit();
			editor.clear();
			editor.commit();
			editor = context.getSharedPreferences("pay_tmpkeyfile",
					Context.MODE_PRIVATE).edit();
			editor.clear();
			editor.commit();
			editor = context.getSharedPreferences("HelpInfo",
					Context.MODE_PRIVATE).edit();
			editor.clear();
			editor.commit();
			int keySeq = DesProxy.initKeySeq();
			InitKeyStore.getInstance().setKeySeq(keySeq);
			// The private key and modulus belong to the same client key pair whose public key and
			// modulus init sent in the request.
			InitKeyStore.getInstance()
					.setClientPrivateKey(clientKeys.getFirst());
			InitKeyStore.getInstance().setClientModulusKey(
					clientKeys.getThird());
			InitKeyStore.getInstance().setServerPublicKey(
					tr.serverPublicKey);
			InitKeyStore.getInstance().setServerModulusKey(
					tr.serverModulusKey);
			// The keys must be saved before beginSession, which reads the server public key and
			// modulus from InitKeyStore to sign its temp key.
			InitKeyStore.getInstance().save2(starter.context);
			starter.beginSession(callback, forceCheck);

		} else {
			if (!starter.isServicePackage) {
				if (callback != null && response != null) {
					callback.onResult(response);
				}
			}
		}
	}
}
