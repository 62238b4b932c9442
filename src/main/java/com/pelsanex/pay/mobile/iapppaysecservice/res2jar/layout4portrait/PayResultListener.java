/*
 * Reports a finished card payment. With the estimate enabled, it tells payContext the store
 * succeeded and shows a long toast; otherwise it calls request.onPaySuccess.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.widget.Toast;

import com.baidu.android.pay.res.Res;
import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;

final class PayResultListener implements ChargeListReadyListener
{
	final CardPayView payView;
	PayResultListener(CardPayView view)
	{
		payView = view;
	}

	@Override
	public final void onReady() {
		if (payView.predictEnabled) {
			payView.payContext.onStoreSuccess();
			Toast.makeText(payView.getContext(), 
					Res.getString(payView.getContext(), 
							"aipay_v_store_suc"), Toast.LENGTH_LONG).show();
		} else {
			payView.payContext.request.onPaySuccess();
		}
	}
}
