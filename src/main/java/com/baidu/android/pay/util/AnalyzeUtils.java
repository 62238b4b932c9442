package com.baidu.android.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.model.DirectPayPay;
import com.baidu.android.pay.model.PayMode;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.view.OrderInfoView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The pay modes that a direct-pay order offers, in the order the pay-mode list shows them.
 */
public final class AnalyzeUtils {
    private AnalyzeUtils() {
    }

    public static List<PayMode> resolvePayModes(Context context, String canAmount, DirectPayPay pay) {
        List<PayMode> modes = new ArrayList<PayMode>();
        // pay must not be null. The modes are added in list order: balance, fast, phone card, game
        // card, SMS.
        if (pay.balance != null) {
            // An empty amount counts as 0. A non-numeric one throws NumberFormatException.
            BigDecimal can = TextUtils.isEmpty(canAmount) ? BigDecimal.ZERO : new BigDecimal(canAmount);
            BigDecimal total = TextUtils.isEmpty(pay.balance.total_amount) ? BigDecimal.ZERO : new BigDecimal(pay.balance.total_amount);
            modes.add(new PayMode(PayMode.MODE_SURPLUS, Res.getString(context, "ebpay_pay_mode_surplus"),
                    String.format(Res.getString(context, "ebpay_mode_surplus_assis"),
                            OrderInfoView.PriceFormatter.transformationPrice(canAmount)))
                    .setEnable(can.compareTo(total) >= 0).setShowAssis(true));
        }
        if (pay.easypay != null) {
            // These modes are always enabled when the order offers them.
            modes.add(new PayMode(PayMode.MODE_FASE_PAY, Res.getString(context, "ebpay_pay_mode_fast")).setEnable(true));
        }
        if (pay.pcard != null) {
            modes.add(new PayMode(PayMode.MODE_PHONE_CHARGE_CARD, Res.getString(context, "ebpay_pay_mode_pcard")).setEnable(true));
        }
        if (pay.yxcard != null) {
            modes.add(new PayMode(PayMode.MODE_GAME_CHARGE_CARD, Res.getString(context, "ebpay_pay_mode_gcard")).setEnable(true));
        }
        if (pay.nobanksms != null) {
            modes.add(new PayMode(PayMode.MODE_SMS, Res.getString(context, "ebpay_pay_mode_sms")).setEnable(true));
        }
        return modes;
    }
}
