/*
 * Carries the loginUIEx arguments until the app check finishes. It then either starts the account
 * login with an ExAccountCallback or reports failure to the app's ILoginCallbackEx.
 * PayProxy.login_check calls onCheckFinish either directly after a local signature match or later
 * from RemoteAppCheckTask.
 */
package com.pelsanex.plat;

import android.app.Activity;
import android.widget.Toast;

import com.pelsanex.mpay.ifmgr.ILoginCallbackEx;
import com.pelsanex.openid.AccountManager;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.report.PartnerEventReporter;

final class ExLoginCheckCallback implements ICheckAppCallback
{
	final Activity activity;
	final String appId;
	final boolean autoLogin;
	final boolean forceRefresh;
	final ILoginCallbackEx loginCallback;
	final PayProxy proxy ;
	/**
	 * Holds the timeStamp passed to loginUIEx; it is the parameter part of every signature in this
	 * flow.
	 */
	final String payInfo;
	/**
	 * Holds the token passed to loginUIEx, forwarded unchanged to login4App.
	 */
	final String signValue;

	ExLoginCheckCallback(PayProxy proxy, Activity paramActivity, String paramString1,
			String paramString2, String paramString3,
			ILoginCallbackEx paramILoginCallbackEx, boolean paramBoolean1,
			boolean paramBoolean2) 
	{

		this.proxy = proxy;
		this.activity = paramActivity;
		this.appId = paramString1;
		this.payInfo = paramString2;
		this.signValue = paramString3;
		this.loginCallback = paramILoginCallbackEx;
		this.autoLogin = paramBoolean1;
		this.forceRefresh = paramBoolean2;
	}



	@Override
	public final void onCheckFinish(int paramInt) 
	{
		// Any value other than CHECK_SUCCESS counts as failure; RemoteAppCheckTask passes
		// CHECK_FAILED.
		if (paramInt ==ICheckAppCallback.CHECK_SUCCESS)
		{
			new AccountManager().login4App(this.activity, this.appId, this.payInfo, this.signValue, new ExAccountCallback(this), autoLogin ,forceRefresh);
		} else {

			// Records event 2602 with "4", shows a short toast, then reports 2183 with empty
			// strings.
			PartnerEventReporter.getInstance(activity).recordEvent(2602, "4");
			PartnerEventReporter.getInstance(activity).setWaresId("00000000000000");
			PartnerEventReporter.getInstance(activity).setTransSeq(MyApplication.getInstance().WaresId);
			PartnerEventReporter.getInstance(activity).flush();

			DebugLog.logDebug("应用验证失败!");
			Toast.makeText(this.activity, "应用验证失败",
					Toast.LENGTH_SHORT).show();
			this.loginCallback.onCallBack(2183, "", "");
			return;
		}


	}

}
