package com.baidu.android.pay.util;

import android.util.Log;

/**
 * The wallet's log: its one tag and the forms its callers use.
 */
public final class LogUtil {

	public static final String TAG = "BaiduPay";

	private LogUtil() {
	}

	/**
	 * String.valueOf turns a null message into "null" before it reaches Log.
	 */
	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}

	/**
	 * logd and errord are the other names callers use: logd is d, and errord logs at error level.
	 */
	public static void logd(String msg) {
		d(msg);
	}

	public static void logd(String tag, String msg) {
		d(tag, msg);
	}

	public static void errord(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void errord(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/** Logs where it was called from. */
	public static void traces() {
		// The Throwable only carries the call stack, and nothing is thrown.
		Log.d(TAG, "trace", new Throwable());
	}

	public static void saveLog(String msg) {
		// This logs at info level under the tag, and nothing is saved to a file here.
		Log.i(TAG, String.valueOf(msg));
	}
}
