package com.baidu.android.pay.ui.game;

import android.text.TextUtils;
import android.view.View;

/**
 * When the ID card field gains focus, the clear button is shown only if the field has text. Losing
 * focus leaves the button visibility unchanged.
 */
class BindDebitSecondAcitvity$10 implements View.OnFocusChangeListener {
    final BindDebitSecondAcitvity activity;

    BindDebitSecondAcitvity$10(BindDebitSecondAcitvity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean flag) {
        if (flag) {
            if (TextUtils.isEmpty(activity.mIdCard.getText().toString())) {
                activity.mIdCardClear.setVisibility(8);
            } else {
                activity.mIdCardClear.setVisibility(0);
            }
        }
    }
}
