package com.pelsanex.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elnovex.u3dpackage.Flow;
import com.pelsanex.mpay.ifmgr.PayManagerActivity;
import com.pelsanex.mpay.tools.PayRequest;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.utils.Utils;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.PaySessionHost;
import stubserver.StubServer;
import stubserver.WalletGatewayHost;

/** The one-key pay page (payflow.page.OneKeyPayPage) that the pay flow shows instead of the hub. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyPayTest {

    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    /** Each pay starts afresh: no card bound to the wallet yet, no requests seen; none is left for the next class. */
    @Before
    @After
    public void fresh() throws Exception {
        new PaySdkTest().reset();
        WalletGatewayHost.reset();
        // Cleared so that requestsTo and checks() count only this test's requests.
        StubServer.requests.clear();
    }

    /** The page the pay screen shows once the flow has signed in, opened the session and priced the order. */
    static View oneKeyPayPage(PayManagerActivity pay) throws Exception {
        // btn_pay appears only once sign-in, session and pricing are done; its root view is the
        // whole page, so the other ids are found from it.
        Flow.until(() -> pay.findViewById(PaySdkTest.id("btn_pay")) != null);
        return pay.findViewById(PaySdkTest.id("btn_pay")).getRootView();
    }

    @Test
    public void enoughBalancePaysFromTheBalance() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int[] result = new int[1];
        PaySessionHost.appKeys.put(Utils.baidu_appid, Utils.baidu_appkey);
        PayManagerActivity pay = PayFlowTest.startPay(game, 600, result);
        PaySdkTest.signInOnTheAuthorizePage();
        // the account opens with the session (769, 1); the player tops it up before the flow asks for the balance (7)
        Flow.until(() -> StubServer.requestsTo("paygate.example", "/passport").size() >= 3);
        PaySessionHost.credit(1000);
        View page = oneKeyPayPage(pay);
        // 600 fen shows as 6.00 yuan and is paid as 60 coins; the 1000 credited shows as a balance
        // of 100, one coin being 10 of those units.
        assertEquals("6.00", PayFlowTest.text(page, "pay_amount"));
        assertEquals("余额：100", PayFlowTest.text(page, "tip_type"));
        assertEquals("本次支付：60", PayFlowTest.text(page, "tip_balance"));
        page.findViewById(PaySdkTest.id("btn_pay")).performClick();
        Flow.until(() -> result[0] != 0);
        // 1001 is the code the game gets for a paid order.
        assertEquals(1001, result[0]);
        assertTrue(PayFlowTest.legalSign);
        // 513 is the pay from the balance.
        assertTrue(PayFlowTest.payCommands().contains(513));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boundCardPaysFastWithThePayPassword() throws Exception {
        WalletGatewayHost.addBoundCard(2, "6222020000001234", "13800000000", "张三");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int[] result = new int[1];
        PayManagerActivity pay = PayFlowTest.startPay(game, 600, result);
        PaySdkTest.signInOnTheAuthorizePage();
        View page = oneKeyPayPage(pay);
        assertEquals("工商银行 储蓄卡 ****1234", PayFlowTest.text(page, "tip_type"));
        assertEquals("支付密码", PayFlowTest.text(page, "tip_pass"));
        ((EditText) page.findViewById(PaySdkTest.id("sms_code"))).setText(WalletGatewayHost.payPassword);
        page.findViewById(PaySdkTest.id("btn_pay")).performClick();
        // the order (547) the wallet pays by the card; the check (40969) polls every 5 s while it is pending
        Flow.until(() -> checks().size() == 1);
        // Five seconds on the clock bring the next poll, so a second check shows the poll repeats
        // while the order is pending and the result stays 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Flow.until(() -> checks().size() == 2);
        assertEquals(0, result[0]);
        String order = checks().get(0).form.get("order_no");
        // The check names the order OrderHandler holds; marking that id paid is what the next poll
        // sees.
        assertEquals(OrderHandler.orderId, order);
        WalletGatewayHost.markPaid(order);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Flow.until(() -> result[0] != 0);
        assertEquals(1001, result[0]);
    }

    @Test
    public void boundCardWithoutAPayPasswordPaysWithAnSmsCode() throws Exception {
        // With no pay password on the wallet, the page asks for an SMS code instead.
        WalletGatewayHost.payPassword = null;
        WalletGatewayHost.addBoundCard(2, "6222020000001234", "13800000000", "张三");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PayManagerActivity pay = PayFlowTest.startPay(game, 600, new int[1]);
        PaySdkTest.signInOnTheAuthorizePage();
        View page = oneKeyPayPage(pay);
        assertEquals("短信验证码", PayFlowTest.text(page, "tip_pass"));
        page.findViewById(PaySdkTest.id("get_sms_code")).performClick();
        Flow.until(() -> page.findViewById(PaySdkTest.id("sms_code_sent")).getVisibility() == View.VISIBLE);
        ((EditText) page.findViewById(PaySdkTest.id("sms_code"))).setText(WalletGatewayHost.smsCode("13800000000"));
        page.findViewById(PaySdkTest.id("btn_pay")).performClick();
        // the wallet took the code (a wrong one is refused with 38509): the pay went on to its result check
        Flow.until(() -> checks().size() == 1);
    }

    /** The fast pay's result checks (40969) that reached the wallet gateway. */
    static List<StubServer.Request> checks() {
        return StubServer.requestsTo("www.paygateway.example", "/android/0/trans/0");
    }
}
