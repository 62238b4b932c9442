/*
 * Holds a boxed Double version, null until set, and three URL strings.
 */
package com.info;

public class Gameconfig_Info {// 游戏配置接口信息
	
	public Double version;
	public String url1;
	public String url2;
	public String url3;
}
