package com.pelsanex.mpay.ifmgr;

/**
 * 支付回调接口
 * 
 */
public interface IPayResultCallback {
    
	/**
	 * 支付结果回调
	 * 
	 * @param retCode 支付专用码
	 * @param retMsg 支付结果
	 * @param orderNumber 支付订单号
	 */
	public void onPayResult(int retCode, String retMsg, String orderNumber);
}
