package com.pelsanex.pay.mobile.protocol.response;

import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.response.ResponseException;

import org.json.JSONException;

/**
 * Reply to the pay result query (PayQueryRequest, 520).
 */
public final class QueryPayResultResponse extends BaseResponse2 {
	/** 0 not settled yet, 1 paid, else failed. */
	public int result;
	public int amount;
	private String resultMessage;
	public QueryPayResultResponse() {
		commandId = 0x8208;
	}

	@Override
	protected final void parseBody(String s) throws JSONException, ResponseException {
		super.parseBody(s);
		if (retCode == 0 && body != null) {
			result = body.optInt("Result");
			amount = body.optInt("Amount");
			resultMessage = body.optString("ResultMsg", null);
		}
	}

	public String getResultMessage() {
		return resultMessage;
	}
}
