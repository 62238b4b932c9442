package com.yunva.im.sdk.lib;

import android.app.Application;

/** Stand-in for the Yunva voice SDK (not here): keeps the application and app id that it was set up with. */
public class YvLoginInit {
	public static Application application;
	public static String appId;

	public static void initApplicationOnCreate(Application app, String id) {
		application = app;
		appId = id;
	}
}
