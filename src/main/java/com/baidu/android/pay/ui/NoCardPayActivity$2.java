package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

class NoCardPayActivity$2 implements View.OnClickListener {
  final NoCardPayActivity activity;

  NoCardPayActivity$2(NoCardPayActivity activity, int dialogId) {
    this.activity = activity;
    this.dialogId = dialogId;
  }

  private final int dialogId;

  @Override
  public void onClick(View v) {
    // Cancel only closes dialog 13.
    GlobalUtil.safeDismissDialog(activity, dialogId);
  }
}
