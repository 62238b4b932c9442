/*
 * Reports terminal details under command 0x401. toJson sends the app ID, terminal ID, app version
 * and ACID, each only when non-empty.
 */
package com.pelsanex.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端信息请求报文类。<br/>
 * 
 * 
 * 
 */
public final class TerminalInfoRequest extends BaseRequest {
    
    /**
     * AppID
     */
    public String appId;
    
    /**
     * 终端ID
     */
    public String terminalId;
    
    /**
     * 客户端版本
     */
    public String appVersion;
    
    public int reserved;
    
    /**
     * ACID
     */
    public String acid;
    
    /**
     * 构造函数，设置命令ID1025。<br/>
     */
    public TerminalInfoRequest() {
        super();
        commandId = 0x401;
    }
    
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Every key is optional, so an object with no fields set serializes its body as {}, which
        // BaseRequest still writes as Body.
        if (!TextUtils.isEmpty(appId)) {
            json.put("AppID", appId);
        }
        if (!TextUtils.isEmpty(terminalId)) {
            json.put("TerminalID", terminalId);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            json.put("AppVersion", appVersion);
        }
        if (!TextUtils.isEmpty(acid)) {
            json.put("ACID", acid);
        }
        return json;
    }
    
}
