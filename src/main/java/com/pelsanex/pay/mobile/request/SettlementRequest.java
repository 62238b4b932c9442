/*
 * Settlement message under command 0x201. The caller fills the transaction ID, fee, fee ID and
 * original transaction ID through setters or the public fields, and toJsonString then wraps the
 * body. Fee and PayAccount are always sent, the string IDs only when non-empty.
 */
package com.pelsanex.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送结算报文类。<br/>
 * 
 * 
 * 
 */
public final class SettlementRequest extends BaseRequest {
    
    /**
     * 支付交易号
     */
    public String transId;
    
    /**
     * 费点
     */
    public int fee;
    
    /**
     * 费点ID
     */
    public String feeId;
    
    /**
     * 原充值号
     */
    public String oldPayTransId;
    
    /**
     * 支付对象
     */
    public int payAccount;
    
    /**
     * 构造函数，设置命令ID513。<br/>
     */
    public SettlementRequest() {
        super();
        commandId = 0x201;
    }
    
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(transId)) {
            json.put("TransID", transId);
        }
        if (!TextUtils.isEmpty(feeId)) {
            json.put("FeeID", feeId);
        }
        if (!TextUtils.isEmpty(oldPayTransId)) {
            json.put("OldPayTransID", oldPayTransId);
        }
        // payAccount goes into the body as 0 unless setDefaultPayAccount or a direct assignment
        // has changed it.
        json.put("Fee", fee);
        json.put("PayAccount", payAccount);
        return json;
    }
    
    public void setTransId(String pTransId) {
        transId = pTransId;
    }
    
    public void setFee(int pFee) {
        fee = pFee;
    }
    
    public void setFeeId(String pFeeId) {
        feeId = pFeeId;
    }
    
    public void setDefaultPayAccount() {
        // Sets the fixed value 7, replacing any value the caller assigned earlier.
        payAccount = 7;
    }
    
    public void setOldPayTransId(String pOldPayTransId) {
        oldPayTransId = pOldPayTransId;
    }
    
}
