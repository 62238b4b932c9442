/*
 * Turns a pay response into PayFlow actions and handler messages. A zero return code reports
 * balance success to the owner and records event 1404 with "0". Code 106 posts message 255 with an
 * error text and records event 1404 with that code. Any other code posts message 254 carrying the
 * server's error message as is, and records nothing.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import android.os.Handler;
import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.ResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.report.EventReporter;

final class MessageResponseHandler implements ResultCallback {
    private final PayFlow owner;
    private final Handler handler;

    MessageResponseHandler(PayFlow owner, Handler handler) {
      this.owner = owner;
      this.handler = handler;
    }

    @Override
    public final void onResult(Object response) {
      BaseResponse2 queryMessageResponse = (BaseResponse2)response;
      if (queryMessageResponse.retCode == 0) {
        owner.onBalanceSuccess();
        EventReporter.getInstance(owner.activity).recordEvent(1404, "0");
      }
      else if (queryMessageResponse.getRetCode() == 106) {
        // Both names refer to the same handler, so the message is obtained from and sent to one
        // queue.
        Handler sendingHandler = handler;
        Handler obtainingHandler = handler;
        String errMsg;

        // An empty or null server message falls back to the aipay_not_enough string resource.
        if (TextUtils.isEmpty(queryMessageResponse.getErrorMessage())) {
          ResourceLoader.getInstance(owner.activity);
          errMsg = ResourceLoader.getString("aipay_not_enough", new Object[0]);
        } else {
          errMsg = queryMessageResponse.getErrorMessage();
        }

        sendingHandler.sendMessage(obtainingHandler.obtainMessage(255, errMsg));
        EventReporter.getInstance(owner.activity).recordEvent(1404, "" + queryMessageResponse.getRetCode());
      }
      else {
        // Unlike the 106 case, no fallback text is applied, so the message object may be null or
        // empty.
        handler.sendMessage(handler.obtainMessage(254, queryMessageResponse.getErrorMessage()));
      }
    }
  }
