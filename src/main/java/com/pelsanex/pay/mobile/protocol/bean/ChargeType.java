package com.pelsanex.pay.mobile.protocol.bean;

/** One recharge type of the charge-list reply: its pay type, name, discount (a float as text) and notice. */
public class ChargeType {
	public int typeId;
	public String name;
	public String discount;
	public String notice;
}
