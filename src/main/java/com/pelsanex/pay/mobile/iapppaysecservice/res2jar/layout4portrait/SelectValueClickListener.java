/*
 * When a value row in SmsPayView is clicked, its Integer tag becomes the selected index, the tips
 * are refreshed and the value list is hidden.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.view.View;

final class SelectValueClickListener implements View.OnClickListener {
    final SmsPayView owner;

    SelectValueClickListener(SmsPayView smsPayView) {
        owner = smsPayView;
    }

    public final void onClick(View view) {
        // The clicked view's tag must be an Integer, or this cast throws.
        this.owner.selectedIndex = ((Integer) view.getTag()).intValue();
        this.owner.showSelectedTips();
        this.owner.valueScroll.setVisibility(View.GONE);
    }
}
