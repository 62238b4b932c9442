/*
 * Shows a web page under the title bar, with a progress bar that tracks loading. The constructor
 * inflates the layout, stacks it vertically and sets gbk as the default text encoding. loadUrl
 * hands an address to the WebView, and ProgressClient keeps the bar in step with loading.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.android.pay.res.Res;
import com.pelsanex.pay.mobile.iapppaysecservice.page.MainTab;
import android.webkit.WebChromeClient;

public final class WebLoadView extends LinearLayout {
	private WebView webView;
	private MainTab payController;
    private TitleViewBar titleBar;    
    ProgressBar progressBar;

	public WebLoadView(Context context, MainTab payController) {
		super(context);
		this.payController = payController;
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setLayoutParams(layoutParams);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(getContext()).inflate(
				Res.layout(getContext(), "aipay_web_load_view"),
				this);
		progressBar = (ProgressBar) findViewById(Res.id(getContext(), "pro_h_loading"));
		webView = (WebView) findViewById(Res.id(getContext(), "wv_web_view"));		
		titleBar = (TitleViewBar) findViewById(Res.id(getContext(), "v_title_bar"));
		titleBar.setMainTab(this.payController);
		// The default encoding applies only to pages that declare no charset of their own.
		webView.getSettings().setDefaultTextEncodingName("gbk");
		webView.setWebChromeClient(new ProgressClient(this));		
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/**
	 * The class is static and keeps an explicit reference to the view, through which it reaches
	 * progressBar.
	 */
	static class ProgressClient extends WebChromeClient {
		final WebLoadView loadView;

		ProgressClient(WebLoadView loadView) {
			this.loadView = loadView;
		}

		@Override
		public void onProgressChanged(WebView view, int progress)
		{
			// hide the progress bar once loading is complete
			if (progress == 100)
			{
				this.loadView.progressBar.setVisibility(View.GONE);
			}
			else
			{
				// Any value below 100, such as 40, shows the bar and sets it to 40, so a new load
				// after a finished one brings the bar back.
				this.loadView.progressBar.setVisibility(View.VISIBLE);
				this.loadView.progressBar.setProgress(progress);
			}
		}
	}
}
