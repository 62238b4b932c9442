package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * One bank: name, code, card type and logo address.
 */
public class BankInfo implements Serializable {
    /**
     * Serializable, so a BindFastInfo that holds one can be serialized.
     */
    private static final long serialVersionUID = 1L;
    public String bankname;
    public String bankcode;
    public int cardtype;
    public String logourl;
}
