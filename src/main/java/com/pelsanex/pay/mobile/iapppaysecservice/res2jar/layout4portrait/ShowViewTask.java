/*
 * Makes the estimate layout visible. CardPayView posts it to predictLayout so the change runs from
 * that view's queue.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.view.View;

/***
 * 显示預估
 */
final class ShowViewTask implements Runnable {
	final CardPayView payView;

	ShowViewTask(CardPayView view) {
		payView = view;
	}

	@Override
	public final void run() {

		payView.predictLayout.setVisibility(View.VISIBLE);

	}
}
