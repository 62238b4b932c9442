package com.baidu.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.baidu.android.pay.model.CashdeskResponse.Content;
import com.baidu.android.pay.util.PayUtil;
import com.elnovex.u3dpackage.Flow;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.WalletGatewayHost;

/** PayUtil.getCashdesk as the pay pages call it: the gateway's answer kept in memory and on disk. */
@RunWith(RobolectricTestRunner.class)
public class CashdeskTest {
    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    @Test
    public void cashdeskIsFetchedKeptAndRefreshedWhenItChanges() throws Exception {
        WalletGatewayHost.reset();
        Context context = RuntimeEnvironment.getApplication();
        final List<Content> changes = new ArrayList<Content>();
        PayUtil.PayInfoChangedListener listener = new PayUtil.PayInfoChangedListener() {
            @Override
            public void onChangeFailed(int type, int errorCode, String phone) {
                throw new AssertionError("failed " + errorCode);
            }

            @Override
            public void onChangeSucceed(int type, Content content) {
                changes.add(content);
            }
        };
        PayUtil pay = PayUtil.getInstance();
        String path = "/android/0/cashdesk/0";
        assertNull(pay.getCashdesk(context, 0, "token-cashdesk", "sp1", 7, listener, false));
        Flow.until(() -> changes.size() == 1);
        assertEquals("0", changes.get(0).pay.balance.balance_amount);
        assertEquals(0, changes.get(0).pay.easypay.bind_card_arr.length);
        assertEquals("", StubServer.requestsTo("www.paygateway.example", path).get(0).form.get("version"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the disk copy is written

        // fresh in memory: no new request
        assertSame(changes.get(0), pay.getCashdesk(context, 0, "token-cashdesk", "sp1", 7, listener, false));
        // memory dropped: read back from disk, still fresh
        pay.clear();
        assertNotNull(pay.getCashdesk(context, 0, "token-cashdesk", "sp1", 7, listener, false));
        assertEquals(1, StubServer.requestsTo("www.paygateway.example", path).size());

        // a forced refresh sends the ETag; unchanged, the listeners hear nothing
        pay.getCashdesk(context, 0, "token-cashdesk", "sp1", 7, listener, true);
        Flow.until(() -> StubServer.requestsTo("www.paygateway.example", path).size() == 2);
        assertEquals(false, StubServer.requestsTo("www.paygateway.example", path).get(1).form.get("version").isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes.size());
        // a card bound meanwhile: the next refresh tells the listeners
        WalletGatewayHost.addBoundCard(2, "6222020000000000001", "13800000000", "张三");
        pay.getCashdesk(context, 0, "token-cashdesk", "sp1", 7, listener, true);
        Flow.until(() -> changes.size() == 2);
        assertEquals(1, changes.get(1).pay.easypay.bind_card_arr.length);
        pay.unregisterPayInfoChange(listener);
    }
}
