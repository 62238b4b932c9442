/*
 * Posts a form map to a login URL on a background thread and passes the response string to the
 * Handler as obj of 13545, after an empty 13544; any exception sends an empty 13547 instead.
 */
package com.thread;

import android.os.Handler;
import android.os.Message;

import com.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class Thread_Login extends Thread {

	private Handler handler;
	private String loginUrl;
	private Map<String,String> map;
	
	public Thread_Login(Handler handler, String url, Map<String,String> map) {
		this.handler = handler;
		this.loginUrl = url;
		this.map = map;
	}

	@Override
	public void run() {
		try {

			// Queued before sendPost blocks, so the handler gets it ahead of 13545 or 13547.
			handler.sendEmptyMessage(13544);
			String json = Utils.sendPost(loginUrl, map);
			Message message = handler.obtainMessage();
			message.obj = json;
			message.what = 13545;
			handler.sendMessage(message);

		} catch (ClientProtocolException e) {
			handler.sendEmptyMessage(13547);
		} catch (UnsupportedEncodingException e) {
			handler.sendEmptyMessage(13547);
		} catch (IOException e) {
			handler.sendEmptyMessage(13547);
		} catch (Exception e) {
			// All four branches send the same 13547, so the receiver cannot tell which exception
			// occurred.
			handler.sendEmptyMessage(13547);
		}
	}

}
