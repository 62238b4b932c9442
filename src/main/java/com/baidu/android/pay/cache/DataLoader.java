package com.baidu.android.pay.cache;

import android.content.Context;
import android.net.Uri;

/**
 * Loads a request whose address is local (content or file Uri).
 */
public interface DataLoader {
    /**
     * Called on a worker thread. The returned object reaches onCacheSuccess unchanged.
     */
    Object load(Context context, CacheRequest request, Uri uri);
}
