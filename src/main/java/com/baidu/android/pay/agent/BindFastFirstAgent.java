/*
 * Runs the first step of binding a bank card: validating the card number, looking up its bank
 * through the cache manager, and handing the collected BindFastInfo to the Handler. isFormValid
 * must run before doPay, because it stores the card number and the bind flag that doPay and
 * bindNext read. Request 40977 leads to bindNext on success, with bank info parsed from the JSON
 * reply, and on most failures, with bank info cleared; a failure that shows the exit dialog, or
 * has error code -8, stops the flow instead. Each callback first posts messages 12288 and 3 to the
 * handler.
 */
package com.baidu.android.pay.agent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.pay.api.ApiRequestFactory;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.data.BindFastInfo;
import com.baidu.android.pay.model.BankInfoResponse;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;

import org.json.JSONException;

/**
 * 绑卡第一步 ，逻辑实现
 */
public class BindFastFirstAgent extends AbstractPayAgent {
    // 银行卡信息
    private BindFastInfo mBindInfo = new BindFastInfo();

    /**
     * Set by isFormValid and copied into mBindInfo by bindNext.
     */
    private boolean isToBind;

    private String mCardNo;

    public BindFastFirstAgent(Context context, int callingPid, Handler handler) {
        super(context, callingPid, handler);
    }

    /**
     * The result must be a JSON string. On a JSONException the stack trace is printed and
     * setmBankInfo is skipped, so earlier bank info stays in place. A card type of 0 is rewritten
     * to 1.
     */
    private void analysisBankInfo(Object result) {
        BankInfoResponse mbarnkinfo;
        try {
            mbarnkinfo = JsonUtil.fromJson((String) result,
                    BankInfoResponse.class);
            mBindInfo.setmBankInfo(mbarnkinfo.content);
            if (null != mBindInfo.getmBankInfo()) {
                if (mBindInfo.getmBankInfo().cardtype == 0) {
                    mBindInfo.getmBankInfo().cardtype = 1;
                }
                LogUtil.logd("mBankInfo=" + mBindInfo.getmBankInfo().toString());
            } else {
                LogUtil.errord("mbarnkinfo 为空 请查看!!!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindNext() {
        if (null != mBindInfo.getmBankInfo()) {
            LogUtil.logd("mBankInfo=" + mBindInfo.getmBankInfo().toString());
        } else {
            LogUtil.logd("没有查到银行卡信息");
        }
        mBindInfo.setBindCard(isToBind);
        mBindInfo.setmBankCard(mCardNo);
        // Reuses the extras of the hosting Activity's intent, so mContext must be an Activity
        // whose intent carries extras; the bind info is added under "bankinfo" and sent with what
        // 2 and arg1 4.
        Bundle data = ((Activity) mContext).getIntent().getExtras();
        data.putSerializable("bankinfo", mBindInfo);
        Message msg = mHandler.obtainMessage(2,
                4, 0, data);
        mHandler.sendMessage(msg);
    }

    public void doPay() {
        // Sends the card number stored by isFormValid; the reply arrives in onCacheSuccess or
        // onCacheFailed with id 40977.
        mCacheManager.request(40977, ApiRequestFactory
                .createBankCodeRequest(mCardNo), this);
    }

    /**
     * Stores both inputs even when the number is invalid, then posts message 32 with arg1 1 for a
     * valid number and 0 otherwise, returning the same verdict.
     */
    public boolean isFormValid(String cardno, boolean isBinding) {
        boolean isValid = false;
        this.mCardNo = cardno;
        this.isToBind = isBinding;
        Message msg = mHandler.obtainMessage(32);
        if (!CheckUtils.isBandCardAvailable(cardno)) {
            msg.arg1 = 0;
        } else {
            msg.arg1 = 1;
            isValid = true;
        }
        mHandler.sendMessage(msg);
        return isValid;
    }

    @Override
    public void onCacheFailed(int requestId, CacheRequest request,
            CacheException exception) {
        LogUtil.errord(exception.getMessage());
        // arg1 0 marks failure here; onCacheSuccess sends the same message with arg1 1.
        mHandler.sendMessage(mHandler.obtainMessage(12288,
                0, 0));
        Message msg = mHandler.obtainMessage(3, 1, 0);
        mHandler.sendMessage(msg);
        // 由父类处理网络不通的情况
        super.onCacheFailed(requestId, request, exception);
        // 被强制处理成-8的是网络不通
        if (-8 != exception.getErrorCode()) {
            // Either posts an error dialog message (what 0, arg1 7, arg2 the error code, obj the
            // message) or, for the bank lookup, continues binding without bank info.
            if (CheckUtils.isShowExitDialog(exception)) {
                // 显示出错对话框
                mHandler.sendMessage(mHandler.obtainMessage(
                        0, 7, exception
                                .getErrorCode(), exception.getMessage()));
            } else {
                switch (requestId) {
                case 40977:
                    mBindInfo.setmBankInfo(null);
                    bindNext();
                    break;
                }
            }
        }
    }

    @Override
    public void onCacheSuccess(int requestId, CacheRequest request,
            Object result) {
        LogUtil.logd("onCacheSuccess=" + result.toString());
        mHandler.sendMessage(mHandler.obtainMessage(12288,
                1, 0));
        Message msg = mHandler.obtainMessage(3, 1, 0);
        mHandler.sendMessage(msg);
        // Only the bank lookup is parsed; other ids go to the empty base hook.
        switch (requestId) {
        case 40977:
            analysisBankInfo(result);
            bindNext();
            break;
        default:
            super.onCacheSuccess(requestId, request, result);
        }
    }
}
