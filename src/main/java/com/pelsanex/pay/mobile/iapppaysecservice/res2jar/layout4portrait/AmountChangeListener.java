/*
 * When a preset amount is picked, clears the typed amount field, stores the value as the view's
 * amount, highlights that choice and updates the price text.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

final class AmountChangeListener implements ChargeAmountView.ValueSelectListener {
    final ChargeAmountView owner;

    AmountChangeListener(ChargeAmountView owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueSelected(int selectedIndex, int value) {
        owner.otherValueEdit.setText("");
        owner.amount = value;
        owner.highlightSelected(selectedIndex);
        owner.updateAboutPrice(value);
    }
}
