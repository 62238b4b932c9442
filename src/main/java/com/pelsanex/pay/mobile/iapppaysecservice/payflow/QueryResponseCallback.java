/*
 * Handles a query message response. A zero return code reports balance success to the owning
 * PayFlow and records event 1404 with "0". Code 106 only records the event with its code, and any
 * other code does nothing.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.ResultCallback;
import com.pelsanex.pay.mobile.protocol.response.QueryMessageResponse;
import com.pelsanex.report.EventReporter;

final class QueryResponseCallback implements ResultCallback {
    private final PayFlow owner;

    QueryResponseCallback(PayFlow owner) {
      this.owner = owner;
    }

    @Override
    public final void onResult(Object response) {
      // The cast throws ClassCastException if the dispatcher passes any other response type.
      QueryMessageResponse queryMessageResponse = (QueryMessageResponse)response;
      if (queryMessageResponse.retCode == 0) {
        owner.onBalanceSuccess();
        EventReporter.getInstance(owner.activity).recordEvent(1404, "0");
      }
      else if (queryMessageResponse.getRetCode() == 106) {
        EventReporter.getInstance(owner.activity).recordEvent(1404, "" + queryMessageResponse.getRetCode());
      }
    }
  }
