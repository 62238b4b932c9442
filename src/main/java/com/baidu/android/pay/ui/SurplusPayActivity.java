package com.baidu.android.pay.ui;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

import com.baidu.android.pay.agent.SurplusPayAgent;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.GlobalUtil;

/**
 * Pay the direct-pay order from the wallet's balance with the pay password (SurplusPayAgent).
 */
public class SurplusPayActivity extends AbstractPayActivity {
    private SurplusPayAgent mAgent;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have ended the screen.
        if (isFinishing()) {
            return;
        }
        mAgent = new SurplusPayAgent(this, getCallingPid(), new SurplusHandler());
        // Bad pay content closes the screen before the layout is added.
        if (!mAgent.isDataValid(mPayContent)) {
            finish();
            return;
        }
        addContentView(Res.layout(this, "ebpay_layout_surplus_pay"));
        mPassword = (EditText) findViewById(Res.id(this, "ebpay_pay_password"));
        showAccount();
        // The assist text shows mCanAmount as transformationPrice formats it.
        setAssistText(getString(Res.string(this, "ebpay_mode_surplus_assis"), transformationPrice(mCanAmount)));
    }

    @Override
    protected boolean isFormValid() {
        if (!CheckUtils.isPayPasswordAvailable(mPassword.getText().toString())) {
            showToast(Res.string(this, "ebpay_error_pwd"));
            return false;
        }
        return true;
    }

    @Override
    protected void doPay() {
        GlobalUtil.safeShowDialog(this, 1);
        mAgent.doPay(mPayContent, mPassword.getText().toString(), true, false);
    }

    /** 20 a failed pay: the gateway's message when it refused the pay password. */
    private class SurplusHandler extends BaseHandler {
        @Override
        public void handleMessage(Message msg) {
            // A refused password turns into error 0 with arg1 3. BaseHandler then shows the
            // gateway's text in dialog 174, or the pay-fail text if obj is not a String.
            if (msg.what == 20 && mAgent.isPassError) {
                super.handleMessage(obtainMessage(0, 3, msg.arg2, msg.obj));
            } else {
                super.handleMessage(msg);
            }
        }
    }
}
