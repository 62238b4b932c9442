/*
 * Shows an order summary (goods, seller, order number and price) whose seller and order-number
 * rows can be folded away by tapping an arrow icon. init inflates a portrait or landscape layout
 * into this vertical container. setScreenOrientation throws that layout away, inflates the other
 * one and fills in the text again, so the data must be passed in again after a rotation. Arrow
 * clicks go to onClick, which asks isExpanded whether both rows are visible and then calls
 * expandOrderInfo or collapseOrderInfo. Prices pass through PriceFormatter, which turns cents into
 * a two-decimal yuan string and styles it.
 */
package com.baidu.android.pay.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pay.model.DirectPayContent;
import com.baidu.android.pay.res.Res;

import java.math.BigDecimal;

public class OrderInfoView extends LinearLayout implements View.OnClickListener{
    /**
     * Set only when the landscape layout is inflated; the expand and collapse methods skip it
     * while it is null.
     */
    LinearLayout contentRow;

    /**
     * Milliseconds that collapseOrderInfo waits after starting the animation before it hides the
     * rows.
     */
    private static final int COLLAPSE_DELAY = 200;

    public OrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderInfoView(Context context) {
        super(context);
        init();
    }

    /**
     * ORIENTATION_PORTRAIT gets the vertical layout and any other value gets the horizontal one.
     * The view is inflated without a parent and is added by the caller. Each inflation creates new
     * views, so the arrow listener must be attached again every time.
     */
    private View inflateOrderInfo(int orientation) {
        View view = null;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            view = LayoutInflater.from(getContext()).inflate(Res.layout(getContext(), "ebpay_view_order_info_v"), null);
        }else{
            view = LayoutInflater.from(getContext()).inflate(Res.layout(getContext(), "ebpay_view_order_info_h"), null);
            contentRow = (LinearLayout) view.findViewById(Res.id(getContext(), "v_row_content"));
        }
        view.findViewById(Res.id(getContext(), "arrow_icon")).setOnClickListener(this);
        return view;
    }

    /**
     * Counts as expanded only when both rows are VISIBLE; if just one is visible the view counts
     * as collapsed, so the next click expands it.
     */
    private boolean isExpanded() {
        return (findViewById(Res.id(getContext(), "company_name_row")).getVisibility() == View.VISIBLE)
                && (findViewById(Res.id(getContext(), "order_no_row")).getVisibility() == View.VISIBLE);
    }

    /**
     * Both rows share one Animation instance, and clearing them first restarts it if an earlier
     * animation is still running. The rows are hidden only after COLLAPSE_DELAY so that the
     * animation plays on visible views.
     */
    public void collapseOrderInfo()  {
        Animation collapseAnim = Res.getAnimation(getContext(),
                "ebpay_order_info_collapse_anim");
        findViewById(Res.id(getContext(), "company_name_row")).clearAnimation();
        findViewById(Res.id(getContext(), "order_no_row")).clearAnimation();
        findViewById(Res.id(getContext(), "company_name_row")).startAnimation(
                collapseAnim);
        findViewById(Res.id(getContext(), "order_no_row"))
                .startAnimation(collapseAnim);
        // After COLLAPSE_DELAY the rows become GONE, the arrow switches to the expand icon, and in
        // landscape the content row is laid out horizontally again.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                findViewById(Res.id(getContext(), "company_name_row"))
                        .setVisibility(View.GONE);
                findViewById(Res.id(getContext(), "order_no_row"))
                        .setVisibility(View.GONE);
                ((ImageView) findViewById(Res.id(getContext(), "arrow_icon")))
                        .setImageResource(Res.drawable(getContext(),
                                "ebpay_arrow_expand_order"));
                if(contentRow != null){
                    contentRow.setOrientation(LinearLayout.HORIZONTAL);
                }
            }
        }, COLLAPSE_DELAY);
    }

    /**
     * Runs in the reverse order of collapse. The content row turns vertical first, the animation
     * starts and the rows become visible at once with no delay, and focus moves to the company
     * text.
     */
    public void expandOrderInfo() {
        if(contentRow != null){
            contentRow.setOrientation(LinearLayout.VERTICAL);
        }
        Animation aniamtion = Res.getAnimation(getContext(),
                "ebpay_order_info_expand_anim");
        findViewById(Res.id(getContext(), "company_name_row")).clearAnimation();
        findViewById(Res.id(getContext(), "order_no_row")).clearAnimation();
        findViewById(Res.id(getContext(), "company_name_row")).startAnimation(
                aniamtion);
        findViewById(Res.id(getContext(), "order_no_row")).startAnimation(
                aniamtion);
        findViewById(Res.id(getContext(), "company_name_row")).setVisibility(View.VISIBLE);
        findViewById(Res.id(getContext(), "company")).requestFocus();
        findViewById(Res.id(getContext(), "order_no_row")).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(Res.id(getContext(), "arrow_icon")))
                .setImageResource(Res.drawable(getContext(),
                        "ebpay_arrow_collapse_order"));
    }

    /**
     * Width fills the parent and height wraps the content; the first layout follows the
     * orientation in the current resource configuration.
     */
    public void init() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(inflateOrderInfo(getContext().getResources().getConfiguration().orientation));
    }

    @Override
    public void onClick(View v) {
        if (isExpanded()) {
            collapseOrderInfo();
        } else {
            expandOrderInfo();
        }

    }

    /**
     * Requires content.more with a seller and at least one entry in trans; only the first
     * transaction is shown. surplus is in cents and is converted to yuan before formatting.
     */
    public void setOrderAttribute(DirectPayContent content,String surplus) {
        ((TextView) findViewById(Res.id(getContext(), "goods")))
                .setText(content.more.trans[0].goods_name);
        ((TextView) findViewById(Res.id(getContext(), "company")))
                .setText(content.more.seller.seller_display_name);
        ((TextView) findViewById(Res.id(getContext(), "order"))).setText(
                content.more.trans[0].order_no);
        ((TextView) findViewById(Res.id(getContext(), "price"))).setText(
                PriceFormatter.formatPrice(getContext(), PriceFormatter.transformationPrice(surplus)));
    }

    public void setOrderAttribute(String goods, String company, String orderNo,String surplus) {
        ((TextView) findViewById(Res.id(getContext(), "goods"))).setText(goods);
        ((TextView) findViewById(Res.id(getContext(), "company"))).setText(company);
        ((TextView) findViewById(Res.id(getContext(), "order"))).setText(
                orderNo);
        ((TextView) findViewById(Res.id(getContext(), "price"))).setText(
                PriceFormatter.formatPrice(getContext(), PriceFormatter.transformationPrice(surplus)));
    }

    /**
     * Unlike setOrderAttribute, this does not convert surplus from cents, so the caller passes the
     * amount already in the form to show.
     */
    public void setOrderPrice(String surplus){
        ((TextView) findViewById(Res.id(getContext(), "price"))).setText(
                PriceFormatter.formatPrice(getContext(), surplus));
    }

    public void setScreenOrientation(int orientation, DirectPayContent content, String surplus){
        removeAllViews();
        // The new layout must be added before setOrderAttribute runs, because its findViewById
        // calls look up views in that layout.
        addView(inflateOrderInfo(orientation));
        setOrderAttribute(content,surplus);
    }

    public void setScreenOrientation(int orientation, String goods,
            String company, String orderNo,String surplus){
        removeAllViews();
        addView(inflateOrderInfo(orientation));
        setOrderAttribute(goods,company,orderNo,surplus);
    }

    /**
     * 用来将价格格式化
     */
    public static final class PriceFormatter {
        private static final int CENTS_PER_YUAN = 100;

        /**
         * Inserts the price into the ebpay_mode_surplus_assis format string, then styles every
         * character except the last one; a 10-character result gets the style on its first 9.
         */
        private static SpannableString formatPrice(Context context, String price) {
            SpannableString priceString = new SpannableString(String.format(context
                    .getString(Res.string(context, "ebpay_mode_surplus_assis")), price));
            TextAppearanceSpan priceSpan = new TextAppearanceSpan(context,
                    Res.style(context, "ebpay_order_price_style"));
            priceString.setSpan(priceSpan, 0, priceString.length() - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return priceString;
        }

        /**
         * 将分为单位的数值转化为元为单位且带小数的。
         *
         * @param surplus
         *            分为单位的数值
         * @return 元为单位的数值
         */
        public static String transformationPrice(final String surplus) {
            // Empty or null input counts as zero cents. For example "12345" becomes 123.45 and
            // gives "123.45", "150" becomes 1.5 and gives "1.50", and "" gives "0.00". Dividing by
            // 100 is always exact; HALF_EVEN rounding matters only for fractions of a cent, so
            // "1.5" becomes 0.015 and gives "0.02". Input that is not a number throws
            // NumberFormatException.
            String numString = (TextUtils.isEmpty(surplus)) ? "0" : surplus;
            return new BigDecimal(numString)
                    .divide(new BigDecimal(CENTS_PER_YUAN)).setScale(2,
                            BigDecimal.ROUND_HALF_EVEN).toString();
        }
    }
}
