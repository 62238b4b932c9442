/*
 * Marker response that replaces a successful AccountManager2 reply, with code 996, when its body
 * signature check fails.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.net;

import com.pelsanex.pay.mobile.response.BaseResponse2;

final class AccountVerifyFailedResult extends BaseResponse2
{
  final AccountManager2.AccountNetworkTask task;

  AccountVerifyFailedResult(AccountManager2.AccountNetworkTask task)
  {
    this.task = task;
  }
}
