package com.pelsanex.pay.mobile.response;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The pricing reply (PurchaseOrderRequest, 258), kept in plat.MyApplication: the transaction to pay
 * (none when the fee type needs no payment: then the fee type, the uses left and the order time),
 * its fees, and SignData, the sign key of the result sealed with the session key.
 */
public class OrderInfo extends BaseResponse2 {
	public String transId;
	public List<FeeInfo> feeList = new ArrayList<FeeInfo>();
	private String signData;
	private int feeType;
	private int remainingCount;
	private String orderTime;

	/** One fee of the order. */
	public static final class FeeInfo {
		public String feeId;
		public int feeType;

		public String getFeeId() {
			return feeId;
		}
	}

	public OrderInfo() {
		commandId = 0x8102;
	}

	@Override
	protected void parseBody(String s) throws JSONException, ResponseException {
		super.parseBody(s);
		if (retCode == 0 && body != null) {
			transId = body.optString("TransID", null);
			signData = body.optString("SignData", null);
			feeType = body.optInt("FeeType");
			remainingCount = body.optInt("RemainingCount");
			orderTime = body.optString("OrderTime", null);
			JSONArray fees = body.optJSONArray("FeeList");
			for (int i = 0; fees != null && i < fees.length(); i++) {
				FeeInfo fee = new FeeInfo();
				fee.feeId = fees.getJSONObject(i).optString("FeeID");
				fee.feeType = fees.getJSONObject(i).optInt("FeeType");
				feeList.add(fee);
			}
		}
	}

	public String getTransId() {
		return transId;
	}

	public String getSignData() {
		return signData;
	}

	public int getFeeType() {
		return feeType;
	}

	public int getRemainingCount() {
		return remainingCount;
	}

	public String getOrderTime() {
		return orderTime;
	}
}
