/*
 * Handles a pick in the operator dialog. It stores the index, resets selectedFaceValue to 0, and
 * reloads faceValueList for that operator's key. It then shows the new name and, when the list has
 * entries, the first value and its estimate.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.content.DialogInterface;

final class OperatorSelectListener implements
		android.content.DialogInterface.OnClickListener {
	final CardPayView payView;

	OperatorSelectListener(CardPayView view) {
		this.payView = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		payView.selectedOperator = whichButton;
		// Reset before the list is replaced, so the stored index points at the first entry of the
		// new list and is never out of its range.
		payView.selectedFaceValue = 0;
		payView.faceValueList = com.pelsanex.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper
				.getInstance(payView.payContext.context).getShenZhouFuPayList2(
						(String) payView.operatorKeys.get(whichButton));
		payView.operatorText.setText((CharSequence) payView.operatorNames.get(whichButton));
		// With an empty or null list, the face-value label and estimate keep their earlier text.
		if (payView.faceValueList != null && !payView.faceValueList.isEmpty()) {
			payView.showBalance((String) payView.faceValueList.get(0));
			payView.updatePredictValue((String) payView.faceValueList.get(0));
		}
		dialog.dismiss();
	}
}
