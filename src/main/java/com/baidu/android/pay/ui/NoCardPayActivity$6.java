package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

class NoCardPayActivity$6 implements View.OnClickListener {
  final NoCardPayActivity activity;

  NoCardPayActivity$6(NoCardPayActivity activity, int dialogId) {
    this.activity = activity;
    this.dialogId = dialogId;
  }

  private final int dialogId;

  @Override
  public void onClick(View v) {
    // Confirms dialog 12 and starts the payment.
    GlobalUtil.safeDismissDialog(activity, dialogId);
    activity.mAgent.realDoPay();
  }
}
