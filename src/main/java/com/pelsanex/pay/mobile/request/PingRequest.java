/*
 * Heartbeat message under command 0x2 with no body.
 */
package com.pelsanex.pay.mobile.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送ping报文类。<br/>
 * 
 * 
 * 
 */
public final class PingRequest extends BaseRequest {
    
    /**
     * 构造函数，设置命令ID2。<br/>
     */
    public PingRequest() {
        super();
        commandId = 0x2;
    }
    
    @Override
    public JSONObject toJson() throws JSONException {
        // Returning null tells BaseRequest.toJsonString to omit Body, so only the header keys go
        // out.
        return null;
    }
    
}
