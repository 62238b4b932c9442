package com.pelsanex.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnovex.u3dpackage.Flow;
import com.pelsanex.mpay.ifmgr.PayManagerActivity;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.ChargeAmountView;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.ChargeHubView;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.PayHubView;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.WebLoadView;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The pay hub's recharge page, its amount and "about" pages, and the title bar, from a pay that the game starts. */
@RunWith(RobolectricTestRunner.class)
public class PayHubRechargeTest {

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

    static <T extends View> T page(PayManagerActivity pay, Class<T> type) {
        // This is the first view of the given type in the pay screen's window, or null when that
        // page is not shown.
        return PaySdkTest.find(pay.getWindow().getDecorView(), type);
    }

    static ConfirmDialog dialog(String message) {
        // The cast fails if the latest dialog is not a ConfirmDialog. The message must match
        // exactly.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, PayFlowTest.text(dialog.getWindow().getDecorView(), "tv_text"));
        return dialog;
    }

    @Test
    public void balanceShortOpensTheRechargePage() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PayManagerActivity pay = PayFlowTest.startPay(game, 600, new int[1]);
        // Paying from a balance that is too short raises the recharge prompt. btn_2 on it opens
        // the recharge page in place of the hub.
        PayFlowTest.tap(PayFlowTest.payHub(pay), 7); // 余额
        dialog("余额不足，请先充值").findViewById(PaySdkTest.id("btn_2")).performClick();
        Flow.until(() -> page(pay, ChargeHubView.class) != null);
        assertNull(page(pay, PayHubView.class));
    }

    @Test
    public void rechargePageListsTheChargeTypesAndOpensTheAmountAndAboutPages() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PayManagerActivity pay = PayFlowTest.startPay(game, 600, new int[1]);
        PayFlowTest.payHub(pay).findViewById(PaySdkTest.id("img_v_charge")).performClick();
        Flow.until(() -> page(pay, ChargeHubView.class) != null);
        ChargeHubView recharge = page(pay, ChargeHubView.class);
        // The tip becomes visible only once the recharge page has its data. Checking the commands
        // before that would race the gate.
        Flow.until(() -> recharge.findViewById(PaySdkTest.id("charge_tip")).getVisibility() == View.VISIBLE);
        // The recharge page sends 550 as the sixth gate command, where the plug-in channels send
        // 547.
        assertEquals(550, (int) PayFlowTest.payCommands().get(5));
        List<String> types = new ArrayList<String>();
        PayFlowTest.collectTexts(recharge, "tv_pay_type_name", types);
        // Only the first five types are pinned down, so entries after them may vary.
        assertEquals(Arrays.asList("支付宝", "手机充值卡", "游戏点卡", "银联", "短信"), types.subList(0, 5));

        PayFlowTest.tap(recharge, 1); // 支付宝
        Flow.until(() -> page(pay, ChargeAmountView.class) != null);
        ChargeAmountView amount = page(pay, ChargeAmountView.class);
        PaySdkTest.find(amount.findViewById(PaySdkTest.id("v_charge_values")), android.widget.Button.class).performClick();
        // The first value button predicts 10. Typing 25 below predicts 250, which is ten per unit
        // of the typed amount.
        assertEquals("可获得10个V币", PayFlowTest.text(amount, "tv_predict_value"));
        ((TextView) amount.findViewById(PaySdkTest.id("et_other_value"))).setText("25");
        assertEquals("可获得250个V币", PayFlowTest.text(amount, "tv_predict_value"));

        // Back from the amount page returns to the recharge page, which must still be there for
        // the about link.
        amount.findViewById(PaySdkTest.id("title_back")).performClick();
        page(pay, ChargeHubView.class).findViewById(PaySdkTest.id("tv_about_v")).performClick();
        Flow.until(() -> page(pay, WebLoadView.class) != null);
        WebView about = page(pay, WebView.class);
        assertNotNull(page(pay, WebLoadView.class));
        // The about page is only recorded as loaded by the shadow WebView, and the test checks its
        // URL.
        assertEquals("http://pay.example/content/about.html", shadowOf(about).getLastLoadedUrl());
    }

    @Test
    public void titleBarGoesBackAndAtTheHubEndsThePayOnExit() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int[] result = new int[1];
        PayManagerActivity pay = PayFlowTest.startPay(game, 600, result);
        PayFlowTest.payHub(pay).findViewById(PaySdkTest.id("img_v_charge")).performClick();
        Flow.until(() -> page(pay, ChargeHubView.class) != null);
        // The first title-bar back returns from the recharge page to the hub without any dialog.
        page(pay, ChargeHubView.class).findViewById(PaySdkTest.id("title_back")).performClick();
        PayHubView hub = page(pay, PayHubView.class);
        assertNull(page(pay, ChargeHubView.class));
        hub.findViewById(PaySdkTest.id("title_back")).performClick();
        // Back at the hub, the title bar asks before giving up. btn_2 confirms, and 1003 reaches
        // the game synchronously, so no wait is needed.
        dialog("确定要放弃本次支付吗？").findViewById(PaySdkTest.id("btn_2")).performClick();
        assertEquals(1003, result[0]);
    }
}
