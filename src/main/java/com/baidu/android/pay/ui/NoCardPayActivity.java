/*
 * Runs the pay-without-bank-card screen in one of three modes, which the code's own comments name
 * as phone card (5, group pcard), game card (6, group yxcard) and SMS (7, group nobanksms). The
 * activity owns the views and dialogs, while NoCardPayAgent holds the operator groups, the current
 * mode, the last selected face value and fee, and the arrays behind the list dialogs. onCreate
 * takes the mode from saved state or the launching Intent, and every mode, operator or face value
 * change flows through changePayMode or changeOperatorOrFaceValue into setAboutPayTips to redraw
 * the screen. Clicking a row fills the agent's dialog arrays and shows list dialog 5 or 6;
 * onPrepareDialog binds them to a static listener that writes the choice back to the agent. The
 * agent reports results as Messages to PayMessageHandler, and amounts are long values in fen that
 * are converted to yuan for display.
 */
package com.baidu.android.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pay.agent.NoCardPayAgent;
import com.baidu.android.pay.model.NoBankMode;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.view.ListDialog;
import com.baidu.android.pay.view.PromptDialog;
import com.baidu.mobstat.b;

import java.math.BigDecimal;
import android.text.Editable;
import android.widget.AdapterView;

/**
 * 无卡支付
 */
public final class NoCardPayActivity extends AbstractPayActivity implements View.OnClickListener {

    /* 以下为布局中的控件 */
    private TextView mSelectTip;
    /**
     * Operator row; a click reaches onClick, which opens list dialog 5.
     */
    private RelativeLayout mOperatorLayout;
    private TextView mKeyType;

    /**
     * Face value row; setAboutPayTips disables it when the selected operator has no face value.
     */
    private RelativeLayout mFaceValueLayout;
    private TextView mFaceValue;
    /**
     * Shows actual payment, fee and leftover amount; hidden when there is no face value.
     */
    private TextView mPayTip;
    /**
     * Card number and password area, hidden in SMS mode.
     */
    private LinearLayout mPayCardArea;
    /**
     * Package-private so PayFieldsWatcher can read both fields. In mode 5 the number is digits
     * only; in mode 6 it is free text.
     */
    EditText mPayNo;
    EditText mPayPass;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate; a key changed on only
     * one side silently loses that value across recreation.
     */
    private static final String SAVED_DIALOG_VALUES = "saved_dialog_values";
    private static final String SAVED_DIALOG_STRINGS = "saved_dialog_strings";
    private static final String SAVED_DIALOG_SEL_POS = "saved_dialog_sel";
    private static final String SAVED_SEL_FV = "SAVED_SEL_FV";
    private static final String SAVED_SEL_FEE = "SAVED_SEL_FEE";

    /**
     * Face values and fees are in fen: a value not divisible by 10 has a fen digit, and one not
     * divisible by 100 has a jiao digit.
     */
    private static final int DELTA_JIAO = 10;
    private static final int DELTA_YUAN = 100;
    /**
     * A float divisor makes the division return fractional yuan, e.g. 550 / 100f = 5.5 rather than
     * integer 5.
     */
    private static final float DELTA_FEN2YUAN = 100f;

    /**
     * Created first thing in onCreate; holds nearly all of the state this screen saves and
     * restores.
     */
    NoCardPayAgent mAgent;

    // 没有可用面额
    boolean mNoFaceValue = false;

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list-dialog arrays, selected row, mode, and last selected face value and fee.
        // The mode uses the same extra key as the launching Intent, so onCreate reads one key on
        // either path.
        outState.putStringArray(SAVED_DIALOG_STRINGS, mAgent.dialogStrings);
        outState.putLongArray(SAVED_DIALOG_VALUES, mAgent.dialogfaceValues);
        outState.putInt("com.baidu.android.pay.extra_from_where", mAgent.mCurrentPayMode);
        outState.putInt(SAVED_DIALOG_SEL_POS, mAgent.dialogSelPos);
        outState.putLong(SAVED_SEL_FV, mAgent.lastedSelectedFaceValue);
        outState.putLong(SAVED_SEL_FEE, mAgent.lastedSelectedFee);
    }

    /**
     * 当前支付方式变化了
     */
    final void changeOperatorOrFaceValue() {
        // Looks up the selected operator of the current mode's group. Modes 5 and 6 show its cinfo
        // as assist text, SMS mode always clears it, and any other mode leaves operator null,
        // which setAboutPayTips ignores.
        NoBankMode.Operator operator = null;
        String hint = "";
        LogUtil.logd("mCurrentPayMode222=" + mAgent.mCurrentPayMode);
        if (mAgent.mCurrentPayMode == 5) {
            operator = mAgent.pcard.getSelectedOperator();
            hint = operator.cinfo;
        } else if (mAgent.mCurrentPayMode == 6) {
            operator = mAgent.yxcard.getSelectedOperator();
            hint = operator.cinfo;
        } else if (mAgent.mCurrentPayMode == 7) {
            // 短信支付
            operator = mAgent.nobanksms.getSelectedOperator();
            // A result of -1 gets the ebpay_sim_none toast, but the SMS tips are still drawn
            // below.
            int realIsp = NoBankMode.getSystemOperator(this);
            if (realIsp == -1) {
                // 短信支付才检查
                showToast(Res.string(this, "ebpay_sim_none"));
                hint = "";
            } else {
                // 如果不一致
                if (operator.ctype != realIsp) {
                    String marketName = "";
                    if (realIsp == 6001) {
                        // 移动
                        marketName = getString(Res.string(this, "ebpay_mobile"));
                    } else if (realIsp == 6003) {
                        // 电信
                        marketName = getString(Res.string(this, "ebpay_telecom"));
                    } else if (realIsp == 6002) {
                        // 联通
                        marketName = getString(Res.string(this, "ebpay_unicom"));
                    }
                    if (!TextUtils.isEmpty(marketName)) {
                        showToast(getString(Res.string(this, "ebpay_sim_mismatch"), marketName));
                    }
                }
                hint = "";
            }
        }
        // Assist text and tips are both refreshed on every call, so a single call updates the
        // screen after any change.
        setAssistText(hint);
        setAboutPayTips(operator);
    }

    /**
     * Builds display labels for the current operator's selectable face values and opens list
     * dialog 6 with the current value pre-selected. It expects the mode to be 5, 6 or 7.
     */
    private void chooseFaceValue() {
        NoBankMode.Operator operator = null;
        if (mAgent.mCurrentPayMode == 5) {
            operator = mAgent.pcard.getSelectedOperator();
            // Passes a per-mode event key to b.a before the list is built.
            b.a(this, "phoneSelValue", "");
        } else if (mAgent.mCurrentPayMode == 6) {
            operator = mAgent.yxcard.getSelectedOperator();
            // 统计游戏卡点击已经选择面额
            b.a(this, "gameSelValue", "");
        } else if (mAgent.mCurrentPayMode == 7) {
            // 弹出所有面额供用户选择
            operator = mAgent.nobanksms.getSelectedOperator();
            // 统计短信支付点击已经选择面额
            b.a(this, "smsSelValue", "");
        }
        // 获取选择的面额
        long selected = operator.getSelectedValue();
        // A non-positive selected value counts as no face value: a toast is shown and no dialog
        // opens.
        if (selected <= 0) {
            showToast(Res.string(this, "ebpay_invalid_face_value"));
            return;
        }

        // Fetched from the operator against mTotalAmount. FaceValueChosenListener later indexes
        // this array by the clicked row, so it must stay parallel to dialogStrings.
        mAgent.dialogfaceValues = operator.getFaceArrayValues(mTotalAmount);

        if (mAgent.dialogfaceValues == null || mAgent.dialogfaceValues.length == 0) {
            // 面额验证不通过，不退出，也不弹出列表供用户选择面额
            showToast(Res.string(this, "ebpay_invalid_face_value"));
            return;
        }

        mAgent.dialogStrings = new String[mAgent.dialogfaceValues.length];
        // -1 leaves no row highlighted unless the loop finds the current value.
        mAgent.dialogSelPos = -1;
        for (int i = 0; i < mAgent.dialogfaceValues.length; ++i) {
            // 分 转为 元，按面额的最小单位格式化小数位数
            String str;
            // Worked cases: 1055 % 10 = 5 selects the fen format with 10.55; 550 passes that test
            // but 550 % 100 = 50 selects the jiao format with 5.5; 1000 selects the yuan format
            // with 10.0.
            if (mAgent.dialogfaceValues[i] % DELTA_JIAO != 0) {
                str = String.format(
                        getString(Res.string(this, "ebpay_whole_price_fen")),
                        mAgent.dialogfaceValues[i] / DELTA_FEN2YUAN);
            } else if (mAgent.dialogfaceValues[i] % DELTA_YUAN != 0) {
                str = String.format(
                        getString(Res.string(this, "ebpay_whole_price_jiao")),
                        mAgent.dialogfaceValues[i] / DELTA_FEN2YUAN);
            } else {
                str = String.format(
                        getString(Res.string(this, "ebpay_whole_price_yuan")),
                        mAgent.dialogfaceValues[i] / DELTA_FEN2YUAN);
            }
            mAgent.dialogStrings[i] = str;

            // Pre-selects the row that matches the current value; with duplicate values the last
            // match wins.
            if (selected == mAgent.dialogfaceValues[i]) {
                mAgent.dialogSelPos = i;
            }

        }

        // Dialog 6 reads dialogStrings in onPrepareDialog, so the array must be filled before this
        // call.
        if (mAgent.dialogStrings != null && mAgent.dialogStrings.length > 0) {
            GlobalUtil.safeShowDialog(this, 6);
        }
    }

    /**
     * Relies on mAgent.chooseOperators() to refill the shared dialogStrings and dialogSelPos. The
     * face value dialog uses the same fields, so whichever chooser ran last decides the rows
     * shown.
     */
    private void chooseOperators() {
        // The dialog opens only if the agent left a non-empty list.
        mAgent.chooseOperators();
        if (mAgent.dialogStrings != null && mAgent.dialogStrings.length > 0) {
            GlobalUtil.safeShowDialog(this, 5);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onPrepareDialog(int id, Dialog dialog) {
        // Runs each time a managed dialog is shown, so titles, rows and listeners are rebuilt from
        // the agent's current arrays instead of from when the dialog was first created.
        switch (id) {
            case 5: {
                ListDialog dlg = (ListDialog) dialog;
                // Game-card mode gets its own title; phone and SMS share the operator title.
                if (mAgent.mCurrentPayMode == 6) {
                    dlg.setTitleText(Res.string(this, "ebpay_choose_game_card"));
                } else {
                    dlg.setTitleText(Res.string(this, "ebpay_choose_operator"));
                }

                // If the arrays are null, the dialog has no rows and no click listener.
                if (mAgent.dialogStrings != null) {
                    dlg.setData(mAgent.dialogStrings, mAgent.dialogSelPos);
                    dlg.setOnListItemClickListener(new OperatorChosenListener(this, id));
                }
            }
            break;
            case 6: {
                ListDialog dlg = (ListDialog) dialog;
                dlg.setTitleText(Res.string(this, "ebpay_choose_face_value"));
                if (mAgent.dialogStrings != null) {
                    dlg.setData(mAgent.dialogStrings, mAgent.dialogSelPos);
                    dlg.setOnListItemClickListener(new FaceValueChosenListener(this, id));
                }
            }
            break;
            case 13: {
                PromptDialog dlg = (PromptDialog) dialog;
                // PayMessageHandler sets mDialogMsg before it shows dialog 13, so the retry dialog
                // shows the latest failure text.
                dlg.setMessage(mDialogMsg);
                dlg.setNegativeBtn(Res.string(NoCardPayActivity.this, "ebpay_cancel"),
                        new RetryCancelListener(this, id));
                dlg.setPositiveBtn(Res.string(NoCardPayActivity.this, "ebpay_retry"),
                        new RetryListener(this, id));
            }
            break;
            // SMS-permission prompt; both of its listeners only dismiss the dialog.
            case 172:
                PromptDialog dlg = (PromptDialog) dialog;
                dlg.setMessage(Res.string(this, "ebpay_sms_quan_xian"));
                dlg.setPositiveBtn(Res.string(NoCardPayActivity.this, "ebpay_change_pay_modes"),
                        new ChangePayModeListener(this, id));
                dlg.setNegativeBtn(Res.string(NoCardPayActivity.this, "ebpay_cancel"),
                        new SmsPermissionCancelListener(this, id));
                break;
            // Submit confirmation built from the last selected face value and fee.
            case 12:
                PromptDialog pdlg = (PromptDialog) dialog;
                pdlg.setTitle(Res.string(this, "ebpay_submit_pay"));
                // All amounts are fen. Multiplying by 0.01 and scaling to 2 places with half-even
                // rounding gives yuan. Example: total 4800, fee 200, face 5000 gives face 50.00,
                // payment 50.00 and extra 0.00.
                BigDecimal theRealTotalAmount = new BigDecimal(mTotalAmount);
                BigDecimal payRate = new BigDecimal(0.01);
                BigDecimal faceAmount = new BigDecimal(mAgent.lastedSelectedFaceValue);
                BigDecimal feeAmount = new BigDecimal(mAgent.lastedSelectedFee);
                // 需要交易的金额换算为元
                BigDecimal realPayAmout = theRealTotalAmount.add(feeAmount).multiply(payRate).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                // 多收的金额换算为元
                BigDecimal duoshouInYuan = faceAmount.subtract(theRealTotalAmount).subtract(feeAmount)
                        .multiply(payRate).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                pdlg.setMessage(getString(Res.string(this, "ebpay_ebpay_real_pay_tip"),
                        faceAmount.multiply(payRate).setScale(2, BigDecimal.ROUND_HALF_EVEN).toString(),
                        realPayAmout.toString(), duoshouInYuan.toString()));
                pdlg.setPositiveBtn(Res.string(NoCardPayActivity.this, "ebpay_submit_pay"),
                        new SubmitPayListener(this, id));
                pdlg.setNegativeBtn(Res.string(NoCardPayActivity.this, "ebpay_cancel"),
                        new SubmitCancelListener(this, id));
                break;
            // Other ids, such as dialog 1 shown by doPay, are prepared by the base class.
            default:
                super.onPrepareDialog(id, dialog);
        }
    }

    /**
     * Must run after addContentView; otherwise findViewById finds none of these views.
     */
    private void initUI() {
        mPayTip = (TextView) findViewById(Res.id(this, "noBankPayTip"));
        mSelectTip = (TextView) findViewById(Res.id(this, "pay_select_type"));
        mOperatorLayout = (RelativeLayout) findViewById(Res.id(this, "operatorLayout"));
        mKeyType = (TextView) findViewById(Res.id(this, "keyType"));

        mFaceValueLayout = (RelativeLayout) findViewById(Res
                .id(this, "faceValueLayout"));
        mFaceValue = (TextView) findViewById(Res.id(this, "faceValue"));
        mPayCardArea = (LinearLayout) findViewById(Res.id(this, "pay_card_area"));
        mPayNo = (EditText) findViewById(Res.id(this, "pay_no"));
        mPayPass = (EditText) findViewById(Res.id(this, "pay_pass"));

        // Both rows share this activity's onClick, which tells them apart by id.
        mOperatorLayout.setOnClickListener(this);
        mFaceValueLayout.setOnClickListener(this);

        // One watcher instance serves both fields, so either edit re-evaluates the pay button.
        mPayNo.addTextChangedListener(mTextWather);
        mPayPass.addTextChangedListener(mTextWather);
    }

    /**
     * Field initializer runs at construction, before onCreate, so the watcher exists when initUI
     * attaches it.
     */
    private TextWatcher mTextWather = new PayFieldsWatcher(this);

    /**
     * Redraws operator name, face value label, tip text, the face value row state and the pay
     * button. A null operator only logs.
     */
    private void setAboutPayTips(NoBankMode.Operator operator) {
        LogUtil.logd("setAboutPayTips =" + (operator == null));
        if (operator != null) {
            mKeyType.setText(operator.getcName());
            LogUtil.logd("setAboutPayTips =" + operator.getcName());
            NoBankMode.FaceValue fv = operator.getSelectedFaceValue();
            // With no face value, the row and pay button are disabled. mNoFaceValue is set so
            // PayFieldsWatcher keeps the button off even after both fields are filled.
            if (fv == null) {
                mFaceValue.setText(Res.getString(this, "ebpay_invalid_face_value"));
                mPayTip.setVisibility(View.GONE);
                mFaceValueLayout.setEnabled(false);
                mFaceValueLayout.setClickable(false);
                setPayBtnEnabled(false);
                mNoFaceValue = true;
            } else {
                // 短信支付时直接启用支付按钮
                if (mAgent.mCurrentPayMode == 7) {
                    setPayBtnEnabled(true);
                }
                mFaceValueLayout.setEnabled(true);
                mFaceValueLayout.setClickable(true);
                mPayTip.setVisibility(View.VISIBLE);

                long mFee = fv.fee;
                String str;
                // Same fen/jiao/yuan choice as in chooseFaceValue.
                if (fv.faceValue % DELTA_JIAO != 0) {
                    str = String.format(
                            Res.getString(this, "ebpay_whole_price_fen"),
                            fv.faceValue / DELTA_FEN2YUAN);
                } else if (fv.faceValue % DELTA_YUAN != 0) {
                    str = String.format(
                            Res.getString(this, "ebpay_whole_price_jiao"),
                            fv.faceValue / DELTA_FEN2YUAN);
                } else {
                    str = String.format(
                            Res.getString(this, "ebpay_whole_price_yuan"),
                            fv.faceValue / DELTA_FEN2YUAN);
                }

                mFaceValue.setText(str);

                BigDecimal duceBg = new BigDecimal(mTotalAmount);
                // 手续费
                BigDecimal fee = new BigDecimal(mFee);
                BigDecimal faceVal = new BigDecimal(fv.faceValue);
                // Leftover is face minus total minus fee. Example: face 5000, total 4500, fee 100
                // gives 400 fen leftover and 4600 actual payment.
                BigDecimal duoshou = faceVal.subtract(duceBg).subtract(fee);

                // SMS uses ebpay_pay_tip2 and card modes use ebpay_pay_tip1. Both get the same
                // three fen amounts passed through transformationPrice.
                if (mAgent.mCurrentPayMode == 7) {
                    str = String.format(Res.getString(this, "ebpay_pay_tip2"),
                            // 实际支付
                            transformationPrice(duceBg.add(fee).toString()),
                            // 手续费
                            transformationPrice(fee.toString()),
                            // 剩余金额
                            transformationPrice(duoshou.toString()));
                } else {
                    str = String.format(Res.getString(this, "ebpay_pay_tip1"),
                            // 实际支付
                            transformationPrice(duceBg.add(fee).toString()),
                            // 手续费
                            transformationPrice(fee.toString()),
                            // 剩余金额
                            transformationPrice(duoshou.toString())
                    );
                }
                // The tip is rendered as HTML, so markup in the format resource takes effect.
                mPayTip.setText(Html.fromHtml(str));
            }
        }
    }

    /**
     * 选择支付方式
     *
     * @param type 支付方式
     */
    protected final void changePayMode(int type) {

        // Switching to a different mode clears the card fields. The setText calls fire the watcher
        // while mCurrentPayMode still holds the old mode, and the switch below then sets the final
        // button state.
        if (type != mAgent.mCurrentPayMode) {
            if (mPayNo != null) {
                mPayNo.setText("");
            }
            if (mPayPass != null) {
                mPayPass.setText("");
            }
        }
        // Must be stored before the switch and changeOperatorOrFaceValue, which both read it.
        mAgent.mCurrentPayMode = type;
        LogUtil.logd("mCurrentPayMode=" + mAgent.mCurrentPayMode);

        switch (type) {
            // Card modes start with the pay button off until the watcher sees both fields filled.
            case 5:
                mPayCardArea.setVisibility(View.VISIBLE);
                mPayNo.setInputType(InputType.TYPE_CLASS_NUMBER);
                mPayPass.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mSelectTip.setText(Res.getString(this, "ebpay_no_card_pay_tip1"));
                setPayBtnEnabled(false);
                break;
            case 6:
                mPayCardArea.setVisibility(View.VISIBLE);
                mPayNo.setInputType(InputType.TYPE_CLASS_TEXT);
                mPayPass.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mSelectTip.setText(Res.getString(this, "ebpay_no_card_pay_tip2"));
                setPayBtnEnabled(false);
                break;
            // SMS mode needs no card input, so the area is hidden and paying is enabled at once.
            case 7:
                mSelectTip.setText(Res.getString(this, "ebpay_no_card_pay_tip1"));
                mPayCardArea.setVisibility(View.GONE);
                setPayBtnEnabled(true);
                break;
            // Any other mode changes no views, and changeOperatorOrFaceValue then finds no
            // operator.
            default:
                break;
        }
        // Runs last, and may disable the button again if the selected operator has no face value.
        changeOperatorOrFaceValue();
    }

    /**
     * 重载基类的函数，由 agent 检查填入的充值卡号码和密码。
     */
    @Override
    protected final boolean isFormValid() {
        // The agent decides whether the card number and password are acceptable for the current
        // mode.
        return mAgent.isFormValid(mPayNo.getText().toString(), mPayPass.getText().toString());
    }

    @Override
    protected final void doPay() {
        // Dialog 1 is shown before the agent starts paying; the outcome comes back through
        // PayMessageHandler.
        GlobalUtil.safeShowDialog(this, 1);
        mAgent.realDoPay();
    }

    /**
     * 处理各种消息
     */
    class PayMessageHandler extends BaseHandler {
        /**
         * Dispatches on msg.what, then on arg1. Codes it does not recognise are dropped, except
         * that an unknown what goes to the base handler.
         */
        @Override
        public void handleMessage(Message msg) {
            // what 80 carries the new assist text in msg.obj.
            if (msg.what == 80) {
                NoCardPayActivity.this.setAssistText((String) msg.obj);
            } else if (msg.what == 4) {
                // what 4 picks a toast by arg1; any other arg1 shows nothing.
                if (msg.arg1 == 81) {
                    showToast(Res.string(NoCardPayActivity.this, "ebpay_invalid_face_value"));
                } else if (msg.arg1 == 84) {
                    showToast(Res.string(NoCardPayActivity.this, "ebpay_money_not_enough"));
                } else if (msg.arg1 == 85) {
                    showToast(Res.string(NoCardPayActivity.this, "ebpay_card_error"));
                } else if (msg.arg1 == 86) {
                    showToast(Res.string(NoCardPayActivity.this, "ebpay_pass_error"));
                } else if (msg.arg1 == 87) {
                    showToast(Res.string(NoCardPayActivity.this, "ebpay_sms_exception"));
                }
            } else if (msg.what == 88) {
                // arg1 13 and 2197 both end in dialog 13 with different messages. mDialogMsg is
                // set first because onPrepareDialog reads it.
                if (msg.arg1 == 13) {
                    mDialogMsg = getString(Res.string(NoCardPayActivity.this, "ebpay_resolve_error"));
                    GlobalUtil.safeShowDialog(NoCardPayActivity.this, msg.arg1);
                } else if (msg.arg1 == 2197) {
                    mDialogMsg = getString(Res.string(NoCardPayActivity.this, "ebpay_pay_fail"));
                    GlobalUtil.safeShowDialog(NoCardPayActivity.this, 13);
                }
            } else if (msg.what == 24576) {
                // what 24576, 24577 and 24578 are handled alike, each passing its own keys to b.a
                // for arg1 0, 1, 2 and 24579. The resource names suggest SMS, phone card and game
                // card.
                if (msg.arg1 == 0) {
                    b.a(NoCardPayActivity.this, "confirmPay", Res.getString(NoCardPayActivity.this, "ebpay_sms_pay_click"));
                } else if (msg.arg1 == 1) {
                    b.a(NoCardPayActivity.this, "confirmPay", Res.getString(NoCardPayActivity.this, "ebpay_sms_pay_ok"));
                } else if (msg.arg1 == 24579) {
                    b.a(NoCardPayActivity.this, "smsSelOperator", "");
                } else if (msg.arg1 == 2) {
                    b.a(NoCardPayActivity.this, "confirmPay", Res.getString(NoCardPayActivity.this, "ebpay_sms_pay_fail"));
                }
            } else if (msg.what == 24577) {
                if (msg.arg1 == 0) {
                    b.a(NoCardPayActivity.this, "confirmPay", Res.getString(NoCardPayActivity.this, "ebpay_pccard_pay_click"));
                } else if (msg.arg1 == 1) {
                    b.a(NoCardPayActivity.this, "confirmPay", Res.getString(NoCardPayActivity.this, "ebpay_pccard_pay_ok"));
                } else if (msg.arg1 == 24579) {
                    b.a(NoCardPayActivity.this, "phoneselected_operator", "");
                } else if (msg.arg1 == 2) {
                    b.a(NoCardPayActivity.this, "confirmPay", Res.getString(NoCardPayActivity.this, "ebpay_pccard_pay_fail"));
                }
            } else if (msg.what == 24578) {
                if (msg.arg1 == 0) {
                    b.a(NoCardPayActivity.this, "confirmPay", Res.getString(NoCardPayActivity.this, "ebpay_gmcard_pay_click"));
                } else if (msg.arg1 == 1) {
                    b.a(NoCardPayActivity.this, "confirmPay", Res.getString(NoCardPayActivity.this, "ebpay_gmcard_pay_ok"));
                } else if (msg.arg1 == 24579) {
                    b.a(NoCardPayActivity.this, "gameSelOperator", "");
                } else if (msg.arg1 == 2) {
                    b.a(NoCardPayActivity.this, "confirmPay", Res.getString(NoCardPayActivity.this, "ebpay_gmcard_pay_fail"));
                }
            } else {
                // Everything else falls back to the base handler.
                super.handleMessage(msg);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first; mTotalAmount and mPayContent are read right after it.
        super.onCreate(savedInstanceState);

        // The agent gets the caller's pid and a handler bound to this activity, and all later
        // callbacks use that handler.
        mAgent = new NoCardPayAgent(this, getCallingPid(), new PayMessageHandler());
        mAgent.setTotalAmount(mTotalAmount);
        // Invalid input returns early without a layout or finish, leaving the screen empty.
        if (!mAgent.isDataValid(mPayContent)) {
            // 如果传入参数不合法，不能显示界面
            return;
        }
        // On recreation, the restored values replace the Intent extra as the source of the mode.
        if (savedInstanceState != null) {
            mAgent.dialogStrings = savedInstanceState.getStringArray(SAVED_DIALOG_STRINGS);
            mAgent.dialogfaceValues = savedInstanceState.getLongArray(SAVED_DIALOG_VALUES);
            mAgent.mCurrentPayMode = savedInstanceState.getInt("com.baidu.android.pay.extra_from_where");
            mAgent.dialogSelPos = savedInstanceState.getInt(SAVED_DIALOG_SEL_POS);
            mAgent.lastedSelectedFaceValue = savedInstanceState.getLong(SAVED_SEL_FV);
            mAgent.lastedSelectedFee = savedInstanceState.getLong(SAVED_SEL_FEE);
        } else {
            // A fresh launch reads the mode from the Intent. A missing extra defaults to -1, which
            // fails the check below.
            Intent intent = getIntent();
            // 由调用方指定当前的支付控件类型
            mAgent.mCurrentPayMode = intent.getIntExtra("com.baidu.android.pay.extra_from_where", -1);
        }

        // Only modes 5, 6 and 7 are supported; anything else closes the screen before a layout is
        // set.
        if (mAgent.mCurrentPayMode != 7
                && mAgent.mCurrentPayMode != 5
                && mAgent.mCurrentPayMode != 6) {
            finish();
            return;
        }
        // The layout must exist before initUI looks up views.
        addContentView(Res.layout(this, "ebpay_layout_no_card_pay"));

        // initData prepares the agent before changePayMode reads selected operators through
        // changeOperatorOrFaceValue.
        mAgent.initData();
        initUI();
        changePayMode(mAgent.mCurrentPayMode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View v) {
        // Compares the clicked view's id with the resolved layout ids; other views are ignored.
        if (Res.id(this, "operatorLayout") == v.getId()) {
            chooseOperators();
        } else if (Res.id(this, "faceValueLayout") == v.getId()) {
            chooseFaceValue();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logd("onActivityResult requestCode=" + requestCode + "#resultCode=" + resultCode);
        // A successful result for request 20 closes this screen. The base class still gets the
        // result afterwards.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            // 请求成功返回时，本页面直接退出
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static class holding an explicit activity reference. It only enables the pay button for card
     * modes when a face value exists and both fields are non-empty.
     */
    static class PayFieldsWatcher implements TextWatcher {
        final NoCardPayActivity activity;

        PayFieldsWatcher(NoCardPayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // SMS mode is skipped because changePayMode and setAboutPayTips set that button
            // directly.
            if (activity.mAgent.mCurrentPayMode != 7) {
                if (activity.mNoFaceValue) {
                    // 没有可用面额的情况
                    activity.setPayBtnEnabled(false);
                } else if (!TextUtils.isEmpty(activity.mPayNo.getText().toString()) && !TextUtils.isEmpty(activity.mPayPass.getText().toString())) {
                    activity.setPayBtnEnabled(true);
                } else {
                    activity.setPayBtnEnabled(false);
                }
            }
        }

        /**
         * Only afterTextChanged matters, so the other callbacks are empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }

    /**
     * Cancel on retry dialog 13: it only dismisses.
     */
    static class RetryCancelListener implements View.OnClickListener {
        final NoCardPayActivity activity;

        RetryCancelListener(NoCardPayActivity activity, int dialogId) {
            this.activity = activity;
            this.dialogId = dialogId;
        }

        private final int dialogId;

        @Override
        public void onClick(View v) {
            GlobalUtil.safeDismissDialog(activity, dialogId);
        }
    }

    /**
     * Retry on dialog 13 dismisses, then asks the agent to pay again. Unlike doPay, it shows no
     * dialog 1 first.
     */
    static class RetryListener implements View.OnClickListener {
        final NoCardPayActivity activity;

        RetryListener(NoCardPayActivity activity, int dialogId) {
            this.activity = activity;
            this.dialogId = dialogId;
        }

        private final int dialogId;

        @Override
        public void onClick(View v) {
            GlobalUtil.safeDismissDialog(activity, dialogId);
            // 重试
            activity.mAgent.realDoPay();
        }
    }

    /**
     * Positive button of dialog 172; in the shown code it only dismisses and changes no mode.
     */
    static class ChangePayModeListener implements View.OnClickListener {
        final NoCardPayActivity activity;

        ChangePayModeListener(NoCardPayActivity activity, int dialogId) {
            this.activity = activity;
            this.dialogId = dialogId;
        }

        private final int dialogId;

        @Override
        public void onClick(View v) {
            GlobalUtil.safeDismissDialog(activity, dialogId);
        }
    }

    /**
     * Cancel on dialog 172: it only dismisses.
     */
    static class SmsPermissionCancelListener implements View.OnClickListener {
        final NoCardPayActivity activity;

        SmsPermissionCancelListener(NoCardPayActivity activity, int dialogId) {
            this.activity = activity;
            this.dialogId = dialogId;
        }

        private final int dialogId;

        @Override
        public void onClick(View v) {
            GlobalUtil.safeDismissDialog(activity, dialogId);
        }
    }

    /**
     * Confirm on submit dialog 12: it dismisses, then starts the agent's payment.
     */
    static class SubmitPayListener implements View.OnClickListener {
        final NoCardPayActivity activity;

        SubmitPayListener(NoCardPayActivity activity, int dialogId) {
            this.activity = activity;
            this.dialogId = dialogId;
        }

        private final int dialogId;

        @Override
        public void onClick(View v) {
            GlobalUtil.safeDismissDialog(activity, dialogId);
            activity.mAgent.realDoPay();
        }
    }

    /**
     * Cancel on dialog 12: it only dismisses, and no payment starts.
     */
    static class SubmitCancelListener implements View.OnClickListener {
        final NoCardPayActivity activity;

        SubmitCancelListener(NoCardPayActivity activity, int dialogId) {
            this.activity = activity;
            this.dialogId = dialogId;
        }

        private final int dialogId;

        @Override
        public void onClick(View v) {
            GlobalUtil.safeDismissDialog(activity, dialogId);
        }
    }

    /**
     * Handles a row click in operator dialog 5. The clicked position becomes the selected operator
     * index of the current mode's group.
     */
    static class OperatorChosenListener implements ListDialog.ItemClickListener {
        final NoCardPayActivity activity;

        OperatorChosenListener(NoCardPayActivity activity, int dialogId) {
            this.activity = activity;
            this.dialogId = dialogId;
        }

        private final int dialogId;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position) {
            LogUtil.logd("选择了第" + position + "个");
            GlobalUtil.safeDismissDialog(activity, dialogId);

            if (activity.mAgent.mCurrentPayMode == 5) {
                // position indexes the list the agent built in chooseOperators, so that list must
                // still match this group.
                activity.mAgent.pcard.selectedOPos = position;
                // operator selected from dialog
                b.a(activity, "phoneSeledOperator", activity.mAgent.pcard.getSelectedOperatorName());
            } else if (activity.mAgent.mCurrentPayMode == 6) {
                activity.mAgent.yxcard.selectedOPos = position;
                // 统计游戏卡选择已经选择运营商
                b.a(activity, "gameSeledOperator", activity.mAgent.yxcard.getSelectedOperatorName());
            } else if (activity.mAgent.mCurrentPayMode == 7) {
                activity.mAgent.nobanksms.selectedOPos = position;
                // 统计短信支付已经选择运营商
                b.a(activity, "smsSeledOperator", activity.mAgent.nobanksms.getSelectedOperatorName());
            }

            // The redraw picks up the new operator and its selected face value, which may disable
            // paying if there is none.
            activity.changeOperatorOrFaceValue();
        }
    }

    /**
     * Handles a row click in face value dialog 6. position indexes mAgent.dialogfaceValues as
     * filled by chooseFaceValue, whose rows match dialogStrings one to one.
     */
    static class FaceValueChosenListener implements ListDialog.ItemClickListener {
        final NoCardPayActivity activity;

        FaceValueChosenListener(NoCardPayActivity activity, int dialogId) {
            this.activity = activity;
            this.dialogId = dialogId;
        }

        private final int dialogId;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position) {
            LogUtil.logd("选择了第" + position + "个");
            GlobalUtil.safeDismissDialog(activity, dialogId);
            if (activity.mAgent.mCurrentPayMode == 5) {
                // phone
                activity.mAgent.pcard.getSelectedOperator().setSelectedValue(activity.mAgent.dialogfaceValues[position]);
                // 统计手机卡支付已经选择面额
                b.a(activity, "phoneSeledValue", activity.mAgent.dialogfaceValues[position] + "");
            } else if (activity.mAgent.mCurrentPayMode == 6) {
                // 统计游戏卡支付已经选择面额
                activity.mAgent.yxcard.getSelectedOperator().setSelectedValue(activity.mAgent.dialogfaceValues[position]);
                b.a(activity, "gameSeledValue", activity.mAgent.dialogfaceValues[position] + "");
            } else if (activity.mAgent.mCurrentPayMode == 7) {
                // 统计短信支付已经选择面额
                activity.mAgent.nobanksms.getSelectedOperator().setSelectedValue(activity.mAgent.dialogfaceValues[position]);
                b.a(activity, "smsSeledValue", activity.mAgent.dialogfaceValues[position] + "");
            }
            // Redraws the label and tips so the amounts reflect the new face value.
            activity.changeOperatorOrFaceValue();
        }
    }
}
