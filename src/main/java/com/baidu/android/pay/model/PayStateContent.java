package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * What a finished pay hands back: the gateway's notify and the order number.
 */
public class PayStateContent implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Either field may be null, and PayResultFormatter writes null as empty.
     */
    public String notify;
    public String order_no;
}
