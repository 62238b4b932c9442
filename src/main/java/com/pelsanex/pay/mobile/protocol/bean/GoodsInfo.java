package com.pelsanex.pay.mobile.protocol.bean;

/** One item of the pricing reply's goods list: its price mode (0: the app's price, else the custom price) and id. */
public class GoodsInfo {
	public String itemId;
	public int priceMode;
	public int customPrice;

	public int getPriceMode() {
		return priceMode;
	}

	public int getCustomPrice() {
		return customPrice;
	}
}
