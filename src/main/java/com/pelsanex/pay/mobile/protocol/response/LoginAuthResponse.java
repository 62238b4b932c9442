/*
 * Holds the login-auth reply, tagged with command id 32775, and fills its public fields from the
 * JSON body when the result code is 0.
 */
package com.pelsanex.pay.mobile.protocol.response;

import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.response.ResponseException;

import org.json.JSONException;

public final class LoginAuthResponse extends BaseResponse2 {
	public int balance;
	public String channelInfo;
	public int ifActive;
	public int ifGetMsisdn;
	public String loginName;
	public int needUpdateDc;
	public String userDc;
	public String userName;
	public int userType;

	public LoginAuthResponse() {
		commandId = 32775;
	}

	@Override
	public final void parseBody(String s) throws JSONException,
			ResponseException {
		// The base parse must run first, since retCode and body are read below.
		super.parseBody(s);
		// A nonzero retCode leaves every field at its default, 0 or null, without throwing. On
		// success an absent or JSON-null key also keeps the default, while a non-numeric value for
		// an int field makes getInt throw JSONException.
		if (retCode == 0) {
			if (body == null)
				throw new ResponseException("body is null");
			if (!body.isNull("UserType"))
				userType = body.getInt("UserType");
			if (!body.isNull("NeedUpdateDc"))
				needUpdateDc = body.getInt("NeedUpdateDc");
			if (!body.isNull("IfGetMsisdn"))
				ifGetMsisdn = body.getInt("IfGetMsisdn");
			if (!body.isNull("UserDC"))
				userDc = body.getString("UserDC");
			if (!body.isNull("ChannelInfo"))
				channelInfo = body.getString("ChannelInfo");
			if (!body.isNull("IfActive"))
				ifActive = body.getInt("IfActive");
			if (!body.isNull("LoginName"))
				loginName = body.getString("LoginName");
			if (!body.isNull("Balance"))
				balance = body.getInt("Balance");

			if (!body.isNull("UserName"))
				userName = body.getString("UserName");

		}
	}

	@Override
	public final String toString() {
		// The fields are appended to the builder inherited from BaseResponse2 after the base
		// toString runs; the base call's return value is not used.
		super.toString();
		return builder.append(" UserType:" + userType)
				.append(" UserDC:" + userDc)
				.append(" NeedUpdateDc:" + needUpdateDc)
				.append(" IfGetMsisdn:" + ifGetMsisdn)
				.append(" ChannelInfo:" + channelInfo)
				.append(" IfActive:" + ifActive)
				.append(" LoginName:" + loginName)
				.append(" Balance:" + balance).toString();
	}
}
