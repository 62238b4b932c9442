/*
 * Screen where the user types a card number to begin binding a card for fast pay. onCreate builds
 * a BindFastFirstAgent from the calling pid and a BindFastMessageHandler, then finds the views and
 * attaches listeners, in that order. The pay button stays disabled until the number, with spaces
 * removed, reaches 15 characters. isFormValid strips spaces and passes the number and the bind
 * checkbox state to the agent, and doPay shows loading dialog 1 before handing off to the agent.
 * Results come back to the handler: message 32 with arg1 0 reports a bad length, 12288 logs a
 * stats event, and anything else goes to the base handler.
 */
package com.baidu.android.pay.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.android.pay.agent.BindFastFirstAgent;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.view.DivisionEditText;
import com.baidu.android.pay.view.LoadingDialog;
import com.baidu.android.pay.view.PromptDialog;
import com.baidu.mobstat.b;

public class BindFastFirstAcitvity extends AbstractPayActivity {
    /**
     * Minimum length of the space-free number that enables the pay button, e.g. "6222 0212 3456
     * 789" strips to 15 characters and enables it, while 14 keeps it disabled.
     */
    private static final int CHECK_SIZE = 15;
    private BindFastFirstAgent mAgent;
    /**
     * Holds the space-free number read in isFormValid and passed to the agent.
     */
    private String mCardNoText;

    private CheckBox mNeedBindBard;

    DivisionEditText mCardNo;

    ImageView mClear;

    private void initEvent() {
        mClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires afterTextChanged, which disables the pay button and
                // hides this clear icon.
                mCardNo.setText("");
            }
        });

        mCardNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Spaces are dropped so that only the typed characters count toward CHECK_SIZE.
                str = str.replace(" ", "");
                str = str.trim();
                LogUtil.logd("str=" + str);
                if (TextUtils.isEmpty(str) || str.length() < CHECK_SIZE) {
                    mPayBtn.setEnabled(false);
                } else {
                    mPayBtn.setEnabled(true);
                }

                // The clear icon is shown only while the field holds something other than spaces.
                if (TextUtils.isEmpty(str)) {
                    mClear.setVisibility(View.GONE);
                } else {
                    mClear.setVisibility(View.VISIBLE);
                }
            }
        });

        mCardNo.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus resyncs the icon; losing focus leaves it as it was. This
                // check uses the raw text, spaces included.
                if (hasFocus) {
                    if (TextUtils.isEmpty(mCardNo.getText().toString())) {
                        mClear.setVisibility(View.GONE);
                    } else {
                        mClear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initView() {
        mCardNo = (DivisionEditText) this.findViewById(Res.id(this, "ebpay_card_no_id"));
        mNeedBindBard = (CheckBox) this.findViewById(Res.id(this, "ebpay_need_bind_card_id"));
        // The order summary is hidden on this screen.
        mOrderInfoView.setVisibility(View.GONE);
        mClear = (ImageView) this.findViewById(Res.id(this, "clear"));
        mClear.setVisibility(View.GONE);

        mPayBtn.setBackgroundResource(Res.drawable(this, "ebpay_bt_wt_selector"));
        // Starts disabled; only the text watcher enables it, once 15 characters are entered.
        mPayBtn.setEnabled(false);
        mPayBtn.setText(Res.string(this, "ebpay_pay_next"));
        mPayBtn.setTextColor(getResources().getColor(Res.color(this, "ebpay_black")));
    }

    @Override
    protected void doPay() {
        // loading dialog
        GlobalUtil.safeShowDialog(this, 1);
        // The loading dialog is shown before the agent starts, so it is up while the request runs;
        // this method does not dismiss it.
        mAgent.doPay();

    }

    @Override
    protected boolean isFormValid() {

        // Spaces are removed before trimming, so trim only strips other leading or trailing
        // whitespace such as newlines.
        mCardNoText = mCardNo.getText().toString();
        mCardNoText = mCardNoText.replace(" ", "");
        mCardNoText = mCardNoText.trim();
        return mAgent.isFormValid(mCardNoText, mNeedBindBard.isChecked());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(Res.layout(this, "ebpay_layout_bind_fast_first"));

        // The agent is given the handler so its results come back as messages to this activity.
        mAgent = new BindFastFirstAgent(this, getCallingPid(), new BindFastMessageHandler());
        initView();
        // initEvent must follow initView, because the listeners attach to the views that initView
        // looks up; reversed, mCardNo and mClear would still be null.
        initEvent();
    }

    @Override
    protected void onPrepareDialog(final int id, Dialog dialog) {
        switch (id) {
        case 1:
            LoadingDialog loadingDialog = (LoadingDialog) dialog;
            // Dialog 1 is the loading dialog that doPay shows.
            loadingDialog.setMessage(Res.getString(this, "ebpay_starting"));
            break;
        case 13:
            PromptDialog promptDialog = (PromptDialog) dialog;
            // Dialog 13 shows the inherited mDialogMsg, and its confirm button dismisses the same
            // dialog id.
            promptDialog.setMessage(mDialogMsg);
            promptDialog.setPositiveBtn(Res.string(this, "ebpay_confirm"), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    GlobalUtil.safeDismissDialog(BindFastFirstAcitvity.this, id);
                }
            });
            break;
        default:
            super.onPrepareDialog(id, dialog);
            break;
        }
    }

    private class BindFastMessageHandler extends BaseHandler {
        @Override
        public void handleMessage(Message msg) {
            // Message 32 with arg1 0 means the card number was rejected for its length; the field
            // is refocused so it can be corrected.
            if (msg.what == 32) {
                if (msg.arg1 == 0) {

                    Toast.makeText(BindFastFirstAcitvity.this, getString(Res.string(BindFastFirstAcitvity.this, "ebpay_error_card_len")),
                            0).show();
                    mCardNo.requestFocus();
                }
            } else if (msg.what == 12288) {
                // arg1 1 logs the query as succeeded; any other value logs it as failed.
                if (msg.arg1 == 1) {
                    b.a(BindFastFirstAcitvity.this, "bankCardQuery",
                            Res.getString(BindFastFirstAcitvity.this, "ebpay_bank_card_query_ok"));
                } else {
                    b.a(BindFastFirstAcitvity.this, "bankCardQuery",
                            Res.getString(BindFastFirstAcitvity.this, "ebpay_bank_card_query_fail"));
                }
            } else {
                super.handleMessage(msg);
            }
        }

    }

}
