package com.baidu.android.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.android.pay.agent.AbstractPayAgent;
import com.baidu.android.pay.model.DirectPayContent;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.view.CustomKeyboard;
import com.baidu.android.pay.view.OrderInfoView;
import com.baidu.android.pay.view.OrderView;

/**
 * Base of the agent stack's pay screens: the direct-pay order (extra_direct_pay_content) with its
 * amount, the account, the order view, the pay button and the secure keyboard.
 */
public abstract class AbstractPayActivity extends BaseActivity implements CustomKeyboard.KeyboardListener {
    /**
     * The most child views each content layout keeps around the slot that gets replaced.
     */
    private static final int MAX_LAYOUT_COUNT2 = 2;
    private static final int MAX_LAYOUT_COUNT3 = 3;

    protected DirectPayContent mPayContent;
    protected String mTotalAmount;
    protected String mCanAmount;
    protected LayoutInflater mInflater;
    protected OrderView mOrderInfoView;
    protected ViewGroup mContentLayout;
    protected ViewGroup mWithListContentLayout;
    protected ViewGroup mAccountLayout;
    protected Button mPayBtn;
    protected TextView mAssistText;
    protected CustomKeyboard mCustomKeyboard;

    /** Takes the screens' message 65535 (a row was picked). */
    protected Handler mCollapseHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without the extra, or without its pay or user, result code 2 goes back to the client and
        // onCreate returns before any view is set. Every view field then stays null; onBackPressed
        // checks mCustomKeyboard for that reason.
        mPayContent = extras == null ? null : (DirectPayContent) extras.getSerializable("extra_direct_pay_content");
        if (mPayContent == null || mPayContent.pay == null || mPayContent.user == null) {
            callBackClient(false, generatePayResult(2, null));
            return;
        }
        mTotalAmount = new AbstractPayAgent(this, getCallingPid()).initTotalAmount(mPayContent);
        // null when the user has no account.
        mCanAmount = mPayContent.user.account == null ? null : mPayContent.user.account.can_amount;
        mInflater = LayoutInflater.from(this);
        setContentView(Res.layout(this, "ebpay_layout_abstract_pay"));
        findViewById(Res.id(this, "title_bar_right_img")).setVisibility(View.GONE);
        mAccountLayout = (ViewGroup) findViewById(Res.id(this, "account_layout"));
        mContentLayout = (ViewGroup) findViewById(Res.id(this, "content_layout"));
        mWithListContentLayout = (ViewGroup) findViewById(Res.id(this, "content_with_list_layout"));
        mOrderInfoView = (OrderView) findViewById(Res.id(this, "order_info"));
        mPayBtn = (Button) findViewById(Res.id(this, "submit_btn"));
        mAssistText = (TextView) findViewById(Res.id(this, "assist_tv"));
        ((TextView) mAccountLayout.findViewById(Res.id(this, "account_name"))).setText(mPayContent.user.login_name);
        // Starts hidden; subclasses call showAccount to reveal it.
        hideAccountInfo();
        DirectPayContent.More more = mPayContent.more;
        // Only the first transaction's goods name is shown. No transactions gives null.
        String goods = more != null && more.trans != null && more.trans.length > 0 ? more.trans[0].goods_name : null;
        String seller = more != null && more.seller != null ? more.seller.seller_display_name : null;
        mOrderInfoView.setPricingMessage(goods, null, seller, null);
        mOrderInfoView.setPrice(mTotalAmount);
        mCustomKeyboard = new CustomKeyboard(this, Res.id(this, "keyboardview"));
        baseInitViewAndEvent();
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFormValid returns false nothing is sent, and any message is left to
                // isFormValid.
                if (isFormValid()) {
                    doPay();
                }
            }
        });
    }

    protected abstract void doPay();

    protected abstract boolean isFormValid();

    @Override
    public Handler getUiHandler() {
        return mHandler;
    }

    @Override
    public Activity getUiActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the secure keyboard; only a back with the keyboard closed leaves the
        // client.
        if (mCustomKeyboard != null && mCustomKeyboard.isKeyboardVisible()) {
            mCustomKeyboard.hideKeyboard();
        } else {
            exitClient();
        }
    }

    protected void addContentView(int layoutId) {
        mWithListContentLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        // Past three children, slot 1 is swapped for the new view. For example, [a, b, c, d]
        // becomes [a, new, c, d].
        if (mContentLayout.getChildCount() > MAX_LAYOUT_COUNT3) {
            mContentLayout.removeViewAt(1);
        }
        mContentLayout.addView(mInflater.inflate(layoutId, null), 1);
    }

    protected void addWithListContentView(int layoutId) {
        mContentLayout.setVisibility(View.GONE);
        mWithListContentLayout.setVisibility(View.VISIBLE);
        // Past two children, the view at index 1 goes and the new one is added at the end. For
        // example, [a, b, c] becomes [a, c, new].
        if (mWithListContentLayout.getChildCount() > MAX_LAYOUT_COUNT2) {
            mWithListContentLayout.removeViewAt(1);
        }
        mWithListContentLayout.addView(mInflater.inflate(layoutId, null));
    }

    protected void setAssistText(String assistContent) {
        mAssistText.setVisibility(View.VISIBLE);
        mAssistText.setText(assistContent);
    }

    protected void setPayBtnEnabled(boolean enabled) {
        mPayBtn.setEnabled(enabled);
    }

    public void hidePayButton() {
        // INVISIBLE keeps the button's space, so the layout does not shift.
        mPayBtn.setVisibility(View.INVISIBLE);
    }

    protected void showAccount() {
        mAccountLayout.setVisibility(View.VISIBLE);
    }

    protected void hideAccountInfo() {
        mAccountLayout.setVisibility(View.GONE);
    }

    protected String transformationPrice(String price) {
        return OrderInfoView.PriceFormatter.transformationPrice(price);
    }
}
