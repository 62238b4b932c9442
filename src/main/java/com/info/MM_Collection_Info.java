/*
 * Holds APPID, APPKEY and four strings C1 to C4, all null until assigned.
 */
package com.info;

public class MM_Collection_Info {// 短信采集点信息

	public String APPID;
	public String APPKEY;
	
	public String C1;
	public String C2;
	public String C3;
	public String C4;
	
}
