/*
 * Fields filled by AccessTokenManager.getTokenInfo; uid stays -1 until set.
 */
package com.pelsanex.openid.baidu;

public class TokenInfo {
	public String accessToken = null;
	public String uname = null;
	public long uid = -1;
}
