/*
 * After a store succeeds, shows a long toast with the aipay_v_store_suc resource string, using the
 * owner's context. It then asks the amount view's payContext to refresh the balance.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.content.Context;
import android.widget.Toast;

import com.baidu.android.pay.res.Res;
import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;

final class StoreSuccessCallback implements ChargeListReadyListener {
    final ChargeAmountView owner;

    StoreSuccessCallback(ChargeAmountView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        Context context = owner.getContext();
        Toast.makeText(context, Res.getString(context, "aipay_v_store_suc"),
                       Toast.LENGTH_LONG)
        .show();
        owner.payContext.refreshBalance();
    }
}
