/*
 * Static helpers for the Alipay flow: a progress dialog the user cannot cancel, stream-to-string
 * reading, key=value parsing into JSON, and a one-button alert.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.LoadingDialog2;

public final class PayUtils {

	public static LoadingDialog2 showProgressDialog(
			Context context,
			CharSequence message) {
		LoadingDialog2 progDialog = new LoadingDialog2(context);
		progDialog.setTitle(null);
		progDialog.setMessage(message);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);

		// context must be an Activity or this cast throws. Because the dialog is not cancelable,
		// the listener only runs if cancel is called in code.
		DialogInterface.OnCancelListener cancelListener = new AlixDemo.CancelListener((Activity) context);

		progDialog.setOnCancelListener(cancelListener);
		progDialog.show();
		return progDialog;
	}

	public static String readStream(InputStream inStream) {
		BufferedReader bfReader = new BufferedReader(new InputStreamReader(
				inStream));
		StringBuilder strBuilder = new StringBuilder();
		String line = null;
		try {
			// Lines are joined without separators, and the stream is closed in every case. After
			// an IOException, the text read so far is returned.
			while ((line = bfReader.readLine()) != null) {
				strBuilder.append(line);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				inStream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return strBuilder.toString();
	}

	public static JSONObject parseParams(
			String params, String splitTag) {
		JSONObject jsonpParams = new JSONObject();

		try {
			// split treats splitTag as a regular expression. Each key ends at its first "=" and
			// the value is the rest, so "a=1&b=x=y" split on "&" gives a:"1" and b:"x=y".
			String[] paramsArr = params.split(splitTag);
			for (int i = 0; i < paramsArr.length; i++) {
				String[] item = paramsArr[i].split("=");
				jsonpParams.put(item[0], paramsArr[i].substring(item[0]
						.length() + 1));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return jsonpParams;
	}

	public static void showAlertDialog(
			Activity activity,
			String title, String msg,
			Drawable drawable) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setIcon(drawable);
		builder.setTitle(title);
		builder.setMessage(msg);

		String ensure = ResourceLoader.getInstance(activity).getString(
				"pay_Ensure");
		builder.setPositiveButton(ensure, null);
		builder.show();
	}
}
