/*
 * Binds one preset grid button to its cell index and, on click, forwards both the index and the
 * button's tagged yuan value to the owning view's selectListener.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.view.View;
import android.widget.Button;

final class ValueSelectClickListener implements View.OnClickListener {
    final Button button;
    final int index;
    final ChargeAmountView owner;

    ValueSelectClickListener(ChargeAmountView chargeAmountView, int index, Button button) {
        this.owner = chargeAmountView;
        this.index = index;
        this.button = button;
    }

    public final void onClick(View view) {
        // This listener is attached only to tagged buttons, so the Integer cast holds.
        this.owner.selectListener.onValueSelected(this.index, ((Integer) this.button.getTag()).intValue());
    }
}
