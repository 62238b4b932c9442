/*
 * Wraps an inflated progress-text layout in a non-cancelable Dialog sized from the stored screen
 * metrics. Callers build it with the constructor, call onCreat to create the Dialog, then use
 * show, setText and Cancel.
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

public class Dialog_DownBar extends MyDailogLinearLayout {

	private Dialog dialog;
	private Activity activity;
	private TextView proTextView;
	/**
	 * Holds this same view, so the setup code can refer to the layout as the Dialog's content.
	 */
	private Dialog_DownBar instance;

	@SuppressLint("NewApi")
	public Dialog_DownBar onCreat() {
		dialog = new Dialog(activity, R.style.DialogSplash);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			instance.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		// The back key and outside taps cannot close it, so only Cancel removes it.
		dialog.setCancelable(false);
		dialog.setContentView(instance);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Width and height come from different axes. For example, heightPixels 1920 gives a width
		// of 768, and widthPixels 1080 gives a height of 216.
		params.width = (int) (Utils.objLaiyouxi.getPhone_heightPixels() / 2.5);
		params.height = Utils.objLaiyouxi.getPhone_widthPixels() / 5;
		dialog.getWindow().setAttributes(params);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		return instance;
	}

	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException. The
	 * layout is inflated directly into this view.
	 */
	public Dialog_DownBar(Context context) {
		super(context);
		this.activity = (Activity) context;
		View v = LayoutInflater.from(context).inflate(
				R.layout.zxsdk_myprogressbar, Dialog_DownBar.this, true);
		proTextView = (TextView) v.findViewById(R.id.progress_text);
		this.instance = Dialog_DownBar.this;
	}

	@Override
	protected void onCreate() {

	}

	public void setText(String des) {
		proTextView.setText(des);
	}

	/**
	 * Updates the text first so the Dialog never appears with the previous message.
	 */
	public void show(String des) {
		proTextView.setText(des);
		dialog.show();
	}

	/**
	 * Safe to call before onCreat because of the null check.
	 */
	public void Cancel() {
		if (dialog != null) {
			dialog.cancel();
		}
	}

	public Handler handler;
}
