/*
 * Receives the result of the OrderHandler step that onClick starts for card payment when no token
 * is held. On success the message is taken as the fast-pay token and doFastPay runs with the entry
 * captured at click time; on failure the token is cleared, the loading dialog closed and the
 * message, or a default failure text, shown.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow.page;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.pay.res.Res;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.PayCallback;

final class PayCallbackImpl implements PayCallback {
    final OneKeyPayPage page;
    final String smsCode;

    PayCallbackImpl(final OneKeyPayPage page, final String smsCode) {
        this.page = page;
        this.smsCode = smsCode;
    }

    @Override
    public final void onFinished(final boolean success, final String message) {
        if (success) {
            page.mFastPayToken = message;
            page.doFastPay(smsCode);
        } else {
            // An empty token makes the next pay click ask OrderHandler again.
            page.mFastPayToken = "";
            if (page.mLoadingDialog != null && page.mLoadingDialog.isShowing())
                page.mLoadingDialog.dismiss();
            Toast.makeText(page.activity,
                    TextUtils.isEmpty(message) ? page.activity.getString(Res.string(page.activity, "aipay_pay_fail")) : message,
                    Toast.LENGTH_LONG).show();
        }
    }
}
