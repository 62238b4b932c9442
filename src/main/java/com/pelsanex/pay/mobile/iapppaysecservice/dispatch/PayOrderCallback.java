package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.app.Activity;
import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.LoadingResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.report.EventReporter;

/**
 * A logic-layer operation for paying orders.
 */
final class PayOrderCallback extends LoadingResultCallback {
	final OrderHandler owner;
	
	final ResultCallback callback;
	final Activity activity3;
	
	/**
	 * Creates a new operation for paying orders.
	 * @param instance The instance object for this operation
	 * @param activity The activity for this operation
	 * @param msg The starting message
	 * @param nextAction The action to perform upon completion
	 */
	PayOrderCallback(final OrderHandler instance, Activity activity, final String msg, final ResultCallback nextAction, Activity activity2) {
		super(activity, msg);
		
		owner = instance;
		callback = nextAction;
		activity3 = activity2;
	}
	
	
	@Override
	final public void onResult(BaseResponse2 resp) {
		super.onResult(resp);
		
		// A return code of 0 hands the response on, -99 offers a "system busy" notice, and any
		// other code records an event and shows the server's message.
		if (resp.getRetCode() == 0) {
			callback.onResult(resp);
		}else if (resp.getRetCode() == -99) {
			new ConfirmDialogBuilder(activity3).setMessage("系统忙,请稍后再试!").disableCancel().setClickHandler(new OrderRetryDialogAction(this)).show();
		}else {
			// An empty message falls back to the localized network error text, so the dialog never
			// shows blank.
			if (TextUtils.isEmpty(resp.errorMessage)) {
				ResourceLoader.getInstance(activity3);
				resp.errorMessage = ResourceLoader.getString("pay_network_unconnent", new Object[0]);
			}
			// The event payload joins 7 and the return code with "#", so a code of -3 is recorded
			// as "7#-3".
			EventReporter.getInstance(activity3).recordEvent(1104, 7 + "#"
					+ resp.getRetCode());
			new ConfirmDialogBuilder(activity3).setMessage(resp.errorMessage).disableCancel().setClickHandler(new OrderNetworkErrorDialogAction(this)).show();
		}
	}
}
