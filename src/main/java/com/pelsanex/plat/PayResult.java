/*
 * Result codes delivered to IPayResultCallback; PayProxy treats only PAY_SUCCESS as success.
 */
package com.pelsanex.plat;

public interface PayResult {
	
	public static final int PAY_SUCCESS = 1001;	// 支付成功
	public static final int PAY_FAIL = 1002;	// 支付失败
	public static final int PAY_CANCEL = 1003;	// 取消支付
	public static final int PAY_HANDLING = 1004; // 支付订单处理中
}
