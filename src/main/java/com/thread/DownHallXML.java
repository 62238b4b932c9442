/*
 * Downloads a URL into the app-private file hallXML.xml, replacing any earlier copy, and reports
 * to the Handler. It sends 13537 with arg1 10 before connecting, a message whose what is left at 0
 * with arg1 set to the content length, 13538 with arg1 20 per chunk, and 13539 with arg1 30 once
 * the streams are closed. Any exception sends an empty 13540.
 */
package com.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class DownHallXML extends Thread {
	private String XMLUrl;
	private Handler handler;
	private Context context;

	public DownHallXML(Handler handler, String XMLUrl, Context context) {
		this.XMLUrl = XMLUrl;
		this.handler = handler;
		this.context = context;
	}

	@SuppressLint("WorldReadableFiles")
	@Override
	public void run() {
		// Sent outside the try, so it goes out even when the URL is malformed.
		Message msgStart = handler.obtainMessage();
		msgStart.what = 13537;
		msgStart.arg1 = 10;
		handler.sendMessage(msgStart);
		try {
			URL downUrl = new URL(XMLUrl);
			HttpURLConnection conn = (HttpURLConnection) downUrl.openConnection();
			// This bounds only the connect step, at 5 seconds; no read timeout is set here.
			conn.setConnectTimeout(5 * 1000);
			int size = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = context.openFileOutput("hallXML.xml", Context.MODE_PRIVATE);
			int length;
			BufferedInputStream entityBis = new BufferedInputStream(is);
			byte[] data = new byte[1024];
			// No what is assigned, so the message keeps the default what of 0; arg1 is -1 when the
			// length is unknown.
			Message startMsg = handler.obtainMessage();
			startMsg.arg1 = size;
			handler.sendMessage(startMsg);
			while ((length = entityBis.read(data)) != -1) {
				fos.write(data, 0, length);
				Message msgLoding = handler.obtainMessage();
				msgLoding.what = 13538;
				// Every chunk sends the same 20, so these messages signal activity, not a
				// percentage.
				msgLoding.arg1 = 20;
				handler.sendMessage(msgLoding);
			}
			// The file is closed before 13539 is sent, so the completion message comes only after
			// a fully written file.
			fos.close();
			entityBis.close();
			is.close();
			Message msgEnd = handler.obtainMessage();
			msgEnd.what = 13539;
			msgEnd.arg1 = 30;
			handler.sendMessage(msgEnd);
		} catch (ClientProtocolException e) {
			handler.sendEmptyMessage(13540);
		} catch (UnsupportedEncodingException e) {
			handler.sendEmptyMessage(13540);
		} catch (IOException e) {
			handler.sendEmptyMessage(13540);
		} catch (Exception e) {
			handler.sendEmptyMessage(13540);
		}
	}
}
