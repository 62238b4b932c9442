package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Keeps the load view's progress bar in step with page loading.
 */
class WebView_load$1 extends WebChromeClient {
	final WebLoadView loadView;

	WebView_load$1(WebLoadView loadView) {
		this.loadView = loadView;
	}

	@Override
	public void onProgressChanged(WebView view, int progress)
	{
		// hide the progress bar once loading is complete
		if (progress == 100)
		{
			// 8 and 0 are View.GONE and View.VISIBLE.
			this.loadView.progressBar.setVisibility(8);
		}
		else
		{
			this.loadView.progressBar.setVisibility(0);
			this.loadView.progressBar.setProgress(progress);
		}
	}
}
