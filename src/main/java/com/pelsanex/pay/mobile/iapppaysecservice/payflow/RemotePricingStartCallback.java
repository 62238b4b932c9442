package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.ResponseCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.net.PayRequestManager;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.pelsanex.pay.mobile.request.PurchaseOrderRequest;
import com.pelsanex.pay.mobile.protocol.response.BaseResponse;
import com.pelsanex.plat.MyApplication;

final class RemotePricingStartCallback extends ResponseCallback {
    private final PayFlow owner;

    RemotePricingStartCallback(PayFlow owner) {
      this.owner = owner;
    }

    @Override
    public final void onSessionResult(BaseResponse response) {
      super.onSessionResult(response);
      if (response.getRetCode() == 0) {
        DebugLog.logDebug("批价开始");
        DebugLog.logIfEnabled("PayActivity", "remotePricing()", "pricing start");
        PurchaseOrderRequest request = new PurchaseOrderRequest();
        request.setWaresId(MyApplication.getInstance().WaresId);
        request.setChargePoint(MyApplication.getInstance().ChargePoint);
        request.setQuantity(MyApplication.getInstance().Quantity);
        request.setPrice(MyApplication.getInstance().price);
        request.setExOrderNo(MyApplication.getInstance().exOrderNo);
        request.setSignValue(MyApplication.getInstance().signValue);
        request.setOrderParam(owner.orderParam);
        request.setCpPrivateInfo(MyApplication.getInstance().cpPrivateInfo);
        if (!TextUtils.isEmpty(MyApplication.getInstance().notifyUrl)) {
          request.setNotifyUrl(MyApplication.getInstance().notifyUrl);
        }
        if (!TextUtils.isEmpty(MyApplication.getInstance().acid)) {
          request.setAcid(MyApplication.getInstance().acid);
        }
        // Send the first available identity, DES-encrypted with the session key
        if (!TextUtils.isEmpty(ToolUtils.getUserIdentity(owner.activity))) {
          request.setEncryptedIdentity(DesProxy.encrypt(ToolUtils.getUserIdentity(owner.activity),
                  MyApplication.getInstance().RANDOM_KEY));
        } else if (!TextUtils.isEmpty(ToolUtils.getFallbackIdentity(owner.activity))) {
          request.setEncryptedIdentity(DesProxy.encrypt(ToolUtils.getFallbackIdentity(owner.activity),
                  MyApplication.getInstance().RANDOM_KEY));
        }
        PayRequestManager.getInstance().sendRequest(owner.activity, request, new RemotePricingCallback(owner));
      }
      else {
        DebugLog.logDebug("beging session fail");

        owner.closeProgress();
        owner.showPayFailure();
      }
    }
  }
