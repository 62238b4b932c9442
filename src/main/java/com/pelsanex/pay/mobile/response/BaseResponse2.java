package com.pelsanex.pay.mobile.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of the pay gate: the header (CommandID, RetCode, ErrorMsg, TokenID) and its Body. Each reply type
 * reads its own Body keys in parseBody.
 */
public class BaseResponse2 {
	public int commandId;
	public int retCode;
	/** The header's RetCode, as the HTTP layer reads it. */
	public int code;
	public String errorMessage;
	protected JSONObject body;
	private String tokenId;
	protected StringBuilder builder = new StringBuilder();

	public int getCommandId() {
		return commandId;
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	/** The header's RetCode: 0 is success. */
	public int getResultCode() {
		return retCode;
	}

	public void setResultCode(int resultCode) {
		retCode = resultCode;
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/** Reads the reply; a reply that cannot be read leaves RetCode -1. */
	public void parse(String json) {
		try {
			parseBody(json);
		} catch (Exception e) {
			retCode = -1;
			errorMessage = e.toString();
		}
	}

	protected void parseBody(String s) throws JSONException, ResponseException {
		if (s == null) {
			throw new ResponseException("response is null");
		}
		JSONObject json = new JSONObject(s);
		retCode = json.optInt("RetCode", -1);
		code = retCode;
		errorMessage = json.optString("ErrorMsg", null);
		tokenId = json.optString("TokenID", null);
		body = json.optJSONObject("Body");
	}

	@Override
	public String toString() {
		return builder.append("CommandID:" + commandId).append(" RetCode:" + retCode)
				.append(" ErrorMsg:" + errorMessage).toString();
	}
}
