/*
 * Does the same order update for PayHubView and is created in its two startUnionPay branches: a
 * successful result forwards param to updateOrder, and a failed one forwards an empty string.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import com.baidu.android.pay.util.PayUtil;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.PayCallback;

final class PayHubOrderCallback implements PayCallback {
    final PayHubView owner;

    PayHubOrderCallback(PayHubView owner) {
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
