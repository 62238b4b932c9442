/*
 * A process-wide singleton that turns a drawable name into a Drawable. When PublishMode.DEBUG_MODE
 * is 0 it reads from the asset-backed ResourceLoader; otherwise it reads a PNG file from the app's
 * private files directory. It returns null when the file is not found.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.pelsanex.mpay.ifmgr.PublishMode;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;

import java.io.File;

public final class DrawableLoader {

	private static DrawableLoader instance;
	private Context context;

	private DrawableLoader(Context context) {
		this.context = context;
	}

	/**
	 * Only the first caller's context is kept. Contexts passed to later calls are ignored.
	 */
	public static synchronized DrawableLoader getInstance(Context context) {
		if (instance == null) {
			instance = new DrawableLoader(context);
		}
		return instance;
	}

	public final Drawable loadDrawable(String name) {
		Drawable drawable = null;

		if (PublishMode.DEBUG_MODE == 0) {
			drawable = ResourceLoader.getInstance(this.context)
					.getAssetDrawable(name);
		} else {
			StringBuilder filePath = new StringBuilder();
			String androidPath;
			String rootSDpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "iapppay_image"
					+ File.separator;
			String preFilePath = this.context.getFilesDir().getAbsolutePath()
					+ File.separator + "iapppay" + File.separator + "SDK";
			// If the SDK folder is missing, the path falls back to the bare file name, which File
			// then resolves against the process working directory.
			if (!new File(preFilePath).exists()) {
				DebugLog.logDebug("!!!!图片路径不存在");
				androidPath = "";
			} else {
				androidPath = preFilePath + File.separator;
			}

			// For name "btn_ok" with the folder present, this gives <files
			// dir>/iapppay/SDK/btn_ok.png.
			filePath.append(androidPath).append(name).append(".png");
			Log.e("@@@@@@@@@@@@", name);
			if (new File(filePath.toString()).exists()) {
				drawable = Drawable.createFromPath(filePath.toString());
			} else {
				Log.e("@@@@@@@@@@@@", name + "is not found!!");
			}
		}

		return drawable;
	}

}
