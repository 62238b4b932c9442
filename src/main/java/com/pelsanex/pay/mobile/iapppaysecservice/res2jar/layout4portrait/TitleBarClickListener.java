/*
 * On a title bar click, records event 1104 with the key "98#0" through EventReporter, then ends
 * the pay request with code 1003 through the main tab's request object.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.app.Activity;
import android.view.View;

import com.pelsanex.report.EventReporter;

final class TitleBarClickListener implements View.OnClickListener {
    final Activity activity;
    final TitleViewBar titleBar;

    TitleBarClickListener(TitleViewBar titleViewBar, Activity activity) {
        this.titleBar = titleViewBar;
        this.activity = activity;
    }

    public final void onClick(View view) {
        EventReporter.getInstance(this.activity).recordEvent(1104, "98#0");
        // The event is recorded before the pay flow is finished.
        this.titleBar.mainTab.request.finishPay(1003);
    }
}
