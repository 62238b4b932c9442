package com.pelsanex.pay.mobile.protocol.response;

import com.pelsanex.pay.mobile.response.BaseResponse2;

/**
 * Reply to the ping that ends a session (PingRequest, 2); nothing is read from it.
 */
public final class PingResponse extends BaseResponse2 {
	public PingResponse() {
		commandId = 0x8002;
	}
}
