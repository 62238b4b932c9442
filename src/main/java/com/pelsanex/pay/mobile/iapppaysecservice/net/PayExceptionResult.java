/*
 * Marker response that PayManager's task reports with code -1 when processing a request throws.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.net;

import com.pelsanex.pay.mobile.response.BaseResponse2;

final class PayExceptionResult extends BaseResponse2
{
  final PayManager.PayNetworkTask task;

  PayExceptionResult(PayManager.PayNetworkTask task)
  {
    this.task = task;
  }
}
