package com.baidu.android.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.baidu.android.pay.res.Res;

/**
 * The wallet's protocol page, opened from the card binding form.
 */
public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        setTitle(Res.string(this, "ebpay_protocol_title"));
        // The address comes from a string resource. The title comes from a resource too, not from
        // the page.
        web.loadUrl(Res.getString(this, "ebpay_protocol_url"));
    }
}
