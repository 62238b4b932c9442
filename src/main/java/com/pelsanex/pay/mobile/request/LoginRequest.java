/*
 * User login message under command 0x404, carrying the user ID, login name and access token in the
 * body.
 */
package com.pelsanex.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录信息报文类。<br/>
 * 
 * 
 * 
 */
public final class LoginRequest extends BaseRequest {
    
    /**
     * 用户ID
     */
    public String userId;
    
    /**
     * 用户登陆名
     */
    public String loginName;
    
    /**
     * 用户AccessToken
     */
    public String accessToken;
    
    /**
     * 构造函数，设置命令ID1028。<br/>
     */
    public LoginRequest() {
        super();
        commandId = 0x404;
    }
    
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Each of the three values is sent only when non-empty. A partly filled request therefore
        // produces a body with just the keys that were set, for example only UserID and
        // AccessToken.
        if (!TextUtils.isEmpty(userId)) {
            json.put("UserID", userId);
        }
        if (!TextUtils.isEmpty(loginName)) {
            json.put("LoginName", loginName);
        }
        
        if (!TextUtils.isEmpty(accessToken)) {
            json.put("AccessToken", accessToken);
        }
        return json;
    }
    
}
