/*
 * Runs one payment session inside a host Activity, keeping most order and pricing state in the
 * MyApplication singleton. startPay reads the caller's parameter map into that singleton, checks
 * the required fields and starts a login. Later steps choose a page by posting messages to
 * PayHandler: what 1 shows the channel page (MainTab) and what 2 shows the cashdesk page
 * (OneKeyPayPage). payStage records which page is showing, and onKeyDown and startFastPay read it.
 * Payments go out as SettlementRequests through OrderHandler, and finishPay finishes the activity
 * and sends 1001 (success) or 1002 (failure) to the IPayResultCallback. cleanup reports the
 * transaction, flushes events and unregisters listeners.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PayUtil;
import com.pelsanex.update.AcidManager;
import com.pelsanex.report.AppUsageInfo;
import com.pelsanex.report.PayRequestReporter;
import com.pelsanex.report.TransactionInfo;
import com.pelsanex.report.TransactionReporter;
import com.pelsanex.mpay.ifmgr.IPayResultCallback;
import com.pelsanex.mpay.ifmgr.SDKApi;
import com.pelsanex.openid.AccountManager;
import com.pelsanex.pay.mobile.protocol.bean.PayChannel;
import com.pelsanex.pay.mobile.request.ImsiRequest;
import com.pelsanex.pay.mobile.request.SettlementRequest;
import com.pelsanex.pay.mobile.iapppaysecservice.PayStarter;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.PayResultQuerier;
import com.pelsanex.pay.mobile.iapppaysecservice.net.AccountManager2;
import com.pelsanex.pay.mobile.iapppaysecservice.payflow.page.OneKeyPayPage;
import com.pelsanex.pay.mobile.iapppaysecservice.page.MainTab;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.upomp.UpompResult;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.LoadingDialog2;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.TransparentDialog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.InitKeyStore;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ResourceHelper;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.StringUtils;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.pelsanex.plat.MyApplication;
import com.iapppay.Tracker;
import com.unionpay.upomp.bypay.util.UPOMP;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("deprecation")
public final class PayFlow {
	
	/**
	 * Created in startPay on the calling thread's looper, so page switches posted from any thread
	 * run on that thread.
	 */
	Handler handler;
	/**
	 * Page state: -1 before any page is shown, 0 while the channel page (MainTab) is shown, 1
	 * while the cashdesk page is shown. onKeyDown uses it to decide whether back opens the exit
	 * dialog.
	 */
	int payStage = -1;
	private RelativeLayout rootLayout;
	/**
	 * Makes event 1201 be recorded only for the first channel-page display of this instance.
	 */
	private boolean firstRun = true;
	public PrefsStore settings;
	/**
	 * Preferences file "pay_feefile"; startCashHub wipes it each time before deciding which page
	 * to show.
	 */
	PrefsStore feeSettings;
	private boolean isBatchPay;
	private String transSign;
	private String appUseSeq;
	/**
	 * Wrapped around both ends of the result mark before it is hashed in finishPay.
	 */
	String signPrefix = "";
	LoadingDialog2 progressDialog = null;
	/**
	 * Used by createDialog to pick the message text and passed to the payment tracker in
	 * finishPay.
	 */
	public int feeType;
	PayStarter sessionManager;
	/**
	 * Stored by finishPay so that cleanup can report whether the session ended in success (1001).
	 */
	private int payResultCode;
	/**
	 * Expected as a 14-character yyyyMMddHHmmss string when createDialog shows an expiry date;
	 * other values are shown as they are.
	 */
	String orderTime;
	public Activity activity;
	private IPayResultCallback payResultCallback;
	/**
	 * Remaining use count shown by createDialog for fee types 6 and 100.
	 */
	int remainingCount;
	MainTab channelView;
	
	// 收银台信息是否已获取
	boolean cashdeskReady = false;
	public int payScene;
	private OneKeyPayPage cashdeskView;
	LoadingDialog2 loadingDialog;
	
	/**
	 * Passed to getCashdesk in startCashHub and unregistered again in cleanup.
	 */
	PayUtil.PayInfoChangedListener payInfoListener = new PayInfoChangeListener(this);
	
	// 主界面进入快捷支付
	void startFastPay(CashdeskResponse.Content content) {
		
		// The first time this runs, cashdeskReady is still false, so the content is posted to the
		// handler instead of updating a page directly.
		LogUtil.d("###. startFastPay. content = " + content);
		
		// Any pending what-2 message is removed first, so only the newest content is shown as
		// cashdesk scene 2 (arg1 = 2).
		if (!cashdeskReady) {
			Message msg = Message.obtain();
			msg.what = 2;
			msg.arg1 = 2;
			msg.obj = content;
			
			if (handler.hasMessages(2)) {
				handler.removeMessages(2);
			}
			
			handler.sendMessage(msg);
		} else if(payStage == 1){
			if(cashdeskView != null){
				cashdeskView.initContent(content);
			}
		}
	}
	
	public PayFlow() {
		
	}
	
	void enterPayHub() {
		LogUtil.d("###. enter2PayHub");
		// Needs network access; offline, a non-cancelable dialog is shown whose click goes to
		// SessionFailListener.
		DebugLog.logDebug("remote pricing");
		
		if (ToolUtils.isNetworkConnected(activity)) {
			sessionManager = new PayStarter(activity);
			// A missing value reads as "", which also differs from "2.1.0", so a first run also
			// clears all settings.
			String cachedVersion = settings.getString("client_version", "");
			DebugLog.logDebug("client_version =2.1.0 cache=" + cachedVersion);
			
			// 客户端版本变化时清空缓存配置
			if (!"2.1.0".equals(cachedVersion)) {
				settings.clearAll();
			}
			
			// Fetches the cashdesk without a change listener before the session starts; the
			// returned content is not used here.
			PayUtil.getInstance().getCashdesk(activity, 1, MyApplication.getInstance().mAccessToken,
					PayConfigHelper.getInstance(activity).getEbPayConfig().partnerId, 0, null, true);
			DebugLog.logDebug("Read app info fail !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			// Closes any earlier progress dialog before creating a new one, so the field refers to
			// only one dialog at a time.
			closeProgress();
			progressDialog = new LoadingDialog2(activity);
			progressDialog.setMessage(activity.getString(Res.string(activity, "aipay_connect_paycenter")));
			progressDialog.show();
			// The pricing session result arrives in RemotePricingStartCallback; the progress
			// dialog stays up until something calls closeProgress.
			sessionManager.init(new RemotePricingStartCallback(this));
		} else {
			ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(activity);
			dialog.setMessage(ResourceLoader.getInstance(activity).getString("pay_network_unconnent"))
					.disableCancel()
					.setClickHandler(new SessionFailListener(this))
					.show();
		}
	}
	
	void startCashHub() {
		// Chooses the page to show after pricing: the cashdesk in scene 1 when the balance covers
		// the price, otherwise the cashdesk in scene 2 when a bound card exists, otherwise the
		// channel page.
		Iterator<PayChannel> iterator = MyApplication.getInstance().mPricingMessageResponse
				.getPayChannels().iterator();
		PayChannel balanceChannel = null;
		int amount = 0;
		
		// 取类型为7的渠道及其金额
		while (iterator.hasNext()) {
			PayChannel channel = iterator.next();
			if (channel.type == 7) {
				balanceChannel = channel;
				amount = channel.amount;
			}
		}
		
		int finalPrice = OrderHandler.calculateAmount(balanceChannel,
				MyApplication.getInstance().mPricingMessageResponse);
		feeSettings.clearAll();
		LogUtil.d("startCashHub. amount = " + amount + ", final price = " + finalPrice);
		
		// For example, amount 50 and finalPrice 30 posts what 2 with arg1 1, so PayHandler opens
		// the cashdesk in scene 1 with null content.
		if (amount >= finalPrice) {
			Message msg = Message.obtain();
			msg.what = 2;
			msg.arg1 = 1;
			handler.sendMessage(msg);
		} else {
			// Reuses a loading dialog that is already showing rather than stacking a second one.
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = new LoadingDialog2(activity);
				loadingDialog.setMessage(activity.getString(Res.string(activity, "aipay_checking_conf")));
				loadingDialog.show();
			}
			
			// Unlike the call in enterPayHub, this one registers payInfoListener and uses the
			// returned content directly.
			CashdeskResponse.Content content = PayUtil.getInstance().getCashdesk(activity, 1,
					MyApplication.getInstance().mAccessToken,
					PayConfigHelper.getInstance(activity).getEbPayConfig().partnerId, 0, payInfoListener, false);
			LogUtil.d("###. startCashHub. content = " + content);
			
			if (content != null) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				
				// Fast pay needs at least one bound card; a null pay, easypay or card array, or an
				// empty array, falls through to the channel page (what 1).
				if (content.pay != null && content.pay.easypay != null
						&& content.pay.easypay.bind_card_arr != null
						&& content.pay.easypay.bind_card_arr.length > 0) {
					LogUtil.d("###. startCashHub. card num = " + content.pay.easypay.bind_card_arr.length);
					startFastPay(content);
				} else {
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);
				}
				
				// Set after startFastPay on purpose: that call then still sees cashdeskReady false
				// and posts a message instead of updating a page that does not exist yet.
				cashdeskReady = true;
			} else {
				// On null content the loading dialog is left showing and no page is posted from
				// here.
				cashdeskReady = false;
			}
		}
	}
	
	/**
	 * Entry point: binds the activity and result callback, resets the per-session globals, reads
	 * the order map and, if validation passes, starts the login that leads into the pay hub.
	 */
	public void startPay(Activity activity, Map<String, String> paramend, IPayResultCallback payResultCallback) {
		LogUtil.d("####. startpay2.");
		this.activity = activity;
		this.payResultCallback = payResultCallback;
		LogUtil.d("####. PayActivity. onCreate.");
		handler = new PayHandler(Looper.myLooper());
		// Clears the transaction id left by an earlier failed attempt, so the first settlement
		// request carries no old transaction id.
		PayResultQuerier.lastTransId = "";
		MyApplication.getInstance().isFail2Begsession = true;
		settings = new PrefsStore(activity);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		settings = new PrefsStore(activity);
		feeSettings = new PrefsStore(activity, "pay_feefile");
		rootLayout = new RelativeLayout(activity);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
		rootLayout.setLayoutParams(params);
		// Semi-transparent black full-screen root; every page is built into this layout after its
		// children are removed.
		rootLayout.setBackgroundColor(Color.parseColor("#70000000"));
		activity.setContentView(rootLayout);
		DebugLog.logIfEnabled("PayActivity", "onCreate()", "onCreate. 2");
		// Writes the session start marker that cleanup later reads back from the "trans_flag" file
		// for the transaction report.
		TransactionReporter.saveTransFlag(PayFlow.this);
		com.pelsanex.report.EventReporter.loadConfig(activity);
		
		com.pelsanex.report.EventReporter.getInstance(activity).recordEvent(
				1101,
				ToolUtils.getNetworkType(activity) + "_" + ToolUtils.getOperatorName(activity));// 记录下拉起支付的相关信息
		MyApplication.getInstance().IFACTIVE = false;
		MyApplication.getInstance().RANDOM_KEY = "";
		InitKeyStore.getInstance().load(activity);
		
		if(paramend == null){
			showPayFailure();
			DebugLog.logIfEnabled("PayActivity", "onCreate()", "intent is null");
		} else {
			// Key mapping: "appid" goes to WaresId and "waresid" to ChargePoint. waresid, quantity
			// and price go through Integer.parseInt, which throws NumberFormatException when the
			// value is missing or not numeric.
			MyApplication.getInstance().WaresId = (String) paramend.get("appid");
			MyApplication.getInstance().ChargePoint = Integer
					.parseInt((String) paramend.get("waresid"));
			MyApplication.getInstance().Quantity = Integer
					.parseInt((String) paramend.get("quantity"));
			MyApplication.getInstance().exOrderNo = (String) paramend.get("exorderno");
			MyApplication.getInstance().price = Integer
					.parseInt((String) paramend.get("price"));
			MyApplication.getInstance().signValue = (String) paramend.get("signvalue");
			MyApplication.getInstance().cpPrivateInfo = (String) paramend
					.get("cpprivateinfo");
			
			// A missing or empty asyncflag means 0.
			if (!TextUtils.isEmpty((String) paramend.get("asyncflag"))) {
				MyApplication.getInstance().syncflag = Integer.parseInt((String) paramend
						.get("asyncflag"));
			} else {
				MyApplication.getInstance().syncflag = 0;
			}
			
			MyApplication.getInstance().acid = AcidManager.getInstance().getAcid(activity);
			MyApplication.getInstance().notifyUrl = (String) paramend.get("notifyurl");
			
			// Normalizes absent values, and the literal text "null" in any letter case, to empty
			// strings so later string building never sees null.
			if (MyApplication.getInstance().acid == null) {
				MyApplication.getInstance().acid = "";
			}
			if (TextUtils.isEmpty(MyApplication.getInstance().notifyUrl)
					|| MyApplication.getInstance().notifyUrl.equalsIgnoreCase("null")) {
				MyApplication.getInstance().notifyUrl = "";
			}
			if (TextUtils.isEmpty(MyApplication.getInstance().cpPrivateInfo)
					|| MyApplication.getInstance().cpPrivateInfo.equalsIgnoreCase("null")) {
				MyApplication.getInstance().cpPrivateInfo = "";
			}
			MyApplication.getInstance().setChannel(MyApplication.getInstance().acid);
			
			// appUseSeq comes from the internal "app_flag" file when it exists; cleanup uses it in
			// the transaction hash.
			String appFlg = ToolUtils.readInternalFile(activity, "app_flag");
			if (!TextUtils.isEmpty(appFlg)) {
				AppUsageInfo info = new AppUsageInfo();
				info.fromJson(appFlg);
				appUseSeq = info.appUseSeq;
				DebugLog.logDebug("key: appuseseq" + " value: " + appUseSeq);
			}
			
			DebugLog.info("waresId:" + MyApplication.getInstance().WaresId);
			DebugLog.info("chargepoint:" + MyApplication.getInstance().ChargePoint);
			DebugLog.info("quantity:" + MyApplication.getInstance().Quantity);
			DebugLog.info("exorderno:" + MyApplication.getInstance().exOrderNo);
			DebugLog.info("price:" + MyApplication.getInstance().price);
			DebugLog.info("cpPrivateInfo:" + MyApplication.getInstance().cpPrivateInfo);
			DebugLog.info("notifyUrl:" + MyApplication.getInstance().notifyUrl);
			DebugLog.info("acid:" + MyApplication.getInstance().acid);
			// Rejects the order when WaresId, exOrderNo or signValue is empty, ChargePoint is 0 or
			// Quantity is not positive; price is not checked here.
			if ((TextUtils.isEmpty(MyApplication.getInstance().WaresId))
					|| MyApplication.getInstance().ChargePoint == 0
					|| MyApplication.getInstance().Quantity <= 0
					|| (TextUtils.isEmpty(MyApplication.getInstance().exOrderNo))
					|| (TextUtils.isEmpty(MyApplication.getInstance().signValue))) {
				DebugLog.logDebug("lose needness init params!");
				showPayFailure();
				return;
			}
		}
		
		Activity activityParent = activity;

		
		String waresId = MyApplication.getInstance().WaresId;
		LoginCallback loginCallback = new LoginCallback(PayFlow.this);
		// LoginResultForwarder passes the login outcome on to LoginCallback, which continues the
		// flow.
		AccountManager.getInstance().login4PreEnterHub(activityParent, new LoginResultForwarder(PayFlow.this, loginCallback));
		
	}
	
	/**
	 * 格式化金币显示
	 */
	public String formatBalance(int aBalance) {
		// Divides by the configured rate (default 10) and formats with the configured number of
		// decimals (default 1). For example, 125 with rate 10 and "1" decimal gives
		// String.format("%1.1f", 12.5) = "12.5", which is then passed through
		// StringUtils.trimDecimal.
		double aYD2yuanRate = Double.parseDouble(settings.getString("yingyongdou_rate", "10"));
		
		String balanceStr = StringUtils.trimDecimal(String.format("%1." + settings.getString("yingyongdou_decimal", "1") + "f", aBalance / aYD2yuanRate));
		DebugLog.logDebug("balanceStr" + balanceStr);
		
		return balanceStr;
	}
	
	void submitPay() {
		// Pays from the account balance: the request uses the pricing response's transaction id,
		// its first fee id and mFinalPrice, so mPricingMessageResponse must be set and its feeList
		// must not be empty.
		SettlementRequest settlementRequest = new SettlementRequest();
		// Carries the transaction id of a previous failed or cancelled UPOMP payment, which
		// onActivityResult2 stores.
		settlementRequest.setOldPayTransId(PayResultQuerier.lastTransId);
		settlementRequest.setTransId(MyApplication.getInstance().mPricingMessageResponse.getTransId());
		settlementRequest.setFeeId(MyApplication.getInstance().mPricingMessageResponse.feeList
				.get(0).getFeeId());
		settlementRequest.setFee(MyApplication.getInstance().mFinalPrice);
		settlementRequest.setDefaultPayAccount();
		PayRequestReporter.reportPayRequest();
		
		OrderHandler orderHandler = new OrderHandler();
		// The result goes to QueryResponseCallback; balancePay builds the same request but uses
		// the retrying call and a caller-supplied handler.
		orderHandler.startPaying(activity, settlementRequest, new QueryResponseCallback(
				PayFlow.this));
	}
	
	public void balancePay(Handler handler) {
		LogUtil.d("balancePay. price = " + MyApplication.getInstance().mFinalPrice);
		SettlementRequest settlementRequest = new SettlementRequest();
		settlementRequest.setOldPayTransId(PayResultQuerier.lastTransId);
		settlementRequest.setTransId(MyApplication.getInstance().mPricingMessageResponse.getTransId());
		settlementRequest.setFeeId(MyApplication.getInstance().mPricingMessageResponse.feeList
				.get(0).getFeeId());
		settlementRequest.setFee(MyApplication.getInstance().mFinalPrice);
		settlementRequest.setDefaultPayAccount();
		PayRequestReporter.reportPayRequest();
		
		OrderHandler orderHandler = new OrderHandler();
		// MessageResponseHandler forwards the outcome to the handler passed in, not to this flow's
		// PayHandler.
		orderHandler.startPayingWithRetry(activity, settlementRequest, new MessageResponseHandler(
				PayFlow.this, handler));
	}
	
	/**
	 * Maps the UPOMP result to a code: respCode "0000" gives 0, "0001" gives 99, and anything
	 * else, including no result, gives -1.
	 */
	private int handleHanXinResult() {
		DebugLog.logIfEnabled("PayActivity", "HanXinCallBack()",
				"start dealwith HanXin CallBack");
		UpompResult respCode = new UpompResult();
		String success = null;
		String msg = UPOMP.getPayResult();
		
		if (!StringUtils.isEmpty(msg) && !StringUtils.isEmpty("<respCode>")
				&& !StringUtils.isEmpty("</respCode>")) {
			// Takes the text between the first respCode tags; for example
			// "<r><respCode>0001</respCode></r>" yields "0001" and a return value of 99.
			int start = msg.indexOf("<respCode>");
			int end = msg.indexOf("</respCode>");
			success = msg.substring(start + "<respCode>".length(), end);
		}
		
		respCode.setRespCode(success);
		
		// The raw response code is recorded as event 1801 when mEntryType is 1, otherwise as
		// partner event 2504.
		if (SDKApi.mEntryType == 1) {
			com.pelsanex.report.EventReporter
					.getInstance(activity)
					.recordEvent(
							1801,
							respCode.getRespCode());
		} else {

			com.pelsanex.report.PartnerEventReporter
					.getInstance(activity)
					.recordEvent(
							2504,
							respCode.getRespCode());

		}
		
		if (respCode.getRespCode() != null && respCode.getRespCode().equals("0000")) {
			return 0;
		}
		
		if (respCode.getRespCode() != null && respCode.getRespCode().equals("0001")) {
			return 99;
		}
		
		return -1;
	}
	
	/**
	 * Runs page switches on the looper given in startPay; the posting methods use only what 1
	 * (channel page) and what 2 (cashdesk, with arg1 as the scene).
	 */
	final class PayHandler extends Handler {
		public PayHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:	//进入主界面
				if (firstRun) {
					firstRun = false;
					com.pelsanex.report.EventReporter
					.getInstance(activity)
					.recordEvent(
							1201,
							MyApplication.getInstance().acid);// 记录主界面展示
				}
				showChannelView();
				break;
			case 2:	// 快捷支付
				CashdeskResponse.Content content = null;
				
				// A missing or wrongly typed obj leaves content null, as in the scene-1 message
				// from startCashHub.
				if (msg.obj != null && msg.obj instanceof CashdeskResponse.Content) {
					content = (CashdeskResponse.Content) msg.obj;
				}
				
				com.pelsanex.report.EventReporter
				.getInstance(activity)
				.recordEvent(
						1204,
						msg.arg1 + "");// 记录催费界面展示
				showCashdesk(msg.arg1, content);
				break;
			}
		}
	}
	
	/**
	 * Replaces whatever page is shown with a new cashdesk page; if fillContent rejects the
	 * content, the channel page is shown instead and payStage ends at 0.
	 */
	public void showCashdesk(int scene, CashdeskResponse.Content content) {
		rootLayout.removeAllViews();
		payStage = 1;/* 跳转到充值方式（催费）界面 */
		cashdeskView = new OneKeyPayPage(activity, rootLayout);
		cashdeskView.setPayFlow(this);
		cashdeskView.setPayType(scene);
		
		boolean result = cashdeskView.fillContent(content);
		
		if (result) {
			cashdeskView.showPage();
		} else {
			showChannelView();
		}	
	}
	
	void closeProgress() {
		LogUtil.d("closeProgress.");
		
		// Any exception from dismiss is printed and ignored; in that case the field keeps its old
		// reference.
		try {
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
				this.progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showPayFailure() {
		// Failure always ends the session with result code 1002.
		Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		finishPay(1002);
	}
	
	public void onPaySuccess() {
		Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG)
				.show();
		
		// 判断是否推送支付结果
		String isPush = settings.getString("is_push_pay_result", "true");
		if ("true".equalsIgnoreCase(isPush)) {
			String content = ResourceLoader.getInstance(activity).getString("pay_push", StringUtils.formatAmount(
					MyApplication.getInstance().mFinalPrice, ""));
			Context context = activity;
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = context.getApplicationInfo().icon;
			Intent intent = new Intent();
			// Uses the app's own icon and label; the PendingIntent wraps an empty Intent, and
			// FLAG_AUTO_CANCEL removes the notification when it is tapped.
			Notification notification = new Notification(icon, content, System.currentTimeMillis());
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(context,
					context.getString(context.getApplicationInfo().labelRes), content, pendingIntent);
			// A fresh id per notification keeps earlier payment notices from being replaced.
			notificationManager.notify(ToolUtils.nextNotificationId(), notification);
		}
		
		finishPay(1001);
	}
	
	public void onBalanceSuccess() {
		onPaySuccess();
	}
	
	// 充值渠道选择
	public void loadChargeMethods(final ChargeListReadyListener listener) {
		// The charge list is fetched once per session: a cached response calls onReady at once,
		// and cleanup clears the cache so the next session fetches again.
		if (MyApplication.getInstance().mGetChargeListMsgResponse != null) {
			if (listener != null) {
				listener.onReady();
			}
			
		} else {
			ImsiRequest request = new ImsiRequest();
			// The IMSI is encrypted with the session RANDOM_KEY before it is sent;
			// ChargeListRequestCallback handles the reply and the listener.
			request.imsi = DesProxy.encrypt(ToolUtils.getImsi(activity),
					MyApplication.getInstance().RANDOM_KEY);
			
			AccountManager2 accountManager = AccountManager2
					.getInstance();
			accountManager.sendRequest(
					activity,
					request,
					new ChargeListRequestCallback(this,
							activity,
							"获取充值方式中", listener));
		}
	}
	
	/**
	 * Ends the session: result 1001 is tracked as a payment and recorded as event 1104. The
	 * callback then gets the code, an MD5 hex sign and the mark.
	 */
	public void finishPay(int resultCode) {
		PayResultQuerier.lastTransId = "";
		
		if (resultCode == 1001) {
			String uid = MyApplication.getInstance().mUID;
			long timestamp = System.currentTimeMillis();
			String appId = MyApplication.getInstance().WaresId;
			int chargePoint = MyApplication.getInstance().ChargePoint;
			int qiantity = MyApplication.getInstance().Quantity;
			int amount = MyApplication.getInstance().mFinalPrice;
			String currency = "";
			int feeType = this.feeType;
			String payType = MyApplication.getInstance().mPayType + "";
			String orderId = MyApplication.getInstance().exOrderNo;
			DebugLog.logDebug("paysuccess price:" + amount + " orderID:" + orderId + " payType:" + payType + " feeType" + feeType);
			Tracker.trackPayment(uid, timestamp, appId, chargePoint, qiantity, amount, currency,
					feeType, payType, orderId);
			
			com.pelsanex.report.EventReporter.getInstance(activity)
					.recordEvent(1104,
							"99#0");// 支付成功
			// the pay hub offers this channel first next time (MainTab.start)
			settings.putInt("last_pety_type_key", MyApplication.getInstance().mPayType);
		}
		
		payResultCode = resultCode;
		// The mark joins WaresId, ChargePoint and exOrderNo with "&"; for example "A", 3 and "X"
		// give "A&3&X", and the sign is the MD5 hex of that mark with signPrefix on both sides.
		String mark = MyApplication.getInstance().WaresId + "&"
				+ MyApplication.getInstance().ChargePoint + "&"
				+ MyApplication.getInstance().exOrderNo;
		String signStr = signPrefix + mark + signPrefix;
		String sign = DesProxy.md5Hex(signStr);
		// The activity is finished before the callback runs.
		activity.finish();
		
		if (this.payResultCallback != null) {
			payResultCallback.onPayResult(resultCode, sign, mark);
		}
	}
	
	/**
	 * Every first back press is consumed; later auto-repeats of the key are also consumed without
	 * any action, and any other key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// && binds tighter than ||: stage -1 or 1 always asks; in stage 0, goBack runs first,
			// and the exit dialog appears only when the channel page has nothing to go back to.
			if (payStage == -1 || payStage == 0 && !channelView.goBack() || payStage == 1) {
				// 中止支付对话框
				final ConfirmDialog dialog = new ConfirmDialog(activity);
				dialog.setButtonBackground(Res.drawable(activity,
						"aipay_bt_wt_selector"));
				dialog.setButtonTextColor(Res.getColor(activity,
						"aipay_text_555555"));
				dialog.setMessage(Res.getString(activity,
						"aipay_exit"));
				// PayButtonClickListener handles the confirmation that stops the payment.
				dialog.setConfirmListener(new PayButtonClickListener(this));
				
				dialog.show();
			}
			
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Builds a new MainTab each time, so any earlier channel page state is not kept.
	 */
	public void showChannelView() {
		rootLayout.removeAllViews();
		payStage = 0;
		channelView = new MainTab(activity, rootLayout);
		channelView.start(this);
	}
	
	/**
	 * Reports the finished transaction and releases session resources; it reads payResultCode, so
	 * its report reflects an earlier finishPay call.
	 */
	public void cleanup() {
		
		MyApplication.getInstance().mGetChargeListMsgResponse = null;
		
		// The session is ended only when one was created and isFail2Begsession is false; startPay
		// sets that flag to true.
		if (sessionManager != null && !MyApplication.getInstance().isFail2Begsession) {
			sessionManager.endSession();
		}
		
		com.pelsanex.PopupManager.getInstance().cancelDismiss();
		
		int result = payResultCode;
		
		TransactionInfo info = new TransactionInfo();
		info.begTime = ToolUtils.readInternalFile(activity, "trans_flag");
		info.appUseSeq = appUseSeq;
		info.waresId = MyApplication.getInstance().WaresId;
		info.chargePoint = MyApplication.getInstance().ChargePoint;
		info.channelId = MyApplication.getInstance().acid;
		// int + String is string concatenation here, so the hash input is chargePoint, appUseSeq
		// and begTime joined as text; a null appUseSeq adds the text "null".
		info.transSeq = DesProxy
				.md5Hex(info.chargePoint + info.appUseSeq + info.begTime);
		transSign = info.transSeq;
		
		// Only 1001 counts as success ("0"); every other code, including 1002, reports "1".
		if (result == 1001) {
			info.result = "0";
		} else {
			info.result = "1";
		}
		
		if (isBatchPay) {
			info.localAuth = 1;
		} else {
			info.localAuth = 0;
			String transId = null;
			
			if (MyApplication.getInstance().mPricingMessageResponse != null) {
				transId = MyApplication.getInstance().mPricingMessageResponse
						.getTransId();
			}
			
			// Transaction details are reported only when pricing produced a transaction id;
			// otherwise authType 0 marks a report without them.
			if (!TextUtils.isEmpty(transId)) {
				info.transId = transId;
				info.authType = 1;
				info.feeType = MyApplication.getInstance().mPricingMessageResponse.feeList.get(0).feeType;
				info.money = MyApplication.getInstance().mFinalPrice;
				info.payType = MyApplication.getInstance().mPayType;
				
				if ("0".equals(info.result)) {
				}
			} else {
				info.authType = 0;
			}
		}
		
		TransactionReporter.reportTransaction(PayFlow.this, info);
		com.pelsanex.report.EventReporter.getInstance(activity).setTransSeq(transSign);
		com.pelsanex.report.EventReporter.getInstance(activity).setWaresId(
				MyApplication.getInstance().WaresId);
		// The transaction sign and wares id are set before the flush, so flushed events carry
		// them.
		com.pelsanex.report.EventReporter.getInstance(activity).flush();
		
		PayUtil.getInstance().unregisterPayInfoChange(payInfoListener);
		// The channel page registers its own listener, which must be removed separately from
		// payInfoListener.
		if(channelView != null && channelView.changeListener!=null)
			PayUtil.getInstance().unregisterPayInfoChange(channelView.changeListener);
	}
	
	public void checkBalance() {
		// Balance payment needs a positive balance that covers mFinalPrice; otherwise a shortage
		// dialog is shown and DialogConfirmClickListener handles its button.
		if (MyApplication.getInstance().mBalance > 0
				&& MyApplication.getInstance().mFinalPrice <= MyApplication.getInstance().mBalance) {
			
			// Dividing by 10 always terminates, so BigDecimal.divide never throws here; for
			// example, price 25 and balance 100 display as "2.5" and "10".
			BigDecimal priceCoin = new BigDecimal(
					MyApplication.getInstance().mFinalPrice).divide(new BigDecimal(10));
			BigDecimal balanceCoin = new BigDecimal(
					MyApplication.getInstance().mBalance).divide(new BigDecimal(10));
			
			String isBalanceConfirm = settings.getString(
					"is_aipay_show_confirm_dlg", "false");
			
			// Confirmation is off by default; without it the payment is submitted at once.
			if ("true".equalsIgnoreCase(isBalanceConfirm)) {
				final ConfirmDialog dialog_btchange = new ConfirmDialog(
						activity);
				dialog_btchange.setMessage(String.format(Res.getString(
						activity, "aipay_v_balance_tips"), balanceCoin
						.toString(), priceCoin.toString()));
				dialog_btchange.showCancelButton();
				dialog_btchange.show();
				
				// The listener is attached after show; DialogCancelClickListener receives the
				// dialog so it can act on it.
				dialog_btchange.setConfirmListener(new DialogCancelClickListener(this,
						dialog_btchange));
			} else {
				submitPay();
			}
		} else {
			final ConfirmDialog dialog_coula = new ConfirmDialog(activity);
			dialog_coula.setMessage(Res.getString(activity,
					"aipay_v_balance_laking"));
			dialog_coula.show();
			
			dialog_coula.setConfirmListener(new DialogConfirmClickListener(this,
					dialog_coula));
		}
	}
	
	/**
	 * Only id 1001 builds content: a notice that the current purchase needs no payment. Any other
	 * id returns an empty TransparentDialog; both are non-cancelable.
	 */
	public Dialog createDialog(int dialogId) {
		TransparentDialog dialog = new TransparentDialog(activity);
		
		switch (dialogId) {
		default:
			break;
		case 1001:
			
			Context context = activity;
			LinearLayout mRootView;
			
			int bodyWidth;
			// 布局的根视图
			mRootView = new LinearLayout(context);
			bodyWidth = (int) DensityUtil.dipToPx(300, context);
			
			// 设置布局相关属性
			mRootView.setOrientation(LinearLayout.VERTICAL);
			mRootView.setBackgroundColor(Color.WHITE);
			mRootView.setLayoutParams(new LayoutParams(bodyWidth, LayoutParams.WRAP_CONTENT));
			
			/************** 添加自定义对话框标题栏 ***************/
			
			FrameLayout titleLayout = new FrameLayout(context);
			titleLayout.setId(ResourceLoader.getInstance(context).getId("titlebar"));
			
			titleLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			@SuppressWarnings("deprecation")
			LinearLayout mTileBg = new LinearLayout(context);
			int titleHeight = DensityUtil.dipToPx(60, context);
			mTileBg.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					titleHeight));
			// The outer FrameLayout and this LinearLayout share the "titlebar" id; the lookup
			// later finds the FrameLayout first and then searches inside it for the title.
			mTileBg.setId(ResourceLoader.getInstance(context).getId("titlebar"));
			mTileBg.setOrientation(LinearLayout.VERTICAL);
			mTileBg.setBackgroundColor(Color.parseColor("#ffffff"));
			
			// 布局左侧图片
			ImageView mLogo=new ImageView(context);
			mLogo.setId(1);
			int mLogoHeight = DensityUtil.dipToPx(34, context);
			int mLogoWidth = DensityUtil.dipToPx(115, context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mLogoWidth,
					mLogoHeight);
			params.leftMargin =DensityUtil.dipToPx(10, context);
			params.gravity = Gravity.CENTER_VERTICAL;
			mLogo.setLayoutParams(params);
			mLogo.setBackgroundDrawable(ResourceLoader.getInstance(context).getDrawable("ic_logo"));
			// The logo is built but hidden with GONE, so it takes no space.
			mLogo.setVisibility(View.GONE);
			mTileBg.addView(mLogo);
			
			// 布局上侧标题
			TextView mTitle = new TextView(context);
			mTitle.setId(ResourceLoader.getInstance(context).getId("t_title"));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = DensityUtil.dipToPx(15, context);
			lp.topMargin = DensityUtil.dipToPx(10, context);
			lp.bottomMargin = DensityUtil.dipToPx(10, context);
			mTitle.setLayoutParams(lp);
			mTitle.setTextSize(16);
			mTitle.setTextColor(Color.parseColor("#333333"));
			mTileBg.addView(mTitle);
			
			//标题栏目
			View titleBottomLine = new View(context);
			int bollomLineHeight = (int) DensityUtil.dipToPx(2, context);
			titleBottomLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					bollomLineHeight));
			titleBottomLine.setBackgroundColor(Color.parseColor("#20A3ff"));
			mTileBg.addView(titleBottomLine);
			titleLayout.addView(mTileBg);
			mRootView.addView(titleLayout);
			
			/************** 添加auth消息栏 ***************/
			
			// 添加msg消息布局的相关参数
			TextView chargemsg = new TextView(context);
			chargemsg.setId(ResourceLoader.getInstance(context).getId("tv_msg"));
			chargemsg.setTextColor(Color.parseColor("#ff7800"));
			chargemsg.setTextSize(16);
			int chargeMsgMargin = DensityUtil.dipToPx(20, context);
			
			LinearLayout.LayoutParams chargeMsgParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			chargeMsgParams.setMargins(chargeMsgMargin, chargeMsgMargin, chargeMsgMargin, 0);
			
			mRootView.addView(chargemsg, chargeMsgParams);
			
			/************** 添加自定义对话框rb ***************/
			
			CheckBox rb = new CheckBox(context);
			rb.setId(ResourceLoader.getInstance(context).getId("rb_tip"));
			rb.setTextColor(Color.parseColor("#000000"));
			rb.setTextSize(16);
			rb.setText(ResourceLoader.getInstance(context).getString("pay_no_tip"));
			int chargeCBMargin = DensityUtil.dipToPx(10, context);
			
			LinearLayout.LayoutParams chargeCBParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			chargeCBParams.setMargins(chargeMsgMargin, chargeCBMargin, chargeMsgMargin, 0);
			
			mRootView.addView(rb, chargeCBParams);
			
			View bodyBottomLine = new View(context);
			int bollomBodyLineHeight = (int) DensityUtil.dipToPx(1, context);
			LinearLayout.LayoutParams bodyBottomLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					bollomBodyLineHeight);
			bodyBottomLp.topMargin=DensityUtil.dipToPx(15, context);
			bodyBottomLine.setLayoutParams(bodyBottomLp);
			bodyBottomLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
			mRootView.addView(bodyBottomLine);
			
			// 添加底部button
			Button mButton = new Button(context);
			mButton.setId(ResourceLoader.getInstance(context).getId("btn_sure"));
			// GradientDrawable
			// drawable。区间内颜色渐变，圆角和边线，normal时的样式
			int[] colors = {
					Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"),
					Color.parseColor("#FFFFFF") };
			GradientDrawable d_nor = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, colors);
			d_nor.setShape(GradientDrawable.RECTANGLE);
			// A corner radius equal to the display density gives a radius of one dp.
			d_nor.setCornerRadius(ToolUtils.getDisplayDensity(context));

			d_nor.setStroke(1, Color.parseColor("#DDDDDD")); // 设置实际边框
			
			int[] color_foc = { Color.parseColor("#20A3FF"),
					Color.parseColor("#20A3FF"), Color.parseColor("#20A3FF") };
			// 获得焦点或按下时的样式
			GradientDrawable d_focu = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, color_foc);
			d_focu.setShape(GradientDrawable.RECTANGLE);
			d_focu.setCornerRadius(ToolUtils.getDisplayDensity(context));
			d_focu.setStroke(1, Color.parseColor("#DDDDDD")); // 设置实际边框
			StateListDrawable bg = new StateListDrawable();
			// StateListDrawable uses the first state set that matches, so the focused and pressed
			// entries must come before the enabled entry, and the empty set catches all other
			// states.
			bg.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, d_focu);
			bg.addState(
					new int[] { android.R.attr.state_pressed,
							android.R.attr.state_enabled }, d_focu);
			bg.addState(new int[] { android.R.attr.state_focused }, d_focu);
			bg.addState(new int[] { android.R.attr.state_pressed }, d_focu);
			bg.addState(new int[] { android.R.attr.state_enabled }, d_nor);
			bg.addState(new int[] {}, d_nor);
			mButton.setBackgroundDrawable(bg);
			mButton.setTextColor(Color.parseColor("#515151"));
			mButton.setTextSize(16);
			mButton.setText(ResourceLoader.getInstance(context).getString("pay_btn_sure"));
			int buttonMargin = (int) DensityUtil.dipToPx(7, context);
			int buttonWidth = (int) DensityUtil.dipToPx(150, context);
			int buttonHeight = (int) DensityUtil.dipToPx(50, context);
			mButton.setGravity(Gravity.CENTER_HORIZONTAL);
			 mRootView.addView(mButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight));
			
			/************** 添加自定义对话框数据 ***************/
			
			TextView tv_title = (TextView) mRootView.findViewById(
					ResourceHelper.getResourceId("titlebar")).findViewById(
					ResourceHelper.getResourceId("t_title"));
			tv_title.setText("百度钱包提醒");
			TextView tv_forecast = (TextView) mRootView.findViewById(
					ResourceLoader.getInstance(activity).getId("tv_msg"));
			
			// orderTime 为 yyyyMMddHHmmss 格式时拆成日期和时间显示
			StringBuilder sbDate = new StringBuilder().append(orderTime != null && !"".equals(orderTime)&& orderTime.length()==14? new StringBuffer().append(orderTime.substring(0, 4)).append("-").append(orderTime.substring(4, 6)).append("-").append(orderTime.substring(6, 8)).toString():orderTime).append("  ");
			sbDate.append(orderTime != null && !"".equals(orderTime)&& orderTime.length()==14?  new StringBuffer().append(orderTime.substring(8, 10)).append(":").append(orderTime.substring(10, 12)).append(":").append(orderTime.substring(12, 14)).toString():orderTime);
			String mDate = sbDate.toString();
			String msgText = "";
			
			// Fee types 3 and 101 show the date and 6 and 100 show remainingCount; 4, 5 and 8 use
			// fixed text, and every other type has an empty message.
			switch (feeType) {
			case 1:
				msgText = "";
				break;
			
			case 3:
				msgText = "您已经订购了包时长业务，本次消费无需再支付。\n\n您可以使用到"+mDate;
				break;
			
			case 2:
				msgText = "";
				break;
			
			case 4:
				msgText = "您已经订购了包帐期业务，本次消费无需再支付。";
				break;
			
			case 5:
				msgText = "您已经买断该业务，本次消费无需再支付！";
				break;
			
			case 6:
				msgText = "您已经订购了包次数业务，本次消费无需再支付。\n\n您还可以使用" + remainingCount
						+ "次。";
				break;
			
			case 7:
				msgText = "";
				break;
			
			case 0:
				msgText = "";
				break;
			
			case 8:
				msgText = "您已经订购了包时长业务，本次消费无需再支付！";
				break;
			case 100:
				msgText = "您正在使用免费试用业务，本次消费无需支付。\n\n您还可以免费试用" + remainingCount
				+ "次。";
				break;
			case 101:
				msgText = "您正在使用免费试用业务，本次消费无需支付。\n\n您可以免费试用到" + mDate ;
				break;
			
			default:
				msgText = "";
				break;
			}
			
			// An empty message finishes the session as a success at once; the dialog is still
			// built and returned.
			if ("".equals(msgText)) {
				finishPay(1001);
			}
			

			
			tv_forecast.setText(msgText);
			
			
			dialog.setDialogView(mRootView);
			View btn = mRootView.findViewById(ResourceLoader.getInstance(activity)
					.getId("btn_sure"));
			CheckBox cb = (CheckBox) mRootView.findViewById(ResourceLoader
					.getInstance(activity).getId("rb_tip"));
			
			// TipCheckClickListener receives the checkbox so it can read the "no more tips" choice
			// when the button is clicked.
			btn.setOnClickListener(new TipCheckClickListener(this, cb));
			
			break;
		}
		
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * Handles returns from the UPOMP screens: 599 is a balance top-up and 699 is a direct payment.
	 */
	public void onActivityResult2(int requestCode) {
		DebugLog.logIfEnabled("PayActivity", "onActivityResult()",
				"");
		int success;
		
		switch (requestCode) {
		case 599:
			success = handleHanXinResult();
			DebugLog.logIfEnabled("PayActivity", "onActivityResult()",
					"HanXin CallBack Result = " + success + "(0:SUCCESS 99:User cancel  other:fail)");
			
			if (success == 0) {
				DebugLog.logIfEnabled("PayActivity", "onActivityResult()",
						"charge success");
				// A successful top-up adds OrderHandler.amount to the cached balance before the
				// channel page refreshes.
				MyApplication.getInstance().mBalance += OrderHandler.amount;
				Toast.makeText(activity, "充值成功", Toast.LENGTH_LONG).show();
				channelView.onChargeSuccess();
			} else if (success == -1) {
				DebugLog.logIfEnabled("PayActivity", "onActivityResult()",
						"user cancel charge");
			} else {
				Toast.makeText(activity, "充值失败", Toast.LENGTH_LONG).show();
				DebugLog.logIfEnabled("PayActivity", "onActivityResult()",
						"charge fail");
				Toast.makeText(activity,
						ResourceLoader.getInstance(activity).getString("pay_card_charge_fail"),
						Toast.LENGTH_SHORT).show();
			}
			
			break;
		case 699:
			success = handleHanXinResult();
			if (success == 0) {
				DebugLog.logIfEnabled("PayActivity", "onActivityResult()",
						"pay success");
				onPaySuccess();
			} else if (success == -1) {
				// Keeping the failed order id makes the next SettlementRequest send it as the old
				// transaction id.
				PayResultQuerier.lastTransId = OrderHandler.orderId;
				DebugLog.logIfEnabled("PayActivity", "onActivityResult()",
						"user cancel pay");
			} else {
				PayResultQuerier.lastTransId = OrderHandler.orderId;
				DebugLog.logIfEnabled("PayActivity", "onActivityResult()",
						"pay fail");
				Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT)
						.show();
			}
			
			break;
		default:
			break;
		}
		
	}
}
