/*
 * Finishes the loginUI flow once the account login reports back. On success it decrypts the stored
 * app key, signs the login, records the user in the MyApplication singleton and passes the
 * signature to the app's ILoginCallback. The stored key is written by the app check, so this
 * callback only succeeds after that check has saved a key. Every path records event 2601 and
 * flushes the reporter before the app's callback runs.
 */
package com.pelsanex.plat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelsanex.mpay.ifmgr.IAccountCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.report.PartnerEventReporter;

final class AccountCallback  implements  IAccountCallback
{

	/**
	 * Owning check callback. It supplies the activity, app id, PayProxy, the app's ILoginCallback,
	 * and payInfo, which holds the timeStamp given to loginUI.
	 */
	final LoginCheckCallback outer ;

	AccountCallback(LoginCheckCallback outer)
	{
		this.outer=outer;
	}

	@Override
	public final void onCallBack(int retCode, String userName, long userId)
	{
		// 登录成功
		if  (retCode == 34950) 
		{
			Activity  activity = outer.activity;		
			SharedPreferences prefs = activity.getSharedPreferences("baidu_pay_app_file", Context.MODE_PRIVATE);

			String  encryptedAppKey = prefs.getString("baidu_pay_app_k", "");

			// Success also needs a stored key that is non-empty and decrypts to a non-empty value.
			// Otherwise control falls through to the failure report below.
			if (!TextUtils.isEmpty(encryptedAppKey)) {

				String  appKey = DesProxy.decryptTranceParam(encryptedAppKey,"YOUR_DES_KEY");

				if (!TextUtils.isEmpty(appKey)) {

					// The signature is MD5 of appId + appKey + payInfo + userName + userId as a
					// decimal number. For example, 7, k, t, u and 5 hash the string 7ktu5.
					String unsignedValue = outer.proxy.Sign_Login_Callback(outer.appId,appKey,outer.payInfo, userName, userId);
					String  sign = PayProxy.MD5(unsignedValue);
					DebugLog.logDebug("登录成功,计算签名值，返回应用");

					MyApplication app = MyApplication.getInstance();
					app.mUID = (""+userId);
					app.mUserName = userName;
					PartnerEventReporter.getInstance(outer.activity).recordEvent(2601, "1");
					PartnerEventReporter.getInstance(outer.activity).setWaresId("00000000000000");
					PartnerEventReporter.getInstance(outer.activity).setTransSeq(MyApplication.getInstance().WaresId);
					PartnerEventReporter.getInstance(outer.activity).flush();
					outer.loginCallback.onCallBack( 34950,userName, userId, sign);
					
					// Returning here skips the failure report that follows.
					return;
				}

			}	
		}  
		// Reached when retCode is not 34950 or the key is missing or empty. It records failure "2"
		// and reports 2183 with an empty name, a zero user id and an empty signature.
		PartnerEventReporter.getInstance(outer.activity).recordEvent(2601, "2");
		PartnerEventReporter.getInstance(outer.activity).setWaresId("00000000000000");
		PartnerEventReporter.getInstance(outer.activity).setTransSeq(MyApplication.getInstance().WaresId);
		PartnerEventReporter.getInstance(outer.activity).flush();

		DebugLog.logDebug("登录失败，返回应用");
		outer.loginCallback.onCallBack(2183, "", 0L, "");
	}
}
