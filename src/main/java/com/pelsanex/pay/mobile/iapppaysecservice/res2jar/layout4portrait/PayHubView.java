/*
 * Shows an order and the ways to pay for it. The constructor inflates one of two layouts, chosen
 * by DebugFlags.enabled, shows the charge icon in the title bar and makes the help phone number
 * dialable. Callers then fill the view through setOrderInfo, setOrderTitle, showPayTypes and
 * selectPayType. Choosing a pay type stores the final price on the application singleton and
 * records an event. Depending on the type, it then starts a pay flow directly, posts a message to
 * the controller's handler or asks the controller's request to act. PayHubOrderCallback,
 * PayHubRefreshCallback and PayTypeRefreshCallback take the results.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.PayUtil;
import com.pelsanex.pay.mobile.iapppaysecservice.PayResultHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.page.MainTab;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugFlags;
import com.pelsanex.pay.mobile.protocol.bean.NoticeItem;
import com.pelsanex.pay.mobile.protocol.bean.PayChannel;
import com.pelsanex.pay.mobile.response.OrderInfo;
import com.pelsanex.plat.MyApplication;
import com.pelsanex.report.EventReporter;

import java.util.ArrayList;
import java.util.List;

public final class PayHubView extends RelativeLayout implements View.OnClickListener {
	private OrderView orderView;
	private PayTypeView payTypeList;
	private View noticeLayout;
	private AlwaysMarqueeTextView noticeText;
	private TitleViewBar titleBar;
	private TextView helpPhoneText;
	MainTab controller;

	public PayHubView(Context context, MainTab payController) {
        super(context);
        controller = payController;
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setLayoutParams(layoutParams);
        // The flag picks the "_h" layout over the "_v" one, and both must provide every id looked
        // up below.
        if (DebugFlags.enabled) {
            LayoutInflater.from(context).inflate(Res.layout(context, "aipay_pay_hub_h"), this);
        } else {
            LayoutInflater.from(context).inflate(Res.layout(context, "aipay_pay_hub_v"), this);
        }
        payTypeList = (PayTypeView) findViewById(Res.id(context, "v_pay_type_list"));
		orderView = (OrderView) findViewById(Res.id(context, "v_order_info"));
        titleBar = (TitleViewBar) findViewById(Res.id(getContext(), "v_title_bar"));		
		noticeLayout = findViewById(Res.id(context, "v_notice"));
		noticeText = (AlwaysMarqueeTextView) findViewById(Res.id(context, "tv_notice"));		
		helpPhoneText = (TextView) findViewById(Res.id(context, "tv_help_phone_no"));	
		helpPhoneText.setOnClickListener(this);
		titleBar.setMainTab(payController);
		titleBar.showChargeIcon();
	}

	/**
	 * orderView receives the info even when it is null; the notice bar is only updated for
	 * non-null info, so with null it keeps its previous state.
	 */
	public void setOrderInfo(OrderInfo orderInfo) {
		orderView.setOrderInfo(orderInfo);
		if (orderInfo != null) {
			ArrayList<NoticeItem> noticeList = orderInfo.getNoticeList();
			// A null or empty notice list hides the notice bar.
			if (noticeList == null || noticeList.size() == 0) {
				noticeLayout.setVisibility(View.GONE);
			} else {
				// Notices are joined with no separator, so "A" and "B" show as "AB" in the marquee
				// text.
				String noticeTips = "";
				for (int i = 0;i < noticeList.size(); ++i) {
					noticeTips += noticeList.get(i).content;
				}
				noticeLayout.setVisibility(View.VISIBLE);
				noticeText.setText(noticeTips);
			}
		}
	}
	
	public void setOrderTitle(String title) {
		orderView.setPrice(title);		
	}

	/**
	 * Each call installs a fresh PayTypeClickListener along with the new list.
	 */
	public void showPayTypes(List<PayChannel> payTypes) {
		payTypeList.setPayTypes(payTypes);
		payTypeList.setItemClickListener(new PayTypeClickListener());
	}

	public void selectPayType(String balanceTip) {
		payTypeList.setVBalanceTip(balanceTip);
	}

    /**
     * Turns a chosen channel into the matching pay action; one instance is created per
     * showPayTypes call.
     */
    public final class PayTypeClickListener implements PayTypeView.PayTypeListener {

        // Enclosing view, reachable from the refresh callback
        final PayHubView hubView = PayHubView.this;

        @Override
        public final void onPayTypeSelected(PayChannel payInfo) {
            if (payInfo == null) {
                return;
            }

            // The final price is computed before any branch, so every pay flow can read the same
            // value from MyApplication; this depends on the pricing response already being stored
            // there.
            MyApplication.getInstance().mFinalPrice = OrderHandler.calculateAmount(
                    payInfo,
                    MyApplication.getInstance().mPricingMessageResponse);
            EventReporter.getInstance(controller.context).recordEvent(
                    1302, "" + payInfo.payType);
            int payType = payInfo.payType;
            switch(payType) {
            // Type 12 starts its flow directly without going through the handler.
            case 12:
                OrderHandler.startHanxinPay(false, controller.context, payInfo,
                                            MyApplication.getInstance().mPricingMessageResponse);
                break;
            // Types 2 and 8 post what 5 with STATUS_READY, whereas the charge hub sends
            // STATUS_IDLE for the same types.
            case 2:
                // obtainMessage takes a message from the shared pool with this handler already set
                // as its target.
                Message startPayMsg5 = controller.handler.obtainMessage();
                startPayMsg5.what = 5;
                startPayMsg5.obj = payInfo;
                startPayMsg5.arg1 = OrderHandler.STATUS_READY;
                controller.handler.sendMessage(startPayMsg5);
                break;
            case 8:
                Message startPayMsg8 = controller.handler.obtainMessage();
                startPayMsg8.what = 5;
                startPayMsg8.obj = payInfo;
                startPayMsg8.arg1 = OrderHandler.STATUS_READY;
                controller.handler.sendMessage(startPayMsg8);
                break;
            // Type 19 opens the SMS pay page as message 4.
            case 19:
                controller.handler.sendMessage(controller.handler.obtainMessage(4, payInfo));
                break;
            // Types 17 and 18 first start the order with startUnionPay, whose result reaches
            // PayUtil.updateOrder through PayHubOrderCallback. They then call doPay with 7 or 6,
            // and the result goes to a PayResultHandler that is given a PayHubRefreshCallback.
            case 17:
                OrderHandler.startUnionPay(false, controller.context, payInfo,
                                           MyApplication.getInstance().mPricingMessageResponse,
                                           17, 0, new PayHubOrderCallback(PayHubView.this));
                // The amount is sent as a string built from calculateBaseAmount, not from the
                // final price computed above.
                PayUtil.getInstance().doPay(
                        controller.context,
                        7,
                        null,
                        controller.content,
                        OrderHandler.calculateBaseAmount(MyApplication.getInstance().mPricingMessageResponse)
                        + "",
                        MyApplication.getInstance().mPricingMessageResponse.orderNo,
                        MyApplication.getInstance().mPricingMessageResponse.goodsName,
                        MyApplication.getInstance().mPricingMessageResponse.goodsDesc,
                        MyApplication.getInstance().mPricingMessageResponse.extraInfo,
                        new PayResultHandler(controller, false,
                                             17,
                                             new PayHubRefreshCallback(PayHubView.this)));
                break;
            case 18:
                OrderHandler.startUnionPay(false, controller.context, payInfo,
                                           MyApplication.getInstance().mPricingMessageResponse,
                                           18, 0, new PayHubOrderCallback(PayHubView.this));
                PayUtil.getInstance().doPay(
                        controller.context,
                        6,
                        null,
                        controller.content,
                        OrderHandler.calculateBaseAmount(MyApplication.getInstance().mPricingMessageResponse)
                        + "",
                        MyApplication.getInstance().mPricingMessageResponse.orderNo,
                        MyApplication.getInstance().mPricingMessageResponse.goodsName,
                        MyApplication.getInstance().mPricingMessageResponse.goodsDesc,
                        MyApplication.getInstance().mPricingMessageResponse.extraInfo,
                        new PayResultHandler(controller, false,
                                             18,
                                             new PayHubRefreshCallback(PayHubView.this)));
                break;
            // Types 0 and 7 start no pay flow here; they hand off to the controller and its
            // request.
            case 0:
                controller.promoteRecentType();
                break;
            case 7:
                controller.request.checkBalance();
                break;
            // Types 1 and 24 both pass 24 to startChargeRateCheck, so type 1 runs as 24;
            // PayTypeRefreshCallback reaches this view through hubView.
            case 1:
            case 24:
                OrderHandler.startChargeRateCheck(false, controller, payInfo,
                                                  MyApplication.getInstance().mPricingMessageResponse, 24, 0, new PayTypeRefreshCallback(this));
                break;
            // Unlisted types do nothing beyond the price and event already recorded.
            default:
                break;
            }
        }
    }

	@Override
	public void onClick(View v) {
		// ACTION_DIAL opens the dialer with the number filled in and needs no call permission; an
		// empty number does nothing.
		if (Res.id(getContext(), "tv_help_phone_no") == v.getId()) {
			String phoneNumber = helpPhoneText.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)) {
				return;
			}
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
			getContext().startActivity(intent);
		}
	}

}
