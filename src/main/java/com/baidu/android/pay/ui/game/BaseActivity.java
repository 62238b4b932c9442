/*
 * Base screen for the payment flow. It listens for an exit broadcast from onCreate to onDestroy
 * and fixes the screen orientation from PayUtil's landscape flag. It turns error codes sent to
 * BaseHandler into managed dialogs: the handler stores the text in mDialogMsg and shows a dialog
 * by id, onCreateDialog builds it, and onPrepareDialog fills in its text and buttons. Exit paths
 * end in callBackClient, which hands the formatted result to PayUtil and, for remote callers, to
 * BaseAgent, then finishes. mDialogMsg is kept across recreation through the saved instance state.
 */
package com.baidu.android.pay.ui.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.android.pay.Constants;
import com.baidu.android.pay.PayResultFormatter;
import com.baidu.android.pay.agent.BaseAgent;
import com.baidu.android.pay.model.PayStateContent;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PayUtil;
import com.baidu.android.pay.view.ListDialog;
import com.baidu.android.pay.view.LoadingDialog;
import com.baidu.android.pay.view.PromptDialog;

/**
 * 所有Activity基类
 * 
 */
public abstract class BaseActivity extends Activity implements Constants {

    /**
     * 1分和1元之间的浮点值
     */
    protected static final double DELTA_BIG_FEN2YUAN = .01;
    /**
     * Dialog的body消息
     */
    public String mDialogMsg;
    /**
     * 退出确认对话框返回的退出码和参数值
     */
    private int mExitCode = 3;
    /**
     * Stays null unless exitClient(int, PayStateContent) sets it. It is read together with
     * mExitCode, which starts at 3, only when the exit confirmation is accepted.
     */
    private PayStateContent mExitContent;
    /**
     * 标题栏的后退键
     */
    protected View mTitleBack;

    /**
     * 返回键点击事件
     */
    protected View.OnClickListener mTitleBackClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            // The title back view goes through onBackPressed, so a subclass that overrides it also
            // handles the title button.
            onBackPressed();
        }

    };

    /**
     * 错误码处理
     */
    public BaseHandler mHandler = new BaseHandler();

    /**
     * Inner class, so it can reach the activity's strings, mDialogMsg and managed dialogs. It is
     * created with the activity and bound to the Looper of the constructing thread.
     */
    public class BaseHandler extends Handler {

        protected BaseHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // A what value that matches no case leaves msgStr unused and shows nothing.
            String msgStr = "";
            switch (msg.what) {
                case -57346: // 未登录
                    msgStr = getString(Res.string(BaseActivity.this, "ebpay_not_login"));
                    // The text is stored before the dialog is shown because onPrepareDialog for
                    // dialog 174 reads mDialogMsg.
                    mDialogMsg = msgStr;
                    GlobalUtil.safeShowDialog(BaseActivity.this, 174);
                    break;
                case -57353: // 启动失败
                    msgStr = getString(Res.string(BaseActivity.this, "ebpay_starting_failed"));
                    mDialogMsg = msgStr;
                    GlobalUtil.safeShowDialog(BaseActivity.this, 174);
                    break;
                case -57345: // 无网络
                    GlobalUtil.safeShowDialog(BaseActivity.this, 173);
                    break;
                case -57349: // 带消息的错误，弹出退出确认对话框
                    // Only a non-empty String obj is used. An Integer obj, null or "" falls back
                    // to the starting-failed text below.
                    if (msg.obj != null && msg.obj instanceof String) {
                        msgStr = (String) msg.obj;
                    }
                    if (TextUtils.isEmpty(msgStr)) {
                        msgStr = getString(Res.string(BaseActivity.this, "ebpay_starting_failed"));
                    }
                    mDialogMsg = msgStr;
                    // Dialog 7 lets the user stay or leave; leaving reports code 3 with no
                    // content.
                    GlobalUtil.safeShowDialog(BaseActivity.this, 7);
                    break;
                case -57348: // 解析错误
                    msgStr = getString(Res.string(BaseActivity.this, "ebpay_resolve_error"));
                    mDialogMsg = msgStr;
                    GlobalUtil.safeShowDialog(BaseActivity.this, 174);
                    break;
            }

        }
    }

    /**
     * 生产返回给客户端的Result字符串
     * 
     * @param result        返回码
     * @param payStateContent 返回码中的参数值
     * @return 返回给客户端的Result字符串
     */
    public static String generatePayResult(int result, PayStateContent payStateContent) {
        // A single formatting point, so every exit path produces the result string the same way.
        return PayResultFormatter.format(result, payStateContent);
    }

    /**
     * 初始化公用的view和对用的listener
     */
    public void baseInitViewAndEvent() {

        // Title返回处理
        mTitleBack = findViewById(Res.id(BaseActivity.this, "title_back"));
        // Layouts without title_back leave mTitleBack null. Call this after the content view is
        // set, or findViewById finds nothing and no listener is attached.
        if (mTitleBack != null) {
            mTitleBack.setOnClickListener(mTitleBackClickListener);
        }
    }

    /**
     * 返回支付结果给客户端，并结束当前页面
     * 
     * @param result 返回给客户端的Result字符串
     */
    public void callBackClient(boolean success, String result) {
        // PayUtil gets the result first, then the remote caller, and the screen finishes last.
        PayUtil.getInstance().onPayResult(result);
        // Opened for an app that pays through the remote service (key_calling_pid): its pay ends.
        if (getIntent().hasExtra("key_calling_pid")) {
            // The agent is built for the pid the caller passed and is told to finish with code 3
            // and the same result string.
            new BaseAgent(this, getIntent().getIntExtra("key_calling_pid", 0)).finishPay(3, result);
        }
        LogUtil.traces();
        // Finish the Activity
        this.finish();
    }

    /**
     * 显示退出确认对话框, 退出码为3
     */
    protected void exitClient() {
        exitClient(3, null);
    }

    /**
     * 显示退出确认对话框
     * 
     * @param pcode 退出码
     * @param content 返回参数值
     */
    protected void exitClient(int pcode, PayStateContent content) {
        // Kept in fields because the dialog's button fires later. A second call before the click
        // replaces the code and content that will be reported.
        mExitCode = pcode;
        mExitContent = content;
        // Show confirm dialog
        GlobalUtil.safeShowDialog(this, 2);
    }

    /**
     * 隐藏标题栏上的返回键
     */
    public void hideBackView() {
        if (mTitleBack != null) {
            mTitleBack.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register the exit receiver
        final IntentFilter exitFilter = new IntentFilter("com.baidu.android.pay.EXIT");
        // Every instance registers here and unregisters in onDestroy, so one EXIT broadcast
        // finishes all live screens of this type.
        registerReceiver(mExitReceiver, exitFilter);

        // 横屏模式固定为横屏，否则固定为竖屏
        if (PayUtil.getInstance().isLand()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Create a simple dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        // Only ids 1, 5 and 6 get special dialogs; every other id, including 2, 7, 173 and 174,
        // gets a PromptDialog. onPrepareDialog casts to PromptDialog, so a new prompt id must not
        // be given another dialog type here.
        switch (id) {
            case 1:
                return new LoadingDialog(this);
            case 5:
            case 6:
                return new ListDialog(this);
        }
        return new PromptDialog(this);
    }

    @Override
    protected void onDestroy() {
        // The receiver field is set at construction, so this unregisters the registration made in
        // onCreate.
        if (mExitReceiver != null) {
            unregisterReceiver(mExitReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.b.b(this);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs each time a managed dialog is shown, so a reused dialog instance gets the current
        // mDialogMsg and fresh listeners.
        switch (id) {
            case 2: // 退出确认
                PromptDialog exitDlg = (PromptDialog) dialog;
                // mExitCode and mExitContent are read when the button is clicked, not when the
                // dialog is prepared.
                exitDlg.setPositiveBtn(new View.OnClickListener() {

                    public void onClick(View v) {
                        GlobalUtil.safeDismissDialog(BaseActivity.this, 2);
                        // Dismiss first, then report the exit code and content passed to
                        // exitClient and finish. exitClient() uses code 3 with no content.
                        callBackClient(false, generatePayResult(mExitCode, mExitContent));
                    }

                });
                break;
            case 173: // 无网络
                PromptDialog nwDlg = (PromptDialog) dialog;
                nwDlg.setMessage(getString(Res.string(BaseActivity.this, "ebpay_no_network")));
                // Cancel only closes the dialog. The positive button also opens the system
                // settings so the user can enable a network.
                nwDlg.setNegativeBtn(Res.string(BaseActivity.this, "ebpay_cancel"),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                GlobalUtil
                                        .safeDismissDialog(BaseActivity.this, 173);
                            }
                        });
                nwDlg.setPositiveBtn(Res.string(BaseActivity.this, "ebpay_setting"),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                GlobalUtil
                                        .safeDismissDialog(BaseActivity.this, 173);
                                // The dialog is already gone, so a failed settings launch is only
                                // logged and the user stays on this screen.
                                try {
                                    Intent it = new Intent("android.settings.SETTINGS");
                                    startActivityForResult(it, 0);
                                } catch (Exception excp) {
                                    LogUtil.e("PaySdk",
                                            "onPrepareDialog. DIALOG_NO_NETWORK. onClick", excp);
                                }
                            }
                        });
                break;
            case 7: // 消息及退出确认
                PromptDialog msgDlg = (PromptDialog) dialog;
                // The message comes from whichever handler case or caller last set mDialogMsg.
                msgDlg.setMessage(mDialogMsg);
                msgDlg.setNegativeBtn(Res.string(BaseActivity.this, "ebpay_not_exit"),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                GlobalUtil.safeDismissDialog(BaseActivity.this, 7);
                            }
                        });
                msgDlg.setPositiveBtn(Res.string(BaseActivity.this, "ebpay_exit"),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                GlobalUtil.safeDismissDialog(BaseActivity.this, 7);
                                // Confirming the exit reports code 3 with no content.
                                callBackClient(false, generatePayResult(3, null));
                            }
                        });
                break;
            case 174: // 错误消息
                PromptDialog errDlg = (PromptDialog) dialog;
                errDlg.setMessage(mDialogMsg);
                errDlg.setPositiveBtn(Res.string(BaseActivity.this, "ebpay_cancel"),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                GlobalUtil.safeDismissDialog(BaseActivity.this, 174);
                            }
                        });
                // The error dialog keeps just one button, which closes it without ending the
                // payment.
                errDlg.hideNegativeButton();
                break;
            default:
                // Ids not listed here, such as the loading and list dialogs, are left to the
                // platform's default preparation.
                super.onPrepareDialog(id, dialog);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Bundle.getString returns null when the key is missing, which happens when the message
        // was empty at save time.
        mDialogMsg = savedInstanceState.getString("dialogMsg");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.b.a(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save the dialog message first
        if (!TextUtils.isEmpty(mDialogMsg)) {
            // An empty or null message is not saved, so restoring gives null rather than "".
            outState.putString("dialogMsg", mDialogMsg);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 弹出Toast
     * 
     * @param msgId 弹出的消息字串
     */
    protected void showToast(int msgId) {
        // The resource id is resolved to text here, so both overloads end in the same long toast.
        final String msg = getString(msgId);
        showToast(msg);
    }

    /**
     * 弹出Toast
     * 
     * @param msg 弹出的Toast消息
     */
    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 带参数启动Activity
     * 
     * @param bundle 参数
     * @param cls 启动的Activity
     * @param requestCode 请求码
     */
    public void startActivityForResultWithExtras(Bundle bundle, Class<?> cls, int requestCode) {
        Intent it = new Intent(this, cls);
        it.putExtras(bundle);
        // The requestCode comes back to this activity's onActivityResult with the launched
        // screen's result.
        startActivityForResult(it, requestCode);
    }

    /**
     * 带参数启动Activity
     * 
     * @param bundle 参数
     * @param cls 启动的Activity
     */
    public void startActivityWithExtras(Bundle bundle, Class<?> cls) {
        Intent it = new Intent(this, cls);
        it.putExtras(bundle);
        startActivity(it);
    }

    /**
     * 接收退出广播，收到后直接退出当前页面
     */
    private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.baidu.android.pay.EXIT".equals(intent.getAction())) {
                // Do Finish current activity
                finish();
            }
        }
    };
};
