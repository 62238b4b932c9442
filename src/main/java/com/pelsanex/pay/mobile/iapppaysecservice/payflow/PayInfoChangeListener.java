/*
 * Reacts to the payment library reporting whether pay information changed. Both callbacks first
 * dismiss a visible loading dialog and clean up the PayFlow. After that, they act only when
 * payStage is nonzero. A success whose content holds at least one bound card starts fast pay with
 * that content. A failure, or a success without bound cards, sends message 1 to the owner's
 * handler unless cashdeskReady is already true.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import android.os.Message;

import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PayUtil;

final class PayInfoChangeListener implements PayUtil.PayInfoChangedListener {
    private final PayFlow owner;

    PayInfoChangeListener(PayFlow owner) {
      this.owner = owner;
    }

    @Override
    public final void onChangeFailed(int code, int scene, String msg) {
      // cleanup runs only when the dialog was showing, so a null or hidden dialog leaves PayFlow
      // state untouched.
      if ((owner.loadingDialog != null) && (owner.loadingDialog.isShowing())) {
        owner.loadingDialog.dismiss();
        owner.cleanup();
      }

      // With payStage at zero, the callback stops after the dialog step.
      if (owner.payStage != 0) {
        LogUtil.d("###. onChangeFailed.");
        if (!owner.cashdeskReady) {
          Message msgContent = Message.obtain();
          msgContent.what = 1;
          // Any pending message 1 is removed before sending, so repeated callbacks do not stack
          // copies in the queue.
          if (owner.handler.hasMessages(1)) {
            owner.handler.removeMessages(1);
          }
          owner.handler.sendMessage(msgContent);
        }
      }
    }

    @Override
    public final void onChangeSucceed(int scene, CashdeskResponse.Content content) {
      if ((owner.loadingDialog != null) && (owner.loadingDialog.isShowing())) {
        owner.loadingDialog.dismiss();
        owner.cleanup();
      }

      if (owner.payStage != 0) {
        LogUtil.d("###. onChangeSucceed. content = " + content);
        // Each link is null-checked, so a missing pay, easypay or card array, or an empty array,
        // goes to the else branch.
        if ((content != null) && (content.pay != null) && (content.pay.easypay != null) 
        		&& (content.pay.easypay.bind_card_arr != null) 
        		&& (content.pay.easypay.bind_card_arr.length > 0)) {
          LogUtil.d("###. startCashHub. card num = " + content.pay.easypay.bind_card_arr.length);
          owner.startFastPay(content);
        } else {
          if (!owner.cashdeskReady) {
        	  Message msgContent = Message.obtain();
        	  msgContent.what = 1;
        	  if (owner.handler.hasMessages(1)) {
          		owner.handler.removeMessages(1);
          	}
        	  owner.handler.sendMessage(msgContent);
          }
        }
      }
    }
  }
