package com.pelsanex.pay.mobile.protocol.response;

import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.response.ResponseException;

import org.json.JSONException;

/**
 * Reply to the app check (SignedRequest, 1026): the app's key, in the encrypted form it is kept in.
 */
public final class AppCheckResponse extends BaseResponse2 {
	private String appKey;

	public AppCheckResponse() {
		commandId = 0x8000 | 0x402;
	}

	public String getAppKey() {
		return appKey;
	}

	@Override
	protected final void parseBody(String s) throws JSONException, ResponseException {
		super.parseBody(s);
		if (retCode == 0 && body != null && !body.isNull("AppKey")) {
			appKey = body.getString("AppKey");
		}
	}
}
