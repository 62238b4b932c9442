/*
 * Login-authentication request under command 0x07. Setters fill the private fields, and toJson
 * adds each one only when it has been set.
 */
package com.pelsanex.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送登陆验证报文类。<br/>
 * 
 * 
 * 
 */
public final class LoginAuthRequest extends BaseRequest {
	
	/**
     * 登陆类型
     */
	private Integer authType;
	
	/**
     * 登录名称
     */
	private String authName;
	
	/**
     * 登录密码
     */
	private String password;
	
	/**
     * 用户name
     */
	private String userName;

	public LoginAuthRequest() {
		super();
		commandId = 0x07;
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// authType is an Integer rather than an int, so null means "not set" and leaves AuthType
		// out. setAuthType boxes any int, including 0, so once it is called the key is always
		// sent.
		if (authType != null) {
			json.put("AuthType", authType);
		}
		if (!TextUtils.isEmpty(authName)) {
			json.put("AuthName", authName);
		}
		if (!TextUtils.isEmpty(password)) {
			json.put("Password", password);
		}
		if (!TextUtils.isEmpty(userName)) {
			json.put("UserName", userName);
		}
		return json;
	}
	
	public void setUserName(String pUserName) {
		userName = pUserName;
	}

	public void setAuthType(int pAuthType) {
		authType = pAuthType;
	}
	
	public void setAuthName(String pAuthName) {
		authName = pAuthName;
	}
	
}
