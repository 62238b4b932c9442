/*
 * Collects the details needed to bind a bank card for quick payment and then pay: card type and
 * bank, credit-card expiry and CVV, real name, ID number, mobile phone and SMS code. onCreate
 * restores state from the saved Bundle or the launching Intent into the shared
 * BindFastSecondAgent, builds the view, wires listeners, then runs checkNext so the pay button
 * matches the form. Results from the agent arrive on ActivityHandler, which updates the bank
 * label, shows error dialogs by id and drives the SMS resend countdown. Pressing pay runs
 * isFormValid, which copies checked fields into mAgent.mBindInfo; the confirm dialog then calls
 * doPay.
 */
package com.baidu.android.pay.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pay.agent.BindFastSecondAgent;
import com.baidu.android.pay.data.BindFastInfo;
import com.baidu.android.pay.model.BankInfo;
import com.baidu.android.pay.model.BankInfoResult;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.view.ListDialog;
import com.baidu.android.pay.view.LoadingDialog;
import com.baidu.android.pay.view.PromptDialog;
import com.baidu.android.pay.view.SafeEditText;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Implements TextWatcher so one shared watcher can serve the CVV, name, phone and SMS code fields;
 * each edit reruns checkNext through afterTextChanged.
 */
public class BindFastSecondAcitvity extends AbstractPayActivity implements TextWatcher {
    private static final String SAVE_BANKS = "SAVE_BANKS";
    private static final String SAVE_SELECT_BANK = "SAVE_SELECT_BANK";
    private static final String SAVE_SELECTED_PAY_MODE = "SAVE_SELECTED_PAY_MODE";
    /**
     * Milliseconds before the first countdown tick after a code request or a restore; later ticks
     * use RESEND_INTERVAL.
     */
    private static final int TMP_TIME_TO_CHANGE_TEXT = 200;
    /**
     * Bundle key for the remaining countdown, so a rotation mid-countdown resumes instead of
     * re-enabling the resend button.
     */
    private static final String SAVE_DEALY = "SAVE_DEALY";
    /**
     * Starting value of the countdown: the first tick drops it to 59, so the button shows 59 down
     * to 1 and unlocks about 59.2 seconds after the tap.
     */
    private static final int TIME_COUNT = 60;
    BindFastSecondAgent mAgent;
    private ImageView mBankImg;
    private TextView mCardName;
    private View mMoreBank;
    private LinearLayout mCardArea;
    private LinearLayout mCreditArea;
    private EditText mMobilePhone;
    private TextView mGetVcode;
    EditText mMessageNcode;
    private CheckBox mProtocol;
    private TextView mPortocolText;
    private EditText mIdCard;
    private EditText mTrueName;
    private SafeEditText mCvv2;
    /**
     * Four-digit year chosen in the date picker; it stays null until a date is set, and that
     * emptiness is what checkNext and isFormValid test for the expiry.
     */
    String mYear;
    /**
     * Month chosen in the date picker, 1-based and zero-padded to two digits.
     */
    String mMonth;
    TextView mDate;
    ActivityHandler mHandler;
    /**
     * Public message id that stops the countdown at once and unlocks the resend button; the
     * handler also clears any pending tick.
     */
    public static final int MSG_CHANGE_TEXT2 = 2048;
    private static final int MSG_CHANGE_TEXT = 1024;
    /**
     * Countdown ticks left before the SMS code can be requested again; 0 means no countdown is
     * running.
     */
    private int delay = 0;

    /**
     * Picks the initial focus target: when the selected card has cardtype 1, focus goes to the
     * view with id none_et instead of any input.
     */
    private void checkFocus() {
        LogUtil.logd("checkFocus");
        boolean isCreditCard = (mAgent.mSelectBankInfo != null) && (mAgent.mSelectBankInfo.cardtype == 1);
        if (isCreditCard) {// 信用卡
            LogUtil.logd("none_te或去焦点");
            EditText editText = (EditText) findViewById(Res.id(this, "none_et"));
            editText.requestFocus();
        } else {
            if (TextUtils.isEmpty(mTrueName.getText().toString())) {
                mTrueName.requestFocus();
            } else if (TextUtils.isEmpty(mIdCard.getText().toString())) {
                mIdCard.requestFocus();
            } else if (TextUtils.isEmpty(mMobilePhone.getText().toString())) {
                mMobilePhone.requestFocus();
            } else if (TextUtils.isEmpty(mMessageNcode.getText().toString())) {
                mMessageNcode.requestFocus();
            }
        }

    }

    /**
     * Sets the pay button from whether required fields are present; it only tests for empty text,
     * and format checks wait for isFormValid when the button is pressed.
     */
    final void checkNext() {
        LogUtil.logd("checkNext");
        LogUtil.traces();

        // With no bank chosen, nothing else can make the form complete, so the button is disabled
        // right away.
        if (mAgent.mSelectBankInfo == null) {
            mPayBtn.setEnabled(false);
            return;
        } else if (mAgent.mSelectBankInfo.cardtype == 1) {// 信用卡
            if (TextUtils.isEmpty(mYear)) {
                mPayBtn.setEnabled(false);
                return;
            }
            if (TextUtils.isEmpty(mCvv2.getText().toString())) {
                mPayBtn.setEnabled(false);
                return;
            }
        }
        if (TextUtils.isEmpty(mTrueName.getText().toString())) {
            mPayBtn.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(mIdCard.getText().toString())) {
            mPayBtn.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(mMobilePhone.getText().toString())) {
            mPayBtn.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(mMessageNcode.getText().toString())) {
            mPayBtn.setEnabled(false);
            return;
        }
        // The agreement checkbox is the last gate; its listener also reruns this method, so
        // ticking or unticking it updates the button.
        if (!mProtocol.isChecked()) {
            mPayBtn.setEnabled(false);
            return;
        }

        LogUtil.logd("启用next");
        mPayBtn.setEnabled(true);
    }

    /**
     * Starts an SMS code request only after the phone number passes CheckUtils; if manual bank
     * selection is shown but no bank is chosen, it reopens the card-type dialog instead.
     */
    final void getMessageCode() {
        LogUtil.logd("手机号码:" + mAgent.mBindInfo.getmPhone());
        if (!CheckUtils.isMobileAvailable(mMobilePhone.getText().toString())) {
            Toast.makeText(this, getString(Res.string(this, "ebpay_error_phone")), Toast.LENGTH_SHORT).show();
            mMobilePhone.requestFocus();

        } else if (mMoreBank.getVisibility() == View.VISIBLE && mAgent.mSelectBankInfo == null) {
            Toast.makeText(this, getString(Res.string(this, "ebpay_choose_bank")), Toast.LENGTH_SHORT).show();
            GlobalUtil.safeShowDialog(this, 5);

        } else {
            // Focus moves to the code field so the user can type the code once it arrives.
            mMessageNcode.requestFocus();

            // Resets the countdown to 60 and removes any tick already queued, so a second request
            // cannot run two countdowns that each decrement delay.
            delay = TIME_COUNT;
            mHandler.removeMessages(MSG_CHANGE_TEXT);
            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_TEXT, TMP_TIME_TO_CHANGE_TEXT);
            mGetVcode.setText(Res.string(this, "ebpay_sended_lable"));
            mGetVcode.setEnabled(false);

            // The request uses the number typed in the field, not the phone stored in mBindInfo,
            // which doPay only updates later.
            mAgent.getMessageCode(this, mPayContent, mMobilePhone.getText().toString());
        }
    }

    /**
     * Fills the agent's state either from a saved Bundle, using the same keys onSaveInstanceState
     * writes, or on a fresh start from the "bankinfo" Intent extra.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mAgent.mBindInfo = (BindFastInfo) savedInstanceState.getSerializable("bankinfo");
            mAgent.mBanks = (BankInfoResult) savedInstanceState.getSerializable(SAVE_BANKS);
            mAgent.mSelectBankInfo = (BankInfo) savedInstanceState.getSerializable(SAVE_SELECT_BANK);
            mAgent.mSelectCardType = savedInstanceState.getInt(SAVE_SELECTED_PAY_MODE);
            delay = savedInstanceState.getInt(SAVE_DEALY);
        } else {
            mAgent.mBindInfo = (BindFastInfo) getIntent().getSerializableExtra("bankinfo");
            // On a fresh start, the preselected bank is whatever bank info came with the bind
            // info; it may be null, and then initView falls back to asking the user to choose.
            mAgent.mSelectBankInfo = mAgent.mBindInfo.getmBankInfo();
        }
    }

    /**
     * Wires all listeners; it must run after initView, because it reads the visibility of
     * mMoreBank that initView decides.
     */
    private void initEvent() {
        // Tapping the card area and fetching the list through request 40984 only happen when the
        // bank must be chosen by hand; a list restored from the Bundle skips the fetch.
        if (mMoreBank.getVisibility() == View.VISIBLE) { // 如果必须手动选择
            mCardArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logd("银行点击:");
                    LogUtil.logd("银行列表:" + mAgent.mBanks);
                    // 弹出信用卡或者借记卡的选择
                    GlobalUtil.safeShowDialog(BindFastSecondAcitvity.this, 5);
                }
            });

            if (mAgent.mBanks == null) {
                LogUtil.logd("自动获取银行列表");
                // 这里自动获取银行列表
                mAgent.request(40984);
            }
        }

        // 有效期
        mDate.setOnClickListener(new View.OnClickListener() {
            // Opens a date picker on the current year and month, with the day fixed at 1, since
            // only month and year are kept.
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(BindFastSecondAcitvity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = String.valueOf(year);
                        // monthOfYear is 0-based, so index 2 becomes "03"; the label shows month
                        // and the last two digits of the four-digit year, such as "03/" plus two
                        // digits.
                        mMonth = String.format("%02d", monthOfYear + 1);
                        mDate.setText(mMonth + "/" + mYear.substring(2));
                        checkNext();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1).show();
            }
        });

        // cvv码
        mCvv2.addTextChangedListener(this);

        // 姓名
        mTrueName.addTextChangedListener(this);
        // 身份证号
        mIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkNext();
            }
        });

        // 电话号码
        mMobilePhone.addTextChangedListener(this);

        // 请求发送短信验证码
        mGetVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMessageCode();
            }
        });

        // 短信验证码
        mMessageNcode.addTextChangedListener(this);

        // 协议
        mProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkNext();
            }
        });

        // 跳转到协议页面
        mPortocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BindFastSecondAcitvity.this,
                        WebViewActivity.class));
            }
        });

        // Pay first runs the full format checks; only when every field passes does the confirm
        // dialog open, and doPay is called from that dialog.
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFormValid()) {
                    // 弹出支付确认框
                    GlobalUtil.safeShowDialog(BindFastSecondAcitvity.this, 8);
                }
            }

        });

    }

    /**
     * Binds views and sets initial content; mAgent.mBindInfo must already be non-null, which
     * onCreate checks before calling.
     */
    private void initView() {
        mCardArea = (LinearLayout) findViewById(Res.id(this, "card_area"));
        // 显示卡号开头的bank简图
        mBankImg = (ImageView) findViewById(Res.id(this, "bankImg"));
        // 银行显示
        mCardName = (TextView) findViewById(Res.id(this, "card_name"));
        // 选择更多银行的提示，如果不用提示，就是折叠
        mMoreBank = findViewById(Res.id(this, "more_bank"));
        mCreditArea = (LinearLayout) findViewById(Res.id(this, "credit_area")); // 信用卡多余信息区域
        mDate = (TextView) findViewById(Res.id(this, "valid_data"));
        mCvv2 = (SafeEditText) findViewById(Res.id(this, "ebpay_cvv2_id"));
        mTrueName = (EditText) findViewById(Res.id(this, "ebpay_true_name_id"));
        mIdCard = (EditText) findViewById(Res.id(this, "id_card"));
        mMobilePhone = (EditText) findViewById(Res.id(this, "ebpay_mobile_phone_id"));
        mGetVcode = (TextView) findViewById(Res.id(this, "ebpay_get_vcode_id"));
        mMessageNcode = (EditText) findViewById(Res.id(this, "ebpay_message_vcode_id"));
        mProtocol = (CheckBox) findViewById(Res.id(this, "ebpay_protocol"));
        mPortocolText = (TextView) findViewById(Res.id(this, "ebpay_protocol_text"));


        // 隐藏订单信息部分
        mOrderInfoView.setVisibility(View.GONE);

        // 设置初始值
        if (mAgent.mBindInfo.getmBankInfo() != null
                && mAgent.mBindInfo.getmBankInfo().cardtype != 0) {
            setBankName(mAgent.mBindInfo.getmBankInfo());
            mMoreBank.setVisibility(View.GONE);
        } else {
            // 没有查到银行，让用户自己选择
            LogUtil.logd("没有查到银行，让用户自己选择");
            // Otherwise a bank restored from the Bundle is still shown; with none, a prompt takes
            // its place and the credit fields stay hidden until a bank is picked.
            if (mAgent.mSelectBankInfo != null) {
                setBankName(mAgent.mSelectBankInfo);
            } else {
                mCardName.setText(Res.getString(this, "ebpay_choose_bank"));
                mCreditArea.setVisibility(View.GONE);
            }
            mMoreBank.setVisibility(View.VISIBLE);
        }

        // 对于实名支付，则自动带上姓名和身份证号
        if (mPayContent != null && mPayContent.user != null) {
            LogUtil.logd("真实姓名=" + mPayContent.user.true_name);
            LogUtil.logd("真实code=" + mPayContent.user.certificate_code);
            LogUtil.logd("真实type=" + mPayContent.user.certificate_type);
            if (!TextUtils.isEmpty(mPayContent.user.true_name)) {
                mTrueName.setText(mPayContent.user.true_name);
            }
            if (mPayContent.user.certificate_type == 1
                    && !TextUtils.isEmpty(mPayContent.user.certificate_code)) {
                mIdCard.setText(mPayContent.user.certificate_code);
            }
        }
    }

    /**
     * Builds the label as bank name, a space, then the credit or debit text, and shows the credit
     * area only for cardtype 1.
     */
    final void setBankName(BankInfo mbackinifo) {
        LogUtil.logd("mbackinifo=" + mbackinifo.toString());
        StringBuilder sb = new StringBuilder();
        sb.append(mbackinifo.bankname);

        sb.append(" ");
        if (mbackinifo.cardtype == 1) {
            sb.append(Res.getString(this, "ebpay_pay_mode_credit"));
            mCreditArea.setVisibility(View.VISIBLE);
        } else {
            mCreditArea.setVisibility(View.GONE);
            sb.append(Res.getString(this, "ebpay_pay_mode_debit"));
        }
        LogUtil.logd("bank name=" + sb.toString());
        mCardName.setText(sb.toString());

        // Rechecks the button because a change of card type adds or removes the expiry and CVV as
        // required fields.
        checkNext();
    }

    /**
     * Forces the soft keyboard onto the focused view; onCreate calls it only when the bank is
     * fixed, so no bank dialog is expected first.
     */
    private void showInputSoft() {
        LogUtil.logd("showInputSoft");
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkNext();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Copies name, SMS code and phone into the bind info and hands it to the agent. ID number, CVV
     * and expiry are not copied here; isFormValid wrote them, so that check must have run before
     * any path reaches this method.
     */
    @Override
    protected void doPay() {
        // 拼装一些参数后去支付
        mAgent.mBindInfo.setmName(mTrueName.getText().toString());
        mAgent.mBindInfo.mSmsVCode = mMessageNcode.getText().toString();
        mAgent.mBindInfo.setmPhone(mMobilePhone.getText().toString());
        mAgent.doPay(mPayContent);
    }

    // 检查表单参数是否有效
    @Override
    protected boolean isFormValid() {
        boolean valid = false;
        LogUtil.logd("onSubmitBtnClick");
        // 必须选择了银行卡
        if (mAgent.mSelectBankInfo == null) {
            Toast.makeText(this, getString(Res.string(this, "ebpay_choose_bank")), Toast.LENGTH_SHORT).show();
            GlobalUtil.safeShowDialog(this, 5);
            return valid;
        }
        if (mAgent.mSelectBankInfo.cardtype == 1) {// 信用卡
            // 设置年月
            if (TextUtils.isEmpty(mYear)) {
                Toast.makeText(this, getString(Res.string(this, "ebpay_error_date")), Toast.LENGTH_SHORT).show();
                return valid;
            }
            // The expiry is stored as the two-digit month and the last two digits of the year, so
            // a picked four-digit year keeps only its final two digits.
            mAgent.mBindInfo.setmMonth(mMonth);
            mAgent.mBindInfo.setmYear(mYear.substring(2));

            // 检测cvv
            LogUtil.logd("cvv=***");
            if (!CheckUtils.isBandCardEndAvailable(mCvv2.getText().toString())) {
                Toast.makeText(
                        this,
                        getString(Res.string(this, "ebpay_error_cvv")), Toast.LENGTH_SHORT).show();
                mCvv2.requestFocus();
                return valid;
            }
            mAgent.mBindInfo.setmCvv(mCvv2.getText().toString());
        } // 信用卡验证完毕

        if (!CheckUtils.isUserNameAvailable(mTrueName.getText().toString())) {
            Toast.makeText(this, getString(Res.string(this, "ebpay_error_name")), Toast.LENGTH_SHORT).show();
            mTrueName.requestFocus();
            return valid;
        }
        mAgent.mBindInfo.setmName(mTrueName.getText().toString());
        // 检验身份证号
        if (!CheckUtils.isIDcardAvailable(mIdCard.getText().toString())) {
            Toast.makeText(this, getString(Res.string(this, "ebpay_error_id")), Toast.LENGTH_SHORT).show();
            mIdCard.requestFocus();
            return valid;
        }
        mAgent.mBindInfo.setmIdCard(mIdCard.getText().toString());
        // 检验电话号码
        if (!CheckUtils.isMobileAvailable(mMobilePhone.getText().toString())) {
            Toast.makeText(this, getString(Res.string(this, "ebpay_error_phone")), Toast.LENGTH_SHORT).show();
            mMobilePhone.requestFocus();
            return valid;
        }

        // 检测短信验证码
        if (!CheckUtils.isVodeAvailable(mMessageNcode.getText().toString())) {
            Toast.makeText(this, getString(Res.string(this, "ebpay_error_cer")), Toast.LENGTH_SHORT).show();
            mMessageNcode.requestFocus();
            return valid;
        } else {
            // Reaching this point means every check passed, including the credit ones when they
            // applied.
            valid = true;
        }
        return valid;
    }

    /**
     * An OK result for request 40965 reopens the confirm dialog, and an OK result for 40964 closes
     * this screen; other results go to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 40965) {
                // 弹出支付确认框
                GlobalUtil.safeShowDialog(this, 8);
            } else if (requestCode == 40964) {
                finish();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back closes the custom keyboard first, then the account panel if visible, and only finishes
     * the screen when neither was showing.
     */
    @Override
    public void onBackPressed() {
        boolean hasIntercept = false;
        if (mCustomKeyboard.isKeyboardVisible()) {
            mCustomKeyboard.hideKeyboard();
            hasIntercept = true;
        } else if (mAccountLayout.getVisibility() == View.VISIBLE) {
            hideAccountInfo();
            hasIntercept = true;
        }

        if (!hasIntercept) {
            finish();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.logd("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: the handler and agent must exist before initData fills the agent, initView
     * needs mBindInfo, and initEvent needs the view state set by initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.logd("onCreate");
        super.onCreate(savedInstanceState);

        addContentView(Res.layout(this, "ebpay_layout_bind_fast_second"));

        mHandler = new ActivityHandler();
        mAgent = new BindFastSecondAgent(this, getCallingPid(), mHandler);

        // 恢复传递过的参数这里
        initData(savedInstanceState);
        // Without bind info there is nothing to bind, and initView would dereference it, so the
        // screen finishes at once.
        if (mAgent.mBindInfo == null) {
            LogUtil.errord("mBindInfo 没取到");
            finish();
            return;
        }

        initView();
        initEvent();

        // 根据初始情况检查，设置确认button
        checkNext();
        // 焦点检测
        checkFocus();
        if (mMoreBank.getVisibility() == View.GONE) {
            showInputSoft();
        }

        // A countdown restored from the Bundle is restarted with the saved count, so after
        // rotation the resend button stays locked for the rest of the wait.
        if (delay > 0) {
            mHandler.removeMessages(MSG_CHANGE_TEXT);
            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_TEXT, TMP_TIME_TO_CHANGE_TEXT);
            mGetVcode.setText(Res.string(this, "ebpay_sended_lable"));
            mGetVcode.setEnabled(false);
        }
    }

    /**
     * Fills managed dialogs each time they are shown, chosen by id; mDialogMsg must be set by the
     * handler before dialogs 1, 3, 9 and 10 are shown.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case 1:
            LoadingDialog lData = (LoadingDialog) dialog;
            lData.setMessage(mDialogMsg);
            break;
        case 3:
            PromptDialog payFailDialog = (PromptDialog) dialog;
            payFailDialog.setMessage(mDialogMsg);
            payFailDialog.setNegativeBtn(Res.string(this, "ebpay_cancel"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog(3);
                        }
                    });
            payFailDialog.setPositiveBtn(Res.string(this, "ebpay_retry"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog(3);
                            doPay();
                        }
                    });
            break;
        // Card-type list: the picked index is stored as mSelectCardType, then this dialog is
        // removed and the bank list (dialog 6) opens for that type.
        case 5:
            ListDialog bankDialog = (ListDialog) dialog;
            bankDialog.setTitleText(Res.string(this, "ebpay_select_banck_card"));

            String[] bankCardTypes = this.getResources().getStringArray(
                    Res.array(this, "ebpay_fast_type"));
            if (bankCardTypes != null) {
                bankDialog.setData(bankCardTypes, -1);

                bankDialog.setOnListItemClickListener(new ListDialog.ItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int which) {
                        mAgent.mSelectCardType = which;
                        removeDialog(5);
                        GlobalUtil.safeShowDialog(BindFastSecondAcitvity.this, 6);
                    }
                });
            }
            break;
        // Bank list: type index 2 lists the debit banks and any other index lists credit banks; a
        // null array leaves the list without data.
        case 6:
            ListDialog cardDialog = (ListDialog) dialog;
            cardDialog.setTitleText(Res.getString(this, "ebpay_select_banck_owner") + "");

            if (mAgent.mBanks != null) {
                BankInfo[] items;
                if (mAgent.mSelectCardType == 2) {
                    items = mAgent.mBanks.debit;
                } else {
                    items = mAgent.mBanks.credit;
                }

                if (items != null) {
                    String[] hasCardNames = new String[items.length];
                    for (int i = 0; i < items.length; i++) {
                        hasCardNames[i] = items[i].bankname;
                    }
                    cardDialog.setData(hasCardNames, -1);
                }
            }

            cardDialog.setOnListItemClickListener(new ListDialog.ItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int which) {
                    // Uses the same type-to-array rule as the list built above, so position which
                    // points to the bank shown at that row.
                    BankInfo[] banks = mAgent.mSelectCardType == 2 ? mAgent.mBanks.debit
                            : mAgent.mBanks.credit;
                    mAgent.mSelectBankInfo = banks[which];
                    setBankName(mAgent.mSelectBankInfo);
                }
            });
            break;

        // Builds the confirm text from the bank name, the last four digits of the card number, the
        // card type and the amount.
        case 8: {
            PromptDialog mConfirmPayDialog = (PromptDialog) dialog;
            String card = mAgent.mBindInfo.getmBankCard();
            if (!TextUtils.isEmpty(card)) {
                // Spaces are removed before slicing: "1234 5678" becomes "12345678", then "5678";
                // a number shorter than four digits is shown whole.
                card = card.replace(" ", "");
                if (card.length() >= 4) {
                    card = card.substring(card.length() - 4);
                }
            }
            if (card == null) {
                card = "";
            }

            if (mAgent.mSelectBankInfo != null) {

                String type = getString(Res.string(this, "ebpay_pay_mode_credit"));
                if (mAgent.mSelectBankInfo.cardtype == 1) {// 信用卡
                    type = Res.getString(this, "ebpay_pay_mode_credit");
                } else {
                    type = Res.getString(this, "ebpay_pay_mode_debit");
                }

                if (!TextUtils.isEmpty(mTotalAmount)) {
                    // mTotalAmount is multiplied by 0.01 and rounded to two places, so "12345"
                    // shows as "123.45" and "5" as "0.05"; an empty amount shows "0.00".
                    BigDecimal totalAmount = new BigDecimal(mTotalAmount);
                    BigDecimal rate = BigDecimal.valueOf(0.01);
                    totalAmount = totalAmount.multiply(rate);
                    mConfirmPayDialog.setMessage(getString(
                            Res.string(this, "ebpay_confirm_pay"), mAgent.mSelectBankInfo.bankname,
                            card, type, totalAmount.setScale(2, BigDecimal.ROUND_HALF_EVEN)
                                    .toString()));
                } else {
                    mConfirmPayDialog.setMessage(getString(
                            Res.string(this, "ebpay_confirm_pay"), mAgent.mSelectBankInfo.bankname,
                            card, type, "0.00"));
                }
                mConfirmPayDialog.setNegativeBtn(Res.string(this, "ebpay_cancel"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog(8);
                            }
                        });
                mConfirmPayDialog.setPositiveBtn(Res.string(this, "ebpay_confirm"),
                        new View.OnClickListener() {// 去支付
                            @Override
                            public void onClick(View v) {
                                dismissDialog(8);
                                doPay();
                            }
                        });
            }
        }
            break;

        // Shown when the SMS code request fails; its positive button requests a new code, which
        // also restarts the countdown.
        case 10:
            PromptDialog errorDialog = (PromptDialog) dialog;
            errorDialog.setMessage(mDialogMsg);
            errorDialog.setPositiveBtn(Res.string(this, "ebpay_reget_code"),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            getMessageCode();
                            dismissDialog(10);
                        }
                    });
            errorDialog.setNegativeBtn(Res.string(this, "ebpay_cancel"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog(10);
                        }
                    });
            break;
        // Shown when request 40984 fails; retry sends that request again.
        case 9:
            PromptDialog errorDialog2 = (PromptDialog) dialog;
            errorDialog2.setMessage(mDialogMsg);
            errorDialog2.setPositiveBtn(Res.string(this, "ebpay_retry"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog(9);
                            // 重新获取银行列表
                            mAgent.request(40984);
                        }
                    });
            errorDialog2.setNegativeBtn(Res.string(this, "ebpay_cancel"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog(9);
                        }
                    });
            break;
        default:
            super.onPrepareDialog(id, dialog);
            break;
        }
    }

    /**
     * Saves the agent's state and the countdown under the keys initData reads back, so the bank
     * list, choice and remaining wait survive recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("bankinfo", mAgent.mBindInfo);

        outState.putSerializable(SAVE_BANKS, mAgent.mBanks);
        outState.putSerializable(SAVE_SELECT_BANK, mAgent.mSelectBankInfo);
        outState.putInt(SAVE_SELECTED_PAY_MODE, mAgent.mSelectCardType);
        outState.putInt(SAVE_DEALY, delay);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs on the thread that created it in onCreate, receives agent results and the countdown
     * ticks, and changes views only through the activity's fields.
     */
    final class ActivityHandler extends BaseHandler {
        private static final int RESEND_INTERVAL = 1000;

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            // Agent result carrying a BankInfo in obj; updating the label also reruns checkNext.
            case 48:
                setBankName((BankInfo) msg.obj);
                break;

            // Error result: arg1 picks the dialog to show, and obj is used as its message unless
            // it is empty or arg2 is below -1, when a default string for that dialog is used.
            case 49: {
                if (msg.arg1 == 9) {
                    mDialogMsg = TextUtils.isEmpty((String) msg.obj) || msg.arg2 < -1 ? getString(Res
                            .string(BindFastSecondAcitvity.this, "ebpay_get_banks_fail")) : (String) msg.obj;
                    GlobalUtil.safeShowDialog(BindFastSecondAcitvity.this, msg.arg1);
                    break;
                } else if (msg.arg1 == 10) {
                    mDialogMsg = TextUtils.isEmpty((String) msg.obj) || msg.arg2 < -1 ? getString(Res
                            .string(BindFastSecondAcitvity.this, "ebpay_send_fail")) : (String) msg.obj;
                    GlobalUtil.safeShowDialog(BindFastSecondAcitvity.this, msg.arg1);
                    break;
                } else if (msg.arg1 == 3) {
                    mDialogMsg = TextUtils.isEmpty((String) msg.obj) || msg.arg2 < -1 ? getString(Res
                            .string(BindFastSecondAcitvity.this, "ebpay_pay_fail")) : (String) msg.obj;
                    GlobalUtil.safeShowDialog(BindFastSecondAcitvity.this, msg.arg1);
                    break;
                } else if (msg.arg1 == 9) {
                    mDialogMsg = TextUtils.isEmpty((String) msg.obj) || msg.arg2 < -1 ? getString(Res
                            .string(BindFastSecondAcitvity.this, "ebpay_query_pwd_fail")) : (String) msg.obj;
                    GlobalUtil.safeShowDialog(BindFastSecondAcitvity.this, 3);
                    break;
                }
                break;
            }
            case 4: {
                showToast(Res.string(BindFastSecondAcitvity.this, "ebpay_sms_sent"));
                break;
            }
            case MSG_CHANGE_TEXT2:
                mHandler.removeMessages(MSG_CHANGE_TEXT, null);
                delay = 0;
                mGetVcode.setText(Res.getString(BindFastSecondAcitvity.this, "ebpay_get_sms_code"));
                mGetVcode.setEnabled(true);
                break;
            // Countdown tick: each one decrements delay and, while above zero, shows the seconds
            // left and schedules the next tick one second later.
            case MSG_CHANGE_TEXT: {
                delay--;
                if (delay > 0) {
                    mGetVcode
                            .setText(getResources().getString(
                                    Res.string(BindFastSecondAcitvity.this, "ebpay_resend_lable"),
                                    delay));
                    mHandler.sendEmptyMessageDelayed(MSG_CHANGE_TEXT, RESEND_INTERVAL);
                } else {
                    delay = 0;
                    mGetVcode.setText(Res.getString(BindFastSecondAcitvity.this,
                            "ebpay_get_sms_code"));
                    mGetVcode.setEnabled(true);
                    mHandler.removeMessages(MSG_CHANGE_TEXT, null);
                }
                break;
            }
            default:
                super.handleMessage(msg);
            }
        }
    }
}
