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

	public static String orderId;
	public static int amount;
	public static int STATUS_IDLE = 0;
	public static int STATUS_READY = 1;

	public static int calculateAmount(PayChannel paramPayChannel,
			OrderInfo paramOrderInfo) {
		GoodsInfo localGoodsInfo = (GoodsInfo) paramOrderInfo
				.getGoodsList().get(0);
		int i;
		if (localGoodsInfo.getPriceMode() == 0)
			i = MyApplication
					.getInstance().price
					* MyApplication.getInstance().Quantity
					* paramPayChannel.getRate() / 100;
		else
			i = localGoodsInfo.getCustomPrice()
					* MyApplication.getInstance().Quantity
					* paramPayChannel.getRate() / 100;
		if (i <= 0)
			i = 1;
		return i;
	}

	public static int calculateBaseAmount(OrderInfo paramOrderInfo) {
		GoodsInfo localGoodsInfo = (GoodsInfo) paramOrderInfo
				.getGoodsList().get(0);
		if (localGoodsInfo.getPriceMode() == 0)
			return MyApplication.getInstance().price
					* MyApplication.getInstance().Quantity;
		return localGoodsInfo.getCustomPrice()
				* MyApplication.getInstance().Quantity;
	}

	private static PayChannel findGoodsById(int paramInt,
			OrderInfo paramOrderInfo) {
		Iterator<PayChannel> localIterator = paramOrderInfo
				.getPayChannels().iterator();
		while (localIterator.hasNext()) {
			PayChannel localPayChannel = localIterator.next();
			if (paramInt == localPayChannel.channelId)
				return localPayChannel;
		}
		return null;
	}

	public static void startQuery(Activity paramActivity,
			ChargeListReadyListener paramChargeListReadyListener) {
		new PayResultQuerier(paramActivity).queryPayResult2(true,
				orderId, true, paramChargeListReadyListener);
	}

	public static void startHanxinPay(boolean paramBoolean,
			Activity paramActivity, PayChannel paramPayChannel,
			OrderInfo paramOrderInfo) {
		PayChannel localPayChannel1 = findGoodsById(12,
				paramOrderInfo);
		if (localPayChannel1 != null)
			paramPayChannel = localPayChannel1;
		if (paramPayChannel == null)
			return;
		MyApplication.getInstance().mPayType = 12;
		String str1;
		String str2;
		int i;
		if (!paramBoolean) {
			str1 = paramOrderInfo.goodsName + "-"
					+ paramOrderInfo.getDescription();
			str2 = ((GoodsInfo) paramOrderInfo.getGoodsList().get(0))
					.itemId;
			i = calculateAmount(paramPayChannel,
					paramOrderInfo);
		} else {
			str1 = "百钻充值";
			str2 = "";
			i = 1;
		}
		amount = i;
		DebugLog.logIfEnabled("HanXinHandler", "handler()", "Entry Hanxin");
		RefundRequest localRefundRequest = new RefundRequest();
		localRefundRequest.transId = paramOrderInfo.transId;
		if (paramBoolean) {
			localRefundRequest.denomination = i;
		} else {
			localRefundRequest.feeId = str2;
			localRefundRequest.oldPayTransId = PayResultQuerier.lastTransId;
		}
		localRefundRequest.fee = i;
		localRefundRequest.orderDesc = str1;
		localRefundRequest.payAccount = 12;
		new OrderHandler().createOrder(paramActivity,
				localRefundRequest, new HanxinResultHandler(
						paramActivity, paramBoolean));
	}

	public static void startShenzhoufuPay(boolean paramBoolean,
			Activity paramActivity, PayChannel paramPayChannel,
			OrderInfo paramOrderInfo, int paramInt1,
			String paramString1, String paramString2, String paramString3,
			int paramInt2, ChargeListReadyListener paramChargeListReadyListener) {
		CardRechargeRequest localCardRechargeRequest = new CardRechargeRequest();
		PayChannel localPayChannel = findGoodsById(paramInt1,
				paramOrderInfo);
		if (localPayChannel != null)
			paramPayChannel = localPayChannel;
		if (paramPayChannel == null)
			return;
		MyApplication.getInstance().mPayType = paramInt1;
		String str;
		int i;
		if (paramBoolean) {
			str = "";
			i = paramInt2;
		} else {
			i = calculateAmount(paramPayChannel,
					paramOrderInfo);
			str = ((GoodsInfo) paramOrderInfo.getGoodsList().get(
					0)).itemId;
		}
		amount = i;
		localCardRechargeRequest.oldPayTransId = PayResultQuerier.lastTransId;
		localCardRechargeRequest.transId = MyApplication.getInstance().mTransID;
		localCardRechargeRequest.payAccount = paramInt1;
		localCardRechargeRequest.cardId = paramString1;
		localCardRechargeRequest.cardPwd = DesProxy.encrypt(paramString2,
				MyApplication.getInstance().RANDOM_KEY);
		localCardRechargeRequest.cardType = paramString3;
		localCardRechargeRequest.denomination = paramInt2;
		localCardRechargeRequest.fee = i;
		localCardRechargeRequest.feeId = str;
		PaymentQueryHandler localPaymentQueryHandler = new PaymentQueryHandler(
				paramBoolean, paramActivity, paramInt1,
				paramChargeListReadyListener);
		AccountManager2 localAccountManager2 = AccountManager2.getInstance();
		ResourceLoader.getInstance(paramActivity);
		String str2 = ResourceLoader.getString("pay_shenzhoufu_paying",
				new Object[0]);
		localAccountManager2.sendRequest(paramActivity,
				localCardRechargeRequest, new OrderResponseHandler(
						paramActivity, str2, localPaymentQueryHandler,
						paramActivity));
	}

	public static void startUnionPay(boolean charging,
			Activity activity, PayChannel paramPayChannel,
			OrderInfo orderInfo, int channelID, int price,
			PayCallback paramPayCallback) {
		String str = "";
		String description = "";
		if (!charging) {
			GoodsInfo goods = (GoodsInfo) orderInfo
					.getGoodsList().get(0);
			PayChannel payChannel = findGoodsById(channelID, orderInfo);
			if (payChannel != null)
				paramPayChannel = payChannel;
			if (paramPayChannel == null)
				return;
			price = calculateAmount(paramPayChannel, orderInfo);
			PayChannel matchedChannel = null;
			for (int i = 0;; i++) {
				if (i >= orderInfo.channelList.size())
					break;
				if (((PayChannel) orderInfo.channelList.get(i)).channelId == channelID)
					matchedChannel = (PayChannel) orderInfo.channelList
							.get(i);
			}
			if (goods == null || matchedChannel == null) {
				paramPayCallback.onFinished(false, "商品信息配置错误!");
				return;
			}
			description = orderInfo.goodsName + "-"
					+ orderInfo.getDescription();
			str = goods.itemId;
		} else {
			description = "百钻充值";
			str = "";
		}
		RefundRequest refundRequest = new RefundRequest();
		refundRequest.transId = orderInfo.transId;
		refundRequest.feeId = str;
		refundRequest.oldPayTransId = PayResultQuerier.lastTransId;
		refundRequest.fee = price;
		refundRequest.orderDesc = description;
		refundRequest.denomination = 1;
		refundRequest.payAccount = channelID;
		PayResultQuerier.queryCount = refundRequest.fee;
		PayResultQuerier.hasPendingPay = false;
		AccountManager2 accountManager2 = AccountManager2
				.getInstance();
		EbPayOrderHandler ebPayOrderHandler = new EbPayOrderHandler(
				refundRequest, activity, paramPayCallback);
		accountManager2.sendRequest(activity, refundRequest,
				ebPayOrderHandler);
	}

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
			aliwapPay.setListener(new AliWapPayListener(aliwapPay, callback));
		} else {
			new AlipayWapHandler(activity, alipayParams,
					price, MyApplication.getInstance().mTransID, itemId,
					payType, charging, callback).pay();
		}
	}

	public static void startChargeRateCheck(boolean paramBoolean,
			MainTab paramMainTab, PayChannel paramPayChannel,
			OrderInfo paramOrderInfo, int paramInt1, int paramInt2,
			ChargeListReadyListener paramChargeListReadyListener) {
		PayChannel localPayChannel = findGoodsById(paramInt1,
				paramOrderInfo);
		if (localPayChannel == null)
			localPayChannel = paramPayChannel;
		if (localPayChannel == null)
			return;
		MyApplication.getInstance().mPayType = paramInt1;
		Activity localActivity = paramMainTab.activity;
		ChargeRateCallback localChargeRateCallback = new ChargeRateCallback(
				paramMainTab, paramBoolean, paramOrderInfo,
				localPayChannel, paramInt2, paramChargeListReadyListener);
		int i = calculateAmount(localPayChannel, paramOrderInfo);
		int j = i - calculateBaseAmount(paramOrderInfo);
		if (localPayChannel.chargeMode > 100) {
			String str1 = StringUtils.formatAmount(i - j, "元");
			String str2 = StringUtils.formatAmount(j, "元");
			ResourceLoader.getInstance(localActivity);
			Object[] arrayOfObject = new Object[4];
			arrayOfObject[0] = Integer.valueOf(i);
			arrayOfObject[1] = str1;
			arrayOfObject[2] = "";
			arrayOfObject[3] = str2;
			String str3 = ResourceLoader.getString("pay_charge_rate_msg",
					arrayOfObject);
			ConfirmDialog localConfirmDialog = new ConfirmDialog(localActivity);
			localConfirmDialog.show();
			localConfirmDialog.setMessage(str3);
			localConfirmDialog
					.setSecondButtonListener(new ConfirmClickListener(
							localChargeRateCallback, localConfirmDialog));
		} else {
			localChargeRateCallback.onReady();
		}
	}

	// every non-ASCII char is written as three bytes
	private static byte[] encodeUtf8(String paramString) {
		int i = paramString.length();
		byte[] arrayOfByte1 = new byte[i * 3];
		int j = 0;
		for (int k = 0; k < i; k++) {
			char c = paramString.charAt(k);
			if ((c < 128) && (c >= 0)) {
				arrayOfByte1[j++] = ((byte) c);
			} else {
				arrayOfByte1[j++] = ((byte) (0xE0 | c >> 12));
				arrayOfByte1[j++] = ((byte) (0x80 | 0x3F & c >> 6));
				arrayOfByte1[j++] = ((byte) (0x80 | c & 0x3F));
			}
		}
		if (j < arrayOfByte1.length) {
			byte[] arrayOfByte2 = new byte[j];
			System.arraycopy(arrayOfByte1, 0, arrayOfByte2, 0, j);
			arrayOfByte1 = arrayOfByte2;
		}
		return arrayOfByte1;
	}

	static String buildOrderInfo(Activity paramActivity, String paramString1,
			String paramString2, String paramString3, String paramString4) {
		BigDecimal localBigDecimal1 = new BigDecimal(paramString2);
		BigDecimal localBigDecimal2 = new BigDecimal(paramString3);
		BigDecimal localBigDecimal3 = localBigDecimal1.multiply(localBigDecimal2);
		String str1 = String.valueOf(paramString4);
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		Date localDate = new Date(System.currentTimeMillis());
		String str2 = "&input_charset=1&order_create_time="
				+ localSimpleDateFormat.format(localDate) + "&order_no="
				+ str1 + "&pay_type=2&return_url="
				+ PayConfigHelper.getInstance(paramActivity).getEbPayConfig().returnUrl + "&service_code="
				+ 1 + "&sign_method=" + 1 + "&sp_no="
				+ PayConfigHelper.getInstance(paramActivity).getEbPayConfig().partnerId + "&total_amount="
				+ localBigDecimal3 + "&transport_amount=0&unit_amount=" + localBigDecimal1.toString() + "&unit_count="
				+ localBigDecimal2.toString();
		// the sign is taken over the unencoded parameters plus the key
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("currency=").append(1)
				.append("&extra=");
		localStringBuilder.append("&goods_desc=")
				.append(new String(encodeUtf8(paramString1))).append(str2);
		String str3 = MD5.toMD5(localStringBuilder.toString()
				+ "&key=" + PayConfigHelper.getInstance(paramActivity).getEbPayConfig().ebPayKey);
		String str4 = "";
		try {
			str4 = URLEncoder.encode(paramString1, "utf-8");
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			localUnsupportedEncodingException.printStackTrace();
		}
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append("currency=").append(1)
				.append("&extra=");
		localStringBuffer.append("&goods_desc=")
				.append(str4).append(str2);
		System.out.println("orderInfo = " + localStringBuffer.toString());
		String str6 = localStringBuffer.toString() + "&sign=" + str3
				+ "&goods_channel=baidu&goods_channel_sp=10001";
		return str6;
	}

	public final void createOrder(Activity paramActivity,
			RefundRequest refundRequest, ResultCallback paramResultCallback) {
		if (TextUtils.isEmpty(refundRequest.transId))
			refundRequest.transId = "00000000000000000000000";
		MyApplication.getInstance().mPayType = refundRequest.payAccount;
		AccountManager2.getInstance().sendRequest(paramActivity,
				refundRequest, new PayOrderCallback(this,
						paramActivity, "生成订单中", paramResultCallback,
						paramActivity));
	}

	public final void startPaying(Activity paramActivity,
			SettlementRequest settlementRequest,
			ResultCallback paramResultCallback) {
		MyApplication.getInstance().mPayType = 7;
		AccountManager2 localAccountManager2 = AccountManager2
				.getInstance();
		ResourceLoader.getInstance(paramActivity);
		String str = ResourceLoader.getString("pay_paying", new Object[0]);
		OrderResponseListener orderResponseListener = new OrderResponseListener(
				this, paramActivity, str, paramResultCallback,
				paramActivity);
		localAccountManager2.sendRequest(paramActivity,
				settlementRequest, orderResponseListener);
	}

	public final void startPayingWithRetry(Activity paramActivity,
			SettlementRequest settlementRequest,
			ResultCallback paramResultCallback) {
		MyApplication.getInstance().mPayType = 7;
		AccountManager2 localAccountManager2 = AccountManager2
				.getInstance();
		ResourceLoader.getInstance(paramActivity);
		String str = ResourceLoader.getString("pay_paying", new Object[0]);
		ResponseListener responseListener = new ResponseListener(
				this, paramActivity, str, paramResultCallback);
		localAccountManager2.sendRequest(paramActivity,
				settlementRequest, responseListener);
	}
}
