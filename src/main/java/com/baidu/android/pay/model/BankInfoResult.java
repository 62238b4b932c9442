package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The banks that take credit and debit cards.
 */
public class BankInfoResult implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Both arrays are null until they are set.
     */
    public BankInfo[] credit;
    public BankInfo[] debit;
}
