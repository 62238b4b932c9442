package com.pelsanex.pay.mobile.protocol.response;

import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.response.ResponseException;

import org.json.JSONException;

/**
 * Reply to the login (LoginRequest, 1028): the active token of the signed-in user.
 */
public final class TokenResponse extends BaseResponse2 {
	public String activeToken;

	public TokenResponse() {
		commandId = 0x8000 | 0x404;
	}

	@Override
	protected final void parseBody(String s) throws JSONException, ResponseException {
		super.parseBody(s);
		if (retCode == 0 && body != null && !body.isNull("ActiveToken")) {
			activeToken = body.getString("ActiveToken");
		}
	}
}
