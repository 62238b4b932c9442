package com.baidu.android.pay.ui.game;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.android.pay.util.LogUtil;

/**
 * Card number watcher: rechecks the pay button and shows the clear button only while digits
 * remain.
 */
class BindDebitSecondAcitvity$7 implements TextWatcher {
    final BindDebitSecondAcitvity activity;

    BindDebitSecondAcitvity$7(BindDebitSecondAcitvity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void afterTextChanged(Editable editable) {
        // Separators are stripped first, so text consisting only of spaces counts as empty here.
        String s = editable.toString().replace(" ", "").trim();
        LogUtil.logd((new StringBuilder("str=")).append(s).toString());
        activity.checkNext();
        // GONE (8) when empty, VISIBLE (0) otherwise.
        if (TextUtils.isEmpty(s)) {
            activity.mClear.setVisibility(8);
        } else {
            activity.mClear.setVisibility(0);
        }
    }
}
