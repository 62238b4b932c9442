package com.unionpay.upomp.bypay.util;

/**
 * Stand-in for the UnionPay UPOMP plug-in's settings (the plug-in is not here): the host app's
 * package, which the caller hands over before it opens the plug-in.
 */
public class Utils {
	public static String packageName;

	public static void setPackageName(String name) {
		packageName = name;
	}
}
