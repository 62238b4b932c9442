/*
 * Handles the config reply requested by BeginSessionCallback and reports the outcome to
 * ConfigStatusCallback as a status. A failure records event 6 with the result code and sends
 * status 1; a success sends 0.
 */
package com.pelsanex.pay.mobile.iapppaysecservice;

import com.pelsanex.pay.mobile.iapppaysecservice.PayStarter.StatusCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.protocol.response.ConfigResponse;
import com.pelsanex.report.EventReporter;

import java.util.Map;

final class ConfigResultCallback implements ResultCallback {
	final StatusCallback statusCallback;
	final PayStarter starter;

	ConfigResultCallback(PayStarter starter, StatusCallback statusCallback) {
		this.starter = starter;
		this.statusCallback = statusCallback;
	}

	@Override
	public final void onResult(BaseResponse2 response) {
		System.out.println("config = " + response);
		if (response == null || response.getResultCode() != 0) {
			String errorCode = "error";
			if (response != null) {
				errorCode = response.getResultCode() + "";
			}
			EventReporter.getInstance(starter.context).recordEvent(1104,
					6 + "#" + errorCode);
			statusCallback.onStatus(1);
		} else {
			DebugLog.logIfEnabled("StartTask", "getConfig()",
					"getConfig success");
			ConfigResponse configResponse = (ConfigResponse) response;
			System.out.println("config = " + configResponse.toString());
			// Saves the version that BeginSessionCallback put in starter.cfgVersion before the
			// request, so the next begin-session compares equal and skips the fetch.
			starter.prefsStore.putString("CfgVersion", starter.cfgVersion);
			Map map = configResponse.getConfigMap();
			// A null or empty map still saves the version but writes no config entries and no
			// client_version.
			if (map != null && map.size() > 0) {
				starter.prefsStore.putAll(map);
				starter.prefsStore.putString("client_version", "2.1.0");
			}
			statusCallback.onStatus(0);
		}
	}
}
