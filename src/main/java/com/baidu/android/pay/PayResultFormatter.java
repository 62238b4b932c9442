package com.baidu.android.pay;

import com.baidu.android.pay.model.PayStateContent;

/**
 * The result string handed back to the client: "statecode={code};order_no={..};notify={..}", as the
 * pay pages read it.
 */
public final class PayResultFormatter {
    private PayResultFormatter() {
    }

    /**
     * A null content or null field gives empty braces. For example, format(2, null) returns
     * "statecode={2};order_no={};notify={}".
     */
    public static String format(int code, PayStateContent content) {
        String orderNo = content == null || content.order_no == null ? "" : content.order_no;
        String notify = content == null || content.notify == null ? "" : content.notify;
        return "statecode={" + code + "};order_no={" + orderNo + "};notify={" + notify + "}";
    }
}
