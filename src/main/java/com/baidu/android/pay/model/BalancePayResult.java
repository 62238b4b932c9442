package com.baidu.android.pay.model;

import java.io.Serializable;

public class BalancePayResult implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Carries the same two fields that PayStateContent holds.
     */
    public String notify;
    public String order_no;
}
