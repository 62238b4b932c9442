package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * State of a card pay (40969): trans_state "0" is paid.
 */
public class QueryTransResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
    public Content content;

    public static class Content implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Text, so compare it with "0" as a string. Any other value is not paid.
         */
        public String trans_state;
        public String notify;
    }
}
