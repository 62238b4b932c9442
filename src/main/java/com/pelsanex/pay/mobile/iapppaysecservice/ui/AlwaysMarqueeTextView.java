/*
 * A TextView that reports itself as always focused, so its scrolling marquee text keeps running.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滚动显示通知的TextView
 */

public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * TextView runs its marquee only while it is focused or selected, so returning true here keeps
	 * the text scrolling without real focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

}
