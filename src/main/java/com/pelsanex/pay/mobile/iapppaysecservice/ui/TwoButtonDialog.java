/*
 * A two-button prompt whose message TextView is created in code and added to the layout's content
 * area, with the ebpay_confirm_exit string as its default text. Both buttons start with one shared
 * listener that only dismisses the dialog. setPositiveButton and setNegativeButton change the
 * label and listener, and fall back to that dismiss listener when given null. Back press and
 * touches outside the dialog cancel it.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.LogUtil;

public final class TwoButtonDialog extends Dialog {

	private LinearLayout contentLayout;
	private TextView messageView;
	private TextView titleView;
	private Button positiveButton;
	private Button negativeButton;
	private View divider;
	protected LinearLayout.LayoutParams messageParams;

	/**
	 * One instance serves both buttons and the null-listener fallback.
	 */
	private View.OnClickListener defaultListener = new TwoButtonDismissListener(this);

	public TwoButtonDialog(Context context) {
		super(context, Res.style(context, "ebpay_prompt_dialog"));
		this.setContentView(Res.layout(getContext(), "ebpay_layout_dialog_base"));
		contentLayout = (LinearLayout) findViewById(Res.id(getContext(), "dialog_content_layout"));

		messageView = new TextView(getContext());
		// Left and right padding come from the 30dp dimension resource and top and bottom from the
		// 20dp one, converted to pixels for the current screen.
		messageView.setPadding(getContext().getResources().getDimensionPixelSize(
				Res.dimen(getContext(), "ebpay_dimen_30dp")), getContext().getResources()
				.getDimensionPixelSize(Res.dimen(getContext(), "ebpay_dimen_20dp")), getContext()
				.getResources().getDimensionPixelSize(Res.dimen(getContext(), "ebpay_dimen_30dp")),
				getContext().getResources().getDimensionPixelSize(
						Res.dimen(getContext(), "ebpay_dimen_20dp")));
		// Res.string returns a resource id, so this uses the setText(int) overload.
		messageView.setText(Res.string(getContext(), "ebpay_confirm_exit"));
        messageParams = new LinearLayout.LayoutParams(-1, -2);
        messageParams.gravity = 17;
        contentLayout.addView(messageView, messageParams);

		titleView = (TextView) findViewById(Res.id(getContext(), "dialog_title"));
		positiveButton = (Button) findViewById(Res.id(getContext(), "positive_btn"));
		negativeButton = (Button) findViewById(Res.id(getContext(), "negative_btn"));
		divider = findViewById(Res.id(getContext(), "btn_line"));

		// Until the setters run, either button only closes the dialog.
		positiveButton.setOnClickListener(defaultListener);
		negativeButton.setOnClickListener(defaultListener);

		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
	}

	public final void setMessage(int textId) {
		LogUtil.d("setMessage. text view = " + messageView + ", msg id = " + textId);
		if(messageView != null) {
			// textId must be a string resource id, not a literal.
			messageView.setText(textId);
		}
	}

	public final void setPositiveButton(int nameId, android.view.View.OnClickListener listener) {
		if (positiveButton != null) {
			positiveButton.setText(nameId);
			
			// A null listener restores the dismiss behavior instead of leaving the button without
			// one.
			if(listener == null) {
				positiveButton.setOnClickListener(defaultListener);
			} else {
				positiveButton.setOnClickListener(listener);
			}
		}
	}

	public final void setNegativeButton(int nameId,android.view.View.OnClickListener listener) {
		if (negativeButton != null) {
			negativeButton.setText(nameId);
			
			if(listener == null) {
				negativeButton.setOnClickListener(defaultListener);
			} else {
				negativeButton.setOnClickListener(listener);
			}
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
