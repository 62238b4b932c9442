package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

class NoCardPayActivity$5 implements View.OnClickListener {
  final NoCardPayActivity activity;

  NoCardPayActivity$5(NoCardPayActivity activity, int dialogId) {
    this.activity = activity;
    this.dialogId = dialogId;
  }

  private final int dialogId;

  @Override
  public void onClick(View v) {
    // Negative button of dialog 172; it only closes the dialog.
    GlobalUtil.safeDismissDialog(activity, dialogId);
  }
}
