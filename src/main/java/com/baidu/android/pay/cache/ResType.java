package com.baidu.android.pay.cache;

/**
 * What a request fetches: an api answer (text) or an image (a Drawable).
 */
public enum ResType {
    /**
     * image answers skip the ret check. api answers must be JSON with ret 0.
     */
    api, image
}
