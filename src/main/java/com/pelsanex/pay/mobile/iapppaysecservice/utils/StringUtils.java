package com.pelsanex.pay.mobile.iapppaysecservice.utils;

public final class StringUtils {
	public static boolean isEmpty(String str)
	{
		return (str == null) || ("".equals(str));
	}

	/** Drops the trailing zeros of a decimal number ("1.50" gives "1.5", "2.0" gives "2"). */
	public static String trimDecimal(String number) {
		// Without a '.' the number is returned unchanged, so "100" is not cut to "1".
		if (number == null || number.indexOf('.') < 0) {
			return number;
		}
		return number.replaceAll("0+$", "").replaceAll("\\.$", "");
	}

	/** An amount in fen as yuan with two decimals, followed by the unit. */
	public static String formatAmount(int fen, String unit) {
		// For example, formatAmount(1234, "x") gives "12.34x" and formatAmount(5, "x") gives
		// "0.05x".
		return String.format("%d.%02d", fen / 100, fen % 100) + unit;
	}
  
  private static String alphabet = "*abcdefghijklmnopqrstuvwxyz0123456789@";
}
