package com.info;

/**
 * Same fields and order as PayType_XML_info, minus data. Only append new fields.
 */
public class Pay_XML_info {// 支付信息对象
	public int type;
	public String info; // 提示语(此顺序修改只能是添加,但不能修改其它参数的顺序)
	public String name; // 支付渠道名称
	public String dex; // 显示的文字内容
	public String coin; // 对应的元宝数量
	public String rate; // 兑换率
	public String ver; // sdk版本号(任意平台都通用的版本号)(客户选做)
	public String gt;// 钱过元宝(需要无兑换率的,可以不定义)
	public String gv;// 游戏版本号(需要无兑换率的,可以不定义)
	public String rmb;// 充值的RMB(需要无兑换率的,可以不定义)
	public String lv;// noPay:1,只能离线支付;onPay:2,只能在线支付;noAndOnPay:3,3无任何限制
}
