/*
 * Holds a mutable, process-wide mode flag that defaults to MODE_STATIC.
 */
package com.pelsanex.mpay.ifmgr;

public class PublishMode {

	public final static int MODE_STATIC = 0;
	public final static int MODE_DYNAMIC = 1;

	/**
	 * 调试模式
	 */
	public static int DEBUG_MODE = MODE_STATIC;

}
