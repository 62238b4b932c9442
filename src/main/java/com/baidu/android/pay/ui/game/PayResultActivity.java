/*
 * Shows the outcome of a payment and, for payment types whose result is not yet final, keeps
 * asking the server until a reply settles it or the countdown ends. onCreate reads the order and
 * pay type from the intent and calls initResult. initResult decodes the serialized response, draws
 * the success or failure screen, and for types 4 to 7 starts a CountDownTimer whose ticks send
 * queries through PayResultAgent. Replies come back to PayResultHandler, which cancels the timer
 * and redraws the screen. Polling progress lives in mCheckDelta, mDelta and mTimeAmount and is
 * saved across recreation, and the two buttons report a result code to the client.
 */
package com.baidu.android.pay.ui.game;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pay.agent.PayResultAgent;
import com.baidu.android.pay.model.BalancePayResponse;
import com.baidu.android.pay.model.BalancePayResult;
import com.baidu.android.pay.model.BaseResponse;
import com.baidu.android.pay.model.FastPayResponse;
import com.baidu.android.pay.model.FastPayResult;
import com.baidu.android.pay.model.NoBankPayResponse;
import com.baidu.android.pay.model.NoBankPayResult;
import com.baidu.android.pay.model.NoEasyResponse;
import com.baidu.android.pay.model.PayStateContent;
import com.baidu.android.pay.model.QueryTransResponse;
import com.baidu.android.pay.model.SimpleOrderInfo;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.view.FlowLayout;
import com.baidu.android.pay.view.PromptDialog;
import com.baidu.mobstat.b;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayResultActivity extends BaseActivity implements OnClickListener {
    private static final int LOADING_ANIM_DELAY = 300;
    private static final int MAX_DELTA_COUNT_FOR_CHARGE_CARD = 5;
    private static final int MAX_DELTA_COUNT_FOR_SMS = 8;
    private static final int QUERY_DELTA_FOR_CHARGE_CARD = 15000;
    private static final int QUERY_DELTA_FOR_EASY = 5000;
    private static final int QUERY_DELTA_FOR_SMS = 20000;
    private static final int QUERY_TIME_FOR_CHARGE_CARD = 300000;
    private static final int QUERY_TIME_FOR_EASY = 20000;
    private static final int QUERY_TIME_FOR_SMS = 900000;
    private static final String TAG = "PayResultActivity";
    /**
     * True until the slide-in animation has run once; it is saved in the state bundle so a
     * recreated screen does not replay it.
     */
    private boolean isFirst;
    /**
     * Set by showSucessPay and cleared by showFailPay; dispatchKeyEvent reads it to decide whether
     * BACK exits the client.
     */
    private boolean isPaySuccess;
    PayResultAgent mAgent;
    private TextView mErrorWarn;
    /**
     * Added to the order price before display; the shown code leaves it at 0, so the displayed
     * price is the order price alone.
     */
    private long mFee;
    private LinearLayout mLayout;
    private ImageView mLoadingimg;
    protected SimpleOrderInfo mOrderInfo;
    private FlowLayout mOrderTable;
    PayStateContent mPayContent;
    private TextView mPayResult;
    private Button mPaySuccessBt;
    int mPayType;
    private TextView mRemind;
    private LinearLayout mRemindArea;
    private Button mSelPayTypeBt;
    private CountDownTimer mTimer;
    private String mTotalAmount;
    /**
     * Content object taken from the response by getResultContent; the timers and the retry button
     * cast it back to FastPayResult or NoBankPayResult to get the query keys.
     */
    Object object;
    /**
     * Ticks left before the next card or SMS query; -1 means not yet set, and initResult replaces
     * any out-of-range value with the full gap.
     */
    int mCheckDelta;
    /**
     * Number of card or SMS queries sent so far; each one shortens the gap before the next query
     * by one tick.
     */
    int mDelta;
    /**
     * Milliseconds left on the running countdown, updated on every tick; 0 means no countdown to
     * resume, so initResult starts a full one.
     */
    long mTimeAmount;

    /**
     * Receives the agent's replies on the UI thread; only message kinds 3, 96, 97 and 98 are
     * handled here, and every other kind goes to the base handler.
     */
    protected class PayResultHandler extends BaseActivity.BaseHandler {
        protected PayResultHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // Kind 3 stores the message text for the base dialog logic and dismisses the dialog
            // whose id arrives in arg1.
            if (msg.what == 3) {
                PayResultActivity.this.mDialogMsg = (String) msg.obj;
                GlobalUtil.safeDismissDialog(PayResultActivity.this, msg.arg1);
            } else if (msg.what == 96) {
                QueryTransResponse res = (QueryTransResponse) msg.obj;
                // A query reply counts as success only when trans_state is exactly "0"; a null
                // field or any other state is ignored, so the timer keeps polling.
                if (res != null && res.content != null && res.content.trans_state != null && "0".equals(res.content.trans_state)) {
                    PayResultActivity.this.mPayContent.notify = res.content.notify;
                    if (PayResultActivity.this.mTimer != null) {
                        PayResultActivity.this.mTimer.cancel();
                        PayResultActivity.this.showSucessPay(PayResultActivity.this.mPayContent, PayResultActivity.this.getString(Res.string(PayResultActivity.this, "ebpay_pay_success")), PayResultActivity.this.mPayType);
                    }
                }
            } else if (msg.what == 97) {
                // Kind 97 is treated as success whatever its content holds; notify is copied only
                // when content is present, otherwise the earlier value stays.
                NoEasyResponse res = (NoEasyResponse) msg.obj;
                if (res != null) {
                    if (res.content != null) {
                        PayResultActivity.this.mPayContent.notify = res.content.notify;
                    }
                }
                // The screen is redrawn only while a timer exists; the result text switches from
                // the finish message to the success message.
                if (PayResultActivity.this.mTimer != null) {
                    PayResultActivity.this.mTimer.cancel();
                    PayResultActivity.this.showSucessPay(PayResultActivity.this.mPayContent, PayResultActivity.this.getString(Res.string(PayResultActivity.this, "ebpay_pay_success")), PayResultActivity.this.mPayType);
                }
            } else if (msg.what == 98) {
                if (PayResultActivity.this.mTimer != null) {
                    PayResultActivity.this.mTimer.cancel();
                    // The server message is shown only when it is non-empty and arg1 is at least
                    // -1; otherwise the generic failure text is used.
                    PayResultActivity.this.showFailPay(!TextUtils.isEmpty((String) msg.obj) && msg.arg1 >= -1 ? (String) msg.obj : PayResultActivity.this.getString(Res.string(PayResultActivity.this, "ebpay_pay_fail")));
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }

    public PayResultActivity() {
        this.isFirst = true;
        this.mFee = 0;
        this.mCheckDelta = -1;
        this.mDelta = 0;
        this.mTimeAmount = 0;
    }

    // A case whose response type does not match falls through to the following payment types.
    private Object getResultContent(Object response) {
        Object obj;
        // Example: mPayType 1 with a FastPayResponse fails the first test, slides into case 4 and
        // returns that response's content; a response of none of the three classes reaches default
        // and yields null.
        switch (this.mPayType) {
            case 1:
                if (response instanceof BalancePayResponse) {
                    obj = ((BalancePayResponse) response).content;
                    break;
                }
            case 4:
                if (response instanceof FastPayResponse) {
                    obj = ((FastPayResponse) response).content;
                    break;
                }
            case 5:
            case 6:
            case 7:
                if (response instanceof NoBankPayResponse) {
                    obj = ((NoBankPayResponse) response).content;
                    break;
                }
            default:
                obj = null;
                break;
        }
        return obj;
    }

    private String getResultMsg(Object response) {
        String str;
        // Same matching as getResultContent; a null result makes showFailPay fall back to its
        // generic failure text.
        switch (this.mPayType) {
            case 1:
                if (response instanceof BalancePayResponse) {
                    str = ((BalancePayResponse) response).msg;
                    break;
                }
            case 4:
                if (response instanceof FastPayResponse) {
                    str = ((FastPayResponse) response).msg;
                    break;
                }
            case 5:
            case 6:
            case 7:
                if (response instanceof NoBankPayResponse) {
                    str = ((NoBankPayResponse) response).msg;
                    break;
                }
            default:
                str = null;
                break;
        }
        return str;
    }

    private int getResultRet(Object response) {
        int ret;
        // Returns -1 when no class matches, which initResult treats like any non-zero code and
        // shows as a failure.
        switch (this.mPayType) {
            case 1:
                if (response instanceof BalancePayResponse) {
                    ret = ((BalancePayResponse) response).ret;
                    break;
                }
            case 4:
                if (response instanceof FastPayResponse) {
                    ret = ((FastPayResponse) response).ret;
                    break;
                }
            case 5:
            case 6:
            case 7:
                if (response instanceof NoBankPayResponse) {
                    ret = ((NoBankPayResponse) response).ret;
                    break;
                }
            default:
                ret = -1;
                break;
        }
        return ret;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Every BACK event is consumed. Only the key-down of an unfinished
        // payment leaves the client, with code 2. After a success, BACK does nothing, and the
        // buttons are the only way out.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (e.getAction() == KeyEvent.ACTION_DOWN && !this.isPaySuccess) {
                exitClient(2, null);
            }
        } else {
            return super.dispatchKeyEvent(e);
        }
        return true;
    }

    /**
     * Needs mPayType, mOrderInfo, mPayContent and the restored polling fields, so onCreate calls
     * it only after setting all of them.
     */
    protected void initResult() {
        BaseResponse response = null;
        // Any pay type other than 1, 4, 5, 6 or 7, including the default of -1, leaves response
        // null and ends on the internal-error screen.
        switch (this.mPayType) {
            case 1:
                response = (BalancePayResponse) getIntent().getSerializableExtra("extra_pay_result");
                break;
            case 4:
                response = (FastPayResponse) getIntent().getSerializableExtra("extra_pay_result");
                break;
            case 5:
            case 6:
            case 7:
                response = (NoBankPayResponse) getIntent().getSerializableExtra("extra_pay_result");
                break;
        }
        if (response == null) {
            showFailPay(getString(Res.string(this, "ebpay_inter_error")));
        } else if (getResultRet(response) != 0) {
            showFailPay(getResultMsg(response));
        } else if (getResultRet(response) == 0) {
            this.object = getResultContent(response);
            if (this.object == null) {
                showFailPay(getString(Res.string(this, "ebpay_inter_error")));
            } else {
                // Balance payments are final at once: they show success with the notify value and
                // start no timer.
                if (this.mPayType == 1) {
                    this.mPayContent.notify = ((BalancePayResult) this.object).notify;
                    this.mPayContent.order_no = ((BalancePayResult) this.object).order_no;
                    showSucessPay(this.mPayContent, getString(Res.string(this, "ebpay_pay_success")), this.mPayType);
                } else if (this.mPayType == 4) {
                    this.mPayContent.order_no = ((FastPayResult) this.object).order_no;
                    // Types 4 to 7 show the finish text rather than success; with notify still
                    // empty, showSucessPay also starts the waiting spinner.
                    showSucessPay(this.mPayContent, getString(Res.string(this, "ebpay_finish_pay")), this.mPayType);
                    // Resumes the time left before recreation; otherwise a fresh 20-second window
                    // with a query every 5 seconds.
                    long j = this.mTimeAmount > 0 ? this.mTimeAmount : 20000;
                    CountDownTimer timer = new CountDownTimer(j, 5000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The remaining time is stored first so onSaveInstanceState can resume
                            // the countdown from here.
                            PayResultActivity.this.mTimeAmount = millisUntilFinished;
                            PayResultActivity.this.mAgent.request(40969, PayResultActivity.this.mPayContent.order_no, ((FastPayResult) PayResultActivity.this.object).bank_no);
                        }

                        @Override
                        public void onFinish() {
                            PayResultActivity.this.mTimeAmount = 0;
                            PayResultActivity.this.mAgent.request(40969, PayResultActivity.this.mPayContent.order_no, ((FastPayResult) PayResultActivity.this.object).bank_no);
                        }
                    };
                    this.mTimer = timer;
                    timer.start();
                } else if (this.mPayType == 6 || this.mPayType == 5) {
                    this.mPayContent.order_no = this.mOrderInfo.mOrderNo;
                    showSucessPay(this.mPayContent, getString(Res.string(this, "ebpay_finish_pay")), this.mPayType);
                    LogUtil.d(TAG, "onTick. check delta = " + this.mCheckDelta);
                    // A restored count of 0 to 4 gets one extra tick; -1 or anything larger
                    // restarts the full five-tick gap. Example: a saved 2 resumes as 3.
                    if (this.mCheckDelta < 0 || this.mCheckDelta > 4) {
                        this.mCheckDelta = 5;
                    } else {
                        this.mCheckDelta++;
                    }
                    if (this.mDelta < 0) {
                        this.mDelta = 0;
                    }
                    long j = this.mTimeAmount > 0 ? this.mTimeAmount : 300000;
                    // Example from a fresh start: mCheckDelta 5 and mDelta 0 send the first query
                    // on the fifth tick, then after 4, 3, 2 and 1 ticks (75 s down to 15 s), and
                    // on every tick after that.
                    CountDownTimer timer = new CountDownTimer(j, 15000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            PayResultActivity.this.mTimeAmount = millisUntilFinished;
                            // Ticks that do not bring the count to 0 or below only count down and
                            // send nothing.
                            PayResultActivity.this.mCheckDelta = PayResultActivity.this.mCheckDelta - 1;
                            if (PayResultActivity.this.mCheckDelta > 0) {
                                LogUtil.d(PayResultActivity.TAG, "onTick. return. check delta = " + PayResultActivity.this.mCheckDelta + ", delta = " + PayResultActivity.this.mDelta + ", millis = " + millisUntilFinished);
                                return;
                            }
                            PayResultActivity.this.mDelta = PayResultActivity.this.mDelta + 1;
                            // Once mDelta passes 5 this is negative, so each later tick lands at
                            // or below 0 and queries every time.
                            PayResultActivity.this.mCheckDelta = 5 - PayResultActivity.this.mDelta;
                            LogUtil.d(PayResultActivity.TAG, "onTick. request. check delta = " + PayResultActivity.this.mCheckDelta + ", delta = " + PayResultActivity.this.mDelta + ", millis = " + millisUntilFinished);
                            PayResultActivity.this.mAgent.request(40981, ((NoBankPayResult) PayResultActivity.this.object).checkno, null);
                        }

                        @Override
                        public void onFinish() {
                            PayResultActivity.this.mTimeAmount = 0;
                            LogUtil.d(PayResultActivity.TAG, "onFinish. request.");
                            // One last query when the window ends, so a payment confirmed late is
                            // still picked up.
                            PayResultActivity.this.mAgent.request(40981, ((NoBankPayResult) PayResultActivity.this.object).checkno, null);
                        }
                    };
                    this.mTimer = timer;
                    timer.start();
                } else if (this.mPayType == 7) {
                    this.mPayContent.order_no = this.mOrderInfo.mOrderNo;
                    showSucessPay(this.mPayContent, getString(Res.string(this, "ebpay_finish_pay")), this.mPayType);
                    // Same scheme as the card types with an eight-tick gap: a saved 0 to 7 gets
                    // one extra tick, anything else restarts at 8.
                    if (this.mCheckDelta < 0 || this.mCheckDelta > 7) {
                        this.mCheckDelta = 8;
                    } else {
                        this.mCheckDelta++;
                    }
                    if (this.mDelta < 0) {
                        this.mDelta = 0;
                    }
                    long j = this.mTimeAmount > 0 ? this.mTimeAmount : 900000;
                    // 15-minute window with 20-second ticks; from a fresh start queries go out
                    // after 8, 7, ... down to 1 tick (160 s down to 20 s), then on every tick.
                    CountDownTimer timer = new CountDownTimer(j, 20000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            PayResultActivity.this.mTimeAmount = millisUntilFinished;
                            PayResultActivity.this.mCheckDelta = PayResultActivity.this.mCheckDelta - 1;
                            if (PayResultActivity.this.mCheckDelta > 0) {
                                LogUtil.d(PayResultActivity.TAG, "onTick. return. check delta = " + PayResultActivity.this.mCheckDelta + ", delta = " + PayResultActivity.this.mDelta);
                                return;
                            }
                            PayResultActivity.this.mDelta = PayResultActivity.this.mDelta + 1;
                            PayResultActivity.this.mCheckDelta = 8 - PayResultActivity.this.mDelta;
                            LogUtil.d("TAG, onTick. request. check delta = " + PayResultActivity.this.mCheckDelta + ", delta = " + PayResultActivity.this.mDelta);
                            PayResultActivity.this.mAgent.request(40981, ((NoBankPayResult) PayResultActivity.this.object).checkno, null);
                        }

                        @Override
                        public void onFinish() {
                            PayResultActivity.this.mTimeAmount = 0;
                            LogUtil.d(PayResultActivity.TAG, "onFinish. request.");
                            PayResultActivity.this.mAgent.request(40981, ((NoBankPayResult) PayResultActivity.this.object).checkno, null);
                        }
                    };
                    this.mTimer = timer;
                    timer.start();
                }
                // Writes the resolved order number back to the order info; onCreate fills the
                // order text view only after this call, so the screen shows this number.
                this.mOrderInfo.mOrderNo = this.mPayContent.order_no;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The timer is cancelled before reporting so no further query is sent once the client has
        // its answer.
        if (id == Res.id(this, "pay_success_bt")) {
            if (this.mTimer != null) {
                this.mTimer.cancel();
            }
            b.a(this, "payResult", Res.getString(this, "ebpay_payresult_success"));
            setResult(-1);
            // The code sent depends on the content: 0 with the content when notify is present, 1
            // with the content when notify is still empty, and 3 with nothing when there is no
            // content.
            if (this.mPayContent != null && !TextUtils.isEmpty(this.mPayContent.notify)) {
                callBackClient(true, generatePayResult(0, this.mPayContent));
            } else if (this.mPayContent == null || !TextUtils.isEmpty(this.mPayContent.notify)) {
                callBackClient(true, generatePayResult(3, null));
            } else {
                callBackClient(true, generatePayResult(1, this.mPayContent));
            }
            // Broadcast after the client callback, on both buttons.
            sendBroadcast(new Intent("com.baidu.android.pay.EXIT"));
        } else if (id == Res.id(this, "select_paytype_bt")) {
            if (this.mTimer != null) {
                this.mTimer.cancel();
            }
            b.a(this, "payResult", Res.getString(this, "ebpay_payresult_select_pay"));
            // Choosing another pay type reports code 6 without any content.
            callBackClient(true, generatePayResult(6, null));
            sendBroadcast(new Intent("com.baidu.android.pay.EXIT"));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE, so the order table switches
        // layout for landscape.
        this.mOrderTable.setLandsacpe(newConfig.orientation == 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "ebpay_layout_pay_result"));
        // The agent is built before initResult runs, because the timers it starts call mAgent on
        // their ticks.
        this.mAgent = new PayResultAgent(this, 1111, new PayResultHandler());
        // Restores only the animation flag and the polling state; the payment result itself is
        // read again from the intent.
        if (savedInstanceState != null) {
            this.isFirst = savedInstanceState.getBoolean("is_first");
            this.mCheckDelta = savedInstanceState.getInt("mCheckDelta");
            this.mDelta = savedInstanceState.getInt("mDelta");
            this.mTimeAmount = savedInstanceState.getLong("mTimeAmount");
        }
        this.mLoadingimg = (ImageView) findViewById(Res.id(this, "wait"));
        this.mLayout = (LinearLayout) findViewById(Res.id(this, "layout_result_id"));
        this.mOrderTable = (FlowLayout) findViewById(Res.id(this, "order_layout"));
        this.mOrderTable.setExpandH(false);
        this.mErrorWarn = (TextView) findViewById(Res.id(this, "error_warn"));
        this.mPaySuccessBt = (Button) findViewById(Res.id(this, "pay_success_bt"));
        this.mPayResult = (TextView) findViewById(Res.id(this, "pay_result"));
        this.mRemind = (TextView) findViewById(Res.id(this, "remind"));
        this.mRemindArea = (LinearLayout) findViewById(Res.id(this, "remind_area"));
        this.mPaySuccessBt.setOnClickListener(this);
        this.mSelPayTypeBt = (Button) findViewById(Res.id(this, "select_paytype_bt"));
        this.mSelPayTypeBt.setOnClickListener(this);
        this.mPayContent = new PayStateContent();
        if (getIntent() != null) {
            Serializable data = getIntent().getSerializableExtra("extra_order_info");
            // A missing pay type gives -1, which initResult turns into the internal-error screen.
            this.mPayType = getIntent().getIntExtra("extra_pay_type", -1);
            LogUtil.logd("mpayType=" + this.mPayType);
            // Any missing or foreign order extra leaves mOrderInfo null, so the check below skips
            // initResult and the order fields.
            if (data == null || !(data instanceof SimpleOrderInfo)) {
                showFailPay(getString(Res.string(this, "ebpay_inter_error")));
            } else {
                this.mOrderInfo = (SimpleOrderInfo) data;
            }
            if (this.mOrderInfo == null) {
                showFailPay(getString(Res.string(this, "ebpay_inter_error")));
            } else {
                this.mTotalAmount = this.mOrderInfo.mPrice;
                // Runs before the order fields are filled so they show the order number that
                // initResult may have updated.
                initResult();
                ((TextView) findViewById(Res.id(this, "goods"))).setText(this.mOrderInfo.mGoodsName);
                ((TextView) findViewById(Res.id(this, "company"))).setText(this.mOrderInfo.mSPName);
                ((TextView) findViewById(Res.id(this, "order"))).setText(this.mOrderInfo.mOrderNo);
                // The price is in hundredths of the displayed unit: with mTotalAmount "1999" and
                // mFee 0 the text gets 19.99; rounding mode 6 is HALF_EVEN.
                if (!TextUtils.isEmpty(this.mTotalAmount)) {
                    ((TextView) findViewById(Res.id(this, "price"))).setText(String.format(getString(Res.string(this, "ebpay_price")), new BigDecimal(this.mTotalAmount).add(new BigDecimal(this.mFee)).multiply(BigDecimal.valueOf(0.01)).setScale(2, 6).toString()));
                }
            }
        } else {
            showFailPay(getString(Res.string(this, "ebpay_inter_error")));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick calls the agent after the screen is destroyed.
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Dialog 3 is the query-failed prompt; cancel only closes it, and every other id goes to
        // the base class.
        switch (id) {
            case 3:
                PromptDialog qdialog = (PromptDialog) dialog;
                qdialog.setMessage(getString(Res.string(this, "ebpay_query_order_fail")));
                qdialog.setNegativeBtn(Res.string(this, "ebpay_cancel"), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GlobalUtil.safeDismissDialog(PayResultActivity.this, 3);
                    }
                });
                qdialog.setPositiveBtn(Res.string(this, "ebpay_retry"), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry sends the same query the timer would, picked by pay type; for
                        // other types it only closes the dialog.
                        if (PayResultActivity.this.mPayType == 4) {
                            PayResultActivity.this.mAgent.request(40969, PayResultActivity.this.mPayContent.order_no, ((FastPayResult) PayResultActivity.this.object).bank_no);
                        } else if (PayResultActivity.this.mPayType == 7 || PayResultActivity.this.mPayType == 6 || PayResultActivity.this.mPayType == 5) {
                            PayResultActivity.this.mAgent.request(40981, ((NoBankPayResult) PayResultActivity.this.object).checkno, null);
                        }
                        GlobalUtil.safeDismissDialog(PayResultActivity.this, 3);
                        return;
                    }
                });
                return;
            default:
                super.onPrepareDialog(id, dialog);
                return;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the polling counters and remaining time lets a recreated screen continue the same
        // countdown and query spacing instead of restarting.
        outState.putBoolean("is_first", this.isFirst);
        outState.putInt("mCheckDelta", this.mCheckDelta);
        outState.putInt("mDelta", this.mDelta);
        outState.putLong("mTimeAmount", this.mTimeAmount);
        super.onSaveInstanceState(outState);
    }

    public void showFailPay(String errorInfo) {
        this.isPaySuccess = false;
        // A failure hides the order table and the success button and shows the error line and the
        // select-pay-type button.
        this.mOrderTable.setVisibility(View.GONE);
        this.mPaySuccessBt.setVisibility(View.GONE);
        this.mErrorWarn.setVisibility(View.VISIBLE);
        // A null or empty message falls back to the generic failure text, so the help line always
        // shows a reason.
        if (TextUtils.isEmpty(errorInfo)) {
            errorInfo = getString(Res.string(this, "ebpay_pay_fail"));
        }
        ImageSpan imgSpan = new ImageSpan(this, Res.drawable(this, "ebpay_ic_tanhao"));
        SpannableString spanString = new SpannableString(getString(Res.string(this, "ebpay_pay_fail_help"), new Object[]{errorInfo}));
        // The first character of the formatted help text is drawn as the warning icon, so the
        // string resource must begin with a placeholder character.
        spanString.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.mErrorWarn.setText(spanString);
        this.mRemindArea.setVisibility(View.GONE);
        this.mSelPayTypeBt.setVisibility(View.VISIBLE);
        this.mPayResult.setText(Res.string(this, "ebpay_pay_fail"));
        // Stops any waiting spinner left by an earlier success screen before the result panel is
        // shown.
        stopFrameAnimaiton();
        startAnimation();
    }

    public void showSucessPay(PayStateContent mPayContent, String result, int type) {
        this.isPaySuccess = true;
        // Replaces the stored content with the argument; the onClick result codes are chosen from
        // whatever this holds.
        this.mPayContent = mPayContent;
        this.mOrderTable.setVisibility(View.VISIBLE);
        this.mPaySuccessBt.setVisibility(View.VISIBLE);
        this.mRemindArea.setVisibility(View.GONE);
        // An empty notify means the outcome is not yet confirmed, so the spinner runs; once notify
        // arrives it is removed.
        if (TextUtils.isEmpty(this.mPayContent.notify)) {
            startFrameAnimaiton();
        } else {
            stopFrameAnimaiton();
        }
        // Card and SMS types add a warning line under the result, with the icon over the first
        // character; every other type keeps that area hidden.
        if (type == 6 || type == 5) {
            ImageSpan cardSpan = new ImageSpan(this, Res.drawable(this, "ebpay_ic_tanhao"));
            SpannableString cardString = new SpannableString(getString(Res.string(this, "ebpay_card_pay_warn")));
            cardString.setSpan(cardSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.mRemind.setText(cardString);
            this.mRemindArea.setVisibility(View.VISIBLE);
        } else if (type == 7) {
            ImageSpan imgSpan = new ImageSpan(this, Res.drawable(this, "ebpay_ic_tanhao"));
            SpannableString spanString = new SpannableString(getString(Res.string(this, "ebpay_sms_pay_warn")));
            spanString.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.mRemind.setText(spanString);
            this.mRemindArea.setVisibility(View.VISIBLE);
        }
        this.mErrorWarn.setVisibility(View.GONE);
        this.mSelPayTypeBt.setVisibility(View.GONE);
        this.mPayResult.setText(result);
        startAnimation();
    }

    public void startAnimation() {
        LogUtil.traces();
        // Slides the panel in only the first time; later redraws just make it visible.
        if (this.isFirst) {
            this.isFirst = false;
            this.mLayout.startAnimation(AnimationUtils.loadAnimation(this, Res.anim(this, "ebpay_slide_from_top")));
        }
        this.mLayout.setVisibility(View.VISIBLE);
    }

    public void startFrameAnimaiton() {
        if (this.mLoadingimg != null) {
            try {
                // The background is set to the loading animation and started 300 ms later through
                // a post on the view, not started directly.
                this.mLoadingimg.setBackgroundResource(Res.anim(this, "ebpay_wait_loading"));
                final AnimationDrawable background = (AnimationDrawable) this.mLoadingimg.getBackground();
                this.mLoadingimg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("PayResultActivity#frame animation start");
                        try {
                            background.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);
            } catch (Exception e) {
                e.printStackTrace();
                this.mLoadingimg.setImageResource(Res.drawable(this, "ebpay_ic_wait_loading3"));
            }
            this.mLoadingimg.setVisibility(View.VISIBLE);
        }
    }

    public void stopFrameAnimaiton() {
        if (this.mLoadingimg != null) {
            try {
                ((AnimationDrawable) this.mLoadingimg.getBackground()).stop();
                this.mLoadingimg.setImageDrawable(null);
            } catch (Exception e) {
                this.mLoadingimg.setImageDrawable(null);
            }
            this.mLoadingimg.setVisibility(View.GONE);
        }
    }
}
