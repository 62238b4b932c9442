/*
 * Shows an order summary: a bold price, the product name, and a collapsible block with product,
 * app, merchant and help phone. initViews inflates a layout chosen by DebugFlags.enabled and wires
 * the arrow and the welcome page to the same toggle. setOrderInfo and setPrice fill in the text
 * afterwards.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugFlags;
import com.pelsanex.pay.mobile.response.OrderInfo;

import java.math.BigDecimal;

public class OrderView extends LinearLayout implements
View.OnClickListener {
	private TextView price;
	private TextView product;
	private ImageView arrow;

	private View welcomePage;
	private View subInfo;
	private TextView productSub;
	private TextView appName;
	private TextView merchantName;
	private TextView helpPhone;

	public OrderView(Context context) {
		super(context);
		initViews();
	}

	public OrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		if (DebugFlags.enabled) {
			LayoutInflater.from(getContext()).inflate(
					Res.layout(getContext(),"aipay_order_info_h"), this);
		}else {
			LayoutInflater.from(getContext()).inflate(
					Res.layout(getContext(), "aipay_order_info_v"), this);
		}
		welcomePage =  findViewById(Res.id(getContext(), "welcome_page"));
		price = (TextView) findViewById(Res.id(getContext(), "tv_price"));
		product = (TextView) findViewById(Res.id(getContext(), "tv_product"));
		arrow = (ImageView) findViewById(Res.id(getContext(), "img_arrow"));

		subInfo = findViewById(Res.id(getContext(), "v_sub_info"));
		productSub = (TextView) findViewById(Res.id(getContext(),"tv_product_sub"));

		appName = (TextView) findViewById(Res.id(getContext(), "tv_app_name"));
		merchantName = (TextView) findViewById(Res.id(getContext(), "tv_merchant_name"));
		helpPhone = (TextView) findViewById(Res.id(getContext(), "tv_help_phone"));

		arrow.setOnClickListener(this);
		welcomePage.setOnClickListener(this);
	}

	public final void setOrderInfo(OrderInfo orderInfo) {
		// A null order is ignored, leaving the previous texts; the product name goes to both the
		// collapsed line and the expanded line.
		if(orderInfo != null) {
			product.setText(orderInfo.getProductName());
			productSub.setText(orderInfo.getProductName());
			appName.setText(orderInfo.getAppName());
			merchantName.setText(orderInfo.getMerchantName());
			helpPhone.setText(orderInfo.getHelpPhone());
		}
	}

	public final void setPrice(String price)
	{
		// The input is an amount in hundredths: "1234" becomes 12.34 and "5" becomes 0.05.
		// Non-numeric text throws NumberFormatException. Input with a fraction such as "12.3"
		// yields 0.123, which setScale(2) cannot hold without rounding, so it throws
		// ArithmeticException.
		BigDecimal bigDecimal = new BigDecimal(price);

		BigDecimal priceFen = new BigDecimal(100);
		BigDecimal priceYuan = bigDecimal.divide(priceFen);

		this.price.getPaint().setFakeBoldText(true);
		this.price.setText(priceYuan.setScale(2).toString());
	}

	@Override
	public void onClick(View v) {
		// A click on either view flips the state, swapping the single product line for the detail
		// block and switching the arrow image.
		if(subInfo.getVisibility() == View.GONE) {
			subInfo.setVisibility(View.VISIBLE);
			product.setVisibility(View.GONE);
			arrow.setImageResource(Res.drawable(getContext(), "aipay_arrow_collapse_order"));
		}else {
			subInfo.setVisibility(View.GONE);
			product.setVisibility(View.VISIBLE);
			arrow.setImageResource(Res.drawable(getContext(), "aipay_arrow_expand_order"));
		}

	}

}
