/*
 * Base for payment agents that keeps the current DirectPayContent and picks the total amount shown
 * on the payment screen.
 */
package com.baidu.android.pay.agent;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.pay.model.DirectPayContent;
import com.baidu.android.pay.util.LogUtil;

/**
 * 支付Agent基类，用于各种支付的实现
 */
public class AbstractPayAgent extends BaseAgent {
    /**
     * Null until initTotalAmount stores the content.
     */
    protected DirectPayContent mContent;

    public AbstractPayAgent(Context context, int callingPid) {
        super(context, callingPid);
    }

    public AbstractPayAgent(Context context, int callingPid, Handler handler) {
        super(context, callingPid, handler);
    }

    /**
     * 获取支付界面的总金额
     */
    public String initTotalAmount(DirectPayContent content) {
        LogUtil.d("AbstractPayAgent", "initTotalAmount. content = " + content);
        mContent = content;
        String totalAmount = null;
        // Takes the first non-null method in the fixed order balance, easypay, nobanksms, pcard,
        // yxcard; for example, with balance null and both easypay and pcard set, easypay's amount
        // is returned. Returns null when none is set; content and content.pay must not be null.
        if (mContent.pay.balance != null) {
            totalAmount = mContent.pay.balance.total_amount;
        } else if (mContent.pay.easypay != null) {
            totalAmount = mContent.pay.easypay.total_amount;
        } else if (mContent.pay.nobanksms != null) {
            totalAmount = mContent.pay.nobanksms.total_amount;
        } else if (mContent.pay.pcard != null) {
            totalAmount = mContent.pay.pcard.total_amount;
        } else if (mContent.pay.yxcard != null) {
            totalAmount = mContent.pay.yxcard.total_amount;
        }
        return totalAmount;
    }
}
