package com.pelsanex.pay.mobile.protocol.response;

import com.pelsanex.pay.mobile.response.BaseResponse2;

/**
 * Reply to the settlement (SettlementRequest, 513): RetCode 0 paid, 106 balance short.
 */
public final class QueryMessageResponse extends BaseResponse2 {
	public QueryMessageResponse() {
		commandId = 0x8201;
	}
}
