package com.pelsanex.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnovex.u3dpackage.Flow;
import com.pelsanex.mpay.ifmgr.PayManagerActivity;
import com.pelsanex.mpay.ifmgr.SDKApi;
import com.pelsanex.mpay.tools.PayRequest;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.PayHubView;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.pelsanex.pay.mobile.protocol.bean.PayChannel;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReportHost;
import stubserver.StubServer;

/** SDKApi.startPay as the hall's pay dialog calls it: PayManagerActivity, PayProxy and the pay flow. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {

    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    /**
     * Clears the requests so that payCommands lists only the next test's messages.
     */
    @After
    public void reset() throws Exception {
        new PaySdkTest().reset();
        StubServer.requests.clear();
    }

    /** Whether the last result's sign passed the game's check, as Pay_Layout checks it. */
    static boolean legalSign;

    /** The game's pay call with a signed order, as Pay_Layout.startPay makes it; the pay screen it opens. */
    static PayManagerActivity startPay(Activity game, int price, int[] result) throws Exception {
        return startPayScreen(game, price, result).get();
    }

    /**
     * Price is in fen: 600 is shown as "6.00". The order is signed with the app key, and the
     * result's sign is checked with the same key.
     */
    static ActivityController<PayManagerActivity> startPayScreen(Activity game, int price, int[] result) throws Exception {
        PaySdkTest.payGateAcceptsTheApp(game);
        PayRequest order = new PayRequest();
        order.addParam("appid", Utils.baidu_appid);
        order.addParam("waresid", 1);
        // A fresh order number for every pay, so two pays in one test never share one.
        order.addParam("exorderno", "order" + System.nanoTime());
        order.addParam("price", price);
        order.addParam("cpprivateinfo", "player-1");
        SDKApi.startPay(game, order.genSignedUrlParamString(Utils.baidu_appkey), (code, sign, info) -> {
            result[0] = code;
            legalSign = PayRequest.isLegalSign(sign, info, Utils.baidu_appkey);
        });
        // Robolectric records the started intent but does not launch it, so the test builds the
        // pay screen from it.
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(PayManagerActivity.class, started).setup();
    }

    /** The pay screen's page once the flow has signed in, opened the session, priced the order and shown the hub. */
    public static PayHubView payHub(PayManagerActivity pay) throws Exception {
        PaySdkTest.signInOnTheAuthorizePage();
        Flow.until(() -> PaySdkTest.find(pay.getWindow().getDecorView(), PayHubView.class) != null);
        return PaySdkTest.find(pay.getWindow().getDecorView(), PayHubView.class);
    }

    public static String text(View page, String id) {
        return ((TextView) page.findViewById(PaySdkTest.id(id))).getText().toString();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land") // the hall game's screen
    public void startPayPricesTheOrderAndShowsThePayHub() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PayManagerActivity pay = startPay(game, 600, new int[1]);
        PayHubView hub = payHub(pay);
        // session (769, 1, 17, 7), then the pricing of the signed order
        assertEquals(Arrays.asList(769, 1, 17, 7, 258), payCommands());
        assertEquals("6.00", text(hub, "tv_price"));
        assertEquals("notice", text(hub, "tv_notice"));
        hub.findViewById(PaySdkTest.id("tv_help_phone_no")).performClick();
        assertEquals("tel:4000000000", shadowOf(pay).getNextStartedActivity().getDataString());
        List<String> channels = new ArrayList<String>();
        collectTexts(hub.findViewById(PaySdkTest.id("v_pay_type_list")), "tv_pay_type_name", channels);
        // Only the first eight channels are checked; any after them may vary.
        assertEquals(Arrays.asList("余额", "支付宝", "手机充值卡", "游戏点卡", "银联", "储蓄卡", "信用卡", "短信"), channels.subList(0, 8));
        // every row of the grid shows whole, the grid scrolling above the help phone's bar
        ViewGroup grid = hub.findViewById(PaySdkTest.id("v_pay_type_list"));
        // The grid has no height until it is laid out, and the check below needs it.
        Flow.until(() -> grid.getHeight() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertTrue(grid.getChildAt(i).getBottom() <= grid.getHeight());
        }
    }

    @Test
    public void backAsksToExitThenTheClosingScreenEndsTheSessionAndReportsTheTransaction() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int[] result = {0};
        ActivityController<PayManagerActivity> screen = startPayScreen(game, 600, result);
        PayManagerActivity pay = screen.get();
        payHub(pay);
        // True means back was taken: the exit dialog shows instead of the screen closing.
        assertTrue(pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ConfirmDialog exit = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要放弃本次支付吗？", text(exit.getWindow().getDecorView(), "tv_text"));
        // btn_2 confirms giving up; 1003 is the code the game gets for it.
        exit.findViewById(PaySdkTest.id("btn_2")).performClick();
        assertEquals(1003, result[0]);
        assertTrue(pay.isFinishing());
        // The cleanup waited for below follows the screen's destruction.
        screen.destroy();
        // PayProxy's cleanup: ping 2 ends the session, the transaction and the pay's events go to the report server
        Flow.until(() -> payCommands().contains(2) && transactionReports().size() == 1);
        JSONObject transaction = transactionReports().get(0);
        assertEquals("1", transaction.getString("result"));
        assertEquals(Utils.baidu_appid, transaction.getString("waresid"));
        // the pay's events carry the same transaction and wares
        String transSeq = transaction.getString("transseq");
        // The event batch is told apart from the transaction report by having no "localauth".
        Flow.until(() -> new ArrayList<String>(ReportHost.batches).stream().anyMatch(batch -> batch.contains(transSeq) && !batch.contains("localauth")));
        for (JSONObject events : PaySdkTest.reports(4)) {
            if (events.toString().contains(transSeq)) {
                assertEquals(transSeq, events.getString("transseq"));
                assertEquals(Utils.baidu_appid, events.getString("waresid"));
            }
        }
    }

    @Test
    public void anOrderThatNeedsNoPaymentShowsTheFeeDialogThenEndsWith1001() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int[] result = {0};
        PayManagerActivity pay = startPay(game, 0, result);
        PaySdkTest.signInOnTheAuthorizePage();
        // Waits for a showing dialog owned by this pay screen, not an older latest dialog.
        Flow.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getOwnerActivity() == pay);
        Dialog fee = ShadowDialog.getLatestDialog();
        assertEquals("您正在使用免费试用业务，本次消费无需支付。\n\n您还可以免费试用3次。", ((TextView) fee.findViewById(ResourceLoader.getId("tv_msg"))).getText().toString());
        assertEquals(0, result[0]);
        fee.findViewById(ResourceLoader.getId("btn_sure")).performClick();
        assertEquals(1001, result[0]);
    }

    static List<JSONObject> transactionReports() {
        List<JSONObject> found = new ArrayList<JSONObject>();
        // Iterates a copy, so batches the report server adds meanwhile do not disturb the loop.
        for (String batch : new ArrayList<String>(ReportHost.batches)) {
            // A transaction report is a batch holding both keys; event batches lack "localauth".
            if (batch.contains("\"transseq\"") && batch.contains("\"localauth\"")) {
                try {
                    found.add(new JSONObject(batch));
                } catch (Exception e) {
                    // A batch that is not JSON fails the test.
                    throw new IllegalStateException(e);
                }
            }
        }
        return found;
    }

    /** The messages that reached the pay gate's session and account services, oldest first. */
    static List<JSONObject> payMessages() {
        List<JSONObject> messages = new ArrayList<JSONObject>();
        for (StubServer.Request request : new ArrayList<StubServer.Request>(StubServer.requests)) {
            // The whole path must match one of these three services.
            if (request.path.matches("/(passport|account|charge)")) {
                try {
                    messages.add(new JSONObject(new String(request.body, "UTF-8")));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return messages;
    }

    /** Their commands. */
    public static List<Integer> payCommands() {
        List<Integer> commands = new ArrayList<Integer>();
        for (JSONObject message : payMessages()) {
            // A message without CommandID counts as 0.
            commands.add(message.optInt("CommandID"));
        }
        return commands;
    }

    /** Taps the grid's tile of a pay type. */
    static void tap(View view, int payType) {
        // Every tile whose tag has this pay type is clicked, since siblings are still visited
        // after a match.
        if (view.getTag() instanceof PayChannel && ((PayChannel) view.getTag()).payType == payType) {
            view.performClick();
            return;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tap(((ViewGroup) view).getChildAt(i), payType);
        }
    }

    static void collectTexts(View view, String id, List<String> texts) {
        // Depth-first, so texts come in on-screen order, which the list asserts rely on.
        if (view.getId() == PaySdkTest.id(id)) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), id, texts);
        }
    }
}
