package com.baidu.android.pay.res;

import android.content.Context;

/**
 * Looks up the pay modules' resources by name in the app's own package (they have no R class).
 * A name that the package lacks gives 0, or "" for a string.
 */
public final class Res {

	private Res() {
	}

	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int id(Context context, String name) {
		return get(context, name, "id");
	}

	public static int layout(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int style(Context context, String name) {
		return get(context, name, "style");
	}

	public static int drawable(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static String getString(Context context, String name) {
		int id = get(context, name, "string");
		return id == 0 ? "" : context.getString(id);
	}

	public static int getColor(Context context, String name) {
		int id = get(context, name, "color");
		return id == 0 ? 0 : context.getResources().getColor(id);
	}
}
