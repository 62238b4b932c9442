package com.pelsanex.pay.mobile.protocol.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message part that writes itself as the JSON Body of a request.
 */
public interface JsonBody {
	JSONObject toJson() throws JSONException;
}
