package com.pelsanex.openid.baidu;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The Baidu open API client: sends a request to the API and gives back the body of the answer.
 */
public class Baidu {
	public Baidu(Context context) {
	}

	public String request(Context context, String url, String method) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(10 * 1000);
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		if (in != null) {
			in.close();
		}
		return out.toString("UTF-8");
	}
}
