package com.baidu.android.pay.ui.game;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.CheckUtils;

/**
 * Bind a credit card and pay: card number, valid date (MMyy), CVV2, name, mobile and the SMS code
 * sent to it.
 */
public class BindCreditAcitvity extends AbstractPayActivity {
    private EditText mCardNo;
    private EditText mValidDate;
    private EditText mCvv2;
    private EditText mTrueName;
    private EditText mMobilePhone;
    private EditText mSmsCode;
    private TextView mGetVcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have ended the screen.
        if (isFinishing()) {
            return;
        }
        addContentView(Res.layout(this, "ebpay_layout_bind_credit"));
        mCardNo = (EditText) findViewById(Res.id(this, "ebpay_card_no_id"));
        mValidDate = (EditText) findViewById(Res.id(this, "ebpay_valid_date_id"));
        mCvv2 = (EditText) findViewById(Res.id(this, "ebpay_cvv2_id"));
        mTrueName = (EditText) findViewById(Res.id(this, "ebpay_true_name_id"));
        mMobilePhone = (EditText) findViewById(Res.id(this, "ebpay_mobile_phone_id"));
        mSmsCode = (EditText) findViewById(Res.id(this, "ebpay_message_vcode_id"));
        mGetVcode = (TextView) findViewById(Res.id(this, "ebpay_get_vcode_id"));
        // The name is filled in from the account when it has one, and the user can still change
        // it.
        if (mPayContent.user != null && mPayContent.user.true_name != null) {
            mTrueName.setText(mPayContent.user.true_name);
        }
        mGetVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canSend()) {
                    return;
                }
                String phone = mMobilePhone.getText().toString().trim();
                // The phone is checked before the card, so a bad phone is the one reported when
                // both are wrong.
                if (!CheckUtils.isMobileAvailable(phone)) {
                    showToast(Res.string(BindCreditAcitvity.this, "ebpay_error_phone"));
                } else if (!CheckUtils.isBandCardAvailable(cardNo())) {
                    showToast(Res.string(BindCreditAcitvity.this, "ebpay_error_card_len"));
                } else {
                    getMessageCode(phone, cardNo(), mTrueName.getText().toString(), "", 1, false);
                }
            }
        });
    }

    private String cardNo() {
        // Spaces between digit groups are dropped: "6222 0212 3456 7890" gives "6222021234567890".
        return mCardNo.getText().toString().replace(" ", "").trim();
    }

    @Override
    protected boolean isFormValid() {
        // 0 means no error. The first failing field sets the message, and the fields after it are
        // not checked.
        int error = 0;
        if (!CheckUtils.isBandCardAvailable(cardNo())) {
            error = Res.string(this, "ebpay_error_card_len");
        } else if (!mValidDate.getText().toString().matches("(0[1-9]|1[0-2])\\d\\d")) {
            error = Res.string(this, "ebpay_error_valid_date");
        } else if (!mCvv2.getText().toString().matches("\\d{3}")) {
            error = Res.string(this, "ebpay_error_cvv2");
        } else if (!CheckUtils.isUserNameAvailable(mTrueName.getText().toString())) {
            error = Res.string(this, "ebpay_error_name");
        } else if (!CheckUtils.isMobileAvailable(mMobilePhone.getText().toString())) {
            error = Res.string(this, "ebpay_error_phone");
        } else if (!CheckUtils.isVodeAvailable(mSmsCode.getText().toString())) {
            error = Res.string(this, "ebpay_error_cer");
        }
        if (error != 0) {
            showToast(error);
        }
        return error == 0;
    }

    @Override
    protected void doPay() {
        // The card number goes without spaces. The other fields go as typed.
        mDopayReq.creditBindAndPay(mTotalAmount, mOrder, cardNo(), mValidDate.getText().toString(),
                mCvv2.getText().toString(), mMobilePhone.getText().toString(), "1",
                mTrueName.getText().toString(), mSmsCode.getText().toString(), mDopayHandler);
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
        // The label and the button come back whatever the outcome of the send.
        mGetVcode.setText(Res.getString(this, "ebpay_get_sms_code"));
        mGetVcode.setEnabled(true);
    }
}
