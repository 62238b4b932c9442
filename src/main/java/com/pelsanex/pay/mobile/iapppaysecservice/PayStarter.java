/*
 * Drives the client's startup handshake with the server. init checks the key sequence. When it is
 * not legal, init sends a terminal-key request with a fresh client RSA public key, handled by
 * InitResultCallback; otherwise it begins a session at once. beginSession sends a signed random
 * key with device parameters, followed by BeginSessionCallback, the config callbacks and userAuth,
 * until the caller's SessionCallback gets the result. The callbacks share this object's
 * package-visible fields, while MyApplication holds the random key, token and account data.
 */
package com.pelsanex.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelsanex.pay.mobile.protocol.param.ParamList;
import com.pelsanex.pay.mobile.request.LoginAuthRequest;
import com.pelsanex.pay.mobile.request.ParamListRequest;
import com.pelsanex.pay.mobile.request.PingRequest;
import com.pelsanex.pay.mobile.request.TerminalKeyRequest;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.iapppaysecservice.net.AccountManager2;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.LoadingDialog2;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.InitKeyStore;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.KeySeqChecker;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.RandomCodeGenerator;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.pelsanex.plat.MyApplication;

public final class PayStarter {
	
	String cfgVersion;
	Context context;
	/**
	 * Starts true; init can only clear it, while beginSession sets it either way from the host
	 * package name on each call.
	 */
	boolean isServicePackage = true;
	PrefsStore prefsStore;
	String userId;

	/**
	 * On a new instance context is still null, so both the context and a PrefsStore over it are
	 * set here.
	 */
	public PayStarter(Context context) {
		if (null == this.context) {
			this.context = context;
			prefsStore = new PrefsStore(this.context);
		}
	}

	final void beginSession(final SessionCallback callback,
			final boolean checkConfig) {
		DebugLog.logIfEnabled("StartTask", "begSession()",
				"begSession start");
		// A new random key is made for each session; it is sealed into the temp key for the server
		// and also encrypts the IMSI.
		MyApplication.getInstance().RANDOM_KEY = RandomCodeGenerator.generate();
		ParamListRequest req = new ParamListRequest();
		req.setClientName(ToolUtils.getEncryptedDeviceId(context));
		String serverPubKey = InitKeyStore.getInstance().getServerPublicKey();
		String serverModulusKey = InitKeyStore.getInstance()
				.getServerModulusKey();
		String tempkey = DesProxy.signBegMessage(MyApplication.getInstance().RANDOM_KEY,
				serverPubKey, serverModulusKey);
		req.setTempKey(tempkey);
		ParamList ps = new ParamList();
		// Without an account UID the request carries four parameters, including the encrypted IMSI
		// or the marker NOIMSI when none is available; with a UID it carries three and no IMSI.
		if (TextUtils.isEmpty(MyApplication.getInstance().mUID)) {
			DebugLog.logDebug("begsession 无账户需传imsi");
			if (TextUtils.isEmpty(ToolUtils.getImsi(context)))
				ps.setEncryptedParam(DesProxy
						.encrypt("NOIMSI", MyApplication.getInstance().RANDOM_KEY));
			else
				ps.setEncryptedParam(DesProxy.encrypt(ToolUtils.getImsi(context), MyApplication.getInstance().RANDOM_KEY));
			int imsiCode = 4;
			req.setParamNum(imsiCode);
		} else {
			DebugLog.logDebug("begsession 有账户不用传imsi");
			req.setParamNum(3);
		}
		ps.setVersion("2");
		ps.setFlag("0");
		try {
			String packageName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).packageName;
			String sdk_client = "AndroidPlug_2.1.0";
			// Running inside the service package itself reports AndroidService_2.1.0 and sets
			// isServicePackage; any other host reports AndroidPlug_2.1.0. If the package lookup
			// fails, no client name is set and the flag keeps its earlier value.
			if ("com.pelsanex.pay.mobile.iapppaysecservice".equals(packageName)) {
				isServicePackage = true;
				sdk_client = "AndroidService_2.1.0";
			} else {
				isServicePackage = false;
			}
			ps.setClientName(sdk_client);
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.logIfEnabled("StartTask", "begSession()",
					"NameNotFoundException = " + e.toString());
		}
		req.setParamList(ps);
		AccountManager2.getInstance().sendRequest(context, req,
				new BeginSessionCallback(this, checkConfig, callback));
	}

	final void userAuth(final SessionCallback callback) {
		DebugLog.logIfEnabled("StartTask", "userAuth()", "userAuth start");
		LoginAuthRequest req = new LoginAuthRequest();
		// Auth type 1 logs in with the account UID and user name; type 2 uses the user id taken
		// from the begin-session reply.
		if (!TextUtils.isEmpty(MyApplication.getInstance().mUID)) {
			Log.e("---",
					"用户鉴权使用名：" + MyApplication.getInstance().mUID + "  "
							+ MyApplication.getInstance().mUserName);
			req.setAuthType(1);
			req.setAuthName(MyApplication.getInstance().mUID);
			req.setUserName(MyApplication.getInstance().mUserName);
			DebugLog.logDebug("用户名登录 ");
		} else {
			req.setAuthType(2);
			req.setAuthName(userId);
			DebugLog.logDebug("静默登录 ");
		}
		AccountManager2.getInstance().sendRequest(context, req,
				new UserAuthResultCallback(this, callback));
	}
	
	public final void endSession() {
		DebugLog.logIfEnabled("StartTask", "endSession()",
				"endSession...");
		PingRequest r = new PingRequest();
		AccountManager2.getInstance().sendRequest(context, r,
				new EndSessionCallback(this));
	}

	public final void init(SessionCallback sessionCallback) {
		DebugLog.logIfEnabled("StartTask", "init()", "init start");
		boolean isLegalKeySeq = KeySeqChecker.isLegalKeySeq();
		DebugLog.logIfEnabled("StartTask", "init()", "key seq is lelagal = "
				+ isLegalKeySeq);
		DebugLog.logDebug("init start key seq is lelagal = "
				+ isLegalKeySeq);
		// When the key sequence is not legal, a terminal-key exchange runs first, and its callback
		// begins the session once the new keys are stored.
		if (!isLegalKeySeq) {
			int keySeq = DesProxy.getKeySeqIndex();
			String clientId = ToolUtils.getEncryptedDeviceId(context);
			DesProxy.KeyRange keyRange = DesProxy.getKeyRange();
			int startKey = keyRange.getMin();
			int endKey = keyRange.getMax();
			DesProxy.ClientRsaKeys clientRsaKeys = DesProxy
					.getClientRsaKeys();
			// Only the public key and modulus are sent; the whole key set goes to
			// InitResultCallback in clientRsaKeys, which stores the private key.
			String pubKey = clientRsaKeys.getSecond();
			String modulus = clientRsaKeys.getThird();
			try {
				String packageName = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).packageName;
				String sdk_client = "AndroidPlug_2.1.0";
				if ("com.pelsanex.pay.mobile.iapppaysecservice"
						.equals(packageName)) {
					sdk_client = "AndroidService_2.1.0";
				} else {
					isServicePackage = false;
				}
				TerminalKeyRequest request = new TerminalKeyRequest(clientId,
						keySeq, startKey, endKey, pubKey, modulus, sdk_client);
				AccountManager2.getInstance().sendRequest(context, request,
						new InitResultCallback(this, sessionCallback,
								clientRsaKeys));
				DebugLog.logIfEnabled("StartTask", "init()", "init end");
			} catch (PackageManager.NameNotFoundException e) {
				DebugLog.logIfEnabled("StartTask", "init()",
						"NameNotFoundException" + this.toString());
			}
		} else {
			DebugLog.logIfEnabled("StartTask", "init()", "init end");
			beginSession(sessionCallback, true);
		}
	}

	public static class LoadingResultCallback implements SessionCallback {
		private Activity activity;
		private LoadingDialog2 dialog;

		/**
		 * Does nothing when there is no dialog or it is not showing; InitResultCallback also calls
		 * it on failure.
		 */
		public final void dismissDialog() {
			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		public void onResult(BaseResponse2 response) {
			if (null != activity && !activity.isFinishing()) {
				dismissDialog();
			}
		}

	}
	public interface SessionCallback {
		void onResult(BaseResponse2 response);
	}

	/**
	 * Status 0 means the config fetch succeeded and 1 that it failed, as sent by
	 * ConfigResultCallback.
	 */
	public interface StatusCallback {
		void onStatus(int status);
	}

}
