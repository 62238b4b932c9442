package com.pelsanex.openid.baidu;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the signed-in account's token file ("token") is kept: on the SD card when there is one,
 * else in the app's private files.
 */
public class Util {
	private static final String ACCOUNT_FILE = "token";

	private static File sdDir() {
		return new File(Environment.getExternalStorageDirectory(), "pelsanex");
	}

	public static boolean hasSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void cleanAccountFromSDCard() {
		new File(sdDir(), ACCOUNT_FILE).delete();
	}

	public static void cleanAccountFromCache(Context context) {
		context.deleteFile(ACCOUNT_FILE);
	}
}
