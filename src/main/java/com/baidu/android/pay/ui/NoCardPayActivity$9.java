package com.baidu.android.pay.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.view.ListDialog;
import com.baidu.mobstat.b;

class NoCardPayActivity$9 implements ListDialog.ItemClickListener {
  final NoCardPayActivity activity;

  NoCardPayActivity$9(NoCardPayActivity activity, int dialogId) {
    this.activity = activity;
    this.dialogId = dialogId;
  }

  private final int dialogId;

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position) {
    LogUtil.logd("选择了第" + position + "个");
    GlobalUtil.safeDismissDialog(activity, dialogId);
    // Position indexes dialogfaceValues from chooseFaceValue, so the array must not be rebuilt
    // while dialog 6 is open.
    if (activity.mAgent.mCurrentPayMode == 5) {
      // phone
      activity.mAgent.pcard.getSelectedOperator().setSelectedValue(activity.mAgent.dialogfaceValues[position]);
      // 统计手机卡支付已经选择面额
      b.a(activity, "phoneSeledValue", activity.mAgent.dialogfaceValues[position] + "");
    } else if (activity.mAgent.mCurrentPayMode == 6) {
      // 统计游戏卡支付已经选择面额
      activity.mAgent.yxcard.getSelectedOperator().setSelectedValue(activity.mAgent.dialogfaceValues[position]);
      b.a(activity, "gameSeledValue", activity.mAgent.dialogfaceValues[position] + "");
    } else if (activity.mAgent.mCurrentPayMode == 7) {
      // 统计短信支付已经选择面额
      activity.mAgent.nobanksms.getSelectedOperator().setSelectedValue(activity.mAgent.dialogfaceValues[position]);
      b.a(activity, "smsSeledValue", activity.mAgent.dialogfaceValues[position] + "");
    }
    // Reapplies the tips so the face value and breakdown show the new selection.
    activity.changeOperatorOrFaceValue();
  }
}
