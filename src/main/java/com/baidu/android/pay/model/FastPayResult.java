package com.baidu.android.pay.model;

import java.io.Serializable;

public class FastPayResult implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * order_no has the same name as in PayStateContent; bank_no has no counterpart there.
     */
    public String order_no;
    public String bank_no;
}
