/*
 * Asks for configuration under command 0x11, sending only the caller's current config version in
 * the body.
 */
package com.pelsanex.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求配置文件报文类。<br/>
 * 
 * 
 * 
 */
public final class ConfigRequest extends BaseRequest {
    
    /**
     * 配置文件版本号
     */
    private String cfgVersion;
    
    /**
     * 构造函数，设置命令ID17。<br/>
     */
    public ConfigRequest() {
        super();
        commandId = 0x11;
    }
    
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // With no version set, the body is the empty object {} rather than null, so BaseRequest
        // still writes a Body key.
        if (!TextUtils.isEmpty(cfgVersion)) {
            json.put("CfgVersion", cfgVersion);
        }
        return json;
    }
    
    public void setCfgVersion(String pCfgVersion) {
        cfgVersion = pCfgVersion;
    }
    
}
