package com.pelsanex.pay.mobile.protocol.response;

import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.response.ResponseException;

import org.json.JSONException;

/**
 * Reply to the begin-session request (ParamListRequest, 1): the session's token (header TokenID), the
 * player's user id, the config version, and a next step when the gate sends the client elsewhere.
 */
public final class BeginSessionResponse extends BaseResponse2 {
	private String nextUrl;
	private String userId;
	private String cfgVersion;
	private int nextAction;

	public BeginSessionResponse() {
		commandId = 0x8001;
	}

	@Override
	protected final void parseBody(String s) throws JSONException, ResponseException {
		super.parseBody(s);
		if (retCode == 0 && body != null) {
			nextUrl = body.optString("NextUrl", null);
			userId = body.optString("UserID", null);
			cfgVersion = body.optString("CfgVersion", null);
			nextAction = body.optInt("NextAction");
		}
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public String getUserId() {
		return userId;
	}

	public String getCfgVersion() {
		return cfgVersion;
	}

	public int getNextAction() {
		return nextAction;
	}
}
