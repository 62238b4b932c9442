/*
 * Routes pay-flow messages for the host OneKeyPayPage by their what code. A valid fast-pay result
 * starts a PayCheckTimer, one code or an arg2 of -8 hands off to a ResultHandler, some codes end
 * the flow and return to the channel, and the rest show a failure toast. Every branch except the
 * successful fast-pay path dismisses the loading dialog, and that path keeps the dialog up while
 * polling.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.pay.model.FastPayResponse;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.LogUtil;
import com.pelsanex.report.EventReporter;

import java.io.Serializable;

final class PayResultHandler extends Handler
{
	final OneKeyPayPage host;

	PayResultHandler(OneKeyPayPage page)
	{
		super();
		this.host=page;
	}

	@Override
	public final void handleMessage(Message msg) {
		Serializable obj;
		// For this code, the result is carried as a FastPayResponse under "extra_pay_result" in
		// the message bundle.
		if (msg.what == 3) {
			Bundle data = msg.getData();
			if (data != null) {
				obj = data.getSerializable("extra_pay_result");
			} else {
				obj = null;
			}
			LogUtil.d("bbbb. handleMessage. fast pay. data = " + obj);
			// A missing or wrong-typed result ends with a short failure toast and no polling.
			if (obj == null || !(obj instanceof FastPayResponse)) {
				if (host.mLoadingDialog != null && host.mLoadingDialog.isShowing()) {
					host.mLoadingDialog.dismiss();
				}
				Toast.makeText(host.activity, Res.string(host.activity, "aipay_pay_fail"), Toast.LENGTH_SHORT).show();
				return;
			}
			LogUtil.d("bbbb. handleMessage. obj not null");
			FastPayResponse response = (FastPayResponse) obj;
			if (response.content == null || TextUtils.isEmpty(response.content.order_no)) {
				if (host.mLoadingDialog != null && host.mLoadingDialog.isShowing()) {
					host.mLoadingDialog.dismiss();
				}
				Toast.makeText(host.activity, Res.string(host.activity, "aipay_pay_fail"), Toast.LENGTH_SHORT).show();
				return;
			}
			LogUtil.d("bbbb. handleMessage. to check");
			// The timer is kept on the host so the page can reach it later.
			host.mQueryTimer = new PayCheckTimer(this, response);
			host.mQueryTimer.start();
		} else if (msg.what == -57349) {
			if (host.mLoadingDialog != null && host.mLoadingDialog.isShowing()) {
				host.mLoadingDialog.dismiss();
			}
			Toast.makeText(host.activity, Res.string(host.activity, "aipay_error_exit"), Toast.LENGTH_SHORT).show();
			if (host.mSmsTimer != null) {
				host.mSmsTimer.cancel();
			}
			EventReporter.getInstance(host.activity).recordEvent(1205);
			host.returnToChannel();
		} else if (msg.what == -57345 || msg.arg2 == -8) {
			if (host.mLoadingDialog != null && host.mLoadingDialog.isShowing()) {
				host.mLoadingDialog.dismiss();
			}
			new ResultHandler(host).sendEmptyMessage(254);
		} else if ((msg.what != -57350 || host.payType == 1) && (msg.what != -57351 || host.payType == 2)) {
			if (host.mLoadingDialog != null && host.mLoadingDialog.isShowing()) {
				host.mLoadingDialog.dismiss();
			}
			String format;
			// An arg2 below -1, or no obj, shows the generic failure text. Otherwise obj must be a
			// String or the cast throws. For example, arg2 -1 with obj "x" shows "x".
			if (msg.arg2 < -1 || msg.obj == null) {
				format = host.activity.getString(Res.string(host.activity, "aipay_pay_fail"));
			} else {
				format = (String) msg.obj;
			}
			Toast.makeText(host.activity, format, Toast.LENGTH_LONG).show();
		} else {
			// This repeats the -57349 exit: cancel the SMS timer, record event 1205, then return
			// to the channel.
			if (host.mLoadingDialog != null && host.mLoadingDialog.isShowing()) {
				host.mLoadingDialog.dismiss();
			}
			Toast.makeText(host.activity, Res.string(host.activity, "aipay_error_exit"), Toast.LENGTH_SHORT).show();
			if (host.mSmsTimer != null) {
				host.mSmsTimer.cancel();
			}
			EventReporter.getInstance(host.activity).recordEvent(1205);
			host.returnToChannel();
		}
	}
}
