/*
 * Once the charge is ready, adds the chosen amount times 100 to the shared mBalance, so an amount
 * of 5 adds 500, then has payContext refresh the shown balance.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;
import com.pelsanex.plat.MyApplication;

import java.math.BigDecimal;

final class BalanceUpdateCallback implements ChargeListReadyListener {
    final ChargeAmountView owner;

    BalanceUpdateCallback(ChargeAmountView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        MyApplication.getInstance().mBalance += (new BigDecimal(owner.amount))
                .multiply(new BigDecimal(100))
                .intValue();
        owner.payContext.refreshBalance();
    }
}
