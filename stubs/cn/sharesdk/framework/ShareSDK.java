package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for ShareSDK (not here): set up once before sharing. */
public class ShareSDK {
	public static boolean initialised;

	/**
	 * The context is ignored here; ShareSDK's own initSDK uses it.
	 */
	public static void initSDK(Context context) {
		initialised = true;
	}
}
