/*
 * Shows a one-per-process payment panel built from a JSON payment description. StartPay stores the
 * JSON, callback and Activity in static fields, then runs start on the UI thread. start parses the
 * pay info and branches on how many pay types it finds: with exactly one, it orders that type
 * directly without showing anything; with several, it fills the views and shows a grid to choose
 * from; with none, it shows a toast. Closing the panel by cancel reports code 4 through the stored
 * callback.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnovex.asdk.R;
import com.elnovex.callback.MyCallBack;
import com.elnovex.myview.MyDailogLinearLayout;
import com.elnovex.obj.PayInfo;
import com.elnovex.obj.PayType;
import com.elnovex.obj.ZXPayHolder;
import com.elnovex.parser.ParserJson;
import com.elnovex.u3dpackage.pay.PayMent;
import com.elnovex.utils.Utils;

public class Dialog_Pay extends MyDailogLinearLayout {

	/**
	 * The single shared panel, created lazily inside StartPay.
	 */
	private static Dialog_Pay instance;
	// 当前Activity
	private static Activity activity;
	private PayType_Adapter payType_Adapter;
	private static Object INSTANCE_LOCK = new Object();
	private ImageView Pay_Exit;
	private TextView TextView_Des1;
	private TextView TextView_Des2;
	private TextView TextView_Des3;
	private TextView TextView_Des4;
	private TextView TextView_Price;
	private GridView GridView_PayType;
	private static String payJson;
	private static MyCallBack.U3dUtilsCallBack payCallBack;
	private static PayInfo payInfo = new PayInfo();
	public static Handler handler;
	/**
	 * Static and created only once, so the cancelable flag and listeners from the first show
	 * persist across later payments.
	 */
	private static Dialog dialog;

	/**
	 * Each call overwrites the static JSON, callback and Activity before start reads them. If
	 * called off the UI thread, the first call can return null, because creation is posted and
	 * runs later.
	 */
	public static Dialog_Pay StartPay(final Context context, String json,
			MyCallBack.U3dUtilsCallBack callBack) {
		payJson = json;
		payCallBack = callBack;
		activity = (Activity) context;
		if (instance == null) {
			synchronized (INSTANCE_LOCK) {
				if (instance == null) {
					// The first instance is created and started on the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							instance = new Dialog_Pay(context);
							instance.start();
						}
					});
				}
			}
		} else {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					instance.start();
				}
			});
		}
		return instance;
	}

	/**
	 * Runs on the UI thread, posted from StartPay. Parse errors and any other exception end in a
	 * toast instead of a callback.
	 */
	private void start() {
		try {
			// 获取支付信息
			payInfo = ParserJson.getPayInfo(payJson);
			// With a single pay type the panel never shows; the order goes straight to PayMent
			// with that type's holder.
			if (payInfo.getPayTypes().size() == 1) {
				final ZXPayHolder holder = ParserJson.getPayInfoForZXPayHolder(
						payJson, ((PayType) payInfo.getPayTypes().get(0)).getPayType());
				activity.runOnUiThread(new Runnable() {
					public void run() {
						PayMent.getInstance(activity).getPayOrder(holder,
								payCallBack);
					}
				});
			} else if (payInfo.getPayTypes().size() > 1) {
				TextView_Des1.setText(payInfo.getGoodsDes1());
				TextView_Des2.setText(payInfo.getGoodsDes2());
				TextView_Des3.setText(payInfo.getGoodsDes3());
				TextView_Des4.setText(payInfo.getGoodsDes4());
				TextView_Price.setText("￥ " + payInfo.getGoodsPrice());
				payType_Adapter = new PayType_Adapter(activity, payInfo);
				GridView_PayType.setAdapter(payType_Adapter);
				GridView_PayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Each grid cell's tag must hold the ZXPayHolder for that pay type;
						// PayType_Adapter is expected to set it.
						ZXPayHolder holder = (ZXPayHolder) arg1.getTag();
						PayMent.getInstance(activity).getPayOrder(holder,
								payCallBack);
						// A choice closes the panel without the cancel report (code 4).
						dialog.dismiss();
					}
				});
				show(true);
			} else {
				Utils.toast(activity, "没有支付方式");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.toast(activity, "获取数据失败");
		}
	}

	/**
	 * The cancelable argument only matters on the first call, because later calls reuse the
	 * existing dialog.
	 */
	private void show(final boolean cancelable) {
		activity.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				if (dialog == null) {
					dialog = new Dialog(activity, R.style.DialogSplash);
					dialog.setCancelable(cancelable);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						instance.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN);
					}
					dialog.setContentView(instance);
					setFullScreen(dialog);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Fires for back-key, outside-tap and Cancel() closes alike.
							payCallBack.onResult("支付", 4, "面板关闭");
						}
					});
				}
				dialog.show();
			}
		});
	}

	/**
	 * Going through cancel, not dismiss, is what triggers the code-4 callback; it is skipped when
	 * nothing is showing.
	 */
	public void Cancel() {
		if ((dialog != null) && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	public Dialog_Pay(Context context) {
		super(context);
	}

	/**
	 * Reads the static activity, so StartPay must have set it before this runs. start then relies
	 * on the views bound here.
	 */
	@Override
	protected void onCreate() {
		View v = LayoutInflater.from(activity).inflate(
				R.layout.zxsdk_dialog_newpay, Dialog_Pay.this, true);
		Pay_Exit = (ImageView) findViewById(R.id.pay_list_exit);
		TextView_Des1 = (TextView) v.findViewById(R.id.pay_dialog_des1);
		TextView_Des2 = (TextView) v.findViewById(R.id.pay_dialog_des2);
		TextView_Des3 = (TextView) v.findViewById(R.id.pay_dialog_des3);
		TextView_Des4 = (TextView) v.findViewById(R.id.pay_dialog_des4);
		TextView_Price = (TextView) v.findViewById(R.id.pay_dialog_price);
		GridView_PayType = (GridView) v.findViewById(R.id.pay_list);
		Pay_Exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Cancel();
			}
		});
	}
}
