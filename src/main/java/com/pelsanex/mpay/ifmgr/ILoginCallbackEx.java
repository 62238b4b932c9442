/*
 * Login callback variant that returns extra result data as one string instead of a user id and
 * session id; its code constants equal ILoginCallback's.
 */
package com.pelsanex.mpay.ifmgr;

/**
 * 登录回调接口
 * 
 */
public interface ILoginCallbackEx {
	/**
	 * 登录成功
	 */
	public static final int RETCODE_SUCCESS = 34950;
	/**
	 * 登录失败
	 */
	public static final int RETCODE_FAIL = 2183;
	/**
	 * 取消登录
	 */
	public static final int RETCODE_CANCEL = 2184;

	public void onCallBack(int retCode, String retMsg, String retExt);
}
