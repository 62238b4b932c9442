/*
 * Marker response that PayManager's task reports with code -2 when no network connection is found.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.net;

import com.pelsanex.pay.mobile.response.BaseResponse2;

final class PayNetworkInvalidResult extends BaseResponse2
{
  final PayManager.PayNetworkTask task;

  PayNetworkInvalidResult(PayManager.PayNetworkTask task)
  {
    this.task = task;
  }
}
