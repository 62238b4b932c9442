/*
 * Static entry point that loads the payment manager by class name and hands work to it. init
 * stores the application context, loads MAIN_CLASS through the app class loader once and calls the
 * manager's init; loginUI and loginUIEx call the manager directly, guarded by a shared flag so one
 * login is pending at a time. startPay goes through PayManagerActivity, while userCenter opens a
 * UserCenterManager dialog. loginUI and loginUIEx use m_IPayManager without a null check, so init
 * must have loaded it first.
 */
package com.pelsanex.mpay.ifmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.android.pay.res.Res;
import com.baidu.mobstat.b;
import com.pelsanex.plat.MyApplication;

public class SDKApi {
	/**
	 * Set by init; stays null when loading MAIN_CLASS fails, in which case startPay starts no
	 * activity.
	 */
	public static IPayManager m_IPayManager;// 静态加载
	public static final String MAIN_CLASS = "com.pelsanex.plat.PayProxy";

	public static int mActSdkType;
	/**
	 * Read in PayManagerActivity.onCreate; startPay switches it to ENTRY_PAYHUB and nothing here
	 * resets it.
	 */
	public static int mEntryType = SDKApi.ENTRY_USERCENTER;
	public static String mParamUrl;
	public static IPayResultCallback m_iAppCallbackListener;
	// 屏幕方向
	public static final int LANDSCAPE = 0;
	public static final int PORTRAIT = 1;
	// 两个入口类型
	static public final int ENTRY_USERCENTER = 0;
	static public final int ENTRY_PAYHUB = 1;
	// 支付结果返回码
	public static final int PAY_SUCCESS = 1001; // 支付成功
	public static final int PAY_FAIL = 1002; // 支付失败
	public static final int PAY_CANCEL = 1003; // 用户取消
	public static final int PAY_HANDLING = 1004; // 处理中
	/**
	 * False while a login started by loginUI or loginUIEx awaits its callback; a second call in
	 * that window is logged and returns without starting a login.
	 */
	static boolean isHandleOK = true;// 防止重复调用登录

	public static void e2cp(String s) {
		Log.e("baidupay", "+++++++" + s);
	}

	/**
	 * The second argument is ignored; output matches the one-argument form.
	 */
	public static void e2cp(String s, String shud) {
		Log.e("baidupay", "+++++++" + s);
	}

	public static void init(Activity activity, int sdkType, String appKey) {

		Context acontext = activity.getApplicationContext();

		// The application context is stored in MyApplication, and its class loader is the one used
		// to load MAIN_CLASS below.
		MyApplication.getInstance().mAppcontext = acontext;
		try {
			// Any exception from this call is ignored, so init always goes on to the manager.
			b.a(activity, "app_start",
					Res.getString(activity, "aipay_enter_app"));
		} catch (Exception e) {
		}

		mActSdkType = sdkType;
		// Loading happens only while no manager exists, so repeated init calls reuse it but still
		// call its init each time.
		if (null == m_IPayManager) {// 开始装载代码
			e2cp("开始静态加载");
			try {
				// 静态方式装载代码
				Class aPayClass = acontext.getClassLoader().loadClass(MAIN_CLASS);
				// newInstance needs a public no-argument constructor; a failure, including a wrong
				// type in the cast, is logged and leaves m_IPayManager null.
				m_IPayManager = (IPayManager) aPayClass.newInstance();
			} catch (Exception e) {
				e2cp("静态模式调用代码抛出异常!!!" + e.toString());
			}
		}
		if (null != m_IPayManager) {
			m_IPayManager.init(activity, appKey, sdkType);
			e2cp("开始调用应用init接口!!");
		}
	}

	public static void loginUI(Activity activity, String appKey, String userName, String userId, ILoginCallback loginListener) {
		// Passes false for both showAccountBtn and showSwitchBtn.
		loginUI(activity, appKey, userName, userId, loginListener, false, false);
	}

	/**
	 * 带界面参数的登录函数
	 * 
	 * @param activity
	 * @param appKey
	 * @param userName
	 * @param userId
	 * @param loginListener
	 * @param showAccountBtn
	 *            是否显示“创建账号”(注册)按钮
	 * @param showSwitchBtn
	 *            是否显示“切换”(切换到其它账号登录)按钮
	 */
	public static void loginUI(Activity activity, String appKey, String userName, String userId, ILoginCallback loginListener, boolean showAccountBtn, boolean showSwitchBtn) {
		// A null listener returns before the flag is touched, so no login is started and none is
		// blocked.
		if (null == loginListener) {
			e2cp("loginUI 回调地址不能为空");
			return;
		}

		if (!isHandleOK) {
			e2cp("重复调用!!");
			return;
		}
		// This flag is cleared before the manager is called, and is set back to true if loginUI
		// throws.
		isHandleOK = false;

		try {
			m_IPayManager.loginUI(activity, appKey, userName, userId, new ILoginCallback() {
				public final void onCallBack(int retCode, String retMsg, long jUserId, String sesssionId) {
					// The flag is reset before the app's listener runs, so the listener may start
					// a new login from inside onCallBack.
					isHandleOK = true;
					loginListener.onCallBack(retCode, retMsg, jUserId, sesssionId);
				}
			}, showAccountBtn, showSwitchBtn);
		} catch (RuntimeException e) {
			isHandleOK = true;
			throw e;
		}
	}

	public static void loginUIEx(Activity activity, String appKey, String userName, String userId, ILoginCallbackEx loginListener, boolean showAccountBtn, boolean showSwitchBtn) {
		if (null == loginListener) {
			e2cp("loginUI 回调地址不能为空");
			return;
		}

		if (!isHandleOK) {
			e2cp("重复调用!!");
			return;
		}
		isHandleOK = false;

		m_IPayManager.loginUIEx(activity, appKey, userName, userId, new ILoginCallbackEx() {
			public final void onCallBack(int retCode, String retMsg, String retExt) {
				loginListener.onCallBack(retCode, retMsg, retExt);
				// Here the flag is reset only after the app's listener returns, so a loginUIEx
				// call made from inside that listener is rejected as a duplicate.
				isHandleOK = true;
			}
		}, showAccountBtn, showSwitchBtn);
	}

	public static void startPay(Activity activity, String url, IPayResultCallback listener) {
		if (null == listener) {
			e2cp("startPay 回调地址不能为空");
			return;
		}
		// Both checks return before any static field changes.
		if (null == url) {
			e2cp("startPay paramUrl 参数不能为空");
			return;
		}
		mParamUrl = url;
		m_iAppCallbackListener = listener;
		// Without a loaded manager the URL and listener are still stored but no activity starts.
		if (null != m_IPayManager) {
			mEntryType = ENTRY_PAYHUB;// 设置支付中心模式
			// PayManagerActivity reads mEntryType, mParamUrl and m_iAppCallbackListener in
			// onCreate, so all three must be set before this line.
			activity.startActivity(new Intent(activity, PayManagerActivity.class));
		}
	}

	public static void userCenter(Activity activity, UserCenterManager.OnLogoutLinstener listener) {
		// The dialog checks the stored token first and shows itself only when the check succeeds;
		// see UserCenterManager.show.
		new UserCenterManager(activity).setOnLogoutListener(listener).show();
	}

}
