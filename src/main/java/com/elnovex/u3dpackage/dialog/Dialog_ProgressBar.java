/*
 * Wraps an inflated progress-text layout in a Dialog sized from the stored screen metrics. The
 * Dialog is left at Android's default cancelable setting, so the back key can close it. Callers
 * construct it, call onCreat to create the Dialog, then use show and Cancel.
 */
package com.elnovex.u3dpackage.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnovex.asdk.R;
import com.elnovex.myview.MyDailogLinearLayout;
import com.elnovex.utils.Utils;

public class Dialog_ProgressBar extends MyDailogLinearLayout {

	private Dialog dialog;
	private Activity activity;
	private TextView proTextView;
	/**
	 * Points back to this view, and is used as the Dialog's content.
	 */
	private Dialog_ProgressBar instance;

	@SuppressLint("NewApi")
	public Dialog_ProgressBar onCreat() {
		dialog = new Dialog(activity, R.style.DialogSplash);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			instance.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		dialog.setContentView(instance);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// For example, heightPixels 1920 gives a width of 768, and widthPixels 1080 gives a height
		// of 216.
		params.width = (int) (Utils.objLaiyouxi.getPhone_heightPixels() / 2.5);
		params.height = Utils.objLaiyouxi.getPhone_widthPixels() / 5;
		dialog.getWindow().setAttributes(params);
		// A user cancel closes the Dialog but nothing else reacts.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
		return instance;
	}

	/**
	 * Throws ClassCastException unless the context is an Activity. The text view comes from the
	 * layout inflated into this view.
	 */
	public Dialog_ProgressBar(Context context) {
		super(context);
		this.activity = (Activity) context;
		View v = LayoutInflater.from(context).inflate(
				R.layout.zxsdk_myprogressbar, Dialog_ProgressBar.this, true);
		proTextView = (TextView) v.findViewById(R.id.progress_text);
		this.instance = Dialog_ProgressBar.this;
	}

	@Override
	protected void onCreate() {

	}

	/**
	 * Throws NullPointerException if onCreat has not been called.
	 */
	public void show(String des) {
		proTextView.setText(des);
		dialog.show();
	}

	/**
	 * Does nothing before onCreat, when no Dialog exists yet.
	 */
	public void Cancel() {
		if (dialog != null) {
			dialog.cancel();
		}
	}

	public Handler handler;
}
