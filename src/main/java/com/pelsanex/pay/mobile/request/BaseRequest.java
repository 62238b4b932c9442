/*
 * Builds the envelope shared by every request type. Subclass constructors set commandId, and
 * callers fill the public header fields and the subclass's own body fields. toJsonString then
 * writes the header keys into the json field and places whatever the subclass's toJson returns
 * under Body. Because toJsonString is final, the header layout is the same for every request.
 */
package com.pelsanex.pay.mobile.request;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelsanex.pay.mobile.protocol.json.JsonBody;

/**
 * REQUEST抽象类，用于被其它REQUEST类继承。<br/>
 * 
 * 
 * 
 */
public abstract class BaseRequest implements JsonBody, Serializable {
    
    /**
     * 报文命令ID，通常会在初始化时赋值
     */
    public int commandId = 1;
    
    /**
     * 报文流水号
     */
    public int msgId = 0;
    
    /**
     * 设备类型
     */
    public int nodeType = 0;
    
    /**
     * 设备ID
     */
    public String nodeId = "absc";
    
    /**
     * 报文版本号
     */
    public String version = "2.1.0";
    
    /**
     * 令牌ID
     */
    public String tokenId = "";
    
    /**
     * 返回码
     */
    public int retCode = 0;
    
    /**
     * 扩展域
     */
    public String extraInfo = "";
    
    /**
     * This is a field, so each toJsonString call writes into this same object rather than into a
     * fresh one.
     */
    protected JSONObject json = new JSONObject();
    
    public final void setMsgId(int msgId) {
        this.msgId = msgId;
    }
    
    public final String toJsonString() throws JSONException {
        json.put("CommandID", commandId);
        json.put("MsgID", msgId);
        json.put("NodeType", nodeType);
        json.put("RetCode", retCode);
        // NodeID is left out when nodeId is null or empty. The non-empty default keeps the key
        // present until setNodeId changes it.
        if (!(nodeId == null || "".equals(nodeId))) {
            json.put("NodeID", nodeId);
        }
        json.put("Version", version);
        // tokenId starts empty, so TokenID appears only after setTokenId gives it a value.
        if (!(tokenId == null || "".equals(tokenId))) {
            json.put("TokenID", tokenId);
        }
        JSONObject json2 = toJson();
        // A null body, as PingRequest returns, leaves out the Body key entirely, so only header
        // keys are sent.
        if (json2 != null) {
            json.put("Body", json2);
        }
        return json.toString();
    }
    
    public final void setTokenId(String pTokenId) {
        tokenId = pTokenId;

    }
    
    public final void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
    
}
