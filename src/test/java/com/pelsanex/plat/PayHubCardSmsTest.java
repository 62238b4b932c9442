package com.pelsanex.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.baidu.android.pay.util.PayUtil;
import com.elnovex.u3dpackage.Flow;
import com.pelsanex.mpay.ifmgr.PayManagerActivity;
import com.pelsanex.mpay.ifmgr.SDKApi;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.page.MainTab;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.CardPayView;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.ChargeHubView;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.PayHubView;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.SmsPayView;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PaySessionHost;
import stubserver.StubServer;

/** The pay hub's card and SMS channels: a tap opens the card or SMS page, which orders, pays and queries. */
@RunWith(RobolectricTestRunner.class)
public class PayHubCardSmsTest {

    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    @After
    public void reset() throws Exception {
        new PaySdkTest().reset();
    }

    @Test
    public void aGameCardPaysTheOrderOrRechargesTheBalanceOnceThePayGateHasTheCardPaid() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int[] result = new int[1];
        PayManagerActivity pay = PayFlowTest.startPay(game, 600, result);
        PayHubView hub = PayFlowTest.payHub(pay);
        // a phone card: the first operator and its first face value (the config's fen, shown in yuan); back to the hub
        PayFlowTest.tap(hub, 2);
        Flow.until(() -> PaySdkTest.find(pay.getWindow().getDecorView(), CardPayView.class) != null);
        CardPayView phoneCard = PaySdkTest.find(pay.getWindow().getDecorView(), CardPayView.class);
        assertEquals("手机充值卡支付", PayFlowTest.text(phoneCard, "pay_select_type"));
        assertEquals("中国移动", PayFlowTest.text(phoneCard, "keyType"));
        assertEquals("10元", PayFlowTest.text(phoneCard, "faceValue"));
        phoneCard.findViewById(PaySdkTest.id("title_back")).performClick();
        PayFlowTest.tap(hub, 8);
        Flow.until(() -> PaySdkTest.find(pay.getWindow().getDecorView(), CardPayView.class) != null);
        CardPayView card = PaySdkTest.find(pay.getWindow().getDecorView(), CardPayView.class);
        assertEquals("游戏点卡支付", PayFlowTest.text(card, "pay_select_type"));
        assertEquals("游戏一卡通", PayFlowTest.text(card, "keyType"));
        ((EditText) card.findViewById(PaySdkTest.id("game_card_value"))).setText("6");
        ((EditText) card.findViewById(PaySdkTest.id("pay_no"))).setText("1234567890");
        ((EditText) card.findViewById(PaySdkTest.id("pay_pass"))).setText("secret");
        card.findViewById(PaySdkTest.id("btn_submit")).performClick();
        Flow.until(() -> PayFlowTest.payCommands().contains(520));
        // the card order (533): the card, its kind and value (fen), the password sealed with the session key
        JSONObject order = body(533);
        assertEquals("1234567890", order.getString("CardID"));
        assertEquals("yxk", order.getString("CardType"));
        assertEquals(600, order.getInt("Denomination"));
        assertEquals(DesProxy.encrypt("secret", MyApplication.getInstance().RANDOM_KEY), order.getString("CardPwd"));
        assertNotEquals("secret", order.getString("CardPwd"));
        // pending at the first query: the query goes on behind its dialog; paid at the next one, which ends the pay
        assertEquals("正在查询支付结果，请稍候...", PayFlowTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog_msg"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, result[0]);
        PaySessionHost.markPaid(OrderHandler.orderId);
        queriesUntil(() -> result[0] != 0);
        assertEquals(SDKApi.PAY_SUCCESS, result[0]);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // the next pay's hub offers the channel that paid and "more", which brings back the list with it first
        PayManagerActivity again = PayFlowTest.startPay(game, 600, new int[1]);
        queriesUntil(() -> PaySdkTest.find(again.getWindow().getDecorView(), PayHubView.class) != null); // the saved token's sign-in
        PayHubView next = PaySdkTest.find(again.getWindow().getDecorView(), PayHubView.class);
        List<String> channels = new ArrayList<String>();
        PayFlowTest.collectTexts(next, "tv_pay_type_name", channels);
        assertEquals(Arrays.asList("游戏点卡", "更多支付方式"), channels.subList(0, 2));
        PayFlowTest.tap(next, 0);
        channels.clear();
        PayFlowTest.collectTexts(next, "tv_pay_type_name", channels);
        assertEquals(Arrays.asList("游戏点卡", "余额", "支付宝", "手机充值卡", "银联"), channels.subList(0, 5));

        // from the recharge page the card page recharges (533 with no goods): paid, the hub shows the balance
        next.findViewById(PaySdkTest.id("img_v_charge")).performClick();
        Flow.until(() -> PaySdkTest.find(again.getWindow().getDecorView(), ChargeHubView.class) != null);
        ChargeHubView recharge = PaySdkTest.find(again.getWindow().getDecorView(), ChargeHubView.class);
        Flow.until(() -> recharge.findViewById(PaySdkTest.id("charge_tip")).getVisibility() == View.VISIBLE);
        PayFlowTest.tap(recharge, 8);
        Flow.until(() -> PaySdkTest.find(again.getWindow().getDecorView(), CardPayView.class) != null);
        CardPayView store = PaySdkTest.find(again.getWindow().getDecorView(), CardPayView.class);
        ((EditText) store.findViewById(PaySdkTest.id("game_card_value"))).setText("5");
        ((EditText) store.findViewById(PaySdkTest.id("pay_no"))).setText("1234567891");
        ((EditText) store.findViewById(PaySdkTest.id("pay_pass"))).setText("secret");
        store.findViewById(PaySdkTest.id("btn_submit")).performClick();
        Flow.until(() -> Collections.frequency(PayFlowTest.payCommands(), 533) == 2
                && PayFlowTest.payCommands().lastIndexOf(520) > PayFlowTest.payCommands().lastIndexOf(533));
        assertTrue(body(533).isNull("FeeID"));
        PaySessionHost.markPaid(OrderHandler.orderId);
        queriesUntil(() -> PaySdkTest.find(again.getWindow().getDecorView(), CardPayView.class) == null);
        channels.clear();
        PayFlowTest.collectTexts(next, "tv_balance", channels);
        assertTrue(channels.contains("余额：50"));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSmsChannelRechargesByTheWalletsPayTextThenTheBalancePaysTheOrder() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(game.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams(); // the wallet tests' SMS stays on it
        int[] result = new int[1];
        PayManagerActivity pay = PayFlowTest.startPay(game, 600, result);
        PayHubView start = PayFlowTest.payHub(pay);
        // the hub holds no cashdesk (as when its fetch failed): the SMS page waits for its own fetch
        Field tab = PayHubView.class.getDeclaredField("controller");
        tab.setAccessible(true);
        MainTab hubTab = (MainTab) tab.get(start);
        PayUtil.getInstance().unregisterPayInfoChange(hubTab.changeListener);
        hubTab.content = null;
        PayFlowTest.tap(start, 19);
        Flow.until(() -> PaySdkTest.find(pay.getWindow().getDecorView(), SmsPayView.class) != null);
        SmsPayView sms = PaySdkTest.find(pay.getWindow().getDecorView(), SmsPayView.class);
        // the wallet's SMS amounts for the SIM's carrier: 10 yuan at a fee of 2 is 80 coins
        assertEquals("钱包余额：10元", PayFlowTest.text(sms, "tv_charge_value"));
        assertEquals("预计到账：80", PayFlowTest.text(sms, "tv_predict_value"));
        List<String> amounts = new ArrayList<String>(); // the buttons of the other amounts
        PayFlowTest.collectTexts(sms.findViewById(PaySdkTest.id("value_layout")), "tv_charge_value", amounts);
        assertEquals(Arrays.asList("钱包余额：10元", "钱包余额：20元"), amounts);
        sms.findViewById(PaySdkTest.id("btn_submit")).performClick();
        Flow.until(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        assertEquals("10660000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().startsWith("PAY "));
        // the pay query after the order (not one that an earlier test's query sent late)
        Flow.until(() -> PayFlowTest.payCommands().contains(547)
                && PayFlowTest.payCommands().lastIndexOf(520) > PayFlowTest.payCommands().indexOf(547));
        // the order (547) is a recharge: no goods, the amount the SMS buys (fen)
        assertTrue(body(547).isNull("FeeID"));
        assertEquals(800, body(547).getInt("Fee"));
        PaySessionHost.markPaid(OrderHandler.orderId);
        // paid: back at the hub, which shows the balance (80 coins); a tap on it pays the order from it (513)
        queriesUntil(() -> PaySdkTest.find(pay.getWindow().getDecorView(), PayHubView.class) != null);
        PayHubView hub = PaySdkTest.find(pay.getWindow().getDecorView(), PayHubView.class);
        assertEquals("余额：80", PayFlowTest.text(hub, "tv_balance"));
        assertEquals(0, result[0]);
        PayFlowTest.tap(hub, 7);
        Flow.until(() -> result[0] != 0);
        assertEquals(SDKApi.PAY_SUCCESS, result[0]);
        assertEquals(600, body(513).getInt("Fee"));
    }

    /** Lets the pay query's clock run (it asks again every 5 s) until the condition holds. */
    static void queriesUntil(BooleanSupplier done) throws InterruptedException {
        Flow.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return done.getAsBoolean();
        });
    }

    /** The body of the last request of this command that reached the pay gate's services. */
    static JSONObject body(int command) throws Exception {
        JSONObject found = null;
        for (JSONObject message : PayFlowTest.payMessages()) {
            if (message.getInt("CommandID") == command) {
                found = message.getJSONObject("Body");
            }
        }
        return found;
    }
}
