package com.pelsanex.pay.mobile.protocol.response;

import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.response.ResponseException;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reply to the config request (ConfigRequest, 17): each key of the Body is a setting, kept in the
 * prefs pay_default.
 */
public final class ConfigResponse extends BaseResponse2 {
	private final Map<String, String> configMap = new HashMap<String, String>();

	public ConfigResponse() {
		commandId = 0x8011;
	}

	@Override
	protected final void parseBody(String s) throws JSONException, ResponseException {
		super.parseBody(s);
		if (retCode == 0 && body != null) {
			for (Iterator<String> keys = body.keys(); keys.hasNext();) {
				String key = keys.next();
				configMap.put(key, body.getString(key));
			}
		}
	}

	public Map<String, String> getConfigMap() {
		return configMap;
	}
}
