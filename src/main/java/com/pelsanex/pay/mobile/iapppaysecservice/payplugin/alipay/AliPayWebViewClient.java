/*
 * Drives the loading indicator and the closing of an AlipayWebDialog from its WebView's page
 * events. A page whose URL begins with the dialog's resultUrl closes the dialog instead of
 * loading. Any other page start shows loadingDialog, and a finished page or an error dismisses it.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;

class AliPayWebViewClient extends WebViewClient {
    /**
     * The owning dialog, whose resultUrl, loadingDialog and dismiss the callbacks use.
     */
    final AlipayWebDialog dialog;

    AliPayWebViewClient(AlipayWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String str) {

        if (dialog.loadingDialog != null) {
            dialog.loadingDialog.dismiss();
        }
        super.onPageFinished(webView, str);
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {

        // A page starting with resultUrl closes the dialog and returns before the loader is shown
        // or super runs.
        if (str.startsWith(dialog.resultUrl)) {
            dialog.dismiss();
            AlipayWebDialog.WebDialogListener payTask = dialog.payTask;
            return;
        }
        // Unlike the other callbacks, this one does not check loadingDialog for null, so it must
        // exist before any other page starts.
        dialog.loadingDialog.show();
        super.onPageStarted(webView, str, bitmap);
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView webView, int i, String str, String str2) {

        if (dialog.loadingDialog != null) {
            dialog.loadingDialog.dismiss();
        }
        super.onReceivedError(webView, i, str, str2);
        if (dialog.payTask != null) {
            AlipayWebDialog.WebDialogListener payTask = dialog.payTask;
        }
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {

        DebugLog.logDebug("dev: loading url " + str);
        // Returning true stops the WebView from loading the result URL once the dialog is closed.
        if (str.startsWith(dialog.resultUrl)) {
            dialog.dismiss();
            AlipayWebDialog.WebDialogListener payTask = dialog.payTask;
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, str);
    }
}
