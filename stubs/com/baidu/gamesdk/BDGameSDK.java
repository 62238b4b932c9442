package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Stand-in for the Baidu game SDK (the SDK and its sign-in service are not here). It answers on the
 * main thread as the SDK does. init succeeds once the application set the SDK up and the setting
 * carries an app id and key. The signed-in account is the device's guest account until the player
 * switches account in the SDK's floating window ({@link #switchAccount}).
 */
public class BDGameSDK {
	public static final int RESULT_OK = 0;
	public static final int RESULT_FAIL = -10;

	private static Application application;
	private static BDGameSDKSetting setting;
	private static String account;
	private static String loginUid;
	private static IResponse<Void> sessionInvalidListener;
	private static IResponse<Void> changeAccountListener;
	private static final Handler main = new Handler(Looper.getMainLooper());

	public static void initApplication(Application app) {
		application = app;
	}

	public static void init(Activity activity, final BDGameSDKSetting s, final IResponse<Void> response) {
		final boolean ok = application != null && s.appID > 0 && s.appKey != null && !s.appKey.isEmpty();
		if (ok) {
			setting = s;
			account = "guest" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		main.post(new Runnable() {
			public void run() {
				response.onResponse(ok ? RESULT_OK : RESULT_FAIL, ok ? "init ok" : "init failed", null);
			}
		});
	}

	public static void getAnnouncementInfo(Activity activity) {
	}

	public static void login(final IResponse<Void> response) {
		main.post(new Runnable() {
			public void run() {
				if (setting == null) {
					response.onResponse(RESULT_FAIL, "not initialised", null);
					return;
				}
				loginUid = account;
				response.onResponse(RESULT_OK, "login ok", null);
			}
		});
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	/** The player signs in as another account in the SDK's floating window. */
	public static void switchAccount(final String uid) {
		main.post(new Runnable() {
			public void run() {
				account = uid;
				loginUid = uid;
				if (changeAccountListener != null) {
					changeAccountListener.onResponse(RESULT_OK, "account changed", null);
				}
			}
		});
	}

	/** The SDK's exit page: the player confirms and the game is told to leave. */
	public static void gameExit(Activity activity, OnGameExitListener listener) {
		listener.onGameExit();
	}
}
