package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import com.pelsanex.pay.mobile.iapppaysecservice.listener.ResultListener;
import com.pelsanex.pay.mobile.protocol.response.QueryMessageResponse;
import com.pelsanex.stats.StatReporter;

final class QueryResponseCallback implements ResultListener {
    private final PayFlow owner;

    QueryResponseCallback(PayFlow owner) {
      this.owner = owner;
    }

    @Override
    public final void onResult(Object response) {
      QueryMessageResponse queryMessageResponse = (QueryMessageResponse)response;
      if (queryMessageResponse.retCode == 0) {
        owner.onBalanceSuccess();
        StatReporter.getInstance(owner.activity).logEventWithData(1404, "0");
      }
      else if (queryMessageResponse.getRetCode() == 106) {
        StatReporter.getInstance(owner.activity).logEventWithData(1404, "" + queryMessageResponse.getRetCode());
      }
    }
  }
