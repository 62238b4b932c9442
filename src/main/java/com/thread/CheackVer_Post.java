/*
 * Posts a form map to a URL on a background thread and reports through the given Handler: an empty
 * 13620 before the request, 13621 with the response string in obj, then an empty 13622; any
 * exception sends an empty 13623 instead.
 */
package com.thread;

import android.os.Handler;
import android.os.Message;

import com.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class CheackVer_Post extends Thread {
	
	private Handler handler;
	private String URL;
	private Map<String, String> map;
	
	
	public CheackVer_Post(Handler handler, String url, Map<String, String> map){
		this.handler = handler;
		this.URL = url;
		this.map = map;
	}
	
	@Override
	public void run() {
		try {

			// Queued before sendPost blocks, so it always reaches the handler ahead of the result
			// or failure message.
			handler.sendEmptyMessage(13620);
			String json = Utils.sendPost(URL, map);
			Message message = handler.obtainMessage();
			message.obj = json;
			message.what = 13621;
			handler.sendMessage(message);

			// Queued right after 13621, so the handler always sees it second, and only when the
			// post succeeded.
			handler.sendEmptyMessage(13622);
		} catch (ClientProtocolException e) {
			handler.sendEmptyMessage(13623);
		} catch (UnsupportedEncodingException e) {
			handler.sendEmptyMessage(13623);
		} catch (IOException e) {
			handler.sendEmptyMessage(13623);
		} catch (Exception e) {
			handler.sendEmptyMessage(13623);
		}
	}

}
