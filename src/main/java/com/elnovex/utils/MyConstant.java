package com.elnovex.utils;

import android.os.Environment;

/**
 * Server addresses and SD card folders of the zxsdk layer. The code names no host for the account
 * bind and the order server; they sit on the update server's host (see README).
 */
public class MyConstant {
	/** 第三方账号注册/登录 */
	public static final String URL_NEW_API = "http://updates.example/pophp/user/thirdregist.php";
	/** 创建订单 */
	public static final String URL_PAY_ORDER = "http://updates.example/pophp/pay/order.php";
	/** 支付 */
	public static final String URL_PAY = "http://updates.example/pophp/pay/pay.php";
	/** IP地址查询 */
	public static final String URL_IP = "http://updates.example/pophp/ip/ip.php";

	/**
	 * Read once when the class loads. Every folder below ends with a slash, so a file name can be
	 * appended directly.
	 */
	public static final String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/zxsdk/";
	public static final String SDPATH_PIC = SDPATH + "pic/";
	public static final String SDPATH_APP = SDPATH + "app/";
}
