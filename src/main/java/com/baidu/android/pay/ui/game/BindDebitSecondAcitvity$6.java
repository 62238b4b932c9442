package com.baidu.android.pay.ui.game;

import android.view.View;

/**
 * Clear button for the ID card field; the watcher then hides it.
 */
class BindDebitSecondAcitvity$6 implements View.OnClickListener {
    final BindDebitSecondAcitvity activity;

    BindDebitSecondAcitvity$6(BindDebitSecondAcitvity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.mIdCard.setText("");
    }
}
