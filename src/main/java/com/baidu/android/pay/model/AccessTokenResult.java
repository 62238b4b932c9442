/*
 * Holds access token, refresh token and expires_in as strings, alongside inherited BaseResponse
 * fields.
 */
package com.baidu.android.pay.model;

import java.io.Serializable;

public class AccessTokenResult extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -435838417454393708L;

	public String access_token;
	public String refresh_token;
	public String expires_in;
}
