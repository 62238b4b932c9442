package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * Result of a pay without a card (40981).
 */
public class NoEasyResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Only notify comes back. This answer carries no order number.
     */
    public Content content;

    public static class Content implements Serializable {
        private static final long serialVersionUID = 1L;
        public String notify;
    }
}
