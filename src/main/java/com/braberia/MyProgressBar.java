package com.braberia;

import android.content.Context;
import android.util.AttributeSet;

import com.elnovex.myview.DownLoadBar;

/**
 * 横向进度条，在进度条上居中写一行文字 (the hall's name for com.elnovex.myview.DownLoadBar)
 */
public class MyProgressBar extends DownLoadBar {

	/**
	 * This adds nothing, so layouts that name this class get DownLoadBar's drawing.
	 */
	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
