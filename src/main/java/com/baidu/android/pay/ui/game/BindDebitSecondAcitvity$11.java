package com.baidu.android.pay.ui.game;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.android.pay.util.LogUtil;

/**
 * Phone field watcher: rechecks the pay button and toggles the phone clear button.
 */
class BindDebitSecondAcitvity$11 implements TextWatcher {
    final BindDebitSecondAcitvity activity;

    BindDebitSecondAcitvity$11(BindDebitSecondAcitvity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void afterTextChanged(Editable editable) {
        // Spaces are removed before the empty test, so a phone field containing only spaces hides
        // the clear button. checkNext still counts those spaces as content.
        String s = editable.toString().replace(" ", "").trim();
        LogUtil.logd((new StringBuilder("str=")).append(s).toString());
        activity.checkNext();
        if (TextUtils.isEmpty(s)) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            activity.mPhoneClear.setVisibility(8);
        } else {
            activity.mPhoneClear.setVisibility(0);
        }
    }
}
