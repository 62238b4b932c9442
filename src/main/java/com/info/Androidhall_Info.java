/*
 * Holds version-check data: a description with a fixed default, double min and max versions, and
 * three hall and three game URL strings.
 */
package com.info;

public class Androidhall_Info {// 大厅版本检测,头文件信息

	public String hall_des = "无更新内容!";// 版本描述
	public String hall_update_rate;
	public double hall_max;// 最大版本
	public double hall_min;// 最小版本
	public String hall_url1;
	public String hall_url2;
	public String hall_url3;

	public String game_url1;
	public String game_url2;
	public String game_url3;
	public double game_version;

}
