package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Tells whether the Alipay secure-pay app is installed: with it the order goes to the app (pay type 1),
 * else to the Alipay WAP page (24).
 */
public final class AlipayChecker {
	private final Activity activity;

	public AlipayChecker(Activity activity) {
		this.activity = activity;
	}

	public boolean isAvailable() {
		try {
			// Only the package's presence is tested. Flags 0 asks for no extra info, and any
			// installed version counts.
			activity.getPackageManager().getPackageInfo("com.alipay.android.app", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
