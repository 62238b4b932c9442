package com.pelsanex.pay.mobile.protocol.response;

import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.response.ResponseException;

import org.json.JSONException;

/**
 * Reply to an order for an outside channel (RefundRequest, 547): the transaction, and what the
 * channel's plug-in takes: the wallet's order id, or the UnionPay plug-in's order and XML.
 */
public final class RefundResponse extends BaseResponse2 {
	public String transId;
	public String ebPayTransId;
	public String orderId;
	public String xml;

	public RefundResponse() {
		commandId = 0x8223;
	}

	@Override
	protected final void parseBody(String s) throws JSONException, ResponseException {
		super.parseBody(s);
		if (retCode == 0 && body != null) {
			transId = body.optString("TransID", null);
			ebPayTransId = body.optString("EbPayTransID", null);
			orderId = body.optString("OrderID", null);
			xml = body.optString("Xml", null);
		}
	}
}
