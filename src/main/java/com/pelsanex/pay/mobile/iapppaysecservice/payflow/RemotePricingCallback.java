/*
 * Handles the remote pricing reply. It closes progress, then on success stores the order info,
 * transaction id and fee type, and decrypts any sign data into signPrefix. An empty transaction id
 * means no payment is needed: the pricing result is cached in feeSettings, and the tip setting
 * decides between showing dialog 1001 or finishing with 1001. A non-empty id saves the wares key
 * and starts the cash hub. A failed or null response records event 1104 and shows a dialog whose
 * button leads to the payment failure.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.LoadingResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.response.OrderInfo;
import com.pelsanex.plat.MyApplication;
import com.pelsanex.report.EventReporter;

import java.text.SimpleDateFormat;
import java.util.Date;

final class RemotePricingCallback extends LoadingResultCallback {
    /**
     * Package-visible so that PricingFailListener can reach the PayFlow.
     */
    final PayFlow owner;
    /**
     * Always true after construction; PricingFailListener reads it to decide whether its click
     * ends in payment failure.
     */
    final boolean showFailDialog;

    RemotePricingCallback(PayFlow owner) {
      this.owner = owner;

      showFailDialog = true;
    }

    @Override
    public final void onResult(BaseResponse2 response) {
      super.onResult(response);
      // Progress is closed before branching, so every path continues with it gone.
      owner.closeProgress();

      // A null response is treated as a failure and reported with the code text "error".
      if ((response != null) && (response.getRetCode() == 0)) {
        DebugLog.logDebug("批价成功 ");
        DebugLog.logIfEnabled("PayActivity", "remotePricing()",
                "pricing SUCCESS");

        MyApplication.getInstance().mPricingMessageResponse = ((OrderInfo)response);

        String transId = MyApplication.getInstance().mPricingMessageResponse.getTransId();
        MyApplication.getInstance().mTransID = MyApplication.getInstance().mPricingMessageResponse.getTransId();

        // Takes the first fee-list entry; an empty feeList throws IndexOutOfBoundsException here.
        MyApplication.getInstance().mFeeType = MyApplication.getInstance().mPricingMessageResponse.feeList.get(0).feeType;
        
        // signPrefix is overwritten only when sign data is present; otherwise it keeps its earlier
        // value.
        if (!TextUtils.isEmpty(MyApplication.getInstance().mPricingMessageResponse.getSignData())) {
          owner.signPrefix = DesProxy.decrypt(MyApplication.getInstance().mPricingMessageResponse.getSignData(), 
        		  MyApplication.getInstance().RANDOM_KEY);
        }

        if ((transId == null) || ("".equals(transId))) {
          DebugLog.logDebug("不需要支付 ");
          DebugLog.logIfEnabled("PayActivity", "remotePricing()", 
        		  "prcing success and No Pay");

          // Sets mTransID to an empty string, which also covers the case where the id was null.
          MyApplication.getInstance().mTransID = "";

          // The cache key joins user id, wares id and charge point with '|'; for example,
          // "42|w1|3".
          String s = MyApplication.getInstance().mUID + "|" + MyApplication.getInstance().WaresId + "|" + MyApplication.getInstance().ChargePoint;
          owner.feeType = MyApplication.getInstance().mPricingMessageResponse.getFeeType();
          // The stored count is one more than the server's; a count of 2 becomes 3.
          // RemotePricingStartCallback later sends it as the cache auth times.
          owner.remainingCount = (MyApplication.getInstance().mPricingMessageResponse.getRemainingCount() + 1);
          owner.orderTime = MyApplication.getInstance().mPricingMessageResponse.getOrderTime();
          // The cached value joins fee type, remaining count, order time, a literal 0 and the
          // current time as yyyyMMddhh. For example, fee type 1, count 2 and order time T give
          // "1|2|T|0|" followed by the stamp.
          String str1 = MyApplication.getInstance().mPricingMessageResponse.getFeeType() 
        		  + "|" + MyApplication.getInstance().mPricingMessageResponse.getRemainingCount() 
        		  + "|" + MyApplication.getInstance().mPricingMessageResponse.getOrderTime() 
        		  + "|0|" 
        		  + new SimpleDateFormat("yyyyMMddhh").format(new Date());

          owner.feeSettings.putString(s, str1);
          // Unless "tip" was saved as true, dialog 1001 is shown; otherwise the flow finishes
          // directly with 1001.
          if (!owner.settings.getBoolean("tip"))
            owner.activity.showDialog(1001);
          else
            owner.finishPay(1001);
        }
        else {
          // Unlike the fee cache key above, this key leaves out the user id.
          String waresKey = MyApplication.getInstance().WaresId + "|" + MyApplication.getInstance().ChargePoint;
          owner.settings.setWaresId(waresKey);
          owner.startCashHub();
        }
      } else {
        DebugLog.logDebug("批价失败 ");

        // A response with code 7 records "5#7"; a null response records "5#error".
        String errorCode = response != null ? "" + response.getRetCode() : "error";
        EventReporter.getInstance(owner.activity).recordEvent(1104, "5#" + errorCode);

        String errorMessage = response != null ? response.errorMessage : null;
        // With no server text, the pay_network_unconnent resource is used and is also written back
        // into a non-null response.
        if (TextUtils.isEmpty(errorMessage)) {
          ResourceLoader.getInstance(owner.activity);
          errorMessage = ResourceLoader.getString("pay_network_unconnent", new Object[0]);
          if (response != null) {
            response.errorMessage = errorMessage;
          }
        }

        // The dialog's click handler is a PricingFailListener bound to this callback, so it can
        // read showFailDialog.
        new ConfirmDialogBuilder(owner.activity).setMessage(errorMessage).disableCancel()
                .setClickHandler(new PricingFailListener(this)).show();
      }
    }
  }
