/*
 * Account callback that stores the logged-in user's id and name in the application singleton. It
 * then moves the owning PayFlow into the pay hub, whatever the result code.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import com.pelsanex.mpay.ifmgr.IAccountCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.plat.MyApplication;

final class LoginCallback implements IAccountCallback {
    private final PayFlow owner;

    LoginCallback(PayFlow owner) {
      this.owner = owner;
    }

    @Override
    public final void onCallBack(int nRet, String accountName, long uuid) {
      // Only code 34950 keeps the account data. Any other code clears both fields to empty
      // strings, so later steps see no user instead of stale values.
      if (nRet == 34950) {
        // The long id is kept as its decimal string; for example, 1234 becomes "1234".
        MyApplication.getInstance().mUID = ("" + uuid);
        MyApplication.getInstance().mUserName = accountName;
      } else {
        MyApplication.getInstance().mUID = "";
        MyApplication.getInstance().mUserName = "";
      }
      DebugLog.logDebug("回调账户的账号MyApplication.getInstance().mUID:  " + MyApplication.getInstance().mUID + "用户名:" + MyApplication.getInstance().mUserName);
      // enterPayHub is reached on both branches, always after the user fields are set.
      this.owner.enterPayHub();
      DebugLog.logDebug("queryBfbYuE:token" + MyApplication.getInstance().mAccessToken);
    }
  }
