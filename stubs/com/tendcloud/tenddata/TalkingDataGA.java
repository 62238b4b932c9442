package com.tendcloud.tenddata;

import android.content.Context;

/** Stand-in for TalkingData game analytics (not here): keeps the app id and channel it was started with. */
public class TalkingDataGA {
	public static String appId, channel;

	public static void init(Context context, String id, String ch) {
		appId = id;
		channel = ch;
	}
}
