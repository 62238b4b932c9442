package com.pelsanex.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pay transaction as the pay flow reports it when it closes (written from PayFlow.cleanup).
 */
public final class TransactionInfo extends BaseMessage {
	public String begTime;
	public String appUseSeq;
	public String waresId;
	public int chargePoint;
	public String channelId;
	public String transSeq;
	public String result;
	public int localAuth;
	public String transId;
	public int authType;
	public int feeType;
	public int money;
	public int payType;

	public final JSONObject toJson() throws JSONException {
		JSONObject ret = new JSONObject();
		ret.put("msgtype", this.msgType);
		ret.put("terminalid", this.terminalId);
		ret.put("begtime", this.begTime);
		ret.put("appuseseq", this.appUseSeq);
		ret.put("waresid", this.waresId);
		ret.put("chargepoint", this.chargePoint);
		ret.put("channelid", this.channelId);
		ret.put("transseq", this.transSeq);
		ret.put("result", this.result);
		ret.put("localauth", this.localAuth);
		ret.put("transid", this.transId);
		ret.put("authtype", this.authType);
		ret.put("feetype", this.feeType);
		ret.put("money", this.money);
		ret.put("paytype", this.payType);
		return ret;
	}
}
