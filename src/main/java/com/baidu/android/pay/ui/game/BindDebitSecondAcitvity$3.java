package com.baidu.android.pay.ui.game;

import android.widget.CompoundButton;

/**
 * Ticking or unticking the protocol box re-evaluates whether pay is enabled.
 */
class BindDebitSecondAcitvity$3 implements android.widget.CompoundButton.OnCheckedChangeListener {
    final BindDebitSecondAcitvity activity;

    BindDebitSecondAcitvity$3(BindDebitSecondAcitvity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.checkNext();
    }
}
