/*
 * Holds two strings, t1 and t2, both null until assigned.
 */
package com.info;

public class Tip_info {// 提示语头文件信息

	public String t1;
	public String t2;

}
