/*
 * Lists the pay modes available for an order and sends the user to the screen for the chosen one.
 * onCreate shows the formatted total, builds the mode list with AnalyzeUtils.resolvePayModes from
 * the available amount and the pay content, and registers itself as the list's click listener. The
 * pay button is hidden, and the account is shown unless the login type is 1. A tap goes to
 * dispatchPayType, which logs a stats event and starts the balance, fast-pay or no-card screen,
 * passing the intent extras plus "no_card_key". doPay and isFormValid do nothing because paying
 * happens on the screen that is chosen.
 */
package com.baidu.android.pay.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pay.model.NoBankMode;
import com.baidu.android.pay.model.PayMode;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.AnalyzeUtils;
import com.baidu.android.pay.view.PayModeAdapter;
import com.baidu.mobstat.b;

import java.math.BigDecimal;
import java.util.List;

public final class BlankPayActivity extends AbstractPayActivity implements
        AdapterView.OnItemClickListener {

    private List<PayMode> mPayTypeList;

    private PayModeAdapter mPayTypeAdapter;

    private ListView mPayTypeListView;

    /**
     * Logs the event by mode: 5 and 6 get their own labels, and any other mode (7 from
     * dispatchPayType) gets the SMS label. The mode is then blocked if its face-value limit is
     * below the order amount.
     */
    private void gotoNoCardPayActivity(PayMode mode, Bundle bundle) {
        if (mode.mMode == 5) {
            b.a(this, "selectPayType",
                    Res.getString(this, "ebpay_pay_mode_pcard"));
        } else if (mode.mMode == 6) {
            b.a(this, "selectPayType",
                    Res.getString(this, "ebpay_pay_mode_gcard"));
        } else {
            b.a(this, "selectPayType",
                    Res.getString(this, "ebpay_pay_mode_sms"));
        }

        if (modeDisabled(mode.mMode)) {
            showToast(Res.getString(this, "ebpay_not_support"));
        } else {
            // The mode number goes under "com.baidu.android.pay.extra_from_where" so the no-card
            // screen knows which kind of payment it is handling.
            bundle.putInt("com.baidu.android.pay.extra_from_where", mode.mMode);
            startActivityWithExtras(bundle, NoCardPayActivity.class);
        }
    }

    // True when the order amount exceeds the pay mode's maximum face value
    private boolean modeDisabled(int paymode) {
        // An empty amount counts as 0. longValue drops the fraction, e.g. "10.50" becomes 10, so
        // against a maximum face value of 10 the test 10 < 10 is false and the mode stays enabled.
        long totalAmount = 0;
        if (TextUtils.isEmpty(mTotalAmount)) {
            totalAmount = 0;
        } else {
            BigDecimal b = new BigDecimal(mTotalAmount);
            totalAmount = b.longValue();
        }

        if (paymode == 5) {
            return mPayContent.pay.pcard.getMaxFaceValue() < totalAmount;
        } else if (paymode == 6) {
            return mPayContent.pay.yxcard.getMaxFaceValue() < totalAmount;
        } else if (paymode == 7) {
            return mPayContent.pay.nobanksms.getMaxFaceValue() < totalAmount;
        }

        // Any mode other than 5, 6 or 7 counts as disabled.
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addWithListContentView(Res.layout(this, "ebpay_layout_blank_pay_layout"));

        mPayTypeListView = (ListView) findViewById(Res.id(this, "lv_pay_type_list"));

        // 订单信息的金额
        TextView mOrderPriceText = (TextView) findViewById(Res.id(this,
                "tv_order_price"));
        // The order total is shown through transformationPrice inside the ebpay_order_price format
        // string.
        mOrderPriceText.setText(String.format(getString(Res.string(this, "ebpay_order_price")),
                transformationPrice(mTotalAmount)));

        // The list is built from the available amount and the order's pay content, so its
        // positions match the rows of the adapter.
        mPayTypeList = AnalyzeUtils.resolvePayModes(this,
                mCanAmount, mPayContent.pay);

        mPayTypeAdapter = new PayModeAdapter(this);
        mPayTypeAdapter.setPayModes(mPayTypeList);
        mPayTypeListView.setAdapter(mPayTypeAdapter);
        mPayTypeListView.setOnItemClickListener(this);

        // The standard pay button is hidden because a mode is chosen by tapping a list row.
        hidePayButton();
        if (Account.getInstance(this).getLoginType() != 1) {
            showAccount();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position,
            long id) {
        // A position at or beyond the list size is not dispatched, but the collapse message 65535
        // is sent on every click.
        if (position < mPayTypeList.size()) {
            // 65536 is passed as the no-card key stored in the extras.
            dispatchPayType(mPayTypeList.get(position), 65536);
        }
        mCollapseHandler.sendEmptyMessage(65535);
    }

    @Override
    protected final void doPay() {
        // do nothing
    }

    @Override
    protected final boolean isFormValid() {
        // do nothing
        return true;
    }

    protected final void dispatchPayType(PayMode mode, int noCardKey) {
        // The extras from the launching intent are passed to whichever screen is started next,
        // with "no_card_key" added.
        Bundle bundle = getIntent().getExtras();
        bundle.putInt("no_card_key", noCardKey);

        BigDecimal canAmountB;
        BigDecimal totalAmountB;

        switch (mode.mMode) {
        case 1: // balance
            b.a(this, "selectPayType",
                    Res.getString(this, "ebpay_pay_mode_surplus"));
            canAmountB = TextUtils.isEmpty(mCanAmount) ? BigDecimal.ZERO
                    : new BigDecimal(mCanAmount);

            totalAmountB = TextUtils.isEmpty(mTotalAmount) ? BigDecimal.ZERO
                    : new BigDecimal(mTotalAmount);

            // BigDecimal.compareTo returns -1, 0 or 1 and ignores scale, so only a balance below
            // the total is refused, e.g. 5.00 against 8.00 shows the toast, while 10.0 against
            // 10.00 goes on to the balance screen.
            if (canAmountB.compareTo(totalAmountB) == -1) {
                showToast(Res.getString(this, "ebpay_not_enouch"));
            } else {
                startActivityWithExtras(bundle, SurplusPayActivity.class);
            }
            break;
        case 4: // fast pay
            b.a(this, "selectPayType",
                    Res.getString(this, "ebpay_pay_mode_fast"));
            // With no bound cards, fast pay starts on the binding screen; otherwise it opens the
            // bound-card screen. Each branch logs a second event after the fast-pay one.
            if (mPayContent.pay.easypay.bind_card_arr == null
                    || mPayContent.pay.easypay.bind_card_arr.length == 0) {
                b.a(this, "selectPayType",
                        Res.getString(this, "ebpay_add_card"));
                startActivityWithExtras(bundle, BindFastFirstAcitvity.class);
            } else {
                b.a(this, "selectPayType",
                        Res.getString(this, "ebpay_pay_mode_bond_fast"));
                startActivityWithExtras(bundle, BondCardPayActivity.class);
            }
            break;
        case 5: // prepaid card
        case 6: // game card
            gotoNoCardPayActivity(mode, bundle);
            break;
        case 7: // sms
            NoBankMode noBankMode = mPayContent.pay.nobanksms;
            // If the order has no SMS mode data, the tap does nothing.
            if (noBankMode != null) {
                // The SMS mode is set up with the total and mode number before the carrier check.
                noBankMode.init(this, mTotalAmount, mode.mMode);
                int operator = NoBankMode.getSystemOperator(this);
                // A result of -1 is treated as no usable SIM, and the user gets a toast instead of
                // moving on.
                if (operator == -1) {
                    showToast(Res.string(this, "ebpay_sim_none"));
                } else {
                    // The face-value limit is still checked inside gotoNoCardPayActivity before
                    // the no-card screen opens.
                    gotoNoCardPayActivity(mode, bundle);
                }
            }
            break;
        default:
            break;
        }
    }
}
