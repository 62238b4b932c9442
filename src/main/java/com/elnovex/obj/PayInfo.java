/*
 * Holds the data for one purchase: user and game identifiers, a goods record with id, price, icon,
 * five description strings and an unlock id, plus a list of payment types and a list of charging
 * points. Each field is private and reached only through a plain getter and setter pair. No setter
 * checks or copies its argument, and a field that was never set reads as null.
 */
package com.elnovex.obj;

import java.util.ArrayList;

public class PayInfo {
	private String userID;			// 用户名
	private String userSP;			// 用户标识
	private String gameID;			// 游戏ID
	private String goodsID;			// 商品号
	/**
	 * goodsPrice is held as text, not as a number, so any parsing or numeric check falls to the
	 * code that reads it.
	 */
	private String goodsPrice;		// 商品价格
	private String goodsIcon;		// 商品图标
	private String goodsDes;		// 商品描述
	/**
	 * goodsDes1 to goodsDes4 each have their own getter and setter further down, and nothing in
	 * this class ties them to goodsDes or to each other.
	 */
	private String goodsDes1;		// 商品描述
	private String goodsDes2;		// 商品描述
	private String goodsDes3;		// 商品描述
	private String goodsDes4;		// 商品描述
	private String unLockID;		// 解锁ID

	/**
	 * Both list fields stay null until their setters are called.
	 */
	private ArrayList<PayType> payTypes;
	private ArrayList<ChargingPoint> chargingPoints;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserSP() {
		return userSP;
	}

	public void setUserSP(String userSP) {
		this.userSP = userSP;
	}

	public String getGameID() {
		return gameID;
	}

	public void setGameID(String gameID) {
		this.gameID = gameID;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsIcon() {
		return goodsIcon;
	}

	public void setGoodsIcon(String goodsIcon) {
		this.goodsIcon = goodsIcon;
	}

	public String getGoodsDes() {
		return goodsDes;
	}

	public void setGoodsDes(String goodsDes) {
		this.goodsDes = goodsDes;
	}


	/**
	 * Returns the stored list itself, so a caller that adds to or removes from it changes this
	 * object's contents as well.
	 */
	public ArrayList<PayType> getPayTypes() {
		return payTypes;
	}

	public void setPayTypes(ArrayList<PayType> payTypes) {
		this.payTypes = payTypes;
	}

	public ArrayList<ChargingPoint> getChargingPoints() {
		return chargingPoints;
	}

	public void setChargingPoints(ArrayList<ChargingPoint> chargingPoints) {
		this.chargingPoints = chargingPoints;
	}

	public String getGoodsDes1() {
		return goodsDes1;
	}

	public void setGoodsDes1(String goodsDes1) {
		this.goodsDes1 = goodsDes1;
	}

	public String getGoodsDes2() {
		return goodsDes2;
	}

	public void setGoodsDes2(String goodsDes2) {
		this.goodsDes2 = goodsDes2;
	}

	public String getGoodsDes3() {
		return goodsDes3;
	}

	public void setGoodsDes3(String goodsDes3) {
		this.goodsDes3 = goodsDes3;
	}

	public String getGoodsDes4() {
		return goodsDes4;
	}

	public void setGoodsDes4(String goodsDes4) {
		this.goodsDes4 = goodsDes4;
	}

	public String getUnLockID() {
		return unLockID;
	}

	public void setUnLockID(String unLockID) {
		this.unLockID = unLockID;
	}


}
