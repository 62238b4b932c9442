/*
 * A non-cancelable progress dialog that swaps in its own layout on each show. It fills the
 * layout's message view with the stored text, or with the ebpay_paying string when no text was
 * set.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;

public final class LoadingDialog2 extends ProgressDialog {

	String message;

	public LoadingDialog2(Context context) {
		super(context, Res.style(context, "ebpay_prompt_dialog"));
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public final void setLoadingMessage(String message) {
		this.message = message;
	}

	@Override
	public final void dismiss() {
		try {
			// Exceptions from the window are printed and swallowed rather than thrown.
			super.dismiss();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public final void setMessage(CharSequence charSequence) {
		// This stores the text instead of passing it to ProgressDialog, because only show writes
		// it into the custom layout. A call made after show appears only at the next show.
		message = charSequence.toString();
	}

	@Override
	public final void show() {
		try {
			super.show();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// The layout is set after super.show, so it replaces the stock progress layout each time
		// the dialog is shown.
		setContentView(Res.layout(getContext(), "aipay_loading_dialog"));
		TextView tv_msg = (TextView) findViewById(Res.id(getContext(),
				"dialog_msg"));
		tv_msg.setText(TextUtils.isEmpty(message) ? Res.getString(getContext(),
				"ebpay_paying") : message);
	}
}
