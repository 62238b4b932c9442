package com.elnovex.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that writes a line of text (setText2) over its middle.
 */
public class DownLoadBar extends ProgressBar {
	private String text2 = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DownLoadBar(Context context, AttributeSet attrs) {
		// The default style attribute is the horizontal one, so the progress draws as a bar.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		// The size is 14 scaled by density, which is 28 px on a density-2 screen.
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
	}

	public void setText2(String text) {
		// Null is stored as "", so drawText never gets null.
		text2 = text == null ? "" : text;
		invalidate();
	}

	public String getText2() {
		return text2;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// ascent is negative, so with height 40, ascent -20 and descent 6, the baseline y of 27
		// centres the text.
		float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(text2, getWidth() / 2f, y, paint);
	}
}
