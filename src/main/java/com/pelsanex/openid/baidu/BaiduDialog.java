package com.pelsanex.openid.baidu;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The OAuth sign-in page in a WebView dialog. When the page sends the browser to the redirect URI,
 * the token in its fragment (access_token, expires_in) goes to the listener; an error there, a page
 * that fails to load, or Back end the sign-in.
 */
public class BaiduDialog extends Dialog {

	public interface BaiduDialogListener {
		/** values: access_token, expires_in; null means "use the saved token". */
		void onComplete(Bundle values);

		void onBaiduException(BaiduException e);

		void onError(BaiduDialogError e);

		void onCancel();
	}

	private final String url;
	private final BaiduDialogListener listener;

	public BaiduDialog(Context context, String url, BaiduDialogListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthWebViewClient());
		setContentView(webView, new ViewGroup.LayoutParams(-1, -1));
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		dismiss();
		listener.onCancel();
	}

	final class AuthWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String target) {
			// Every other URL loads in the WebView as usual.
			if (!target.startsWith(Baidu.REDIRECT_URI)) {
				return false;
			}
			dismiss();
			Uri answer = Uri.parse(target.replace('#', target.contains("?") ? '&' : '?'));
			// An error parameter ends the sign-in with a BaiduException and no token.
			if (answer.getQueryParameter("error") != null) {
				listener.onBaiduException(new BaiduException(answer.getQueryParameter("error"),
						answer.getQueryParameter("error_description")));
				return true;
			}
			Bundle values = new Bundle();
			// A parameter missing from the redirect goes into the bundle as null.
			values.putString("access_token", answer.getQueryParameter("access_token"));
			values.putString("expires_in", answer.getQueryParameter("expires_in"));
			listener.onComplete(values);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// A load failure on any page, not only the redirect, ends the sign-in.
			dismiss();
			listener.onError(new BaiduDialogError(description, errorCode, failingUrl));
		}
	}
}
