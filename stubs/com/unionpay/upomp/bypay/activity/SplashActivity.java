package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay UPOMP plug-in's pay screen (the plug-in is not here). It is opened with
 * the order's "xml" and ends at once, cancelled: nothing is paid through it, and the result holder
 * UPOMP keeps only what a run sets, as the plug-in would.
 */
public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
