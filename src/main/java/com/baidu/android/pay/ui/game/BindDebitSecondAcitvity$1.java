package com.baidu.android.pay.ui.game;

import android.view.View;

/**
 * Clear button for the card number field.
 */
class BindDebitSecondAcitvity$1 implements View.OnClickListener {
    final BindDebitSecondAcitvity activity;

    BindDebitSecondAcitvity$1(BindDebitSecondAcitvity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Emptying the text fires the card watcher, which hides this button and disables pay.
        activity.mCardNo.setText("");
    }
}
