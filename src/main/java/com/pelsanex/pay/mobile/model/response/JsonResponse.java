package com.pelsanex.pay.mobile.model.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The part of the terminal key reply (769) that tells which key sequence signed it: the Body's
 * SignKeySeq, as the request names it.
 */
public class JsonResponse {
	public int keyIndex;

	public void parse(String s) throws JSONException {
		JSONObject body = new JSONObject(s).optJSONObject("Body");
		keyIndex = body == null ? 0 : body.optInt("SignKeySeq");
	}
}
