package com.pelsanex.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/**
 * Density-independent pixels to screen pixels.
 */
public class DensityUtil {
	public static int dipToPx(float dip, Context context) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
