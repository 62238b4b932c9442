/*
 * A base dialog whose title, content container and two buttons come from one shared layout.
 * Subclasses such as ConfirmDialog add their own views to contentLayout. Every button setter skips
 * a null view, which happens when the layout lacks that id. show and dismiss print and swallow
 * exceptions instead of throwing.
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

public class PromptDialog2 extends Dialog {

	protected Button firstButton;
	protected LinearLayout contentLayout;
	protected TextView titleView;
	protected Button secondButton;

	public PromptDialog2(Context context) {
		super(context, Res.style(context, "aipay_prompt_dialog"));
		// Setting the view in the constructor rather than in onCreate lets subclass constructors
		// use the child views right after calling super.
		this.setContentView(Res.layout(getContext(), "aipay_base_dialog_view"));

		firstButton = (Button) findViewById(Res.id(getContext(), "btn_1"));
		secondButton = (Button) findViewById(Res.id(getContext(), "btn_2"));
		titleView = (TextView) findViewById(Res.id(getContext(), "tv_dlg_title"));
		contentLayout = (LinearLayout) findViewById(Res.id(getContext(),
				"v_content"));
	}

	public final void hideFirstButton() {
		if (firstButton != null) {
			// GONE also frees the button's space in the layout, unlike INVISIBLE.
			firstButton.setVisibility(View.GONE);
		}
	}

	public final void setSecondButtonBackground(int background) {
		if (secondButton != null) {
			secondButton.setBackgroundResource(background);
		}
	}

	public final void setFirstButtonListener(android.view.View.OnClickListener listener) {
		if (firstButton != null) {
			firstButton.setOnClickListener(listener);
		}
	}

	public final void setFirstButtonText(String text) {
		if (firstButton != null) {
			firstButton.setText(text);
		}
	}

	public final void hideSecondButton() {
		if (secondButton != null) {
			secondButton.setVisibility(View.GONE);
		}
	}

	public final void setSecondButtonTextColor(int color) {
		if (secondButton != null) {
			secondButton.setTextColor(color);
		}
	}

	public final void setSecondButtonListener(android.view.View.OnClickListener listener) {
		if (secondButton != null) {
			secondButton.setOnClickListener(listener);
		}
	}

	@Override
	public void dismiss() {
		// A failing dismiss is printed and does not propagate to the caller.
		try {
			super.dismiss();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	public void show() {
		// A failing show is printed and does not propagate, so code after show still runs.
		try {
			super.show();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
