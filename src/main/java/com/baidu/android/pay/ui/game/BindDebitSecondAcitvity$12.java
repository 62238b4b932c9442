package com.baidu.android.pay.ui.game;

import android.text.TextUtils;
import android.view.View;

/**
 * When the phone field gains focus, the clear button is shown only if the field is non-empty. This
 * test does not strip spaces, unlike the watcher.
 */
class BindDebitSecondAcitvity$12 implements View.OnFocusChangeListener {
    final BindDebitSecondAcitvity activity;

    BindDebitSecondAcitvity$12(BindDebitSecondAcitvity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean flag) {
        if (flag) {
            if (TextUtils.isEmpty(activity.mMobilePhone.getText().toString())) {
                activity.mPhoneClear.setVisibility(8);
            } else {
                activity.mPhoneClear.setVisibility(0);
            }
        }
    }
}
