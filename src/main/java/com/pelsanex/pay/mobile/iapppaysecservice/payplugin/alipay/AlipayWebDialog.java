/*
 * Title-less dialog that shows url in a JavaScript-enabled WebView inside a layout with 10dp
 * margins. It passes page events to AliPayWebViewClient and owns a spinner ProgressDialog that
 * closes along with it. The back key steps back through the page history before the dialog's
 * default key handling runs.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class AlipayWebDialog extends Dialog {
	protected AlipayWebDialog() {
		super((Context) null);
	}

	private String url;
	private WebView webView;

	private Activity ownerActivity;

	public interface WebDialogListener {
	}


	WebDialogListener payTask;
	ProgressDialog loadingDialog;

	String resultUrl;


	/**
	 * Closes the spinner first so it cannot stay on screen after the dialog goes.
	 */
	@Override
	public final void dismiss() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
		super.dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		FrameLayout.LayoutParams screenParas = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		RelativeLayout layout = new RelativeLayout(getContext());
		
		// 10dp converted to pixels for the activity's screen density, used as all four margins.
		int pix = DensityUtil.dipToPx(10.0F, ownerActivity);
		
		screenParas.setMargins(pix, pix, pix, pix);
		layout.setLayoutParams(screenParas);

		webView = new WebView(ownerActivity);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		WebSettings normalSetting = webView.getSettings();
		normalSetting.setJavaScriptEnabled(true);

		int fillParent = ViewGroup.LayoutParams.FILL_PARENT;
		webView.setLayoutParams(new FrameLayout.LayoutParams(fillParent,
				fillParent));
		layout.addView(webView);
		addContentView(layout, screenParas);
		
		// load url
		webView.loadUrl(url);
		// Caching is switched off after loadUrl has already been issued.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Built once per dialog and not shown here. The user cannot cancel it, so only a dismiss
		// call removes it.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(ownerActivity);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setMessage(ResourceLoader.getInstance(ownerActivity)
					.getString("pay_tenpay_loading"));
			loadingDialog.setIndeterminate(false);
			loadingDialog.setCancelable(false);
		}

		// set web view's client
		webView.setWebViewClient(new AliPayWebViewClient(this));

	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.logDebug("onKeyDown curr url:" + webView.getUrl());
		// Back goes to the previous page while one exists; other keys, and Back on the first page,
		// fall through to the default Dialog handling.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			return true;
		}

		if (payTask != null) {
			WebDialogListener listener = payTask;
		}

		return super.onKeyDown(keyCode, event);
	}
}
