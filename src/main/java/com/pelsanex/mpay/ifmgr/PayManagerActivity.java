/*
 * Hosts the dynamically loaded payment manager inside an Android activity. SDKApi.startPay stores
 * the entry type, URL and result listener in static fields and then starts this activity; onCreate
 * reads them to open either the user centre or the payment flow. Each lifecycle, key,
 * activity-result and dialog callback is forwarded to SDKApi.m_IPayManager when it is non-null, so
 * the manager reacts as if it were the activity itself.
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

public class PayManagerActivity extends Activity {
	/**
	 * Created with the activity on the main thread; it is handed to startpay so the manager can
	 * post messages back, which arrive in onHandler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (SDKApi.m_IPayManager != null)
				SDKApi.m_IPayManager.onHandler(msg);
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 处理第三方返回
		super.onActivityResult(requestCode, resultCode, data);
		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onActivityResult(requestCode, resultCode, data);
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onActivityResult: " + resultCode);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: " + newConfig.toString());
		if (null != SDKApi.m_IPayManager) {
			SDKApi.m_IPayManager.onConfigurationChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(3);
		super.onCreate(savedInstanceState);
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onCreate: ");
		try {
			// With no manager loaded there is nothing to host, so the activity finishes at once.
			if (SDKApi.m_IPayManager != null) {
				// mEntryType defaults to ENTRY_USERCENTER and SDKApi.startPay switches it to
				// ENTRY_PAYHUB; any other value falls through the switch without a call.
				switch (SDKApi.mEntryType) {
					case SDKApi.ENTRY_USERCENTER:
						SDKApi.m_IPayManager.userCenter(this);
						SDKApi.e2cp("#######调用userCenter成功");
						break;
					case SDKApi.ENTRY_PAYHUB:
						// Uses the URL and result listener that SDKApi.startPay stored just before
						// starting this activity.
						SDKApi.m_IPayManager.startpay(this, true, SDKApi.mParamUrl, mHandler,
								SDKApi.m_iAppCallbackListener);
						SDKApi.e2cp("#######调用startpay成功");
						break;
				}
			} else {
				finish();
			}
		} catch (Exception e) {
			// An exception from either entry call is only logged; the activity is not finished.
			SDKApi.e2cp("########PayManagerActivity startpay失败 " + e.toString());
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns null when no manager is loaded.
		return null != SDKApi.m_IPayManager ? SDKApi.m_IPayManager.onCreateDialog(id) : null;
	}

	@Override
	protected void onDestroy() {
		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 处理按键
		// The key counts as handled only when the manager returns true; otherwise the activity's
		// default key handling runs.
		if (SDKApi.m_IPayManager != null && SDKApi.m_IPayManager.onKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Each lifecycle callback below logs, forwards to the manager when one is loaded, and then
		// calls super.
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onPause: ");
		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onPause();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onRestart: ");
		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onRestart();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onResume: ");
		if (SDKApi.m_IPayManager != null) {
			SDKApi.m_IPayManager.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onSaveInstanceState: ");
		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onStart: ");
		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onStop: ");
		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onStop();
		super.onStop();
	}
}
