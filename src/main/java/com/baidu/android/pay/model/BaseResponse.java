package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The gateway's answer: ret (0 is success) and msg.
 */
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * CacheManager already fails any api answer whose ret is not 0.
     */
    public int ret;
    public String msg;
}
