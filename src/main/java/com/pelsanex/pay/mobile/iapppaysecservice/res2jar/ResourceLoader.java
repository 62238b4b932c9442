/*
 * Looks up strings, view ids and drawables by name. Strings and ids are read by reflection from
 * the public static fields of String_List and Id_List. Drawables come from
 * assets/iapppay/<name>.png when PublishMode.DEBUG_MODE is 0, otherwise from DrawableLoader.
 * Failures are logged and yield "", 0 or null.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pelsanex.mpay.ifmgr.PublishMode;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.DrawableLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;

public final class ResourceLoader
{
	private Context context;
	private static ResourceLoader instance;
	private String basePath = "";
	
	/**
	 * Stores the context and builds the base path inside the files directory.
	 */
	private ResourceLoader(Context context)
	{
		this.context = context;
		basePath = context.getFilesDir().getAbsolutePath() + File.separator + "iapppay"
				+ File.separator;
	}

	/**
	 * The first caller's context is kept for the life of the process; later calls ignore their
	 * argument.
	 */
	public static synchronized ResourceLoader getInstance(Context context)
	{
		if (instance == null)
			instance = new ResourceLoader(context);
		return instance;
	}
	
	
	public static String getString(String name, Object... params) // params replace %1$s, %2$s, ... in order
	{
		String str = "";
		try
		{
			final Class<?> cls = Class.forName("com.pelsanex.pay.mobile.iapppaysecservice.res2jar.String_List");
			Field f = cls.getField(name);
			// Passing the name as the target object does no harm, because Field.get ignores the
			// instance argument for static fields.
			str = f.get(f.getName()).toString();
			if (params != null)
			{
				int paramLength = params.length;
				if (paramLength > 0)
				{
					// Each pass replaces the first %i$s with params[i-1] and stops once no
					// placeholder is left or the parameters run out; e.g. "%1$s of %2$s" with
					// ("5","10") gives "5 of 10". A null parameter throws, and the catch turns the
					// whole result into "".
					for (int i = 1; str.matches("(\n|.)*%\\d\\$s(\n|.)*") && i <= paramLength; i++)
					{
						str = str.replaceFirst("%" + i + "\\$s", params[i-1].toString());
					}
				}
			}
		}
		catch (Exception e)
		{
			DebugLog.logDebug("not fount string: " + name);
			str = "";
		}
		return str;
	}
	
	public static int getId(String name)
	{
		int idvalue = 0;
		try
		{
			final Class<?> cls = Class.forName("com.pelsanex.pay.mobile.iapppaysecservice.res2jar.Id_List");
			Field f = cls.getField(name);
			idvalue = Integer.parseInt(f.get(f.getName()).toString());
		}
		catch (Exception e)
		{
			DebugLog.logDebug("not fount id: " + name);
		}
		return idvalue;
	}
	
	public final Drawable getDrawable(String drawName)
	{
		Drawable drawable = null;

		try
		{
			if (PublishMode.DEBUG_MODE == 0)
			{
				drawable = getInstance(context).getAssetDrawable(drawName);
			}
			else
			{
				drawable = DrawableLoader.getInstance(context).loadDrawable(drawName);
			}
		}
		catch (Exception e)
		{
			DebugLog.logDebug("not found drawable " + drawName);
		}
		return drawable;
	}
	
	public final Drawable getAssetDrawable(String drawName)
	{
		Drawable drawable = null;
		try
		{
			InputStream input = context.getAssets().open(
					"iapppay" + "/" + drawName + ".png");
			drawable = Drawable.createFromStream(input, drawName);
			input.close();
		}
		catch (Exception e)
		{
			DebugLog.logDebug(e.toString());
		}

		return drawable;
	}

}
