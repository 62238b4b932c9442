package com.baidu.android.pay.cache;

/**
 * HTTP method of a request.
 */
public enum ResMethod {
    /**
     * post sends the encoded form as the body; get appends it to the address.
     */
    get, post
}
