/*
 * Holds one recorded user action, with its id, count, time and optional extra text, as it appears
 * inside an EventBatch's event list.
 */
package com.pelsanex.report;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;

public final class EventRecord {
	public  int eventId;
	public int count;
	public String opTime;
	public String eventInfo;
	EventRecord () {
		eventInfo = null;
	}
	
	/**
	 * opTime holds epoch milliseconds as text, taken from the preference key that recordEvent
	 * writes. It is converted to a local "yyyy-MM-dd HH:mm:ss" string, and a non-numeric value
	 * yields "".
	 */
	private String formatOpTime() {
		String ret = "";
		try {
			Long l = Long.parseLong(opTime);  
			SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			ret = sdf.format(new Date(l));
		} catch (Exception e) {
			DebugLog.logDebug(e.toString());			
		}						
		return ret;
	}
	
	final JSONObject toJson() throws JSONException {
		JSONObject ret = new JSONObject();
		ret.put("eventid", this.eventId);
		ret.put("count", this.count);
		
		// The optime key is present whenever opTime is set, even if formatting produced an empty
		// string.
		if (null != this.opTime) {
			ret.put("optime", formatOpTime());
		}
		
		if (null != eventInfo) {
			ret.put("eventinfo", eventInfo);
		}
		
		return ret;
	}
	
}
