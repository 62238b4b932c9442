package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

class NoCardPayActivity$3 implements View.OnClickListener {
  final NoCardPayActivity activity;

  NoCardPayActivity$3(NoCardPayActivity activity, int dialogId) {
    this.activity = activity;
    this.dialogId = dialogId;
  }

  private final int dialogId;

  @Override
  public void onClick(View v) {
    // Closes dialog 13, then starts the payment again with the same agent state.
    GlobalUtil.safeDismissDialog(activity, dialogId);
    // 重试
    activity.mAgent.realDoPay();
  }
}
