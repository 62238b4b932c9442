/*
 * Shared base for payment agents: each agent is tied to the CacheManager and Account for its
 * context, an optional Handler and the process id of the caller it serves. finishPay stores the
 * result for that pid in EbpayRemotePayer, wakes a thread waiting on that pid's sync object, and
 * then broadcasts an exit intent carrying the pid. login and logout lead either to finishPay or to
 * a Handler message, depending on account state.
 */
package com.baidu.android.pay.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.Constants;
import com.baidu.android.pay.EbpayRemotePayer;
import com.baidu.android.pay.PayResultFormatter;
import com.baidu.android.pay.cache.CacheManager;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.cache.impl.DefaultCacheListener;
import com.baidu.android.pay.cache.impl.LocalCacheHandler;
import com.baidu.android.pay.cache.CacheCallback;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.model.PayStateContent;
import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.LogUtil;

public class BaseAgent implements Constants, CacheCallback {
    /**
     * Null when the two-argument constructor is used; onCacheFailed and the else branch of login
     * use it without a null check.
     */
    protected Handler mHandler;

    protected Context mContext;

    protected Account mAccount;

    protected CacheManager mCacheManager;

    /**
     * Selects the result slot and sync object that finishPay writes to and wakes.
     */
    protected int mCallingPid;

    public BaseAgent(Context context, int callingPid) {
        mContext = context;
        mCallingPid = callingPid;
        mCacheManager = CacheManager.getInstance(mContext);
        // Every construction calls addListener twice on the manager returned for this context.
        mCacheManager.addListener(new DefaultCacheListener());
        mCacheManager.addListener(new LocalCacheHandler());
        mAccount = Account.getInstance(mContext, null);
    }

    public BaseAgent(Context context, int callingPid, Handler handler) {
        this(context, callingPid);
        mHandler = handler;
    }

    public static String generatePayResult(int ret,
            PayStateContent stateContent) {
        return PayResultFormatter.format(ret, stateContent);
    }

    public void destroy() {
        // Removes this agent as a cache callback; call it when the agent is discarded.
        mCacheManager.unregister(this);
    }

    /**
     * 结束支付
     * 
     * @param ret 支付结果状态码
     * @param result 支付返回的结果数据
     */
    public void finishPay(int ret, String result) {
        Intent intent = new Intent("com.baidu.android.pay.EXIT");
        Bundle bundle = new Bundle();
        bundle.putInt("key_calling_pid", mCallingPid);
        intent.putExtras(bundle);

        // set result for the calling pid
        if (TextUtils.isEmpty(result)) {
            // result为空时，根据状态码生成结果
            EbpayRemotePayer.setResult(mCallingPid,
                    generatePayResult(ret, null));
        } else {
            EbpayRemotePayer.setResult(mCallingPid, result);
        }

        // 唤醒等待支付结果的线程
        Object obj = EbpayRemotePayer.getSync(mCallingPid);
        if (null != obj) {
            synchronized (obj) {
                obj.notify();
            }
        }

        // The exit broadcast goes out only after the waiting thread has been released.
        mContext.sendBroadcast(intent);
    }

    /**
     * 获取帐号管理实例
     */
    public Account getAccount() {
        return mAccount;
    }

    /**
     * 用户登录
     */
    public void login() {
        // Login type 1 sends an optional message 129 and then ends the payment with code 5 and a
        // generated result; any other type sends message 1, which needs a non-null handler.
        if (mAccount.getLoginType() == 1) {
            if (null != mHandler) {
                mHandler.sendEmptyMessage(129);
            }
            finishPay(5, null);
        } else {
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 用户注销
     */
    public void logout() {
        // 注销当前账号
        mAccount.logout();
        // The result passed here is generated from code 3, the same string finishPay would build
        // from a null result.
        finishPay(3,
                generatePayResult(3, null));
    }

    @Override
    public void onCacheFailed(int requestId, CacheRequest request,
            CacheException exception) {
        // Only error code -8 is handled here; subclasses deal with the other codes.
        if (exception.getErrorCode() == -8) {
            // 网络不通
            LogUtil.d("onCacheFailed. no network.");
            Message msg = mHandler.obtainMessage(0);
            msg.arg1 = 173;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCacheSuccess(int requestId, CacheRequest request, Object result) {

    }

    /**
     * 保存用户的最新BDUSS
     */
    public void saveBduss(String bduss) {
        mAccount.saveBduss(bduss);
    }
}
