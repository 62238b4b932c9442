/*
 * Simple prompt dialog whose body is one padded TextView, built in onCreate and passed to
 * BaseDialog through addContentView. The text starts as the ebpay_confirm_exit string, and
 * setMessage replaces it. The TextView exists only after onCreate, which Dialog runs on the first
 * show or create, so setMessage before then changes nothing.
 */
package com.baidu.android.pay.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.LogUtil;

/**
 * 简单的提示dialog。
 */
public class PromptDialog extends BaseDialog {

    /**
     * Null until onCreate; both setMessage overloads check for this.
     */
    private TextView mContentTextView;

    public PromptDialog(Context context) {
        super(context, Res.style(context, "ebpay_prompt_dialog"));
    }

    public PromptDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentTextView = new TextView(getContext());
        // Left and right padding use ebpay_dimen_30dp and top and bottom use ebpay_dimen_20dp,
        // each turned into pixels for the current screen density.
        mContentTextView
                .setPadding(
                        getContext()
                                .getResources()
                                .getDimensionPixelSize(
                                        Res.dimen(getContext(), "ebpay_dimen_30dp")),
                        getContext()
                                .getResources()
                                .getDimensionPixelSize(
                                        Res.dimen(getContext(), "ebpay_dimen_20dp")),
                        getContext()
                                .getResources()
                                .getDimensionPixelSize(
                                        Res.dimen(getContext(), "ebpay_dimen_30dp")),
                        getContext()
                                .getResources()
                                .getDimensionPixelSize(
                                        Res.dimen(getContext(), "ebpay_dimen_20dp")));
        // Res.string returns a resource id, so this call uses the setText(int) overload.
        mContentTextView.setText(Res.string(getContext(), "ebpay_confirm_exit"));
        addContentView(mContentTextView);
    }

    public void setMessage(int stringResID) {
        // The log line includes the text view, so a null there shows that the message came before
        // onCreate and was ignored.
        LogUtil.d("setMessage. text view = " + mContentTextView + ", msg id = "
                + stringResID);
        if (mContentTextView != null) {
            mContentTextView.setText(stringResID);
        }
    }

    public void setMessage(String message) {
        LogUtil.d("setMessage. text view = " + mContentTextView + ", msg = " + message);
        if (mContentTextView != null) {
            mContentTextView.setText(message);
        }
    }

}
