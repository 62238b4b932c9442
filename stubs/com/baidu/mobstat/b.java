package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu Mobile Statistics SDK (obfuscated class com.baidu.mobstat.b; the SDK is
 * not here). It keeps each event that the app logs, as "event|label", so that a run can read them.
 */
public class b {
	public static final java.util.List<String> events =
			java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

	public static void a(Context context, String event, String label) {
		events.add(event + "|" + label);
	}

	/** A page comes to the front (onResume). */
	public static void a(Context context) {
		events.add("resume|" + context.getClass().getSimpleName());
	}

	/** A page leaves the front (onPause). */
	public static void b(Context context) {
		events.add("pause|" + context.getClass().getSimpleName());
	}
}
