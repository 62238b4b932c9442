package com.elnovex.obj;

/**
 * Mutable holder pairing an integer status with a data object and a return object; each field
 * stays zero or null until its setter runs.
 */
public class ZWXorder {
	private int status;
	private ZWXdata data;
	private ZWXret zwx_ret;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ZWXdata getData() {
		return data;
	}

	public void setData(ZWXdata data) {
		this.data = data;
	}

	public ZWXret getZwx_ret() {
		return zwx_ret;
	}

	public void setZwx_ret(ZWXret zwx_ret) {
		this.zwx_ret = zwx_ret;
	}

}
