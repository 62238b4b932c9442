package com.elnovex.obj;

/** Order server reply: status, message, pay mode, order id and channel tokens. */
public class OBJPayOrder {
	/**
	 * PayMent treats 0 as success, and anything else fails with info as the message.
	 */
	private int status;
	private String info;
	private String paymode;
	private String orderid;
	/**
	 * paytoken_id and paysign have setters only, and nothing here reads them back.
	 */
	private String paytoken_id;
	private String paysign;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPaymode() {
		return paymode;
	}

	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPaytoken_id(String paytoken_id) {
		this.paytoken_id = paytoken_id;
	}

	public void setPaysign(String paysign) {
		this.paysign = paysign;
	}
}
