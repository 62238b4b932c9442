/*
 * Title bar with a back button and a charge icon, both routed to onClick. Clicks do nothing until
 * setMainTab has supplied the MainTab. The charge icon posts message 2 to the tab's handler, and
 * back first asks the tab to go back.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.android.pay.res.Res;
import com.pelsanex.pay.mobile.iapppaysecservice.page.MainTab;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialog;

public class TitleViewBar extends LinearLayout implements View.OnClickListener
{
	private ImageView chargeIcon;
	private LinearLayout backButton;
	MainTab mainTab;
	
	public TitleViewBar(Context context) {
		super(context);
		initViews();
	}

	public TitleViewBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				Res.layout(getContext(), "aipay_title_bar"), this);
		chargeIcon  = (ImageView)findViewById(Res.id(getContext(), "img_v_charge"));
		backButton = (LinearLayout)findViewById(Res.id(getContext(), "title_back"));
		chargeIcon.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	/**
	 * Only shows the icon; nothing here hides it again, so its starting state is whatever the
	 * inflated layout sets.
	 */
	public final void showChargeIcon(){
		chargeIcon.setVisibility(View.VISIBLE);
	}
		
	public final void setMainTab(MainTab mainTab){
		this.mainTab = mainTab;
	}
	@Override
	public void onClick(View v) {
		System.out.println("mMainTab = " + mainTab);
		if(mainTab != null){
			// The clicked view is identified by comparing its id with ids resolved by name at
			// click time.
			if(v.getId()==Res.id(getContext(), "img_v_charge")){
				mainTab.handler.sendEmptyMessage(2);
			}else if(v.getId()==Res.id(getContext(), "title_back")){
				// When goBack returns false, a confirmation dialog with the exit message opens on
				// the tab's activity, and TitleBarClickListener handles its second button.
				if (!mainTab.goBack())
				{
					if (mainTab != null)
					{
						final Activity parent = mainTab.activity;
						ConfirmDialog dialog = new ConfirmDialog(
								parent);
						dialog.setSecondButtonBackground(Res
								.drawable(parent, "aipay_bt_wt_selector"));
						dialog.setSecondButtonTextColor(Res
								.getColor(parent, "aipay_text_555555"));
						dialog.setMessage(Res.getString(parent,"aipay_exit"));
						dialog.setSecondButtonListener(new TitleBarClickListener(this ,parent));
						dialog.show();
						
					}
				}
			}
		}
		
	}
}
