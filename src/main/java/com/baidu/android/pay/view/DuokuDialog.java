/*
 * Hosts a full-screen WebView that loads the given URL and turns the page it lands on into a
 * result for an AuthListener. When a page whose address starts with BIND_URL finishes loading,
 * BdWebViewClient injects a script that passes the page's HTML to JsBridge under the name
 * local_obj. JsBridge cuts out the client block, parses it with parserAfterAuthResult and posts
 * the model to ResultHandler. ResultHandler calls onComplete when an access token is present and
 * onFail otherwise. Load errors report onFail and the back key reports onCancel, and each of these
 * paths dismisses the dialog before calling the listener.
 */
package com.baidu.android.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.android.pay.model.DuokuModle;
import com.baidu.android.pay.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 * 登录授权 Dialog
 */
public class DuokuDialog extends Dialog {

    /**
     * Outcome callbacks: onComplete receives the token bundle built in ResultHandler, onFail
     * covers load errors and results without a token, and onCancel covers the back key.
     */
    public interface AuthListener {
        public abstract void onComplete(Bundle bundle);

        public abstract void onFail();

        public abstract void onCancel();
    }

	private static final String LOG_TAG = "Pay-WebView";
	/**
	 * Prefix that marks the result page; isBindUrl compares URLs against it.
	 */
	private static final String BIND_URL = "https://openapi.baidu.com/xcloud/1.0/third/bind";
	/**
	 * -1 is MATCH_PARENT in both directions, so views using these params fill their parent; the
	 * one instance is shared by the WebView and the content frame.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(-1, -1);
	/**
	 * Must exist before the WebView starts loading, because onPageStarted calls show on it without
	 * a null check.
	 */
	private LoadingDialog mSpinner;
	private WebView mWebView;
	private FrameLayout mContent;
	private String mUrl;

	// 回调函数
	private AuthListener mListener;

	public DuokuDialog(Context context, String url, AuthListener listener) {
		// Translucent theme with no title bar, so only the content frame shows; onPageFinished
		// later clears the frame's background.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mUrl = url;
		this.mListener = listener;
	}

    /**
     * Scans the whole source and keeps the last full match. Group 0 is used, so the surrounding
     * tags are included in the result. Returns an empty string when nothing matches; for a page
     * with two client blocks, only the second is returned.
     */
    private String getMatcher(String regex, String source) {
        String result = "";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        while(matcher.find()) {
            result = matcher.group().toString();
        }
        return result;
    }

	/**
	 * Walks the XML once, filling a DuokuModle from tags whose names match case-insensitively. The
	 * model is created at the first data tag, or at an error_code or error_description tag seen
	 * before any data tag. Other tags met while it is still null are skipped, and a repeated tag
	 * overwrites the earlier value. Any exception, including a null argument or malformed XML,
	 * discards partial results and returns null.
	 */
	public static DuokuModle parserAfterAuthResult(String xml) {
        DuokuModle duokuModle = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            InputStream input = new ByteArrayInputStream(xml.getBytes());
            parser.setInput(input, "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (name.equalsIgnoreCase("data")) {
                        if(duokuModle == null) {
                            duokuModle = new DuokuModle();
                        }
                    } else {
                        if(duokuModle == null && name.equalsIgnoreCase("error_code")) {
                            duokuModle = new DuokuModle();
                            // nextText consumes the element's text and its end tag, so the next()
                            // below moves on past this element.
                            duokuModle.error_code = parser.nextText();
                        } else if(duokuModle == null && name.equalsIgnoreCase("error_description")) {
                            duokuModle = new DuokuModle();
                            duokuModle.error_description = parser.nextText();
                        } else if (duokuModle != null) {
                            if (name.equalsIgnoreCase("error_code")) {
                                duokuModle.error_code = parser.nextText();
                            } else if (name.equalsIgnoreCase("error_description")) {
                                duokuModle.error_description = parser.nextText();
                            } else if (name.equalsIgnoreCase("display_name")) {
                                duokuModle.display_name = parser.nextText();
                            } else if (name.equalsIgnoreCase("bduid")) {
                                duokuModle.bduid = parser.nextText();
                            } else if (name.equalsIgnoreCase("bduss")) {
                                duokuModle.bduss = parser.nextText();
                            } else if (name.equalsIgnoreCase("os_uid")) {
                                duokuModle.os_uid = parser.nextText();
                            } else if (name.equalsIgnoreCase("access_token")) {
                                duokuModle.access_token = parser.nextText();
                            } else if (name.equalsIgnoreCase("refresh_token")) {
                                duokuModle.refresh_token = parser.nextText();
                            } else if (name.equalsIgnoreCase("expires_in")) {
                                duokuModle.expires_in = parser.nextText();
                            }
                        }
                    }
                    break;
                }
                type = parser.next();
            }
        } catch (Exception e) {
        	duokuModle=null;
        }
        if (duokuModle != null) {
            LogUtil.d(duokuModle.toString());
        }
        return duokuModle;
    }

	/**
	 * Registered with the WebView as local_obj; it holds a ResultHandler so that parsed results
	 * are handled on the thread that created the handler, not on the thread the bridge is called
	 * on.
	 */
	final class JsBridge {
        ResultHandler handler;

		public JsBridge(ResultHandler handler) {
            this.handler = handler;
        }

		/**
		 * Called by the script injected in onPageFinished with the page's inner HTML. A null
		 * argument posts nothing. Otherwise a message is always posted, carrying a null model when
		 * no client block is found or parsing fails, and ResultHandler treats that as failure.
		 */
		public final void showSource(String html) {
            if (html != null) {
                String xml = getMatcher("<client>([\\S\\s]*?)</client>", html);
                DuokuModle duokuModle = parserAfterAuthResult(xml); // parser result
                Message message = new Message();
                message.obj = duokuModle;
                handler.sendMessage(message);
            }
        }
	}

	private class BdWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every navigation, including redirects, shows the spinner; onPageFinished hides it
            // again.
            mSpinner.show();

        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Uses contains, so it matches the bind address anywhere in the URL, while isBindUrl
            // requires a prefix. Returning the superclass result lets the WebView load the URL
            // itself.
            if (url.contains("https://openapi.baidu.com/xcloud/1.0/third/bind")) {
                if (null != mSpinner) {
                    mSpinner.show();
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The HTML is pulled out only on the result page; the script reaches JsBridge through
            // the local_obj name registered in setUpWebView.
            if (isBindUrl(url)) {
                view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
            }
            mSpinner.dismiss();
            mContent.setBackgroundColor(Color.TRANSPARENT);
            // The WebView starts invisible, so the first finished page is what reveals it.
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error closes the dialog and reports onFail.
            DuokuDialog.this.dismiss();
            DuokuDialog.this.mListener.onFail();
            return;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of continuing it.
            handler.cancel();
        }
    }

	private static boolean isBindUrl(String url) {
		// Null gives false; otherwise the URL must start with BIND_URL, so a query string after
		// the prefix still matches.
		return url != null && url.startsWith(BIND_URL);
	}

	/**
	 * Builds the WebView inside a RelativeLayout added to mContent, so mContent must exist first.
	 * The bridge and the client are attached before loadUrl, so the first page already has them.
	 * LOAD_NO_CACHE fetches every page from the network, and the view stays invisible until
	 * onPageFinished.
	 */
	private void setUpWebView() {
		RelativeLayout container = new RelativeLayout(getContext());
		mWebView = new WebView(getContext());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Created here, on the thread that runs onCreate, so the bridge's messages are handled on
		// that thread.
		ResultHandler handler = new ResultHandler();
		JsBridge jsBridge = new JsBridge(handler);
		jsBridge.showSource(null);
		mWebView.addJavascriptInterface(jsBridge, "local_obj");
		mWebView.setWebViewClient(new BdWebViewClient());
		mWebView.loadUrl(mUrl);
		mWebView.setLayoutParams(FILL);
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		container.addView(mWebView);

		mContent.addView(container, FILL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The spinner and mContent are created before setUpWebView, which adds views into mContent
		// and starts the load that shows the spinner.
		mSpinner = new LoadingDialog(getContext(), "加载中");
		mSpinner.setCancelable(false);
		// Because the dialog is not cancelable, the back key is handled only by onKeyDown, which
		// reports onCancel.
		setCancelable(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		setUpWebView();
		addContentView(mContent, FILL);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the spinner and the dialog and reports onCancel, then the event is still
		// passed on to Dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    if (mSpinner != null) {
		        mSpinner.dismiss();
		    }
		    this.dismiss();
		    this.mListener.onCancel();
		}
		return super.onKeyDown(keyCode, event);
	}

    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the result if the WebView has already left the bind page by the time the
            // message arrives.
            if (mWebView == null || !isBindUrl(mWebView.getUrl())) {
                return;
            }
            DuokuModle duokuModle = (DuokuModle) msg.obj;
            // Success needs a non-empty access token; only these four fields go into the bundle,
            // and the other parsed fields stay in the model.
            if (duokuModle != null && !TextUtils.isEmpty(duokuModle.access_token)) { // 回调传值
                Bundle bundle = new Bundle();
                bundle.putString("expires_in", duokuModle.expires_in);
                bundle.putString("refresh_token", duokuModle.refresh_token);
                bundle.putString("access_token", duokuModle.access_token);
                bundle.putString("os_uid", duokuModle.os_uid);
                if (mSpinner!=null) {
					mSpinner.dismiss();
				}
                DuokuDialog.this.dismiss();
                DuokuDialog.this.mListener.onComplete(bundle);
            } else {
    			// A null model, from a parse failure or a missing client block, also ends here.
    			if (mSpinner!=null) {
					mSpinner.dismiss();
    			}
                DuokuDialog.this.dismiss();
                DuokuDialog.this.mListener.onFail();
            }
        }
    }
}
