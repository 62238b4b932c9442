package com.baidu.android.pay.ui.game;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.android.pay.util.LogUtil;

/**
 * ID card watcher: rechecks the pay button and toggles the ID clear button.
 */
class BindDebitSecondAcitvity$9 implements TextWatcher {
    final BindDebitSecondAcitvity activity;

    BindDebitSecondAcitvity$9(BindDebitSecondAcitvity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void afterTextChanged(Editable editable) {
        // Spaces are removed before the empty test, so whitespace alone hides the clear button.
        // checkNext still treats that whitespace as filled.
        String s = editable.toString().replace(" ", "").trim();
        LogUtil.logd((new StringBuilder("str=")).append(s).toString());
        activity.checkNext();
        if (TextUtils.isEmpty(s)) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            activity.mIdCardClear.setVisibility(8);
        } else {
            activity.mIdCardClear.setVisibility(0);
        }
    }
}
