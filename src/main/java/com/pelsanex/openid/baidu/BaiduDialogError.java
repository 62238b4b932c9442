package com.pelsanex.openid.baidu;

/**
 * Error of a dialog call, with its error code and the failing URL.
 */

public class BaiduDialogError extends Exception {

	private int errorCode;
	private String failingUrl;

	/**
	 * Both values are set only here, since this class has no setters.
	 */
	public BaiduDialogError(String message, int errorCode, String failingUrl) {
		super(message);
		this.errorCode = errorCode;
		this.failingUrl = failingUrl;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getFailingUrl() {
		return failingUrl;
	}

}
