/*
 * Marker response that AccountManager2's task reports, with code -1, when processing a request
 * throws.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.net;

import com.pelsanex.pay.mobile.response.BaseResponse2;

final class AccountExceptionResult extends BaseResponse2
{
  final AccountManager2.AccountNetworkTask task;

  AccountExceptionResult(AccountManager2.AccountNetworkTask task)
  {
    this.task = task;
  }
}
