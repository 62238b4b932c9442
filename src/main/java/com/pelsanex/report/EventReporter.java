/*
 * Records user events into the "event_flag_35" shared preferences and uploads them in batches.
 * recordEvent stores each event under the current time in milliseconds as key, with "id_info" as
 * value. flush starts an EventSendTask, which reads all stored entries, builds an EventBatch and
 * posts it through postEvents. The static enabled flag and sendTimes counter are shared with the
 * send task: loadConfig sets them from the remote switch, the maximum send count and the stored
 * count, and the send task increments the count after each attempt. Until loadConfig runs, enabled
 * keeps its initial true and sendTimes its initial 0.
 */
package com.pelsanex.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;

import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public final class EventReporter {
	/**
	 * Created lazily by getInstance, which keeps the Context passed on the first call for the
	 * instance's lifetime.
	 */
	private static EventReporter instance = null;
	// 是否开启用户行为上报功能
	// 决定因素包括：开关配置，已上报次数
	static boolean enabled = true;
	// 已上报次数
	static int sendTimes = 0;
	// 最大发送用户行为信息次数
	private static String MAX_SEND_TIMES_KEY = "max_event_send_times";
	// 用户行为信息发送次数
	static String SEND_TIMES_KEY = "event_send_times";
	// 是否记录用户行为信息开关
	private static String EVENT_SWITCH_KEY = "event_info_switch";

	private String transSeq;
	private String waresId;

	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	// 读取上报开关和已上报次数，决定是否启用上报
	public static void loadConfig(Context context){		
		// Reset first so that an earlier false result does not persist once the switch is on
		// again.
		enabled = true;		
		PrefsStore ps = new PrefsStore(context);		
		String val = ps.getString(EVENT_SWITCH_KEY, "true");
		if ("true".equalsIgnoreCase(val)) {
			// The limit defaults to 5. For example, a stored count of 5 with the default limit
			// gives 5 <= 5, which disables reporting. A non-numeric stored value makes parseInt
			// throw out of this method.
			val = ps.getString(MAX_SEND_TIMES_KEY, "5");
			int maxTimes = Integer.parseInt(val);
			Context app = context;
			SharedPreferences prefs =  app.getSharedPreferences("event_flag_35",
					Context.MODE_PRIVATE);
			// The count is read from the same preferences file that holds the events, under
			// SEND_TIMES_KEY, which is why the send task skips that key.
			sendTimes = Integer.parseInt(prefs.getString(SEND_TIMES_KEY, "0"));
			if (maxTimes <= sendTimes) {
				enabled = false;
			}
		} else {
			enabled = false;
		}
	}

	/**
	 * Sends the message gzip-compressed by HTTP POST and returns true only for status 200. Any
	 * exception, including a network failure, is logged and returns false.
	 */
	public static boolean postEvents(JSONObject requestMessage) {
		boolean succ = false;
		try {
			HttpPost request = new HttpPost("http://report-data.example:5182/useractive");
		    String data = requestMessage.toString() ;
		    DebugLog.logDebug("EVENTINFO: " + data);
			byte[] postBuffer = ToolUtils.gzipCompress(data);
			ByteArrayEntity body = new ByteArrayEntity(postBuffer);
			body.setContentEncoding("UTF-8");
			request.setEntity(body);
			
			request.addHeader("Content-Encoding", "gzip");
			request.addHeader("Content-Type", "application/x-gzip");
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);
			int resultCode = response.getStatusLine().getStatusCode();
			if (resultCode == 200) {
				succ = true;
				DebugLog.logDebug("EVENTINFO:  success");
			}else {
				DebugLog.logDebug("EVENTINFO: fail status: " + resultCode);	
			}
		} catch (Exception e) {		
			DebugLog.logDebug(e.toString());
		}
		return succ;
	}

	public static synchronized EventReporter getInstance(Context context) {
		if (instance == null) {
			instance = new EventReporter(context);
		}
		return instance;
	}

	private EventReporter() {

	}

	private EventReporter(Context context) {	
		this.context = context;
		this.prefs = context.getSharedPreferences("event_flag_35", Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}

	public final String getTransSeq() {
		return transSeq;
	}

	/**
	 * Records the event with an empty info string, which is stored as "id_".
	 */
	public final void recordEvent(int eventId) {
		recordEvent(eventId, "");
	}

	/**
	 * Two calls within the same millisecond share a key, so the later one overwrites the earlier
	 * event. The first "_" in the value separates the id from the info text, which may itself
	 * contain underscores.
	 */
	public final void recordEvent(int eventId, String eventInfo) {
		if (true == enabled) {
			String timestamp = "";
			timestamp = timestamp + new Date().getTime();
			editor.putString(timestamp, eventId + "_" + eventInfo);
			editor.commit();
		}
	}

	public final void setTransSeq(String transSeq) {
		this.transSeq = transSeq;
	}

	public final String getWaresId() {
		return waresId;
	}

	public final void setWaresId(String waresId) {
		this.waresId = waresId;
	}

	/**
	 * Does nothing when disabled. Otherwise the upload runs on a new thread, and each call starts
	 * another thread.
	 */
	public final void flush() {
		if (true == enabled) {
			// 异步上报
			new EventSendTask(this).start();
		}
	}
}
