package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay.aliwappay;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.PayResultQuerier;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.ResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.page.MainTab;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay.PayOrderInfo;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.pay.mobile.protocol.response.RefundResponse;
import com.pelsanex.pay.mobile.request.RefundRequest;

import java.net.URLEncoder;
import java.util.TreeSet;

/**
 * Alipay's WAP pay: orders with the pay gate (pay type 24), then opens Alipay's WAP cashier with the
 * order signed by the WAP account of the pay config (MD5 of the parameters and the key). Alipay sends
 * the browser back to the configured callback URL, signed the same way; "result=success" there with
 * a sign that matches is a finished payment, which the listener hands on to the caller's callback
 * (the hub's: the pay's success).
 */
public final class AliWapPay extends WapPayView {

    static final String GATEWAY = "https://wappaygw.alipay.com/service/rest.htm";

    public interface ResultListener {
        void onPayResult(int resultstate);
    }

    private final MainTab mainTab;
    private final PayConfigHelper.AliPayConfig config;
    final WebView webView;
    ResultListener listener;
    private boolean ended;

    public AliWapPay(Activity activity, MainTab mainTab, PayOrderInfo orderInfo, int price,
            String transId, String itemId, int payType) {
        super(activity);
        this.mainTab = mainTab;
        this.config = PayConfigHelper.getInstance(activity).getAliPayConfig();
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CallbackWatcher());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RefundRequest request = new RefundRequest();
        request.transId = transId;
        request.feeId = itemId;
        request.oldPayTransId = PayResultQuerier.lastTransId;
        request.fee = price;
        request.denomination = price;
        request.payAccount = payType;
        request.orderDesc = orderInfo.subject + " " + orderInfo.body;
        new OrderHandler().createOrder(activity, request, new OrderReady(orderInfo));
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /** Leaves the page, once: the hub goes back to the page it came from. */
    public void dismiss() {
        if (!ended) {
            ended = true;
            webView.stopLoading();
            if (mainTab.current != null && mainTab.current.view == this) {
                mainTab.goBack();
            }
        }
    }

    @Override
    public void onLeave() {
        ended = true;
        webView.stopLoading();
    }

    String signedOrder(String outTradeNo, PayOrderInfo orderInfo) throws Exception {
        String params = "call_back_url=" + config.wapPayCallbackUrl + "&out_trade_no=" + outTradeNo
                + "&partner=" + config.wapPartner + "&seller=" + config.wapSeller
                + "&subject=" + orderInfo.subject + "&total_fee=" + orderInfo.totalFee;
        String sign = DesProxy.md5Hex(params + config.wapPayMd5Key);
        StringBuilder url = new StringBuilder(GATEWAY).append('?');
        String[] keys = {"call_back_url", "out_trade_no", "partner", "seller", "subject", "total_fee"};
        Object[] values = {config.wapPayCallbackUrl, outTradeNo, config.wapPartner, config.wapSeller,
                orderInfo.subject, orderInfo.totalFee};
        for (int i = 0; i < keys.length; i++) {
            url.append(keys[i]).append('=').append(URLEncoder.encode(String.valueOf(values[i]), "UTF-8")).append('&');
        }
        return url.append("sign_type=").append(config.wapPaySignType).append("&sign=").append(sign).toString();
    }

    /** Alipay signs its return as the order is signed: the parameters but the sign, sorted, then the key. */
    boolean signedByAlipay(Uri uri) {
        TreeSet<String> names = new TreeSet<String>(uri.getQueryParameterNames());
        names.remove("sign");
        names.remove("sign_type");
        StringBuilder params = new StringBuilder();
        for (String name : names) {
            params.append(params.length() == 0 ? "" : "&").append(name).append('=').append(uri.getQueryParameter(name));
        }
        return DesProxy.md5Hex(params + config.wapPayMd5Key).equalsIgnoreCase(uri.getQueryParameter("sign"));
    }

    final class OrderReady implements ResultCallback {
        private final PayOrderInfo orderInfo;

        OrderReady(PayOrderInfo orderInfo) {
            this.orderInfo = orderInfo;
        }

        @Override
        public void onResult(Object result) {
            String outTradeNo = ((RefundResponse) result).transId;
            OrderHandler.orderId = outTradeNo;
            PayResultQuerier.lastTransId = outTradeNo;
            try {
                webView.loadUrl(signedOrder(outTradeNo, orderInfo));
            } catch (Exception e) {
                listener.onPayResult(-1);
            }
        }
    }

    /** Alipay's return to the callback URL ends the page; other pages load in the view. */
    final class CallbackWatcher extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith(config.wapPayCallbackUrl)) {
                return false;
            }
            if (listener != null) {
                Uri uri = Uri.parse(url);
                listener.onPayResult("success".equals(uri.getQueryParameter("result")) && signedByAlipay(uri) ? 0 : -1);
            }
            return true;
        }
    }
}
