package com.baidu.android.pay.ui.game;

import android.content.Intent;
import android.view.View;

import com.baidu.android.pay.ui.WebViewActivity;

/**
 * Tapping the protocol text opens the web view screen. No URL is passed in the intent.
 */
class BindDebitSecondAcitvity$4 implements View.OnClickListener {
    final BindDebitSecondAcitvity activity;

    BindDebitSecondAcitvity$4(BindDebitSecondAcitvity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.startActivity(new Intent(activity, WebViewActivity.class));
    }
}
