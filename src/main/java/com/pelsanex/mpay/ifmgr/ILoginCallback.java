/*
 * Login callback contract reporting a result code, message, numeric user id and session id;
 * SDKApi.loginUI wraps one of these.
 */
package com.pelsanex.mpay.ifmgr;

/**
 * 登录回调接口
 * 
 */
public interface ILoginCallback {
	public static final int RETCODE_SUCCESS = 34950;
	public static final int RETCODE_FAIL = 2183;
	public static final int RETCODE_CANCEL = 2184;

	public void onCallBack(int retCode, String retMsg, long jUserId, String sesssionId);
}
