/*
 * Base class for a payment screen. It takes the order and account data from saved state or the
 * launching intent, closes at once if the data is incomplete, and builds the shared layout. When
 * the pay button is pressed, it gets an order number from PayUtil, waiting for updateOrder or a
 * 20-second timeout if necessary, and then calls the subclass's doPay. Payment results arrive on
 * PayResultHandler, which shows a toast, a retry prompt or PayResultActivity. A separate SMS-code
 * resend countdown, held in delay, ticks once a second on SmsHandler, survives recreation, and
 * reports through hooks that subclasses override.
 */
package com.baidu.android.pay.ui.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.model.SimpleOrderInfo;
import com.baidu.android.pay.network.DoPayReq;
import com.baidu.android.pay.network.GetSmsCodeReq;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PayUtil;
import com.baidu.android.pay.view.CustomKeyboard;
import com.baidu.android.pay.view.OrderInfoView;
import com.baidu.android.pay.view.OrderView;
import com.baidu.android.pay.view.PromptDialog;
import com.baidu.android.pay.view.RemoteImageView;

import java.math.BigDecimal;

/**
 * Implementing Runnable lets the activity itself be posted on mDopayHandler as the timeout for
 * waiting on an order number; run() is that timeout.
 */
public abstract class AbstractPayActivity extends BaseActivity implements PayUtil.UpdateOrderListener, CustomKeyboard.KeyboardListener, Runnable{
    public static final int FROM_GAME = 1;
    public static final int FROM_COMMON = 0;
    private static final int TMP_TIME_TO_CHANGE_TEXT = 200;
    private static final int TIME_COUNT = 60;
    /**
     * Bundle key for the seconds left in the SMS countdown, so the countdown can resume after the
     * activity is recreated.
     */
    private static final String SAVE_DEALY = "SAVE_DEALY";

    public static final String DELIVER_CONTENT = "deliver_content";
    public static final String DELIVER_AMOUNT = "deliver_amount";// 支付的金额
    public static final String DELIVER_ORDER = "deliver_order";// 订单
    public static final String DELIVER_PAY_TYPE = "deliver_pay_type";// 支付类型
    public static final String DELIVER_FROM = "deliver_from";
    public static final String DELIVER_GOODS_NAME = "deliver_goods_name";
    public static final String DELIVER_APP_NAME = "deliver_app_name";
    public static final String DELIVER_COMPANY = "deliver_company";// 公司
    public static final String DELIVER_PHONE = "deliver_phone";// 联系电话
    public static final String DELIVER_IS_FIRST = "deliver_is_firsrt";

    /**
     * This default applies only when no bundle is found; when a bundle lacks the key,
     * Bundle.getInt returns 0, which is FROM_COMMON.
     */
    protected int mFrom= FROM_GAME;

    protected LayoutInflater mInflater;
    protected boolean isCheckOrder;
    protected OrderView mOrderInfoView;
    protected ViewGroup mContentLayout;
    protected ViewGroup mWithListContentLayout;
    protected ViewGroup mAccountLayout;
    protected CashdeskResponse.Content mPayContent;
    
    protected String mTotalAmount;
    protected String mOrder;
    protected String mGoodsName;
    protected String mAppName;
    protected String mCompany;
    protected String mPhone;
    protected int mPayType;
    protected boolean mIsFirst;
    protected Button mPayBtn;
    protected TextView mAssistText;
    protected CustomKeyboard mCustomKeyboard;

    protected RemoteImageView mTitleBarRightImg;

    
    protected DoPayReq mDopayReq;
    /**
     * Recomputed in initData from the account's no-password settings and the amount.
     */
    protected boolean mNoPassword = false;

    protected int mScreenOrientation = Configuration.ORIENTATION_PORTRAIT;// 竖屏
    private static final int MAX_LAYOUT_COUNT2 = 2;
    private static final int MAX_LAYOUT_COUNT3 = 3;
    /**
     * Milliseconds checkOrder waits for updateOrder before run() reports failure.
     */
    private static final int MAX_ORDER_DELAY = 20 * 1000;

    /**
     * Receives payment result messages and also carries the posted timeout Runnable, so
     * removeCallbacks(this) on it cancels the wait.
     */
    protected PayResultHandler mDopayHandler = new PayResultHandler();

    private static final int MSG_CHANGE_TEXT = 1024;
    private GetSmsCodeReq mGetSmsCodeReq;
    /**
     * Seconds left before another SMS code may be requested; 0 means no countdown is running,
     * which is what canSend checks.
     */
    private int delay = 0;
    private SmsHandler mGetSmsHandler = new SmsHandler();

    @Override
    public Handler getUiHandler() {
        return mHandler;
    }

    @Override
    public Activity getUiActivity() {
        return this;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "ebpay_layout_abstract_pay"));
        // initData may call finish() on bad data; the isFinishing() check below keeps initView
        // from touching a null mPayContent.
        initData(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        initView();
        initEvent();
        // Restarts the countdown display if delay was restored above zero from saved state.
        checkSmsSend();
    }

    private void initData(Bundle savedInstanceState) {
        Bundle bundle = null;
        // Saved state takes precedence over the intent, so a recreated screen keeps its order and
        // countdown rather than re-reading the original extras.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
            mPayContent = (CashdeskResponse.Content) bundle.getSerializable(DELIVER_CONTENT);
            mTotalAmount = bundle.getString(DELIVER_AMOUNT);
            mOrder = bundle.getString(DELIVER_ORDER);
            mPayType = bundle.getInt(DELIVER_PAY_TYPE);
            mFrom = bundle.getInt(DELIVER_FROM);
            mGoodsName = bundle.getString(DELIVER_GOODS_NAME);
            mAppName = bundle.getString(DELIVER_APP_NAME);
            mCompany = bundle.getString(DELIVER_COMPANY);
            mPhone = bundle.getString(DELIVER_PHONE);
            delay = bundle.getInt(SAVE_DEALY);
            this.mIsFirst = bundle.getBoolean(DELIVER_IS_FIRST);
        } else {
            bundle = getIntent().getExtras();
            if (bundle != null) {
                mPayContent = (CashdeskResponse.Content) bundle.getSerializable(DELIVER_CONTENT);
                LogUtil.logd("mPayContent = " + (mPayContent == null));

                mTotalAmount = bundle.getString(DELIVER_AMOUNT);
                LogUtil.logd("mTotalAmount = " + mTotalAmount);

                mOrder = bundle.getString(DELIVER_ORDER);
                LogUtil.logd("mOrder = " + mOrder);

                mPayType = bundle.getInt(DELIVER_PAY_TYPE);
                LogUtil.logd("mPayType = " + mPayType);

                mFrom = bundle.getInt(DELIVER_FROM);
                LogUtil.logd("mFrom = " + mFrom);

                mGoodsName = bundle.getString(DELIVER_GOODS_NAME);
                LogUtil.logd("mGoodsName = " + mGoodsName);

                mAppName = bundle.getString(DELIVER_APP_NAME);
                LogUtil.logd("mAppName = " + mAppName);

                mCompany = bundle.getString(DELIVER_COMPANY);
                LogUtil.logd("mCompany = " + mCompany);

                mPhone = bundle.getString(DELIVER_PHONE);
                LogUtil.logd("mPhone = " + mPhone);
            } else {
                LogUtil.logd("bundle null");
            }
            // The flag is taken from the intent even when the extras bundle is null, and then
            // removed so any later read of this intent sees it as absent.
            this.mIsFirst = getIntent().getBooleanExtra(DELIVER_IS_FIRST,false);
            getIntent().removeExtra(DELIVER_IS_FIRST);
        }
        
        

        LogUtil.logd("is first22 = " + this.mIsFirst);
        // Without account data or an amount there is nothing to pay, so the screen closes at once;
        // finish() does not stop onCreate, which checks isFinishing() before initView().
        if (mPayContent == null || mPayContent.user == null || TextUtils.isEmpty(this.mTotalAmount)) {
            LogUtil.logd("数据传递有误");
            finish(); // 数据有误，返回前一个页面
            return;
        }

        mNoPassword = false;
        // Password-free payment applies only when the status is 1 and the limit is at least the
        // amount; compareTo != -1 means greater or equal. Example: limit "100", amount "50" gives
        // 1, so true; amount "100" gives 0, so true; amount "100.01" gives -1, so false. A
        // non-numeric string makes the BigDecimal constructor throw.
        if(mPayContent.user.no_password_pay_status == 1){
            BigDecimal totalAmountBig = new BigDecimal(this.mTotalAmount);
            BigDecimal noPasswordPayAmountBig = new BigDecimal(mPayContent.user.no_password_pay_amount); 
            if(noPasswordPayAmountBig.compareTo(totalAmountBig) != -1){
                mNoPassword = true;
            }
        }
        
    
        // 屏幕
        mScreenOrientation = getResources().getConfiguration().orientation;
        mInflater = LayoutInflater.from(this);

        mDopayReq = new DoPayReq(this);
        mGetSmsCodeReq = new GetSmsCodeReq(this);
        this.isCheckOrder = false;
    }

    private void initView() {
        mTitleBarRightImg = (RemoteImageView) findViewById(Res.id(this, "title_bar_right_img"));
        mTitleBarRightImg.setVisibility(View.GONE);
        
        mAccountLayout = (ViewGroup) findViewById(Res.id(this, "account_layout"));
        mContentLayout = (ViewGroup) findViewById(Res.id(this, "content_layout"));
        mWithListContentLayout = (ViewGroup) findViewById(Res.id(this, "content_with_list_layout"));
        mOrderInfoView = (OrderView) findViewById(Res.id(this, "order_info"));
        mPayBtn = (Button) findViewById(Res.id(this, "submit_btn"));
        mAssistText = (TextView) findViewById(Res.id(this, "assist_tv"));

        ((TextView) mAccountLayout.findViewById(Res.id(this, "account_name"))).setText(mPayContent.user.display_name);
        
        mOrderInfoView.setPricingMessage(mGoodsName, mAppName, mCompany, mPhone);
        mOrderInfoView.setPrice(mTotalAmount);

        mCustomKeyboard = new CustomKeyboard(this, Res.id(this, "keyboardview"));
        // Called only after this class's own views have been bound.
        super.baseInitViewAndEvent();
    }

    private void initEvent() {
        mPayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isFormValid returns true here; subclasses override it to block payment until
                // their inputs are complete.
                if (isFormValid()) {
                    checkOrder();
                }
            }
        });
    }

    protected boolean isFormValid() {
        return true;
    }

    /**
     *  订单号未就绪时等待，超时后由run()处理
     */
    protected void checkOrder(){
        // Dialog 1 stays up until run(), the empty-order branch of updateOrder or PayResultHandler
        // dismisses it.
        GlobalUtil.safeShowDialog(this, 1);
        // Registering also makes this activity the listener whose updateOrder receives a late
        // order. An empty return means the order is not ready, so the timeout is armed instead of
        // paying.
        mOrder = PayUtil.getInstance().registerUpdateOrder(this);
        if(!TextUtils.isEmpty(mOrder)){
            doPay();
        } else {
            LogUtil.logd("木有收到订单 等待");
            isCheckOrder = true;
            mDopayHandler.postDelayed(this, MAX_ORDER_DELAY);
        }
    }

    @Override
    public void run() {// 等待20秒后仍未拿到订单
        // Timeout path: the client gets a failed result with code 3, and the EXIT broadcast is
        // sent, the same as when updateOrder receives an empty order.
        LogUtil.logd("订单等了10秒钟 还没有等到");
        GlobalUtil.safeDismissDialog(this, 1);
        Toast.makeText(this, Res.string(this, "ebpay_get_order_error"), Toast.LENGTH_SHORT).show();
        callBackClient(false, generatePayResult(3, null));
        sendBroadcast(new Intent("com.baidu.android.pay.EXIT"));
    }

    /**
     * 完成支付操作，由子类重写
     */
    protected void doPay(){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        // Dialog 3 is the retry prompt filled from mDialogMsg. This case has no break, so it falls
        // through and super.onPrepareDialog also runs.
        case 3: {
            PromptDialog promptDialog = (PromptDialog) dialog;
            promptDialog.setMessage(mDialogMsg);
            promptDialog.setNegativeBtn(Res.string(this, "ebpay_cancel"), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GlobalUtil.safeDismissDialog(AbstractPayActivity.this, 3);
                }
            });
            promptDialog.setPositiveBtn(Res.string(this, "ebpay_retry"), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GlobalUtil.safeDismissDialog(AbstractPayActivity.this, 3);
                    // Retrying repeats the whole order step: it shows dialog 1 again and
                    // re-registers with PayUtil.
                    checkOrder();
                }
            });
        }
        // 继续执行默认处理
        default:
            super.onPrepareDialog(id, dialog);
            break;
        // Exit confirmation; its break skips super.onPrepareDialog, unlike case 3.
        case 171: {
            PromptDialog promptDialog = (PromptDialog) dialog;
            promptDialog.setMessage(Res.string(this, "ebpay_confirm_exit_fast"));
            promptDialog.setPositiveBtn(Res.string(this, "ebpay_confirm"), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GlobalUtil.safeDismissDialog(AbstractPayActivity.this, 171);
                    finish();
                }
            });
            break;
        }
        }
    }

    protected void addContentView(int layoutId) {
        addContentView(mInflater.inflate(layoutId, null));
    }

    protected void addContentView(View view) {
        mWithListContentLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        // Index 0 is kept fixed and new views go in at index 1. Past three children, index 1 is
        // dropped first. Example: [A,N1,B,C] has 4 children, so N1 is removed and N2 inserted,
        // giving [A,N2,B,C].
        if (mContentLayout.getChildCount() > MAX_LAYOUT_COUNT3) {
            mContentLayout.removeViewAt(1);
        }
        mContentLayout.addView(view, 1);
    }

    protected void addWithListContentView(int layoutId) {
        addWithListContentView(mInflater.inflate(layoutId, null));
    }

    protected void setAssistText(String assistContent) {
        mAssistText.setVisibility(View.VISIBLE);
        mAssistText.setText(assistContent);
    }

    protected void addWithListContentView(View view) {
        mContentLayout.setVisibility(View.GONE);
        mWithListContentLayout.setVisibility(View.VISIBLE);
        // Views are appended here, but trimming still removes index 1. Example: [A,B,C] has 3
        // children, so B is removed and N appended, giving [A,C,N].
        if (mWithListContentLayout.getChildCount() > MAX_LAYOUT_COUNT2) {
            mWithListContentLayout.removeViewAt(1);
        }
        mWithListContentLayout.addView(view);
    }

    @Override
    public void updateOrder(String order) {
        LogUtil.logd("updateOrder="+order);
        // Cancels the pending timeout first, so run() cannot fire after an order has arrived.
        this.mDopayHandler.removeCallbacks(this);
        
        // An empty order is handled exactly like the timeout in run(): dialog 1 dismissed, toast,
        // failed result with code 3 to the client, and the EXIT broadcast.
        if(TextUtils.isEmpty(order)){
            GlobalUtil.safeDismissDialog(this, 1);
            Toast.makeText(this, Res.string(this, "ebpay_get_order_error"), Toast.LENGTH_SHORT).show();
            callBackClient(false, generatePayResult(3, null));
            sendBroadcast(new Intent("com.baidu.android.pay.EXIT"));
        } else {
            LogUtil.logd("取到订单 发起支付");
            this.mOrder = order;
            doPay();
        }
        
    }
    private final class PayResultHandler extends BaseHandler {

        @Override
        public final void handleMessage(Message msg) {
            LogUtil.logd("支付返回结果="+msg.what+"#msg1="+msg.arg1+"#msg2="+msg.arg2+"#msg="+msg.toString());
            // Every result, success or failure, dismisses dialog 1 and stops any running SMS
            // countdown before the code is examined.
            GlobalUtil.safeDismissDialog(AbstractPayActivity.this, 1);
            String errorMsg = "";
            // Only a String in msg.obj is used as the server message; anything else leaves
            // errorMsg empty, and the handlers then fall back to a local string.
            if (msg.obj instanceof String) {
                errorMsg = (String) msg.obj;
            }
            endSmsSend();
            switch (msg.what) {
            case -57352:
                verifySmsError(errorMsg);
                break;
            case -57350:
                passError(errorMsg);
                break;
            case -57348:
                // This code ignores any server text and always shows the fixed resolve-error
                // message in the retry prompt.
                mDialogMsg = getString(Res.string(AbstractPayActivity.this, "ebpay_resolve_error"));
                GlobalUtil.safeShowDialog(AbstractPayActivity.this, 3);
                break;
            case -57344:
                // A generic failure string replaces an empty server message before the retry
                // prompt is shown.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = getString(Res.string(AbstractPayActivity.this, "ebpay_pay_fail"));
                }
                mDialogMsg = errorMsg;
                GlobalUtil.safeShowDialog(AbstractPayActivity.this, 3);
                break;
            case 3:
                // The result activity receives the message's data bundle, extended with a
                // SimpleOrderInfo built from this screen's fields under "extra_order_info".
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    SimpleOrderInfo simpleOrderInfo = new SimpleOrderInfo();
                    simpleOrderInfo.mGoodsName = mGoodsName;
                    simpleOrderInfo.mSPName = mCompany;
                    simpleOrderInfo.mPrice = mTotalAmount;
                    simpleOrderInfo.mOrderNo = mOrder;
                    bundle.putSerializable("extra_order_info", simpleOrderInfo);
                    startActivityWithExtras(bundle, PayResultActivity.class);
                    // When the bundle's "extra_pay_type" is 1, the paid amount is also subtracted
                    // from the balance PayUtil holds.
                    if(bundle.getInt("extra_pay_type") == 1){
                        PayUtil.getInstance().reduceBalance(mTotalAmount);
                    } 
                }
                break;
            default:
                super.handleMessage(msg);
                break;
            }
        }
    }

    protected void verifySmsError(String errorMsg) {
        // The server message is shown when present; otherwise a local certificate/verification
        // string is used.
        showToast(TextUtils.isEmpty(errorMsg) ? getString(Res.string(this, "ebpay_error_cer_")) : errorMsg);
    }

    protected void passError(String errorMsg) {
        showToast(TextUtils.isEmpty(errorMsg) ? getString(Res.string(this, "ebpya_password_wrong")) : errorMsg);
    }

    protected void setOrderPrice(String price) {
        mOrderInfoView.setPrice(price);
    }

    protected String transformationPrice(String price) {
        return OrderInfoView.PriceFormatter.transformationPrice(price);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes every key initData reads back, plus the countdown, so a recreated activity passes
        // the data check and resumes the SMS timer.
        outState.putSerializable(DELIVER_CONTENT, mPayContent);
        outState.putString(DELIVER_AMOUNT, mTotalAmount);
        outState.putString(DELIVER_ORDER, mOrder);
        outState.putInt(DELIVER_PAY_TYPE, mPayType);
        outState.putInt(DELIVER_FROM, mFrom);
        outState.putString(DELIVER_GOODS_NAME, mGoodsName);
        outState.putString(DELIVER_APP_NAME, mAppName);
        outState.putString(DELIVER_COMPANY, mCompany);
        outState.putString(DELIVER_PHONE, mPhone);
        outState.putInt(SAVE_DEALY, delay);
        outState.putBoolean(DELIVER_IS_FIRST, mIsFirst);
        super.onSaveInstanceState(outState);
    }

    protected void setPayBtnEnabled(boolean enabled) {
        mPayBtn.setEnabled(enabled);
    }

    public void hidePayButton() {
        if (mPayBtn != null) {
            mPayBtn.setVisibility(View.INVISIBLE);
        }
    }

    private final class SmsHandler extends BaseHandler {

        /**
         * Milliseconds between countdown ticks.
         */
        private static final int TICK_INTERVAL = 1000;

        @Override
        public final void handleMessage(Message msg) {
            LogUtil.logd("log " + msg.what + "#" + msg.arg1 + "#" + msg.arg2 + "#");
            switch (msg.what) {
            case -57351: {
                endSmsSend();
                // The server text is used only when it is non-empty and arg2 is at least -1; for
                // example, arg2 of -2 or an empty string shows the generic send-failure string.
                String msgError = ((msg.obj != null) && ((String) msg.obj).length() > 0) && (msg.arg2 >= -1) ? ((String) msg.obj) : getString(Res.string(AbstractPayActivity.this, "ebpay_send_fail"));
                showToast(msgError);
                break;
            }
            case 3: {
                showToast(Res.string(AbstractPayActivity.this, "ebpay_sms_sent"));
                break;
            }
            case MSG_CHANGE_TEXT:
                // Each tick lowers delay by one and reschedules itself. The first tick comes 200
                // ms after checkSmsSend, so from 60 the label reads 59 almost at once and reaches
                // 0 after 60 ticks.
                delay--;
                if (delay > 0) {
                    changeSmsText(getResources().getString(Res.string(AbstractPayActivity.this, "ebpay_resend_lable"), delay));
                    mGetSmsHandler.sendEmptyMessageDelayed(MSG_CHANGE_TEXT, TICK_INTERVAL);
                } else {
                    delay = 0;
                    changeSmsText(Res.getString(AbstractPayActivity.this, "ebpay_get_sms_code"));
                    mGetSmsHandler.removeMessages(MSG_CHANGE_TEXT, null);
                    // A countdown that runs out reports isBack true, while endSmsSend reports
                    // false when a countdown is cut short.
                    sendSmsEnd(false, true);
                }
                break;
            default:
                super.handleMessage(msg);
                break;
            }
        }
    }

    public void getMessageCode(String cardNo, String certNo, String mobile, String phone_code, int sms_type, boolean isRetry) {
        // The countdown starts before the request is sent, so canSend returns false while the code
        // is being requested.
        delay = TIME_COUNT;
        checkSmsSend();
        if (mGetSmsCodeReq == null) {
            mGetSmsCodeReq = new GetSmsCodeReq(this);
        }
        // sms_type is passed to the request as its decimal string, so 2 becomes "2".
        mGetSmsCodeReq.get(cardNo, certNo, new StringBuilder(sms_type + "").toString(), isRetry, mobile, phone_code, mGetSmsHandler);
    }

    public boolean canSend() {
        if (delay == 0) {
            return true;
        }
        return false;
    }

    public void checkSmsSend() {
        if (delay > 0) {
            // Clearing pending ticks first keeps a second call from running two tick chains, which
            // would make the countdown run twice as fast.
            mGetSmsHandler.removeMessages(MSG_CHANGE_TEXT);
            mGetSmsHandler.sendEmptyMessageDelayed(MSG_CHANGE_TEXT, TMP_TIME_TO_CHANGE_TEXT);
            sendSmsStart();
        }
    }
    
    @Override
    protected void showToast(int msgId) {
        showToast(getString(msgId));
    }

    @Override
    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Hook for showing countdown or reset text; empty here, so subclasses decide where the text
     * appears.
     */
    public void changeSmsText(String assist) {
    }

    public void sendSmsStart() {

    }

    /**
     * Acts only while a countdown runs, so calling it on every pay result is harmless when no code
     * was requested.
     */
    public void endSmsSend() {
        LogUtil.errord("endSmsSend delay="+delay);
        if (delay > 0) {
            delay = 0;
            changeSmsText(Res.getString(this, "ebpay_get_sms_code"));
            mGetSmsHandler.removeMessages(MSG_CHANGE_TEXT, null);
            sendSmsEnd(false, false);
        }
    }

    /**
     * Hook called when a countdown stops; empty here.
     */
    public void sendSmsEnd(boolean success, boolean isBack) {

    }
    
    @Override
    public void onBackPressed() {
        // Back first closes the custom keyboard; only a second press leaves the screen.
        if(mCustomKeyboard.isKeyboardVisible()){
            mCustomKeyboard.hideKeyboard();
        } else {
            LogUtil.logd("mIsFirst="+mIsFirst);
            // On the first screen of the flow, leaving by back sends a failed result with code 3
            // to the client before finishing.
            if(mIsFirst){
                callBackClient(false, generatePayResult(3, null));
            }
            finish();
        }
    }
    
}
