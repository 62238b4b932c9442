/*
 * Feeds each edit of the typed card amount to CardPayView.updatePredictValue, multiplied by 100
 * into fen as that method expects.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.math.BigDecimal;

final class AmountTextWatcher implements TextWatcher
{
	final CardPayView payView;
	AmountTextWatcher(CardPayView view)
	{
		payView = view;
	}

	@Override
	public final void afterTextChanged(Editable e) 
	{
		// With the estimate off, edits are ignored. Cleared text passes an empty string, which
		// hides the estimate. For example, typing "10" sends "1000".
		if (payView.predictEnabled) {
			if (!TextUtils.isEmpty(e.toString())) {
				BigDecimal a = new BigDecimal(e.toString());
				BigDecimal b = new BigDecimal(100);
				a = a.multiply(b);
				payView.updatePredictValue(a.toString());	
			}
			else {
				payView.updatePredictValue("");
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
