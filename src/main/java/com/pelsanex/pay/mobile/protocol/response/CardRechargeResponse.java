package com.pelsanex.pay.mobile.protocol.response;

import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.response.ResponseException;

import org.json.JSONException;

/**
 * Reply to the recharge-card order (CardRechargeRequest, 533): the transaction to query.
 */
public final class CardRechargeResponse extends BaseResponse2 {
	public String transId;

	public CardRechargeResponse() {
		commandId = 0x8215;
	}

	@Override
	protected final void parseBody(String s) throws JSONException, ResponseException {
		super.parseBody(s);
		if (retCode == 0 && body != null) {
			transId = body.optString("TransID", null);
		}
	}
}
