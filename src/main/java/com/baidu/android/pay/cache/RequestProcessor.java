package com.baidu.android.pay.cache;

import android.content.Context;

/**
 * Prepares a request before it is sent (common params, sign).
 */
public interface RequestProcessor {
    /**
     * Called on a worker thread before each network send, in the order added. It fills
     * request.requestParams.
     */
    void prepare(Context context, CacheRequest request);
}
