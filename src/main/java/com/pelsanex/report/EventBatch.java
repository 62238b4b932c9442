/*
 * Wraps a list of EventRecord objects with the batch header and serializes them into one JSON
 * object, which the send tasks upload.
 */
package com.pelsanex.report;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EventBatch extends BaseMessage {
	public String transSeq;
	public String waresId;
	public int eventNum;
	public ArrayList<EventRecord> eventList;

	public EventBatch() {
		// -1 marks the count as unset, and toJson writes eventnum only when it is positive.
		this.eventNum = -1;
	}

	/**
	 * Returns an empty array when eventList is null, although toJson only calls it for a non-empty
	 * list.
	 */
	private JSONArray buildEventArray() throws JSONException {
		JSONArray ret = new JSONArray();
		if (eventList != null) {
			for (EventRecord r : eventList) {
				ret.put(r.toJson());
			}
		}
		return ret;
	}

	final JSONObject toJson() throws JSONException {
		JSONObject ret = new JSONObject();
		ret.put("msgtype", this.msgType);
		// Unlike in AppUsageInfo, msgtype and terminalid are written unconditionally, even when
		// terminalId is null.
		ret.put("terminalid", this.terminalId);
		
		if (!TextUtils.isEmpty(this.transSeq)) {
			ret.put("transseq", this.transSeq);
		}
		if (!TextUtils.isEmpty(this.waresId)) {
			ret.put("waresid", this.waresId);
		}
		if (this.eventNum > 0) {
			ret.put("eventnum", this.eventNum);
		}
		
		if (eventList != null && !eventList.isEmpty()) {
			ret.put("eventlist", buildEventArray());
		}
		
		return ret;
	}

	/**
	 * Returns an empty string if serialization fails, because the exception is only printed.
	 */
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
