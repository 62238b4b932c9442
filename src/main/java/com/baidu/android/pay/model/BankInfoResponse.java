package com.baidu.android.pay.model;

/**
 * Answer of the bank lookup of a card number (40977).
 */
public class BankInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
    /**
     * A single bank, unlike the bank list, which holds BankInfo arrays.
     */
    public BankInfo content;
}
