package com.baidu.android.pay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.android.pay.api.ApiRequestFactory;
import com.baidu.android.pay.cache.CacheCallback;
import com.baidu.android.pay.cache.CacheManager;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.util.LogUtil;

/**
 * An image loaded from an address through the cache manager (a bank's logo).
 */
public class RemoteImageView extends ImageView implements CacheCallback {
    private String mUrl;

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(String url) {
        // The address is kept, so a late reply for an earlier address is not shown after the view
        // was given a new one.
        mUrl = url;
        CacheManager.getInstance(getContext()).request(0, ApiRequestFactory.createImageRequest(url), this);
    }

    @Override
    public void onCacheSuccess(int requestId, CacheRequest request, Object result) {
        // A result is dropped unless it is a Drawable for the current address.
        if (request.url.equals(mUrl) && result instanceof Drawable) {
            setImageDrawable((Drawable) result);
        }
    }

    @Override
    public void onCacheFailed(int requestId, CacheRequest request, CacheException exception) {
        // A failure only logs, and whatever image is shown stays.
        LogUtil.errord("image " + request.url + " " + exception);
    }
}
