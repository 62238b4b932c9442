package com.baidu.android.pay.cache;

import com.baidu.android.pay.cache.exception.CacheException;

/**
 * Result of a request, delivered on the main thread: the answer's text for an api request, a
 * Drawable for an image.
 */
public interface CacheCallback {
    /**
     * requestId comes back exactly as it was passed to request, so one callback can serve several
     * requests.
     */
    void onCacheSuccess(int requestId, CacheRequest request, Object result);

    void onCacheFailed(int requestId, CacheRequest request, CacheException exception);
}
