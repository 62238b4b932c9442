package com.elnovex.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * POSTs a form (as com.thread.CheackVer_Post does, through com.utils.Utils.sendPost) and sends
 * {@code what} with the reply text as obj; obj is null when the request failed.
 */
public class ThreadPost extends Thread {
	private Handler handler;
	private String url;
	private Map<String, String> map;
	private int what;

	public ThreadPost(Handler handler, String url, Map<String, String> map, int what) {
		this.handler = handler;
		this.url = url;
		this.map = map;
		this.what = what;
	}

	@Override
	public void run() {
		// Stays null when sendPost throws, so the handler gets a null obj as the failure signal.
		String reply = null;
		try {
			reply = com.utils.Utils.sendPost(url, map);
		} catch (Exception e) {
			Utils.logPrint("ThreadPost", url + " " + e);
		}
		// The message is handled on the handler's own thread, not on this worker thread.
		Message message = handler.obtainMessage(what, reply);
		handler.sendMessage(message);
	}
}
