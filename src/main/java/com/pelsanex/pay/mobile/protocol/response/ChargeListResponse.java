package com.pelsanex.pay.mobile.protocol.response;

import com.pelsanex.pay.mobile.response.BaseResponse2;

/**
 * Reply to the charge-list request (ImsiRequest, 550), kept in plat.MyApplication. The recharge
 * page reads its list.
 */
public class ChargeListResponse extends BaseResponse2 {
	public ChargeListResponse() {
		commandId = 0x8226;
	}
}
