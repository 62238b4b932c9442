/*
 * Receives the server's order response and stores its transId as outTradeNo, in
 * OrderHandler.orderId and in PayResultQuerier.lastTransId. It then builds and signs the Alipay
 * order string and starts an AlipayLauncher that reports to the task's resultHandler.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.widget.Toast;

import java.net.URLEncoder;

import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.PayResultQuerier;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.ResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.protocol.response.RefundResponse;

final class OrderCallback implements ResultCallback {
    final AlipayPayTask payTask;

    OrderCallback(AlipayPayTask payTask) {
        this.payTask = payTask;
    }

    @Override
    public final void onResult(Object result) {
        RefundResponse pv = (RefundResponse) result;

        this.payTask.outTradeNo = pv.transId;
        OrderHandler.orderId = pv.transId;
        PayResultQuerier.lastTransId = this.payTask.outTradeNo;

        DebugLog.logIfEnabled("AliPayHandler", "handler()", "Entry alipay ");

        try {

            // outTradeNo was set just above, so the built string carries the new order id.
            String strOrderInfo = payTask.buildOrderInfo();
            String signType = "RSA";
            String signInfo = URLEncoder.encode(this.payTask.sign(strOrderInfo));
            // The signature is URL-encoded and appended along with sign_type, giving
            // ...&notify_url="..."&sign="..."&sign_type="RSA".
            String info = strOrderInfo + "&sign=" + "\"" + signInfo + "\"" + "&sign_type=\""
                    + signType + "\"";

            if (this.payTask.payMode == 1) {

                this.payTask.launcher = new AlipayLauncher();

                    this.payTask.launcher.pay(info,
                            this.payTask.resultHandler,
                            this.payTask.activity);

            }
        } catch (Exception e) {
            // Only failures while building, signing or launching reach this toast; the cast and id
            // updates above run outside the try.
            Toast.makeText(
                    this.payTask.activity,
                    ResourceLoader
                            .getInstance(this.payTask.activity).getString(
                                    "pay_remote_call_failed"),
                    Toast.LENGTH_SHORT).show();

        }
    }
}
