/*
 * Holds two list-item sizes that MainActivity computes from the screen width at startup.
 */
package com.info;

import android.widget.AbsListView;

public class ImageType_Info {
	public AbsListView.LayoutParams pay_param;
	public AbsListView.LayoutParams payitem_param;
}
