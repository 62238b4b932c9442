package com.baidu.android.pay.model;

import java.io.Serializable;

public class DirectPayBalance implements Serializable {

	private static final long serialVersionUID = -7327874890500741091L;

	public int status;
	// 支付密码的状态：
	// 0：请求快速支付给到支付密码。至于失败去取消吧
	// 1：成功
	// 2：成功但支付密码错误
	// 3：成功但金额大于阈值,弹出键盘输入密码,请求快速支付带到支付密码。至于失败去取消吧
	public int balance_pay_status;
	// 0: 不使用余额， 1：使用余额
	public int enough;

	/**
	 * Amount fields are strings, so any arithmetic on them needs parsing first.
	 */
	public String amount;
	// 扣点之后应该扣多少钱￥
	public String total_amount;
	// 扣多少点
	public String balance_amount;
	// 调用post的数据
	public DirectPayPostInfo post_info;
	// 调用post的地址
	public String post_url;

}
