/*
 * Receives the order-creation result for SmsPayView. On success it stores the returned string as
 * the order id and continues with doPay. On failure it clears the order id, hides the progress
 * indicator and shows a payment-failed toast.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.widget.Toast;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.LogUtil;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.PayCallback;

final class OrderResultCallback implements PayCallback {
    final SmsPayView owner;

    OrderResultCallback(SmsPayView smsPayView) {
        this.owner = smsPayView;
    }

    public final void onFinished(boolean success, String result) {
        if (success) {
            LogUtil.d("order. success.");
            this.owner.orderId = result;
            this.owner.doPay();
        } else {
            LogUtil.d("order. fail.");
            this.owner.orderId = "";
            this.owner.dismissProgress();
            Toast.makeText(this.owner.payContext.activity, Res.string(this.owner.payContext.activity, "ebpay_pay_fail"), Toast.LENGTH_SHORT).show();
        }
    }
}
