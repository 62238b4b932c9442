package com.baidu.android.pay.ui.game;

import android.view.View;

/**
 * Clear button for the mobile phone field; the watcher then hides it.
 */
class BindDebitSecondAcitvity$5 implements View.OnClickListener {
    final BindDebitSecondAcitvity activity;

    BindDebitSecondAcitvity$5(BindDebitSecondAcitvity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.mMobilePhone.setText("");
    }
}
