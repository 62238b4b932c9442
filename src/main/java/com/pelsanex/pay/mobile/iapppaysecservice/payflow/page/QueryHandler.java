/*
 * Handles payment query results for the page: what 3 stops the query timer, closes the loading
 * dialog and reports success to payFlow. A message with arg1 40969 and arg2 9999 is only logged;
 * anything else is ignored.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow.page;

import android.os.Handler;
import android.os.Message;

import com.baidu.android.pay.util.LogUtil;

final class QueryHandler extends Handler {
    final OneKeyPayPage page;

    QueryHandler(final OneKeyPayPage page) {
        this.page = page;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 3) {
            LogUtil.d("mQueryHandler. handleMessage. ok");
            if (page.mQueryTimer != null)
                page.mQueryTimer.cancel();
            LogUtil.d("mQueryHandler. handleMessage. query. ok");
            if (page.mLoadingDialog != null && page.mLoadingDialog.isShowing())
                page.mLoadingDialog.dismiss();
            page.payFlow.onPaySuccess();
        } else if (msg.arg1 == 40969 && msg.arg2 == 9999) {
            LogUtil.d("mQueryHandler. handleMessage. 9999");
        }
    }
}
