/*
 * Drives the pay hub and the pages opened from it. start filters the pricing response's pay
 * channels, builds a short list of the last-used channel plus a "more" item, and asks for cashdesk
 * data. The hub is built at once if that data is already there; otherwise the change listener
 * builds it when the data arrives, and a loading dialog shows meanwhile. Messages to the handler
 * push the current entry onto the inherited history and show a new page. goBack, reset and
 * showPage bring earlier entries back, refreshing the balance whenever the hub (index 1) returns.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.page;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.PayUtil;
import com.pelsanex.PopupManager;
import com.pelsanex.pay.mobile.protocol.bean.PayChannel;
import com.pelsanex.pay.mobile.iapppaysecservice.payflow.PayFlow;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay.aliwappay.WapPayView;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.CardPayView;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.ChargeAmountView;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.ChargeHubView;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.PayHubView;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.SmsPayView;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.WebLoadView;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.LoadingDialog2;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugFlags;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.pelsanex.plat.MyApplication;
import com.pelsanex.report.EventReporter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付主页面，集合了支付界面，充值界面、卡支付界面、运营商支付、支付方式更多
 *
 */
public final class MainTab extends BasePage {

    /**
     * 当前支持的所有支付种类
     */
    public List<PayChannel> payTypes;

    /**
     * The no-argument Handler binds to the Looper of the thread constructing MainTab, so MainTab
     * must be built on a thread that has one, normally the UI thread.
     */
    public Handler handler = new PayMessageHandler();

    public PayHubView payLayout;
    public PrefsStore prefs;
    public CashdeskResponse.Content content;
    public PayFlow request;
    private LoadingDialog2 loadingDialog;
    public PayChangeListener changeListener;
    /**
     * Holds the last-used channel followed by a "more" item; when it is non-empty, the hub shows
     * it instead of the full list.
     */
    public List<PayChannel> recentPayTypes;
    /** The pay activity, as the pages read it. */
    public final Activity context;

    public MainTab(Activity activity, ViewGroup container) {
        super(activity, container);
        context = activity;
        // Source of the saved last-used pay type that start looks up.
        prefs = new PrefsStore(activity);
        changeListener = new PayChangeListener();
        PayUtil.getInstance().setIsLand(DebugFlags.enabled);
    }

    public final class PayMessageHandler extends Handler {
        int count = 0;

        @Override
        public final void handleMessage(Message msg) {
            // Each case pushes current first so goBack can return to it, then wraps the new view
            // in an entry via PopupManager.newRequest. msg.obj carries the chosen channel (3, 4,
            // 5), a URL to load (6) or a ready WapPayView (7).
            switch (msg.what) {
                case 2:
                    EventReporter.getInstance(activity)
                            .recordEvent(2301);
                    history.push(current);
                    ChargeHubView view = new ChargeHubView(activity, MainTab.this);
                    PopupManager.getInstance();
                    current = PopupManager.newRequest(view, "");
                    break;
                case 3:
                    history.push(current);
                    PayChannel selectchannel = (PayChannel) msg.obj;
                    ChargeAmountView amountView = new ChargeAmountView(activity, MainTab.this, selectchannel);
                    PopupManager.getInstance();
                    current = PopupManager.newRequest(amountView, "");
                    break;
                case 4:
                    history.push(current);
                    PayChannel selectedTab = (PayChannel) msg.obj;
                    SmsPayView sms = new SmsPayView(activity, MainTab.this, selectedTab);
                    PopupManager.getInstance();
                    current = PopupManager.newRequest(sms, "");
                    break;
                case 5:
                    history.push(current);
                    PayChannel cardTab = (PayChannel) msg.obj;
                    // The card page is enabled only when arg1 equals OrderHandler.STATUS_IDLE.
                    boolean enabled = msg.arg1 == OrderHandler.STATUS_IDLE;
                    CardPayView cardView = new CardPayView(activity, MainTab.this, cardTab, enabled);
                    PopupManager.getInstance();
                    current = PopupManager.newRequest(cardView, "");
                    break;
                case 6:
                    history.push(current);
                    String path = (String) msg.obj;
                    WebLoadView res2JarView = new WebLoadView(activity, MainTab.this);
                    res2JarView.loadUrl(path);
                    PopupManager.getInstance();
                    current = PopupManager.newRequest(res2JarView, "");
                    break;
                case 7:
                    history.push(current);
                    WapPayView predictMobilePayView = (WapPayView) msg.obj;
                    PopupManager.getInstance();
                    current = PopupManager.newRequest(predictMobilePayView, "");
                    break;
                default:
                    break;
            }
            // Also runs for unknown codes, where it just re-adds the unchanged current view.
            container.removeAllViews();
            container.addView(current.view);

        }
    }



    /**
     * start treats a null result as pending: it shows a loading dialog and leaves building the hub
     * to cb.
     */
    public static CashdeskResponse.Content fetchCashdesk(Context context, PayUtil.PayInfoChangedListener cb) {
        return PayUtil.getInstance().getCashdesk(context, 1,
                MyApplication.getInstance().mAccessToken,
                PayConfigHelper.getInstance(context).getEbPayConfig().partnerId, 0, cb,
                false);
    }

    /**
     * 查找某类型的支付种类
     */
    private PayChannel findPayType(int type) {
        // Returns the first channel whose type matches, or null, which start reads as "no recent
        // channel".
        for (int i = 0; i < payTypes.size(); i++) {
            if (payTypes.get(i).getType() == type) {
                return payTypes.get(i);
            }
        }
        return null;
    }

    public static void removeUnsupportedTypes(List<PayChannel> tabs) {
        // Removes types 23, 17, 18 and 19 in place. The i-- rechecks the slot the next element
        // moved into: for example, [17, 18, 5] drops 17 at 0, then 18, now at 0, leaving [5].
        for (int i = 0; i < tabs.size(); i++) {
            PayChannel ptab = tabs.get(i);
            if (ptab.getType() == 23
                    || ptab.getType() == 17
                    || ptab.getType() == 18
                    || ptab.getType() == 19) {
                tabs.remove(i);
                i--;
            }

        }
    }

    /**
     * 刷新页面
     */
    private void refreshPayView() {
        // The short recent list wins when present. payLayout must already exist, so this runs only
        // after initPage has created it.
        if (recentPayTypes != null && recentPayTypes.size() > 0) {
            payLayout.showPayTypes(recentPayTypes);
        } else {
            payLayout.showPayTypes(payTypes);
        }
        //设置支付金额
        payLayout.setOrderTitle(""
                + OrderHandler.calculateBaseAmount(MyApplication.getInstance().mPricingMessageResponse));
        //绑定数据
        payLayout.setOrderInfo(MyApplication.getInstance().mPricingMessageResponse);
        refreshBalance();

    }

    public final void initPage() {
        payLayout = new PayHubView(activity, this);
        PopupManager.getInstance();
        current = PopupManager.newRequest(payLayout, "");
        // Index 1 marks this entry as the hub, so showPage refreshes the balance when it comes
        // back.
        current.index = 1;
        refreshPayView();
        container.addView(current.view);
    }

    public final void start(PayFlow req) {
        request = req;
        payTypes = getFilteredPayTypes(request);
        // The saved type is matched only among filtered channels, so a last-used channel that was
        // filtered out gives no recent list.
        PayChannel latestPayType = findPayType(prefs
                .getInt("last_pety_type_key"));
        if (latestPayType != null) {
            recentPayTypes = new ArrayList<PayChannel>();
            recentPayTypes.add(latestPayType);
            PayChannel more = PayChannel.createMoreItem();
            more.name = Res.getString(activity, "aipay_more_pay_type");
            recentPayTypes.add(more);
        }
        content = fetchCashdesk(req.activity, changeListener);
        if (content != null) {
            initPage();
        } else {
            loadingDialog = new LoadingDialog2(activity);
            loadingDialog.setLoadingMessage("正在获取收银台数据...");
            loadingDialog.show();
        }
    }

    private List<PayChannel> getFilteredPayTypes(PayFlow request2) {
        // Reads the global pricing response, so that response must be set before start is called.
        List<PayChannel> types = MyApplication.getInstance().mPricingMessageResponse.getPayChannels();
        List<PayChannel> picked = new ArrayList<PayChannel>();
        for (PayChannel t : types) {
            // Type 2 is kept only for amounts from 100 to the configured maximum, and type 8 only
            // from 100 to 100000, both ends inclusive. For example, a type 8 amount of 99 or
            // 100001 is dropped and 100000 is kept. Survivors must still pass
            // PayChannel.isSupported.
            int amount = OrderHandler.calculateAmount(t, MyApplication.getInstance().mPricingMessageResponse);
            // 排除金额超出范围的
            if (t.getType() == 2
                    && (amount < 100 || amount > PayConfigHelper.getInstance(request2.activity).getShenZhouFuMaxValue())) {
                continue;
            } else if (t.getType() == 8
                    && (amount < 100 || amount > 100000)) {
                continue;
            }
            if (PayChannel.isSupported(t.getType())) {
                picked.add(t); // 排除不支持的
            }
        }
        return picked;
    }

    /**
     * 提升最近一次的支付方式
     */
    public final void promoteRecentType() {
        // Requires a non-empty recentPayTypes, or get(0) throws. Clearing the list makes
        // refreshPayView fall back to the full list. The channel matching by type is taken out of
        // payTypes and put at index 0; for example, [A, B, C] with C recent becomes [C, A, B].
        PayChannel pt = recentPayTypes.get(0);
        recentPayTypes.clear();
        for (int i = 0; i < payTypes.size(); i++) {
            PayChannel nt = payTypes.get(i);
            if (nt.type == pt.type) {
                // 排除本记录
                payTypes.remove(i);
                break;
            }
        }
        // 将其提到最前
        payTypes.add(0, pt);
        refreshPayView();
    }

    public final class PayChangeListener implements PayUtil.PayInfoChangedListener {

        @Override
        public final void onChangeSucceed(int interfaceVer, CashdeskResponse.Content content) {
            // Builds the hub only when start had no content to build it from.
            if (MainTab.this.content == null) {
                initPage();
            }
            MainTab.this.content = content;


            // The dialog exists only when start had to wait. Nulling it stops a later callback
            // from dismissing it again, and a finishing activity's dialog is left alone.
            if (activity != null && !activity.isFinishing()
                    && loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        @Override
        public final void onChangeFailed(int interfaceVer, int respCode,
                                   String respMsg) {
            // On failure, types 23, 17, 18 and 19 are stripped before the hub is built, and
            // content keeps its earlier value.
            removeUnsupportedTypes(payTypes);
            if (MainTab.this.content == null) {
                initPage();
            }
            if (activity != null && !activity.isFinishing()
                    && loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Shows the balance (after a recharge too). mBalance is divided by 10 for display; a balance of
     * 125 shows as "12.5". BigDecimal keeps the decimal exact.
     */
    public final void refreshBalance() {
        // Dividing by 10 always gives a terminating decimal, so divide without a rounding mode
        // cannot throw here.
        payLayout.selectPayType(new BigDecimal(MyApplication.getInstance().mBalance).divide(new BigDecimal(10)).toString());
    }

    /** A recharge (card or UnionPay) went through: back to the pay hub, which shows the new balance. */
    public final void onChargeSuccess() {
        reset();
    }

    /** A store of value went through: back to the pay hub, which shows the new balance. */
    public final void onStoreSuccess() {
        reset();
    }

    @Override
    public final void showPage() {
        // A null current means no page has been built yet, so the hub is created instead.
        if (current == null) {
            initPage();
        } else {
            if (current.index == 1) {
                //刷新余额
                refreshBalance();
            }
            container.removeAllViews();
            container.addView(current.view);
        }
    }

    @Override
    public final boolean goBack() {
        View view = current.view;
        // A WapPayView is told it is being left before the previous entry replaces it; current
        // must be non-null when this runs.
        if (view != null && view instanceof WapPayView) {
            WapPayView wappay = (WapPayView) view;
            wappay.onLeave();
        }
        return super.goBack();
    }
}
