package com.baidu.android.pay.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class NoCardPayActivity$1 implements TextWatcher {
  final NoCardPayActivity activity;

  NoCardPayActivity$1(NoCardPayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable s) {
    // In SMS mode the button is not driven by the text fields.
    if (activity.mAgent.mCurrentPayMode != 7) {
      if (activity.mNoFaceValue) {
        // 没有可用面额的情况
        activity.setPayBtnEnabled(false);
      } else if (!TextUtils.isEmpty(activity.mPayNo.getText().toString()) && !TextUtils.isEmpty(activity.mPayPass.getText().toString())) {
        activity.setPayBtnEnabled(true);
      } else {
        activity.setPayBtnEnabled(false);
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
