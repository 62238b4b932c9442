/*
 * Holds three strings, checkno, num and content; toString prints all three, showing null for unset
 * fields.
 */
package com.baidu.android.pay.model;

import java.io.Serializable;

public class NoBankPayResult implements Serializable {

	private static final long serialVersionUID = -435838417454393709L;

	public String checkno;
	public String num;
	public String content;

	@Override
	public String toString() {
		return "NoBankPayResult [checkno=" + checkno + ", num=" + num
				+ ", content=" + content + "]";
	}

}
