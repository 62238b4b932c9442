/*
 * Runs a payment made with a prepaid card or by SMS. It handles three modes, held in
 * mCurrentPayMode as 5, 6 and 7, and each mode reads its own NoBankMode from the pay content. The
 * expected order is: isDataValid stores the content, setTotalAmount stores the amount, initData
 * prepares the mode's data, chooseOperators fills the operator dialog, isFormValid checks the
 * selected face value and the card input, and realDoPay posts request 40980. The two cache
 * callbacks report the outcome back through mHandler. isFormValid records the card number,
 * password, face value and fee, and buildParams reads them, so realDoPay must follow a successful
 * isFormValid.
 */
package com.baidu.android.pay.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.baidu.android.pay.api.ApiRequestFactory;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.DirectPayContent;
import com.baidu.android.pay.model.DirectPayPostInfo;
import com.baidu.android.pay.model.NoBankMode;
import com.baidu.android.pay.model.NoBankMode.FaceValue;
import com.baidu.android.pay.model.NoBankMode.Operator;
import com.baidu.android.pay.model.NoBankPayResponse;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 无卡支付
 */
public class NoCardPayAgent extends AbstractPayAgent {
    /**
     * Card number and password stored by isFormValid, even when validation fails. buildParams
     * later sends them as card_number and card_pwd.
     */
    public String mCardNo;
    public String mCardPass;
    /**
     * Order amount held as a decimal string. isFormValid and buildParams parse it with BigDecimal,
     * so a null or non-numeric value throws at those points.
     */
    private String mTotalAmount;

    /**
     * Face value and fee of the last selection that passed the coverage check in isFormValid.
     * buildParams sends them as card_amount and inside coupon_amount.
     */
    public long lastedSelectedFaceValue;
    public long lastedSelectedFee;

    /**
     * Per-mode data taken from mContent.pay by initData: pcard for mode 5, yxcard for mode 6 and
     * nobanksms for mode 7. Each field stays null until initData runs for that mode, and later
     * methods read it without checking, so initData must come first.
     */
    public NoBankMode yxcard;
    public NoBankMode pcard;
    public NoBankMode nobanksms;
    public long[] dialogfaceValues;

    // 当前选中的支付方式
    public int mCurrentPayMode = -1;
    /**
     * Operator names and the preselected index, left in public fields by chooseOperators next to
     * the message it sends.
     */
    public String[] dialogStrings = null;
    public int dialogSelPos = 0;

    public NoCardPayAgent(Context context, int payType, Handler handler) {
        super(context, payType, handler);
    }

    /**
     * 根据当前支付方式准备运营商选择对话框的数据
     */
    public void chooseOperators() {
        // Reset first so that an unknown mode leaves no stale dialog data: the names become null,
        // the position -1, and no message is sent.
        dialogSelPos = -1;
        dialogStrings = null;
        switch (mCurrentPayMode) {
            case 5:
                dialogStrings = pcard.getOperatorArryNames();
                dialogSelPos = pcard.selectedOPos;
                // Each mode sends its own what code with arg1 24579: mode 5 uses 24577, mode 6
                // uses 24578 and mode 7 uses 24576. onCacheSuccess, onCacheFailed and buildParams
                // use the same mapping.
                mHandler.sendMessage(mHandler.obtainMessage(24577,
                        24579, 0));
                break;

            case 6:
                dialogStrings = yxcard.getOperatorArryNames();
                dialogSelPos = yxcard.selectedOPos;
                mHandler.sendMessage(mHandler.obtainMessage(24578,
                        24579, 0));
                break;

            case 7:
                dialogStrings = nobanksms.getOperatorArryNames();
                dialogSelPos = nobanksms.selectedOPos;
                mHandler.sendMessage(mHandler.obtainMessage(24576,
                        24579, 0));
                break;

            default:
                break;
        }
    }

    /**
     * Takes the current mode's NoBankMode from mContent.pay and initializes it with the total
     * amount. This needs mContent already set, through isDataValid, and setTotalAmount already
     * called. A null entry is stored but not initialized, and any other mode does nothing.
     */
    public void initData() {
        LogUtil.logd("initData mCurrentPayMode=" + mCurrentPayMode);
        switch (mCurrentPayMode) {
            case 5:
                pcard = mContent.pay.pcard;
                if (pcard != null) {
                    pcard.init(mContext, mTotalAmount, mCurrentPayMode);
                }
                break;

            case 6:
                yxcard = mContent.pay.yxcard;
                if (yxcard != null) {
                    yxcard.init(mContext, mTotalAmount, mCurrentPayMode);
                }
                break;

            case 7:
                nobanksms = mContent.pay.nobanksms;
                if (nobanksms != null) {
                    nobanksms.init(mContext, mTotalAmount, mCurrentPayMode);
                }
                break;

            default:
                break;

        }
    }

    /**
     * Adopts content only while none is held, so a later call with different content keeps the
     * first one. If user, account or pay is missing, the payment ends with result 2 through
     * finishPay and the method returns false.
     */
    public boolean isDataValid(DirectPayContent content) {
        if (mContent == null) {
            mContent = content;
        }
        if (mContent == null || mContent.user == null
                || mContent.user.account == null || mContent.pay == null) {
            finishPay(2,
                    generatePayResult(2, null));
            return false;
        }

        return true;
    }

    /**
     * Returns true only when several checks pass. An operator must be selected for the current
     * mode, and it must have a selected face value that covers the amount plus the fee. Outside
     * mode 7, the card number and password must also match the operator's patterns when those
     * patterns are set. Each failure sends message 4 with its own arg1 (81, 84, 85 or 86) and
     * returns false. When no operator is selected, or the mode is unknown, the method returns
     * false without sending a message.
     */
    public boolean isFormValid(String cardNo, String cardPass) {
        boolean ret = false;
        mCardNo = cardNo;
        mCardPass = cardPass;
        Operator selectedOp = null;
        switch (mCurrentPayMode) {
            case 5:
                selectedOp = pcard.getSelectedOperator();
                break;

            case 6:
                selectedOp = yxcard.getSelectedOperator();
                break;

            case 7:
                selectedOp = nobanksms.getSelectedOperator();
                break;

            default:
                break;
        }
        if (selectedOp != null) {
            FaceValue selectedFV = selectedOp.getSelectedFaceValue();
            if (selectedFV == null) {
                mHandler.sendMessage(mHandler.obtainMessage(
                        4, 81,
                        0));
                return ret;
            }
            long faceValue = selectedFV.faceValue;
            long fee = selectedFV.fee;
            BigDecimal bigFaceValue = new BigDecimal(faceValue);
            BigDecimal bigNeedPay = new BigDecimal(mTotalAmount)
                    .add(new BigDecimal(fee));
            // compareTo returns -1 when the face value is below the amount plus the fee. For
            // example, amount 100 with fee 5 needs 105: a face value of 100 fails, while 105 or
            // more passes.
            if (bigFaceValue.compareTo(bigNeedPay) == -1) {
                mHandler.sendMessage(mHandler.obtainMessage(
                        4,
                        84, 0));
                return ret;
            }
            // These values are stored before the card-pattern checks, so a later pattern failure
            // still leaves them updated.
            lastedSelectedFaceValue = selectedFV.faceValue;
            lastedSelectedFee = selectedFV.fee;

            // Mode 7 takes no card number or password, so both pattern checks are skipped.
            if (mCurrentPayMode != 7) {
                String noLen = selectedOp.getNolen();
                if (!TextUtils.isEmpty(noLen)) {
                    LogUtil.logd("nolen=" + noLen + "#card_number=" + cardNo);

                    // Nolen is compiled as a regular expression, and matches() requires it to
                    // match the whole card number, not just part of it.
                    if (!Pattern.compile(noLen).matcher(cardNo).matches()) {
                        mHandler.sendMessage(mHandler.obtainMessage(
                                4,
                                85, 0));
                        return ret;
                    }
                }

                String cardPwdLen = selectedOp.getPwdlen();
                if (!TextUtils.isEmpty(cardPwdLen)) {
                    LogUtil.logd("pwdlen=" + cardPwdLen);
                    // Pwdlen is likewise a regular expression that must match the entire password.
                    if (!Pattern.compile(cardPwdLen).matcher(cardPass)
                            .matches()) {
                        mHandler.sendMessage(mHandler.obtainMessage(
                                4,
                                86, 0));
                        return ret;
                    }
                }
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Always sends message 3 with arg1 1 first, then runs the base-class failure handling, and
     * stops if the error code is -8. If CheckUtils asks for an exit dialog, it sends message 0
     * with arg1 7 and the error details. Otherwise, for pay request 40980 only, it sends the
     * mode's what code with arg1 2 and then message 88 with arg1 2197, carrying the error code and
     * message.
     */
    @Override
    public void onCacheFailed(int requestCode, CacheRequest request, CacheException cacheException) {
        LogUtil.errord("NoCardPayActivity", "onCacheFailed. error = " + cacheException);
        Message m = mHandler.obtainMessage(3);
        m.arg1 = 1;
        mHandler.sendMessage(m);
        super.onCacheFailed(requestCode, request, cacheException);
        if (cacheException.getErrorCode() == -8) {
            return;
        }

        if (CheckUtils.isShowExitDialog(cacheException)) {
            mHandler.sendMessage(mHandler.obtainMessage(0,
                    7, cacheException.getErrorCode(),
                    cacheException.getMessage()));
        } else if (requestCode == 40980) {
            switch (mCurrentPayMode) {
                case 5:
                    mHandler.sendMessage(mHandler.obtainMessage(24577,
                            2, 0));

                    break;
                case 6:
                    mHandler.sendMessage(mHandler.obtainMessage(24578,
                            2, 0));

                    break;
                case 7:
                    mHandler.sendMessage(mHandler.obtainMessage(24576,
                            2, 0));
                    break;

                default:
                    break;
            }
            mHandler.sendMessage(mHandler.obtainMessage(88,
                    2197, cacheException.getErrorCode(),
                    cacheException.getMessage()));
        }
    }

    /**
     * For request 40980, parses the response and sends the mode's what code with arg1 1. Modes 5
     * and 6 then show the result, while mode 7 must first send its SMS. Any other request code
     * goes to the base class. A JSON error leaves response null, and modes 5 and 6 still pass that
     * null to startPayResultActivity.
     */
    @Override
    public void onCacheSuccess(int requestCode, CacheRequest request, Object result) {
        LogUtil.logd("onCacheSuccess. response = " + (String) result);

        Message m = mHandler.obtainMessage(3);
        m.arg1 = 1;
        mHandler.sendMessage(m);
        if (requestCode == 40980) {

            boolean isShowPayResult = true;
            NoBankPayResponse response = null;
            try {
                response = JsonUtil.fromJson((String) result,
                        NoBankPayResponse.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (mCurrentPayMode) {
                case 5:
                    mHandler.sendMessage(mHandler.obtainMessage(24577,
                            1, 0));

                    break;
                case 6:
                    mHandler.sendMessage(mHandler.obtainMessage(24578,
                            1, 0));

                    break;
                case 7:
                    mHandler.sendMessage(mHandler.obtainMessage(24576,
                            1, 0));
                    // Mode 7 needs checkno, num and content all present. It then sends the text in
                    // content to the number in num. If any field is missing, it sends message 88
                    // with arg1 13 and returns without showing a result.
                    if (response != null && response.content != null && !TextUtils.isEmpty(response.content.checkno)
                            && !TextUtils.isEmpty(response.content.num)
                            && !TextUtils.isEmpty(response.content.content)) {
                        try {
                            LogUtil.logd("手机号：" + response.content.num + "#发送内容："
                                    + response.content.content);
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(response.content.num,
                                    null, response.content.content, null, null);
                            LogUtil.logd("短信已经发出！！！");
                        } catch (SecurityException ex) {
                            isShowPayResult = false;
                            mHandler.sendMessage(mHandler.obtainMessage(0,
                                    172, 0));
                            LogUtil.logd("发送短信异常=" + ex.toString());
                        } catch (Exception ex) {
                            isShowPayResult = false;
                            mHandler.sendMessage(mHandler.obtainMessage(4,
                                    87, 0));
                            LogUtil.logd("发送短信异常=" + ex.toString());
                        }
                    } else {
                        LogUtil.errord("木有数据呀，亲，让我怎么处理，还是把我杀了吧，哭。。。");
                        mHandler.sendMessage(mHandler.obtainMessage(88,
                                13, 0));
                        return;
                    }
                    break;

                default:
                    break;
            }
            if (isShowPayResult) {
                startPayResultActivity(response, mCurrentPayMode);

            }

        } else {
            super.onCacheSuccess(requestCode, request, result);
        }

    }

    /**
     * Adds the parsed response and the pay mode to the extras of the hosting activity's intent,
     * then sends that bundle as message 5 with arg1 8 and arg2 20. mContext must be an Activity,
     * and its intent must carry extras, because getExtras returns null when there are none.
     */
    private void startPayResultActivity(NoBankPayResponse jsonResponse,
            int mPayType) {
        Activity activity = (Activity) mContext;
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        bundle.putSerializable("extra_pay_result", jsonResponse);
        bundle.putInt("extra_pay_type", mPayType);
        mHandler.sendMessage(mHandler.obtainMessage(5, 8,
                20, bundle));
    }

    public void setTotalAmount(String mTotalAmount) {
        this.mTotalAmount = mTotalAmount;
    }

    /**
     * Builds the pay request fields from the current mode's post_info plus the card fields
     * recorded by isFormValid, and sends the mode's what code with arg1 0. It needs a known mode
     * with initialized data and a selected operator; otherwise postinfo or curr_operator stays
     * null and the first use throws.
     */
    private List<NameValuePair> buildParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        Operator curr_operator = null;
        DirectPayPostInfo postinfo = null;
        switch (mCurrentPayMode) {
            case 5:
                postinfo = mContent.pay.pcard.post_info;
                curr_operator = pcard.getSelectedOperator();
                mHandler.sendMessage(mHandler.obtainMessage(24577,
                        0, 0));
                break;
            case 6:
                postinfo = mContent.pay.yxcard.post_info;
                curr_operator = yxcard.getSelectedOperator();
                mHandler.sendMessage(mHandler.obtainMessage(24578,
                        0, 0));
                break;
            case 7:
                postinfo = mContent.pay.nobanksms.post_info;
                curr_operator = nobanksms.getSelectedOperator();
                mHandler.sendMessage(mHandler.obtainMessage(24576,
                        0, 0));
                break;

            default:
                break;
        }
        int cType = curr_operator.getcType();
        params.add(new BasicNameValuePair("charge_card_type", String.valueOf(cType)));
        params.add(new BasicNameValuePair("reqip", postinfo.reqip));
        params.add(new BasicNameValuePair("post_noise_value",
                postinfo.post_noise_value));

        params.add(new BasicNameValuePair("sign", postinfo.sign));

        params.add(new BasicNameValuePair("buyer_login_name",
                postinfo.buyer_login_name));
        params.add(new BasicNameValuePair("buyer_user_id",
                postinfo.buyer_user_id));

        params.add(new BasicNameValuePair("pay_type", postinfo.pay_type));
        params.add(new BasicNameValuePair("service", postinfo.service));
        params.add(new BasicNameValuePair("ret_url", postinfo.ret_url));
        params.add(new BasicNameValuePair("amount", String
                .valueOf(postinfo.amount)));
        params.add(new BasicNameValuePair("count", String
                .valueOf(postinfo.count)));
        params.add(new BasicNameValuePair("trans_need_to_pay",
                postinfo.trans_need_to_pay));
        params.add(new BasicNameValuePair("every_amount_tpl", String
                .valueOf(postinfo.every_amount_tpl)));
        params.add(new BasicNameValuePair("every_order_no",
                postinfo.every_order_no));
        params.add(new BasicNameValuePair("first_sp_id_tpl",
                postinfo.first_sp_id_tpl));
        params.add(new BasicNameValuePair("first_seller_login_name",
                postinfo.first_seller_login_name));
        params.add(new BasicNameValuePair("first_seller_user_id",
                postinfo.first_seller_user_id));
        params.add(new BasicNameValuePair("recv_type", String.valueOf(postinfo.recv_type)));
        params.add(new BasicNameValuePair("coupon_strategy", ""));

        params.add(new BasicNameValuePair("card_number", mCardNo));
        params.add(new BasicNameValuePair("card_pwd", mCardPass));
        params.add(new BasicNameValuePair("card_amount", String.valueOf(lastedSelectedFaceValue)));
        // coupon_amount is the total amount plus the fee, as a decimal string. For example, amount
        // 100 with fee 5 gives 105.
        params.add(new BasicNameValuePair("coupon_amount", new BigDecimal(
                mTotalAmount).add(new BigDecimal(lastedSelectedFee))
                .toString()));
        LogUtil.logd("charge_card_type=" + cType + "#card_number=" + mCardNo
                + "#card_amount="
                + lastedSelectedFaceValue + "#coupon_amount=" + mTotalAmount
                + lastedSelectedFee);
        return params;
    }

    /**
     * Posts the pay request under code 40980 with this agent as callback, and the cache callbacks
     * branch on that same code. Call this only after isFormValid has returned true.
     */
    public void realDoPay() {
        mCacheManager.request(40980,
                 ApiRequestFactory.createPayRequest(buildParams()), this);
    }

}
