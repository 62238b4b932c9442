/*
 * Handles pay-request results for SmsPayView on the thread of the Looper it was created on, and
 * every message first hides the progress indicator. A message with what 3 carries a
 * NoBankPayResponse, whose number and text are used to send an SMS. After sending, an order query
 * starts through OrderHandler. Other message codes lead to a no-network dialog, a reset of the pay
 * context, or a failure toast.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.pay.model.NoBankPayResponse;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.LogUtil;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;

import java.io.Serializable;

final class SmsPayHandler extends Handler {
    final SmsPayView owner;

    SmsPayHandler(SmsPayView smsPayView) {
        this.owner = smsPayView;
    }

    @Override
    public final void handleMessage(Message message) {
        Serializable serializable = null;
        LogUtil.d("sms pay. handleMessage.");
        this.owner.dismissProgress();
        if (message.what == 3) {
            // The pay result carries the number and text of the SMS to send
            Bundle data = message.getData();
            if (data != null) {
                serializable = data.getSerializable("extra_pay_result");
            }
            LogUtil.d("sms pay. handleMessage. ok . data = " + serializable);
            // Missing data, a wrong type, or any empty field among checkno, num and content falls
            // through to the failure toast below.
            if (serializable != null && (serializable instanceof NoBankPayResponse)) {
                NoBankPayResponse noBankPayResponse = (NoBankPayResponse) serializable;
                if (!TextUtils.isEmpty(noBankPayResponse.content.checkno) && !TextUtils.isEmpty(noBankPayResponse.content.num) && !TextUtils.isEmpty(noBankPayResponse.content.content)) {
                    try {
                        LogUtil.logd("手机号：" + noBankPayResponse.content.num + "#发送内容：" + noBankPayResponse.content.content);
                        // Sends with no sent or delivery intents, so reaching the next line means
                        // only that the call did not throw. The order status is then queried, and
                        // SmsSentCallback resets the pay context when the query reports.
                        SmsManager.getDefault().sendTextMessage(noBankPayResponse.content.num, null, noBankPayResponse.content.content, null, null);
                        LogUtil.logd("短信已经发出！！！");
                        OrderHandler.startQuery(this.owner.payContext.activity, new SmsSentCallback(this));
                        return;
                    } catch (SecurityException e) {
                        this.owner.showSmsPermissionDialog();
                        LogUtil.logd("发送短信异常=" + e.toString());
                        return;
                    } catch (Exception e) {
                        Toast.makeText(this.owner.payContext.activity, Res.string(this.owner.payContext.activity, "ebpay_sms_exception"), Toast.LENGTH_SHORT).show();
                        LogUtil.logd("发送短信异常=" + e.toString());
                        return;
                    }
                }
            }
            LogUtil.d("获取短信内容出错.");
            Toast.makeText(this.owner.payContext.activity, Res.string(this.owner.payContext.activity, "aipay_pay_fail"), Toast.LENGTH_SHORT).show();
        } else if (message.what != -57345 && message.arg2 != -8) {
            if (message.what == -57349) {
                this.owner.payContext.reset();
            } else {
                LogUtil.d("其他错误情况.");
                // The text in obj is shown only when arg2 is -1 or greater and obj is set;
                // otherwise the generic failure string is used.
                Toast.makeText(this.owner.payContext.activity, message.arg2 < -1 || message.obj == null ? this.owner.payContext.activity.getString(Res.string(this.owner.payContext.activity, "aipay_pay_fail")) : (String) message.obj, Toast.LENGTH_SHORT).show();
            }
        } else {
            this.owner.showNoNetworkDialog();
        }
    }
}
