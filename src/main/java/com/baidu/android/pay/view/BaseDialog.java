/*
 * A prompt dialog built on one shared layout with a title, a single-child content area and two
 * buttons. onCreate looks up those views, builds the default child layout params and the inflater,
 * and makes the dialog cancelable by back and by touching outside. Callers then swap the content,
 * set button text and handlers, or hide parts. The button and title setters check for null and do
 * nothing before onCreate has run. The addContentView and hide methods have no such check, so they
 * need the dialog created (for example after show()) first. Both buttons start with a listener
 * that only dismisses, and passing a null listener to any button setter restores it.
 */
package com.baidu.android.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.LogUtil;

public class BaseDialog extends Dialog {

    private TextView mTitleView;
    private Button mPositiveBtn;
    private Button mNegativeBtn;
    private View mBtnLineView;
    /**
     * Holds at most one child, because every addContentView overload clears it before adding.
     */
    private LinearLayout mContentView;

    protected LayoutInflater mInflater;
    /**
     * Null until onCreate, where it becomes full width, wrap height and centered. It is used by
     * the addContentView overloads that take no params.
     */
    protected LinearLayout.LayoutParams mSubParams; // 子view的参数

    public BaseDialog(Context context) {
        // The default theme is looked up by name through Res, so the style must exist in the app's
        // resources.
        super(context, Res.style(context, "ebpay_prompt_dialog"));
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    // 添加子view
    public void addContentView(int resource) {
        // Clearing first makes each call replace the content rather than append to it.
        mContentView.removeAllViews();
        // Inflating with a null root drops the layout params declared on the XML root, so
        // mSubParams decides the child's size.
        mContentView.addView(mInflater.inflate(resource, null), mSubParams);
    }

    // 添加子view
    public void addContentView(int resource, LinearLayout.LayoutParams params) {
        mContentView.removeAllViews();
        mContentView.addView(mInflater.inflate(resource, null), params);
    }

    // 添加子view
    public void addContentView(View v) {
        mContentView.removeAllViews();
        mContentView.addView(v, mSubParams);
    }

    // 添加子view
    public void addContentView(View v, LinearLayout.LayoutParams params) {
        mContentView.removeAllViews();
        mContentView.addView(v, params);
    }

    // 隐藏按钮区
    public void hideButtons() {
        // Hides the whole button bar by id. Unlike the single-button methods it does not check for
        // null, so it fails if called before onCreate.
        findViewById(Res.id(getContext(), "dialog_btns")).setVisibility(View.GONE);
    }

    // 隐藏取消按钮
    public void hideNegativeButton() {
        // Hiding either button also hides mBtnLineView, so after one call the line is gone
        // whichever button remains.
        if (mNegativeBtn != null) {
            mNegativeBtn.setVisibility(View.GONE);
        }
        if (mBtnLineView != null) {
            mBtnLineView.setVisibility(View.GONE);
        }
    }

    // 隐藏确定按钮
    public void hidePositiveButton() {
        if (mPositiveBtn != null) {
            mPositiveBtn.setVisibility(View.GONE);
        }
        if (mBtnLineView != null) {
            mBtnLineView.setVisibility(View.GONE);
        }
    }

    // 隐藏标题
    public void hideTitle() {
        // Hides the title line along with the title. Neither lookup is null-checked, so onCreate
        // must have run.
        mTitleView.setVisibility(View.GONE);
        findViewById(Res.id(getContext(), "dialog_title_line")).setVisibility(View.GONE);
    }

    // 隐藏标题下面的线条
    public void hideTitleLine() {
        findViewById(Res.id(getContext(), "dialog_title_line")).setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("dialog. onCreate. savedInstanceState = " + savedInstanceState);

        super.onCreate(savedInstanceState);

        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(Res.layout(getContext(), "ebpay_layout_dialog_base"));

        mTitleView = (TextView) findViewById(Res.id(getContext(), "dialog_title"));
        mPositiveBtn = (Button) findViewById(Res.id(getContext(), "positive_btn"));
        mNegativeBtn = (Button) findViewById(Res.id(getContext(), "negative_btn"));
        mBtnLineView = findViewById(Res.id(getContext(), "btn_line"));
        // Until a setter replaces it, a click on either button just dismisses the dialog.
        mPositiveBtn.setOnClickListener(mDefaultListener);
        mNegativeBtn.setOnClickListener(mDefaultListener);
        mContentView = (LinearLayout) findViewById(Res.id(getContext(), "dialog_content_layout"));

        mSubParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mSubParams.gravity = Gravity.CENTER;

        mInflater = LayoutInflater.from(getContext());

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /** 设置negative按钮的显示内容和响应 列表
     *
     * @param resId
     * @param onClickListener
     */
    public void setNegativeBtn(int resId, View.OnClickListener onClickListener) {
        if (mNegativeBtn != null) {
            mNegativeBtn.setText(resId);
            mNegativeBtn.setOnClickListener(
                    onClickListener == null ? mDefaultListener : onClickListener);
        }
    }
    
    /**
     * 设置按钮的点击事件
     *
     * @param onClickListener
     */
    public void setNegativeBtn(View.OnClickListener onClickListener) {
        if (mNegativeBtn != null) {
            mNegativeBtn.setOnClickListener(
                    onClickListener == null ? mDefaultListener : onClickListener);
        }
    }

    /** 设置按钮的显示内容和响应事件 
     * 
     * @param text
     * @param onClickListener
     */
    public void setNegativeBtn(String text, View.OnClickListener onClickListener) {
        if (mNegativeBtn != null) {
            mNegativeBtn.setText(text);
            mNegativeBtn.setOnClickListener(
                    onClickListener == null ? mDefaultListener : onClickListener);
        }
    }

    /** 设置positive按钮的显示内容和响应 列表
     *
     * @param resId
     * @param onClickListener
     */
    public void setPositiveBtn(int resId, View.OnClickListener onClickListener) {
        if (mPositiveBtn != null) {
            mPositiveBtn.setText(resId);
            mPositiveBtn.setOnClickListener(
                    onClickListener == null ? mDefaultListener : onClickListener);
        }
    }

    /**
     * 设置按钮的点击事件
     *
     * @param onClickListener
     */
    public void setPositiveBtn(View.OnClickListener onClickListener) {
        if (mPositiveBtn != null) {
            mPositiveBtn.setOnClickListener(
                    onClickListener == null ? mDefaultListener : onClickListener);
        }
    }

    /** 设置按钮的显示内容和响应事件 
     * 
     * @param text
     * @param onClickListener
     */
    public void setPositiveBtn(String text, View.OnClickListener onClickListener) {
        if (mPositiveBtn != null) {
            mPositiveBtn.setText(text);
            mPositiveBtn.setOnClickListener(
                    onClickListener == null ? mDefaultListener : onClickListener);
        }
    }

    // 设置标题内容
    public void setTitleText(int resId) {
        if (mTitleView != null) {
            mTitleView.setText(resId);
        }
    }

    /**
     * 设置标题内容
     * @param str
     */
    public void setTitleText(String str) {
        if (mTitleView != null) {
            mTitleView.setText(str);
        }
    }

    /**
     * As a field initializer this runs during construction, before onCreate, so it is never null
     * when onCreate attaches it to the buttons.
     */
    private View.OnClickListener mDefaultListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseDialog.this.dismiss();
        }
    };
}
