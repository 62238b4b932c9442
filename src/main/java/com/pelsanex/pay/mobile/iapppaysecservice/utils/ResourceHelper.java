/*
 * Looks up resources through the ResourceLoader singleton built on the application context from
 * MyApplication. Drawables come first from a PNG in the app's internal files directory. When that
 * file is absent or cannot be decoded, the loader's asset drawable is used instead.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.plat.MyApplication;

import java.io.File;

public final class ResourceHelper {
	public static int getResourceId(String idName) {
		int resId = 0;
		ResourceLoader rl = ResourceLoader.getInstance(MyApplication.getInstance().getContext());
		resId = rl.getId(idName);
		return resId;
	}
	public static Drawable getDrawable(String pictureName) {
		Drawable draw = null;
		Context context = MyApplication.getInstance().getContext();
		String rootPath = MyApplication.getInstance().getContext().getFilesDir()
				.getAbsolutePath();
		// The name "logo" maps to <filesDir>/logo.png. A decode failure leaves draw null, so the
		// asset fallback below covers both a missing file and a bad one.
		String filePath = rootPath + "/" + pictureName + ".png";
		File cacheFile = new File(filePath);
		if (cacheFile.exists()) {
			draw = Drawable.createFromPath(filePath);
		}
		if (draw == null) {
			draw = ResourceLoader.getInstance(context).getAssetDrawable(pictureName);
		}
		return draw;
	}
}
