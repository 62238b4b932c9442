/*
 * Hides the estimate layout. CardPayView posts it to predictLayout so the change runs from that
 * view's queue.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.view.View;

/***
 * 隐藏预估
 */
final class HideViewTask implements Runnable {
	final CardPayView payView;

	HideViewTask(CardPayView view) {
		payView = view;
	}

	@Override
	public final void run() {
		payView.predictLayout.setVisibility(View.GONE);
	}
}
