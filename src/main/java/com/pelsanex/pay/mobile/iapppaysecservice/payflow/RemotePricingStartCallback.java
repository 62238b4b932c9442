/*
 * Runs once a pay session has started. On a zero return code it builds a purchase order request.
 * The request takes the wares, price, order, signing and optional values from the application
 * singleton, plus the PayFlow's remainingCount. It is sent through AccountManager2 with a new
 * RemotePricingCallback to handle the reply. Any other code closes progress and shows the payment
 * failure, so no pricing request goes out.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.PayStarter;
import com.pelsanex.pay.mobile.iapppaysecservice.net.AccountManager2;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.pelsanex.pay.mobile.request.PurchaseOrderRequest;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.plat.MyApplication;

final class RemotePricingStartCallback implements PayStarter.SessionCallback {
    private final PayFlow owner;

    RemotePricingStartCallback(PayFlow owner) {
      this.owner = owner;
    }

    @Override
    public final void onResult(BaseResponse2 response) {
      // response is used without a null check, so a null response throws NullPointerException.
      if (response.getRetCode() == 0) {
        DebugLog.logDebug("批价开始");
        DebugLog.logIfEnabled("PayActivity", "remotePricing()", "pricing start");
        PurchaseOrderRequest request = new PurchaseOrderRequest();
        request.setWaresId(MyApplication.getInstance().WaresId);
        request.setChargePoint(MyApplication.getInstance().ChargePoint);
        request.setQuantity(MyApplication.getInstance().Quantity);
        request.setPrice(MyApplication.getInstance().price);
        request.setCpOrderId(MyApplication.getInstance().exOrderNo);
        request.setAppSign(MyApplication.getInstance().signValue);
        // remainingCount is set by RemotePricingCallback on an earlier no-pay result, as the
        // server count plus one; before that it is whatever PayFlow holds.
        request.setCacheAuthTimes(owner.remainingCount);
        request.setCpPrivate(MyApplication.getInstance().cpPrivateInfo);
        // Notify URL and acid are optional and are set only when non-empty.
        if (!TextUtils.isEmpty(MyApplication.getInstance().notifyUrl)) {
          request.setNotifyUrl(MyApplication.getInstance().notifyUrl);
        }
        if (!TextUtils.isEmpty(MyApplication.getInstance().acid)) {
          request.setAcid(MyApplication.getInstance().acid);
        }
        // Send the first available identity, DES-encrypted with the session key
        if (!TextUtils.isEmpty(ToolUtils.getImsi(owner.activity))) {
          // Both branches use setImsi, so when the IMSI is empty an IMEI goes in the same field;
          // with neither, no identity is set.
          request.setImsi(DesProxy.encrypt(ToolUtils.getImsi(owner.activity),
                  MyApplication.getInstance().RANDOM_KEY));
        } else if (!TextUtils.isEmpty(ToolUtils.getImei(owner.activity))) {
          request.setImsi(DesProxy.encrypt(ToolUtils.getImei(owner.activity),
                  MyApplication.getInstance().RANDOM_KEY));
        }
        // RemotePricingCallback closes the progress and handles the pricing reply when it arrives.
        AccountManager2.getInstance().sendRequest(owner.activity, request, new RemotePricingCallback(owner));
      }
      else {
        DebugLog.logDebug("beging session fail");

        owner.closeProgress();
        owner.showPayFailure();
      }
    }
  }
