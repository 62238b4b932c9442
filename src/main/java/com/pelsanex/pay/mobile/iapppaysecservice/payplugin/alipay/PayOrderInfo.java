package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

/**
 * Plain holder for the order text read by AlipayPayTask.
 */
public final class PayOrderInfo {

    public String subject;

    public String body;

    public String totalFee;
}
