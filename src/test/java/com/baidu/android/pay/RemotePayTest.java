package com.baidu.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pay.agent.SampleLoginAgent;
import com.baidu.android.pay.agent.game.PayAgent;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.ui.BindFastFirstAcitvity;
import com.baidu.android.pay.ui.BindFastSecondAcitvity;
import com.baidu.android.pay.ui.BlankPayActivity;
import com.baidu.android.pay.ui.FillSecurePWD;
import com.baidu.android.pay.ui.BondCardPayActivity;
import com.baidu.android.pay.ui.NoCardPayActivity;
import com.baidu.android.pay.ui.SurplusPayActivity;
import com.baidu.android.pay.ui.WelcomeActivity;
import com.baidu.android.pay.ui.game.PayResultActivity;
import com.baidu.android.pay.util.Account;
import com.elnovex.u3dpackage.Flow;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.WalletGatewayHost;

/** Another app binds BfbSdkRemoteService and pays through IEbpay; the screens its pay opens; the result it gets; the sign-in pieces. */
@RunWith(RobolectricTestRunner.class)
public class RemotePayTest {
    /**
     * A one-slot array so the anonymous callback can store the intent; JUnit makes a fresh
     * instance per test, so it starts null each time.
     */
    final Intent[] started = new Intent[1];
    /**
     * The service asks the calling app to start its screens through this callback. The test keeps
     * the intent and builds the activity itself. onPayEnd is ignored because the result comes back
     * from the pay call's Future.
     */
    final IRemoteServiceCallback callback = new IRemoteServiceCallback.RemoteServiceCallbackStub() {
        public void startActivity(String pkg, String cls, int flags, Bundle extras) {
            started[0] = new Intent().setClassName(pkg, cls).putExtras(extras);
        }

        public void onPayEnd(boolean success, String result) {
        }

        public boolean isHideLoadingDialog() {
            return false;
        }
    };

    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    IEbpay bind() {
        // Clears the gateway state (balance, cards, SMS codes, password) before each bind, so
        // tests don't see each other's data.
        WalletGatewayHost.reset();
        // The binder comes straight from onBind, with no connection round trip.
        IBinder binder = Robolectric.buildService(BfbSdkRemoteService.class).create().get().onBind(new Intent());
        return IEbpay.Stub.asInterface(binder);
    }

    /** The other app's pay call (custom pay type or none) blocks until the pay ends: it runs on a thread of its own. */
    Future<String> pay(final IEbpay ebpay, String custom) throws Exception {
        // The userinfo JSON is URL-encoded so its quotes, braces and commas stay inside one sign
        // parameter.
        String userinfo = URLEncoder.encode("{\"user_type\":0,\"token_value\":\"bduss-1\"}", "UTF-8");
        final String sign = "sp_no=sp1&order_no=o1&total_amount=1000&goods_name=gold&sign=s1"
                + (custom == null ? "" : "&custom_paytype=" + URLEncoder.encode(custom, "UTF-8")) + "&userinfo=" + userinfo;
        ExecutorService thread = Executors.newSingleThreadExecutor();
        // pay() blocks until the pay ends, so it cannot run on the test thread that drives the
        // screens.
        Future<String> result = thread.submit(() -> ebpay.pay(sign));
        // Shutdown does not cancel the pending pay; it only lets the thread end once pay returns.
        thread.shutdown();
        // On return, started[0] holds the first screen the service asked for.
        Flow.until(() -> started[0] != null);
        return result;
    }

    StubServer.Request lastPay() {
        List<StubServer.Request> pays = StubServer.requestsTo("www.paygateway.example", "/_u/cashdesk/android_pay");
        // Throws IndexOutOfBoundsException if no pay was posted yet.
        return pays.get(pays.size() - 1);
    }

    <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Screens start each other asynchronously, so this waits for the start before taking it.
        Flow.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Taking the intent consumes it, so the next call sees the one after.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch a started activity, so it is built from the intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void balancePayOpensItsScreenAndTheResultGoesBackToTheCaller() throws Exception {
        IEbpay ebpay = bind();
        // A sign string with sp_no and amount but no order_no must be refused with
        // IllegalArgumentException.
        try {
            ebpay.prePay("sp_no=sp1&total_amount=1000&sign=s1");
            fail("a sign param without its order passed");
        } catch (IllegalArgumentException expected) {
        }
        // The balance is in hundredths: 5000 shows as "50.00" in the assist text below.
        WalletGatewayHost.balance = 5000;
        ebpay.registerCallback(callback);
        // Type 1 skips the mode list and goes straight from the welcome screen to the balance
        // screen.
        Future<String> result = pay(ebpay, "{\"type\":1}");
        assertEquals(WelcomeActivity.class.getName(), started[0].getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started[0]).setup().get();

        SurplusPayActivity surplus = next(welcome, SurplusPayActivity.class);
        // The welcome screen posts the order to android_direct before the balance screen opens.
        assertEquals("o1", StubServer.requestsTo("www.paygateway.example", "/api/0/pay/0/android_direct/0").get(0).form.get("order_no"));
        assertEquals(surplus.getString(Res.string(surplus, "ebpay_mode_surplus_assis"), "50.00"),
                ((TextView) surplus.findViewById(Res.id(surplus, "assist_tv"))).getText().toString());
        ((EditText) surplus.findViewById(Res.id(surplus, "ebpay_pay_password"))).setText("000000");
        surplus.findViewById(Res.id(surplus, "submit_btn")).performClick();
        // A wrong password first, to check the error dialog and that the screen stays open for a
        // retry.
        Flow.until(() -> "支付密码错误".equals(surplus.mDialogMsg));
        ((EditText) surplus.findViewById(Res.id(surplus, "ebpay_pay_password"))).setText(WalletGatewayHost.payPassword);
        surplus.findViewById(Res.id(surplus, "submit_btn")).performClick();
        PayResultActivity done = next(surplus, PayResultActivity.class);
        assertEquals("o1", ((TextView) done.findViewById(Res.id(done, "order"))).getText().toString());
        done.findViewById(Res.id(done, "pay_success_bt")).performClick();
        // A balance pay ends with statecode 0 and a notify string; card pays below end with
        // statecode 1 and an empty notify.
        assertEquals("statecode={0};order_no={o1};notify={order_no=o1&pay_result=1}", result.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void payModeListLeadsToABoundCardPickedFromTheListAndPaidWithThePassword() throws Exception {
        IEbpay ebpay = bind();
        WalletGatewayHost.addBoundCard(2, "6222020000000000001", "13800000000", "张三");
        // List item 1 is this second card, so both the label and the posted card_no must show its
        // number.
        WalletGatewayHost.addBoundCard(1, "4563510000000000002", "13900000000", "张三");
        ebpay.registerCallback(callback);
        Future<String> result = pay(ebpay, null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started[0]).setup().get();

        BlankPayActivity modes = next(welcome, BlankPayActivity.class);
        ListView modeList = (ListView) modes.findViewById(Res.id(modes, "lv_pay_type_list"));
        // The adapter holds four pay modes; item 1 leads to the bound-card screen.
        assertEquals(4, modeList.getAdapter().getCount());
        shadowOf(modeList).performItemClick(1);
        BondCardPayActivity card = next(modes, BondCardPayActivity.class);
        TextView chosen = (TextView) card.findViewById(Res.id(card, "ebpay_bond_card"));
        // Tapping the chosen card opens the card list.
        chosen.performClick();
        ListView list = (ListView) card.findViewById(Res.id(card, "lv_bond_card_list"));
        shadowOf(list).performItemClick(1);
        assertEquals("中国银行 ****0002", chosen.getText().toString());
        ((EditText) card.findViewById(Res.id(card, "ebpay_pay_password"))).setText("000000");
        card.findViewById(Res.id(card, "submit_btn")).performClick();
        Flow.until(() -> "支付密码错误".equals(card.mDialogMsg));
        ((EditText) card.findViewById(Res.id(card, "ebpay_pay_password"))).setText(WalletGatewayHost.payPassword);
        card.findViewById(Res.id(card, "submit_btn")).performClick();
        PayResultActivity done = next(card, PayResultActivity.class);
        assertEquals("4563510000000000002", lastPay().form.get("card_no"));
        done.findViewById(Res.id(done, "pay_success_bt")).performClick();
        assertEquals("statecode={1};order_no={o1};notify={}", result.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void firstCardIsBoundInTwoStepsAndTheConfirmedPayIsSubmitted() throws Exception {
        IEbpay ebpay = bind();
        ebpay.registerCallback(callback);
        Future<String> result = pay(ebpay, "{\"type\":4}");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started[0]).setup().get();
        BindFastFirstAcitvity first = next(welcome, BindFastFirstAcitvity.class);
        ((EditText) first.findViewById(Res.id(first, "ebpay_card_no_id"))).setText("6222020000000000001");
        first.findViewById(Res.id(first, "submit_btn")).performClick();

        BindFastSecondAcitvity second = next(first, BindFastSecondAcitvity.class);
        assertEquals("工商银行 储蓄卡", ((TextView) second.findViewById(Res.id(second, "card_name"))).getText().toString());
        ((EditText) second.findViewById(Res.id(second, "ebpay_true_name_id"))).setText("张三");
        ((EditText) second.findViewById(Res.id(second, "id_card"))).setText("110101199001011234");
        ((EditText) second.findViewById(Res.id(second, "ebpay_mobile_phone_id"))).setText("13800000000");
        second.findViewById(Res.id(second, "ebpay_get_vcode_id")).performClick();
        // The SMS code is requested asynchronously; wait until the gateway has issued one for this
        // phone.
        Flow.until(() -> WalletGatewayHost.smsCode("13800000000") != null);
        ((EditText) second.findViewById(Res.id(second, "ebpay_message_vcode_id"))).setText(WalletGatewayHost.smsCode("13800000000"));
        second.findViewById(Res.id(second, "submit_btn")).performClick();
        // Robolectric prepares a new dialog before creating it; Android creates it first, then prepares it
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Prepares the confirm dialog (id 8) again after creation, as a device would, before its
        // positive button is clicked.
        ReflectionHelpers.callInstanceMethod(Activity.class, second, "onPrepareDialog",
                ReflectionHelpers.ClassParameter.from(int.class, 8), ReflectionHelpers.ClassParameter.from(Dialog.class, confirm));
        confirm.findViewById(Res.id(second, "positive_btn")).performClick();
        PayResultActivity done = next(second, PayResultActivity.class);
        // The first card is bound inside this pay, so the pay carries need_bind_card=1.
        assertEquals("1", lastPay().form.get("need_bind_card"));
        done.findViewById(Res.id(done, "pay_success_bt")).performClick();
        assertEquals("statecode={1};order_no={o1};notify={}", result.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void smsPaySendsTheGatewaysTextThroughSmsManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SMS screen reads the subscriber id, which needs READ_PHONE_STATE; the carrier label
        // asserted below comes from it.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        IEbpay ebpay = bind();
        ebpay.registerCallback(callback);
        Future<String> result = pay(ebpay, "{\"type\":7}");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started[0]).setup().get();
        NoCardPayActivity sms = next(welcome, NoCardPayActivity.class);
        assertEquals("中国移动", ((TextView) sms.findViewById(Res.id(sms, "keyType"))).getText().toString());
        sms.findViewById(Res.id(sms, "submit_btn")).performClick();
        PayResultActivity done = next(sms, PayResultActivity.class);
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10660000", sent.getDestinationAddress());
        // Only the first five characters are compared; the rest of the text is not fixed by the
        // test.
        assertEquals("PAY C", sent.getText().substring(0, 5));
        // the order's 1000 plus the face value's fee, 0
        assertEquals("1000", lastPay().form.get("coupon_amount"));
        done.findViewById(Res.id(done, "pay_success_bt")).performClick();
        assertEquals("statecode={1};order_no={o1};notify={}", result.get(10, TimeUnit.SECONDS));
    }

    /** The bind step asks for the pay password with message 5, arg1 7 (BindFastSecondAgent.goToFillSecurePWD). */
    @Test
    public void payPasswordIsSetWithTheIdentityQuestion() throws Exception {
        IEbpay ebpay = bind();
        ebpay.registerCallback(callback);
        pay(ebpay, "{\"type\":4}");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started[0]).setup().get();
        BindFastFirstAcitvity first = next(welcome, BindFastFirstAcitvity.class);
        // Calls the screen's handler with message 5, arg1 7, so the password screen opens without
        // running the bind step.
        first.new BaseHandler().handleMessage(Message.obtain(null, 5, 7, 40965, first.getIntent().getExtras()));
        FillSecurePWD fill = next(first, FillSecurePWD.class);
        ((EditText) fill.findViewById(Res.id(fill, "pass"))).setText("654321");
        ((EditText) fill.findViewById(Res.id(fill, "ebpay_true_name_id"))).setText("张三");
        ((EditText) fill.findViewById(Res.id(fill, "anwser"))).setText("北京");
        fill.findViewById(Res.id(fill, "confirm_btn")).performClick();
        // The screen finishes only after the gateway accepts the new password; the result is read
        // after that.
        Flow.until(() -> fill.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fill).getResultCode());
        assertEquals("654321", WalletGatewayHost.payPassword);
    }

    @Test
    public void signInGetsTheAccessTokenAndLogoutSignsOut() throws Exception {
        WalletGatewayHost.reset();
        Context app = RuntimeEnvironment.getApplication();
        final List<Message> got = new ArrayList<Message>();
        Handler host = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message after dispatch, so a copy is kept.
                got.add(Message.obtain(msg));
            }
        };
        SampleLoginAgent login = new SampleLoginAgent(app, 0, host);
        // An empty token must end in message 245 with error_code 5003, not in a sign-in.
        login.loginSucced("");
        Flow.until(() -> !got.isEmpty() && got.get(got.size() - 1).what == 245);
        assertEquals(5003, got.get(got.size() - 1).getData().getInt("error_code"));
        login.loginSucced("bduss-2");
        // A non-empty token yields message 244 with the access token "AT-" + token.
        Flow.until(() -> got.get(got.size() - 1).what == 244);
        assertEquals("AT-bduss-2", got.get(got.size() - 1).getData().getString("access_token"));

        // Signs an account in directly so logout has a signed-in account to clear.
        Account.getInstance(app, new User(0, "bduss-2"));
        new PayAgent().logout(app);
        assertFalse(Account.getInstance(app).isLogin());
    }
}
