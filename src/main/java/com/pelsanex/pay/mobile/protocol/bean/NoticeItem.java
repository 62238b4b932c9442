package com.pelsanex.pay.mobile.protocol.bean;

/** One notice of the pricing reply, shown in the pay hub's banner. */
public class NoticeItem {
	public String content;
}
