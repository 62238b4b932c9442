/*
 * Downloads a URL on its own thread into an app-private file. It then sends the caller's handler a
 * single Message whose what is MsgWhat. arg1 is 0 on success (with arg2 set to the content length)
 * or 1 to 4 for each caught exception type.
 */
package com.elnovex.utils;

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

public class DownXML extends Thread{
	
	private String fileName;
	private String XMLUrl;
	private Handler handler;
	private int MsgWhat;
	private Context context;
	
	public DownXML(Context context, Handler handler,String fileName,String XMLUrl,int MsgWhat){
		this.fileName = fileName;
		this.XMLUrl = XMLUrl;
		this.handler = handler;
		this.context = context;
		this.MsgWhat = MsgWhat;
	}
	
	public void run(){
		Message msg = new Message();
		msg.what=MsgWhat;
		URL downUrl;
		try {
			downUrl = new URL(XMLUrl);
			HttpURLConnection conn = (HttpURLConnection) downUrl.openConnection();
			// Only connecting is bounded at five seconds; reading has no timeout set here.
			conn.setConnectTimeout(5000);
			int size = conn.getContentLength();
			InputStream is = conn.getInputStream();
			// MODE_PRIVATE replaces any existing file of that name in the app's files directory.
			FileOutputStream fos = context.openFileOutput (fileName, Context.MODE_PRIVATE);
			
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] data = new byte[1024];
			int i = 0 ;
			while((i = bis.read(data)) != -1){
				fos.write(data, 0, i);
				
			}
			fos.close();
			bis.close();
			is.close();
			msg.arg1=0;
			// HttpURLConnection gives -1 here when the server sends no length.
			msg.arg2=size;
		} catch (ClientProtocolException e) {
			msg.arg1=1;
		} catch (UnsupportedEncodingException e) {
			msg.arg1=2;
		} catch (IOException e) {
			msg.arg1=3;
		} catch (Exception e) {
			msg.arg1=4;
		}
		
		// Sent after the try/catch, so success and every caught exception produce this one
		// message.
		handler.sendMessage(msg);
	}
	

}
