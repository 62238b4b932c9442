/*
 * Drives the welcome step of a payment: it makes sure the user is logged in, fetches the
 * direct-pay content for the signed parameter, and decides which payment screen, if any, comes
 * next. setData must run first, because it supplies the signed parameter, the bundle that is
 * passed on later and the login flag. setupData then either starts a login once or calls
 * getDirectPay, which sends request 40964. onCacheSuccess hands that reply to resolvePayInfo,
 * which stores the content in the bundle and posts message what 2 with arg1 chosen from the
 * caller's PayType. Failures and unusable replies go to handleDataIssue, noSupport or login, and a
 * caller whose PayType is type 1 with parameter2 ipay is finished with status 9632 instead.
 */
package com.baidu.android.pay.agent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.EbpayRemotePayer;
import com.baidu.android.pay.PayType;
import com.baidu.android.pay.api.ApiRequestFactory;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.model.DirectPayContent;
import com.baidu.android.pay.model.DirectPayContentResponse;
import com.baidu.android.pay.model.DirectPayPay;
import com.baidu.android.pay.model.NoBankMode;
import com.baidu.android.pay.model.PayStateContent;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PreferencesManager;

import java.math.BigDecimal;

import org.json.JSONException;

/**
 * 欢迎界面的逻辑
 *
 */
public class WelcomeAgent extends BaseAgent {
    private static final int STATUS_LOGIN_ERROR = 5003;         // 用户未登录
    private Bundle mBundle;
    private String mSignParam;
    /**
     * Seeded from is_login_page in setData, so a bundle that already came from the login page
     * keeps setupData from calling login() again.
     */
    public boolean mFlag = false;                                  // 是否已发起登录
	public WelcomeAgent(final Context context, int callingPid, final Handler handler) {
		super(context, callingPid, handler);
	}

    public void setData(Bundle bundle) {
        mBundle = bundle;
        mSignParam = bundle.getString("extra_sign_param");
        mFlag = bundle.getBoolean("is_login_page", false);
    }

	public void setupData() {
		// When the user is not logged in, login() runs at most once while mFlag stays true; when
		// logged in, the pay info is requested on every call.
		if (!mAccount.isLogin()) {
			if (!mFlag) {
				mFlag = true;
				login();
			}
		} else {
			getDirectPay();
		}
	}

	public void getDirectPay() {
		LogUtil.logd("signed param = " + mSignParam);
		mCacheManager.request(40964,
				ApiRequestFactory.createDirectPayRequest(mSignParam), this);
	}

    @Override
    public void onCacheFailed(int requestType, CacheRequest cacheRequest, CacheException error) {
		LogUtil.errord("返回失败");
        PayType payType = EbpayRemotePayer.getPayType(mCallingPid);
        // This ipay check runs before the request code is looked at, so any failure for such a
        // caller ends with 9632.
        if (null != payType && payType.getType() == 1
                && "ipay".equals(payType.getParameter2())) {
            finishPay(9632, generatePayResult(9632, null));
            return;
        }

        if (requestType == 40964) {

            // Error -8 posts what 0 with arg1 173 and finishes nothing.
            if (error.getErrorCode() == -8) {
                mHandler.sendMessage(mHandler.obtainMessage(0, 173,
                        0));

            } else if (error.getErrorCode() == STATUS_LOGIN_ERROR) {
                LogUtil.d("onCacheFailed. not login.");
                // For login type 1 the agent posts 129 and ends the payment with status 5; other
                // login types only post what 0 with arg1 15.
                if (mAccount.getLoginType() == 1) {
                    LogUtil.d("onCacheFailed. not login.1111");
                    mHandler.sendMessage(mHandler.obtainMessage(129));
                    finishPay(5, null);
                } else {
                    LogUtil.d("onCacheFailed. not login222");
                    mHandler.sendMessage(mHandler.obtainMessage(0, 15, 0));
                }

            } else {
                mHandler.sendMessage(mHandler.obtainMessage(128,
                        27, 0));
            }
            return;
        }

        // Failures of other request codes go to the base class.
        super.onCacheFailed(requestType, cacheRequest, error);
    }

    @Override
    public void onCacheSuccess(int requestType, CacheRequest cacheRequest, Object result) {
		LogUtil.errord("返回成功");
        if (requestType == 40964) {
            resolvePayInfo(result);
            return;
        }
        super.onCacheSuccess(requestType, cacheRequest, result);
    }

    private void resolvePayInfo(Object obj) {
        // Parse errors are only printed and leave response null, which the check below treats like
        // a reply missing content, pay or user.
        LogUtil.saveLog((String)obj);
        DirectPayContentResponse response = null;
        try {
             response = JsonUtil.fromJson((String)obj,DirectPayContentResponse.class);
         } catch (JSONException e) {
             e.printStackTrace();
         }

        if (response == null || response.content == null || response.content.pay==null || response.content.user == null) {
            LogUtil.errord("error. result is null." + (response == null));
            if (response != null) {
                LogUtil.errord("error. result.content is null." + (response.content == null));
                if (response.content != null) {
                    LogUtil.errord("error. result.content.pay is null." + (response.content.pay == null));
                    LogUtil.errord("error. result.content.user is null." + (response.content.user == null));
                }
            }
            handleDataIssue(null);
            return;
        }
        if (response.ret == 0 && "OK".equals(response.msg)) {
            DirectPayContent result = response.content;
            // Adds the user.account check, which the balance comparison in case 1 relies on.
            if (result == null || result.pay == null || result.user == null || result.user.account == null) {
				LogUtil.errord("resolvePayInfo333");
                handleDataIssue(response.msg);
                return;
            }

            // An is_repaired of exactly 1 is stored as true; any other value stores false.
            boolean isRepaired = result.user.is_repaired == 1;
            PreferencesManager.getPreferencesManager(mContext).setRepaired(isRepaired);

            // 删除sign param
            mBundle.remove("extra_sign_param");

            // The signed parameter was removed just before this, so the bundle that is passed on
            // carries the parsed content instead.
            mBundle.putSerializable("extra_direct_pay_content", result);

            DirectPayPay payContent = result.pay;
            Message msg = mHandler.obtainMessage(2);
            PayType payType = EbpayRemotePayer.getPayType(mCallingPid);

            // With no PayType for the calling pid, arg1 is set to 0.
            if (payType == null) {
                msg.arg1 = 0;

            } else {
                switch (payType.getType()) {
                    case 1: {
                        // ipay callers get balance_amount as notify in a 9632 result, and no what
                        // 2 message is sent for them.
                        if ("ipay".equals(payType.getParameter2())) {
                            PayStateContent content = new PayStateContent();
                            if (payContent.balance != null) {
                                content.notify = payContent.balance.balance_amount;
                            }
                            finishPay(9632,
                                    generatePayResult(9632, content));
                            return;
                        }
                        if (payContent.balance == null || result.user.account == null) {
                            noSupport(null);
                        } else {
                            // Empty amounts count as zero. Example: total_amount 30.00 against
                            // can_amount 25.50 gives compareTo 1, so noSupport runs; equal amounts
                            // select arg1 1.
                            BigDecimal totalAmount = TextUtils.isEmpty(payContent.balance.total_amount) ? BigDecimal.ZERO : new BigDecimal(payContent.balance.total_amount);

                            BigDecimal balanceAmount = TextUtils.isEmpty(result.user.account.can_amount) ? BigDecimal.ZERO : new BigDecimal(result.user.account.can_amount);
                            if (totalAmount.compareTo(balanceAmount) == 1) {
                                noSupport(null);
                            } else {
                                msg.arg1 = 1;
                            }
                        }
                        break;
                    }
                    case 4: {
                        // arg1 is 3 when there are no bound cards and 2 when at least one exists.
                        if (payContent.easypay == null || payContent.easypay.bind_card_arr == null || payContent.easypay.bind_card_arr.length == 0) {
                            msg.arg1 = 3;
                        } else {
                            msg.arg1 = 2;
                        }
                        break;
                    }
                    case 5: {
                        if (payContent.pcard == null) {
                            noSupport(null);
                        } else {
                            if (modeDisabled(payContent, 5)) {
                                noSupport(null);
                            } else {
                                // Cases 5, 6 and 7 all set arg1 6 and differ only by the
                                // from_where value put in the bundle.
                                mBundle.putInt("com.baidu.android.pay.extra_from_where", 5);
                                msg.arg1 = 6;
                            }
                        }
                        break;
                    }
                    case 6: {
                        if (payContent.yxcard == null) {
                            noSupport(null);
                        } else {
                            if (modeDisabled(payContent, 6)) {
                                noSupport(null);
                            } else {
                                mBundle.putInt("com.baidu.android.pay.extra_from_where", 6);
                                msg.arg1 = 6;
                            }
                        }
                        break;
                    }
                    case 7: {
                        int systemOperator = NoBankMode.getSystemOperator(mContext);
                        // Mode 7 also needs getSystemOperator to return a positive value.
                        if (systemOperator <= 0) {
                            noSupport(null);
                        } else {
                            if (payContent.nobanksms == null) {
                                noSupport(null);
                            } else {
                                if (modeDisabled(payContent, 7)) {
                                    noSupport(null);
                                } else {
                                    mBundle.putInt("com.baidu.android.pay.extra_from_where", 7);
                                    msg.arg1 = 6;
                                }
                            }
                        }
                        break;
                    }
                    default: {
                        // Any other PayType type is not supported.
                        noSupport(null);
                        break;
                    }
                }
            }
           
            // noSupport does not return, so this message is also sent after it, with arg1 still 0.
            msg.arg2 = 1;
            msg.obj = mBundle;
            mHandler.sendMessage(msg);
        } else {
            // Reached when ret is non-zero or msg is not OK: is_login equal to 1 goes to
            // handleDataIssue with the server message, and any other value starts login().
            if (response.content == null || response.content.user == null) {
                LogUtil.errord("resolvePayInfo. data error.");
                handleDataIssue(response.msg);
            } else if ("1".equals(response.content.user.is_login)) {
                handleDataIssue(response.msg);
            } else {
				LogUtil.errord("resolvePayInfo. not login.");
                login();
            }
        }
    }

    /**
     * ipay callers are finished with 9632; all others get what 128 with arg1 9 and errorMsg, which
     * may be null, as the message object.
     */
    private void handleDataIssue(String errorMsg) {
        PayType payType = EbpayRemotePayer.getPayType(mCallingPid);
        if (null != payType && payType.getType() == 1
                && "ipay".equals(payType.getParameter2())) {
            finishPay(9632, generatePayResult(9632, null));
            return;
        }

        Message msg = mHandler.obtainMessage(128,
                9, 0, errorMsg);
        mHandler.sendMessage(msg);
    }

    /**
     * Posts what 130, then ends the payment with status 4, passing extra as the result; every call
     * shown passes null.
     */
    private void noSupport(String extra) {
        mHandler.obtainMessage(130).sendToTarget();
        finishPay(4, extra);
    }


    /**
     * Returns true when the total is larger than the largest face value. BigDecimal.longValue
     * drops the fraction, so a total_amount of 12.50 becomes 12: a maxFaceValue of 10 disables the
     * mode and 12 does not. A non-empty amount that is not a number makes the BigDecimal
     * constructor throw NumberFormatException, and an unknown mode returns true.
     */
    protected boolean modeDisabled(DirectPayPay payContent, int mode) {
        long totalAmount;
        long maxFaceValue;
        if (mode == 5) {
            totalAmount = TextUtils.isEmpty(payContent.pcard.total_amount) ? 0 : new BigDecimal(payContent.pcard.total_amount).longValue();
            maxFaceValue = payContent.pcard.getMaxFaceValue();

        } else if (mode == 6) {
            totalAmount = TextUtils.isEmpty(payContent.yxcard.total_amount) ? 0 : new BigDecimal(payContent.yxcard.total_amount).longValue();
            maxFaceValue = payContent.yxcard.getMaxFaceValue();

        } else if (mode == 7) {
            totalAmount = TextUtils.isEmpty(payContent.nobanksms.total_amount) ? 0 : new BigDecimal(payContent.nobanksms.total_amount).longValue();
            maxFaceValue = payContent.nobanksms.getMaxFaceValue();

        } else {
            return true;
        }
        return maxFaceValue < totalAmount;
    }
}
