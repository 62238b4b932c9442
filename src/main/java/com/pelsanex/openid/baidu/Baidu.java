package com.pelsanex.openid.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Baidu open API client: signs in through the OAuth page (BaiduDialog), keeps the token
 * (accessTokenManager), and sends a request to the API and gives back the body of the answer.
 */
public class Baidu {
	static final String AUTHORIZE_URL = "https://openapi.baidu.com/oauth/2.0/authorize";
	/** Where the OAuth page sends the browser with the token in the fragment. */
	static final String REDIRECT_URI = "bdconnect://success";

	private String apiKey;
	/** Every client keeps its token through this, so that each sign-in path can store the token. */
	public AccessTokenManager accessTokenManager = new AccessTokenManager();

	/**
	 * Leaves apiKey unset, and authorize puts apiKey into the OAuth URL as client_id.
	 */
	public Baidu(Context context) {
	}

	public Baidu(String apiKey, Context context) {
		this.apiKey = apiKey;
	}

	/** The token manager needs nothing more than the client has from its start. */
	public void init(Context context) {
	}

	/**
	 * A saved, valid token signs in at once (onComplete with null); else the OAuth page opens in a
	 * BaiduDialog, which hands the new token to the listener.
	 */
	public void authorize(Activity activity, BaiduDialog.BaiduDialogListener listener, boolean showLoading,
			boolean showRecharge) {
		TokenInfo saved = accessTokenManager.getTokenInfo(activity);
		// Only the presence of a non-empty access token is tested here; its expiry is not.
		if (saved != null && !TextUtils.isEmpty(saved.accessToken)) {
			// null tells the listener to use the saved token instead of a new one.
			listener.onComplete(null);
			return;
		}
		// response_type=token makes the page return the token in the redirect URI's fragment,
		// which BaiduDialog reads.
		String url = AUTHORIZE_URL + "?response_type=token&display=mobile&client_id=" + apiKey
				+ "&redirect_uri=" + REDIRECT_URI;
		new BaiduDialog(activity, url, listener).show();
	}

	public String request(Context context, String url, String method) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(10 * 1000);
		// For codes of 400 and above the error stream is read, so an API error body still comes
		// back as the answer.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until read returns -1 or 0. A null stream gives an empty string.
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		if (in != null) {
			in.close();
		}
		// The body is decoded as UTF-8 whatever charset the response declares.
		return out.toString("UTF-8");
	}

	/** The same, with the params added to the query; an answer with error_code is a BaiduException. */
	public String request(Context context, String url, Bundle params, String method)
			throws IOException, BaiduException {
		StringBuilder target = new StringBuilder(url);
		if (params != null) {
			for (String key : params.keySet()) {
				target.append(target.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(key, "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
			}
		}
		String response;
		try {
			response = request(context, target.toString(), method);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
		// Any body containing the text error_code is treated as an error.
		if (response.contains("error_code")) {
			BaiduException error = new BaiduException(response);
			try {
				JSONObject json = new JSONObject(response);
				// When the body parses as JSON, its code and message replace the raw-body
				// exception. Otherwise the raw body is kept.
				error = new BaiduException(json.optString("error_code"), json.optString("error_msg"));
			} catch (JSONException e) {
			}
			throw error;
		}
		return response;
	}
}
