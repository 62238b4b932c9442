package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's helper that checks for the Alipay secure-pay app (an outside app, not
 * here) and would offer to install it. It installs nothing: the app is there or not as the package
 * manager tells AlipayChecker.
 */
public final class EnvironmentChecker {
    private final Activity activity;

    public EnvironmentChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean check() {
        return new AlipayChecker(activity).isAvailable();
    }
}
