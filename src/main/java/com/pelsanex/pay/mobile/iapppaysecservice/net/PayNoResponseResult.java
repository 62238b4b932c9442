/*
 * Marker response that PayManager's task reports with code -99 when the post yields no reply or is
 * skipped.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.net;

import com.pelsanex.pay.mobile.response.BaseResponse2;

final class PayNoResponseResult extends BaseResponse2
{
  final PayManager.PayNetworkTask task;

  PayNoResponseResult(PayManager.PayNetworkTask task)
  {
    this.task = task;
  }
}
