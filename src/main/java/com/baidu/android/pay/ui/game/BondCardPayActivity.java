package com.baidu.android.pay.ui.game;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pay.model.CashdeskResponse.BondCard;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.PayUtil;
import com.baidu.android.pay.util.PreferencesManager;

/**
 * Pay with a card already bound to the wallet (credit for pay type 6, debit for 7): with the pay
 * password once the account has one, else with an SMS code sent to the card's phone.
 */
public class BondCardPayActivity extends AbstractPayActivity {
    private BondCard mCard;
    private boolean mRepaired;
    private EditText mPassword;
    private EditText mSmsCode;
    private TextView mGetVcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // PAY_TYPE_FAST_CREDIT looks for card_type 1. Every other pay type looks for 2.
        int cardType = mPayType == PayUtil.PAY_TYPE_FAST_CREDIT ? 1 : 2;
        for (BondCard card : mPayContent.pay.easypay.bind_card_arr) {
            // The first bound card of that type is used. The pay content must hold at least one,
            // since the account number is read right after.
            if (mCard == null && card.card_type == cardType) {
                mCard = card;
            }
        }
        addContentView(Res.layout(this, "ebpay_layout_bond_card_pay"));
        String no = mCard.account_no;
        ((TextView) findViewById(Res.id(this, "ebpay_bond_card"))).setText(
                mCard.bank_name + " " + no.substring(Math.max(0, no.length() - 4)));
        mRepaired = PreferencesManager.getPreferencesManager(this).isRepaired();
        mPassword = (EditText) findViewById(Res.id(this, "ebpay_pay_password"));
        mSmsCode = (EditText) findViewById(Res.id(this, "ebpay_message_vcode_id"));
        mGetVcode = (TextView) findViewById(Res.id(this, "ebpay_get_vcode_id"));
        // The password shows only when the account has one and mNoPassword is false. The SMS row
        // shows only when the account has none.
        mPassword.setVisibility(mRepaired && !mNoPassword ? View.VISIBLE : View.GONE);
        findViewById(Res.id(this, "ebpay_vcode_row")).setVisibility(mRepaired ? View.GONE : View.VISIBLE);
        mGetVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSend()) {
                    // The code goes to the bound card's own phone, with its number, name and type.
                    getMessageCode(mCard.mobile, mCard.account_no, mCard.true_name, "", mCard.card_type, true);
                }
            }
        });
    }

    @Override
    protected boolean isFormValid() {
        if (mRepaired && !mNoPassword && !CheckUtils.isPayPasswordAvailable(mPassword.getText().toString())) {
            showToast(Res.string(this, "ebpay_error_pwd"));
            return false;
        }
        if (!mRepaired && !CheckUtils.isVodeAvailable(mSmsCode.getText().toString())) {
            showToast(Res.string(this, "ebpay_error_cer"));
            return false;
        }
        return true;
    }

    @Override
    protected void doPay() {
        // Both the SMS code and the password are sent. A hidden field can't be typed in, so it
        // goes empty.
        mDopayReq.fastPay(mTotalAmount, mOrder, mCard.account_no, String.valueOf(mCard.card_type), mNoPassword,
                mCard.mobile, mSmsCode.getText().toString(), mCard.true_name, mPassword.getText().toString(),
                mDopayHandler);
    }

    @Override
    public void changeSmsText(String text) {
        mGetVcode.setText(text);
    }

    @Override
    public void sendSmsStart() {
        mGetVcode.setEnabled(false);
    }

    @Override
    public void sendSmsEnd(boolean success, boolean finish) {
        mGetVcode.setText(Res.getString(this, "ebpay_get_sms_code"));
        mGetVcode.setEnabled(true);
    }
}
