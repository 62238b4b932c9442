package com.baidu.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import com.baidu.android.pay.model.BankInfoResult;
import com.baidu.android.pay.model.FastPayResponse;
import com.baidu.android.pay.model.NoBankPayResponse;
import com.baidu.android.pay.model.QueryTransResponse;
import com.baidu.android.pay.network.DoPayReq;
import com.baidu.android.pay.network.GetSmsCodeReq;
import com.baidu.android.pay.network.QueryBanksReq;
import com.baidu.android.pay.util.PreferencesManager;
import com.elnovex.u3dpackage.Flow;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.WalletGatewayHost;

/** The wallet requests that the pay pages make, against the wallet gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletRequestsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final List<Message> replies = new ArrayList<Message>();
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message after dispatch, so a copy is kept.
            Message copy = Message.obtain(msg);
            copy.setData(msg.getData());
            replies.add(copy);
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

    @Before
    public void reset() {
        WalletGatewayHost.reset();
    }

    Message next() throws InterruptedException {
        // Counts replies on entry: a reply that arrived before this call is not returned, and the
        // wait is for a later one.
        int n = replies.size();
        Flow.until(() -> replies.size() > n);
        return replies.get(n);
    }

    @Test
    public void cardlessPaysAnswerACheckNumberAndTheSmsToSend() throws Exception {
        DoPayReq req = new DoPayReq(context);
        // Each cardless pay answers with what 3 and the result under "extra_pay_result".
        req.smsPay("1000", "order1", "6001", "1000", handler);
        Message sms = next();
        assertEquals(3, sms.what);
        NoBankPayResponse answer = (NoBankPayResponse) sms.getData().getSerializable("extra_pay_result");
        assertEquals("10660000", answer.content.num);
        assertEquals("PAY " + answer.content.checkno, answer.content.content);
        req.phoneCardPay("1000", "order2", "6001", "12345678901234567", "1234", "1000", handler);
        assertNotNull(((NoBankPayResponse) next().getData().getSerializable("extra_pay_result")).content.checkno);
        req.gameCardPay("1000", "order3", "6004", "1111", "2222", "1000", handler);
        assertEquals(3, next().what);
        // Index 2 is the third request to this path, so the order of the three pays above matters.
        assertEquals("yxcard", StubServer.requestsTo("www.paygateway.example", "/android/0/pay/0").get(2).form.get("android_pay_type"));
    }

    @Test
    public void fastPayTakesTheSmsCodeSentAndStaysPendingUntilPaid() throws Exception {
        WalletGatewayHost.addBoundCard(2, "6222020000000000001", "13800000000", "张三");
        // an account without a pay password: a card pay takes the SMS code
        PreferencesManager.getPreferencesManager(context).setRepaired(false);
        GetSmsCodeReq sms = new GetSmsCodeReq(context);
        sms.get("13800000000", "6222020000000000001", "2", true, "张三", "110101199001011234", handler);
        assertEquals(3, next().what);
        DoPayReq pay = new DoPayReq(context);
        // "000000x" never matches a sent code: the reply is what -57352 with the gateway's message
        // as obj.
        pay.fastPay("1000", "order9", "6222020000000000001", "2", false, "13800000000", "000000x", "张三", null, handler);
        Message wrong = next();
        assertEquals(-57352, wrong.what);
        assertEquals("短信验证码错误", wrong.obj);
        pay.fastPay("1000", "order9", "6222020000000000001", "2", false, "13800000000",
                WalletGatewayHost.smsCode("13800000000"), "张三", null, handler);
        Message paid = next();
        assertEquals(3, paid.what);
        assertEquals("order9", ((FastPayResponse) paid.getData().getSerializable("extra_pay_result")).content.order_no);

        sms.checkPayReslut(40969, "order9", "token", handler);
        assertEquals(9999, next().arg2); // pending: busy, poll again
        // Only after the order is marked paid does the query return trans_state "0".
        WalletGatewayHost.markPaid("order9");
        sms.checkPayReslut(40969, "order9", "token", handler);
        assertEquals("0", ((QueryTransResponse) next().getData().getSerializable("extra_pay_result")).content.trans_state);
    }

    @Test
    public void bankListComesWithCreditAndDebitSwapped() throws Exception {
        new QueryBanksReq(context).query(handler);
        Message msg = next();
        assertEquals(3, msg.what);
        BankInfoResult banks = (BankInfoResult) msg.getData().getSerializable("extra_pay_result");
        // The credit array holds entries with cardtype 2 and the debit array entries with cardtype
        // 1.
        assertEquals(2, banks.credit[0].cardtype);
        assertEquals(1, banks.debit[0].cardtype);
    }
}
