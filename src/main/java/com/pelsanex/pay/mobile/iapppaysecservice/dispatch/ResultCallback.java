package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

/**
 * This interface allows the user to implement callbacks for asynchronous tasks.
 */
public interface ResultCallback {
	/**
	 * Called when the background operation has finished
	 * @param result The result object from the completed task
	 */
	void onResult(Object result);
}
