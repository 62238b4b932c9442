package com.baidu.android.pay.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.view.ListDialog;
import com.baidu.mobstat.b;

class NoCardPayActivity$8 implements ListDialog.ItemClickListener {
  final NoCardPayActivity activity;

  NoCardPayActivity$8(NoCardPayActivity activity, int dialogId) {
    this.activity = activity;
    this.dialogId = dialogId;
  }

  private final int dialogId;

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position) {
    LogUtil.logd("选择了第" + position + "个");
    GlobalUtil.safeDismissDialog(activity, dialogId);

    // The position indexes the list the agent built for the current mode, so it is stored on that
    // mode's card object. The mode must not change while the dialog is open.
    if (activity.mAgent.mCurrentPayMode == 5) {
      activity.mAgent.pcard.selectedOPos = position;
      // operator selected from dialog
      b.a(activity, "phoneSeledOperator", activity.mAgent.pcard.getSelectedOperatorName());
    } else if (activity.mAgent.mCurrentPayMode == 6) {
      activity.mAgent.yxcard.selectedOPos = position;
      // 统计游戏卡选择已经选择运营商
      b.a(activity, "gameSeledOperator", activity.mAgent.yxcard.getSelectedOperatorName());
    } else if (activity.mAgent.mCurrentPayMode == 7) {
      activity.mAgent.nobanksms.selectedOPos = position;
      // 统计短信支付已经选择运营商
      b.a(activity, "smsSeledOperator", activity.mAgent.nobanksms.getSelectedOperatorName());
    }

    // Refreshes the tips for the newly chosen operator.
    activity.changeOperatorOrFaceValue();
  }
}
