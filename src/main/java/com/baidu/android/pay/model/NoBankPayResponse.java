/*
 * Carries a NoBankPayResult in content; toString combines inherited ret and msg with content's
 * toString.
 */
package com.baidu.android.pay.model;

public class NoBankPayResponse extends BaseResponse {

	private static final long serialVersionUID = 756074709016932478L;

	public NoBankPayResult content;

	@Override
	public String toString() {
		return "NoBankPayResponse [ret=" + ret + ", msg=" + msg + ", content="
				+ content + "]";
	}

}
