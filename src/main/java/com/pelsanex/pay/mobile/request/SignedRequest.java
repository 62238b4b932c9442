/*
 * Asks for a merchant signature under command 0x402, sending the app ID, the timestamp and an
 * optional sign value.
 */
package com.pelsanex.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求商户签名串报文类。<br/>
 * 
 * 
 * 
 */
public final class SignedRequest extends BaseRequest {

	/**
	 * 应用ID
	 */
	public String appId;

	/**
	 * 时间戳
	 */
	public String timeStamp;

	/**
	 * 签名
	 */
	private String sign;

	/**
	 * 构造函数，设置命令ID1026。<br/>
	 */
	public SignedRequest() {
		super();
		commandId = 0x402;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (!TextUtils.isEmpty(appId)) {
			json.put("AppID", appId);
		}
		if (!TextUtils.isEmpty(timeStamp)) {
			json.put("TimeStamp", timeStamp);
		}

		// sign is private and reachable only through setSign, while appId and timeStamp are also
		// public. Any of the three is dropped from the body when null or empty.
		if (!TextUtils.isEmpty(sign)) {
			json.put("Sign", sign);
		}
		return json;
	}

	public void setAppId(String pAppId) {
		appId = pAppId;
	}

	public void setTimeStamp(String pTimeStamp) {
		timeStamp = pTimeStamp;
	}

	public void setSign(String pSign) {
		sign = pSign;
	}

}
