/*
 * Writes a JSON string to Replaylist.json under Activity_FuPan.path on a background thread,
 * replacing any earlier content, and reports SUCCESS_WRITE or ERROR_WRITE to the given handler.
 */
package com.elnovex.u3dpackage.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.elnovex.u3dpackage.activity.Activity_FuPan;
import com.elnovex.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class WriteOrder extends Thread {
	private Context context;
	private Handler handler;
	private String errorjson;
	public WriteOrder(Handler handler, Context context, String errorjson) {
		this.context = context;
		this.handler = handler;
		this.errorjson = errorjson;
	}
	
	@SuppressLint("WorldReadableFiles")
	@Override
	public void run() {
		InputStream ips = null;
		FileOutputStream fos = null;
		BufferedInputStream bufferdinputstream = null;
		try {
			ips = new ByteArrayInputStream(errorjson.getBytes("UTF-8"));
			File file = new File(Activity_FuPan.path+"/"+"Replaylist"+".json");
			fos = new FileOutputStream(file);
			bufferdinputstream= new BufferedInputStream(ips);
			// Copies the UTF-8 bytes through a 2048-byte buffer, so a 5000-byte string goes out as
			// 2048, 2048 and 904 bytes.
			byte[] b = new byte[2048];
			int i = 0;
			while ((i = bufferdinputstream.read(b)) != -1) {			
				fos.write(b, 0, i);
			}
			fos.close();
			bufferdinputstream.close();
			ips.close();
			handler.sendEmptyMessage(Dialog_WebView.SUCCESS_WRITE);
		} catch (IOException e) {
			handler.sendEmptyMessage(Dialog_WebView.ERROR_WRITE);
			e.printStackTrace();
			Utils.logPrint("WRITE_ERRORJSON_ERROR","读文件IO异常,错误代码001!");
		} catch (Exception e) {
			handler.sendEmptyMessage(Dialog_WebView.ERROR_WRITE);
			e.printStackTrace();
			Utils.logPrint("WRITE_ERRORJSON_ERROR","读文件异常,错误代码002!");
		} 
	}
	/**
	 * 以UTF-8的方式进行编码
	 */
	public static String getUTF8Str(String result){
		try {
			// Reinterprets text whose UTF-8 bytes were read as ISO-8859-1: each char turns back
			// into one byte, and those bytes are decoded as UTF-8, so "Ã©" becomes "é". On
			// exception the input comes back unchanged.
			result = new String(result.getBytes("iso8859-1"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		return result;
	}
}
