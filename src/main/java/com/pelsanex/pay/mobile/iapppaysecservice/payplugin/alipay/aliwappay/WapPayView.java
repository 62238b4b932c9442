package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay.aliwappay;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A pay page of the pay hub that shows a WAP pay site; the hub tells it when the player leaves it.
 */
public abstract class WapPayView extends FrameLayout {

    public WapPayView(Context context) {
        super(context);
    }

    public abstract void onLeave();
}
