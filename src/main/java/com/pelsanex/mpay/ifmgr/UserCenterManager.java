/*
 * Full-screen dialog for the signed-in user that shows the stored user name, opens a
 * password-change page in an embedded web view, and logs out. Showing it takes two steps: show()
 * first runs CheckTask against the token-info endpoint with the stored access token, and only when
 * the response mentions a user id does it set mShow and call show() again to display. Logout asks
 * for confirmation, then LogoutTask revokes the token remotely, tells the listener, and on success
 * clears the saved account and dismisses. Both tasks share one loading dialog through showDialog
 * and closeDialog.
 */
package com.pelsanex.mpay.ifmgr;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pay.res.Res;
import com.pelsanex.openid.baidu.Baidu;
import com.pelsanex.openid.baidu.Util;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.LoadingDialog2;
import com.pelsanex.plat.MyApplication;

public class UserCenterManager extends Dialog implements android.view.View.OnClickListener {

    /**
     * Loaded into mWebView when the change-password text is tapped; the Back key hides the web
     * view again.
     */
    private static final String CHANGE_PWD_URL = "https://wappass.baidu.com/passport/getpass?adapter=apps";

    private TextView mChangePwdTv;

    private Button mLogoutBtn;
    private TextView mUserNameTv;

    private WebView mWebView;

    private OnLogoutLinstener mLogoutListener;

    private LinearLayout mBackView;

    /**
     * One-shot permission for show(): CheckTask sets it true after a successful check, and show()
     * clears it as it displays the dialog.
     */
    private boolean mShow = false;
    private LoadingDialog2 mDialog;

    public UserCenterManager(Context context) {
        super(context, Res.style(context, "aipay_full_dialog"));

        setContentView(Res.layout(context, "aipay_user_center"));

        // The layout must contain tv_change_pwd, btn_logout, tv_user_name, wv_web_view and
        // title_back, or findViewById returns null and a later call on that view throws
        // NullPointerException.
        mChangePwdTv = (TextView) findViewById(Res.id(context, "tv_change_pwd"));
        mLogoutBtn = (Button) findViewById(Res.id(context, "btn_logout"));
        mUserNameTv = (TextView) findViewById(Res.id(context, "tv_user_name"));
        mWebView = (WebView) findViewById(Res.id(context, "wv_web_view"));
        // The name is read once, at construction, and is not refreshed when the dialog appears
        // later.
        mUserNameTv.setText(MyApplication.getInstance().mUserName);
        mBackView = (LinearLayout) findViewById(Res.id(getContext(),"title_back"));
        mChangePwdTv.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
        mBackView.setOnClickListener(this);
    }

    /**
     * 关闭进度条
     */
    private void closeDialog(){
        // A second call does nothing, because mDialog is nulled after it is dismissed.
        if(mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 显示加载进度
     */
    private void showDialog(){
        // Each call creates a new loading dialog and overwrites mDialog; each task's onPostExecute
        // closes it.
        mDialog = new LoadingDialog2(getContext());
        mDialog.setLoadingMessage("正在努力加载中");
        mDialog.show();
    }


    /**
     * Removes the saved account from the SD card when Util reports one, otherwise from the
     * context's cache; the access token held in MyApplication is not touched here.
     */
    protected void clearToken(Context context)
    {
        if (Util.hasSDcard())
        {
            System.out.println("from sd card ....");
            Util.cleanAccountFromSDCard();
        }
        else
        {
            System.out.println("from cache ....");
            Util.cleanAccountFromCache(context);
        }
    }
    @Override
    public void onBackPressed() {
        // Back first hides the password page when it is open; only a later Back, with the web view
        // gone, closes the dialog.
        if (mWebView.getVisibility() == View.VISIBLE) {
            mWebView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view id with ids resolved by name at click time.
        if (v.getId() == Res.id(getContext(), "tv_change_pwd")) {
            mWebView.loadUrl(CHANGE_PWD_URL);
            mWebView.setVisibility(View.VISIBLE);

        } else if (v.getId() == Res.id(getContext(), "btn_logout")) {
            // Logout is confirmed first; only the confirm button starts LogoutTask, using the
            // token read at that moment.
            final ConfirmDialog dialog = new ConfirmDialog(getContext());

            dialog.setMessage(Res.getString(getContext(), "aipay_confirm_logout"));
            
            dialog.setButtonBackground(Res.drawable(getContext(), "aipay_bt_wt_selector"));
            dialog.setButtonTextColor(Res.getColor(getContext(),"aipay_text_555555"));
            dialog.show();
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new LogoutTask().execute(MyApplication.getInstance().mAccessToken);
                    dialog.dismiss();
                }
            });

            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }else if(v.getId() == Res.id(getContext(),"title_back")){
            // title_back closes the dialog even while the web view is open, unlike the Back key.
            dismiss();
        }
    }

    /**
     * Returns this so calls can be chained, as SDKApi.userCenter does with show().
     */
    public UserCenterManager setOnLogoutListener(OnLogoutLinstener listener) {
        mLogoutListener = listener;
        return this;
    }

    @Override
    public void show() {
        // Example: SDKApi.userCenter calls show() with mShow false, so CheckTask runs; on a
        // response containing "userid" it sets mShow true and calls show() again, which clears the
        // flag and displays the dialog. A failed check only shows a toast and leaves the dialog
        // hidden.
        if (!mShow) {
            new CheckTask().execute(MyApplication.getInstance().mAccessToken);
        } else {
            mShow = false;
            super.show();
        }
    }

    /**
     * Reports the logout outcome; LogoutTask skips it when no listener is set.
     */
    public interface OnLogoutLinstener {
        void logoutSuc();

        void logoutFail();
    }

    class LogoutTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showDialog();
        }
        @Override
        protected String doInBackground(String... params) {

            // Without a parameter the token defaults to empty and the request is still sent.
            String token = "";
            if (params != null && params.length > 0) {
                token = params[0];
            }
            // The URL always contains '?', so the indexOf in the log line never returns -1 and the
            // logged part ends before the token.
            String url = "https://openapi.baidu.com/rest/2.0/passport/auth/revokeAuthorization?access_token=" + token;
            String result = null;
            // 日志中不输出 access_token
            System.out.println("logout url = " + url.substring(0, url.indexOf('?')));
            try {
                Baidu bd = new Baidu(getContext());
                // Any exception leaves result null, which onPostExecute treats as a failed logout.
                result = bd.request(getContext(),url,"GET");
               
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Success means the response contains the character '1' anywhere; for example a body
            // of {"result":1} passes, while null, an empty body or a body with no '1' calls
            // logoutFail.
            if(!TextUtils.isEmpty(result) && result.indexOf("1")>=0){//注销成功
                System.out.println("logout result ="+result);
                // The listener hears of success before the saved account is cleared and the dialog
                // dismissed.
                if (mLogoutListener != null) {
                    mLogoutListener.logoutSuc();
                }
                clearToken(getContext());
                Toast.makeText(getContext(), Res.getString(getContext(), "aipay_logout_suc"), Toast.LENGTH_SHORT).show();
               dismiss();
            }else{
                if (mLogoutListener != null) {
                    mLogoutListener.logoutFail();
                }
            }
           // The loading dialog closes on both paths, after dismiss() on success.
           closeDialog();
        }

    }

    private class CheckTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            String url = null;
            String result = null;
            String token = "";

            if (params != null && params.length > 0) {
                token = params[0];
            }

            // As in LogoutTask, the '?' is always present, so the logged prefix stops before the
            // token.
            url = "https://openapi.baidu.com/oauth/2.0/tokeninfo?access_token=" + token;

            // 日志中不输出 access_token
            System.out.println("CheckToken url = " + url.substring(0, url.indexOf('?')));

            try {
                Baidu bd = new Baidu(getContext());
                // An exception leaves result null, which is handled below as not signed in.
                result = bd.request(getContext(),url,"GET");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A non-empty response containing "userid" counts as a valid token; anything else,
            // including null from a failed request, shows the login tip and leaves the dialog
            // hidden.
            if (!TextUtils.isEmpty(result)) {
                if (result.indexOf("userid") >= 0) {
                    System.out.println("check result = " + result);
                    // Setting mShow before calling show() is what makes the second call display
                    // the dialog instead of checking again.
                    mShow = true;
                    show();
                } else {
                    Toast.makeText(getContext(), Res.getString(getContext(), "aipay_login_tip"),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), Res.getString(getContext(), "aipay_login_tip"), Toast.LENGTH_SHORT).show();
            }
            // Runs on every path, so the loading dialog closes whether or not the user centre
            // appears.
            closeDialog();
        }
    }



}
