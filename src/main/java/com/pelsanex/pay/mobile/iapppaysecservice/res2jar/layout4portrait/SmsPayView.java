/*
 * Builds the SMS payment screen. Face values for the device's operator come from cashdesk content,
 * either already on the MainTab or fetched with a loading dialog and delivered through
 * SmsPayInfoListener. loadFaceValues fills faceValues and amountLabels and shows the selected
 * amount; initAmountButtons turns the labels into rows inside valueScroll. selectedIndex chooses
 * the value used by the tips and the payment. Submit places an order while orderId is empty and
 * otherwise calls doPay. doPay sends the SMS pay request with its results going to handler.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.model.NoBankMode;
import com.baidu.android.pay.network.DoPayReq;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.view.PromptDialog;
import com.pelsanex.plat.MyApplication;
import com.pelsanex.pay.mobile.protocol.bean.PayChannel;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.page.MainTab;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.LoadingDialog2;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class SmsPayView extends LinearLayout implements View.OnClickListener {
	private TitleViewBar titleBar;
	private ViewGroup chargeLayout;
	private TextView chargeValueText;
	private TextView predictValueText;
	private Button submitButton;
	private PayChannel pricing;
	/**
	 * Amount net of fee divided by 10, shown as the estimate.
	 */
	private int predictedValue = 0;
	/**
	 * Parallel to faceValues: each label is that face value divided by 100. It stays null until
	 * matching content arrives.
	 */
	private String[] amountLabels = null;
	private NoBankMode.FaceValue[] faceValues;
	/**
	 * The device's operator code from NoBankMode. It selects the face values and is sent with the
	 * pay request.
	 */
	private int operatorCode;
	String orderId;
	LoadingDialog2 progressDialog;
	/**
	 * Shared by showTips, doPay and onClick, so it must stay within faceValues.
	 */
	int selectedIndex = 0;
	MainTab payContext;
	ScrollView valueScroll;
	/**
	 * Receives the results of DoPayReq.smsPay.
	 */
	private Handler handler = new SmsPayHandler(this);

	
	public SmsPayView(Context appContext, MainTab mainTab, PayChannel pri) {
		super(appContext);
		this.payContext = mainTab;
		System.out.println("tab========" + payContext);
		this.pricing = pri;
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		LayoutInflater.from(getContext()).inflate(
				Res.layout(mainTab.context, "aipay_sms_pay"), this);
		chargeLayout = (ViewGroup) findViewById(Res.id(mainTab.context,
				"v_charge_layout"));
		chargeValueText = (TextView) findViewById(Res.id(mainTab.context,
				"tv_charge_value"));
		predictValueText = (TextView) findViewById(Res.id(mainTab.context,
				"tv_predict_value"));
		submitButton = (Button) findViewById(Res.id(mainTab.context, "btn_submit"));
		valueScroll = (ScrollView) findViewById(Res.id(mainTab.context, "value_scroll"));
		titleBar = (TitleViewBar) findViewById(Res.id(getContext(), "v_title_bar"));
		titleBar.setMainTab(mainTab);
		submitButton.setOnClickListener(this);
		chargeLayout.setOnClickListener(this);
		// Content already present is used at once. Otherwise a non-cancelable loading dialog
		// covers the screen until SmsPayInfoListener reports back.
		if (mainTab.content != null) {
			loadFaceValues(mainTab.content.pay.nobanksms);
		} else {
			LoadingDialog2 progress = new LoadingDialog2(mainTab.context);
			progress.setCancelable(false);
			progress.setLoadingMessage(Res.getString(mainTab.context, "getting_sms_info"));
			progress.show();

			MainTab.fetchCashdesk(mainTab.context,
					new SmsPayInfoListener(SmsPayView.this, progress));
		}
		// On the async path amountLabels is still null here, so this builds no buttons; the
		// listener builds them once the content has come.
		initAmountButtons();

	}

	void initAmountButtons() {
		LogUtil.d("### initBondCardsView.");
		LinearLayout valueLayout = (LinearLayout) valueScroll.findViewById(Res
				.id(payContext.context, "value_layout"));
		// Clears old rows first, so a second call, such as after the async content arrives, does
		// not duplicate them.
		valueLayout.removeAllViews();
		if (amountLabels != null && amountLabels.length > 0) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// All rows share one height taken from a dimension resource.
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, getContext()
							.getResources().getDimensionPixelSize(
									Res.dimen(payContext.context,
											"ebpay_white_line_height")));
			LinearLayout.LayoutParams verticalParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(
							2.0f, getContext()));
			View verticalLine = null;
			int i = 0;
			for (String label : amountLabels) {
				View itemView = inflater.inflate(
						Res.layout(payContext.context, "aipay_sms_pay_item"), null);
				// Each row carries its index as its tag and gets a SelectValueClickListener.
				itemView.setTag(i);
				itemView.setBackgroundDrawable(null);
				((TextView) itemView
						.findViewById(Res.id(payContext.context, "tv_charge_value")))
						.setText(getContext().getString(
								Res.string(payContext.context,
										"ebpay_mode_surplus_assis"), label));

				// Only the first row shows the collapse arrow. Each later row hides the arrow and
				// label and is preceded by a 2dp gray divider with 5dp side margins.
				if (i== 0) {
					((ImageView) itemView
							.findViewById(Res.id(payContext.context, "arrow")))
							.setImageResource(Res.drawable(payContext.context,
									"aipay_arrow_collapse_order"));
					itemView.findViewById(Res.id(payContext.context, "arrow"))
							.setVisibility(View.VISIBLE);
					
				}else{
					itemView.findViewById(Res.id(payContext.context,"arrow")).setVisibility(View.GONE);
					itemView.findViewById(Res.id(payContext.context,"tv_lable")).setVisibility(View.INVISIBLE);
					verticalLine = new View(getContext());
					verticalLine.setBackgroundResource(Res.color(payContext.context,
							"ebpay_gray"));
					verticalParams.leftMargin = DensityUtil
							.dipToPx(5.0f, getContext());
					verticalParams.rightMargin = verticalParams.leftMargin;
					valueLayout.addView(verticalLine, verticalParams);
				}
				itemView.setOnClickListener(new SelectValueClickListener(
						SmsPayView.this));
				valueLayout.addView(itemView, itemParams);
				++i;
			}
		}
	}

	/**
	 * Only a positive operatorCode is looked up, and the first display entry whose ctype matches
	 * wins. If nothing matches, faceValues keeps its earlier value, which starts as null.
	 */
	void loadFaceValues(NoBankMode nobanksms) {
		boolean notNull = false;
		if (nobanksms != null) {
			operatorCode = NoBankMode
					.getSystemOperator(payContext.context);
			if (operatorCode > 0) {
				for (int i = 0; i < nobanksms.display.length; i++) {
					NoBankMode.Operator operator = nobanksms.display[i];
					if (operator.ctype == operatorCode) {
						faceValues = operator.amount;
						break;
					}
				}
			}

			if (faceValues != null) {
				amountLabels = new String[faceValues.length];
				for (int i = 0; i < faceValues.length; i++) {
					// For example, a faceValue of 1000 gives the label "10".
					amountLabels[i] = String.valueOf(faceValues[i].faceValue / 100);
				}
			}
		}
		// The tips show values only when at least one face value exists; otherwise both texts are
		// cleared.
		notNull = faceValues != null && faceValues.length > 0;
		showTips(notNull);
	}

	private void showTips(boolean notNull) {
		LogUtil.d("initTipViews. notNull = " + notNull);
		if (notNull) {
			chargeValueText.setText(payContext.context.getString(
					Res.string(payContext.context, "ebpay_mode_surplus_assis"),
					amountLabels[selectedIndex]));
			// For example, faceValue 1000 and fee 100 give (1000 - 100) / 10 = 90.
			predictedValue = (int) ((faceValues[selectedIndex].faceValue - faceValues[selectedIndex].fee) / 10);
			predictValueText.setText(getContext().getString(
					Res.string(payContext.context, "aipay_sms_vbi"), "" + predictedValue));
		} else {
			chargeValueText.setText("");
			predictValueText.setText("");
		}
	}

	/**
	 * Needs a non-empty faceValues and a set orderId. With faceValue 1000 and fee 100, it sends
	 * realPrice "900" and orderInfo "1000".
	 */
	final void doPay() {
		LogUtil.d("doPay.");
		int price = (int) faceValues[selectedIndex].faceValue;
		int vb = (int) faceValues[selectedIndex].fee;
		String realPrice = String.valueOf(price - vb);
		String orderInfo = String.valueOf(price);
		new DoPayReq(payContext.context).smsPay(realPrice, orderId, String
				.valueOf(operatorCode), orderInfo, handler);
	}

	/**
	 * Forces the filled branch of showTips, so faceValues must be non-empty and selectedIndex in
	 * range.
	 */
	final void showSelectedTips() {
		showTips(true);
	}

	final void dismissProgress() {
		// Safe to call when no dialog was created or it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The permission prompt has only a positive button.
	 */
	final void showSmsPermissionDialog() {
		PromptDialog dialog = new PromptDialog(getContext());
		dialog.show();
		dialog.setMessage(Res.string(payContext.context, "ebpay_sms_quan_xian"));
		dialog.setPositiveBtn(Res.string(payContext.context, "ebpay_change_pay_modes"),
				new DismissDialogClickListener(this, dialog));
		dialog.hideNegativeButton();
	}

	/**
	 * The no-network prompt offers a cancel button and a settings button.
	 */
	final void showNoNetworkDialog() {
		PromptDialog dialog = new PromptDialog(payContext.context);
		dialog.show();
		dialog.setMessage(Res.string(payContext.context, "ebpay_no_network"));
		dialog.setNegativeBtn(Res.string(payContext.context, "ebpay_cancel"),
				new DismissIfShowingClickListener(this, dialog));
		dialog.setPositiveBtn(Res.string(payContext.context, "ebpay_setting"),
				new OpenNetworkSettingsClickListener(this, dialog));
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == Res.id(payContext.context, "btn_submit")) {
			LogUtil.d("order. ");
			// Without face values the click is ignored before any dialog appears.
			if (faceValues == null || faceValues.length == 0) {
				return;
			}
			// Kept in the field so dismissProgress can close it on either path.
			progressDialog = new LoadingDialog2(payContext.context);
			progressDialog.setCancelable(false);
			progressDialog.show();
			// Once orderId is non-empty, a submit goes straight to doPay without ordering again.
			if (!TextUtils.isEmpty(orderId)) {
				LogUtil.d("order. had orderd.");
				doPay();
			} else {
				LogUtil.d("order. not order yet.");
				// The order uses the same net amount that doPay later sends as realPrice.
				int price = (int) (faceValues[selectedIndex].faceValue - faceValues[selectedIndex].fee);

				OrderHandler.startUnionPay(true, payContext.context, pricing,
						MyApplication.getInstance().mPricingMessageResponse,
						19, price,
						new OrderResultCallback(SmsPayView.this));
			}
		} else if (view.getId() == Res.id(payContext.context, "v_charge_layout")) {
			// Tapping the charge row only reveals the list of amounts.
			valueScroll.setVisibility(View.VISIBLE);
		}

	}
}
