package com.baidu.android.pay.model;

/**
 * Answer of the direct pay (40964).
 */
public class DirectPayContentResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
    /**
     * ret and msg come from BaseResponse; content is null unless set.
     */
    public DirectPayContent content;
}
