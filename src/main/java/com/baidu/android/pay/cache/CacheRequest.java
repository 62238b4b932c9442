package com.baidu.android.pay.cache;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One request to the wallet gateway. params are the caller's; requestParams are what is sent,
 * filled by the RequestProcessor (common params and sign added when paramLevel > 0).
 */
public class CacheRequest {
    public final ResType resType;
    public final String url;
    /**
     * Requests are GET unless setMethod says otherwise. Setters return this for chaining.
     */
    public ResMethod method = ResMethod.get;
    public List<NameValuePair> params;
    /**
     * Overwritten on every send: CacheManager sets it to null and the processors refill it, so a
     * caller's value is lost.
     */
    public List<NameValuePair> requestParams;
    public int paramLevel;
    public boolean needSign;
    public boolean needCompress;
    /**
     * false by default, so nothing is cached unless a caller asks.
     */
    public boolean useCache;

    public CacheRequest(ResType resType, String url) {
        this.resType = resType;
        this.url = url;
    }

    public CacheRequest setMethod(ResMethod method) {
        this.method = method;
        return this;
    }

    public CacheRequest setParams(List<NameValuePair> params) {
        this.params = params;
        return this;
    }

    public CacheRequest setNeedSign(boolean needSign) {
        this.needSign = needSign;
        return this;
    }

    public CacheRequest setParamLevel(int paramLevel) {
        this.paramLevel = paramLevel;
        return this;
    }

    public CacheRequest setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }
}
