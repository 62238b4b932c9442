/*
 * Runs the screen where a user binds a debit card and pays in one step, collecting card number,
 * real name, ID card number, mobile phone, an SMS code and agreement to a protocol. Every edit or
 * checkbox change reaches checkNext, which enables the pay button only when every input is
 * non-empty and the box is ticked. The Get Code control runs getMessageCode, which checks phone,
 * card, name and ID before asking the inherited code to send the SMS. isFormValid checks every
 * field and stores the space-free card number in mCardNoText. doPay then sends that stored card
 * number with the other fields.
 */
package com.baidu.android.pay.ui.game;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.view.DivisionEditText;
import android.widget.CompoundButton;
import android.content.Intent;
import com.baidu.android.pay.ui.WebViewActivity;

/**
 * Implements TextWatcher itself so it can be attached directly to the name and SMS-code fields,
 * whose edits need nothing beyond rerunning checkNext.
 */
public class BindDebitSecondAcitvity extends AbstractPayActivity implements TextWatcher {

    
    
    /**
     * SMS verification code input; verifySmsError empties it, which also disables the pay button
     * through checkNext.
     */
    private EditText mMessageNcode;
    
    /**
     * Protocol agreement box; checkNext keeps the pay button disabled while it is unchecked.
     */
    private CheckBox mProtocol;
    
    /**
     * Tappable label that requests an SMS code; sendSmsStart disables it and sendSmsEnd restores
     * its text and enables it again.
     */
    private TextView mGetVcode;
    /**
     * Card number input whose text may contain spaces, so every read strips them before checking
     * or sending.
     */
    DivisionEditText mCardNo;
    /**
     * Clear button for the card number, shown only while that field holds something other than
     * spaces.
     */
    ImageView mClear;
    
    /**
     * Clear button for the phone field, toggled by PhoneWatcher and PhoneFocusListener.
     */
    ImageView mPhoneClear;
    /**
     * Clear button for the ID field; initView also shows it when it prefills the ID.
     */
    ImageView mIdCardClear;
    
    EditText mMobilePhone;
    
    EditText mIdCard;
    
    private EditText mTrueName;
    /**
     * Space-free card number; only isFormValid assigns it and doPay reads it, so it is current
     * only after isFormValid has run.
     */
    private String mCardNoText;
    
    /**
     * Tapping this text opens WebViewActivity.
     */
    private TextView mPortocolText;
    
    private void initData(Bundle savedInstanceState) {
    }
    
    /**
     * Checks only emptiness, in a fixed order, and disables the button at the first empty input;
     * format checks happen later in isFormValid. Only the card number has spaces removed first, so
     * a card field of "   " counts as empty while a name of " " passes.
     */
    final void checkNext() {
        LogUtil.logd("checkNext");
        
        // Example: "6222 0212 3456" becomes "622202123456", which is non-empty, so the check moves
        // on to the name.
        String tmp = mCardNo.getText().toString().replace(" ", "").trim();
        
        LogUtil.logd("checkNext tmp=" + tmp);
        
        if (TextUtils.isEmpty(tmp)) {
            mPayBtn.setEnabled(false);
            return;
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
        if (!mProtocol.isChecked()) {
            mPayBtn.setEnabled(false);
            return;
        }
        mPayBtn.setEnabled(true);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base onCreate has already finished the activity, this layout is never added, so
        // the steps below must be skipped because they look up views from it.
        if (isFinishing()) {
            return;
        }
                
        addContentView(Res.layout(this, "ebpay_layout_bind_debit_second"));
        
        // Runs after addContentView because it resizes labels found in that layout.
        initTextTipWidth();
        
        initView();
        
        initEvent();
        
        // initView fills in name and ID before initEvent attaches the watchers, so no watcher
        // fires for that text and the first button state must be computed here.
        checkNext();
        
        checkSmsSend();
    }
    
    

    /**
     * Widens the five field labels only when the system font scale is above 1, so larger text does
     * not squeeze them. The width is the name label's text measured with its own paint plus a 10dp
     * margin, truncated to int and given to every label so they line up. Example: text measures
     * 120.6 px and 10dp gives 20 px, so 140.6 becomes 140 px.
     */
    private void initTextTipWidth() {
        String result  = Settings.System.getString(getContentResolver(), Settings.System.FONT_SCALE);
        
        try {
            // A missing setting leaves the widths from the layout unchanged.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            
            float fontScale = Float.parseFloat(result);
            // A scale of 1 or less leaves the widths from the layout.
            if (fontScale <= 1) {
                return;
            }
        } catch (Exception e){
            return;
        }
        
        TextView mtrueNameTip = (TextView) findViewById(Res.id(this, "ebpay_true_name_tip"));
        Paint textViewPaint = mtrueNameTip.getPaint();
        float textSize = textViewPaint.measureText(Res.getString(this, "ebpay_true_name"));
        textSize += Res.getDimension(this, "ebpay_dimen_10dp");
        
        ViewGroup.LayoutParams mtrueNameTipParams = mtrueNameTip.getLayoutParams();
        
        int pixelWidth = (int) textSize;
        mtrueNameTipParams.width = pixelWidth;
        mtrueNameTip.setLayoutParams(mtrueNameTipParams);
        
        TextView mCardNoTip = (TextView) findViewById(Res.id(this, "ebpay_card_no_tip"));
        ViewGroup.LayoutParams mCardNoTipParams = mCardNoTip.getLayoutParams();
        mCardNoTipParams.width = pixelWidth;
        mCardNoTip.setLayoutParams(mCardNoTipParams);
        
        TextView mIdCardTip = (TextView) findViewById(Res.id(this, "ebpay_id_card_tip"));
        ViewGroup.LayoutParams mIdCardTipParams = mIdCardTip.getLayoutParams();
        mIdCardTipParams.width = pixelWidth;
        mIdCardTip.setLayoutParams(mIdCardTipParams);
        
        TextView mPhoneNumberTip =  (TextView) findViewById(Res.id(this, "ebpay_phone_number_tip"));
        ViewGroup.LayoutParams mPhoneNumberTipParams = mPhoneNumberTip.getLayoutParams();
        mPhoneNumberTipParams.width = pixelWidth;
        mPhoneNumberTip.setLayoutParams(mPhoneNumberTipParams);
        
        TextView mVcodeTip = (TextView) findViewById(Res.id(this, "ebpay_vcode_tip"));
        ViewGroup.LayoutParams mVcodeTipParams = mVcodeTip.getLayoutParams();
        mVcodeTipParams.width = pixelWidth;
        mVcodeTip.setLayoutParams(mVcodeTipParams);
    }

    private void initView() {
        
        // Hides the inherited order-info view on this screen.
        mOrderInfoView.setVisibility(View.GONE);
        
        mCardNo = (DivisionEditText) findViewById(Res.id(this, "ebpay_card_no_id"));
        mClear = (ImageView) findViewById(Res.id(this, "clear"));
        // All clear buttons start hidden; the watchers and focus listeners show them later.
        mClear.setVisibility(View.GONE);
        
        mPhoneClear = (ImageView) findViewById(Res.id(this, "phone_clear"));
        mPhoneClear.setVisibility(View.GONE);
        
        mIdCardClear = (ImageView) findViewById(Res.id(this, "id_card_clear"));
        mIdCardClear.setVisibility(View.GONE);
        
        mTrueName = (EditText) findViewById(Res.id(this, "ebpay_true_name_id"));
        
        mIdCard = (EditText) findViewById(Res.id(this, "id_card"));
        
        mMobilePhone = (EditText) findViewById(Res.id(this, "ebpay_mobile_phone_id"));
        mGetVcode = (TextView) findViewById(Res.id(this, "ebpay_get_vcode_id"));
        mMessageNcode = (EditText) findViewById(Res.id(this, "ebpay_message_vcode_id"));
        mProtocol = (CheckBox) findViewById(Res.id(this, "ebpay_protocol"));
        
        mPortocolText = (TextView) findViewById(Res.id(this, "ebpay_protocol_text"));
        
        if (mPayContent != null) {
            if (mPayContent.user != null) {
                LogUtil.logd("真实姓名=" + mPayContent.user.true_name);
                LogUtil.logd("真实code=" + mPayContent.user.certificate_code);
                LogUtil.logd("真实type=" + mPayContent.user.certificate_type);
                // The stored name is filled in only when it is non-empty, so an empty value never
                // overwrites the field.
                if (!TextUtils.isEmpty(mPayContent.user.true_name)) {
                    mTrueName.setText(mPayContent.user.true_name);
                }
                // The stored certificate code goes into the ID field only for certificate type 1
                // and only when non-empty. Its clear button is shown here by hand because
                // IdCardWatcher is not attached yet.
                if (mPayContent.user.certificate_type == 1 && !TextUtils.isEmpty(mPayContent.user.certificate_code)) {
                    mIdCard.setText(mPayContent.user.certificate_code);
                    mIdCardClear.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Card, ID and phone get their own watchers, which also toggle a clear button; name and SMS
     * code use this activity, which only reruns checkNext. Clearing a field through its button
     * sets empty text, which fires the watcher, hides the button and disables pay.
     */
    private void initEvent() {
        
        mClear.setOnClickListener(new CardNoClearListener(this));
        
        mPhoneClear.setOnClickListener(new PhoneClearListener(this));
        
        mIdCardClear.setOnClickListener(new IdCardClearListener(this));
        
        mCardNo.addTextChangedListener(new CardNoWatcher(this));
        
        mCardNo.setOnFocusChangeListener(new CardNoFocusListener(this));
        
        mTrueName.addTextChangedListener(this);
        
        mIdCard.addTextChangedListener(new IdCardWatcher(this));
        
        mIdCard.setOnFocusChangeListener(new IdCardFocusListener(this));
        
        mMobilePhone.addTextChangedListener(new PhoneWatcher(this));
        
        mMobilePhone.setOnFocusChangeListener(new PhoneFocusListener(this));
        
        mGetVcode.setOnClickListener(new GetVcodeListener(this));
        
        mMessageNcode.addTextChangedListener(this);
        
        mProtocol.setOnCheckedChangeListener(new ProtocolCheckListener(this));
        
        mPortocolText.setOnClickListener(new ProtocolTextListener(this));
    }
    
    /**
     * Does nothing unless the inherited canSend allows it. It checks phone, card, name and ID in
     * that order; the first failure shows a toast, focuses that field and returns without sending.
     * The SMS code is not checked here.
     */
    final void getMessageCode() {

        if (canSend()) {
            // Only the phone is trimmed here; name and ID are checked and sent as typed.
            String phone = mMobilePhone.getText().toString().trim();
            //手机号码校验
            if (!CheckUtils.isMobileAvailable(phone)) {
                Toast.makeText(this, getString(Res.string(this, "ebpay_error_phone")), Toast.LENGTH_SHORT).show();
                mMobilePhone.requestFocus();
                return;
            }
            // Uses a local space-free copy and leaves mCardNoText unchanged.
            String cardNo = mCardNo.getText().toString().replace(" ", "").trim();
            if (!CheckUtils.isBandCardAvailable(cardNo)) {
                Toast.makeText(this, getString(Res.string(this, "ebpay_error_card_len")),
                        Toast.LENGTH_SHORT).show();
                mCardNo.requestFocus();
                return;
            }
            
            if (!CheckUtils.isUserNameAvailable(mTrueName.getText().toString())) {
                Toast.makeText(this, getString(Res.string(this, "ebpay_error_name")),
                        Toast.LENGTH_SHORT).show();
                mTrueName.requestFocus();
                return;
            }
            
            if (!CheckUtils.isIDcardAvailable(mIdCard.getText().toString())) {
                Toast.makeText(this, getString(Res.string(this, "ebpay_error_id")),
                        Toast.LENGTH_SHORT).show();
                mIdCard.requestFocus();
                return;
            }
            // Passes the validated values to the inherited overload with the fixed arguments 2 and
            // false.
            getMessageCode(phone, cardNo, mTrueName.getText().toString(), mIdCard.getText().toString(), 2, false);
        }
    }
    
    @Override
    public void changeSmsText(String text) {
        mGetVcode.setText(text);
    }
    
    @Override
    protected void doPay() {
        
        LogUtil.logd("dopay");
        
        // With no order, only a toast is shown and no request is sent.
        if (TextUtils.isEmpty(mOrder)) {
            Toast.makeText(this, "订单为空的情况还没处理", Toast.LENGTH_SHORT).show();
        } else {
            String certId  = mIdCard.getText().toString();
            String name = mTrueName.getText().toString();
            String mobile =  mMobilePhone.getText().toString();
            String smsCode = mMessageNcode.getText().toString();
            // The card type sent is always "1"; the other fields go out exactly as typed,
            // untrimmed.
            String cardType = "1";
            
            mDopayReq.depositBindAndPay(mTotalAmount, mOrder, mCardNoText, certId, name, mobile,
                    smsCode, cardType, mDopayHandler);
        }
    }
    
    @Override
    protected boolean isFormValid() {
        
        mCardNoText = mCardNo.getText().toString().replace(" ", "").trim();
        
        if (!CheckUtils.isBandCardAvailable(mCardNoText)) {
            
            LogUtil.logd("0000mCardNoText=" + mCardNoText);
            
            Toast.makeText(this, getString(Res.string(this, "ebpay_error_card_len")),
                    Toast.LENGTH_SHORT).show();
            mCardNo.requestFocus();
            return false;
        }
        
        if (!CheckUtils.isUserNameAvailable(mTrueName.getText().toString())) {
            Toast.makeText(this, getString(Res.string(this, "ebpay_error_name")),
                    Toast.LENGTH_SHORT).show();
            mTrueName.requestFocus();
            return false;
        }
        
        if (!CheckUtils.isIDcardAvailable(mIdCard.getText().toString())) {
            Toast.makeText(this, getString(Res.string(this, "ebpay_error_id")),
                    Toast.LENGTH_SHORT).show();
            mIdCard.requestFocus();
            return false;
        }
        
        if (!CheckUtils.isVodeAvailable(mMessageNcode.getText().toString())) {
            Toast.makeText(this, getString(Res.string(this, "ebpay_error_cer")),
                    Toast.LENGTH_SHORT).show();
            mMessageNcode.requestFocus();
            return false;
        }
        
        
        if (!CheckUtils.isMobileAvailable(mMobilePhone.getText().toString())) {
            Toast.makeText(this, getString(Res.string(this, "ebpay_error_phone")),
                    Toast.LENGTH_SHORT).show();
            mMobilePhone.requestFocus();
            return false;
        }
        return true;
    }
    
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
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        
        LogUtil.logd("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void sendSmsStart() {
        mGetVcode.setEnabled(false);
        mMessageNcode.requestFocus();
    }

    @Override
    public void sendSmsEnd(boolean success, boolean finish) {
        mGetVcode.setText(Res.getString(this, "ebpay_get_sms_code"));
        mGetVcode.setEnabled(true);
    }
    
    @Override
    protected void verifySmsError(String ret_msg) {
        mMessageNcode.setText("");
        mMessageNcode.requestFocus();
        super.verifySmsError(ret_msg);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
    }

    /**
     * Empties the card field; the empty text then fires CardNoWatcher, which hides the button and
     * rechecks the form.
     */
    static class CardNoClearListener implements View.OnClickListener {
        final BindDebitSecondAcitvity activity;

        CardNoClearListener(BindDebitSecondAcitvity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            activity.mCardNo.setText("");
        }
    }

    /**
     * Starts the SMS request flow on tap.
     */
    static class GetVcodeListener implements View.OnClickListener {
        final BindDebitSecondAcitvity activity;

        GetVcodeListener(BindDebitSecondAcitvity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            activity.getMessageCode();
        }
    }

    /**
     * A change in either direction reruns checkNext, so unticking disables pay at once.
     */
    static class ProtocolCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
        final BindDebitSecondAcitvity activity;

        ProtocolCheckListener(BindDebitSecondAcitvity activity) {
            this.activity = activity;
        }

        public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
            activity.checkNext();
        }
    }

    /**
     * Opens the protocol page with no extras.
     */
    static class ProtocolTextListener implements View.OnClickListener {
        final BindDebitSecondAcitvity activity;

        ProtocolTextListener(BindDebitSecondAcitvity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            activity.startActivity(new Intent(activity, WebViewActivity.class));
        }
    }

    /**
     * Empties the phone field; PhoneWatcher then hides the button and disables pay.
     */
    static class PhoneClearListener implements View.OnClickListener {
        final BindDebitSecondAcitvity activity;

        PhoneClearListener(BindDebitSecondAcitvity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            activity.mMobilePhone.setText("");
        }
    }

    /**
     * Empties the ID field; IdCardWatcher then hides the button and disables pay.
     */
    static class IdCardClearListener implements View.OnClickListener {
        final BindDebitSecondAcitvity activity;

        IdCardClearListener(BindDebitSecondAcitvity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            activity.mIdCard.setText("");
        }
    }

    static class CardNoWatcher implements TextWatcher {
        final BindDebitSecondAcitvity activity;

        CardNoWatcher(BindDebitSecondAcitvity activity) {
            this.activity = activity;
        }

        public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        public void afterTextChanged(Editable editable) {
            // Stripping spaces means a field holding only separators counts as empty, so its clear
            // button stays hidden.
            String s = editable.toString().replace(" ", "").trim();
            LogUtil.logd("str=" + s);
            activity.checkNext();
            // GONE when empty, VISIBLE otherwise.
            if (TextUtils.isEmpty(s)) {
                activity.mClear.setVisibility(View.GONE);
            } else {
                activity.mClear.setVisibility(View.VISIBLE);
            }
        }
    }

    static class CardNoFocusListener implements View.OnFocusChangeListener {
        final BindDebitSecondAcitvity activity;

        CardNoFocusListener(BindDebitSecondAcitvity activity) {
            this.activity = activity;
        }

        /**
         * Acts only when focus is gained; losing focus leaves the button as it was. This tests the
         * raw text, so a field of only spaces shows the button here while the watcher would hide
         * it.
         */
        public void onFocusChange(View view, boolean flag) {
            if (flag) {
                if (TextUtils.isEmpty(activity.mCardNo.getText().toString())) {
                    activity.mClear.setVisibility(View.GONE);
                } else {
                    activity.mClear.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    static class IdCardWatcher implements TextWatcher {
        final BindDebitSecondAcitvity activity;

        IdCardWatcher(BindDebitSecondAcitvity activity) {
            this.activity = activity;
        }

        public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        /**
         * Strips spaces before testing, so the ID clear button is shown only for text other than
         * spaces, and checkNext runs on every edit.
         */
        public void afterTextChanged(Editable editable) {
            String s = editable.toString().replace(" ", "").trim();
            LogUtil.logd("str=" + s);
            activity.checkNext();
            if (TextUtils.isEmpty(s)) {
                activity.mIdCardClear.setVisibility(View.GONE);
            } else {
                activity.mIdCardClear.setVisibility(View.VISIBLE);
            }
        }
    }

    static class IdCardFocusListener implements View.OnFocusChangeListener {
        final BindDebitSecondAcitvity activity;

        IdCardFocusListener(BindDebitSecondAcitvity activity) {
            this.activity = activity;
        }

        /**
         * Refreshes the ID clear button only when the field gains focus, testing the untrimmed
         * text.
         */
        public void onFocusChange(View view, boolean flag) {
            if (flag) {
                if (TextUtils.isEmpty(activity.mIdCard.getText().toString())) {
                    activity.mIdCardClear.setVisibility(View.GONE);
                } else {
                    activity.mIdCardClear.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    static class PhoneWatcher implements TextWatcher {
        final BindDebitSecondAcitvity activity;

        PhoneWatcher(BindDebitSecondAcitvity activity) {
            this.activity = activity;
        }

        public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        /**
         * Reruns checkNext after every phone edit, then shows the clear button only when the phone
         * text contains more than spaces.
         */
        public void afterTextChanged(Editable editable) {
            String s = editable.toString().replace(" ", "").trim();
            LogUtil.logd("str=" + s);
            activity.checkNext();
            if (TextUtils.isEmpty(s)) {
                activity.mPhoneClear.setVisibility(View.GONE);
            } else {
                activity.mPhoneClear.setVisibility(View.VISIBLE);
            }
        }
    }

    static class PhoneFocusListener implements View.OnFocusChangeListener {
        final BindDebitSecondAcitvity activity;

        PhoneFocusListener(BindDebitSecondAcitvity activity) {
            this.activity = activity;
        }

        /**
         * Refreshes the phone clear button only when focus is gained; losing focus leaves it as it
         * was.
         */
        public void onFocusChange(View view, boolean flag) {
            if (flag) {
                if (TextUtils.isEmpty(activity.mMobilePhone.getText().toString())) {
                    activity.mPhoneClear.setVisibility(View.GONE);
                } else {
                    activity.mPhoneClear.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
