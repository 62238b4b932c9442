package com.pelsanex.pay.mobile.response;

/**
 * A reply that cannot be read (no body, no content).
 */
public class ResponseException extends Exception {
	public ResponseException(String message) {
		super(message);
	}
}
