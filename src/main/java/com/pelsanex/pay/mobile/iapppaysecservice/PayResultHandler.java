/*
 * Receives the payment result as the text of msg.obj, extracts its state code and decides whether
 * to query the server for the final result. Code 0 queries at once. Codes 1 and 2 query only when
 * retries were requested or syncflag is 0; otherwise they finish the request as still being
 * handled. Codes 3 to 6 and 9632 only record the order id as the last transaction id.
 */
package com.pelsanex.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.android.pay.util.LogUtil;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.PayResultQuerier;
import com.pelsanex.pay.mobile.iapppaysecservice.page.MainTab;
import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;
import com.pelsanex.plat.MyApplication;
import com.pelsanex.plat.PayResult;

public final class PayResultHandler extends Handler {

	private Activity activity;
	private MainTab mainTab;
	private boolean needRetry;
	private ChargeListReadyListener readyListener;
	private int queryTimes;

	public PayResultHandler(MainTab mainTab, boolean needRetry, int queryTimes,
			ChargeListReadyListener readyListener) {
		this.mainTab = mainTab;
		this.activity = mainTab.activity;
		this.needRetry = needRetry;
		this.queryTimes = queryTimes;
		this.readyListener = readyListener;
	}

	/**
	 * Queries again when the caller asked for retries or syncflag is 0. Otherwise it finishes the
	 * request as still being handled (1004): the result reaches the game by its notify.
	 */
	private void handleRetry() {
		boolean isNeed = false;
		if (MyApplication.getInstance().syncflag == 0) {
			isNeed = true;
		}
		if (needRetry||isNeed) {
			PayResultQuerier qr = new PayResultQuerier(activity);
			qr.queryPayResult2(needRetry, OrderHandler.orderId, true,
					readyListener);
		} else {
			mainTab.request.finishPay(PayResult.PAY_HANDLING);
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			String pay_result_string = msg.obj.toString();
			LogUtil.d("pay result string = " + pay_result_string);
			int i = pay_result_string.indexOf("statecode=");
			int j = pay_result_string.indexOf("};order_no=");
			// Example: for "statecode={2};order_no=..." the substring starts 11 characters after
			// the "statecode=" match, just past the brace, and stops at "};order_no=", giving "2".
			// A missing marker or a null obj throws and lands in the catch.
			String result_code = pay_result_string.substring(i + "statecode={"
					.length(), j);

			if ("0".equals(result_code)) {
				PayResultQuerier qr = new PayResultQuerier(activity);
				qr.queryPayResult2(needRetry, OrderHandler.orderId, true,
						readyListener);
			} else if ("1".equals(result_code)) {
				PayResultQuerier.lastTransId = OrderHandler.orderId;
				handleRetry();
			} else if ("2".equals(result_code)) {
				PayResultQuerier.lastTransId = OrderHandler.orderId;
				handleRetry();
			} else if ("3".equals(result_code)) {
				PayResultQuerier.lastTransId = OrderHandler.orderId;
			} else if ("4".equals(result_code)) {
				PayResultQuerier.lastTransId = OrderHandler.orderId;
			} else if ("5".equals(result_code)) {
				PayResultQuerier.lastTransId = OrderHandler.orderId;
			} else if ("6".equals(result_code)) {
				PayResultQuerier.lastTransId = OrderHandler.orderId;
			} else if ("9632".equals(result_code)) {
				// Any other code does nothing and leaves lastTransId unchanged.
				PayResultQuerier.lastTransId = OrderHandler.orderId;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parsing failure is treated as a failed payment: the order id is still recorded and
			// the user sees a short toast.
			PayResultQuerier.lastTransId = OrderHandler.orderId;
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
}
