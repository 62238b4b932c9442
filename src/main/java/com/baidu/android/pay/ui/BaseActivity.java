package com.baidu.android.pay.ui;

import android.os.Bundle;
import android.os.Message;

import com.baidu.android.pay.agent.AbstractPayAgent;
import com.baidu.android.pay.agent.BaseAgent;
import com.baidu.android.pay.model.DirectPayContent;
import com.baidu.android.pay.model.SimpleOrderInfo;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.ui.game.PayResultActivity;
import com.baidu.android.pay.util.GlobalUtil;

/**
 * Base of the agent stack's screens: the dialogs and exit of the cashdesk screens, the pay of the
 * calling app (key_calling_pid), whose result goes back through the agents, and the router of the
 * agents' messages.
 */
public abstract class BaseActivity extends com.baidu.android.pay.ui.game.BaseActivity {

    /**
     * 0 when the intent has no key_calling_pid. Every agent built here gets this pid.
     */
    public int getCallingPid() {
        return getIntent().getIntExtra("key_calling_pid", 0);
    }

    /** Ends the caller's pay with this result, and this screen. */
    @Override
    public void callBackClient(boolean success, String result) {
        // A new BaseAgent for the same pid sends the result before this screen closes: 0 on
        // success, 3 on failure.
        new BaseAgent(this, getCallingPid()).finishPay(success ? 0 : 3, result);
        finish();
    }

    /**
     * The agents' messages: 0 an error (arg1 173 no network, 7 with an exit, else a message), 1
     * sign-in needed, 2 the screen arg1 names (obj its extras; arg2 1 closes this one), 3 closes
     * dialog arg1, 5 the screen arg1 names for a result (arg2 the request code), 128 a data issue,
     * 129 the caller signs in, 130 pay type not supported.
     */
    public class BaseHandler extends com.baidu.android.pay.ui.game.BaseActivity.BaseHandler {

        @Override
        public void handleMessage(Message msg) {
            // Only a String obj is taken as the message text. Any other obj falls back to a
            // resource text below.
            String text = msg.obj instanceof String ? (String) msg.obj : null;
            switch (msg.what) {
                case 0:
                    // 173 has a dialog of its own and sets no mDialogMsg.
                    if (msg.arg1 == 173) {
                        GlobalUtil.safeShowDialog(BaseActivity.this, 173);
                        return;
                    }
                    // The agent's text wins. Without it, arg1 15 gives the not-signed-in text and
                    // every other arg1 the pay-fail text.
                    mDialogMsg = text != null ? text : getString(Res.string(BaseActivity.this,
                            msg.arg1 == 15 ? "ebpay_not_login" : "ebpay_pay_fail"));
                    // 6 and 8 are the screen's own dialogs (bank list, confirm pay)
                    boolean named = msg.arg1 == 6 || msg.arg1 == 7 || msg.arg1 == 8;
                    // Any arg1 other than 6, 7 or 8 shows the generic dialog 174.
                    GlobalUtil.safeShowDialog(BaseActivity.this, named ? msg.arg1 : 174);
                    break;
                case 1:
                    showExit(getString(Res.string(BaseActivity.this, "ebpay_not_login")));
                    break;
                case 2:
                    // screen() gives null for 5 and for any number past 8, and the message is then
                    // dropped.
                    if (screen(msg.arg1) == null) {
                        break; // the step this names is not in the build yet
                    }
                    startActivityWithExtras((Bundle) msg.obj, screen(msg.arg1));
                    // With arg2 1 this screen finishes once the next has been started, so back
                    // skips it.
                    if (msg.arg2 == 1) {
                        finish();
                    }
                    break;
                case 3:
                    GlobalUtil.safeDismissDialog(BaseActivity.this, msg.arg1);
                    break;
                case 5:
                    if (screen(msg.arg1) == null) {
                        break; // the step this names is not in the build yet
                    }
                    // For the result screen (8), obj must be a Bundle holding
                    // extra_direct_pay_content. The order built from it is added before the start.
                    Bundle extras = (Bundle) msg.obj;
                    if (msg.arg1 == 8) {
                        extras.putSerializable("extra_order_info", orderInfo(extras));
                    }
                    startActivityForResultWithExtras(extras, screen(msg.arg1), msg.arg2);
                    break;
                case 128:
                    showExit(text != null ? text : getString(Res.string(BaseActivity.this, "ebpay_resolve_error")));
                    break;
                case 129:
                // The caller's sign-in and an unsupported pay type both just close this screen. No
                // result is sent from here.
                case 130:
                    finish();
                    break;
                default:
                    // Any other what goes to the game handler.
                    super.handleMessage(msg);
                    break;
            }
        }

        /**
         * Dialog 7 is the one with an exit. Its text must be in mDialogMsg first.
         */
        private void showExit(String text) {
            mDialogMsg = text;
            GlobalUtil.safeShowDialog(BaseActivity.this, 7);
        }
    }

    /** The order of the direct pay, as the result screen shows it. */
    SimpleOrderInfo orderInfo(Bundle extras) {
        // The extras must hold the content. With no trans entry, the goods name and order number
        // stay unset. With no seller, the seller name stays unset.
        DirectPayContent content = (DirectPayContent) extras.getSerializable("extra_direct_pay_content");
        SimpleOrderInfo info = new SimpleOrderInfo();
        info.mPrice = new AbstractPayAgent(this, getCallingPid()).initTotalAmount(content);
        if (content.more != null && content.more.trans != null && content.more.trans.length > 0) {
            info.mGoodsName = content.more.trans[0].goods_name;
            info.mOrderNo = content.more.trans[0].order_no;
        }
        if (content.more != null && content.more.seller != null) {
            info.mSPName = content.more.seller.seller_display_name;
        }
        return info;
    }

    /** The screens the agents open: 0 pay modes, 1 balance, 2 bound card, 3 and 4 the bind steps, 6 no card, 7 the pay password, 8 the result. */
    static Class<?> screen(int which) {
        // 5 has no screen and, like any unmapped number, gives null. Callers check for it.
        switch (which) {
            case 0:
                return BlankPayActivity.class;
            case 1:
                return SurplusPayActivity.class;
            case 2:
                return BondCardPayActivity.class;
            case 3:
                return BindFastFirstAcitvity.class;
            case 4:
                return BindFastSecondAcitvity.class;
            case 7:
                return FillSecurePWD.class;
            case 6:
                return NoCardPayActivity.class;
            case 8:
                return PayResultActivity.class;
            default:
                return null;
        }
    }
}
