package com.baidu.android.pay.ui.game;

import android.text.TextUtils;
import android.view.View;

/**
 * When the card field gains focus, the clear button visibility is synced to the field contents.
 * Raw text is tested, so spaces alone count as content.
 */
class BindDebitSecondAcitvity$8 implements View.OnFocusChangeListener {
    final BindDebitSecondAcitvity activity;

    BindDebitSecondAcitvity$8(BindDebitSecondAcitvity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean flag) {
        if (flag) {
            if (TextUtils.isEmpty(activity.mCardNo.getText().toString())) {
                activity.mClear.setVisibility(8);
            } else {
                activity.mClear.setVisibility(0);
            }
        }
    }
}
