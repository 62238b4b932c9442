package com.baidu.android.pay.model;

/**
 * Answer of a balance pay.
 */
public class BalancePayResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
    /**
     * ret and msg come from BaseResponse; content is null unless set.
     */
    public BalancePayResult content;
}
