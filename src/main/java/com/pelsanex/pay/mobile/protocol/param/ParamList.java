package com.pelsanex.pay.mobile.protocol.param;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameter list of the begin-session request (ParamListRequest): the SDK's version, its flag and
 * client name, and, for a player with no account yet, the IMSI sealed with the session key.
 */
public final class ParamList {
	private String encryptedParam;
	private String version;
	private String flag;
	private String clientName;

	public void setEncryptedParam(String encryptedParam) {
		this.encryptedParam = encryptedParam;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	/** 3 parameters, 4 with the sealed IMSI. */
	public int getCount() {
		return encryptedParam == null ? 3 : 4;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject().put("Version", version).put("Flag", flag)
				.put("ClientName", clientName);
		return encryptedParam == null ? json : json.put("IMSI", encryptedParam);
	}
}
