/*
 * Sends a parameter list under command 1, which is also BaseRequest's default, together with the
 * client name and temporary key. toJson hands the list's own serialization to ParamList.toJson and
 * derives ParamNum from the list.
 */
package com.pelsanex.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelsanex.pay.mobile.protocol.param.ParamList;

/**
 * 发送参数列表报文类。<br/>
 * 
 * 
 * 
 */
public final class ParamListRequest extends BaseRequest {
    
    /**
     * 客户端名称
     */
    private String clientName = "000000000000000";
    
    /**
     * 客户端鉴权码
     */
    private String clientDc = "";
    
    /**
     * 临时密钥
     */
    private String tempKey = "";
    
    /**
     * 代发数目
     */
    private int paramNum = 2;
    
    /**
     * 参数列表
     */
    private ParamList paramList;
    
    /**
     * 构造函数，设置命令ID1。<br/>
     */
    public ParamListRequest() {
        super();
        commandId = 1;
    }
    
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // clientName starts with a non-empty default, so ClientName is sent unless setClientName
        // clears it.
        if (!TextUtils.isEmpty(clientName)) {
            json.put("ClientName", clientName);
        }
        if (!TextUtils.isEmpty(clientDc)) {
            json.put("ClientDC", clientDc);
        }
        if (!TextUtils.isEmpty(tempKey)) {
            json.put("TempKey", tempKey);
        }
        if (paramList != null) {
            json.put("ParamList", paramList.toJson());
        }
        // ParamNum is recomputed on every serialization from the list size, replacing whatever
        // setParamNum or the initial value stored. A list reporting 3 entries sends 3, and no list
        // sends 0.
        paramNum = paramList != null ? paramList.getCount() : 0;
        json.put("ParamNum", paramNum);
        return json;
    }
    
    public void setParamList(ParamList pParamList) {
        paramList = pParamList;
    }
    
    public void setTempKey(String pTempKey) {
        tempKey = pTempKey;
    }
    
    /**
     * The next toJson call overwrites this value, so it only holds until then.
     */
    public void setParamNum(int pParamNum) {
        paramNum = pParamNum;
    }
    
    public void setClientName(String pClientName) {
        clientName = pClientName;
    }
    
}
