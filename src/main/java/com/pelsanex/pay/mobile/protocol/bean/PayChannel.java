package com.pelsanex.pay.mobile.protocol.bean;

/**
 * One pay channel of the pricing reply (OrderInfo's channel list) or of the charge list: its pay type
 * (the code reads it as type, payType and channelId), the amount, the charge mode (over 100 asks the
 * user to confirm the fee), the fee rate in percent, the discount, name and notice.
 */
public class PayChannel {
	public int type;
	public int payType;
	public int channelId;
	public int amount;
	public int chargeMode;
	public int feeRate = 100;
	public float discount;
	public String name;
	public String notice;

	/** The "more pay types" entry of the recent channels (type 0; the caller names it). */
	public static PayChannel createMoreItem() {
		return new PayChannel();
	}

	/** The pay types that the channel grid has an icon for. */
	public static boolean isSupported(int type) {
		switch (type) {
		case 1: case 2: case 7: case 8: case 12: case 17: case 18: case 19: case 23:
			return true;
		default:
			return false;
		}
	}

	public int getType() {
		return payType;
	}

	public int getPayType() {
		return payType;
	}

	public int getChannelType() {
		return payType;
	}

	public int getRate() {
		return feeRate;
	}

	public float getDiscount() {
		return discount;
	}

	public String getName() {
		return name;
	}
}
