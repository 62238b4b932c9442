/*
 * Carries one app-usage report as public fields and converts it to and from JSON for
 * TerminalStatsReporter. toJson always writes msgtype and writes each other field only when it is
 * non-empty, or positive in the case of useTime, so unset fields are left out of the payload.
 * fromJson restores only msgtype, appuseseq and begtime, which are the fields reportApp needs when
 * it reloads the saved start record.
 */
package com.pelsanex.report;

import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppUsageInfo extends BaseMessage {
	public String appUseSeq;
	public String waresId;
	public String beginTime;
	public int useTime;
	public String appVersion;
	public String channelId;
	public String appUserId;
	public String netType;
	public String baseStationId;
	public String wifiId;
	public String imsi;

	/**
	 * Builds the payload with short lowercase keys, writing beginTime under "begtime". For
	 * example, a record with useTime 0 produces no "usetime" key at all.
	 */
	public final JSONObject toJson() throws JSONException {
		JSONObject ret = new JSONObject();
		ret.put("msgtype", this.msgType);
		
		if (!TextUtils.isEmpty(this.terminalId)) {
			ret.put("terminalid", this.terminalId);
		}
		
		if (!TextUtils.isEmpty(this.appUseSeq)) {
			ret.put("appuseseq", this.appUseSeq);
		}
		
		if (!TextUtils.isEmpty(this.waresId)) {
			ret.put("waresid", this.waresId);
		}
		
		if (!TextUtils.isEmpty(this.beginTime)) {
			ret.put("begtime", this.beginTime);
		}
		
		// Zero or negative durations are omitted, which covers the start record that is written
		// before any duration is known.
		if (this.useTime > 0) {
			ret.put("usetime", this.useTime);
		}
		
		if (!TextUtils.isEmpty(this.appVersion)) {
			ret.put("appversion", this.appVersion);
		}
		
		if (!TextUtils.isEmpty(this.channelId)) {
			ret.put("channelid", this.channelId);
		}
		
		if (!TextUtils.isEmpty(this.appUserId)) {
			ret.put("appuserid", this.appUserId);
		}
		
		if (!TextUtils.isEmpty(this.netType)) {
			ret.put("nettype", this.netType);
		}
		
		if (!TextUtils.isEmpty(this.baseStationId)) {
			ret.put("basestationid", this.baseStationId);
		}
		
		if (!TextUtils.isEmpty(this.wifiId)) {
			ret.put("wifiid", this.wifiId);
		}
		
		if (!TextUtils.isEmpty(this.imsi)) {
			ret.put("imsi", this.imsi);
		}
		
		return ret;
	}

	/**
	 * Parse failures are only logged, so fields already set stay unchanged and no exception
	 * reaches the caller.
	 */
	public final void fromJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);

			// isNull also returns true for absent keys, so a missing field keeps its previous
			// value.
			if (!obj.isNull("msgtype")) {
				this.msgType = obj.getInt("msgtype");
			}
			if (!obj.isNull("appuseseq")) {
				this.appUseSeq = obj.getString("appuseseq");
			}
			if (!obj.isNull("begtime")) {
				this.beginTime = obj.getString("begtime");
			}
		} catch (JSONException e) {
			DebugLog.logDebug(e.toString());
		}
	}

}
