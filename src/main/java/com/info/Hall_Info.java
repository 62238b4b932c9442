/*
 * Holds version-check data like Androidhall_Info, but with int min and max, an md5 string and more
 * URL strings; strings start empty and time starts at 16000.
 */
package com.info;

public class Hall_Info {// 版本检测,头文件信息

	public String hall_des = "";// 版本描述
	public String hall_update_rate = "";// 百分比
	public int hall_min;
	public int hall_max;
	public String hall_url1 = "";
	public String hall_url2 = "";
	public String hall_url3 = "";
	public String hall_md5 = "";
	public double game_version;
	public String dh = "";// 兑换URL
	public String dj = "";// 道具URL
	public String jq = "";// 奖券URL
	public String hd = "";// 活动URL
	public long time =16000;
	public String loadimgURL = "";
	public String loadimgVER = "";
}
