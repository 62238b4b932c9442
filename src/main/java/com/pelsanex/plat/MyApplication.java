/*
 * Holds process-wide mutable state shared by the payment and login classes through a lazily
 * created singleton. Login callbacks write mUID and mUserName, and PayProxy.init writes mAppID.
 * ExAccountCallback reads mAccessToken, and every event report reads WaresId as its transaction
 * sequence. Fields are public and unsynchronized, so readers see whatever value was last stored.
 */
package com.pelsanex.plat;

import android.content.Context;

import com.pelsanex.pay.mobile.protocol.response.ChargeListResponse;
import com.pelsanex.pay.mobile.response.OrderInfo;

public class MyApplication {
	private static MyApplication instance;
	public int mFinalPrice;
	public String signValue;
	public int mBalance;
	public String exOrderNo;//交易流水号
	public String notifyUrl;//兑换之后的回调地址 
	public OrderInfo mPricingMessageResponse;
	public ChargeListResponse mGetChargeListMsgResponse;
	public int mPayType;
	public int ChargePoint;
	public int syncflag;
	public String mTransID;
	public String mUID;
	public String mAppID;
	public String mUserName;
	public String mAccessToken;
	public String RANDOM_KEY = "";
	public boolean isFail2Begsession = true;//	是否第一次申请失败
	public int mFeeType;
	public String acid ="";
	public  String WaresId;
	public  boolean  IFACTIVE = false;
	public String  TOKEN_ID = "";
	public int  Quantity;//点数
	public int price;//金额
	public boolean istriggerInstallAliPay = false;		// 是否已经拉起安装支付宝界面，
	public boolean istriggerInstallTenPay = false;		// 是否已经拉起安装微信界面，
	private String channel;
	public String cpPrivateInfo;
	public Context mAppcontext ;

	public Context getContext(){
		return mAppcontext;
	}

	/**
	 * Double-checked creation: the lock is taken only while no instance exists, and the second
	 * check stops two threads from each creating one.
	 */
	public static MyApplication getInstance() {
		if (instance == null) {
			synchronized (MyApplication.class) {
				if (instance == null) {
					instance = new MyApplication();
				}
			}
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private MyApplication(){

	}

	public String getChannel()
	{
		return this.channel;
	}
	public void setChannel(String channel)
	{
		this.channel = channel;
	}
	
	/**
	 * 获得钻石单位
	 */
	public  String getUnit() {
		// Both unit getters return fixed strings regardless of any field.
		return "钻";
	}
	
	public String getBfbYEUnit(){
		return "元";
	}

	/**
	 * 设置百付宝余额
	 * @param mBalance
	 */
	public void setmBalance(int mBalance) {
		this.mBalance = mBalance;
	}

	
}
