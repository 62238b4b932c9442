/*
 * Handles the reply to an SMS code request for the card it was built with. On what 3 it shows a
 * masked phone number and moves focus to the entry field; any other reply stops the countdown,
 * shows the server text or a default failure message, and restores the get-code link at once.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow.page;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.android.pay.model.CashdeskResponse.BondCard;
import com.baidu.android.pay.res.Res;

final class SmsHandler extends Handler {
    final OneKeyPayPage page;
    final BondCard bondCard;

    SmsHandler(final OneKeyPayPage page, final BondCard bondCard) {
        this.page = page;
        this.bondCard = bondCard;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // 3: the code was sent
        if (msg.what == 3) {
            // Numbers longer than six characters have characters 3 to 6 masked, e.g. 13812345678
            // becomes 138****5678; shorter or null numbers are shown as they are.
            final String mobile = (bondCard.mobile != null && bondCard.mobile.length() > 6) ?
                    bondCard.mobile.replace(bondCard.mobile.substring(3, 7), "****") :
                    bondCard.mobile;
            page.mSmsCodeSentView.setText(page.activity.getString(Res.string(page.activity, "aipay_valid_code_sent"), mobile));
            page.mSmsCodeSentView.setVisibility(View.VISIBLE);
            page.mPayPass.requestFocus();
        } else {
            if (page.mSmsTimer != null)
                page.mSmsTimer.cancel();
            page.mSmsCodeSentView.setText((msg.obj == null) ? page.activity.getString(Res.string(page.activity, "ebpay_send_fail")) :
                    (String) msg.obj);
            page.mSmsCodeSentView.setVisibility(View.VISIBLE);
            page.mGetSmsCodeView.setText(page.activity.getString(Res.string(page.activity, "ebpay_get_sms_code")));
            page.mGetSmsCodeView.setClickable(true);
        }
    }
}
