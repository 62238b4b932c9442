/*
 * Runs for 60 seconds, ticking each second, and writes the remaining seconds into the get-code
 * link. When it finishes, the link gets its normal text back and becomes clickable again.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow.page;

import android.os.CountDownTimer;

import com.baidu.android.pay.res.Res;

final class SmsCountDownTimer extends CountDownTimer {
    final OneKeyPayPage page;

    SmsCountDownTimer(final OneKeyPayPage page) {
        super(60000, 1000);
        this.page = page;
    }

    @Override
    public final void onFinish() {
        page.mGetSmsCodeView.setText(page.activity.getString(Res.string(page.activity, "ebpay_get_sms_code")));
        page.mGetSmsCodeView.setClickable(true);
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        // Whole seconds by integer division, e.g. 59,400 ms left shows 59.
        page.mGetSmsCodeView.setText(page.activity.getString(Res.string(page.activity, "ebpay_resend"), millisUntilFinished / 1000));
    }
}
