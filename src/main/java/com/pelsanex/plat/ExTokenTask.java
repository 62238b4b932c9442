package com.pelsanex.plat;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.LoadingResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.protocol.response.TokenResponse;
import com.pelsanex.report.PartnerEventReporter;

final class ExTokenTask extends LoadingResultCallback
{     
	final ExAccountCallback outer;
	long uid;
	String userName;
	String _id;

	ExTokenTask(ExAccountCallback paramExAccountCallback, String paramString,long paramLong, String paramString1)
	{
		this.outer = paramExAccountCallback;
		_id =paramString;
		uid = paramLong;
		userName = paramString1;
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
		if ((paramBaseResponse2 == null) || (paramBaseResponse2.retCode != 0)){

			PartnerEventReporter.getInstance(outer.outer.activity).recordEvent(2602, "2");
			PartnerEventReporter.getInstance(outer.outer.activity).setWaresId("00000000000000");
			PartnerEventReporter.getInstance(outer.outer.activity).setTransSeq(MyApplication.getInstance().WaresId);
			PartnerEventReporter.getInstance(outer.outer.activity).flush();

			DebugLog.logDebug("获取令牌失败");
			outer.outer.loginCallback.onCallBack(2183, "", "");
			return;
		}

		TokenResponse localTokenResponse = (TokenResponse)paramBaseResponse2;
		String signValue = PayProxy.MD5(outer.outer.proxy.Sign_Login_Callback_Ex(
				outer.outer.appId, _id, outer.outer.payInfo, localTokenResponse.activeToken));

		DebugLog.logDebug("获取令牌:" + "ActiveToken:***");

		MyApplication localBaofubao = MyApplication.getInstance();
		localBaofubao.mUID = (""+uid);
		localBaofubao.mUserName = userName;

		PartnerEventReporter.getInstance(outer.outer.activity).recordEvent(2602, "1");
		PartnerEventReporter.getInstance(outer.outer.activity).setWaresId("00000000000000");
		PartnerEventReporter.getInstance(outer.outer.activity).setTransSeq(MyApplication.getInstance().WaresId);
		PartnerEventReporter.getInstance(outer.outer.activity).flush();

		outer.outer.loginCallback.onCallBack(34950, localTokenResponse.activeToken, signValue);
	}
}
