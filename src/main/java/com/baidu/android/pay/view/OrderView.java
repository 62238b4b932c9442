/*
 * Displays a merchant order's price and product name, with a panel of extra details (product, app
 * name, merchant name, help phone) that a tap shows or hides. init inflates the layout into this
 * view and keeps a reference to each child. onClick switches between the one-line product name and
 * the detail panel and changes the arrow icon. setPrice and setPricingMessage fill in the views
 * and can be called in any order after construction.
 */
package com.baidu.android.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;

import java.math.BigDecimal;

/**
 * 一般商户订单信息的View，显示订单的商品信息，价格。
 */
public class OrderView extends LinearLayout implements View.OnClickListener {

    private TextView priceView;

    private TextView productView;

    /**
     * 定价信息下拉控件
     */
    private ImageView arrowIcon;

    /**
     * 订单子信息
     */
    private View subInfoView;

    /**
     * 商品名字
     */
    private TextView productSubView;

    /**
     * 应用名字
     */
    private TextView appNameView;

    /**
     * 商户名字
     */
    private TextView merchantNameView;

    /**
     * 帮助电话
     */
    private TextView helpPhoneView;

    public OrderView(Context context) {
        super(context);
        init();
    }

    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with a non-null root attaches the layout to this view and returns this view.
        // The click listener therefore covers the whole OrderView as well as the arrow, so a tap
        // anywhere toggles the panel.
        LayoutInflater.from(getContext()).inflate(
                Res.layout(getContext(), "ebpay_order_info"), this)
                .setOnClickListener(this);
        priceView = (TextView) findViewById(Res.id(getContext(), "tv_price"));
        productView = (TextView) findViewById(Res.id(getContext(), "tv_product"));
        arrowIcon = (ImageView) findViewById(Res.id(getContext(), "img_arrow"));
        subInfoView = findViewById(Res.id(getContext(), "v_sub_info"));
        productSubView = (TextView) findViewById(Res
                .id(getContext(), "tv_product_sub"));
        appNameView = (TextView) findViewById(Res.id(getContext(), "tv_app_name"));
        merchantNameView = (TextView) findViewById(Res
                .id(getContext(), "tv_merchant_name"));
        helpPhoneView = (TextView) findViewById(Res
                .id(getContext(), "tv_help_phone"));
        arrowIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // After each toggle exactly one of productView and subInfoView is visible; the starting
        // state comes from the layout.
        if (subInfoView.getVisibility() == View.GONE) {
            subInfoView.setVisibility(View.VISIBLE);
            productView.setVisibility(View.GONE);
            arrowIcon.setImageResource(Res.drawable(getContext(),
                    "ebpay_arrow_collapse_order"));
        } else {
            subInfoView.setVisibility(View.GONE);
            productView.setVisibility(View.VISIBLE);
            arrowIcon.setImageResource(Res.drawable(getContext(),
                    "ebpay_arrow_expand_order"));
        }
    }

    /**
     * 设定订单价格
     *
     * @param price
     */
    public void setPrice(String price) {
        // price is in cents, so "1999" gives "19.99" and "5" gives "0.05". setScale(2) has no
        // rounding mode, so input finer than a cent, such as "1.5" (0.015), throws
        // ArithmeticException.
        BigDecimal bigDecimal = new BigDecimal(price).divide(new BigDecimal(100))
                .setScale(2);
        priceView.getPaint().setFakeBoldText(true);
        priceView.setText(bigDecimal.toString());
    }

    /**
     * 设置商品名字
     *
     * @param productName
     * @param appName
     *            应用名字
     * @param merchantName
     *            商户名字
     * @param helpPhone
     *            帮助电话
     */
    public void setPricingMessage(String productName, String appName,
            String merchantName, String helpPhone) {
        // The product name goes into both the collapsed line and the detail panel, so it shows in
        // either state.
        productView.setText(productName);
        productSubView.setText(productName);
        // 应用名字不传，不显示
        if (!TextUtils.isEmpty(appName)) {
            appNameView.setText(appName);
        } else {
            appNameView.setVisibility(View.GONE);
        }
        // Merchant name and help phone follow the same rule: an empty or null value hides the view
        // instead of showing blank text.
        if (!TextUtils.isEmpty(merchantName)) {
            merchantNameView.setText(merchantName);
        } else {
            merchantNameView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(helpPhone)) {
            helpPhoneView.setText(helpPhone);
        } else {
            helpPhoneView.setVisibility(View.GONE);
        }
    }

}
