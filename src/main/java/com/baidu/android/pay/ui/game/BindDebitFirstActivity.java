package com.baidu.android.pay.ui.game;

import android.os.Bundle;
import android.view.View;

import com.baidu.android.pay.res.Res;

/**
 * First step of paying with a new debit card: shows the order and goes on to the form of the
 * card (BindDebitSecondAcitvity) with the same order data.
 */
public class BindDebitFirstActivity extends AbstractPayActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have ended the screen.
        if (isFinishing()) {
            return;
        }
        setAssistText(Res.getString(this, "ebpay_bind_debit_tip"));
        mPayBtn.setText(Res.string(this, "ebpay_next_step"));
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen gets a copy of this screen's extras, so the same order goes on.
                // DELIVER_IS_FIRST is set to false in the copy.
                Bundle extras = new Bundle(getIntent().getExtras());
                extras.putBoolean(DELIVER_IS_FIRST, false);
                startActivityWithExtras(extras, BindDebitSecondAcitvity.class);
            }
        });
    }
}
