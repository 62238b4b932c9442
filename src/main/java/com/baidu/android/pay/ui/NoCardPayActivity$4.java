package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

class NoCardPayActivity$4 implements View.OnClickListener {
  final NoCardPayActivity activity;

  NoCardPayActivity$4(NoCardPayActivity activity, int dialogId) {
    this.activity = activity;
    this.dialogId = dialogId;
  }

  private final int dialogId;

  @Override
  public void onClick(View v) {
    // Positive button of dialog 172; it only closes the dialog.
    GlobalUtil.safeDismissDialog(activity, dialogId);
  }
}
