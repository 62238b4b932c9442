/*
 * Carries a card top-up request under command 0x215. The caller fills the public fields, and
 * BaseRequest.toJsonString puts the object built by toJson under Body. String fields are sent only
 * when non-empty, while the three int fields are always sent, as 0 when they were never assigned.
 */
package com.pelsanex.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡充值报文类。<br/>
 * 
 * 
 * 
 */
public final class CardRechargeRequest extends BaseRequest {
    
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
     * 支付方式编码
     */
    public String pmId;
    
    /**
     * 渠道ID
     */
    public String pcId;
    
    /**
     * 充值面值
     */
    public int denomination;
    
    /**
     * 充值卡ID
     */
    public String cardId;
    
    /**
     * 充值卡密码
     */
    public String cardPwd;
    
    /**
     * 充值卡类型
     */
    public String cardType;
    
    /**
     * 构造函数，设置命令ID533。<br/>
     */
    public CardRechargeRequest() {
        super();
        // BaseRequest's field initializers have already run by this point, so this replaces their
        // default of 1.
        commandId = 0x215;
    }
    
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // TextUtils.isEmpty is true for both null and "", so an unset field and an empty one both
        // leave the key out.
        if (!TextUtils.isEmpty(oldPayTransId)) {
            json.put("OldPayTransID", oldPayTransId);
        }
        if (!TextUtils.isEmpty(transId)) {
            json.put("TransID", transId);
        }
        if (!TextUtils.isEmpty(feeId)) {
            json.put("FeeID", feeId);
        }
        // PayAccount, Fee and Denomination go in with no check, because a primitive int has no
        // "unset" state to test.
        json.put("PayAccount", payAccount);
        json.put("Fee", fee);
        if (!TextUtils.isEmpty(pmId)) {
            json.put("PmID", pmId);
        }
        if (!TextUtils.isEmpty(pcId)) {
            json.put("PcID", pcId);
        }
        json.put("Denomination", denomination);
        if (!TextUtils.isEmpty(cardId)) {
            json.put("CardID", cardId);
        }
        if (!TextUtils.isEmpty(cardPwd)) {
            json.put("CardPwd", cardPwd);
        }
        if (!TextUtils.isEmpty(cardType)) {
            json.put("CardType", cardType);
        }
        return json;
    }
    
}
