/*
 * Sends the device IMSI under command 0x226, with a single IMSI key in the body.
 */
package com.pelsanex.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * imsi请求报文类。<br/>
 * 
 * 
 * 
 */
public final class ImsiRequest extends BaseRequest {
    
    /**
     * 终端IMSI信息
     */
    public String imsi;
    
    /**
     * 构造函数，设置命令ID550。<br/>
     */
    public ImsiRequest() {
        super();
        commandId = 0x226;
    }
    
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // A null or empty imsi yields an empty body object, which BaseRequest still includes as
        // Body.
        if (!TextUtils.isEmpty(imsi)) {
            json.put("IMSI", imsi);
        }
        return json;
    }
    
}
