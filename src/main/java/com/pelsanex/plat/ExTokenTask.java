/*
 * Receives the server's answer to the LoginRequest sent by ExAccountCallback and ends the
 * loginUIEx flow. On success it signs MD5(appId + app key + timeStamp + activeToken) and passes
 * the active token, not the user name, to the app's ILoginCallbackEx. On a null response or a
 * non-zero retCode it reports 2183. The flow's shared state is reached through outer.outer, the
 * ExLoginCheckCallback.
 */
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
	/**
	 * Decrypted app key from the stored preference, used only as the key part of the signature.
	 */
	String _id;

	ExTokenTask(ExAccountCallback outer, String id,long userId, String name)
	{
		this.outer = outer;
		_id =id;
		uid = userId;
		userName = name;
	}


	@Override
	public final void dismissDialog()
	{
		super.dismissDialog();

	}


	@Override
	public final void onResult(BaseResponse2 response)
	{
		// Base-class handling runs before the result is inspected.
		super.onResult(response);
		if ((response == null) || (response.retCode != 0)){

			PartnerEventReporter.getInstance(outer.outer.activity).recordEvent(2602, "2");
			PartnerEventReporter.getInstance(outer.outer.activity).setWaresId("00000000000000");
			PartnerEventReporter.getInstance(outer.outer.activity).setTransSeq(MyApplication.getInstance().WaresId);
			PartnerEventReporter.getInstance(outer.outer.activity).flush();

			DebugLog.logDebug("获取令牌失败");
			outer.outer.loginCallback.onCallBack(2183, "", "");
			return;
		}

		// A zero retCode is taken to carry a TokenResponse; the cast fails for any other response
		// type.
		TokenResponse tokenResponse = (TokenResponse)response;
		String signValue = PayProxy.MD5(outer.outer.proxy.Sign_Login_Callback_Ex(
				outer.outer.appId, _id, outer.outer.payInfo, tokenResponse.activeToken));

		// The token itself is kept out of the log.
		DebugLog.logDebug("获取令牌:" + "ActiveToken:***");

		MyApplication app = MyApplication.getInstance();
		// The uid and user name are stored again, matching what ExAccountCallback wrote before
		// sending the request.
		app.mUID = (""+uid);
		app.mUserName = userName;

		PartnerEventReporter.getInstance(outer.outer.activity).recordEvent(2602, "1");
		PartnerEventReporter.getInstance(outer.outer.activity).setWaresId("00000000000000");
		PartnerEventReporter.getInstance(outer.outer.activity).setTransSeq(MyApplication.getInstance().WaresId);
		PartnerEventReporter.getInstance(outer.outer.activity).flush();

		outer.outer.loginCallback.onCallBack(34950, tokenResponse.activeToken, signValue);
	}
}
