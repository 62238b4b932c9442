/*
 * Requests key material for a terminal under command 0x301, sending its ID, three key sequence
 * numbers, public key data and client version. Fields can be filled after the no-argument
 * constructor or all at once through the seven-argument one, and both set the same command ID.
 */
package com.pelsanex.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求密钥报文类。<br/>
 * 
 * 
 * 
 */
public final class TerminalKeyRequest extends BaseRequest {
    
    /**
     * 终端id
     */
    public String terminalId;
    
    /**
     * 签名密钥序列号
     */
    public int signKeySeq;
    
    /**
     * 密钥启用序列号
     */
    public int keyBegSeq;
    
    /**
     * 密钥停用序列号
     */
    public int keyEndSeq;
    
    /**
     * 终端公钥
     */
    public String clientPublicKey;
    
    /**
     * 终端公钥模式
     */
    public String clientModKey;
    
    /**
     * 客户端版本
     */
    public String clientVersion;
    
    /**
     * 构造函数，设置命令ID769。<br/>
     */
    public TerminalKeyRequest() {
        super();
        commandId = 0x301;
    }
    
    /**
     * Sets commandId itself rather than delegating with this(), then copies each argument into the
     * matching public field without checking it.
     */
    public TerminalKeyRequest(String pTerminalId, int pSignKeySeq,
            int pKeyBegSeq, int pKeyEndSeq, String pClientPublicKey,
            String pClientModKey, String pClientVersion) {
        super();
        commandId = 0x301;
        terminalId = pTerminalId;
        signKeySeq = pSignKeySeq;
        keyBegSeq = pKeyBegSeq;
        keyEndSeq = pKeyEndSeq;
        clientPublicKey = pClientPublicKey;
        clientModKey = pClientModKey;
        clientVersion = pClientVersion;
    }
    
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(terminalId)) {
            json.put("TerminalID", terminalId);
        }
        // The three sequence numbers are ints and are always sent, as 0 if never given. For
        // example, leaving keyEndSeq unset gives KeyEndSeq 0 next to whatever SignKeySeq and
        // KeyBegSeq hold.
        json.put("SignKeySeq", signKeySeq);
        json.put("KeyBegSeq", keyBegSeq);
        json.put("KeyEndSeq", keyEndSeq);
        // The public key strings and the client version are optional, omitted when null or empty.
        if (!TextUtils.isEmpty(clientPublicKey)) {
            json.put("ClientPublicKey", clientPublicKey);
        }
        if (!TextUtils.isEmpty(clientModKey)) {
            json.put("ClientModKey", clientModKey);
        }
        if (!TextUtils.isEmpty(clientVersion)) {
            json.put("ClientVersion", clientVersion);
        }
        return json;
    }
    
}
