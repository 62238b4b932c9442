package com.baidu.android.pay.model;

/**
 * Answer of the bank list (40978).
 */
public class BankInfoResultResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Holds both bank lists; see BankInfoResult.
     */
    public BankInfoResult content;
}
