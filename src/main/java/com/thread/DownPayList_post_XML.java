/*
 * Posts a form map to cardUrl, writes the response text to the app-private file payXML.xml, then
 * passes the same text to the Handler as obj of 13566, after an initial empty 13564. Any
 * exception, including one while writing the file, sends an empty 13567, and 13566 is not sent.
 */
package com.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class DownPayList_post_XML extends Thread {
	private Handler handler;
	private Context context;
	private String cardUrl;
	private Map<String, String> map;
	private boolean flag = true;

	public DownPayList_post_XML(Context context, Handler handler, String cardUrl, Map<String, String> map) {
		this.context = context;
		this.handler = handler;
		this.cardUrl = cardUrl;
		this.map = map;
	}

	@SuppressLint("WorldReadableFiles")
	@Override
	public void run() {
		try {
			handler.sendEmptyMessage(13564);
			String json = Utils.sendPost(cardUrl, map);
			// getBytes uses the platform default charset, so the saved file holds the response in
			// that encoding.
			InputStream stream = new ByteArrayInputStream(json.getBytes());
			// MODE_PRIVATE replaces any existing payXML.xml rather than appending to it.
			FileOutputStream fos = context.openFileOutput("payXML.xml", Context.MODE_PRIVATE);
			int length;
			BufferedInputStream entityBis = new BufferedInputStream(stream);
			byte[] data = new byte[1024];
			while ((length = entityBis.read(data)) != -1) {
				fos.write(data, 0, length);
			}
			fos.close();
			entityBis.close();
			stream.close();

			// Sent only after the file is written and closed, so a receiver that reads payXML.xml
			// on 13566 sees the whole response.
			Message msg = handler.obtainMessage();
			msg.obj = json;
			msg.what = 13566;
			handler.sendMessage(msg);

		} catch (ClientProtocolException e) {
			handler.sendEmptyMessage(13567);
		} catch (UnsupportedEncodingException e) {
			handler.sendEmptyMessage(13567);
		} catch (IOException e) {
			handler.sendEmptyMessage(13567);
		} catch (Exception e) {
			handler.sendEmptyMessage(13567);
		}
	}

}
