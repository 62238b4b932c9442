package com.baidu.android.pay.model;

/**
 * Answer of a card (fast) pay.
 */
public class FastPayResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
    /**
     * ret and msg come from BaseResponse; content is null unless set.
     */
    public FastPayResult content;
}
