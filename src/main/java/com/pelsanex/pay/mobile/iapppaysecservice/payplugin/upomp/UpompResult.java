package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.upomp;

/**
 * The UnionPay plug-in's answer code as the pay flow reads it ("0000" paid, "0001" pending).
 */
public final class UpompResult {
	private String respCode;

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespCode() {
		return respCode;
	}
}
