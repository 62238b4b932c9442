package com.baidu.android.pay.cache.exception;

/**
 * A failed request: the gateway's ret code and msg, or a local code (-8 no network, -2 no data).
 */
public class CacheException extends Exception {
    private final int errorCode;

    public CacheException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // For example, new CacheException(-2, "http 500") prints as "CacheException[-2] http 500".
        return "CacheException[" + errorCode + "] " + getMessage();
    }
}
