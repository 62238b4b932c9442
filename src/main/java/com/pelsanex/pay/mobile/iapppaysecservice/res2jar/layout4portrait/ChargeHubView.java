/*
 * Shows the list of ways to top up. Building the view inflates the hub layout, shows the empty
 * panel and asks the controller's request for charge methods. ChargeListCallback later fills the
 * list or offers the retry text, and RetryClickListener runs the load again. Picking an entry
 * posts a handler message to the controller whose code depends on the pay type. Tapping the about
 * text posts a message carrying a page address.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.page.MainTab;
import com.pelsanex.pay.mobile.protocol.bean.PayChannel;
import com.pelsanex.report.EventReporter;

import java.util.ArrayList;

public final class ChargeHubView extends RelativeLayout implements View.OnClickListener {

	/**
	 * chargeTip, emptyView, progressBar and retryView are package-visible so ChargeListCallback
	 * can switch them when the reply arrives.
	 */
	TextView chargeTip;
	MainTab payController;
	private PayTypeView payTypeList;
	private TextView aboutView;
	LinearLayout emptyView;
	ProgressBar progressBar;
	TextView retryView;
	private TitleViewBar titleBar;

	public ChargeHubView(Context context, MainTab payController) {
		super(context);
		this.payController = payController;
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);		
		this.setLayoutParams(layoutParams);
		LayoutInflater.from(context).inflate(Res.layout(context, "aipay_charge_hub"), this);
		chargeTip = (TextView) findViewById(Res.id(context, "charge_tip"));
		payTypeList = (PayTypeView) findViewById(Res.id(context, "v_pay_type_list"));
		aboutView = (TextView) findViewById(Res.id(context, "tv_about_v"));
		titleBar = (TitleViewBar) findViewById(Res.id(getContext(), "v_title_bar"));
		titleBar.setMainTab(this.payController);
		aboutView.setOnClickListener(this);
		emptyView = (LinearLayout) findViewById(Res.id(context, "empty_view"));
		emptyView.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(Res.id(context, "progress_bar"));
		progressBar.setVisibility(View.GONE);
		retryView = (TextView) findViewById(Res.id(context, "reget"));
		retryView.setVisibility(View.GONE);
		// All status views start hidden except the empty panel; loadChargeList then shows the
		// spinner and sends the request right away.
		chargeTip.setVisibility(GONE);
		retryView.setOnClickListener(new RetryClickListener(this));
		loadChargeList();			
	}

	/**
	 * Resets the panel to its loading state before every request, so a retry hides the retry text
	 * again until the callback decides.
	 */
	void loadChargeList() {
		emptyView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		retryView.setVisibility(View.GONE);
		payController.request.loadChargeMethods(new ChargeListCallback(this));
	}

	public void showChargeList(ArrayList<PayChannel> payTypes) {
		if (payController.content == null) {
			payController.removeUnsupportedTypes(payTypes);
		} else {
			// balance_amount must parse as a whole number or parseInt throws; entry type 23 is
			// dropped when it is zero or less, balance_pay_status is "0", is_semi_account is "1"
			// or is_repaired is 0.
			if (Integer.parseInt(payController.content.pay.balance.balance_amount) <= 0 || 
				"0".equals(payController.content.pay.balance.balance_pay_status) ||
				"1".equals(payController.content.user.is_semi_account) || 0 == payController.content.user.is_repaired) {
				// Removes only the first entry of type 23, then stops.
				for (int i = 0;i < payTypes.size();++i) {
					if (payTypes.get(i).getPayType() == 23) {
						payTypes.remove(i);
						break;
					}
				}
			} 			
		}		
		payTypeList.setPayTypes(payTypes);
		payTypeList.setItemClickListener(new ChargePayTypeClickListener());
        // The balance shown is the same parsed balance_amount, set only when content exists.
        if (payController.content != null) {
        	payTypeList.setBalance(Integer.parseInt(payController.content.pay.balance.balance_amount));	
        }		
	}

	/**
	 * Turns a chosen channel into a handler message with the PayChannel as obj: types 2 and 8 send
	 * what 5 with arg1 STATUS_IDLE, 19 sends what 4, and every other type sends what 3.
	 */
	public final class ChargePayTypeClickListener implements PayTypeView.PayTypeListener {

		@Override
		public void onPayTypeSelected(PayChannel payInfo) {
			// A null choice sends nothing and records no event.
			if (payInfo == null) {
				return;
			}
			EventReporter.getInstance(payController.context).recordEvent(
					2302, "" + payInfo.payType);
			int payType = payInfo.payType;
			Message startPayMsg;
			switch(payType) {
			case 2: 
			case 8: 
			    startPayMsg = new Message();
                startPayMsg.what = 5;
                startPayMsg.obj = payInfo;
                startPayMsg.arg1 = OrderHandler.STATUS_IDLE;
                payController.handler.sendMessage(startPayMsg);
				break;
			case 19:
			    startPayMsg = new Message();
			    startPayMsg.what = 4;
			    startPayMsg.obj = payInfo;
			    payController.handler.sendMessage(startPayMsg);
				break;
			default: 
			    startPayMsg = new Message();
			    startPayMsg.what = 3;
			    startPayMsg.obj = payInfo;
			    payController.handler.sendMessage(startPayMsg);
				break;
			}
		}	
	}

	@Override
	public void onClick(View v) {
		// The view only registers itself on the about text, so this id check is the only branch.
		if (Res.id(getContext(),"tv_about_v") == v.getId()) {
			Message startWebPageMsg = new Message();
			startWebPageMsg.what = 6;
			startWebPageMsg.obj = "http://pay.example/content/about.html";
			payController.handler.sendMessage(startWebPageMsg);
		}		
	}   
}
