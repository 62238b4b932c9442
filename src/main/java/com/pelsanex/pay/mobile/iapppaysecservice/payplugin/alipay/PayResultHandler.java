/*
 * Turns the launcher's result message (what 2, with a String obj) into a call to the task's
 * onPayFinished. The string must contain a memo= value followed by ;result=. It is then checked by
 * PayResultChecker, its resultStatus is recorded as event 1901, and the check code chooses the
 * outcome. Exceptions are caught here, so a bad message never propagates out of handleMessage.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.report.EventReporter;

final class PayResultHandler extends Handler {
    final AlipayPayTask payTask;

    PayResultHandler(AlipayPayTask payTask) {
        this.payTask = payTask;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // A non-String obj throws here and is swallowed by the outer catch without calling
            // onPayFinished.
            String strRet = (String) message.obj;
            switch (message.what) {
            case 2: {
                DebugLog.logIfEnabled("AliPayHandler",
                        "handleMessage()", "strRet: " + strRet);

                try {
                    int iBegin = strRet.indexOf("memo=");
                    int iEnd = strRet.indexOf(";result=");
                    // throws when the result string is malformed
                    strRet.substring(iBegin + "memo=".length(), iEnd);
                    PayResultChecker resultChecker = new PayResultChecker(
                            strRet, this.payTask.activity);
                    int checkResult = resultChecker.check();
                    // 记录支付宝之后的返回结果
                    EventReporter
                            .getInstance(this.payTask.activity)
                            .recordEvent(
                                    1901,
                                    resultChecker.resultStatus);

                    DebugLog.logDebug("resultChecker.resultStatus "
                            + resultChecker.resultStatus);
                    DebugLog.logIfEnabled("AliPayHandler",
                            "handleMessage()", "retVal: " + checkResult);

                    // Code 1 shows a sign-check failure alert and then reports failure. Code 0 and
                    // any unmatched case report failure with "9999" and outTradeNo. Only code 2
                    // with status "9000" reports success, by passing two nulls.
                    if (checkResult == 1) {
                        Activity activity = this.payTask.activity;
                        String msg = ResourceLoader
                                .getInstance(activity).getString(
                                        "pay_check_sign_failed");
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setTitle("提示");
                        builder.setMessage(msg);
                        builder.setPositiveButton(ResourceLoader
                                .getInstance(activity).getString("pay_Ensure"), null);
                        builder.show();
                        payTask.onPayFinished("9999", payTask.outTradeNo);
                    } else if (checkResult == 0) {
                        payTask.onPayFinished("9999", payTask.outTradeNo);
                    } else if (checkResult == 2
                            && "9000".equals(resultChecker.resultStatus)) {
                        DebugLog.logIfEnabled("AliPayHandler",
                                "handleMessage()",
                                "alipay pay finish and start query PayResult");
                        payTask.onPayFinished(null, null);

                    } else {
                        payTask.onPayFinished("9999", payTask.outTradeNo);
                    }
                } catch (Exception ex) {
                    DebugLog.logIfEnabled("AliPayHandler",
                            "handleMessage()", ex.toString());
                    // Closes the launcher that OrderCallback created for this task before
                    // reporting failure.
                    payTask.launcher.close();
                    payTask.onPayFinished("9999", payTask.outTradeNo);
                }
                break;
            }
            default:
                break;
            }
            super.handleMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
