package com.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡信息：由IMSI判断运营商
 */
public class SIMCardInfo {
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** 运营商名称，无SIM卡时为空 */
	public String getProvidersName() {
		String IMSI;
		try {
			IMSI = telephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			IMSI = null;
		}
		if (IMSI == null || IMSI.length() < 5) {
			// without the IMSI, the SIM's operator code (the IMSI's first five digits)
			IMSI = telephonyManager.getSimOperator();
		}
		if (IMSI == null) {
			return "";
		}
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
			return "中国移动";
		} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
			return "中国联通";
		} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
			return "中国电信";
		}
		return "";
	}
}
