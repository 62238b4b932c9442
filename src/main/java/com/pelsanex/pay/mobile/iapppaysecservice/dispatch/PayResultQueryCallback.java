package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.LoadingResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.protocol.response.QueryPayResultResponse;
import com.pelsanex.plat.MyApplication;

/**
 * A logic-layer operation for querying pay results.
 */
final class PayResultQueryCallback extends LoadingResultCallback {
	final PayResultQuerier controller;
	
	/**
	 * The transaction ID being queried
	 */
	final String transId;
	/**
	 * Whether the balance returned with a successful result is stored
	 */
	final boolean balanceMode;
	/**
	 * Notified when the payment has succeeded
	 */
	final ChargeListReadyListener resultCallback;
	
	/**
	 * Creates a new instance.
	 * @param instance The controller object to associate with this instance
	 * @param act The activity in which to show the query dialogs
	 * @param loadingStartText The message shown while querying
	 * @param currentTransId The transaction ID being queried
	 * @param balanceModed Whether the returned balance is stored on success
	 * @param callback Notified when the payment has succeeded
	 */
	PayResultQueryCallback(final PayResultQuerier instance, Activity act,
			final String loadingStartText, 
			String currentTransId, boolean balanceModed, ChargeListReadyListener callback) {
		super(act, loadingStartText);

		this.controller = instance;
		transId = currentTransId;
		balanceMode = balanceModed;
		resultCallback = callback;
	}

	@Override
	final public void onResult(BaseResponse2 resp) {
		DebugLog.logDebug("pay response = " + resp.toString());
		DebugLog.logDebug("pay response.getRetCode() = " + resp.getRetCode());

		// Result 0 means polling should continue, despite the log text; 1 means payment succeeded,
		// and any other value is a final failure.
		if (resp.getRetCode() == 0) {
			// 请求成功
			final QueryPayResultResponse payRes = (QueryPayResultResponse) resp;
			final int result = payRes.result;

			DebugLog.logIfEnabled("PayActivity", "queryPayResult()",
					"query pay result: " + result + "(0:success  1:fail 99:Continue)");

			switch (result) {
			case 0:
				// 需要继续重询

				if (controller.remainingQueries > 0) {
					--controller.remainingQueries;
					controller.handler.sendEmptyMessageDelayed(2, 
							controller.queryIntervalMillis);
				}else {
					// The loading dialog stays open behind the timeout dialog, whose buttons
					// choose between cancelling and restarting the poll.
					final ConfirmDialog timeoutDialog = new ConfirmDialog(controller.activity);
					timeoutDialog.show();
					ResourceLoader.getInstance(controller.activity);
					timeoutDialog.setMessage(ResourceLoader.getString("pay_query_payresult_time_out", new Object[0]));
					timeoutDialog.setFirstButtonListener(new QueryTimeoutCancelListener(this, timeoutDialog));
					timeoutDialog.setSecondButtonListener(new QueryTimeoutRetryListener(this, timeoutDialog));
				}

				break;
			case 1:
				// 支付成功
				if (!this.balanceMode) {
					dismissDialog();
					resultCallback.onReady();
				}else {
					dismissDialog();
					// In balance mode, a success also stores the returned amount as the app-wide
					// balance before the listener is notified.
					MyApplication.getInstance().mBalance = payRes.amount;
					DebugLog.logDebug("query payresult payRes.Amount:" + payRes.amount);
					resultCallback.onReady();
				}
				break;
			default: {					
					dismissDialog();
					final String msg = payRes.getResultMessage();

					new ConfirmDialogBuilder(controller.activity). setMessage(msg)
					.disableCancel()
					.setClickHandler(new QueryFailureAction(this, result))
					.show();
				}				
				break;
			}
		} else if (resp.getRetCode() == -2 || resp.getRetCode() == -1 || resp.getRetCode() == -99) {
			if (controller.remainingQueries > 0) {
				--controller.remainingQueries;
				controller.handler.sendEmptyMessageDelayed(2, 
						controller.queryIntervalMillis);
			}else {
				final ConfirmDialog timeoutDialog = new ConfirmDialog(controller.activity);
				timeoutDialog.show();
				ResourceLoader.getInstance(controller.activity);
				timeoutDialog.setMessage(ResourceLoader.getString("pay_query_payresult_time_out", new Object[0]));
				timeoutDialog.setFirstButtonListener(new QueryErrorCancelListener(this, timeoutDialog));
				timeoutDialog.setSecondButtonListener(new QueryErrorRetryListener(this, timeoutDialog));
			}
		} else {
			// An empty message falls back to the localized network error text; the toast shows
			// getErrorMessage.
			if (TextUtils.isEmpty(resp.errorMessage)) {
				ResourceLoader.getInstance(controller.activity);
				resp.errorMessage = ResourceLoader.getString("pay_network_unconnent", new Object[0]);
			}
			Toast.makeText(controller.activity, resp.getErrorMessage(), Toast.LENGTH_SHORT).show();

			// Outside balance mode, the unconfirmed transaction ID is saved for later; the loading
			// dialog is then dismissed.
			if (!this.balanceMode) {
				PayResultQuerier.lastTransId = transId;
			}
			dismissDialog();
		}
	}
}
