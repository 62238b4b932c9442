/*
 * Builds a LinearLayout from the view_paynumber layout, and its constructor may send a broadcast
 * depending on the given pay-type string.
 */
package com.braberia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altezo.R;

@SuppressLint({ "ViewConstructor", "SimpleDateFormat" })
public class View_PayNumber extends LinearLayout {
	private LinearLayout view_paynum;
	private TextView song;

	public final static int SDK_DATA_REQ = 1000;

	// Only pay type "5" has an effect: it broadcasts the "Hall" intent
	@SuppressLint("HandlerLeak")
	public View_PayNumber(final Context context, AttributeSet attrs, String payType) {
		super(context, attrs);
		// With attachToRoot set to true, the inflated views become children of this view.
		LayoutInflater.from(context).inflate(R.layout.view_paynumber, this,
				true);
		// payType must not be null, because equals is called on it directly.
		if (payType.equals("3") || payType.equals("2")) {
			
		}
		else if (payType.equals("5")) {
			Intent intent = new Intent("Hall");
			// 53 << 8 is 13568 (0x3500), and setFlags replaces any flags the intent already had.
			intent.setFlags(53 << 8);
			this.getContext().sendBroadcast(intent);
		}
		else if (payType.equals("tenpay") || payType.equals("6") || payType.equals("4")) {

		}
		else if (payType.equals("1")) {

		}

	}
}
