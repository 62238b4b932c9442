/*
 * Refund request under command 0x223, carrying the original transaction, the fee point, the
 * amounts and an optional order description. The caller sets the public fields directly before
 * toJsonString.
 */
package com.pelsanex.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款请求报文类。<br/>
 * 
 * 
 * 
 */
public final class RefundRequest extends BaseRequest {
    
    /**
     * 原充值号
     */
    public String oldPayTransId;
    
    /**
     * 支付交易号
     */
    public String transId;
    
    /**
     * 费点编号
     */
    public String feeId;
    
    /**
     * 支付对象
     */
    public int payAccount;
    
    /**
     * 费点数
     */
    public int fee;
    
    /**
     * 充值面值
     */
    public int denomination;
    
    /**
     * 订单描述
     */
    public String orderDesc;
    
    /**
     * 构造函数，设置命令ID547。<br/>
     */
    public RefundRequest() {
        super();
        commandId = 0x223;
    }
    
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The string identifiers are optional keys, left out when null or empty.
        if (!TextUtils.isEmpty(oldPayTransId)) {
            json.put("OldPayTransID", oldPayTransId);
        }
        if (!TextUtils.isEmpty(transId)) {
            json.put("TransID", transId);
        }
        if (!TextUtils.isEmpty(feeId)) {
            json.put("FeeID", feeId);
        }
        
        // The three int amounts are always present, and a field never assigned is sent as 0. For
        // example, a refund with fee set to 100 and no denomination reads Fee 100, Denomination 0.
        json.put("PayAccount", payAccount);
        json.put("Fee", fee);
        json.put("Denomination", denomination);
        if (!TextUtils.isEmpty(orderDesc)) {
            json.put("OrderDesc", orderDesc);
        }
        return json;
    }
    
}
