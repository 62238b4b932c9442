package com.pelsanex.plat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelsanex.mpay.ifmgr.IAccountCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.net.PayManager;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.pay.mobile.request.LoginRequest;
import com.pelsanex.report.PartnerEventReporter;

final class ExAccountCallback  implements IAccountCallback     
{
	final ExLoginCheckCallback outer;

	ExAccountCallback(ExLoginCheckCallback paramd)
	{
		this.outer = paramd;
	}

	@Override
	public final void onCallBack(int paramInt, String userName, long paramLong)
	{
		// 登录成功
		if  (paramInt == 34950) 
		{
			Activity activity = outer.activity;
			SharedPreferences localSharedPreferences = activity.getSharedPreferences("baidu_pay_app_file", Context.MODE_PRIVATE);

			String str1 = localSharedPreferences.getString("baidu_pay_app_k", "");

			if (!TextUtils.isEmpty(str1)) {

				String id = DesProxy.decryptTranceParam(str1,"YOUR_DES_KEY");

				if (!TextUtils.isEmpty(id)) {

					DebugLog.logDebug("登录成功,计算签名值，返回应用");
					
					MyApplication localBaofubao = MyApplication.getInstance();
					localBaofubao.mUID = (""+paramLong);
					localBaofubao.mUserName = userName;

					PayManager localPayManager = new PayManager();
					LoginRequest localLoginRequest = new LoginRequest();
					localLoginRequest.accessToken = MyApplication.getInstance().mAccessToken;
					localLoginRequest.userId = (""+paramLong);
					localLoginRequest.loginName = userName;

					localPayManager.sendRequest(outer.activity, localLoginRequest,
							new ExTokenTask(this, id,paramLong,userName));

					return ;
				}
			}	
		}

		PartnerEventReporter.getInstance(outer.activity).recordEvent(2602, "3");
		PartnerEventReporter.getInstance(outer.activity).setWaresId("00000000000000");
		PartnerEventReporter.getInstance(outer.activity).setTransSeq(MyApplication.getInstance().WaresId);
		PartnerEventReporter.getInstance(outer.activity).flush();

		DebugLog.logDebug("登录失败，返回应用");
		outer.loginCallback.onCallBack(2183, "", "");
	}
}
