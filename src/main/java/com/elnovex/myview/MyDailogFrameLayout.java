/*
 * Abstract FrameLayout base for dialog content: the constructor has the subclass build its views
 * in onCreate, and the helpers size a given Dialog's window from the screen size held in
 * Utils.objLaiyouxi.
 */
package com.elnovex.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elnovex.utils.Utils;

/**
 * Dialog基本继承类 
 */
public abstract class MyDailogFrameLayout extends FrameLayout
{
	/** Dialog充满屏幕 **/
	public static final int SIZE_FULL = 0;
	/** Dialog为进度样式 **/
	public static final int SIZE_PROGRESS = 1;
	
	public MyDailogFrameLayout(Context context) 
	{
		// onCreate runs from this constructor, before the subclass's field initializers, so it
		// must not use subclass fields.
		super(context);
		
		//初始化view
		onCreate();
	}
	
	/** 子类初始化组件 **/
	protected abstract void onCreate();
	
	public void setDialogScreen(Dialog d, float widthPixels, float heightPixels)
	{
		try 
		{
			WindowManager.LayoutParams dialogParams = d.getWindow().getAttributes();
			// The arguments are fractions of the screen, not pixels: 0.8 on a 720-pixel width
			// gives 576, and the cast truncates any remainder.
			dialogParams.width = (int) (Utils.objLaiyouxi.getPhone_widthPixels() * widthPixels);
			dialogParams.height = (int) (Utils.objLaiyouxi.getPhone_heightPixels() * heightPixels);
			d.getWindow().setAttributes(dialogParams);
		} 
		catch (Exception e) 
		{
			// Failures here, for example a null dialog, are only logged, while setFullScreen and
			// setProgressScreen catch nothing.
			Utils.logPrint("setDialogScreen", e.toString());
		}
	}
	public void setFullScreen(Dialog d)
	{
		WindowManager.LayoutParams dialogParams = d.getWindow().getAttributes();
		dialogParams.width = Utils.objLaiyouxi.getPhone_widthPixels();
		dialogParams.height = Utils.objLaiyouxi.getPhone_heightPixels();
		d.getWindow().setAttributes(dialogParams);
	}
	public void setProgressScreen(Dialog d)
	{
		WindowManager.LayoutParams dialogParams = d.getWindow().getAttributes();
		// The width comes from the screen height and the height from the screen width: a 1280 by
		// 720 reading gives 1280 / 2.5 = 512 wide and 720 / 5 = 144 tall.
		dialogParams.width = (int) (Utils.objLaiyouxi.getPhone_heightPixels() / 2.5);
		dialogParams.height = (Utils.objLaiyouxi.getPhone_widthPixels()) / 5 ;
		d.getWindow().setAttributes(dialogParams);
	}
}
