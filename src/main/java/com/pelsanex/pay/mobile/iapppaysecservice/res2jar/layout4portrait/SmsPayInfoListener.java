/*
 * Receives the cashdesk content that SmsPayView requested when the MainTab had none. Both outcomes
 * first close the loading dialog. On failure it shows a short "failed to get SMS pay info" toast
 * and goes back by popping the previous page from the tab's history.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.widget.Toast;

import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.util.PayUtil;
import com.pelsanex.pay.mobile.iapppaysecservice.page.BasePage;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.LoadingDialog2;

final class SmsPayInfoListener implements PayUtil.PayInfoChangedListener {
	final SmsPayView smsPayView;
	final LoadingDialog2 progressDialog;

	SmsPayInfoListener(SmsPayView smsPayView,
			LoadingDialog2 progressDialog) {
		this.smsPayView = smsPayView;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onChangeFailed(int errorCode, int subErrorCode,
			String errorMessage) {
		progressDialog.dismiss();
		Toast.makeText(smsPayView.getContext(), "获取短信支付信息失败",
				Toast.LENGTH_SHORT).show();
		BasePage tab = smsPayView.payContext;
		// The popped page becomes current before showPage, so showPage renders that previous page.
		tab.current = tab.history.pop();
		tab.showPage();
	}

	@Override
	public final void onChangeSucceed(int errorCode,
			CashdeskResponse.Content content) {
		progressDialog.dismiss();
		// Fills the values, then builds the amount buttons that the view could not build without them.
		smsPayView.loadFaceValues(content.pay.nobanksms);
		smsPayView.initAmountButtons();
	}
}
