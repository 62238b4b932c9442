/*
 * Marker response that AccountManager2's task reports, with code -2, when onPreExecute finds no
 * network connection.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.net;

import com.pelsanex.pay.mobile.response.BaseResponse2;

final class AccountNetworkInvalidResult extends BaseResponse2
{
  final AccountManager2.AccountNetworkTask task;

  AccountNetworkInvalidResult(AccountManager2.AccountNetworkTask task)
  {
    this.task = task;
  }
}
