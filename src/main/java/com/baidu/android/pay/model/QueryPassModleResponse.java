package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * Answer of the pay-password query (40976): paypass "1" when the account has one, else "0".
 */
public class QueryPassModleResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
    public Content content;

    public static class Content implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Text, so compare it with "1" as a string, not as a number.
         */
        public String paypass;
    }
}
