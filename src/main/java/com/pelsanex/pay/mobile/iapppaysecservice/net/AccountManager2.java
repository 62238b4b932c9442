/*
 * Sends account, passport and charge requests to the payment gateway on Android AsyncTasks, and
 * hands each outcome to a ResultCallback on the main thread. Each sendRequest overload stamps a
 * wrapped message id, usually sets the current TOKEN_ID, picks a service path and a fresh typed
 * response, and starts an AccountNetworkTask. The task checks connectivity in onPreExecute. In the
 * background it then serializes the request, signs the body according to the command id, posts it,
 * parses the reply into the typed response and verifies the reply signature. On failure, the
 * response is swapped for a marker result carrying an error code before the callback sees it.
 */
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
  /**
   * Shared by every overload on every thread, and read or reset only inside nextRequestId, so
   * message ids stay within 1..10000.
   */
  private static AtomicInteger requestCounter = new AtomicInteger(1);
  /**
   * Created eagerly when the class loads, so getInstance needs no lazy check and returns the same
   * object to every caller.
   */
  private static AccountManager2 inst = new AccountManager2();
  /**
   * Created lazily by a task the first time it signs a command-1 request, then kept on the
   * singleton for later tasks.
   */
  private PrefsStore passKeyStore = null;
  /**
   * Replaced with a new store over the pay_tmpkeyfile preferences each time a task is constructed
   * and by the ping and terminal-key overloads; all tasks share this one field.
   */
  private PrefsStore tmpKeyStore = null;

  private AccountManager2()
  {
  }

  public static synchronized AccountManager2 getInstance()
  {
    return inst;
  }

  /**
   * Returns the next message id and wraps after 10000. With the counter at 10000, a call returns
   * 10000 and leaves 10001, so the next call resets to 1 and returns 1. The method is synchronized
   * because the get, the reset and the increment are separate atomic steps that must not
   * interleave between callers.
   */
  private static synchronized int nextRequestId()
  {
    if ((requestCounter.get() > 10000) || (requestCounter.get() <= 0))
      requestCounter.set(1);
    return requestCounter.getAndIncrement();
  }

  /**
   * Sent on the passport path without a token id; the reply is parsed into a BeginSessionResponse.
   */
  public final void sendRequest(Context context,
                                ParamListRequest request,
                                ResultCallback callback)
  {
    request.setMsgId(nextRequestId());
    AccountNetworkTask task = new AccountNetworkTask(new RequestParams(
            context, "passport", request,
            new BeginSessionResponse(), callback));
    Void[] noArgs = new Void[0];
    task.execute(noArgs);
  }

  /**
   * The token is read at call time, so the request carries whatever TOKEN_ID holds at that moment;
   * the reply comes from the account path as a CardRechargeResponse.
   */
  public final void sendRequest(Context context,
                                CardRechargeRequest request,
                                ResultCallback callback)
  {
    request.setTokenId(MyApplication.getInstance().TOKEN_ID);
    request.setMsgId(nextRequestId());
    AccountNetworkTask task = new AccountNetworkTask(new RequestParams(
            context, "account", request,
            new CardRechargeResponse(), callback));
    Void[] noArgs = new Void[0];
    task.execute(noArgs);
  }

  /**
   * Sent on the passport path with the current token and parsed as a ConfigResponse.
   */
  public final void sendRequest(Context context,
                                ConfigRequest request,
                                ResultCallback callback)
  {
    request.setTokenId(MyApplication.getInstance().TOKEN_ID);
    request.setMsgId(nextRequestId());
    AccountNetworkTask task = new AccountNetworkTask(new RequestParams(
            context, "passport", request, new ConfigResponse(),
            callback));
    Void[] noArgs = new Void[0];
    task.execute(noArgs);
  }

  /**
   * The message id is used up even when the token check below drops the request. In that case no
   * task is created and the callback is never invoked, so callers cannot count on a reply to every
   * ping.
   */
  public final void sendRequest(Context context,
                                PingRequest request,
                                ResultCallback callback)
  {
    this.tmpKeyStore = new PrefsStore(context, "pay_tmpkeyfile");
    request.msgId = nextRequestId();
    request.tokenId = MyApplication.getInstance().TOKEN_ID;
    // Without a token the ping is not sent
    if ((request.tokenId == null) || ("".equals(request.tokenId)))
      return;
    AccountNetworkTask task = new AccountNetworkTask(new RequestParams(
            context, "passport", request, new PingResponse(),
            callback));
    Void[] noArgs = new Void[0];
    task.execute(noArgs);
  }

  /**
   * Logs only whether a token exists, masking its value; the reply from the account path is parsed
   * as a ChargeListResponse.
   */
  public final void sendRequest(Context context,
                                ImsiRequest request,
                                ResultCallback callback)
  {
    DebugLog
            .logDebug("tokenid: " + (MyApplication.getInstance().TOKEN_ID == null ? "null" : "***"));
    request.setTokenId(MyApplication.getInstance().TOKEN_ID);
    request.setMsgId(nextRequestId());
    RequestParams requestParams = new RequestParams(context, "account",
            request, new ChargeListResponse(), callback);
    AccountNetworkTask task = new AccountNetworkTask(requestParams);
    Void[] noArgs = new Void[0];
    task.execute(noArgs);
  }

  /**
   * Sent on the passport path without a token id, and parsed as a TerminalKeyResponse.
   */
  public final void sendRequest(Context context,
                                TerminalKeyRequest request,
                                ResultCallback callback)
  {
    this.tmpKeyStore = new PrefsStore(context, "pay_tmpkeyfile");
    request.setMsgId(nextRequestId());
    AccountNetworkTask task = new AccountNetworkTask(new RequestParams(
            context, "passport", request, new TerminalKeyResponse(),
            callback));
    Void[] noArgs = new Void[0];
    task.execute(noArgs);
  }

  /**
   * Sent on the account path with the current token, and parsed as a RefundResponse.
   */
  public final void sendRequest(Context context,
                                RefundRequest request,
                                ResultCallback callback)
  {
    request.setTokenId(MyApplication.getInstance().TOKEN_ID);
    request.setMsgId(nextRequestId());
    AccountNetworkTask task = new AccountNetworkTask(new RequestParams(
            context, "account", request,
            new RefundResponse(), callback));
    Void[] noArgs = new Void[0];
    task.execute(noArgs);
  }

  public final void sendRequest(Context context,
                                SettlementRequest request,
                                ResultCallback callback)
  {
    request
            .setTokenId(MyApplication.getInstance().TOKEN_ID);
    request.setMsgId(nextRequestId());
    // The node id is fixed to "0" for every settlement; the reply is parsed as a
    // QueryMessageResponse.
    request.setNodeId("0");
    AccountNetworkTask task = new AccountNetworkTask(new RequestParams(
            context, "account", request,
            new QueryMessageResponse(), callback));
    Void[] noArgs = new Void[0];
    task.execute(noArgs);
  }

  /**
   * The only overload that uses the charge path; the reply is parsed into an OrderInfo.
   */
  public final void sendRequest(Context context,
                                PurchaseOrderRequest request,
                                ResultCallback callback)
  {
    request
            .setTokenId(MyApplication.getInstance().TOKEN_ID);
    request.setMsgId(nextRequestId());
    AccountNetworkTask task = new AccountNetworkTask(new RequestParams(
            context, "charge", request,
            new OrderInfo(), callback));
    Void[] noArgs = new Void[0];
    task.execute(noArgs);
  }

  /**
   * Payment-result query on the account path, parsed as a QueryPayResultResponse.
   */
  public final void sendRequest(Context context,
                                PayQueryRequest request,
                                ResultCallback callback)
  {
    request.setTokenId(MyApplication.getInstance().TOKEN_ID);
    request.setMsgId(nextRequestId());
    RequestParams requestParams = new RequestParams(context, "account",
            request, new QueryPayResultResponse(), callback);
    AccountNetworkTask task = new AccountNetworkTask(requestParams);
    Void[] noArgs = new Void[0];
    task.execute(noArgs);
  }

  /**
   * Login authentication on the passport path with the current token, parsed as a
   * LoginAuthResponse.
   */
  public final void sendRequest(Context context,
                                LoginAuthRequest request,
                                ResultCallback callback)
  {
    request.setTokenId(MyApplication.getInstance().TOKEN_ID);
    request.setMsgId(nextRequestId());
    AccountNetworkTask task = new AccountNetworkTask(new RequestParams(
            context, "passport", request,
            new LoginAuthResponse(), callback));
    Void[] noArgs = new Void[0];
    task.execute(noArgs);
  }

  /**
   * One-shot task for a single request. onPreExecute and onPostExecute run on the main thread and
   * doInBackground runs on a worker thread, with netConnected carrying the connectivity check from
   * the first to the other two. An AsyncTask instance can be executed only once, which is why
   * every overload builds a new one.
   */
  final class AccountNetworkTask extends AsyncTask<Void, Void, Void>
  {
    private boolean netConnected = false;
    private AccountManager2.RequestParams params;
    /**
     * Snapshot of MyApplication's RANDOM_KEY taken in the constructor, used both to sign requests
     * and to verify replies, so a key change after construction does not affect this task.
     */
    private String randomKey;

    public AccountNetworkTask(AccountManager2.RequestParams requestParams)
    {
      this.params = requestParams;
      AccountManager2.this.tmpKeyStore = new PrefsStore(this.params.context,
              "pay_tmpkeyfile");
      this.randomKey = MyApplication.getInstance().RANDOM_KEY;
    }

    /**
     * Does nothing when offline, because onPreExecute has already reported -2. Otherwise it leaves
     * params.response holding the parsed typed reply or a marker result: -99 when no reply was
     * obtained, -1 when a later step throws, and 996 when the reply signature does not match.
     */
    private Void runRequest()
    {
      if (this.netConnected)
      {
        // delayMillis defaults to 0; an interrupted sleep is ignored and the request still goes
        // out.
        if (this.params.delayMillis > 0)
        {
          try
          {
            Thread.sleep(this.params.delayMillis);
          }
          catch (Exception e)
          {
          }
        }
        try
        {
          HttpRequester requester = new HttpRequester(this.params.context);
          String requestJson;
          // A serialization failure does not stop the task: requestJson becomes null, and any
          // exception this causes while signing or posting is caught below and ends as the -99
          // result.
          try
          {
            String json = this.params.request.toJsonString();
            requestJson = json;
          }
          catch (Exception e)
          {
            DebugLog.logIfEnabled("YeepayManager", "doInBackground()",
                    e.toString());
            requestJson = null;
          }
          int requestCommandId = this.params.request.commandId;
          int responseCommandId = this.params.response.getCommandId();
          String requestMessage = "request CommandID = " + requestCommandId
                  + "  and this is response CommandID = " + responseCommandId;
          DebugLog.logIfEnabled("YeepayManager", "doInBackground()",
                  requestMessage);
          DebugLog.logDebug("req=" + requestJson);
          SignedResponse signedResponse;
          try
          {
            Hashtable<String, String> headers = new Hashtable<String, String>();
            String bodySign;
            // The body signature depends on the command
            if (1 == this.params.request.commandId)
            {
              // Command id 1 signs the JSON digest with the client private key and modulus taken
              // from InitKeyStore.
              String requestDigest = DesProxy.md5Hex(requestJson);
              // The first command-1 request creates the shared passKeyStore with the default
              // preferences constructor.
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
              // The cast assumes a command-769 request is a TerminalKeyRequest; if it is not, the
              // ClassCastException is caught below and the caller gets the -99 no-response result.
              TerminalKeyRequest terminalKeyRequest = (TerminalKeyRequest) this.params.request;
              String requestDigest = DesProxy.md5Hex(requestJson);
              int signKeySeq = terminalKeyRequest.signKeySeq;
              // Signs the digest with the key sequence number carried by the request itself.
              bodySign = DesProxy.signInitMessage(requestDigest, signKeySeq);
            }
            else
            {
              if (AccountManager2.this.tmpKeyStore == null)
                AccountManager2.this.tmpKeyStore = new PrefsStore(this.params.context, "pay_tmpkeyfile");
              // Every other command uses the digest of the random key, the JSON and the key again;
              // for example, key "k" and JSON "{}" give the digest of "k{}k".
              String key = this.randomKey;
              StringBuilder signSourceBuilder = new StringBuilder().append(key);
              String signSource = signSourceBuilder.append(requestJson).append(key).toString();
              bodySign = DesProxy.md5Hex(signSource);
            }

            // The signature travels as the Body-Sign HTTP header alongside the JSON body.
            headers.put("Body-Sign", bodySign);
            // The endpoint is the fixed gateway base plus the service path chosen by the overload,
            // such as passport or account.
            String requestUrl = "http://paygate.example:5988/"
                    + this.params.path;
            int commandId = this.params.request.commandId;
            signedResponse = requester.post(requestUrl, requestJson,
                    headers);
          }
          catch (Exception e)
          {
            // Any failure while signing or posting is only logged; the null result sends control
            // to the no-response branch.
            String errorMessage = e.toString();
            DebugLog.logIfEnabled("YeepayManager", "doInBackground()",
                    errorMessage);
            signedResponse = null;
          }
          if (signedResponse != null)
          {
            String responseBody = signedResponse.getBody();
            DebugLog.logDebug("resp=" + responseBody);
            String responseMessage = "respones CommandID = " + this.params.response.getCommandId()
                    + "  and this is request CommandID = "
                    + this.params.request.commandId;
            DebugLog.logIfEnabled("YeepayManager", "doInBackground()",
                    responseMessage);
            // Fills the typed response object supplied by the overload, then tags the
            // SignedResponse with its command id before verification.
            this.params.response.parse(responseBody);
            signedResponse.setResultType(this.params.response.getCommandId());
            // Only successful responses other than 32785 have their signature checked
            if ((32785 != this.params.response.getCommandId())
                    && (this.params.response.getRetCode() == 0))
            {
              String key = this.randomKey;
              PrefsStore passKeyPrefs = AccountManager2.this.passKeyStore;
              // Verification uses the same random key that signed the request. On a mismatch, the
              // parsed reply is discarded and the callback receives a verify-failed result with
              // code 996 instead.
              if (!signedResponse.checkBodySign2(key))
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
            // Code -99 covers both a null post result and any exception while serializing, signing
            // or posting.
            this.params.response = new AccountNoResponseResult(this);
            this.params.response.setRetCode(-99);
          }
        }
        catch (Exception e)
        {
          // Catches failures outside the inner handlers, such as a parse error, and reports code
          // -1 in place of the partly filled response.
          this.params.response = new AccountExceptionResult(this);
          this.params.response.setRetCode(-1);
        }
      }
      return null;
    }

    @Override
    protected final Void doInBackground(Void... args)
    {
      return runRequest();
    }

    @Override
    protected final void onPostExecute(Void result)
    {
      super.onPostExecute(result);
      DebugLog.logDebug("netConnect = " + this.netConnected);
      // Skips the callback when offline, because onPreExecute already delivered the -2 result;
      // this limits each task to a single callback.
      if ((!this.netConnected) || (this.params == null)
              || (this.params.callback == null))
        return;
      this.params.callback.onResult(this.params.response);
    }

    @Override
    protected final void onPreExecute()
    {
      super.onPreExecute();
      // Runs on the main thread before doInBackground; this flag decides whether runRequest does
      // any work.
      this.netConnected = ToolUtils.isNetworkConnected(this.params.context);
      if (!this.netConnected)
      {
        DebugLog.logIfEnabled("YeepayManager", "onPreExecute()",
                "Network invalid, return RetCode = -2");
        // Reports -2 at once, before the background step, which then returns without sending
        // anything.
        this.params.response = new AccountNetworkInvalidResult(this);
        this.params.response.setRetCode(-2);
        this.params.callback.onResult(this.params.response);
      }
      else if ((this.params != null) && (this.params.callback != null))
      {
        ResultCallback callback = this.params.callback;
      }
    }
  }

  /**
   * Mutable holder shared by an overload and its task. The task may replace response on failure,
   * so the callback receives the replacement rather than the object the overload created.
   */
  static final class RequestParams
  {
    /**
     * Pause before sending, in milliseconds; the overloads leave it at 0.
     */
    public int delayMillis = 0;
    public Context context;
    public String path;
    public BaseRequest request;
    public BaseResponse2 response;
    public ResultCallback callback;

    public RequestParams(Context requestContext, String servicePath, BaseRequest baseRequest, BaseResponse2 baseResponse, ResultCallback resultCallback)
    {
      this.context = requestContext;
      this.path = servicePath;
      this.request = baseRequest;
      this.response = baseResponse;
      this.callback = resultCallback;
    }
  }
}
