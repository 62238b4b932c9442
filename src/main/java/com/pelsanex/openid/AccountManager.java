/*
 * Singleton that starts several login flows, all sharing one `baidu` field that each entry point
 * replaces with a fresh instance. App login wraps the app callback in LoginCallbackAdapter and
 * runs Baidu authorize. Pre-cashier login reuses a stored token when it holds a name and a uid,
 * and otherwise authorizes. Switch and cashier logins record event 2604 and call BaiduPay login
 * with different listeners. LoginTask turns an access token into a user name and uid off the UI
 * thread, using whichever `baidu` instance was created last. It then stores the token and reports
 * 34950, the value LoginCallbackAdapter treats as success, or 2183.
 */
package com.pelsanex.openid;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.pay.BaiduPay;
import com.pelsanex.mpay.ifmgr.IAccountCallback;
import com.pelsanex.openid.baidu.Baidu;
import com.pelsanex.openid.baidu.BaiduException;
import com.pelsanex.openid.baidu.TokenInfo;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.pelsanex.pay.mobile.response.ResponseException;
import com.pelsanex.plat.MyApplication;
import com.pelsanex.report.EventReporter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AccountManager {
    /*
     * Baidu
     */
    Baidu baidu = null;

    /**
     * Eagerly created, so getInstance never returns null.
     */
    private static AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * The adapter decides on success whether to show LoginDialog or notify the app directly.
     */
    public void login4App(Activity context, String GAMEPARTNER, String GAMEKEY,
            String VIP, IAccountCallback iAccountCallback, boolean showLoading,
            boolean showRecharge) {
        // 调用登陆方法
        LoginCallbackAdapter callback = new LoginCallbackAdapter(
                this, context, iAccountCallback, showLoading, showRecharge);
        DebugLog.logDebug("开始应用登录---------");
        baiduLogin(context, callback, showLoading, showRecharge);
    }

    public void login4PreEnterHub(Activity context,
            IAccountCallback iAccountCallback) {
        DebugLog.logDebug("开始进入收银台之前的自动登录---------");
        baidu = new Baidu("YOUR_BAIDU_API_KEY", context);
        baidu.init(context);
        TokenInfo progress = baidu.accessTokenManager.getTokenInfo(context);
        // The stored token is used only when both the name is non-empty and the uid is non-zero.
        // Otherwise authorization runs with loading and recharge turned off.
        if (progress != null && !TextUtils.isEmpty(progress.uname)
                && progress.uid != 0) {
            // Saves the token on the application object before the callback fires.
            MyApplication.getInstance().mAccessToken = progress.accessToken;
            iAccountCallback.onCallBack(34950, progress.uname, progress.uid);
        } else {
            baidu.authorize(context, new BaiduDialogLoginListener(this, context,iAccountCallback), false, false);
        }
    }

    /**
     * Same flow as login4HubReg except for the listener class and the caller-supplied showLoading
     * and showRecharge flags.
     */
    public void login4Switch(Activity context, IAccountCallback loginCallback,
            boolean showLoading, boolean showRecharge) {
        DebugLog.logDebug("开始切换的登录---------");
        //远程登录
        DebugLog.logDebug("远程登录...");
        baidu = new Baidu("YOUR_BAIDU_API_KEY", context);
        String netType = ToolUtils.getNetworkType(context);
        String carrierName = ToolUtils.getOperatorName(context);
        // Event 2604 carries "networkType_operatorName" as its detail.
        EventReporter.getInstance(context).recordEvent(
                2604, netType + "_" + carrierName);
        // 调用登陆方法
        BaiduPay.getInstance().login(context,
                new AccountLoginWithCallbackListener(this, context, loginCallback),
                "1", "YOUR_BAIDU_PAY_APP_KEY",showLoading,showRecharge);
    }

    /**
     * init must precede authorize, as in login4PreEnterHub. The listener receives the caller's
     * callback unchanged.
     */
    public void baiduLogin(Activity context, IAccountCallback loginCallback,
            boolean showLoading, boolean showRecharge) {

        baidu = new Baidu("YOUR_BAIDU_API_KEY", context);
        baidu.init(context);
        baidu.authorize(context, new LocalAuthDialogListener(this, context, loginCallback), showLoading, showRecharge);
    }

    /**
     * Passes false for both display flags to BaiduPay login.
     */
    public void login4HubReg(Activity context, IAccountCallback iAccountCallback) {
        DebugLog.logDebug("开始收银台的登录---------");
        //远程登录
        DebugLog.logDebug("远程登录...");
        baidu = new Baidu("YOUR_BAIDU_API_KEY", context);
        String netType = ToolUtils.getNetworkType(context);
        String carrierName = ToolUtils.getOperatorName(context);
        EventReporter.getInstance(context).recordEvent(
                2604, netType + "_" + carrierName);
        // 调用登陆方法
        BaiduPay.getInstance().login(context,
                new AccountLoginListener(this, context, iAccountCallback),
                "1", "YOUR_BAIDU_PAY_APP_KEY", false, false);
    }

    /**
     * 通过accessToken远程获取用户名和uid
     */
    final class LoginTask extends AsyncTask<Integer, Integer, String> {

        /**
         * Carries inputs in and results out. doInBackground fills the result fields, and
         * onPostExecute reads them on the UI thread.
         */
        private Param param = null;

        public LoginTask(AccountManager.Param param1) {
            param = param1;
        }

        /**
         * Sends a GET request to getLoggedInUser with the access token and reads "uname" and
         * "uid", using the uid text as the name when uname is absent. The finally block sets the
         * result from whatever was gathered. So if uname parsed but uid failed to parse, the
         * result is still true with uid 0.
         */
        @Override
        protected String doInBackground(Integer... params) {
            long tempUser_id = 0;
            String tempUName = "";
            try {
                StringBuffer params1 = (new StringBuffer(
                        "https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser")).append("?");
                params1.append("access_token=").append(param._accessToken);
                String response = baidu.request(param._context, params1.toString(),
                        null, "GET");

                // A null response skips parsing, and the finally block then records failure.
                if (response != null) {
                    if (response != null && !"".equals(response)) {
                        JSONObject json = (JSONObject) (new JSONTokener(response))
                                .nextValue();
                        if (!json.isNull("uname")) {
                            tempUName = json.getString("uname");
                        }
                        if (!json.isNull("uid")) {
                            String user_id1 = json.getString("uid");
                            tempUser_id = Long.parseLong(user_id1);
                            // 没有用户名时以uid代替
                            if (TextUtils.isEmpty(tempUName)) {
                                tempUName = user_id1;
                            }
                        }

                        if (!TextUtils.isEmpty(tempUName)) {
                            param._result = true;
                            param._userName = tempUName;
                            param._UID = tempUser_id;
                        } else {
                            DebugLog.logDebug("远程获取用户名失败");
                            param._result = false;
                        }
                    } else {
                        // Thrown only for an empty response. The finally block still sets the
                        // result to false.
                        throw new ResponseException("response is null.");
                    }
                }
            } catch (IOException ioe) {
                DebugLog.logDebug(ioe.toString());
            } catch (BaiduException be) {
                DebugLog.logDebug(be.toString());
            } catch (NumberFormatException nfe) {
                DebugLog.logDebug(nfe.toString());
            } catch (JSONException je) {
                je.printStackTrace();
            } catch (Exception ex) {
            } finally {
                // Runs after every path, including caught exceptions. The result is true exactly
                // when a non-empty name was obtained.
                if (!TextUtils.isEmpty(tempUName)) {
                    param._result = true;
                    param._userName = tempUName;
                    param._UID = tempUser_id;
                } else {
                    DebugLog.logDebug("远程获取用户名失败");
                    param._result = false;
                }
            }
            return "执行完毕";
        }

        /**
         * On success it stores the token from the original Bundle with the resolved name and uid
         * before calling back with 34950. On failure it calls back with 2183, an empty name and
         * uid -1.
         */
        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            if (param._result) {
                /*
                 * 现场返回账户信息
                 */
                DebugLog.logDebug("远程获取用户名成功，通知应用");
                baidu.accessTokenManager.storeToken(param._values, param._userName, param._UID, param._context);
                param._callback.onCallBack(34950, param._userName, param._UID);
            } else {
                param._callback.onCallBack(2183, "", -1);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);
        }

    }

    /**
     * Mutable holder shared between the background and UI phases. The outputs start as null, false
     * and 0 until doInBackground sets them.
     */
    public static class Param {
        public Bundle _values = null;
        public Context _context = null;
        public IAccountCallback _callback = null;
        public String _accessToken = null;
        public String _userName = null;
        public boolean _result = false;
        public long _UID = 0;

        public Param(Context context, IAccountCallback callback,
                String accessToken, Bundle values) {
            this._context = context;
            this._callback = callback;
            this._accessToken = accessToken;
            this._values = values;
        }
    }
}
