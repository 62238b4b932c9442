/*
 * Builds a purchase order under command 0x102 from private fields filled through setters, which
 * may be called in any order before serialization. ChargePoint, Quantity, Price, CPOrderID,
 * CacheAuthTimes and ACID are written without any check. The other keys are added only when
 * non-empty, tested with TextUtils for WaresID and with the project's StringUtils for the rest.
 */
package com.pelsanex.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.StringUtils;

/**
 * 购买订单请求报文类。<br/>
 * 
 * 
 * 
 */
public final class PurchaseOrderRequest extends BaseRequest {
	/**
	 * acid starts as "" rather than null, so ACID is written even if setAcid is never called.
	 */
	private String acid = "";
	private String appSign;
	private int cacheAuthTimes;
	private int chargePoint;
	private String cpOrderId;
	private String cpPrivate;
	private String imsi;
	private String notifyUrl;
	private int price;
	private int quantity;
	private String waresId;

	public void setAcid(String acid2) {
		this.acid = acid2;
	}

	public void setAppSign(String sign) {
		appSign = sign;
	}

	public void setCacheAuthTimes(int authTimes) {
		this.cacheAuthTimes = authTimes;
	}

	public void setChargePoint(int point) {
		this.chargePoint = point;
	}

	public void setCpOrderId(String orderId) {
		this.cpOrderId = orderId;
	}

	public void setCpPrivate(String cpPrivate2) {
		this.cpPrivate = cpPrivate2;
	}

	public void setImsi(String imsi2) {
		this.imsi = imsi2;
	}

	public void setNotifyUrl(String notifyUrl2) {
		this.notifyUrl = notifyUrl2;
	}

	public void setPrice(int price2) {
		this.price = price2;
	}

	public void setQuantity(int quantity2) {
		this.quantity = quantity2;
	}

	public void setWaresId(String waresId2) {
		this.waresId = waresId2;
	}

	public PurchaseOrderRequest() {
		super();
		commandId = 0x102;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (!TextUtils.isEmpty(waresId)) {
			json.put("WaresID", waresId);
		}
		// Unset ints go out as 0. For example, a request that never called setQuantity sends
		// Quantity 0.
		json.put("ChargePoint", chargePoint);
		json.put("Quantity", quantity);
		json.put("Price", price);
		// An empty cpOrderId is sent as "". A null one leaves the key out, because org.json
		// removes a key whose value is null.
		json.put("CPOrderID", cpOrderId);
		// StringUtils.isEmpty is used here in place of TextUtils.isEmpty.
		if (!StringUtils.isEmpty(appSign)) {
			json.put("AppSign", appSign);
		}
		json.put("CacheAuthTimes", cacheAuthTimes);
		json.put("ACID", acid);
		if (!StringUtils.isEmpty(imsi)) {
			json.put("IMSI", imsi);
		}
		if (!StringUtils.isEmpty(notifyUrl)) {
			json.put("NotifyUrl", notifyUrl);
		}
		if (!StringUtils.isEmpty(cpPrivate)) {
			json.put("CpPrivate", cpPrivate);
		}
		return json;
	}

}
