package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

class NoCardPayActivity$7 implements View.OnClickListener {
  final NoCardPayActivity activity;

  NoCardPayActivity$7(NoCardPayActivity activity, int dialogId) {
    this.activity = activity;
    this.dialogId = dialogId;
  }

  private final int dialogId;

  @Override
  public void onClick(View v) {
    // Closes the confirm dialog without paying.
    GlobalUtil.safeDismissDialog(activity, dialogId);
  }
}
