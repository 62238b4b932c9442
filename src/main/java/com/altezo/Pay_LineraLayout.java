/*
 * Builds the payment dialog's content: a header, an exit button, a loading bar and a center area
 * that holds a Pay_Layout. The constructor binds the views and stores the user in Utils.user_info.
 * It also fills Utils.providersName and Utils.IMEI, creates the static handler, and only then
 * starts the pay-list request. Handler messages switch between the bar and the center area, and
 * one of them builds a fresh Pay_Layout. showPayLayout builds the instance and its dialog on the
 * UI thread and keeps both in static fields.
 */
package com.altezo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.info.User_info;
import com.thread.DownPayList_post_XML;
import com.utils.SIMCardInfo;
import com.utils.TelManager;
import com.utils.Utils;

import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class Pay_LineraLayout extends LinearLayout {

	private LinearLayout center_Center_Layout;
	private LinearLayout center_bar;
	private Pay_Layout pay_MainLayout;
	private TextView Pay_Top_type;
	private ImageView Hall_Top_Exit_ImageView;
	private TextView pay_bottom_text;
	/**
	 * These statics hold a single dialog, layout and handler at a time; each showPayLayout call
	 * replaces them.
	 */
	public static Dialog dialog_Pay;
	private SIMCardInfo sim;
	private TelManager tel;
	public static String res;
	public static Pay_LineraLayout payLayout;
	public static Handler handler;

	@SuppressLint("HandlerLeak")
	public Pay_LineraLayout(final Context context, User_info user) {
		super(context);
		LayoutInflater li = LayoutInflater.from(context);
		li.inflate(R.layout.activity_hall, this, true);
		// Must run first, because the handler and the exit listener use the fields it fills.
		setView();
		// Set before the request below, because Utils.getPayMap is given fields of
		// Utils.user_info.
		Utils.user_info = user;
		sim = new SIMCardInfo(context);
		Utils.providersName = sim.getProvidersName();
		tel = new TelManager(context);
		Utils.IMEI = tel.getDeviceId();
		// The no-argument Handler binds to the constructing thread's Looper. showPayLayout
		// constructs on the UI thread, so these view updates run there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 13564:
					// 充值
					center_bar.setVisibility(View.VISIBLE);
					center_Center_Layout.setVisibility(View.GONE);
					
					break;
				case 13566:
					// 充值列表请求完成,并且成功
						center_bar.setVisibility(View.GONE);
						center_Center_Layout.setVisibility(View.VISIBLE);
						// A new Pay_Layout receives this same handler, so its own reload requests
						// report back here.
						pay_MainLayout = new Pay_Layout(context, handler);
						setCenterView(pay_MainLayout,"充值方式");
					break;
				case 13569:
					center_bar.setVisibility(View.VISIBLE);
					center_Center_Layout.setVisibility(View.GONE);
					break;
				case 13570:
					center_bar.setVisibility(View.GONE);
					center_Center_Layout.setVisibility(View.VISIBLE);
					break;
				case 13571:
					center_bar.setVisibility(View.GONE);
					center_Center_Layout.setVisibility(View.VISIBLE);
					Utils.Toast(context, "网络连接异常");
					break;
				case 13567:
					center_bar.setVisibility(View.GONE);
					Utils.Toast(context, "网络连接异常");
					break;
				case 13615:
					// msg.obj must be a String here, or the cast throws.
					String TIP = (String) msg.obj;
					pay_bottom_text.setText(TIP);
					break;
				}
			}
		};

		// 退出充值页面
		Hall_Top_Exit_ImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header text serves as state: when it shows the list title, exit closes the
				// dialog; otherwise it rebuilds the list view.
				if (Pay_Top_type.getText().toString().equals("充值方式")) {
					dialog_Pay.cancel();
				} else {
					Pay_Top_type.setText("充值方式");
					pay_MainLayout = new Pay_Layout(context, handler);
					setCenterView(pay_MainLayout, "充值方式");
				}
			}
		});
		HashMap<String, String> map = new HashMap<String, String>();
		map = Utils.getPayMap(context, Utils.user_info.id,Utils.baidu_gameid + "",
				Utils.user_info.vgameid + "",
				Utils.user_info.sp + "", "11",
				Utils.user_info.type + "");
		// Started last, after the handler exists to receive the result.
		new DownPayList_post_XML(context, handler, Utils.pay_URL(),
				map).start();
	}


	public static void showPayLayout(final Activity act,final User_info user_info){
		// Constructing views and the handler here keeps both on the UI thread, even when the
		// caller is on another thread.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				payLayout = new Pay_LineraLayout(act, user_info);
				dialog_Pay = new Dialog(act, R.style.DialogSplash);
				dialog_Pay.setContentView(payLayout);
				dialog_Pay.show();

			}
		});
	}
	

	public void setView() {
		center_bar = (LinearLayout) this.findViewById(R.id.center_Pay_Bar);
		Pay_Top_type = (TextView) findViewById(R.id.pay_top_type);
		Hall_Top_Exit_ImageView = (ImageView) this
				.findViewById(R.id.Hall_Top_Exit_ImageView);
		center_Center_Layout = (LinearLayout) this.findViewById(R.id.hall_Center);
		pay_bottom_text = (TextView) this.findViewById(R.id.pay_bottom_text);
	}

	public void setCenterView(View view, String Name) {
		// Clears the previous content, so the center area holds only the view passed in.
		center_Center_Layout.removeAllViews();
		Pay_Top_type.setText(Name);
		center_Center_Layout.addView(view);
	}
}
