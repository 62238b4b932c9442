/*
 * Plain holder of error, user identity and token strings, all public and possibly null.
 */
package com.baidu.android.pay.model;

public class DuokuModle {
	public String error_code;
	public String error_description;
	public String  bduid;
	public String  bduss;
	public String os_uid;
	public String display_name;
	public String access_token;
	public String refresh_token;
	public String expires_in;
	
	/**
	 * Prints every field as name=value in declaration order, showing null for unset ones.
	 */
	public String toString(){
		return "DuokuModle [error_code=" + error_code
				+ ", error_description=" + error_description + ", bduid=" + bduid + ", bduss=" + bduss
				+ ", os_uid=" + os_uid + ", display_name=" + display_name
				+ ", access_token=" + access_token + ", refresh_token=" + refresh_token
				+ ", expires_in=" + expires_in + "]";
	}
}
