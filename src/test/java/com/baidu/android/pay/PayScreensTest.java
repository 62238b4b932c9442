package com.baidu.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pay.model.CashdeskResponse.Content;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.ui.WebViewActivity;
import com.baidu.android.pay.ui.game.BindCreditAcitvity;
import com.baidu.android.pay.ui.game.BindDebitFirstActivity;
import com.baidu.android.pay.ui.game.BondCardPayActivity;
import com.baidu.android.pay.ui.game.BindDebitSecondAcitvity;
import com.baidu.android.pay.ui.game.PayResultActivity;
import com.baidu.android.pay.ui.game.SurplusPayActivity;
import com.baidu.android.pay.util.PayUtil;
import com.elnovex.u3dpackage.Flow;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.WalletGatewayHost;

/** PayUtil.doPay as the pay hub calls it: the cashdesk screens, the gateway, the result screen, the caller's handler. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
    final List<Object> results = new ArrayList<Object>();
    final Handler caller = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            results.add(msg.obj);
        }
    };
    Activity hub;

    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    @Before
    public void setUp() {
        WalletGatewayHost.reset();
        PayUtil.getInstance().clearOrder();
        hub = Robolectric.buildActivity(Activity.class).setup().get();
    }

    Content cashdesk(String token) throws InterruptedException {
        final Content[] got = new Content[1];
        PayUtil.getInstance().getCashdesk(hub, 0, token, "sp1", 7, new PayUtil.PayInfoChangedListener() {
            public void onChangeFailed(int type, int errorCode, String phone) {
            }

            public void onChangeSucceed(int type, Content content) {
                got[0] = content;
                PayUtil.getInstance().unregisterPayInfoChange(this);
            }
        }, true);
        Flow.until(() -> got[0] != null);
        return got[0];
    }

    /** The next screen that the given one started, created from its intent. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    void type(Activity a, String id, String text) {
        ((EditText) a.findViewById(Res.id(a, id))).setText(text);
    }

    void click(Activity a, String id) {
        a.findViewById(Res.id(a, id)).performClick();
    }

    String text(Activity a, String id) {
        return ((TextView) a.findViewById(Res.id(a, id))).getText().toString();
    }

    @Test
    public void newDebitCardIsBoundAndPaidAndTheResultReachesTheCaller() throws Exception {
        PayUtil.getInstance().doPay(hub, 7, null, cashdesk("token-debit"), "1000", "order-d1", "金币", "100金币", "", caller);
        BindDebitFirstActivity first = next(hub, BindDebitFirstActivity.class);
        click(first, "submit_btn");
        BindDebitSecondAcitvity form = next(first, BindDebitSecondAcitvity.class);
        assertTrue(Robolectric.buildActivity(BindDebitSecondAcitvity.class).create().get().isFinishing());
        type(form, "ebpay_card_no_id", "6222020000000000001");
        type(form, "ebpay_true_name_id", "张三");
        type(form, "id_card", "110101199001011234");
        type(form, "ebpay_mobile_phone_id", "138000");
        click(form, "ebpay_get_vcode_id");
        assertEquals(Res.getString(form, "ebpay_error_phone"), ShadowToast.getTextOfLatestToast());
        type(form, "ebpay_mobile_phone_id", "13800000000");
        click(form, "ebpay_get_vcode_id");
        Flow.until(() -> WalletGatewayHost.smsCode("13800000000") != null);
        String code = WalletGatewayHost.smsCode("13800000000");
        type(form, "ebpay_message_vcode_id", code.equals("111111") ? "222222" : "111111");
        click(form, "ebpay_protocol_text");
        assertEquals(WebViewActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        click(form, "ebpay_protocol");
        click(form, "submit_btn");
        PayUtil.getInstance().updateOrder("order-d1");
        Flow.until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(form, "ebpay_message_vcode_id", code);
        click(form, "submit_btn");
        Flow.until(() -> shadowOf(form).peekNextStartedActivity() != null);
        PayResultActivity result = next(form, PayResultActivity.class);
        assertEquals(Res.getString(result, "ebpay_finish_pay"), text(result, "pay_result"));
        assertEquals("order-d1", text(result, "order"));

        WalletGatewayHost.markPaid("order-d1");
        int asked = StubServer.requestsTo("www.paygateway.example", "/android/0/trans/0").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Flow.until(() -> StubServer.requestsTo("www.paygateway.example", "/android/0/trans/0").size() > asked
                && Res.getString(result, "ebpay_pay_success").equals(text(result, "pay_result")));
        click(result, "pay_success_bt");
        Flow.until(() -> results.size() == 1);
        assertEquals("statecode={0};order_no={order-d1};notify={order_no=order-d1&pay_result=1}", results.get(0));
        assertEquals(1, cashdesk("token-debit").pay.easypay.bind_card_arr.length);
    }

    @Test
    public void creditPayBindsANewCardOrPaysWithTheBoundOneAndItsPassword() throws Exception {
        PayUtil.getInstance().doPay(hub, 6, null, cashdesk("token-credit"), "800", "order-c1", "金币", "", "", caller);
        assertEquals(BindCreditAcitvity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        WalletGatewayHost.addBoundCard(1, "4563510000000000002", "13900000000", "李四");
        PayUtil.getInstance().doPay(hub, 6, null, cashdesk("token-credit"), "800", "order-c1", "金币", "", "", caller);
        BondCardPayActivity pay = next(hub, BondCardPayActivity.class);
        assertEquals("中国银行 0002", text(pay, "ebpay_bond_card"));
        type(pay, "ebpay_pay_password", WalletGatewayHost.payPassword);
        click(pay, "submit_btn");
        PayUtil.getInstance().updateOrder("order-c1");
        Flow.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PayResultActivity result = next(pay, PayResultActivity.class);
        assertEquals(Res.getString(result, "ebpay_finish_pay"), text(result, "pay_result"));
        List<StubServer.Request> pays = StubServer.requestsTo("www.paygateway.example", "/android/0/pay/0");
        assertEquals("4563510000000000002", pays.get(pays.size() - 1).form.get("card_no"));
    }

    @Test
    public void balancePayShowsTheCheckAndTheGatewayMessages() throws Exception {
        // started without the cashdesk's content and amount, the screen closes at once
        assertTrue(Robolectric.buildActivity(SurplusPayActivity.class).create().get().isFinishing());
        WalletGatewayHost.balance = 499;
        PayUtil.getInstance().updateOrder("order_no=order-s1&total_amount=500&sign=s1");
        PayUtil.getInstance().doPay(hub, 1, null, cashdesk("token-surplus"), "500", "order-s1", "金币", "", "", caller);
        SurplusPayActivity pay = next(hub, SurplusPayActivity.class);
        type(pay, "ebpay_pay_password", "12");
        click(pay, "submit_btn");
        assertEquals(Res.getString(pay, "ebpay_error_pwd"), ShadowToast.getTextOfLatestToast());
        type(pay, "ebpay_pay_password", "654321");
        click(pay, "submit_btn");
        Flow.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(pay, "ebpay_pay_password", WalletGatewayHost.payPassword);
        click(pay, "submit_btn");
        Flow.until(() -> "余额不足".equals(pay.mDialogMsg));
        assertTrue(shadowOf(pay).getNextStartedActivity() == null);
        WalletGatewayHost.balance = 800;
        click(pay, "submit_btn");
        Flow.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("300", cashdesk("token-surplus").pay.balance.balance_amount);
    }
}
