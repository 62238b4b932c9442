package com.baidu.android.pay.ui.game;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.CheckUtils;

/**
 * Pay from the wallet's balance with the pay password (none when the amount is within the
 * password-free limit).
 */
public class SurplusPayActivity extends AbstractPayActivity {
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        addContentView(Res.layout(this, "ebpay_layout_surplus_pay"));
        mPassword = (EditText) findViewById(Res.id(this, "ebpay_pay_password"));
        // With mNoPassword the field is hidden, isFormValid skips it, and banacePay gets the flag.
        mPassword.setVisibility(mNoPassword ? View.GONE : View.VISIBLE);
        // Without balance data the assist text is left unset.
        if (mPayContent.pay != null && mPayContent.pay.balance != null) {
            setAssistText(getString(Res.string(this, "ebpay_mode_surplus_assis"),
                    transformationPrice(mPayContent.pay.balance.balance_amount)));
        }
    }

    @Override
    protected boolean isFormValid() {
        if (!mNoPassword && !CheckUtils.isPayPasswordAvailable(mPassword.getText().toString())) {
            showToast(Res.string(this, "ebpay_error_pwd"));
            // Focus goes back to the field that failed.
            mPassword.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void doPay() {
        mDopayReq.banacePay(mTotalAmount, mOrder, mNoPassword, mPassword.getText().toString(), mDopayHandler);
    }
}
