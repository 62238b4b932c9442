package com.elnovex.obj;

/** One pay type offered for a good. */
public class PayType {
	private int payType;
	private String payName;
	/**
	 * This is a plain holder, and nothing checks that payType and payPointID belong together.
	 */
	private int payPointID;

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public int getPayPointID() {
		return payPointID;
	}

	public void setPayPointID(int payPointID) {
		this.payPointID = payPointID;
	}
}
