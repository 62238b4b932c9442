/*
 * Each tick sends a result query for the response's order and bank numbers, and replies go to the
 * host page's query handler. When the countdown ends, the host's loading dialog is hidden and a
 * timeout failure toast is shown.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow.page;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.baidu.android.pay.model.FastPayResponse;
import com.baidu.android.pay.network.GetSmsCodeReq;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.LogUtil;

/**
 * Polls the payment result every 5 seconds for up to 20 seconds.
 */
final class PayCheckTimer
extends CountDownTimer
{
	final PayResultHandler handler;
	final FastPayResponse response;

	PayCheckTimer(PayResultHandler hanlder,FastPayResponse response)
	{
		super(20000L, 5000L);
		this.handler=hanlder;
		this.response=response;
	}

	@Override
	public final void onFinish() {
		LogUtil.d("bbbb. handleMessage. finish");
		// Checks isShowing so a dialog already closed elsewhere is not dismissed again.
		if (this.handler.host.mLoadingDialog != null && this.handler.host.mLoadingDialog.isShowing()) {
			this.handler.host.mLoadingDialog.dismiss();
		}
		// A duration of 1 is Toast.LENGTH_LONG. The fail-help string is formatted with the timeout
		// string as its argument.
		Toast.makeText(this.handler.host.activity,
				this.handler.host.activity.getString(Res.string(this.handler.host.activity, "ebpay_pay_fail_help"),
						this.handler.host.activity.getString(Res.string(this.handler.host.activity, "aipay_time_out"))), 1).show();
	}

	@Override
	public final void onTick(long step) {
		LogUtil.d("bbbb. handleMessage. check");
		// response.content is non-null with a non-empty order_no here, because PayResultHandler
		// checks both before it creates this timer.
		new GetSmsCodeReq(this.handler.host.activity).checkPayReslut(40969, this.response.content.order_no, this.response.content.bank_no, this.handler.host.mQueryHandler);
	}
}
