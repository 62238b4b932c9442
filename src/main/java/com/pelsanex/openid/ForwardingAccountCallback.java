/*
 * Wraps the caller's callback for AccountLoginWithCallbackListener and reaches it through the
 * owner's callback field.
 */
package com.pelsanex.openid;

import com.pelsanex.mpay.ifmgr.IAccountCallback;
import com.pelsanex.report.TerminalStatsReporter;
import com.iapppay.Tracker;

final class ForwardingAccountCallback implements IAccountCallback {

    ForwardingAccountCallback(final AccountLoginWithCallbackListener accountLoginWithCallbackListener) {
        owner = accountLoginWithCallbackListener;
    }

    final AccountLoginWithCallbackListener owner;

    @Override
    public final void onCallBack(final int code, final String data, final long userId) {
        // Code 0x8886 is forwarded with its name and user id, then Tracker and
        // TerminalStatsReporter record that id. Any other code reaches the caller as 0x887 with an
        // empty name and -1.
        if (code == 0x8886) {
            // 先回调调用方，再记录统计
            owner.callback.onCallBack(0x8886, data, userId);
            Tracker.setTransSeq(userId + "");
            new TerminalStatsReporter().reportApp(userId + "");
        } else {
            owner.callback.onCallBack(0x887, "", -1L);
        }
    }

}
