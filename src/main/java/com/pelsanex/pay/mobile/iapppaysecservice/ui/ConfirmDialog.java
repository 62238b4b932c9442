/*
 * A message dialog built on PromptDialog2. It inflates a layout holding one message TextView into
 * the base content area, and by default the first button only closes the dialog. The wrapper
 * setters send confirm styling and listeners to the second button, and the cancel listener to the
 * first.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;

public final class ConfirmDialog extends PromptDialog2 {
	private TextView messageView;

	public ConfirmDialog(Context context) {
		super(context);
		View view = LayoutInflater.from(getContext()).inflate(
				Res.layout(getContext(), "aipay_comfirm_dialog_view"), null);
		contentLayout.addView(view);

		// This stays null if the inflated layout lacks the text id. setMessage then ignores its
		// calls.
		messageView = (TextView) view.findViewById(Res.id(getContext(), "tv_text"));

		// Plain dismissal is the first button's default. setCancelListener replaces it.
		firstButton.setOnClickListener(new ConfirmDismissListener(this));

	}

	public final void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	// The confirm button is the second one, as TitleViewBar sets it; the first one cancels.
	public final void setButtonBackground(int background) {
		setSecondButtonBackground(background);
	}

	public final void setButtonTextColor(int color) {
		setSecondButtonTextColor(color);
	}

	public final void setConfirmListener(android.view.View.OnClickListener listener) {
		setSecondButtonListener(listener);
	}

	public final void showCancelButton() {
		firstButton.setVisibility(View.VISIBLE);
	}

	public final void setCancelListener(android.view.View.OnClickListener listener) {
		setFirstButtonListener(listener);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
