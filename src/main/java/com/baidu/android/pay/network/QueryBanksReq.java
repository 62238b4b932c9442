/*
 * Fetches the bank list through the cache manager and reports the outcome as handler messages.
 * query stores the caller's handler and issues the bank-list request under id 40978 with this
 * object as the callback, so the cache layer later calls onCacheSuccess or onCacheFailed. On
 * success the JSON string becomes a BankInfoResult, with its credit and debit arrays exchanged,
 * and is sent as message 3 in a Bundle under "extra_pay_result". An empty or unparseable response,
 * or a failure the base class does not take, becomes an error message.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.ApiRequestFactory;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.BankInfo;
import com.baidu.android.pay.model.BankInfoResult;
import com.baidu.android.pay.model.BankInfoResultResponse;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;

import org.json.JSONException;

public class QueryBanksReq extends BaseRequest {
    public QueryBanksReq(Context context) {
        super(context);
    }

    /**
     * Returns null when JSON parsing throws or the response has no content; the cast expects the
     * cache to deliver the response body as a String.
     */
    private BankInfoResult parseBankInfo(Object resp) {
        BankInfoResultResponse responseInfo = null;
        try {
            responseInfo = JsonUtil.fromJson((String) resp, BankInfoResultResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BankInfoResult banks = null;
        if (responseInfo != null) {
            banks = responseInfo.content;
        }

        if (banks != null) {
            // The server's credit and debit lists are swapped here
            BankInfo[] debit = null;
            // A null array on one side ends up null on the other, e.g. credit with 3 entries and
            // debit null yields credit null and debit with 3 entries.
            if (banks.credit != null) {
                debit = banks.credit;
            }
            BankInfo[] credit = null;
            if (banks.debit != null) {
                credit = banks.debit;
            }
            banks.credit = credit;
            banks.debit = debit;

            LogUtil.logd("获取银行卡列表credit size=" + (banks.credit == null ? 0 : banks.credit.length) + '#' +
                    "banks.debit=" + (banks.debit == null ? 0 : banks.debit.length));
        }

        return banks;
    }

    @Override
    public void onCacheFailed(int requestId, CacheRequest cacheRequest, CacheException exception) {
        // The base class gets the first chance at the failure; only when it returns false is
        // -57344 sent with the exception's error code and message.
        if (!super.doCacheFailed(requestId, cacheRequest, exception)) {
            sendMessage(-57344, requestId, exception.getErrorCode(),
                    exception.getLocalizedMessage());
        }
    }

    @Override
    public void onCacheSuccess(int requestId, CacheRequest cacheRequest, Object resp) {
        BankInfoResult banks = null;
        Bundle bundle = null;
        if (resp != null) {
            banks = parseBankInfo(resp);

            if (banks != null) {
                bundle = new Bundle();
                bundle.putSerializable("extra_pay_result", banks);
                sendMessage(3, requestId, bundle);
                return;
            }
        }

        // Reached both for a null response and for a body that parsed to no BankInfoResult.
        sendMessage(-57348, requestId, "");
    }

    public void query(Handler handler) {
        // The handler is stored before the request is issued, because the cache callbacks that
        // report the result can follow once the request is made.
        mHandler = handler;
        CacheRequest cacheRequest = ApiRequestFactory.createBankListRequest();
        mCacheManager.request(40978, cacheRequest, this);
    }
}
