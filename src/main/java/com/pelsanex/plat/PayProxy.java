/*
 * Entry object for the SDK: it checks the app, drives the two login flows and runs payments,
 * forwarding host-activity events to the current PayFlow. init must be called first, because
 * loginUI, loginUIEx and startpay return early until it has run. Both login flows go through
 * login_check, which verifies the token locally against a stored app key or asks the server. It
 * then hands off to LoginCheckCallback or ExLoginCheckCallback. A payment keeps the app's callback
 * in resultCallback and registers this object with PayFlow, so onPayResult relays one result and
 * then clears it.
 */
package com.pelsanex.plat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.pelsanex.mpay.ifmgr.ILoginCallback;
import com.pelsanex.mpay.ifmgr.ILoginCallbackEx;
import com.pelsanex.mpay.ifmgr.IPayManager;
import com.pelsanex.mpay.ifmgr.IPayResultCallback;
import com.pelsanex.mpay.ifmgr.SDKApi;
import com.pelsanex.pay.mobile.iapppaysecservice.net.PayManager;
import com.pelsanex.pay.mobile.iapppaysecservice.payflow.PayFlow;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugFlags;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.pelsanex.pay.mobile.request.SignedRequest;
import com.pelsanex.report.PartnerEventReporter;
import com.pelsanex.report.TerminalStatsReporter;
import com.pelsanex.update.AcidManager;
import com.iapppay.Tracker;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class PayProxy implements IPayManager, IPayResultCallback {
	/**
	 * Created anew by each startpay; the lifecycle hooks below do nothing while it is null.
	 */
	private PayFlow payDelegate = null;	//支付流程类
	/**
	 * App callback for the payment in progress; cleared after one result is relayed.
	 */
	private IPayResultCallback resultCallback;//回调
	private boolean initialized = false;	//init函数是否 初始化
	private Activity activity;

	/**
	 * md5加密字符串
	 */
	
	public static String MD5(String text) {
		
		// Returns the digest as 32 lowercase hex characters, or an empty string if the MD5
		// algorithm cannot be obtained.
		MessageDigest msgDigest = null;
		
		try {
			msgDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		
		// Each char is narrowed to its low 8 bits rather than encoded as UTF-8. The result
		// therefore matches a standard MD5 of the text only for characters up to U+00FF.
		char[] chars = text.toCharArray();
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			bytes[i] = (byte) chars[i];
		}
		
		byte[] md5Data = msgDigest.digest(bytes);

		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Data.length; i++) {
			// Masking undoes sign extension, so byte -6 becomes 250 and prints as fa. Values below
			// 16 get a leading zero, so 10 becomes 0a and every byte yields two characters.
			int val = ((int) md5Data[i]) & 0xFF;

			if (val < 0x10) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		String 	result = hexValue.toString();
		return result;
	}
	
	/**
	 * 计算签名的值
	 * 
	 * @param appID 应用id
	 * @param appKey  应用key
	 * @param sbParams 应用参数
	 * @return String 签名值（未进行md5处理）
	 */
	public String Sign(String appID, String appKey, String sbParams) {

		// Concatenates with no separators: appID 100, key k and params t give 100kt. login_check
		// compares the MD5 of this string with the token.
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append(appID).append(appKey).append(sbParams);
		String unSignValue = localStringBuilder.toString();
		return unSignValue;
	}

	public String Sign_Login_Callback(String appID, String appKey,
			String sbParams, String userName, long userId) {

		StringBuilder localStringBuilder = new StringBuilder();
		// Same as Sign with the user name and the decimal user id appended; AccountCallback hashes
		// the result.
		localStringBuilder.append(appID).append(appKey).append(sbParams).append(userName).append(userId);
		String unSignValue = localStringBuilder.toString();
		return unSignValue;
	}
	
	public String Sign_Login_Callback_Ex(String appID, String appKey,
			String sbParams, String token) {

		StringBuilder localStringBuilder = new StringBuilder();
		// Same as Sign with the active token appended; ExTokenTask hashes the result.
		localStringBuilder.append(appID).append(appKey).append(sbParams)
		.append(token);
		String unSignValue = localStringBuilder.toString();
		return unSignValue;
	}

	@Override
	public void init(Activity paramActivity , String appId, int sdkType) {

		// Set before the checks below, so the later entry points pass their initialization check
		// even when init returns early.
		initialized = true;

		MyApplication.getInstance().mAppID =appId;

		if (TextUtils.isEmpty(appId)) {
			DebugLog.info("appID不能为空");
			return;
		}

		// Only values above 1 are rejected here. 0 enables the debug flags, and any other accepted
		// value, including a negative one, disables them.
		if (sdkType >1) {
			DebugLog.info("sdkType只能为0或者1");
			return;
		}
		
		/** 终端上报应用信息 */
		TerminalStatsReporter reporter = new TerminalStatsReporter();
		// Terminal reporting, ACID reporting and tracker setup run only after both checks pass.
		reporter.reportTerminal(paramActivity, "");
		/** 统计ACID */
		AcidManager mgr=AcidManager.getInstance();
		mgr.reportAcid(paramActivity, appId);

		AcidManager.getInstance();
		Tracker.init(paramActivity,appId, AcidManager.getAcid(paramActivity));

		if (sdkType == 0) {
			DebugFlags.enabled = true;
		}else{
			DebugFlags.enabled = false;
		}
	}

	@Override
	public void loginUI(Activity activity, String appId, String timeStamp, String token,
			ILoginCallback callback, boolean hasLayout, boolean showLoginList) 
	{
		
		// Without init the call is dropped and the callback is never invoked.
		if (!initialized) {
			DebugLog.info("init函数没有调用，请检查");
			return;
		}

		this.activity = activity;

		/** 初始化百度离线统计类 */	
		PartnerEventReporter.enableReporting();
		// Event 2601 with "0" marks the start of a loginUI flow; the later callbacks record its
		// outcome under the same id.
		PartnerEventReporter.getInstance(activity).recordEvent(2601, "0");

		// Arguments are passed in this order: appId, timeStamp as payInfo, token as signValue,
		// then hasLayout and showLoginList.
		login_check(activity,appId,timeStamp, token, new LoginCheckCallback(this,activity,appId,timeStamp,token,callback,hasLayout,showLoginList));
	}   
	
	@Override
	public void loginUIEx(Activity activity, String appId, String timeStamp, String token,
			ILoginCallbackEx callback, boolean hasLayout, boolean showLoginList) 
	{
		
		if (!initialized) {
			DebugLog.info("init函数没有调用，请检查");
			return;
		}

		this.activity = activity;

		/** 初始化百度离线统计类 */	
		PartnerEventReporter.enableReporting();
		// loginUIEx uses event id 2602 throughout, which keeps its reports apart from loginUI's
		// 2601.
		PartnerEventReporter.getInstance(activity).recordEvent(2602, "0");

		login_check(activity,appId,timeStamp, token, new ExLoginCheckCallback(this,activity,appId,timeStamp,token,callback,hasLayout,showLoginList));
	}   

	public void login_check(Activity activity, String paramString1,
			String paramString2, String paramString3, ICheckAppCallback paramIppAppCheckCallback) 
	{

		// Local check: decrypt the stored app key and compare MD5(appId + key + timeStamp) with
		// the token, ignoring case. A match calls onCheckFinish synchronously on the caller's
		// thread.
		SharedPreferences localSharedPreferences = activity.getSharedPreferences("baidu_pay_app_file",
				Context.MODE_PRIVATE);

		String str1 = localSharedPreferences.getString("baidu_pay_app_k", "");

		if (!TextUtils.isEmpty(str1)) {

			String str2 = DesProxy.decryptTranceParam(
					str1,
					"YOUR_DES_KEY");

			if (!TextUtils.isEmpty(str2)) {

				String str3 = this.Sign(paramString1, str2, paramString2);

				if (MD5(str3).equalsIgnoreCase(paramString3)) {
					DebugLog.info("app 本地校验通过");
					paramIppAppCheckCallback
					.onCheckFinish(ICheckAppCallback.CHECK_SUCCESS);
					return;

				}
			}  
		} 
		// Reached when the key is absent, decrypts to empty or the hashes differ. The server then
		// checks appId, timeStamp and token, and RemoteAppCheckTask stores the returned key so a
		// later check can pass locally.
		DebugLog.info("app 本地校验不通过");
		
		SignedRequest localSignedRequest = new SignedRequest();
		localSignedRequest.setAppId(paramString1);
		localSignedRequest.setTimeStamp(paramString2);
		localSignedRequest.setSign(paramString3);
		PayManager.getInstance().sendRequest(
				activity,
				localSignedRequest,
				paramString3,
				new RemoteAppCheckTask(
						this,
						activity , "正在验证身份信息，请稍候...",
						activity,
						paramIppAppCheckCallback));

	}

	@Override
	public void startpay(Activity paramActivity, boolean bulid, String sbParams
			, Handler handler, IPayResultCallback iPayResultCallback) {
		// Stored before the init check, so it is kept even when the call returns early.
		this.resultCallback = iPayResultCallback;

		if (!initialized) {
			DebugLog.info("init函数没有调用，请检查");
			return;
		}

		payDelegate = new PayFlow();
		payDelegate.activity = paramActivity;

		DebugLog.logIfEnabled("PayProxy",
				"startpay()", "Service URL = http://payservice.example:5988/");
		if (resultCallback != null) {

			Map<String, String> mData = new HashMap<String, String>();

			// Splits name=value pairs on & and =, so a=1&b=2 gives {a=1, b=2}. A piece that does
			// not split into exactly two parts is skipped, such as a=b=c or a=. A later duplicate
			// name overwrites an earlier one, and null or blank input gives an empty map.
			if (sbParams == null || "".equals(sbParams.trim())) {
			} else {
				String sData[] = sbParams.split("&");
				for (String x : sData) {
					if (x == "" || x == null)
						continue;
					String sSData[] = x.split("=");
					if (sSData.length == 2) {
						mData.put(sSData[0], sSData[1]);
					}
				}
			}

			// This object is passed as PayFlow's result callback, so the result arrives in
			// onPayResult.
			payDelegate.startPay(paramActivity, mData, this);
		} else {

			DebugLog.logIfEnabled("PayProxy", "onCreate()", "Frequent operation");
			// With no app callback the activity is finished and no payment is started.
			paramActivity.finish();
			if (resultCallback != null) {
				resultCallback.onPayResult(-1, "", "");
			}
			resultCallback = null;
		}
	}

	@Override
	public void userCenter(Activity paramActivity) {

		/** 初始化百度离线统计类 */
		PartnerEventReporter.enableReporting();
		PartnerEventReporter.getInstance(paramActivity).recordEvent(2401, ToolUtils.getNetworkType(paramActivity) + "_" +
				ToolUtils.getOperatorName(paramActivity));
	}


	@Override
	public void onPayResult(int resultCode, String data, String sign) {
		DebugLog.logIfEnabled("PayProxyActivity",
				"onActivityResult()", "");
		// Only PAY_SUCCESS passes data and sign on; every other code, including cancel and
		// handling, is forwarded with empty strings.
		if ( resultCode==PayResult.PAY_SUCCESS ) {
			DebugLog.logIfEnabled("PayProxy",
					"onActivityResult()", "signValue = " + data);
			DebugLog.logIfEnabled("PayProxy",
					"onActivityResult()", "resultInfo = " + sign);
			DebugLog.logIfEnabled("PayProxy",
					"onActivityResult()", "Result = 1001");
			if ( resultCallback != null ) {
				resultCallback.onPayResult(resultCode, data, sign);
			}
			// Because the callback is cleared after delivery, a second result for the same payment
			// is logged but not forwarded.
			resultCallback = null;
		} else {
			DebugLog.logIfEnabled("PayProxy",
					"onActivityResult()", "Result = " + resultCode);
			if ( resultCallback != null ) {
				resultCallback.onPayResult(resultCode, "", "");
			}
			resultCallback = null;
		}
	}


	@Override
	public void onActivityResult(int paramInt1, int paramInt2,
			Intent arg3) {
		// Forwarded only when the entry type is 1 and a payment has been started.
		switch (SDKApi.mEntryType) {
		case 1:
			if (payDelegate != null) {
				payDelegate.onActivityResult2(paramInt1);
			}
			break;


		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		if (payDelegate != null) {
			DebugLog.logIfEnabled("PayActivity", "onConfigurationChanged()", "");
			DebugLog.logIfEnabled("PayActivity", "onConfigurationChanged()", "");
		}
	}

	@Override
	public Dialog onCreateDialog(int paramInt) {
		// Returns null when no payment has been started.
		if (payDelegate != null) {
			return payDelegate.createDialog(paramInt);
		} else {
			return null;
		}
	}

	@Override
	public void onDestroy() {

		switch (SDKApi.mEntryType) {
		case 1:
			if (payDelegate != null) {
				payDelegate.cleanup();
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void onHandler(Message paramMessage) {
		// Messages are not forwarded to the pay flow.
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent arg2) {
		boolean bool1 = false;

		// Returns false (key not handled) unless the entry type is 1 and PayFlow consumes the key.
		switch (SDKApi.mEntryType) {
		case 1:
			if (payDelegate != null) {
				bool1 = payDelegate.onKeyDown(paramInt, arg2);
			}
			break;

		default:
			break;
		}

		return bool1;
	}

	@Override
	public void onPause() {
		// This and the remaining lifecycle hooks only log, and only while a payment exists.
		if (payDelegate != null) {
			DebugLog.logIfEnabled("PayActivity", "onPause()", "");
		}
	}

	@Override
	public void onRestart() {
		if (payDelegate != null) {
			DebugLog.logIfEnabled("PayActivity", "onRestart()", "");
		}
	}

	@Override
	public void onResume() {
		if (payDelegate != null) {
			DebugLog.logIfEnabled("PayActivity", "onResume()", "");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle paramBundle) {
		if (payDelegate != null) {
			DebugLog.logIfEnabled("PayActivity", "onSaveInstanceState()", "");
		}
	}

	@Override
	public void onStart() {
		if (payDelegate != null) {
			DebugLog.logIfEnabled("PayActivity", "onStart()", "");
		}
	}

	@Override
	public void onStop() {
		if (payDelegate != null) {
			DebugLog.logIfEnabled("PPayActivity", "onStop()", "");
		}
	}
}
