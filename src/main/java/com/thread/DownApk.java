/*
 * Downloads a URL into a temporary file under Utils.laiyouxiPath, then renames it to saveApkPath,
 * reporting through the Handler. The messages come in order: 13524 with arg1 100 and arg2 the
 * total size in whole MiB, then 13525 for each chunk with percent done and loaded MiB, then 13526
 * with the saved path in obj. Any exception sends an empty 13527 instead.
 */
package com.thread;

import android.os.Handler;
import android.os.Message;

import com.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class DownApk extends Thread {

	private String apkUrl;
	private String saveApkPath;
	private Handler handler;
	private int size;

	public DownApk(Handler handler, String apkUrl, String saveApkPath) {
		this.apkUrl = apkUrl;
		this.handler = handler;
		this.saveApkPath = saveApkPath;
	}

	@Override
	public void run() {
		try {
			URL downUrl = new URL(apkUrl);
			HttpURLConnection conn = (HttpURLConnection) downUrl.openConnection();
			// This is -1 when the server sends no length, which makes the percent below negative;
			// a length of 0 throws ArithmeticException in the division, and the catch turns that
			// into 13527.
			size = conn.getContentLength();
			InputStream is = conn.getInputStream();
			File tmpFile = new File(Utils.laiyouxiPath + apkUrl.hashCode() + ".tmp");
			FileOutputStream fos = new FileOutputStream(tmpFile);
			int length;
			int loaded = 0;
			byte[] data = new byte[1024];
			Message startMsg = handler.obtainMessage();
			startMsg.arg1 = 100;
			// Integer division truncates, so a 5,500,000-byte file reports 5.
			startMsg.arg2 = size / 1048576;
			startMsg.what = 13524;
			handler.sendMessage(startMsg);
			while ((length = is.read(data)) != -1) {
				fos.write(data, 0, length);
				loaded += length;
				Message msg = handler.obtainMessage();
				// loaded * 100 is int arithmetic and turns negative once loaded passes about 21.4
				// million bytes; that case, like a length of -1, reports 99. Otherwise 524288 of
				// 1048576 bytes gives 50.
				if (((loaded * 100) / size) < 0) {
					msg.arg1 = 99;
				} else {
					msg.arg1 = (loaded * 100) / size;
				}
				msg.arg2 = loaded / 1048576;
				msg.what = 13525;
				handler.sendMessage(msg);
			}
			File newFile = new File(saveApkPath);
			tmpFile.renameTo(newFile);
			Message msg = handler.obtainMessage();
			msg.obj = saveApkPath;
			msg.what = 13526;
			handler.sendMessage(msg);
			is.close();
			fos.close();
		} catch (ClientProtocolException e) {
			handler.sendEmptyMessage(13527);
		} catch (UnsupportedEncodingException e) {
			handler.sendEmptyMessage(13527);
		} catch (IOException e) {
			handler.sendEmptyMessage(13527);
		} catch (Exception e) {
			handler.sendEmptyMessage(13527);
		}
	}

}
