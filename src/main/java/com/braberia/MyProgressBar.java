package com.braberia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，在进度条上居中写一行文字
 */
public class MyProgressBar extends ProgressBar {
	private String text2 = "";
	private Paint paint;

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	public synchronized void setText2(String text) {
		text2 = text;
		invalidate();
	}


	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = (getWidth() - paint.measureText(text2)) / 2;
		float y = getHeight() / 2 - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(text2, x, y, paint);
	}
}
