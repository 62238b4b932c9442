package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.app.Activity;
import android.os.Handler;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.LoadingResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.pelsanex.pay.mobile.request.PayQueryRequest;

/**
 * Polls the server for the result of a payment.
 */
public final class PayResultQuerier {
	/**
	 * These statics are shared across instances; lastTransId records the transaction whose result
	 * could not be confirmed.
	 */
	public static String lastTransId = "";
	public static boolean hasPendingPay = false;
	public static int queryCount = 0;
	
	/**
	 * The preference store holding the query settings
	 */
	private PrefsStore configStore;
	/**
	 * The amount of times to poll for payment results before giving up
	 */
	int maxQueryTimes;
	/**
	 * The current amount of times remaining for polling payment results
	 */
	int remainingQueries;
	/**
	 * The delay between each attempt at polling for payment results
	 */
	int queryIntervalMillis;
	/**
	 * The activity using this controller 
	 */
	Activity activity;
	/**
	 * The request to send to the network layer when querying payment results
	 */
	PayQueryRequest queryRequest;
	/**
	 * The handler for the current PayResultQueryCallback task; may be {@code null}
	 */
	LoadingResultCallback queryResponseHandler;
	/**
	 * Whether querying is stopped
	 */
	boolean stopped = false;
	/**
	 * A worker that can execute queries 
	 */
	Handler handler = new QueryHandler(this);

	/**
	 * Creates a new instance.
	 * @param activity The activity to set
	 */
	public PayResultQuerier(Activity activity) {
		this.activity = activity;
		
		// Missing settings default to a 5 s interval and 3 retries, and an unparsable interval
		// becomes 3 s; for example "5" gives 5000 ms.
		int delay = 3;
		configStore = new PrefsStore(this.activity);
		
		try {
			delay = Integer.parseInt(configStore.getString("query_pertime_period", "5"));
		}catch(Exception e) {
			DebugLog.logDebug("delayMillions" + e.toString());
			delay = 3;
		}

		queryIntervalMillis = delay * 1000;
			
		try {
			maxQueryTimes = Integer.parseInt(configStore.getString("query_max_times", "3"));
		}catch(Exception e) {
			maxQueryTimes = 3;
		}

		// The retry budget starts full, so up to maxQueryTimes polls follow the first request
		// before the timeout dialog appears.
		remainingQueries = maxQueryTimes;
	}

	public final void queryPayResult2(boolean balanceMode, String lastTransId, boolean syncPay, ChargeListReadyListener callback) {

		DebugLog.logIfEnabled("PayActivity", "queryPayResult()",
					"start query payResult");

		DebugLog.logIfEnabled("PayActivity", "queryPayResult()",
					"all pay type is synchronous value: isSyncResp =" + syncPay);

		// Polling happens only for balance mode or synchronous pay types; otherwise the listener
		// is told at once that it is ready.
		if (balanceMode || syncPay) {

			this.queryRequest = new PayQueryRequest();
			this.queryRequest.payTransId = lastTransId;
			ResourceLoader.getInstance(activity);
			final String resultMsg = ResourceLoader.getString("pay_querying_payresult", new Object[0]);
			queryResponseHandler = new PayResultQueryCallback(this, this.activity, resultMsg, lastTransId, balanceMode, callback);

			// The first query is sent at once, and later ones are delayed by queryIntervalMillis.
			this.handler.sendEmptyMessage(2);
		}else {
			callback.onReady();
		}
	}

};
