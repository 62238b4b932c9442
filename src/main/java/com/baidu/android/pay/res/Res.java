package com.baidu.android.pay.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Looks up the pay modules' resources by name in the app's own package (they have no R class).
 * A name that the package lacks gives 0, or "" for a string.
 */
public final class Res {

	private Res() {
	}

	/**
	 * getIdentifier returns 0 when the package has no resource of that name and type. The lookup
	 * goes by name and is slower than a field of a generated R class, so keep ids out of tight
	 * loops.
	 */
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
		// Only getString and getColor turn a missing name into "" or 0. Color 0 is fully
		// transparent.
		return id == 0 ? "" : context.getString(id);
	}

	public static int getColor(Context context, String name) {
		int id = get(context, name, "color");
		return id == 0 ? 0 : context.getResources().getColor(id);
	}

	public static int string(Context context, String name) {
		return get(context, name, "string");
	}

	public static int color(Context context, String name) {
		return get(context, name, "color");
	}

	public static int dimen(Context context, String name) {
		return get(context, name, "dimen");
	}

	public static int array(Context context, String name) {
		return get(context, name, "array");
	}

	public static int anim(Context context, String name) {
		return get(context, name, "anim");
	}

	public static Drawable getDrawable(Context context, String name) {
		// A missing name passes 0 through, and Resources throws NotFoundException. getDimension,
		// getStringArray and getAnimation behave the same way.
		return context.getResources().getDrawable(drawable(context, name));
	}

	public static float getDimension(Context context, String name) {
		return context.getResources().getDimension(dimen(context, name));
	}

	public static String[] getStringArray(Context context, String name) {
		return context.getResources().getStringArray(array(context, name));
	}

	public static Animation getAnimation(Context context, String name) {
		return AnimationUtils.loadAnimation(context, anim(context, name));
	}
}
