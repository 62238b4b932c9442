/*
 * Loading dialog that shows a text message and uses the ebpay_prompt_dialog style by default. Its
 * layout is set in onCreate, which Dialog runs on the first show or create, so setMessage calls
 * made before then are ignored.
 */
package com.baidu.android.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.LogUtil;

public class ProgressDialog extends Dialog {

    private TextView mContentView;

    public ProgressDialog(Context context) {
        super(context, Res.style(context, "ebpay_prompt_dialog"));
        LogUtil.d("dialog. LoadingDialog.");
    }

    /**
     * Uses the given theme and skips the log line.
     */
    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("dialog. onCreate.");
        super.onCreate(savedInstanceState);

        setContentView(Res.layout(getContext(),
                "ebpay_layout_sapi_dialog_loading"));
        mContentView = ((TextView) findViewById(Res.id(getContext(),
                "sapi_dialog_progressing_text")));

        // Neither a back press nor a touch outside closes it; it stays open until code dismisses
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    public void setMessage(int stringResID) {
        if (mContentView != null) {
            mContentView.setText(stringResID);
        }
    }

    public void setMessage(String message) {
        if (mContentView != null) {
            mContentView.setText(message);
        }
    }
}
