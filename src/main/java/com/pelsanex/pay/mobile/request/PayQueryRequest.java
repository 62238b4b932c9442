/*
 * Queries a payment by its PayTransID under command 0x208.
 */
package com.pelsanex.pay.mobile.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付查询请求报文类。<br/>
 * 
 * 
 * 
 */
public final class PayQueryRequest extends BaseRequest {
	
	/**
     * 充值号
     */
	public String payTransId;
	
	/**
     * 构造函数，设置命令ID520。<br/>
     */
	public PayQueryRequest() {
		super();
		commandId = 0x208;
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// The value is put with no empty check. org.json removes the key when the value is null,
		// so an unset payTransId gives an empty body, while "" is sent as is.
		json.put("PayTransID", payTransId);
		return json;
	}
	
}
