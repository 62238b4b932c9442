/*
 * Builds and sends payment orders for several channels. Each static entry point looks up the
 * matching pay channel in the order and computes the fee from the app's price, quantity and
 * channel rate. It records the pay type in application state, fills a request and sends it through
 * AccountManager2 with a listener that carries the flow on. The static orderId and
 * PayResultQuerier.lastTransId hold the current and previous transaction between steps, so
 * startQuery only makes sense after a handler has set orderId. buildOrderInfo separately produces
 * a signed parameter string from the EB pay configuration.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.util.codec.MD5;
import com.pelsanex.pay.mobile.iapppaysecservice.net.AccountManager2;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay.PayOrderInfo;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay.aliwappay.AliWapPay;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.StringUtils;
import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;
import com.pelsanex.pay.mobile.iapppaysecservice.page.MainTab;
import com.pelsanex.pay.mobile.protocol.bean.GoodsInfo;
import com.pelsanex.pay.mobile.protocol.bean.PayChannel;
import com.pelsanex.pay.mobile.request.CardRechargeRequest;
import com.pelsanex.pay.mobile.request.RefundRequest;
import com.pelsanex.pay.mobile.request.SettlementRequest;
import com.pelsanex.pay.mobile.response.OrderInfo;
import com.pelsanex.plat.MyApplication;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public final class OrderHandler {

	/**
	 * Current order id, written by HanxinResultHandler and PaymentQueryHandler and read by
	 * startQuery and AliWapPayListener.
	 */
	public static String orderId;
	/**
	 * Fee of the last Hanxin or card payment started, in the same units as price; startAlipay
	 * divides such values by 100 for display.
	 */
	public static int amount;
	public static int STATUS_IDLE = 0;
	public static int STATUS_READY = 1;

	/**
	 * Computes total as unit price times app quantity times channel rate divided by 100, in int
	 * arithmetic so the division truncates. The unit price is the app price when the price mode is
	 * 0, and the goods' custom price otherwise. For example, price 600, quantity 2 and rate 105
	 * give 126000 / 100 = 1260. A result of zero or less becomes 1; price 1, quantity 1 and rate
	 * 50 give 0 and so return 1. Only the first goods entry is used, so an empty goods list
	 * throws.
	 */
	public static int calculateAmount(PayChannel payChannel,
			OrderInfo orderInfo) {
		GoodsInfo goods = (GoodsInfo) orderInfo
				.getGoodsList().get(0);
		int total;
		if (goods.getPriceMode() == 0)
			total = MyApplication
					.getInstance().price
					* MyApplication.getInstance().Quantity
					* payChannel.getRate() / 100;
		else
			total = goods.getCustomPrice()
					* MyApplication.getInstance().Quantity
					* payChannel.getRate() / 100;
		if (total <= 0)
			total = 1;
		return total;
	}

	/**
	 * Uses the same unit price times quantity but without the channel rate, so calculateAmount
	 * minus this value is the channel's surcharge.
	 */
	public static int calculateBaseAmount(OrderInfo orderInfo) {
		GoodsInfo goods = (GoodsInfo) orderInfo
				.getGoodsList().get(0);
		if (goods.getPriceMode() == 0)
			return MyApplication.getInstance().price
					* MyApplication.getInstance().Quantity;
		return goods.getCustomPrice()
				* MyApplication.getInstance().Quantity;
	}

	/**
	 * Linear search of getPayChannels() that returns the first channel with the given id, or null.
	 */
	private static PayChannel findGoodsById(int channelId,
			OrderInfo orderInfo) {
		Iterator<PayChannel> channels = orderInfo
				.getPayChannels().iterator();
		while (channels.hasNext()) {
			PayChannel channel = channels.next();
			if (channelId == channel.channelId)
				return channel;
		}
		return null;
	}

	/**
	 * Queries the result of whatever order id is stored in orderId at the time of the call.
	 */
	public static void startQuery(Activity activity,
			ChargeListReadyListener listener) {
		new PayResultQuerier(activity).queryPayResult2(true,
				orderId, true, listener);
	}

	/**
	 * Channel 12 from the order takes precedence over the passed channel, and if neither exists
	 * nothing is sent. Charging uses a fixed description, no item id and a fee of 1; purchases use
	 * the goods name, item id and calculateAmount. createOrder sends the request, and
	 * HanxinResultHandler receives the response.
	 */
	public static void startHanxinPay(boolean charging,
			Activity activity, PayChannel payChannel,
			OrderInfo orderInfo) {
		PayChannel foundChannel = findGoodsById(12,
				orderInfo);
		if (foundChannel != null)
			payChannel = foundChannel;
		if (payChannel == null)
			return;
		MyApplication.getInstance().mPayType = 12;
		String description;
		String itemId;
		int fee;
		if (!charging) {
			description = orderInfo.goodsName + "-"
					+ orderInfo.getDescription();
			itemId = ((GoodsInfo) orderInfo.getGoodsList().get(0))
					.itemId;
			fee = calculateAmount(payChannel,
					orderInfo);
		} else {
			description = "百钻充值";
			itemId = "";
			fee = 1;
		}
		amount = fee;
		DebugLog.logIfEnabled("HanXinHandler", "handler()", "Entry Hanxin");
		RefundRequest refundRequest = new RefundRequest();
		refundRequest.transId = orderInfo.transId;
		// Charging requests carry the denomination, while purchase requests carry the item id and
		// the previous transaction id instead.
		if (charging) {
			refundRequest.denomination = fee;
		} else {
			refundRequest.feeId = itemId;
			refundRequest.oldPayTransId = PayResultQuerier.lastTransId;
		}
		refundRequest.fee = fee;
		refundRequest.orderDesc = description;
		refundRequest.payAccount = 12;
		new OrderHandler().createOrder(activity,
				refundRequest, new HanxinResultHandler(
						activity, charging));
	}

	/**
	 * Card payment where payType serves both as the channel id to look up and as the request's pay
	 * account. Charging uses the card denomination as the fee, and purchases use calculateAmount.
	 * The card password is DES-encrypted with the app's RANDOM_KEY before sending. The response
	 * goes through OrderResponseHandler to PaymentQueryHandler, which starts the result query.
	 */
	public static void startShenzhoufuPay(boolean charging,
			Activity activity, PayChannel payChannel,
			OrderInfo orderInfo, int payType,
			String cardId, String cardPwd, String cardType,
			int denomination, ChargeListReadyListener listener) {
		CardRechargeRequest cardRequest = new CardRechargeRequest();
		PayChannel foundChannel = findGoodsById(payType,
				orderInfo);
		if (foundChannel != null)
			payChannel = foundChannel;
		if (payChannel == null)
			return;
		MyApplication.getInstance().mPayType = payType;
		String itemId;
		int fee;
		if (charging) {
			itemId = "";
			fee = denomination;
		} else {
			fee = calculateAmount(payChannel,
					orderInfo);
			itemId = ((GoodsInfo) orderInfo.getGoodsList().get(
					0)).itemId;
		}
		amount = fee;
		cardRequest.oldPayTransId = PayResultQuerier.lastTransId;
		cardRequest.transId = MyApplication.getInstance().mTransID;
		cardRequest.payAccount = payType;
		cardRequest.cardId = cardId;
		cardRequest.cardPwd = DesProxy.encrypt(cardPwd,
				MyApplication.getInstance().RANDOM_KEY);
		cardRequest.cardType = cardType;
		cardRequest.denomination = denomination;
		cardRequest.fee = fee;
		cardRequest.feeId = itemId;
		PaymentQueryHandler queryHandler = new PaymentQueryHandler(
				charging, activity, payType,
				listener);
		AccountManager2 accountManager = AccountManager2.getInstance();
		// The returned instance is ignored; this call comes before every static getString lookup
		// in this file.
		ResourceLoader.getInstance(activity);
		String payingText = ResourceLoader.getString("pay_shenzhoufu_paying",
				new Object[0]);
		accountManager.sendRequest(activity,
				cardRequest, new OrderResponseHandler(
						activity, payingText, queryHandler,
						activity));
	}

	/**
	 * For purchases, the channel is resolved as in the other flows and the caller's price is
	 * replaced by calculateAmount. For charging, the passed price is used as it is. The request
	 * goes out through EbPayOrderHandler, which receives the callback.
	 */
	public static void startUnionPay(boolean charging,
			Activity activity, PayChannel channel,
			OrderInfo orderInfo, int channelID, int price,
			PayCallback callback) {
		String itemId = "";
		String description = "";
		if (!charging) {
			GoodsInfo goods = (GoodsInfo) orderInfo
					.getGoodsList().get(0);
			PayChannel payChannel = findGoodsById(channelID, orderInfo);
			if (payChannel != null)
				channel = payChannel;
			if (channel == null)
				return;
			price = calculateAmount(channel, orderInfo);
			PayChannel matchedChannel = null;
			// Scans orderInfo.channelList, which is a different list from the getPayChannels()
			// used by findGoodsById, and keeps the last entry whose id matches. If nothing matches
			// or the first goods is null, the callback gets false with a fixed message and no
			// request is sent.
			for (int i = 0;; i++) {
				if (i >= orderInfo.channelList.size())
					break;
				if (((PayChannel) orderInfo.channelList.get(i)).channelId == channelID)
					matchedChannel = (PayChannel) orderInfo.channelList
							.get(i);
			}
			if (goods == null || matchedChannel == null) {
				callback.onFinished(false, "商品信息配置错误!");
				return;
			}
			description = orderInfo.goodsName + "-"
					+ orderInfo.getDescription();
			itemId = goods.itemId;
		} else {
			description = "百钻充值";
			itemId = "";
		}
		RefundRequest refundRequest = new RefundRequest();
		refundRequest.transId = orderInfo.transId;
		refundRequest.feeId = itemId;
		refundRequest.oldPayTransId = PayResultQuerier.lastTransId;
		refundRequest.fee = price;
		refundRequest.orderDesc = description;
		// Denomination is always 1 here, whereas startHanxinPay sets it only when charging.
		refundRequest.denomination = 1;
		refundRequest.payAccount = channelID;
		// The fee is copied into PayResultQuerier.queryCount, and hasPendingPay is cleared before
		// the request is sent.
		PayResultQuerier.queryCount = refundRequest.fee;
		PayResultQuerier.hasPendingPay = false;
		AccountManager2 accountManager2 = AccountManager2
				.getInstance();
		EbPayOrderHandler ebPayOrderHandler = new EbPayOrderHandler(
				refundRequest, activity, callback);
		accountManager2.sendRequest(activity, refundRequest,
				ebPayOrderHandler);
	}

	/**
	 * For purchases, the passed price is replaced by calculateAmount. totalFee is price / 100 with
	 * two decimals; for example, 1260 gives "12.60" and 5 gives "0.05". Pay type 24 posts the WAP
	 * page to the tab's handler. Any other type runs AlipayWapHandler at once, passing the
	 * charging flag as skipSave.
	 */
	static void startAlipay(boolean charging, Activity activity,
			MainTab mainTab, OrderInfo orderInfo, int payType,
			PayChannel payChannel, int price,
			ChargeListReadyListener callback) {
		String itemId;
		String description;
		if (!charging) {
			price = calculateAmount(payChannel, orderInfo);
			description = orderInfo.goodsName + "-"
					+ orderInfo.getDescription();
			itemId = ((GoodsInfo) orderInfo.getGoodsList().get(0)).itemId;
		} else {
			description = "百钻充值";
			itemId = "";
		}
		MyApplication.getInstance().mPayType = payType;
		PayOrderInfo alipayParams = new PayOrderInfo();
		alipayParams.subject = description;
		alipayParams.body = orderInfo.getDescription();
		alipayParams.totalFee = String.format("%2.2f", Double.valueOf(price / 100.0D));
		if (payType == 24) {
			AliWapPay aliwapPay = new AliWapPay(activity, mainTab,
					alipayParams, price, MyApplication.getInstance().mTransID, itemId, payType);
			// the tab's handler shows the WAP payment page
			Message message = new Message();
			message.what = 7;
			message.obj = aliwapPay;
			mainTab.handler.sendMessage(message);
			// The listener is attached to the same AliWapPay instance that was posted, so its
			// result dismisses the page it came from.
			aliwapPay.setListener(new AliWapPayListener(aliwapPay, callback));
		} else {
			new AlipayWapHandler(activity, alipayParams,
					price, MyApplication.getInstance().mTransID, itemId,
					payType, charging, callback).pay();
		}
	}

	/**
	 * Takes the order's channel for payType first and falls back to defaultChannel; with neither,
	 * it returns silently. The fee is the surcharge over the base amount; for example, total 1260
	 * and base 1200 give a fee of 60. A chargeMode above 100 shows a confirm dialog, and
	 * ChargeRateCallback runs only when its second button is pressed. Otherwise ChargeRateCallback
	 * runs at once.
	 */
	public static void startChargeRateCheck(boolean charging,
			MainTab mainTab, PayChannel defaultChannel,
			OrderInfo orderInfo, int payType, int price,
			ChargeListReadyListener callback) {
		PayChannel channel = findGoodsById(payType,
				orderInfo);
		if (channel == null)
			channel = defaultChannel;
		if (channel == null)
			return;
		MyApplication.getInstance().mPayType = payType;
		Activity activity = mainTab.activity;
		ChargeRateCallback rateCallback = new ChargeRateCallback(
				mainTab, charging, orderInfo,
				channel, price, callback);
		int total = calculateAmount(channel, orderInfo);
		int fee = total - calculateBaseAmount(orderInfo);
		if (channel.chargeMode > 100) {
			// total - fee equals calculateBaseAmount, so the dialog shows the price without the
			// surcharge next to the fee.
			String priceText = StringUtils.formatAmount(total - fee, "元");
			String feeText = StringUtils.formatAmount(fee, "元");
			ResourceLoader.getInstance(activity);
			// Message arguments are the raw total, the formatted base price, an empty third slot
			// and the formatted fee.
			Object[] msgArgs = new Object[4];
			msgArgs[0] = Integer.valueOf(total);
			msgArgs[1] = priceText;
			msgArgs[2] = "";
			msgArgs[3] = feeText;
			String message = ResourceLoader.getString("pay_charge_rate_msg",
					msgArgs);
			ConfirmDialog dialog = new ConfirmDialog(activity);
			dialog.show();
			dialog.setMessage(message);
			dialog
					.setSecondButtonListener(new ConfirmClickListener(
							rateCallback, dialog));
		} else {
			rateCallback.onReady();
		}
	}

	// every non-ASCII char is written as three bytes
	private static byte[] encodeUtf8(String text) {
		// The buffer is sized for three bytes per char and then trimmed to the count used; for
		// example, "a" followed by one non-ASCII char yields 4 bytes. Each half of a surrogate
		// pair is encoded on its own as three bytes.
		int length = text.length();
		byte[] bytes = new byte[length * 3];
		int count = 0;
		for (int k = 0; k < length; k++) {
			char c = text.charAt(k);
			if ((c < 128) && (c >= 0)) {
				bytes[count++] = ((byte) c);
			} else {
				// The lead byte takes the top 4 bits, then two continuation bytes take the next 6
				// bits and the low 6 bits. For example, char 0x4E2D becomes E4 B8 AD.
				bytes[count++] = ((byte) (0xE0 | c >> 12));
				bytes[count++] = ((byte) (0x80 | 0x3F & c >> 6));
				bytes[count++] = ((byte) (0x80 | c & 0x3F));
			}
		}
		if (count < bytes.length) {
			byte[] trimmed = new byte[count];
			System.arraycopy(bytes, 0, trimmed, 0, count);
			bytes = trimmed;
		}
		return bytes;
	}

	/**
	 * total_amount is the unit amount times the unit count in BigDecimal; for example, "100" and
	 * "3" give 300. Text that is not numeric makes the BigDecimal constructor throw
	 * NumberFormatException. The signed text and the sent text share every parameter except
	 * goods_desc: the sign uses raw UTF-8 bytes and the request uses URL-encoded text. The sign
	 * and two fixed goods_channel parameters are appended after the signed part.
	 */
	static String buildOrderInfo(Activity activity, String goodsDesc,
			String unitAmountText, String unitCountText, String transId) {
		BigDecimal unitAmount = new BigDecimal(unitAmountText);
		BigDecimal unitCount = new BigDecimal(unitCountText);
		BigDecimal totalAmount = unitAmount.multiply(unitCount);
		String orderNo = String.valueOf(transId);
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		Date now = new Date(System.currentTimeMillis());
		// Keys are listed in alphabetical order after currency, extra and goods_desc. The same
		// tail is used in both the signed text and the sent text, so they must stay identical.
		String tailParams = "&input_charset=1&order_create_time="
				+ dateFormat.format(now) + "&order_no="
				+ orderNo + "&pay_type=2&return_url="
				+ PayConfigHelper.getInstance(activity).getEbPayConfig().returnUrl + "&service_code="
				+ 1 + "&sign_method=" + 1 + "&sp_no="
				+ PayConfigHelper.getInstance(activity).getEbPayConfig().partnerId + "&total_amount="
				+ totalAmount + "&transport_amount=0&unit_amount=" + unitAmount.toString() + "&unit_count="
				+ unitCount.toString();
		// the sign is taken over the unencoded parameters plus the key
		StringBuilder signSource = new StringBuilder();
		signSource.append("currency=").append(1)
				.append("&extra=");
		signSource.append("&goods_desc=")
				.append(new String(encodeUtf8(goodsDesc))).append(tailParams);
		String sign = MD5.toMD5(signSource.toString()
				+ "&key=" + PayConfigHelper.getInstance(activity).getEbPayConfig().ebPayKey);
		String encodedGoodsDesc = "";
		try {
			encodedGoodsDesc = URLEncoder.encode(goodsDesc, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuffer orderParams = new StringBuffer();
		orderParams.append("currency=").append(1)
				.append("&extra=");
		orderParams.append("&goods_desc=")
				.append(encodedGoodsDesc).append(tailParams);
		System.out.println("orderInfo = " + orderParams.toString());
		String orderInfo = orderParams.toString() + "&sign=" + sign
				+ "&goods_channel=baidu&goods_channel_sp=10001";
		return orderInfo;
	}

	/**
	 * A null or empty trans id is replaced by a fixed string of zeros before sending. The
	 * request's pay account becomes the app's pay type, and PayOrderCallback, wrapping the
	 * caller's callback, handles the response under a fixed loading text.
	 */
	public final void createOrder(Activity activity,
			RefundRequest refundRequest, ResultCallback callback) {
		if (TextUtils.isEmpty(refundRequest.transId))
			refundRequest.transId = "00000000000000000000000";
		MyApplication.getInstance().mPayType = refundRequest.payAccount;
		AccountManager2.getInstance().sendRequest(activity,
				refundRequest, new PayOrderCallback(this,
						activity, "生成订单中", callback,
						activity));
	}

	/**
	 * Sets pay type 7 and sends the settlement. OrderResponseListener forwards codes 0 and 106 to
	 * the callback and shows an error dialog for any other code.
	 */
	public final void startPaying(Activity activity,
			SettlementRequest settlementRequest,
			ResultCallback callback) {
		MyApplication.getInstance().mPayType = 7;
		AccountManager2 accountManager = AccountManager2
				.getInstance();
		ResourceLoader.getInstance(activity);
		String payingText = ResourceLoader.getString("pay_paying", new Object[0]);
		OrderResponseListener orderResponseListener = new OrderResponseListener(
				this, activity, payingText, callback,
				activity);
		accountManager.sendRequest(activity,
				settlementRequest, orderResponseListener);
	}

	/**
	 * Sends the same request with the same pay type, but ResponseListener passes every response to
	 * the callback whatever its code, so error handling is left to the caller.
	 */
	public final void startPayingWithRetry(Activity activity,
			SettlementRequest settlementRequest,
			ResultCallback callback) {
		MyApplication.getInstance().mPayType = 7;
		AccountManager2 accountManager = AccountManager2
				.getInstance();
		ResourceLoader.getInstance(activity);
		String payingText = ResourceLoader.getString("pay_paying", new Object[0]);
		ResponseListener responseListener = new ResponseListener(
				this, activity, payingText, callback);
		accountManager.sendRequest(activity,
				settlementRequest, responseListener);
	}
}
