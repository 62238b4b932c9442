/*
 * Runs one Alipay payment. pay() checks the configured partner and seller, then sends an order
 * request built from the title, description and amount through OrderHandler. The flow continues in
 * OrderCallback, which fills outTradeNo, calls buildOrderInfo and sign, and starts an
 * AlipayLauncher that reports to resultHandler. PayResultHandler ends the flow through
 * onPayFinished.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;

import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.PayResultQuerier;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper.AliPayConfig;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.pelsanex.pay.mobile.request.RefundRequest;

/**
 * Encapsulates the task for paying with alipay. <br>
 * It uses {@link AlipayLauncher} as its launcher. <br>
 */
public abstract class AlipayPayTask {

    /**
     * PayResultHandler passes "9999" and outTradeNo on any failure, and two nulls when the result
     * status is "9000".
     */
    public abstract void onPayFinished(String result, String outTradeNo);

    Activity activity;

    int payMode;

    private PayOrderInfo orderInfo;
    private boolean useDefaultSeller;
    private String title;
    private String description;
    private int amount;
    /**
     * Read once in the constructor and used by sign and buildOrderInfo; pay() reads the config
     * again instead.
     */
    private AliPayConfig account;
    String outTradeNo;

    public AlipayPayTask(Activity activity, PayOrderInfo orderInfo,
            int amount, String title, String description, int payMode) {
        this.activity = activity;
        this.orderInfo = orderInfo;

        this.useDefaultSeller = false;

        this.title = title;
        this.description = description;
        this.amount = amount;
        this.payMode = payMode;
        this.account = PayConfigHelper.getInstance(activity)
                .getAliPayConfig();
    }

    /**
     * OrderCallback URL-encodes this signature before appending it to the order string.
     */
    final String sign(String strOrderInfo) {
        String sign = RsaSigner.sign(strOrderInfo, this.account.rsaPrivate);
        return sign;
    }

    public final void pay() {
        boolean accountValid = true;
        String parter = PayConfigHelper
                .getInstance(this.activity)
                .getAliPayConfig().partner;
        String seller = PayConfigHelper
                .getInstance(this.activity)
                .getAliPayConfig().seller;
        // Only payMode 1 may proceed; any other mode ends at the error dialog, the same as a
        // missing partner or seller.
        if (this.payMode == 1) {
            accountValid = parter != null && parter.length() > 0
                    && seller != null && seller.length() > 0;
        } else {
            accountValid = false;
        }

        if (!accountValid) {
            new ConfirmDialogBuilder(activity).setMessage("系统现在异常，请再重新登录。")
            .disableCancel().show();
            return;
        }

        RefundRequest request = new RefundRequest();
        request.transId = this.title;

        // useDefaultSeller is only ever set to false, so this branch always runs and links the
        // request to PayResultQuerier.lastTransId.
        if (!this.useDefaultSeller) {
            request.transId = this.title;
            request.feeId = this.description;
            request.oldPayTransId = PayResultQuerier.lastTransId;
        }

        request.fee = this.amount;
        request.orderDesc = this.orderInfo.subject + " " + this.orderInfo.body;
        request.denomination = amount;
        request.payAccount = payMode;

        new OrderHandler().createOrder(this.activity, request, new OrderCallback(this));
    }

    Handler resultHandler = new PayResultHandler(this);

    AlipayLauncher launcher;

    /**
     * Build the order info string for alipay with the given parameters.
     * 
     * @return the order string
     */
    final String buildOrderInfo() {
        // Needs outTradeNo set first, or the text null is written in its place. The output looks
        // like partner="p"&seller="s"&out_trade_no="t"&..., with every value quoted and the pairs
        // joined by &.
        String orderinfo = "partner=" + "\"" + this.account.partner + "\"";
        orderinfo += "&";
        orderinfo += "seller=" + "\"" + this.account.seller + "\"";
        orderinfo += "&";
        orderinfo += "out_trade_no=" + "\"" + this.outTradeNo + "\"";
        orderinfo += "&";
        orderinfo += "subject=" + "\"" + this.orderInfo.subject + "\"";
        orderinfo += "&";
        orderinfo += "body=" + "\"" + this.orderInfo.body + "\"";
        orderinfo += "&";
        // Removes each occurrence of the fixed Chinese prefix, so that prefix followed by 1.00
        // becomes "1.00".
        orderinfo += "total_fee=" + "\""
                + this.orderInfo.totalFee.replace("一口价:", "") + "\"";
        orderinfo += "&";
        orderinfo += "notify_url=" + "\""
                + PayConfigHelper
                .getInstance(activity)
                .getAliPayCallback() + "\"";

        return orderinfo;
    }
}
