package com.pelsanex.pay.mobile.protocol.response;

import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.response.ResponseException;

import org.json.JSONException;

/**
 * Reply to the terminal key exchange (TerminalKeyRequest, 769): the pay gate's RSA public key, or a
 * KeyInfo note when the terminal's keys stand.
 */
public final class TerminalKeyResponse extends BaseResponse2 {
	public String keyInfo;
	public String serverPublicKey;
	public String serverModulusKey;
	public TerminalKeyResponse() {
		commandId = 0x8301;
	}

	@Override
	protected final void parseBody(String s) throws JSONException, ResponseException {
		super.parseBody(s);
		if (retCode == 0 && body != null) {
			keyInfo = body.optString("KeyInfo", null);
			serverPublicKey = body.optString("ServerPublicKey", null);
			serverModulusKey = body.optString("ServerModulusKey", null);
		}
	}
}
