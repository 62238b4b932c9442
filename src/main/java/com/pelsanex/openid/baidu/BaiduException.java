/*
 * An exception that carries either a message and cause, or a separate error code and description
 * that can also be set after construction. toString reports only the code and description.
 */
package com.pelsanex.openid.baidu;

public class BaiduException extends Exception {
	private String errorCode;
	private String errorDesp;

	public BaiduException() {
		super();
	}

	public BaiduException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Leaves the message null, so getMessage returns null and the detail is only in the code and
	 * description.
	 */
	public BaiduException(String errorCode, String errorDesp) {
		super();
		this.errorCode = errorCode;
		this.errorDesp = errorDesp;
	}

	public BaiduException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BaiduException(Throwable throwable) {
		super(throwable);
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDesp() {
		return errorDesp;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDesp(String errorDesp) {
		this.errorDesp = errorDesp;
	}


	@Override
	public String toString() {
		return "BaiduException [errorCode=" + errorCode + ", errorDesp="
				+ errorDesp + "]";
	}

}
