/*
 * When a face value is picked in the dialog, updates the shown yuan amount and the estimate,
 * records the index so the dialog reopens on it, and closes the dialog.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.content.DialogInterface;

final class FaceValueSelectListener implements
		android.content.DialogInterface.OnClickListener {
	final CardPayView payView;

	FaceValueSelectListener(CardPayView view) {
		payView = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int count) {
		payView.showBalance((String) payView.faceValueList.get(count));
		payView.updatePredictValue((String) payView.faceValueList.get(count));
		payView.selectedFaceValue = count;
		dialog.dismiss();
	}
}
