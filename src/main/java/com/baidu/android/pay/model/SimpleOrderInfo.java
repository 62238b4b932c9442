package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The order that the result screen shows.
 */
public class SimpleOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Every field is text, the price included.
     */
    public String mGoodsName;
    public String mSPName;
    public String mPrice;
    public String mOrderNo;
}
