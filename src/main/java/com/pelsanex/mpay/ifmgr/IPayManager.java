/*
 * Contract for the payment manager that SDKApi loads by class name at runtime and
 * PayManagerActivity drives. The activity forwards its lifecycle, activity-result, key and dialog
 * callbacks and its handler messages here, then calls userCenter or startpay from onCreate
 * depending on SDKApi.mEntryType. SDKApi.init calls init right after loading the implementation.
 */
package com.pelsanex.mpay.ifmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

/**
 * 支付管理接口
 * 
 */
public interface IPayManager {
	// Activity生命周期函数
	public void onRestart();

	public void onStart();

	public void onResume();

	public void onPause();

	public void onStop();

	public void onDestroy();

	public void onSaveInstanceState(Bundle outState);

	public void onConfigurationChanged(Configuration newConfig);

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	// 监听键盘按钮按下事件
	public boolean onKeyDown(int keyCode, KeyEvent event);

	/**
	 * Receives each message posted to PayManagerActivity's handler, which is the same handler
	 * passed to startpay.
	 */
	public void onHandler(Message msg);

	/**
	 * SDKApi.init passes its appKey as appId and its sdkType as exitType.
	 */
	public void init(Activity activity, String appId, int exitType);

	/**
	 * PayManagerActivity passes true for bLandscape, SDKApi.mParamUrl as signedInfo and its own
	 * handler.
	 */
	public void startpay(Activity activity, boolean bLandscape, String signedInfo, Handler handler, IPayResultCallback payResultCallback);

	public void loginUI(Activity activity, String appId, String appVersion, String bdussId, ILoginCallback loginCallback, boolean showAccountBtn, boolean showSwitchBtn);

	public void loginUIEx(Activity activity, String appId, String appVersion, String bdussId, ILoginCallbackEx loginCallbackEx, boolean showAccountBtn, boolean showSwitchBtn);
	
	public void userCenter(Activity paramActivity);

	/**
	 * PayManagerActivity returns this result from its own onCreateDialog for the same id.
	 */
	public Dialog onCreateDialog(int id);
}
