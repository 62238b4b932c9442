package com.elnovex.obj;

/** One charging point of a pay channel. */
public class ChargingPoint {
	/**
	 * Only appID, price, code1, payType and pointID have getters.
	 */
	private String appID;
	private String appKey;
	private String appCid;
	private String appName;
	private String appChannle;
	private String price;
	private String code1;
	private String code2;
	private String code3;
	private String code4;
	private int payType;
	private int pointID;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppCid(String appCid) {
		this.appCid = appCid;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppChannle(String appChannle) {
		this.appChannle = appChannle;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCode1() {
		return code1;
	}

	public void setCode1(String code1) {
		this.code1 = code1;
	}

	public void setCode2(String code2) {
		this.code2 = code2;
	}

	public void setCode3(String code3) {
		this.code3 = code3;
	}

	public void setCode4(String code4) {
		this.code4 = code4;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getPointID() {
		return pointID;
	}

	public void setPointID(int pointID) {
		this.pointID = pointID;
	}
}
