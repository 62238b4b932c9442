/*
 * Wraps an AccessTokenResult in content; remaining response fields are inherited from
 * BaseResponse.
 */
package com.baidu.android.pay.model;

import java.io.Serializable;

public class AccessTokenResponse extends BaseResponse implements
		Serializable {

	private static final long serialVersionUID = -435838417454393708L;
 
	public AccessTokenResult content;
}
