package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay secure-pay app's pay service (an outside app, not here). Without the app, as
 * AlipayChecker sees it through the package manager, pay returns false. With it, the payment ends
 * unpaid, cancelled (resultStatus 6001, no result), answered to the caller's Handler as message 2 in
 * the app's form resultStatus={..};memo={..};result={..}. Only a test's own call to setPaid makes it
 * end paid (9000), with the order as the result, signed with the key that the test hands in.
 */
public class AlipayLauncher {
    private static String paidSignKey;

    /** Tests only: later payments end paid, signed with this PKCS#8 key (Base64); null: unpaid again. */
    public static void setPaid(String pkcs8Key) {
        paidSignKey = pkcs8Key;
    }

    public boolean pay(String info, Handler handler, Activity activity) {
        if (!new AlipayChecker(activity).isAvailable()) {
            return false;
        }
        String answer = "resultStatus={6001};memo={用户取消};result={}";
        if (paidSignKey != null) {
            String content = info.substring(0, info.indexOf("&sign=")) + "&success=\"true\"";
            answer = "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\""
                    + RsaSigner.sign(content, paidSignKey) + "\"}";
        }
        handler.obtainMessage(2, answer).sendToTarget();
        return true;
    }

    /** Ends the connection to the pay service; the stand-in holds none. */
    public void close() {
    }
}
