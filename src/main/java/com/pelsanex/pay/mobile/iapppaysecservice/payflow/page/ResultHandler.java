/*
 * Handles the outcome of a balance payment started from OneKeyPayPage.onClick. Message 254 with no
 * text opens a no-network dialog whose buttons close it or open system settings; 254 with text,
 * and 255, turn the panel into a failure view showing that text. The failure view sets resultCode
 * to 1002 and wires btn_select_other back to the page's onClick, which returns to the channel
 * list.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow.page;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.TwoButtonDialog;

final class ResultHandler extends Handler {
    final OneKeyPayPage page;

    ResultHandler(final OneKeyPayPage page) {
        this.page = page;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 254:
                if (msg.obj == null || TextUtils.isEmpty((String) msg.obj)) {
                    final TwoButtonDialog dialog;
                    dialog = new TwoButtonDialog(page.activity);
                    dialog.setMessage(Res.string(page.activity, "ebpay_no_network"));
                    dialog.setNegativeButton(Res.string(page.activity, "ebpay_cancel"),
                            new DismissListener(page, dialog));
                    dialog.setPositiveButton(Res.string(page.activity, "ebpay_setting"),
                            new SettingsListener(page, dialog));
                    dialog.show();
                    break;
                }
                // a non-empty message is shown as a payment failure
            case 255:
                final String errorMsg = (String) msg.obj;
                // The close button will now report 1002 through payFlow.finishPay.
                page.resultCode = 1002;
                // The form in scrollView1 and the logo are hidden, and the failure title in
                // textView1 is shown in their place.
                final TextView textView1 = (TextView) page.rootView.findViewById(Res.id(page.activity, "textView1"));
                textView1.setText(page.activity.getString(Res.string(page.activity, "ebpay_pay_fail")));
                page.rootView.findViewById(Res.id(page.activity, "scrollView1")).setVisibility(View.GONE);
                page.rootView.findViewById(Res.id(page.activity, "textView1")).setVisibility(View.VISIBLE);
                page.rootView.findViewById(Res.id(page.activity, "logo_img")).setVisibility(View.GONE);

                // The icon replaces the leading space (characters 0 to 1), so it appears just
                // before the error text.
                final ImageSpan imgSpan = new ImageSpan(page.activity, BitmapFactory.decodeResource(
                        page.activity.getResources(), Res.drawable(page.activity, "ebpay_ic_tanhao")));
                final SpannableString errorSS = new SpannableString(" " + errorMsg);
                errorSS.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                final TextView errorTV = (TextView) page.rootView.findViewById(Res.id(page.activity, "error_text"));
                errorTV.setText(errorSS);
                page.rootView.findViewById(Res.id(page.activity, "error_layout")).setVisibility(View.VISIBLE);
                // Routed to OneKeyPayPage.onClick, which stops any SMS countdown and returns to
                // the channel list.
                page.rootView.findViewById(Res.id(page.activity, "btn_select_other")).setOnClickListener(page);

                break;

            // Other message codes leave the panel as it is.
            default:
                break;
        }
    }
}
