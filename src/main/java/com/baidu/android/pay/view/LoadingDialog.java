/*
 * A progress dialog that back presses and outside touches cannot close, so callers must dismiss it
 * themselves, as DuokuDialog does. onCreate inflates the loading layout, finds the message
 * TextView and applies the text given to the constructor. setMessage only changes the text once
 * that view exists, so calls made before onCreate are ignored. Text meant to show from the start
 * therefore belongs in the constructor.
 */
package com.baidu.android.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.LogUtil;

/**
 * 一个显示操作进行中的对话框，包括一个展示进度的View和一个提示的文字信息。
 */
public class LoadingDialog extends Dialog {
    /** 加载的文字内容 */
    private String mContent;

    /** 提示信息显示的TextView控件 */
    private TextView mContentView;

    /**
     * 构造一个操作等待中的对话框，此处没有文字内容。
     */
    public LoadingDialog(Context context) {
        super(context, Res.style(context, "ebpay_prompt_dialog"));
        LogUtil.d("dialog. LoadingDialog.");
    }

    /**
     * 构造一个提示等待中的对话框，并指定文字内容。
     */
    public LoadingDialog(Context context, String contentText) {
        super(context, Res.style(context, "ebpay_prompt_dialog"));
        mContent = contentText;
        LogUtil.d("dialog. LoadingDialog.");
    }

    /**
     * 使用指定主题构造对话框。
     */
    public LoadingDialog(Context context, int theme) {
        // Leaves mContent null, so the layout's own text stays until setMessage is called after
        // creation.
        super(context, theme);
    }

    /**
     * 在这个函数中对Dialog的展示进行定制。
     */
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("dialog. onCreate.");
        super.onCreate(savedInstanceState);
        // 设置内容界面和子视图的的对象
        setContentView(Res.layout(getContext(), "ebpay_layout_loading_dialog"));
        mContentView = (TextView)findViewById(Res.id(
                getContext(), "dialog_msg"));
        // Null or empty text leaves the layout's default message in place.
        if (!TextUtils.isEmpty(mContent))
            mContentView.setText(mContent);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 设置提示的内容，可以在创建好对话框之后设置
     * 
     * @param stringId
     *            提示文字的资源ID
     */
    public void setMessage(int stringId) {
        // Before onCreate, mContentView is null and the call has no effect.
        if (mContentView != null) {
            mContentView.setText(stringId);
        }
    }

    /**
     * 设置提示的内容，可以在创建好对话框之后设置
     * 
     * @param text
     *            提示文字
     */
    public void setMessage(String text) {
        if (mContentView != null) {
            mContentView.setText(text);
        }
    }
}
