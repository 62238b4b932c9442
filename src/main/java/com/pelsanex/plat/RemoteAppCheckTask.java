/*
 * Handles the server's reply to the app check sent by PayProxy.login_check. A zero retCode with a
 * non-empty app key stores the key in shared preferences and reports CHECK_SUCCESS. Every other
 * reply reports CHECK_FAILED. The stored value is what login_check and the account callbacks later
 * decrypt, so one successful remote check lets later checks pass locally.
 */
package com.pelsanex.plat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.LoadingResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.protocol.response.AppCheckResponse;
import com.pelsanex.pay.mobile.response.BaseResponse2;

final class RemoteAppCheckTask
extends LoadingResultCallback
{
Activity activity;
ICheckAppCallback callback;
PayProxy proxy;

RemoteAppCheckTask(PayProxy paramPayProxy ,Activity paramActivity, String paramString, Activity targetActivity, ICheckAppCallback paramICheckAppCallback)
{
// The first activity and the progress message go to the base class; the second activity is the one
// used for preferences.
super(paramActivity,paramString);
this.proxy = paramPayProxy;
this.activity = targetActivity;
this.callback = paramICheckAppCallback;

}



@Override
public final void dismissDialog()
{
super.dismissDialog();
}
  
@Override
public final void onResult(BaseResponse2 paramBaseResponse2)
{
	super.onResult(paramBaseResponse2);
	if ((paramBaseResponse2 != null) && (paramBaseResponse2.retCode == 0)) 
	{
		// A zero retCode is taken to carry an AppCheckResponse; any other response type fails the
		// cast.
		AppCheckResponse localAppCheckResponse = (AppCheckResponse)paramBaseResponse2;
		if (!TextUtils.isEmpty(localAppCheckResponse.getAppKey())) {
			
			DebugLog.logDebug("app 远程校验通过 ");
			if (!TextUtils.isEmpty(localAppCheckResponse.getAppKey())) {
				
				SharedPreferences.Editor localEditor = activity.getSharedPreferences(
						"baidu_pay_app_file", Context.MODE_PRIVATE).edit();
				localEditor.putString("baidu_pay_app_k",
						localAppCheckResponse.getAppKey());
				// commit writes synchronously, so the key is saved before onCheckFinish starts the
				// account login that reads it.
				localEditor.commit();
				callback.onCheckFinish(ICheckAppCallback.CHECK_SUCCESS);
				return;
			} 
		}
			
	}

	DebugLog.logDebug("app远程校验失败 ");
	callback.onCheckFinish(ICheckAppCallback.CHECK_FAILED);
	return;
}



}
