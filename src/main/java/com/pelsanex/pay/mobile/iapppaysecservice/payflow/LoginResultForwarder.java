/*
 * Account callback that filters login results. Code 34950 is logged and passed on to the wrapped
 * callback. Any other code makes the owning PayFlow show its payment failure, and the delegate is
 * not called.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import android.util.Log;

import com.pelsanex.mpay.ifmgr.IAccountCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;

final class LoginResultForwarder implements IAccountCallback {
    private final PayFlow owner;
    private final IAccountCallback delegate;

    LoginResultForwarder(PayFlow owner, IAccountCallback delegate) {
      this.owner = owner;
      this.delegate = delegate;
    }

    @Override
    public final void onCallBack(int nRet, String userName, long uid) {
      DebugLog.logDebug("openId retCode " + nRet + " userName " + userName + ", uid = " + uid);
      if (nRet == 34950) {
        Log.e("---", "登录成功：" + userName + "#" + uid);
        // The literal passed here equals nRet in this branch, and the name and id are forwarded as
        // received.
        delegate.onCallBack(34950, userName, uid);
      } else {
        owner.showPayFailure();
      }
    }
  }
