/*
 * Touch listener that never consumes the event: returning false lets the view's normal touch
 * handling go on.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.view.MotionEvent;
import android.view.View;

final class NoopTouchListener implements View.OnTouchListener
{
	final PayTypeView payTypeView;
	NoopTouchListener(PayTypeView view)
	{
		payTypeView = view;
	}

	@Override
	public final boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

}
