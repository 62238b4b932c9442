package com.pelsanex.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.baidu.android.pay.ui.game.BindDebitFirstActivity;
import com.baidu.android.pay.util.PayUtil;
import com.elnovex.u3dpackage.Flow;
import com.pelsanex.mpay.ifmgr.PayManagerActivity;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayLauncher;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay.Base64;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay.aliwappay.AliWapPay;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait.PayHubView;
import com.unionpay.upomp.bypay.activity.SplashActivity;
import com.unionpay.upomp.bypay.util.UPOMP;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import stubserver.StubServer;

/** The pay hub's plug-in channels: UnionPay (12), Alipay (1, 24) and the wallet's fast pay (17, 18). */
@RunWith(RobolectricTestRunner.class)
public class PayHubPluginTest {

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

    /** Waits for the pay screen to start the given activity for a result. */
    static ShadowActivity.IntentForResult started(Activity pay, Class<?> activity) throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Flow.until(() -> (started[0] = shadowOf(pay).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent().getClassName().equals(activity.getName()));
        return started[0];
    }

    @Test
    public void unionPayOrdersAndOpensThePlugInWhosePaidResultEndsThePay() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int[] result = new int[1];
        PayManagerActivity pay = PayFlowTest.startPay(game, 600, result);
        PayFlowTest.tap(PayFlowTest.payHub(pay), 12);
        ShadowActivity.IntentForResult plugIn = started(pay, SplashActivity.class);
        assertEquals(699, plugIn.requestCode);
        assertEquals(547, (int) PayFlowTest.payCommands().get(5));
        // the plug-in's own screen leaves its result xml, paid
        UPOMP.payResult = "<upomp><respCode>0000</respCode></upomp>";
        shadowOf(pay).receiveResult(plugIn.intent, Activity.RESULT_OK, new Intent());
        Flow.until(() -> result[0] == 1001);
    }

    @Test
    public void alipayWithoutTheAppPaysOnTheWapPageWhoseSuccessRedirectEndsThePay() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int[] result = new int[1];
        PayManagerActivity pay = PayFlowTest.startPay(game, 600, result);
        PayFlowTest.tap(PayFlowTest.payHub(pay), 1);
        Flow.until(() -> PaySdkTest.find(pay.getWindow().getDecorView(), AliWapPay.class) != null);
        WebView page = PaySdkTest.find(pay.getWindow().getDecorView(), WebView.class);
        Flow.until(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(547, (int) PayFlowTest.payCommands().get(5));
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://wappaygw.alipay.com/"));
        // the browser's part: Alipay sends it back to the callback URL with the result; one that
        // Alipay did not sign pays nothing and leaves the page for the hub
        PayConfigHelper.AliPayConfig config = PayConfigHelper.getInstance(pay).getAliPayConfig();
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, config.wapPayCallbackUrl + "?result=success"));
        Flow.until(() -> PaySdkTest.find(pay.getWindow().getDecorView(), PayHubView.class) != null);
        assertEquals(0, result[0]);
        PayFlowTest.tap(PaySdkTest.find(pay.getWindow().getDecorView(), PayHubView.class), 1);
        Flow.until(() -> PaySdkTest.find(pay.getWindow().getDecorView(), AliWapPay.class) != null);
        WebView again = PaySdkTest.find(pay.getWindow().getDecorView(), WebView.class);
        String paid = "out_trade_no=" + OrderHandler.orderId + "&result=success&trade_no=2026121800001";
        String sign = DesProxy.md5Hex(paid + config.wapPayMd5Key);
        assertTrue(shadowOf(again).getWebViewClient().shouldOverrideUrlLoading(again,
                config.wapPayCallbackUrl + "?" + paid + "&sign=" + sign + "&sign_type=MD5"));
        Flow.until(() -> result[0] == 1001);
    }

    @Test
    public void debitCardFastPayOrdersAndOpensTheWalletsCardScreen() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PayManagerActivity pay = PayFlowTest.startPay(game, 600, new int[1]);
        PayFlowTest.tap(PayFlowTest.payHub(pay), 17);
        Intent screen = shadowOf(pay).getNextStartedActivity();
        assertEquals(BindDebitFirstActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("600", screen.getStringExtra("deliver_amount"));
        // the pay gate's order for the wallet reaches the open screen
        String[] order = new String[1];
        Flow.until(() -> (order[0] = PayUtil.getInstance().registerUpdateOrder(null)) != null);
        assertEquals(547, (int) PayFlowTest.payCommands().get(5));
        assertTrue(order[0], order[0].contains("&order_no=C") && order[0].contains("&total_amount=600&"));
    }

    @Test
    public void backOnTheWapPageLeavesItForTheHub() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int[] result = new int[1];
        PayManagerActivity pay = PayFlowTest.startPay(game, 600, result);
        PayFlowTest.tap(PayFlowTest.payHub(pay), 1);
        Flow.until(() -> PaySdkTest.find(pay.getWindow().getDecorView(), AliWapPay.class) != null);
        assertNull(PaySdkTest.find(pay.getWindow().getDecorView(), PayHubView.class));
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Flow.until(() -> PaySdkTest.find(pay.getWindow().getDecorView(), PayHubView.class) != null);
        assertNull(PaySdkTest.find(pay.getWindow().getDecorView(), AliWapPay.class));
        // no "exit the pay?" dialog: that is back at the hub
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals(0, result[0]);
    }

    @Test
    public void alipayAppPaysTheOrderAndItsSignedPaidAnswerEndsThePay() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int[] result = new int[1];
        PayManagerActivity pay = PayFlowTest.startPay(game, 600, result);
        PayHubView hub = PayFlowTest.payHub(pay);
        PackageInfo alipayApp = new PackageInfo();
        alipayApp.packageName = "com.alipay.android.app";
        shadowOf(pay.getPackageManager()).installPackage(alipayApp);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        PrefsStore config = new PrefsStore(pay);
        config.putString("ali_partner", "2088");
        config.putString("ali_seller", "seller@example.com");
        config.putString("ali_rsa_private", Base64.encode(keys.getPrivate().getEncoded()));
        config.putString("ali_alipay_public", Base64.encode(keys.getPublic().getEncoded()));
        AlipayLauncher.setPaid(Base64.encode(keys.getPrivate().getEncoded()));
        try {
            PayFlowTest.tap(hub, 1);
            Flow.until(() -> result[0] == 1001);
            assertEquals(547, (int) PayFlowTest.payCommands().get(5));
        } finally {
            AlipayLauncher.setPaid(null);
        }
    }
}
