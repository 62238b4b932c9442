/*
 * Sends entry-path requests (app check, terminal info and login) to a second gateway endpoint on
 * AsyncTasks, with the same task lifecycle as AccountManager2 but simpler signing. Each overload
 * stamps a wrapped message id, pairs the request with a fresh typed response and starts a
 * PayNetworkTask. The task signs the JSON by digesting it wrapped in a constant string, posts it,
 * records the reply's Body-Sign in the shared responseSign field and parses the body. Failures
 * become marker results with codes -2, -99 or -1, and a reply whose return code is 15 is passed on
 * with only that code set.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.net;

import android.content.Context;
import android.os.AsyncTask;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.http.HttpRequester;
import com.pelsanex.pay.mobile.iapppaysecservice.http.SignedResponse;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.pelsanex.pay.mobile.request.BaseRequest;
import com.pelsanex.pay.mobile.request.SignedRequest;
import com.pelsanex.pay.mobile.request.LoginRequest;
import com.pelsanex.pay.mobile.request.TerminalInfoRequest;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.protocol.response.AppCheckResponse;
import com.pelsanex.pay.mobile.protocol.response.TokenResponse;
import com.pelsanex.pay.mobile.protocol.response.AcidResponse;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayManager
{
  /**
   * Works like AccountManager2's counter but is a separate instance, so ids from the two managers
   * can coincide.
   */
  private static AtomicInteger requestCounter = new AtomicInteger(1);
  private static PayManager inst;
  /**
   * Overwritten with the caller's string each time the SignedRequest overload runs.
   */
  private String randomKey = "";
  /**
   * Body-Sign of the most recent reply from any task. All tasks share this singleton, so
   * concurrent requests overwrite each other and readers see the last value written.
   */
  public String responseSign = "";

  static
  {
    // Built in a static initializer, so the singleton exists before getInstance can be called.
    inst = new PayManager();
  }

  public static synchronized PayManager getInstance()
  {
    return inst;
  }

  /**
   * Uses the same 1..10000 wrap: a counter of 10000 is returned as-is, and the next call resets it
   * to 1.
   */
  private static synchronized int nextRequestId()
  {
    if ((requestCounter.get() > 10000) || (requestCounter.get() <= 0))
      requestCounter.set(1);
    return requestCounter.getAndIncrement();
  }

  /**
   * App-check request; the passed string is stored in randomKey before the task starts, and the
   * reply is parsed as an AppCheckResponse.
   */
  public final void sendRequest(Context paramContext, SignedRequest paramEntryRequest,
                                String paramString, ResultCallback paramResultCallback)
  {
    this.randomKey = paramString;
    paramEntryRequest.setMsgId(nextRequestId());
    PayNetworkTask localPayNetworkTask = new PayNetworkTask(new RequestParams(paramContext,
            "entry", paramEntryRequest, new AppCheckResponse(),
            paramResultCallback));
    Void[] arrayOfVoid = new Void[0];
    localPayNetworkTask.execute(arrayOfVoid);
  }

  /**
   * Terminal-info request on the entry path, parsed as an AcidResponse.
   */
  public final void sendRequest(Context paramContext,
                                TerminalInfoRequest paramTerminalInfoRequest,
                                ResultCallback paramResultCallback)
  {
    paramTerminalInfoRequest.setMsgId(nextRequestId());
    PayNetworkTask localPayNetworkTask = new PayNetworkTask(new RequestParams(paramContext,
            "entry", paramTerminalInfoRequest,
            new AcidResponse(), paramResultCallback));
    Void[] arrayOfVoid = new Void[0];
    localPayNetworkTask.execute(arrayOfVoid);
  }

  /**
   * Login request on the entry path, parsed as a TokenResponse; like the other two overloads, it
   * sets no token id.
   */
  public final void sendRequest(Context paramContext, LoginRequest paramLoginRequest,
                                ResultCallback paramResultCallback)
  {
    paramLoginRequest.setMsgId(nextRequestId());
    PayNetworkTask localPayNetworkTask = new PayNetworkTask(new RequestParams(paramContext,
            "entry", paramLoginRequest, new TokenResponse(), paramResultCallback));
    Void[] arrayOfVoid = new Void[0];
    localPayNetworkTask.execute(arrayOfVoid);
  }

  /**
   * Per-request task: netConnected, set on the main thread in onPreExecute, gates the background
   * work in runRequest.
   */
  final class PayNetworkTask extends AsyncTask<Void, Void, Void>
  {
    private PayManager.RequestParams params;
    private boolean netConnected = false;

    public PayNetworkTask(PayManager.RequestParams paramRequestParams)
    {
      this.params = paramRequestParams;
    }

    /**
     * Offline tasks do nothing here. Otherwise params.response ends as the typed reply, a bare
     * code 15, or a marker result with -99 or -1.
     */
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
          // On a serialization failure requestJson becomes null, and any exception this causes
          // while signing or posting ends as the -99 result.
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
            Hashtable localHashtable = new Hashtable();
            // The signature is the digest of the JSON with the same constant string placed before
            // and after it.
            StringBuilder localStringBuilder = new StringBuilder(
                    "YOUR_SIGN_KEY").append(requestJson).append(
                    "YOUR_SIGN_KEY");
            String bodySign = DesProxy.md5Hex(localStringBuilder.toString());
            localHashtable.put("Body-Sign", bodySign);
            // Command 1027 is never sent to the server
            if (this.params.request.commandId == 1027)
            {
              // A null result takes the no-response branch, so an online 1027 request always ends
              // with code -99.
              localSignedResponse = null;
            }
            else
            {
              String requestUrl = "http://paygate.example:5191/" + this.params.path;
              int commandId = this.params.request.commandId;
              localSignedResponse = localHttpRequester.post(requestUrl, requestJson,
                      localHashtable);
            }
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
            // Saved before any parsing, so responseSign is updated even if the body later fails to
            // parse.
            PayManager.this.responseSign = localSignedResponse.getBodySign();
            String responseBody = localSignedResponse.getBody();
            DebugLog.logDebug("resp=" + responseBody);
            String responseMessage = "respones CommandID = " + this.params.response.getCommandId()
                    + "  and this is request CommandID = "
                    + this.params.request.commandId;
            DebugLog.logIfEnabled("YeepayManager", "doInBackground()",
                    responseMessage);
            // A throwaway parse that only reads the return code before the typed response is
            // touched.
            BaseResponse2 localBaseResponse2 = new BaseResponse2();
            localBaseResponse2.parse(responseBody);
            // For code 15, only the return code is set on the typed response; its other fields
            // keep their defaults because the body is never parsed into it.
            if (localBaseResponse2.getRetCode() == 15)
            {
              this.params.response.setRetCode(15);
            }
            else
            {
              this.params.response.parse(responseBody);
              // Tags the SignedResponse with the parsed command id.
              localSignedResponse.setResultType(this.params.response.getCommandId());
              if (32785 != this.params.response.getCommandId())
                this.params.response.getRetCode();
            }
          }
          else
          {
            DebugLog.logIfEnabled("YeepayManager", "doInBackground()",
                    "no response!!");
            // Reached both when posting was skipped for command 1027 and when signing or posting
            // failed.
            this.params.response = new PayNoResponseResult(this);
            this.params.response.setRetCode(-99);
          }
        }
        catch (Exception localException)
        {
          // Catches failures outside the inner handlers, such as a parse error, and reports -1
          // instead of the partly filled response.
          this.params.response = new PayExceptionResult(this);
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
      // One callback per task: offline tasks were already answered in onPreExecute.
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
        // Delivers -2 immediately; runRequest then skips sending because netConnected is false.
        this.params.response = new PayNetworkInvalidResult(this);
        this.params.response.setRetCode(-2);
        this.params.callback.onResult(this.params.response);
      }
      else if ((this.params != null) && (this.params.callback != null))
      {
        ResultCallback localResultCallback = this.params.callback;
      }
    }
  }

  /**
   * Holder shared by an overload and its task; the callback receives whichever response object is
   * there at the end, which may be a marker result.
   */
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
