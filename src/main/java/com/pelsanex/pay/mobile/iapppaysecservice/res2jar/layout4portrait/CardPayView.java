/*
 * Builds the card payment screen. In the phone-card mode (payType 2) the user picks an operator
 * and a preset face value from dialogs; in the other mode the user picks a card type and types an
 * amount. The current picks live in selectedOperator and selectedFaceValue, which the dialog
 * listeners in this package write and onClick reads at submit. Face values are kept in fen, shown
 * in yuan through showBalance, and passed to updatePredictValue, which AmountTextWatcher also
 * calls. Submit checks the input and hands the card details to OrderHandler, with a
 * PayResultListener for the outcome.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pay.res.Res;
import com.pelsanex.plat.MyApplication;
import com.pelsanex.pay.mobile.protocol.bean.PayChannel;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.page.MainTab;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.PrefsStore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 卡支付布局
 */
public final class CardPayView extends LinearLayout implements View.OnClickListener {
	/**
	 * Read only in game-card mode, where loadOperators takes the list of card types from it.
	 */
	private PrefsStore prefs;
	/**
	 * When false, the estimate layout is hidden and updatePredictValue does nothing. The flag is
	 * also passed to OrderHandler, and PayResultListener reads it to choose the success path.
	 */
	boolean predictEnabled;
	ViewGroup predictLayout;
	/**
	 * operatorNames and operatorKeys are parallel lists: the same index gives a display name and
	 * its key, and selectedOperator indexes both.
	 */
	List<String> operatorNames;
	List<String> operatorKeys;
	/**
	 * Face values in fen as decimal strings. loadOperators fills this only in phone-card mode;
	 * OperatorSelectListener replaces it when the operator changes.
	 */
	List<String> faceValueList;
	/**
	 * Maps an operator key to the code sent as keyType at submit. It exists only in phone-card
	 * mode.
	 */
	private Map<String, String> operatorCodeMap;
	// 2: phone charge card, otherwise game card
	private int payType = 2;
	private PayChannel pricing;
	MainTab payContext;
	private TitleViewBar titleBar;
	private ViewGroup operatorLayout;
	TextView operatorText;
	/**
	 * Index into the operator lists. OperatorSelectListener writes it; OperatorAdapter and the
	 * submit branch of onClick read it.
	 */
	int selectedOperator = 0;
	private ViewGroup faceValueLayout;
	private TextView faceValueText;
	private TextView predictValueText;
	private ViewGroup gameCardLayout;
	private EditText gameCardValue;
	private EditText payNoInput;
	private EditText payPassInput;
	private Button submitButton;
	private TextView payTypeLabel;

	/**
	 * Created with the field, so it is ready before the constructor attaches it to gameCardValue.
	 */
	private TextWatcher amountWatcher = new AmountTextWatcher(this);

	/**
	 * 已选择的面值
	 */
	int selectedFaceValue = 0;

	/***
	 * 卡支付布局
	 * 
	 * @param pricing
	 *            请求报价信息返回的数据
	 * @param predictEnabled
	 *            是否启用话费预估
	 */
	public CardPayView(Context appContext, MainTab mainTab, PayChannel pricing,
			boolean predictEnabled) {
		super(appContext);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		LayoutInflater.from(appContext).inflate(Res.layout(appContext, "aipay_no_card_pay"),
				this);
		this.payContext = mainTab;

		this.pricing = pricing;
		this.predictEnabled = predictEnabled;
		// payContext, pricing and payType must be set before loadOperators, because that method
		// branches on payType and reads payContext.context.
		payType = this.pricing.getPayType();
		prefs = new PrefsStore(appContext);
		loadOperators();

		payTypeLabel = (TextView) findViewById(Res.id(appContext, "pay_select_type"));
		operatorLayout = (ViewGroup) findViewById(Res.id(appContext, "operatorLayout"));
		faceValueLayout = (ViewGroup) findViewById(Res.id(appContext, "faceValueLayout"));
		gameCardLayout = (ViewGroup) findViewById(Res.id(appContext, "game_card_layout"));
		predictLayout = (ViewGroup) findViewById(Res.id(getContext(), "v_predict_layout"));
		gameCardValue = (EditText) findViewById(Res.id(appContext, "game_card_value"));
		operatorText = (TextView) findViewById(Res.id(appContext, "keyType"));
		faceValueText = (TextView) findViewById(Res.id(appContext, "faceValue"));
		predictValueText = (TextView) findViewById(Res.id(appContext, "tv_predict_value"));
		payNoInput = (EditText) findViewById(Res.id(appContext, "pay_no"));
		payPassInput = (EditText) findViewById(Res.id(appContext, "pay_pass"));
		submitButton = (Button) findViewById(Res.id(appContext, "btn_submit"));
		titleBar = (TitleViewBar) findViewById(Res.id(getContext(), "v_title_bar"));

		// Shows the first operator, so loadOperators must have produced at least one name.
		operatorText.setText(operatorNames.get(0));

		if (!predictEnabled) {
			predictLayout.setVisibility(View.GONE);
		}

		// In phone-card mode the first face value is preselected to match selectedFaceValue 0.
		// showBalance then replaces the raw fen text with the yuan label.
		if (payType == 2) {
			faceValueText.setText(faceValueList.get(0));
			showBalance(faceValueList.get(0));
			updatePredictValue(faceValueList.get(0));
		} else {
			faceValueLayout.setVisibility(View.GONE);
			gameCardLayout.setVisibility(View.VISIBLE);
		}
		
		if (payType == 2) {
			payTypeLabel.setText(Res.string(appContext, "aipay_phone_charge_card"));
		} else {
			payTypeLabel.setText(Res.string(appContext, "aipay_game_charge_card"));
		}	
		
		// The tips view is shown only in game-card mode.
		if(payType == 2){
			findViewById(Res.id(getContext(), "tv_tips")).setVisibility(View.GONE);
		} else{
			findViewById(Res.id(getContext(), "tv_tips")).setVisibility(View.VISIBLE);
		}

		titleBar.setMainTab(mainTab);
		submitButton.setOnClickListener(this);
		operatorLayout.setOnClickListener(this);
		faceValueLayout.setOnClickListener(this);
		// The watcher is attached in both modes, but gameCardLayout is visible only in game-card
		// mode, so in practice only typed game-card amounts reach it.
		gameCardValue.addTextChangedListener(amountWatcher);
		// Phone cards take digits only, with the PIN masked as a numeric password. Game-card
		// numbers and passwords accept free text.
		if (payType == 2) {
			payPassInput.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_NUMBER);
			payNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			payNoInput.setInputType(InputType.TYPE_CLASS_TEXT);
			payPassInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

	}

	/**
	 * Phone-card mode always yields the same three operators. The face values are loaded only for
	 * the first, matching selectedOperator 0; the others are loaded when picked. Game-card mode
	 * reads a count from "dianka_num", then entries "dianka_0" onward in the form key#name. For
	 * example, "k1#Card A" gives key "k1" and name "Card A". Empty entries are skipped, so the
	 * lists can be shorter than the count.
	 */
	private void loadOperators() {
		this.operatorKeys = new ArrayList<String>();
		this.operatorNames = new ArrayList<String>();
		if (payType == 2) {
			faceValueList = new ArrayList<String>();
			operatorCodeMap = new HashMap<String, String>();
			operatorCodeMap.put("shenzhoufu_pay_szx", "0");
			operatorCodeMap.put("shenzhoufu_pay_unicom", "1");
			operatorCodeMap.put("shenzhoufu_pay_telecom", "2");
			operatorKeys.add("shenzhoufu_pay_szx");
			operatorNames.add(Res.getString(getContext(),
					"aipay_op_yidong"));
			faceValueList = com.pelsanex.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper
					.getInstance(payContext.context).getShenZhouFuPayList2(
							"shenzhoufu_pay_szx");
			operatorKeys.add("shenzhoufu_pay_unicom");
			operatorNames.add(Res.getString(getContext(),
					"aipay_op_liantong"));
			operatorKeys.add("shenzhoufu_pay_telecom");
			operatorNames.add(Res.getString(getContext(),
					"aipay_op_dianxin"));
		} else {
			int dianKaNum = Integer
					.parseInt(prefs.getString("dianka_num", "0"));
			for (int i = 0; i < dianKaNum; i++) {
				String dianKaValue = prefs.getString("dianka_" + i, "");
				if (!TextUtils.isEmpty(dianKaValue)) {
					String[] values = dianKaValue.split("#");
					String key = values[0];
					String value = values[1];
					operatorKeys.add(key);
					operatorNames.add(value);
				}
			}
		}
	}

	/***
	 * 格式化金额，转为元
	 * 
	 * @param balance
	 *            金额单位为分
	 */
	final void showBalance(String balance) {
		// Divides fen by 100, and intValue drops any fraction: "1050" becomes 10.50 and is shown
		// as 10. Division by 100 always terminates, so divide without a MathContext cannot throw
		// here.
		BigDecimal a = new BigDecimal(balance);
		BigDecimal b = new BigDecimal(100);
		a = a.divide(b);
		faceValueText.setText(String.format(
				Res.getString(payContext.context, "aipay_balance_yuan"), a.intValue()));
	}

	/***
	 * 显示面值列表对话框
	 */
	private void showFaceValueDialog() {
		// Each fen string becomes yuan text for display: "1000" becomes "10" and "1050" becomes
		// "10.5". The dialog positions still line up with faceValueList.
		String[] faces = new String[faceValueList.size()];
		for (int i = 0; i < faceValueList.size(); i++) {
			BigDecimal a = new BigDecimal(faceValueList.get(i));
			BigDecimal hundred = new BigDecimal(100);
			a = a.divide(hundred);
			faces[i] = a.toString();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		// Opens with the current selectedFaceValue checked. FaceValueSelectListener stores the new
		// index and refreshes the labels.
		builder.setSingleChoiceItems(new OperatorAdapter(payContext.context, faces),
				selectedFaceValue, new FaceValueSelectListener(this));
		builder.show();

	}

	/***
	 * 根据充值金额，更新话费預估的内容
	 * 
	 * @param amount
	 *            充值金额，单位为分
	 */
	final void updatePredictValue(final String amount) {
		// Visibility changes are posted to predictLayout's message queue, while the text is set
		// right away.
		if (predictEnabled) {
			if (TextUtils.isEmpty(amount)) {
				predictLayout.post(new HideViewTask(CardPayView.this));
			} else {
				predictLayout.post(new ShowViewTask(CardPayView.this));
				// The estimate is the amount minus feeRate percent, converted to yuan and times
				// 10. With amount "1000" and a feeRate of 5: 1000 minus 50.00 is 950.00, which
				// divided by 100 is 9.50, and times 10 is "95.00".
				BigDecimal a = new BigDecimal(amount);
				BigDecimal b = new BigDecimal(100);
				BigDecimal c = new BigDecimal(pricing.feeRate);
				c = c.divide(b);
				BigDecimal d = a.multiply(c);
				d = a.subtract(d);
				d = d.divide(b);
				d = d.multiply(new BigDecimal(10));
				String result = d.toString();
				if (TextUtils.isEmpty(result)) {
					result = "";
				} else {
					// Strips only a trailing ".0", so "95.0" becomes "95", while "95.00" has ".00"
					// after the last ".0" and is kept.
					int pos = result.lastIndexOf(".0");
					if (pos > 0) {
						String temp = result.substring(pos,
								result.length());
						if (temp.equals(".0")) {
							result = result.substring(0, pos);
						}
					}
				}
				result = String.format(
						Res.getString(payContext.context, "aipay_predict_value"),
						result);
				predictValueText.setText(result);
			}
		}
	}

	private void showToast(String msg) {
		Toast.makeText(payContext.context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onClick(View view) {
		// Dispatches on the clicked view's id. The operator row and the face-value row open
		// pickers; the submit button validates and pays.
		if (view.getId() == Res.id(getContext(), "operatorLayout")) {
			// show operator list dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			String[] values = new String[operatorNames.size()];
			operatorNames.toArray(values);
			// setSingleChoiceItems checks the row at selectedOperator. OperatorSelectListener
			// records the pick and reloads the face values.
			builder.setSingleChoiceItems(new OperatorAdapter(payContext.context,
					values), selectedOperator, new OperatorSelectListener(
					CardPayView.this));
			builder.show();
		} else if (view.getId() == Res.id(getContext(), "faceValueLayout")) {
			// show face value list dialog.
			showFaceValueDialog();
		} else if (view.getId() == Res.id(getContext(), "btn_submit")) {

			String cardNo = payNoInput.getText().toString();
			String cardPass = payPassInput.getText().toString();
			int faceValue;
			String keyType;
			// Phone-card mode sends the mapped operator code and the chosen preset value, already
			// in fen.
			if (payType == 2) {
				keyType = operatorCodeMap.get(operatorKeys
						.get(selectedOperator));
				String tempValue = faceValueList.get(selectedFaceValue);
				faceValue = Integer.parseInt(tempValue);
			} else {
				// Game-card mode requires a typed amount from 1 to 99999 yuan and converts it to
				// fen: 50 becomes 5000. The largest value, 9999900, fits in an int.
				String tempValue = gameCardValue.getText().toString();
				if (TextUtils.isEmpty(tempValue)) {
					showToast(Res
							.getString(payContext.context, "aipay_value_not_empty"));
					return;
				}
				keyType = operatorKeys.get(selectedOperator);
				int cardValue = Integer.parseInt(tempValue);
				if (cardValue <= 0 || cardValue > 99999) {
					showToast(Res.getString(getContext(),
							"aipay_value_invalid"));
					return;
				}
				faceValue = new BigDecimal(cardValue).multiply(
						new BigDecimal(100)).intValue();
			}
			// The amount is checked before the card number and password, so an amount problem is
			// reported first and the other checks are skipped.
			if (TextUtils.isEmpty(cardNo)) {
				showToast(Res
						.getString(payContext.context, "aipay_card_not_empty"));
			} else if (TextUtils.isEmpty(cardPass)) {
				showToast(Res
						.getString(payContext.context, "aipay_pwd_not_empty"));
			} else {
				// request to charge.
				OrderHandler.startShenzhoufuPay(predictEnabled, payContext.context,
						pricing, MyApplication.getInstance().mPricingMessageResponse,
						payType, cardNo, cardPass, keyType, faceValue,
						new PayResultListener(CardPayView.this));
			}
		}
	}

	/**
	 * Serves the rows for both the operator and the face-value dialogs. Each row is an inflated
	 * item with a name and a radio button.
	 */
	final class OperatorAdapter extends BaseAdapter {

		private String[] items;
		private Context context;

		public OperatorAdapter(Context appContext, String[] items) {
			this.context = appContext;
			this.items = items;
		}

		@Override
		public final int getCount() {
			// A null array yields an empty list rather than an error.
			return (items == null ? 0 : items.length);
		}

		@Override
		public final Object getItem(int pos) {
			return items == null ? null : items[pos];
		}

		@Override
		public final long getItemId(int pos) {
			return 0;
		}

		@Override
		public final View getView(int pos, View view, ViewGroup parent) {
			// Reuses the recycled row when one is given and inflates a new one only when none is.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(
						Res.layout(context, "aipay_select_item"), null);
			}
			TextView text = (TextView) view.findViewById(Res.id(context,
					"name"));
			RadioButton radio = (RadioButton) view.findViewById(Res.id(context,
					"selector_bt"));
			// The radio is checked on the row whose position equals selectedOperator.
			radio.setChecked(pos == selectedOperator);
			if (items != null && items.length > pos)
				text.setText(items[pos]);
			return view;
		}

	}
}
