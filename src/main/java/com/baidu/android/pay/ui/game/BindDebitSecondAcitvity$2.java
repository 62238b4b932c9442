package com.baidu.android.pay.ui.game;

import android.view.View;

/**
 * The get-code button runs field validation and then the SMS request.
 */
class BindDebitSecondAcitvity$2 implements View.OnClickListener {
    final BindDebitSecondAcitvity activity;

    BindDebitSecondAcitvity$2(BindDebitSecondAcitvity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.getMessageCode();
    }
}
