package com.pelsanex.pay.mobile.iapppaysecservice.utils;

public final class StringUtils {
	public static boolean isEmpty(String str)
	{
		return (str == null) || ("".equals(str));
	}
  
  private static String alphabet = "*abcdefghijklmnopqrstuvwxyz0123456789@";
}
