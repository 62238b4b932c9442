package com.pelsanex.pay.mobile.response;

import com.pelsanex.pay.mobile.protocol.bean.GoodsInfo;
import com.pelsanex.pay.mobile.protocol.bean.NoticeItem;
import com.pelsanex.pay.mobile.protocol.bean.PayChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pricing reply (PurchaseOrderRequest, 258), kept in plat.MyApplication: the transaction to pay
 * (none when the fee type needs no payment: then the fee type, the uses left and the order time),
 * its fees, and SignData, the sign key of the result sealed with the session key; the goods, the pay
 * channels that the pay hub offers, its notices, and the wallet order (merchant, order id, sign).
 */
public class OrderInfo extends BaseResponse2 {
	public String transId;
	public List<FeeInfo> feeList = new ArrayList<FeeInfo>();
	private String signData;
	private int feeType;
	private int remainingCount;
	private String orderTime;
	public String goodsName, goodsDesc, orderNo, orderId, merchantId, signInfo, extraInfo;
	private String appName, merchantName, helpPhone;
	public List<PayChannel> channelList = new ArrayList<PayChannel>();
	private List<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();
	private ArrayList<NoticeItem> noticeList = new ArrayList<NoticeItem>();

	/** One fee of the order. */
	public static final class FeeInfo {
		public String feeId;
		public int feeType;

		public String getFeeId() {
			return feeId;
		}
	}

	public OrderInfo() {
		commandId = 0x8102;
	}

	@Override
	protected void parseBody(String s) throws JSONException, ResponseException {
		super.parseBody(s);
		if (retCode == 0 && body != null) {
			transId = body.optString("TransID", null);
			signData = body.optString("SignData", null);
			feeType = body.optInt("FeeType");
			remainingCount = body.optInt("RemainingCount");
			orderTime = body.optString("OrderTime", null);
			JSONArray fees = body.optJSONArray("FeeList");
			for (int i = 0; fees != null && i < fees.length(); i++) {
				FeeInfo fee = new FeeInfo();
				fee.feeId = fees.getJSONObject(i).optString("FeeID");
				fee.feeType = fees.getJSONObject(i).optInt("FeeType");
				feeList.add(fee);
			}
			goodsName = body.optString("GoodsName");
			goodsDesc = body.optString("GoodsDesc");
			orderNo = body.optString("OrderNo");
			orderId = body.optString("OrderID");
			merchantId = body.optString("MerchantID");
			signInfo = body.optString("SignInfo");
			extraInfo = body.optString("ExtraInfo");
			appName = body.optString("AppName");
			merchantName = body.optString("MerchantName");
			helpPhone = body.optString("HelpPhone");
			JSONArray channels = body.optJSONArray("ChannelList");
			for (int i = 0; channels != null && i < channels.length(); i++) {
				JSONObject o = channels.getJSONObject(i);
				PayChannel channel = new PayChannel();
				channel.type = channel.payType = channel.channelId = o.optInt("PayType");
				channel.amount = o.optInt("Amount");
				channel.chargeMode = o.optInt("ChargeMode");
				channel.feeRate = o.optInt("FeeRate", 100);
				channel.discount = (float) o.optDouble("Discount", 0);
				channel.name = o.optString("Name");
				channel.notice = o.optString("Notice");
				channelList.add(channel);
			}
			JSONArray goods = body.optJSONArray("GoodsList");
			for (int i = 0; goods != null && i < goods.length(); i++) {
				GoodsInfo item = new GoodsInfo();
				item.itemId = goods.getJSONObject(i).optString("ItemID");
				item.priceMode = goods.getJSONObject(i).optInt("PriceMode");
				item.customPrice = goods.getJSONObject(i).optInt("CustomPrice");
				goodsList.add(item);
			}
			JSONArray notices = body.optJSONArray("NoticeList");
			for (int i = 0; notices != null && i < notices.length(); i++) {
				NoticeItem notice = new NoticeItem();
				notice.content = notices.getJSONObject(i).optString("Content");
				noticeList.add(notice);
			}
		}
	}

	public String getTransId() {
		return transId;
	}

	public String getSignData() {
		return signData;
	}

	public int getFeeType() {
		return feeType;
	}

	public int getRemainingCount() {
		return remainingCount;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getProductName() {
		return goodsName;
	}

	public String getDescription() {
		return goodsDesc;
	}

	public String getAppName() {
		return appName;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getHelpPhone() {
		return helpPhone;
	}

	public List<PayChannel> getPayChannels() {
		return channelList;
	}

	public List<GoodsInfo> getGoodsList() {
		return goodsList;
	}

	public ArrayList<NoticeItem> getNoticeList() {
		return noticeList;
	}
}
