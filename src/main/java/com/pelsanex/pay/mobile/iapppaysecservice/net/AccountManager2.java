package com.pelsanex.pay.mobile.iapppaysecservice.net;

import android.content.Context;
import android.os.AsyncTask;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.http.HttpRequester;
import com.pelsanex.pay.mobile.iapppaysecservice.http.SignedResponse;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.InitKeyStore;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.pelsanex.pay.mobile.request.BaseRequest;
import com.pelsanex.pay.mobile.request.CardRechargeRequest;
import com.pelsanex.pay.mobile.request.ConfigRequest;
import com.pelsanex.pay.mobile.request.ImsiRequest;
import com.pelsanex.pay.mobile.request.LoginAuthRequest;
import com.pelsanex.pay.mobile.request.ParamListRequest;
import com.pelsanex.pay.mobile.request.PayQueryRequest;
import com.pelsanex.pay.mobile.request.PingRequest;
import com.pelsanex.pay.mobile.request.PurchaseOrderRequest;
import com.pelsanex.pay.mobile.request.RefundRequest;
import com.pelsanex.pay.mobile.request.SettlementRequest;
import com.pelsanex.pay.mobile.request.TerminalKeyRequest;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.protocol.response.CardRechargeResponse;
import com.pelsanex.pay.mobile.protocol.response.ConfigResponse;
import com.pelsanex.pay.mobile.protocol.response.ChargeListResponse;
import com.pelsanex.pay.mobile.protocol.response.LoginAuthResponse;
import com.pelsanex.pay.mobile.protocol.response.BeginSessionResponse;
import com.pelsanex.pay.mobile.protocol.response.QueryPayResultResponse;
import com.pelsanex.pay.mobile.protocol.response.PingResponse;
import com.pelsanex.pay.mobile.response.OrderInfo;
import com.pelsanex.pay.mobile.protocol.response.RefundResponse;
import com.pelsanex.pay.mobile.protocol.response.QueryMessageResponse;
import com.pelsanex.pay.mobile.protocol.response.TerminalKeyResponse;
import com.pelsanex.plat.MyApplication;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public final class AccountManager2
{
  private static AtomicInteger requestCounter = new AtomicInteger(1);
  private static AccountManager2 inst = new AccountManager2();
  private PrefsStore passKeyStore = null;
  private PrefsStore tmpKeyStore = null;

  private AccountManager2()
  {
  }

  public static synchronized AccountManager2 getInstance()
  {
    return inst;
  }

  private static synchronized int nextRequestId()
  {
    if ((requestCounter.get() > 10000) || (requestCounter.get() <= 0))
      requestCounter.set(1);
    return requestCounter.getAndIncrement();
  }

  public final void sendRequest(Context paramContext,
                                ParamListRequest paramParamListRequest,
                                ResultCallback paramResultCallback)
  {
    paramParamListRequest.setMsgId(nextRequestId());
    AccountNetworkTask localAccountNetworkTask = new AccountNetworkTask(new RequestParams(
            paramContext, "passport", paramParamListRequest,
            new BeginSessionResponse(), paramResultCallback));
    Void[] arrayOfVoid = new Void[0];
    localAccountNetworkTask.execute(arrayOfVoid);
  }

  public final void sendRequest(Context paramContext,
                                CardRechargeRequest paramCardRechargeRequest,
                                ResultCallback paramResultCallback)
  {
    paramCardRechargeRequest.setTokenId(MyApplication.getInstance().TOKEN_ID);
    paramCardRechargeRequest.setMsgId(nextRequestId());
    AccountNetworkTask localAccountNetworkTask = new AccountNetworkTask(new RequestParams(
            paramContext, "account", paramCardRechargeRequest,
            new CardRechargeResponse(), paramResultCallback));
    Void[] arrayOfVoid = new Void[0];
    localAccountNetworkTask.execute(arrayOfVoid);
  }

  public final void sendRequest(Context paramContext,
                                ConfigRequest paramConfigRequest,
                                ResultCallback paramResultCallback)
  {
    paramConfigRequest.setTokenId(MyApplication.getInstance().TOKEN_ID);
    paramConfigRequest.setMsgId(nextRequestId());
    AccountNetworkTask localAccountNetworkTask = new AccountNetworkTask(new RequestParams(
            paramContext, "passport", paramConfigRequest, new ConfigResponse(),
            paramResultCallback));
    Void[] arrayOfVoid = new Void[0];
    localAccountNetworkTask.execute(arrayOfVoid);
  }

  public final void sendRequest(Context paramContext,
                                PingRequest paramPingRequest,
                                ResultCallback paramResultCallback)
  {
    this.tmpKeyStore = new PrefsStore(paramContext, "pay_tmpkeyfile");
    paramPingRequest.msgId = nextRequestId();
    paramPingRequest.tokenId = MyApplication.getInstance().TOKEN_ID;
    // Without a token the ping is not sent
    if ((paramPingRequest.tokenId == null) || ("".equals(paramPingRequest.tokenId)))
      return;
    AccountNetworkTask localAccountNetworkTask = new AccountNetworkTask(new RequestParams(
            paramContext, "passport", paramPingRequest, new PingResponse(),
            paramResultCallback));
    Void[] arrayOfVoid = new Void[0];
    localAccountNetworkTask.execute(arrayOfVoid);
  }

  public final void sendRequest(Context paramContext,
                                ImsiRequest paramImsiRequest,
                                ResultCallback paramResultCallback)
  {
    DebugLog
            .logDebug("tokenid: " + (MyApplication.getInstance().TOKEN_ID == null ? "null" : "***"));
    paramImsiRequest.setTokenId(MyApplication.getInstance().TOKEN_ID);
    paramImsiRequest.setMsgId(nextRequestId());
    RequestParams localRequestParams = new RequestParams(paramContext, "account",
            paramImsiRequest, new ChargeListResponse(), paramResultCallback);
    AccountNetworkTask localAccountNetworkTask = new AccountNetworkTask(localRequestParams);
    Void[] arrayOfVoid = new Void[0];
    localAccountNetworkTask.execute(arrayOfVoid);
  }

  public final void sendRequest(Context paramContext,
                                TerminalKeyRequest paramTerminalKeyRequest,
                                ResultCallback paramResultCallback)
  {
    this.tmpKeyStore = new PrefsStore(paramContext, "pay_tmpkeyfile");
    paramTerminalKeyRequest.setMsgId(nextRequestId());
    AccountNetworkTask localAccountNetworkTask = new AccountNetworkTask(new RequestParams(
            paramContext, "passport", paramTerminalKeyRequest, new TerminalKeyResponse(),
            paramResultCallback));
    Void[] arrayOfVoid = new Void[0];
    localAccountNetworkTask.execute(arrayOfVoid);
  }

  public final void sendRequest(Context paramContext,
                                RefundRequest paramRefundRequest,
                                ResultCallback paramResultCallback)
  {
    paramRefundRequest.setTokenId(MyApplication.getInstance().TOKEN_ID);
    paramRefundRequest.setMsgId(nextRequestId());
    AccountNetworkTask localAccountNetworkTask = new AccountNetworkTask(new RequestParams(
            paramContext, "account", paramRefundRequest,
            new RefundResponse(), paramResultCallback));
    Void[] arrayOfVoid = new Void[0];
    localAccountNetworkTask.execute(arrayOfVoid);
  }

  public final void sendRequest(Context paramContext,
                                SettlementRequest paramSettlementRequest,
                                ResultCallback paramResultCallback)
  {
    paramSettlementRequest
            .setTokenId(MyApplication.getInstance().TOKEN_ID);
    paramSettlementRequest.setMsgId(nextRequestId());
    paramSettlementRequest.setNodeId("0");
    AccountNetworkTask localAccountNetworkTask = new AccountNetworkTask(new RequestParams(
            paramContext, "account", paramSettlementRequest,
            new QueryMessageResponse(), paramResultCallback));
    Void[] arrayOfVoid = new Void[0];
    localAccountNetworkTask.execute(arrayOfVoid);
  }

  public final void sendRequest(Context paramContext,
                                PurchaseOrderRequest paramPurchaseOrderRequest,
                                ResultCallback paramResultCallback)
  {
    paramPurchaseOrderRequest
            .setTokenId(MyApplication.getInstance().TOKEN_ID);
    paramPurchaseOrderRequest.setMsgId(nextRequestId());
    AccountNetworkTask localAccountNetworkTask = new AccountNetworkTask(new RequestParams(
            paramContext, "charge", paramPurchaseOrderRequest,
            new OrderInfo(), paramResultCallback));
    Void[] arrayOfVoid = new Void[0];
    localAccountNetworkTask.execute(arrayOfVoid);
  }

  public final void sendRequest(Context paramContext,
                                PayQueryRequest paramPayQueryRequest,
                                ResultCallback paramResultCallback)
  {
    paramPayQueryRequest.setTokenId(MyApplication.getInstance().TOKEN_ID);
    paramPayQueryRequest.setMsgId(nextRequestId());
    RequestParams localRequestParams = new RequestParams(paramContext, "account",
            paramPayQueryRequest, new QueryPayResultResponse(), paramResultCallback);
    AccountNetworkTask localAccountNetworkTask = new AccountNetworkTask(localRequestParams);
    Void[] arrayOfVoid = new Void[0];
    localAccountNetworkTask.execute(arrayOfVoid);
  }

  public final void sendRequest(Context paramContext,
                                LoginAuthRequest paramLoginAuthRequest,
                                ResultCallback paramResultCallback)
  {
    paramLoginAuthRequest.setTokenId(MyApplication.getInstance().TOKEN_ID);
    paramLoginAuthRequest.setMsgId(nextRequestId());
    AccountNetworkTask localAccountNetworkTask = new AccountNetworkTask(new RequestParams(
            paramContext, "passport", paramLoginAuthRequest,
            new LoginAuthResponse(), paramResultCallback));
    Void[] arrayOfVoid = new Void[0];
    localAccountNetworkTask.execute(arrayOfVoid);
  }

  final class AccountNetworkTask extends AsyncTask<Void, Void, Void>
  {
    private boolean netConnected = false;
    private AccountManager2.RequestParams params;
    private String randomKey;

    public AccountNetworkTask(AccountManager2.RequestParams paramRequestParams)
    {
      this.params = paramRequestParams;
      AccountManager2.this.tmpKeyStore = new PrefsStore(this.params.context,
              "pay_tmpkeyfile");
      this.randomKey = MyApplication.getInstance().RANDOM_KEY;
    }

    private Void runRequest()
    {
      if (this.netConnected)
      {
        if (this.params.delayMillis > 0)
        {
          try
          {
            Thread.sleep(this.params.delayMillis);
          }
          catch (Exception localException)
          {
          }
        }
        try
        {
          HttpRequester localHttpRequester = new HttpRequester(this.params.context);
          String requestJson;
          try
          {
            String json = this.params.request.toJsonString();
            requestJson = json;
          }
          catch (Exception localException)
          {
            DebugLog.logIfEnabled("YeepayManager", "doInBackground()",
                    localException.toString());
            requestJson = null;
          }
          int requestCommandId = this.params.request.commandId;
          int responseCommandId = this.params.response.getCommandId();
          String requestMessage = "request CommandID = " + requestCommandId
                  + "  and this is response CommandID = " + responseCommandId;
          DebugLog.logIfEnabled("YeepayManager", "doInBackground()",
                  requestMessage);
          DebugLog.logDebug("req=" + requestJson);
          SignedResponse localSignedResponse;
          try
          {
            Hashtable<String, String> localHashtable = new Hashtable<String, String>();
            String bodySign;
            // The body signature depends on the command
            if (1 == this.params.request.commandId)
            {
              String requestDigest = DesProxy.md5Hex(requestJson);
              if (AccountManager2.this.passKeyStore == null)
                AccountManager2.this.passKeyStore = new PrefsStore(this.params.context);
              String privateKey = InitKeyStore.getInstance()
                      .getClientPrivateKey();
              String modulusKey = InitKeyStore.getInstance()
                      .getClientModulusKey();

              bodySign = DesProxy.signBegMessage(requestDigest, privateKey, modulusKey);
            }
            else if (769 == this.params.request.commandId)
            {
              TerminalKeyRequest localTerminalKeyRequest = (TerminalKeyRequest) this.params.request;
              String requestDigest = DesProxy.md5Hex(requestJson);
              int signKeySeq = localTerminalKeyRequest.signKeySeq;
              bodySign = DesProxy.signInitMessage(requestDigest, signKeySeq);
            }
            else
            {
              if (AccountManager2.this.tmpKeyStore == null)
                AccountManager2.this.tmpKeyStore = new PrefsStore(this.params.context, "pay_tmpkeyfile");
              String key = this.randomKey;
              StringBuilder localStringBuilder = new StringBuilder().append(key);
              String signSource = localStringBuilder.append(requestJson).append(key).toString();
              bodySign = DesProxy.md5Hex(signSource);
            }

            localHashtable.put("Body-Sign", bodySign);
            String requestUrl = "http://paygate.example:5988/"
                    + this.params.path;
            int commandId = this.params.request.commandId;
            localSignedResponse = localHttpRequester.post(requestUrl, requestJson,
                    localHashtable);
          }
          catch (Exception localException)
          {
            String errorMessage = localException.toString();
            DebugLog.logIfEnabled("YeepayManager", "doInBackground()",
                    errorMessage);
            localSignedResponse = null;
          }
          if (localSignedResponse != null)
          {
            String responseBody = localSignedResponse.getBody();
            DebugLog.logDebug("resp=" + responseBody);
            String responseMessage = "respones CommandID = " + this.params.response.getCommandId()
                    + "  and this is request CommandID = "
                    + this.params.request.commandId;
            DebugLog.logIfEnabled("YeepayManager", "doInBackground()",
                    responseMessage);
            this.params.response.parse(responseBody);
            localSignedResponse.setResultType(this.params.response.getCommandId());
            // Only successful responses other than 32785 have their signature checked
            if ((32785 != this.params.response.getCommandId())
                    && (this.params.response.getRetCode() == 0))
            {
              String key = this.randomKey;
              PrefsStore localPrefsStore = AccountManager2.this.passKeyStore;
              if (!localSignedResponse.checkBodySign2(key))
              {
                this.params.response = new AccountVerifyFailedResult(this);
                this.params.response.setRetCode(996);
              }
            }
          }
          else
          {
            DebugLog.logIfEnabled("YeepayManager", "doInBackground()",
                    "no response!!");
            this.params.response = new AccountNoResponseResult(this);
            this.params.response.setRetCode(-99);
          }
        }
        catch (Exception localException)
        {
          this.params.response = new AccountExceptionResult(this);
          this.params.response.setRetCode(-1);
        }
      }
      return null;
    }

    @Override
    protected final Void doInBackground(Void... paramArrayOfVoid)
    {
      return runRequest();
    }

    @Override
    protected final void onPostExecute(Void paramVoid)
    {
      super.onPostExecute(paramVoid);
      DebugLog.logDebug("netConnect = " + this.netConnected);
      if ((!this.netConnected) || (this.params == null)
              || (this.params.callback == null))
        return;
      this.params.callback.onResult(this.params.response);
    }

    @Override
    protected final void onPreExecute()
    {
      super.onPreExecute();
      this.netConnected = ToolUtils.isNetworkConnected(this.params.context);
      if (!this.netConnected)
      {
        DebugLog.logIfEnabled("YeepayManager", "onPreExecute()",
                "Network invalid, return RetCode = -2");
        this.params.response = new AccountNetworkInvalidResult(this);
        this.params.response.setRetCode(-2);
        this.params.callback.onResult(this.params.response);
      }
      else if ((this.params != null) && (this.params.callback != null))
      {
        ResultCallback localResultCallback = this.params.callback;
      }
    }
  }

  static final class RequestParams
  {
    public int delayMillis = 0;
    public Context context;
    public String path;
    public BaseRequest request;
    public BaseResponse2 response;
    public ResultCallback callback;

    public RequestParams(Context paramContext, String paramString, BaseRequest paramBaseRequest, BaseResponse2 paramBaseResponse, ResultCallback paramResultCallback)
    {
      this.context = paramContext;
      this.path = paramString;
      this.request = paramBaseRequest;
      this.response = paramBaseResponse;
      this.callback = paramResultCallback;
    }
  }
}
