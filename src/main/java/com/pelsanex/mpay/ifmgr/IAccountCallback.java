/*
 * Callback contract for account operations, reporting a result code, a message and a numeric user
 * id, with three result-code constants declared.
 */
package com.pelsanex.mpay.ifmgr;

/**
 * 账户操作回调接口
 * 
 */
public interface IAccountCallback {
	public static final int RETCODE_SUCCESS = 34950;
	public static final int RETCODE_FAIL = 2183;
	public static final int RETCODE_CANCEL = 2184;

	public void onCallBack(int retCode, String retMsg, long jUserId);
}
