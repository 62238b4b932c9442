/*
 * Serializable pair of strings, name and qid, so instances can pass through Java serialization.
 */
package com.info;

import java.io.Serializable;

public class Try360User_info implements Serializable{//游客账号头文件

	public String name;
	public String qid;
}
