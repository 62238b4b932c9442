/*
 * Marker response that AccountManager2's task reports with code -99 when no reply could be
 * obtained.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.net;

import com.pelsanex.pay.mobile.response.BaseResponse2;

final class AccountNoResponseResult extends BaseResponse2
{
  final AccountManager2.AccountNetworkTask task;

  AccountNoResponseResult(AccountManager2.AccountNetworkTask task)
  {
    this.task = task;
  }
}
