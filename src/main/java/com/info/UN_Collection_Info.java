/*
 * Holds four strings: keys, company, gamecode and gamename, null until assigned.
 */
package com.info;

public class UN_Collection_Info {// 联动采集点信息

	public String keys;
	public String company;
	public String gamecode;
	public String gamename;
}
