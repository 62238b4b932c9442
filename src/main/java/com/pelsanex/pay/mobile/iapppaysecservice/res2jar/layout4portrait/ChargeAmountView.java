/*
 * Builds the charge screen, where a user picks a preset amount or types one and then pays through
 * the channel type taken from the PayChannel. The constructor inflates the layout, wires the
 * submit and clear buttons and the text watcher, then lays out one button per preset value in a
 * grid. The amount field is shared state: AmountTextWatcher2 writes it, and submit reads it. On
 * submit the amount is range-checked, converted to fen (amount times 100) and passed to
 * OrderHandler or payWithChannel, depending on the channel type. highlightSelected and
 * updateAboutPrice are package-visible so the helper listeners can drive the view.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.PayUtil;
import com.pelsanex.pay.mobile.iapppaysecservice.PayResultHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.page.MainTab;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugFlags;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.pelsanex.pay.mobile.protocol.bean.PayChannel;
import com.pelsanex.pay.mobile.response.OrderInfo;
import com.pelsanex.plat.MyApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class ChargeAmountView extends LinearLayout implements View.OnClickListener {
    /**
     * Amount in yuan, where 0 means nothing is chosen; the clear button resets it, and submit
     * accepts only 1 to 99999.
     */
    int amount;
    private TextWatcher amountWatcher;
    private int channel;
    /**
     * Buttons per grid row: 4 when DebugFlags.enabled, otherwise 3.
     */
    private int columns;
    private Button submitButton;
    Button clearButton;
    MainTab payContext;
    TextView predictText;
    /**
     * Yuan values shown as one button each, in grid order.
     */
    private int[] presetValues;
    private TitleViewBar titleBar;
    EditText otherValueEdit;
    private LinearLayout valuesLayout;
    /**
     * Every grid cell in row-major order, placeholders included, so a list index is the cell's
     * position and matches the index passed to highlightSelected.
     */
    private List<View> valueButtons;
    private PayChannel priceInfo;
    /**
     * Called through ValueSelectClickListener with a cell index and that cell's yuan value.
     */
    ValueSelectListener selectListener;

    public interface ValueSelectListener {
        void onValueSelected(int index, int value);
    }

    public ChargeAmountView(Context context, final MainTab payContext, PayChannel channel) {
        super(context);
        this.columns = 3;
        this.amount = 0;
        this.amountWatcher = new AmountTextWatcher2(this);
        this.selectListener = new AmountChangeListener(this);
        if (DebugFlags.enabled) {
            this.columns = 4;
        } else {
            this.columns = 3;
        }
        this.payContext = payContext;
        this.priceInfo = channel;
        this.channel = channel.getChannelType();
        this.valueButtons = new ArrayList();
        this.presetValues = new int[]{1, 2, 5, 10, 15, 20, 25, 30, 50, 75, 100};
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // The layout must be inflated into this view before the findViewById calls below, or those
        // calls find nothing.
        LayoutInflater.from(getContext()).inflate(Res.layout(context, "aipay_charge_face"), this);
        this.valuesLayout = (LinearLayout) findViewById(Res.id(context, "v_charge_values"));
        this.otherValueEdit = (EditText) findViewById(Res.id(context, "et_other_value"));
        this.predictText = (TextView) findViewById(Res.id(context, "tv_predict_value"));
        this.submitButton = (Button) findViewById(Res.id(context, "btn_submit"));
        this.clearButton = (Button) findViewById(Res.id(context, "btn_clear"));
        this.titleBar = (TitleViewBar) findViewById(Res.id(getContext(), "v_title_bar"));
        this.titleBar.setMainTab(payContext);
        this.submitButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        // The watcher is added only after predictText and clearButton are found, because it
        // updates both.
        this.otherValueEdit.addTextChangedListener(this.amountWatcher);
        // The grid is built last, since it adds its rows into valuesLayout found above.
        layoutValueButtons();
    }

    /**
     * Rows are the value count divided by columns, rounded up. With 11 values, 3 columns give 4
     * rows (12 cells) and 4 columns give 3 rows (12 cells); in both cases one trailing cell is a
     * transparent placeholder. Each cell has weight 1, so the buttons share the row width evenly.
     */
    private void layoutValueButtons() {
        int length = this.presetValues.length;
        int rows = length % this.columns == 0 ? length / this.columns : (length / this.columns) + 1;
        int valueIndex = 0;
        for (int row = 0; row < rows; row++) {
            int topMargin = DensityUtil.dipToPx(12.0f, getContext());
            int rightMargin = DensityUtil.dipToPx(20.0f, getContext());
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            rowParams.setMargins(0, topMargin, rightMargin, 0);
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(rowParams);
            this.valuesLayout.addView(rowLayout);
            for (int column = 0; column < this.columns; column++) {
                // Cells past the last preset value stay as empty placeholders
                int value = valueIndex < this.presetValues.length ? this.presetValues[valueIndex] : 0;
                int leftMargin = DensityUtil.dipToPx(20.0f, getContext());
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, DensityUtil.dipToPx(40.0f, getContext()));
                buttonParams.setMargins(leftMargin, 0, 0, 0);
                buttonParams.weight = 1.0f;
                Button button = new Button(getContext());
                button.setLayoutParams(buttonParams);
                button.setTextColor(Res.getColor(getContext(), "aipay_text_555555"));
                // Only real values get a tag; the tag holds the yuan value and marks the button as
                // selectable, both in the loop below and in highlightSelected.
                if (value > 0) {
                    button.setText(String.format(Res.getString(getContext(), "aipay_balance_yuan"), Integer.valueOf(value)));
                    button.setTag(Integer.valueOf(value));
                    button.setBackgroundResource(Res.drawable(getContext(), "aipay_charge_value_nor"));
                } else {
                    button.setBackgroundColor(Res.getColor(getContext(), "aipay_transparent"));
                }
                rowLayout.addView(button);
                this.valueButtons.add(button);
                valueIndex++;
            }
        }
        // Listeners are attached in a second pass, so i is the button's place in valueButtons; for
        // example, value 10 sits at index 3.
        for (int i = 0; i < this.valueButtons.size(); i++) {
            Button button = (Button) this.valueButtons.get(i);
            if (button.getTag() != null) {
                button.setOnClickListener(new ValueSelectClickListener(this, i, button));
            }
        }
    }

    public final void onClick(View view) {
        if (view.getId() == Res.id(getContext(), "btn_submit")) {
            // The range check is in yuan: 0 (nothing chosen) or more than 99999 shows an error
            // toast and stops.
            if (this.amount <= 0 || this.amount > 99999) {
                showToast(Res.getString(getContext(), "aipay_pay_value_error"));
            } else if (this.channel == 23 && getAmountFen() > new BigDecimal(this.payContext.content.pay.balance.balance_amount).intValue()) {
                showToast(Res.getString(getContext(), "aipay_v_bfb_laking"));
            } else {
                // Channel types not listed in this switch do nothing on submit.
                switch (this.channel) {
                    case 1:
                    case 24:
                        OrderHandler.startChargeRateCheck(true, this.payContext, this.priceInfo, MyApplication.getInstance().mPricingMessageResponse, this.channel, getAmountFen(), new BalanceUpdateCallback(this));
                        break;
                    case 12:
                        Activity activity2 = this.payContext.activity;
                        PayChannel payChannel2 = this.priceInfo;
                        OrderInfo orderInfo2 = MyApplication.getInstance().mPricingMessageResponse;
                        getAmountFen();
                        OrderHandler.startHanxinPay(true, activity2, payChannel2, orderInfo2);
                        break;
                    case 17:
                        payWithChannel(7);
                        break;
                    case 18:
                        payWithChannel(6);
                        break;
                    case 23:
                        payWithChannel(1);
                        break;
                }
            }
        }
        // Setting empty text also fires AmountTextWatcher2, whose empty-text branch makes the same
        // resets as the lines below.
        if (view.getId() == Res.id(getContext(), "btn_clear")) {
            this.otherValueEdit.setText("");
            this.amount = 0;
            highlightSelected(-1);
            this.predictText.setVisibility(View.GONE);
            this.clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Converts yuan to fen by multiplying by 100 in BigDecimal, so 15 becomes 1500; because submit
     * caps the amount at 99999, the result fits in an int.
     */
    private int getAmountFen() {
        return new BigDecimal(this.amount).multiply(new BigDecimal(100)).intValue();
    }

    /** Shows the V-coins that an amount (in yuan) buys, chosen or typed. */
    void updateAboutPrice(int value) {
        predictText.setVisibility(View.VISIBLE);
        // The predicted figure is ten times the value, so 25 yuan shows 250, formatted into the
        // aipay_predict_value string.
        predictText.setText(String.format(Res.getString(getContext(), "aipay_predict_value"), 10 * value));
    }

    /**
     * Only tagged buttons are repainted. The one at index gets the checked background and all
     * others the normal one, so -1 matches none and clears the selection.
     */
    void highlightSelected(int index) {
        for (int i = 0; i < this.valueButtons.size(); i++) {
            Button button = (Button) this.valueButtons.get(i);
            if (button.getTag() != null) {
                if (i == index) {
                    button.setBackgroundResource(Res.drawable(getContext(), "aipay_charge_value_checked"));
                } else {
                    button.setBackgroundResource(Res.drawable(getContext(), "aipay_charge_value_nor"));
                }
            }
        }
    }

    /**
     * Starts an order through OrderHandler.startUnionPay, then calls PayUtil.doPay with the same
     * fen amount as a string. It also passes the merchant id, order id and sign info read from the
     * shared pricing response, and the result goes to a PayResultHandler that wraps
     * StoreSuccessCallback.
     */
    private void payWithChannel(int payType) {
        OrderHandler.startUnionPay(true, this.payContext.activity, this.priceInfo, MyApplication.getInstance().mPricingMessageResponse, this.channel, getAmountFen(), new OrderUpdateCallback(this));
        PayUtil.getInstance().doPay(this.payContext.activity, payType, null, this.payContext.content, String.valueOf(getAmountFen()), Res.getString(getContext(), "aipay_v_store"), MyApplication.getInstance().mPricingMessageResponse.merchantId, MyApplication.getInstance().mPricingMessageResponse.orderId, MyApplication.getInstance().mPricingMessageResponse.signInfo, new PayResultHandler(this.payContext, true, payType, new StoreSuccessCallback(this)));
    }

    private void showToast(String str) {
        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
    }
}
