package com.info;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so changing fields changes the default stream ID.
 */
public class Re_Pay_info implements Serializable{// 支付返回信息

	public String orderID; // 订单号
	public String price; // 支付金额
	public String ok; // 是否支付成功

}
