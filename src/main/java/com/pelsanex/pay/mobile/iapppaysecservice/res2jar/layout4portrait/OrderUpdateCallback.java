/*
 * Passes the outcome of an order step to PayUtil: on success the returned param goes to
 * updateOrder, and on failure an empty string is passed instead.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import com.baidu.android.pay.util.PayUtil;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.PayCallback;

final class OrderUpdateCallback implements PayCallback {
    final ChargeAmountView owner;

    OrderUpdateCallback(ChargeAmountView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished(boolean result, String param) {
        if (result) {
            PayUtil.getInstance().updateOrder(param);
        } else {
            PayUtil.getInstance().updateOrder("");
        }
    }
}
