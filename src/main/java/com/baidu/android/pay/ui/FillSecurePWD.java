/*
 * Collects a real name, a payment password typed on a custom keyboard, a security question picked
 * from two spinners and its answer, then sends them with the login name from the DirectPayContent
 * intent extra to FillSecurePWDAgent. checkAndFill validates the fields in a fixed order and shows
 * loading dialog 1 before calling the agent. Replies arrive on PayResultHandler, which either
 * returns the result to the caller or stores a message in mDialogMsg and shows an error dialog.
 * Cancel, and the back key, show exit-confirm dialog 171. The password field is cleared when state
 * is saved or the configuration changes.
 */
package com.baidu.android.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.android.pay.agent.FillSecurePWDAgent;
import com.baidu.android.pay.model.DirectPayContent;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.view.CustomKeyboard;
import com.baidu.android.pay.view.LoadingDialog;
import com.baidu.android.pay.view.PromptDialog;
import com.baidu.android.pay.view.SafeEditText;
import com.baidu.mobstat.b;

import java.io.Serializable;
import java.util.regex.PatternSyntaxException;

/**
 * 快捷支付时，填充个人信息，口令和答案等 
 */
public class FillSecurePWD extends BaseActivity implements View.OnClickListener, CustomKeyboard.KeyboardListener {
    /**
     * Passwords must be longer than this, so at least 6 characters pass the length check.
     */
    private static final int MIN_PASS_LENGTH = 5;

    private FillSecurePWDAgent mAgent;

    /**
     * Set once from the intent extra in onCreate; its user.login_name is sent with every request.
     */
    private DirectPayContent mContent;

    EditText mTrueName;

    SafeEditText mPass;

    LinearLayout mPassArea;

    EditText mAnwser;

    private Button mConfirm;

    private Button mCancel;

    private String answerStr;

    private String passStr;

    private ToggleButton mToggleButton;

    private String mTrueNameStr;

    String[] arrWho;

    /**
     * Updated by the first spinner's listener; stays null until a selection is reported.
     */
    String strWho;

    private Spinner mWho;

    private Spinner mType;

    String[] arrType;

    /**
     * Updated by the second spinner's listener; stays null until a selection is reported.
     */
    String strType;

    /**
     * Handed out by getUiHandler.
     */
    private Handler mHandler = new Handler();

    /**
     * Rebuilt in onConfigurationChanged, so other code must not hold on to an older instance.
     */
    protected CustomKeyboard mCustomKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Res.layout(this, "ebpay_layout_fill_userinfo"));

        mAgent = new FillSecurePWDAgent(this, getCallingPid(), new PayResultHandler());

        // A missing or wrong-typed extra calls finish(), but onCreate still goes on to set up the
        // views.
        if (getIntent() != null) {
            Serializable s = getIntent().getSerializableExtra("extra_direct_pay_content");
            if (s != null && s instanceof DirectPayContent) {
                mContent = (DirectPayContent) s;
            } else {
                finish();
            }
        } else {
            finish();
        }

        mPassArea = (LinearLayout) findViewById(Res.id(this, "pass_area"));
        mToggleButton = (ToggleButton) findViewById(Res.id(this, "toggleButton"));
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Checked means masked; unchecked shows the text as typed.
                if (isChecked) {
                    mPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation resets the caret, so it is moved back to the end
                // when there is text.
                if (!TextUtils.isEmpty(mPass.getText().toString())) {
                    mPass.setSelection(mPass.getText().toString().length());
                }
            }
        });

        arrWho = getResources().getStringArray(Res.array(this, "ebpay_who"));
        arrType = getResources().getStringArray(Res.array(this, "ebpay_type"));

        mCustomKeyboard = new CustomKeyboard(FillSecurePWD.this, Res.id(this, "keyboardview"));
        mPass = (SafeEditText) findViewById(Res.id(this, "pass"));
        mPass.setKeyboard(mCustomKeyboard);
        mPass.setmType(1, 20);
        // The focus outline goes on the surrounding pass_area rather than the field itself.
        mPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPassArea.setBackgroundResource(Res.drawable(FillSecurePWD.this,
                            "ebpay_shape_rect_fill_blue"));
                } else {
                    mPassArea.setBackgroundResource(Res.color(FillSecurePWD.this, "ebpay_line_gray"));
                }
            }
        });

        mWho = (Spinner) findViewById(Res.id(this, "ebpay_who_id"));
        mTrueName = (EditText) findViewById(Res.id(this, "ebpay_true_name_id"));
        mTrueName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTrueName.setBackgroundResource(Res.drawable(FillSecurePWD.this,
                            "ebpay_shape_rect_fill_blue"));
                } else {
                    mTrueName.setBackgroundResource(Res.color(FillSecurePWD.this, "ebpay_line_gray"));
                }
            }
        });
        // Both spinners use the platform's plain item and dropdown layouts over the string arrays
        // loaded above.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                arrWho);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mWho.setAdapter(adapter);
        mWho.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the selected position, which indexes arrWho directly because the adapter
                // was built from the same array.
                strWho = arrWho[arg2];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        mType = (Spinner) findViewById(Res.id(this, "ebpay_type_id"));
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                arrType);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mType.setAdapter(adapter1);
        mType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                strType = arrType[arg2];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        mAnwser = (EditText) findViewById(Res.id(this, "anwser"));
        mAnwser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mAnwser.setBackgroundResource(Res.drawable(FillSecurePWD.this,
                            "ebpay_shape_rect_fill_blue"));
                } else {
                    mAnwser.setBackgroundResource(Res.color(FillSecurePWD.this, "ebpay_line_gray"));
                }
            }
        });

        mConfirm = (Button) findViewById(Res.id(this, "confirm_btn"));
        mCancel = (Button) findViewById(Res.id(this, "cancel_btn"));
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    /**
     * Builds a new keyboard for the new configuration, shows it again if it was visible, and then
     * calls mPass.clear(), so any typed password has to be entered again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.logd("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        mCustomKeyboard = new CustomKeyboard(FillSecurePWD.this, Res.id(this, "keyboardview"));
        mPass.setKeyboard(mCustomKeyboard);
        mPass.setmType(1, 20);
        if (mCustomKeyboard.isKeyboardVisible()) {
            mCustomKeyboard.showKeyboard(mPass);
        }
        mPass.clear();
    }

    /**
     * Checks the password first and returns early with a toast when it fails, then the name, then
     * the answer, highlighting only the first failing field; the request is sent only when all
     * three pass. Example: "12345" has length 5, not more than MIN_PASS_LENGTH, so it fails and
     * the pass-error toast shows; an empty field shows the pass-null toast instead.
     */
    final void checkAndFill() {
        answerStr = mAnwser.getText().toString();
        passStr = mPass.getText().toString();
        mTrueNameStr = mTrueName.getText().toString();

        boolean validPass = !TextUtils.isEmpty(passStr) && passStr.length() > MIN_PASS_LENGTH;
        boolean validAnswer = !TextUtils.isEmpty(answerStr);
        boolean validName = !TextUtils.isEmpty(mTrueNameStr);
        try {
            // the pattern check runs even when the length check already failed
            validPass = CheckUtils.isPayPasswordAvailable(passStr) & validPass;
            if (!validPass) {
                mPass.requestFocus();
                mPassArea.setBackgroundResource(Res.drawable(FillSecurePWD.this,
                        "ebpay_shape_rect_blue"));
                Toast.makeText(
                        this,
                        TextUtils.isEmpty(passStr) ? Res.string(this, "ebpay_pay_pass_null") : Res.string(this,
                                "ebpay_pay_pass_error"), Toast.LENGTH_SHORT).show();
                return;
            } else {
                mPassArea.setBackgroundResource(Res.color(FillSecurePWD.this, "ebpay_line_gray"));
            }
        } catch (PatternSyntaxException e) {
            // If the pattern check throws, validPass keeps only the emptiness and length result
            // and validation carries on.
            LogUtil.e("PaySdk", "isFormValid", e);
        }

        // Only reached once the password passes or the pattern check threw; the answer is checked
        // only after the name is valid.
        if (!validName) {
            mTrueName.requestFocus();
            mTrueName.setBackgroundResource(Res.drawable(FillSecurePWD.this, "ebpay_shape_rect_blue"));
        } else {
            mTrueName.setBackgroundResource(Res.color(FillSecurePWD.this, "ebpay_line_gray"));
            if (!validAnswer) {
                mAnwser.requestFocus();
                mAnwser.setBackgroundResource(Res.drawable(FillSecurePWD.this, "ebpay_shape_rect_blue"));
            } else {
                mAnwser.setBackgroundResource(Res.color(FillSecurePWD.this, "ebpay_line_gray"));
                if (validPass && validAnswer && validName) {
                    // Dialog 1 is the loading dialog, given its message in onPrepareDialog, and it
                    // is shown before the agent request starts.
                    GlobalUtil.safeShowDialog(this, 1);
                    mAgent.request(mContent.user.login_name, mTrueNameStr, passStr, strWho, strType, answerStr);
                }
            }
        }

    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Dialog 171 confirms leaving the form and dialog 3 offers a retry; other ids go to the
        // superclass.
        switch (id) {
        case 1:
            ((LoadingDialog) dialog).setMessage(Res.string(this, "ebpay_safe_setting"));
            break;
        case 171:
            final PromptDialog d = (PromptDialog) dialog;
            d.setMessage(Res.string(this, "ebpay_confirm_exit_fill"));
            d.setNegativeBtn(Res.string(this, "ebpay_cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalUtil.safeDismissDialog(FillSecurePWD.this, 171);
                }
            });
            d.setPositiveBtn(Res.string(this, "ebpay_confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalUtil.safeDismissDialog(FillSecurePWD.this, 171);
                    // Leaving through this dialog reports RESULT_CANCELED to the caller.
                    FillSecurePWD.this.setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });
            break;
        case 3:
            final PromptDialog pd = (PromptDialog) dialog;
            // mDialogMsg is set by PayResultHandler just before dialog 3 is shown.
            pd.setMessage(mDialogMsg);
            pd.setNegativeBtn(Res.string(this, "ebpay_cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalUtil.safeDismissDialog(FillSecurePWD.this, 3);
                }
            });
            pd.setPositiveBtn(Res.string(this, "ebpay_retry"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalUtil.safeDismissDialog(FillSecurePWD.this, 3);
                    // Retry reads the current field values again and repeats the full validation
                    // and request.
                    checkAndFill();
                }
            });
            break;
        default:
            super.onPrepareDialog(id, dialog);
            break;
        }
    }

    /**
     * Receives the agent's replies. Code 112 finishes with RESULT_OK, putting any non-null msg.obj
     * into the intent as extra_pay_result. Code 0 carries an error: arg1 7 or 3 selects which
     * dialog to show, and an empty text or negative arg2 swaps in a fixed failure string.
     */
    protected class PayResultHandler extends BaseActivity.BaseHandler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 112) {
                Object o = msg.obj;
                if (o != null) {
                    FillSecurePWD.this.getIntent().putExtra("extra_pay_result", (Serializable) o);
                }
                FillSecurePWD.this.setResult(Activity.RESULT_OK, FillSecurePWD.this.getIntent());
                FillSecurePWD.this.finish();
            }  else if (msg.what == 0) {
                if (msg.arg1 == 7) {
                    if (TextUtils.isEmpty((String) msg.obj) || msg.arg2 < 0) {
                        mDialogMsg = FillSecurePWD.this.getString(Res.string(FillSecurePWD.this,
                                "ebpay_pay_fail"));
                    } else {
                        mDialogMsg = (String) msg.obj;
                    }
                    GlobalUtil.safeShowDialog(FillSecurePWD.this, 7);
                } else if (msg.arg1 == 3) {
                    if (TextUtils.isEmpty((String) msg.obj) || msg.arg2 < 0) {
                        mDialogMsg = FillSecurePWD.this.getString(Res.string(FillSecurePWD.this,
                                "ebpay_repair_fail"));
                    } else {
                        mDialogMsg = (String) msg.obj;
                    }
                    GlobalUtil.safeShowDialog(FillSecurePWD.this, 3);
                }
            } else if (msg.what == 28673) {
                b.a(FillSecurePWD.this, "SetPwd",
                        Res.getString(FillSecurePWD.this, "ebpay_set_paypwd_fail"));
            } else if (msg.what == 28672) {
                b.a(FillSecurePWD.this, "SetPwd", Res.getString(FillSecurePWD.this, "ebpay_set_paypwd_ok"));
            } else {
                super.handleMessage(msg);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each button first passes its SetPwd label to b.a and then acts.
        if (v.getId() == Res.id(this, "confirm_btn")) {
            b.a(this, "SetPwd", Res.getString(this, "ebpay_set_paypwd_click"));
            checkAndFill();
        } else if (v.getId() == Res.id(this, "cancel_btn")) {
            b.a(this, "SetPwd", Res.getString(this, "ebpay_set_paypwd_cancel"));
            GlobalUtil.safeShowDialog(this, 171);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.logd("onSaveInstanceState");
        // The password field is cleared before the superclass saves view state.
        mPass.clear();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // When the custom keyboard is up, back only hides it.
        if (mCustomKeyboard.isKeyboardVisible()) {
            mCustomKeyboard.hideKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Handler getUiHandler() {
        return mHandler;
    }

    @Override
    public Activity getUiActivity() {
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        int keyCode = event.getKeyCode();
        // The back key is always consumed here, so onBackPressed is not reached through this path;
        // only ACTION_DOWN shows the exit dialog, so one press opens it once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                GlobalUtil.safeShowDialog(FillSecurePWD.this, 171);
            }
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }
}
