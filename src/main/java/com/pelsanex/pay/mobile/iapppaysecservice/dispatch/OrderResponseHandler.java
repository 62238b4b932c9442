package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.app.Activity;
import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.LoadingResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.response.BaseResponse2;

/**
 * A logic-layer operation for handling order responses.
 */
final class OrderResponseHandler extends LoadingResultCallback {
	final ResultCallback callback;
	final Activity activity5;
	
	/**
	 * Creates a new instance.
	 * @param act The activity showing the loading dialog
	 * @param msg The starting message
	 * @param callback The action to perform upon completion
	 * @param activity5 The activity showing the error dialog
	 */
	OrderResponseHandler(Activity act, final String msg, final ResultCallback callback, Activity activity5) {
		super(act, msg);		
		this.callback = callback;		
		this.activity5 = activity5;
	}
	
	@Override
	final public void onResult(BaseResponse2 resp) {
		DebugLog.logDebug("order " + " response = " + resp.toString());
    	DebugLog.logDebug("order " + " response.getRetCode() = " + resp.getRetCode());
		// The loading dialog is closed through super.onResult only on success; on failure it stays
		// open until the error dialog is dismissed.
		if(resp.getRetCode() == 0) {
    		super.onResult(resp);
			callback.onResult(resp);
    	} else {
    		// An empty message falls back to the localized network error text, so the error dialog
    		// never shows blank.
    		if (TextUtils.isEmpty(resp.errorMessage)) {
				ResourceLoader.getInstance(activity5);
				resp.errorMessage = ResourceLoader.getString("pay_network_unconnent", new Object[0]);
			}
	    	new ConfirmDialogBuilder(activity5).setMessage(resp.errorMessage).disableCancel().setClickHandler(new OrderResponseRetryAction(this)).show();
	    }
	}
}
