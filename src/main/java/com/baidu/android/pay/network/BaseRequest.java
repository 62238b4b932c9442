/*
 * Base class for the payment network requests. Each subclass starts a call through the cache
 * manager and passes itself as the callback. It then reports the outcome to a Handler as a Message
 * whose what is REQUEST_OK or one of the negative ERROR_CODE_ values, and whose arg1 usually
 * carries the request code. doCacheFailed maps error codes to those values. It returns false when
 * no rule applies, so the subclass can send its own fallback. mHandler must be assigned before a
 * reply arrives, because sendMessage drops messages while it is null.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.pay.cache.CacheCallback;
import com.baidu.android.pay.cache.CacheManager;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.cache.impl.DefaultCacheListener;
import com.baidu.android.pay.cache.impl.LocalCacheHandler;
import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.LogUtil;

public abstract class BaseRequest implements CacheCallback {
    /**
     * Failure what-values are all negative and REQUEST_OK is positive, so a receiver can tell
     * success from failure by the what field alone.
     */
    public static final int ERROR_CODE_BASE = -57344;
    public static final int ERROR_CODE_NETORK = -57345;
    public static final int ERROR_CODE_NOT_LOGIN = -57346;
    public static final int ERROR_CODE_EXIT = -57349;
    public static final int ERROR_CODE_PASS = -57350;
    public static final int ERROR_CODE_SEND_SMS = -57351;
    public static final int ERROR_CODE_VERIFY_SMS = -57352;
    public static final int ERROR_CODE_LOCAL = -57353;
    public static final int ERROR_CODE_NOT_DATA = -57348;
    public static final int ERROR_CODE_NUKNOW = -61439; //未知错误
    public static final int REQUEST_OK = 3;
    /**
     * Server code that doCacheFailed turns into ERROR_CODE_NOT_LOGIN, with no message text.
     */
    private static final int CODE_SESSION_EXPIRED = 5003;
    // 密码错误 
    protected static final int CODE_PASSWORD_WRONG = 2428;
    // 验证码错误
    protected static final int CODE_VERIFY_FAILED = 38513;
    
    /**
     * Codes routed to ERROR_CODE_VERIFY_SMS. C has the same value as CODE_VERIFY_FAILED, which is
     * tested earlier, so 38513 ends up as ERROR_CODE_PASS.
     */
    private static final int CODE_SMS_INVALID_A = 38509;
    private static final int CODE_SMS_INVALID_B = 38510;
    private static final int CODE_SMS_INVALID_C = 38513;
    private static final int CODE_SMS_INVALID_D = 38601;
    /**
     * Shared with subclasses: mHandler receives every reply, mCacheManager runs the requests, and
     * mAccount supplies the token that FillSecurePWDReq sends.
     */
    protected Account mAccount;
    protected Handler mHandler;
    protected Context mContext;
    protected CacheManager mCacheManager;

    public BaseRequest(Context context) {
        // Keeps the application context, so the request does not hold on to whatever context was
        // passed in.
        mContext = context.getApplicationContext();
        mCacheManager = CacheManager.getInstance(mContext);
        // Both listeners are added on every construction, before any request can be made.
        mCacheManager.addListener(new DefaultCacheListener());
        mCacheManager.addListener(new LocalCacheHandler());
        mAccount = Account.getInstance(mContext, null);
    }

    /**
     * Convenience overloads: an unspecified arg1 or arg2 defaults to -1 and obj defaults to the
     * empty string, and all of them end in the five-argument form.
     */
    protected void sendEmptyMessage(int what) {
        sendMessage(what, -1, -1, "");
    }

    protected void sendMessage(int what, Object obj) {
        sendMessage(what, -1, -1, obj);
    }

    protected void sendMessage(int what, int arg1, Object obj) {
        sendMessage(what, arg1, -1, obj);
    }

    protected void sendMessage(int what, int arg1, Bundle bundle) {
        sendMessage(what, arg1, -1, "", bundle);
    }

    protected void sendMessage(int what, int arg1, int arg2, Object obj) {
        sendMessage(what, arg1, arg2, obj, null);
    }

    protected void sendMessage(int what, int arg1, int arg2, Object obj, Bundle bundle) {
        // A null obj becomes "", so msg.obj is never null for the receiver.
        if (obj == null) {
            obj = "";
        }
        // Without a Handler the reply is discarded and nothing signals it.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what, arg1, arg2, obj);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * Turns a failure into a Handler message and returns true. It returns false without sending
     * anything when no branch matches. Branches are tested in order and the first match wins: code
     * -5 gives ERROR_CODE_NOT_DATA, -9 gives ERROR_CODE_LOCAL, and -1, 0 or an unlisted positive
     * code return false.
     */
    public boolean doCacheFailed(int requestCode, CacheRequest request, CacheException error) {
        LogUtil.errord("服务器返回code=" + error.getErrorCode() + "#msg=" + error.getMessage());
        boolean isDo = true;
        int code = error.getErrorCode();
        String errMsg = error.getLocalizedMessage();
        // -8 is reported as a network failure with empty text and no server code in arg2.
        if (code == -8) {
            sendMessage(ERROR_CODE_NETORK, requestCode, "");
        } else if (code == CODE_SESSION_EXPIRED) {
            sendMessage(ERROR_CODE_NOT_LOGIN, requestCode, "");
        } else if (CheckUtils.isShowExitDialog(error)) {
            LogUtil.logd("ShowExitDialog");
            sendMessage(ERROR_CODE_EXIT, requestCode, code, errMsg);
        } else if (code == CODE_PASSWORD_WRONG) {
            sendMessage(ERROR_CODE_PASS, requestCode, code, errMsg);
        } else if (code == CODE_VERIFY_FAILED) {
            sendMessage(ERROR_CODE_PASS, requestCode, code, errMsg);
        } else if (code == CODE_SMS_INVALID_A
                || code == CODE_SMS_INVALID_B
                || code == CODE_SMS_INVALID_C
                || code == CODE_SMS_INVALID_D) {
            sendMessage(ERROR_CODE_VERIFY_SMS, requestCode, code, errMsg);
        } else if (code == -2
                || code == -5) {
            sendMessage(ERROR_CODE_NOT_DATA, requestCode, code, errMsg);
        } else if (code < -1) {
            sendMessage(ERROR_CODE_LOCAL, requestCode, code, errMsg);
        } else {
            // Leaves the reply to the caller, which sends its own fallback what-value.
            isDo = false;
        }
        return isDo;
    }
}
