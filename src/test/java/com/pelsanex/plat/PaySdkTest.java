package com.pelsanex.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.altezo.MainActivity;
import com.elnovex.u3dpackage.Flow;
import com.iapppay.Tracker;
import com.pelsanex.mpay.ifmgr.SDKApi;
import com.pelsanex.mpay.ifmgr.UserCenterManager;
import com.pelsanex.openid.baidu.BaiduDialog;
import com.pelsanex.pay.mobile.iapppaysecservice.PayStarter;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.PayResultQuerier;
import com.pelsanex.pay.mobile.iapppaysecservice.net.AccountManager2;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.LoginDialog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.InitKeyStore;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.pelsanex.pay.mobile.protocol.response.AppCheckResponse;
import com.pelsanex.pay.mobile.request.PurchaseOrderRequest;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.response.OrderInfo;
import com.pelsanex.report.EventReporter;
import com.pelsanex.report.PartnerEventReporter;
import com.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.GameHost;
import stubserver.OpenApiHost;
import stubserver.PayGateHost;
import stubserver.PaySessionHost;
import stubserver.ReportHost;
import stubserver.StubServer;

/** The pay SDK's public calls, each as its caller makes it (the hall's login screen, or the game). */
@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {

    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
        GameHost.reset();
    }

    @After
    public void reset() throws Exception {
        // The pay manager is a static, and tests install their own PayProxy, so it is cleared for
        // the next test.
        SDKApi.m_IPayManager = null;
        // the reporters keep the first context they get, as in the app's one process; each test has its own
        for (Class<?> reporter : new Class<?>[] {EventReporter.class, PartnerEventReporter.class}) {
            java.lang.reflect.Field instance = reporter.getDeclaredField("instance");
            instance.setAccessible(true);
            // The field is static, so passing null as the target is how it is reached.
            instance.set(null, null);
        }
        PayGateHost.reset();
        OpenApiHost.reset();
        ReportHost.batches.clear();
    }

    /** The pay SDK as it is once the pay gate has accepted the app: its app check answers as the gate's acceptance. */
    static void payGateAcceptsTheApp(Activity activity) throws Exception {
        // DES keys are 8 bytes, so only the first eight characters of the key string are used.
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_DES_KEY".substring(0, 8).getBytes("UTF-8"), "DES"));
        StringBuilder keptKey = new StringBuilder();
        for (byte b : des.doFinal(Utils.baidu_appkey.getBytes("UTF-8"))) {
            // The mask gives 0..255, so each byte is written as two upper-case digits. For
            // example, byte -1 becomes 255 and then "FF". With PKCS5 padding a 10-byte app key
            // becomes 16 bytes, which is 32 hex digits.
            keptKey.append(String.format("%02X", b & 0xff));
        }
        AppCheckResponse accepted = new AppCheckResponse();
        // The app check is answered locally with this body and never goes to the gate. The AppKey
        // field holds the encrypted key built above.
        accepted.parse("{\"CommandID\":33794,\"RetCode\":0,\"Body\":{\"AppKey\":\"" + keptKey + "\"}}");
        SDKApi.m_IPayManager = new PayProxy() {
            @Override
            public void login_check(Activity act, String appId, String time, String sign, ICheckAppCallback callback) {
                // The real task gets the accepted answer handed to it directly, so the SDK's own
                // handling of an accepted check still runs.
                new RemoteAppCheckTask(this, act, "", act, callback).onResult(accepted);
            }
        };
        SDKApi.init(activity, 0, Utils.baidu_appid);
    }

    /** Plays the browser of the sign-in dialog: opens its page and follows the page's redirect. */
    static void signInOnTheAuthorizePage() throws Exception {
        Flow.until(() -> ShadowDialog.getLatestDialog() instanceof BaiduDialog && ShadowDialog.getLatestDialog().isShowing());
        WebView page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        // The shadow WebView does not fetch pages, so the test opens the recorded URL itself.
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302 and its Location header come back to the test to
        // hand on as a browser would.
        authorize.setInstanceFollowRedirects(false);
        // A stuck stub fails the test after ten seconds instead of hanging it.
        authorize.setReadTimeout(10000);
        assertEquals(302, authorize.getResponseCode());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, authorize.getHeaderField("Location")));
    }

    /**
     * This is a depth-first search that checks the view itself before its children. It returns the
     * first match in child order, and null when nothing matches or the view is not a group.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The commands that reached the pay gate, oldest first. */
    static List<Integer> gateCommands() throws Exception {
        List<Integer> commands = new ArrayList<Integer>();
        // Every request to the gate's entry path must carry a JSON body with CommandID. Otherwise
        // getInt throws and the test fails.
        for (StubServer.Request request : StubServer.requestsTo("paygate.example", "/entry")) {
            commands.add(new JSONObject(new String(request.body, "UTF-8")).getInt("CommandID"));
        }
        return commands;
    }

    public static int id(String name) {
        Context context = RuntimeEnvironment.getApplication();
        // Resources.getIdentifier returns 0 for an unknown name, and findViewById then finds
        // nothing.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    static List<JSONObject> reports(int msgtype) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        // It iterates a copy, so batches that the stub records meanwhile do not disturb the loop.
        for (String batch : new ArrayList<String>(ReportHost.batches)) {
            JSONObject json = new JSONObject(batch);
            if (json.getInt("msgtype") == msgtype) {
                found.add(json);
            }
        }
        return found;
    }

    @Test
    public void initReportsTheTerminalAndTheChannelAndForcesTheUpdate() throws Exception {
        // External storage is mounted so that the update package has somewhere to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A published 3000-byte package under version 9.9.9 is expected to raise the forced-update
        // dialog. Its size is checked again on the installer's file at the end.
        PayGateHost.publish("9.9.9", 1, new byte[3000]);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).create().get();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = screen.getComponentName();
        // Running tasks are set so the SDK finds this screen at the top of them.
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Flow.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "版本更新提示".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()));

        assertTrue(SDKApi.m_IPayManager instanceof PayProxy);
        // At least three report batches are awaited: one each of msgtype 1 and 3, and a msgtype 2
        // that carries the app id.
        Flow.until(() -> ReportHost.batches.size() >= 3);
        assertEquals(1, reports(1).size());
        assertEquals(1, reports(3).size());
        assertEquals(Utils.baidu_appid, reports(2).get(0).getString("waresid"));
        // Init sends exactly one gate command, 0x401. The refused app check in the next test sends
        // 0x402.
        assertEquals(Collections.singletonList(0x401), gateCommands());
        assertEquals("999", new String(java.nio.file.Files.readAllBytes(screen.getFileStreamPath("acid").toPath()), "UTF-8"));
        assertTrue(Tracker.calls.contains("init|" + Utils.baidu_appid + "|999"));

        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前版本过低，需更新后才能继续使用！", shadowOf(update).getMessage().toString());
        assertEquals("取消", update.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        // checkPermission is empty, so installing this manager denies nothing else. checkExit
        // records the status and throws, so System.exit does not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exit may happen on the clicking thread, which the catch handles, or on another
            // one, which the wait on exit[0] covers.
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Flow.until(() -> exit[0] == 0);
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is restored even on failure, so later tests can exit or be
            // denied as before.
            System.setSecurityManager(before);
        }
        Intent installer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(3000, new java.io.File(installer.getData().getPath()).length());
    }

    @Test
    public void loginUIIsRefusedByTheAppCheckAndSignsInBehindIt() throws Exception {
        // The hall account must exist for the stub game host to accept the login that follows the
        // sign-in.
        GameHost.addUser("bd" + OpenApiHost.UID, "");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen.findViewById(com.altezo.R.id.alogin).performClick();
        Flow.until(() -> "应用验证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(gateCommands().contains(0x402));
        // The refused check starts no activity.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // Behind the check: the sign-in page, the user read with the new token, the sign that the screen checks.
        payGateAcceptsTheApp(screen);
        screen.findViewById(com.altezo.R.id.alogin).performClick();
        signInOnTheAuthorizePage();
        Flow.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("bd" + OpenApiHost.UID, shadowOf(screen).getNextStartedActivity().getStringExtra("userid"));
        assertEquals(OpenApiHost.UNAME, StubServer.requestsTo("game.example", "/hall/login").get(0).form.get("nick"));

        // The saved token signs in without the sign-in page, and the app check now passes on the kept key.
        SDKApi.m_IPayManager = new PayProxy();
        // A fresh PayProxy without the local answer, so this app check goes through the SDK's own
        // path using the key kept from the accepted check.
        SDKApi.init(screen, 0, Utils.baidu_appid);
        screen.findViewById(com.altezo.R.id.alogin).performClick();
        Flow.until(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        Dialog signingIn = ShadowDialog.getLatestDialog();
        assertEquals("正在登录 " + OpenApiHost.UNAME, ((TextView) signingIn.findViewById(id("account"))).getText().toString());
        // The signing-in dialog's work runs on the main looper. Idling it three seconds lets that
        // work finish before the started activity is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Flow.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertFalse(signingIn.isShowing());
        // The started activity is consumed, so the next wait sees only the one from switching
        // accounts.
        shadowOf(screen).getNextStartedActivity();

        // "Switch account" on the same dialog signs in through the wallet's login page.
        screen.findViewById(com.altezo.R.id.alogin).performClick();
        // This must be a new LoginDialog, not the earlier one still held as latest.
        Flow.until(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog() != signingIn);
        ShadowDialog.getLatestDialog().findViewById(id("dialog_msg")).performClick();
        Flow.until(() -> ShadowDialog.getLatestDialog() instanceof com.baidu.android.pay.view.DuokuDialog);
        WebView wallet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        HttpURLConnection bind = (HttpURLConnection) new URL(shadowOf(wallet).getLastLoadedUrl()).openConnection();
        bind.setReadTimeout(10000);
        // The wallet page is fetched by hand, as the authorize page was, because the shadow
        // WebView loads nothing.
        String page = new String(bind.getInputStream().readAllBytes(), "UTF-8");
        Object bridge = shadowOf(wallet).getJavascriptInterface("local_obj");
        java.lang.reflect.Method showSource = bridge.getClass().getMethod("showSource", String.class);
        // setAccessible is set because the bridge's class need not be public. The call plays the
        // page's script handing its source to the bridge.
        showSource.setAccessible(true);
        showSource.invoke(bridge, page);
        Flow.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Three hall logins are expected: after the sign-in page, from the saved token, and
        // through the wallet.
        assertEquals(3, StubServer.requestsTo("game.example", "/hall/login").size());
    }

    @Test
    public void loginUIExGivesTheActiveTokenAndItsSign() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        payGateAcceptsTheApp(game);
        String time = "1700000000000";
        String[] answer = new String[3];
        SDKApi.loginUIEx(game, Utils.baidu_appid, time, MainActivity.MD5(Utils.baidu_appid + Utils.baidu_appkey + time),
                (code, token, sign) -> {
                    // The code is kept as a string, so null can stand for no answer yet.
                    answer[0] = "" + code;
                    answer[1] = token;
                    answer[2] = sign;
                }, false, false);
        signInOnTheAuthorizePage();
        Flow.until(() -> answer[0] != null);
        assertEquals("34950", answer[0]);
        assertEquals(PayGateHost.activeTokens.get(OpenApiHost.UID), answer[1]);
        // The request is signed as MD5(appid + appkey + time). The answer's sign adds the token at
        // the end of that same string.
        assertEquals(MainActivity.MD5(Utils.baidu_appid + Utils.baidu_appkey + time + answer[1]), answer[2]);
    }

    @Test
    public void userCenterShowsTheUserAndLogsOut() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        payGateAcceptsTheApp(game);
        long[] signedIn = {0};
        SDKApi.loginUI(game, Utils.baidu_appid, "1", MainActivity.MD5(Utils.baidu_appid + Utils.baidu_appkey + "1"),
                (code, name, uid, sign) -> signedIn[0] = code);
        signInOnTheAuthorizePage();
        Flow.until(() -> signedIn[0] == 34950);
        String token = MyApplication.getInstance().mAccessToken;
        assertEquals(OpenApiHost.UID, OpenApiHost.userOf(token));

        List<String> told = new ArrayList<String>();
        SDKApi.userCenter(game, new UserCenterManager.OnLogoutLinstener() {
            public void logoutSuc() {
                told.add("suc");
            }

            public void logoutFail() {
                told.add("fail");
            }
        });
        Flow.until(() -> ShadowDialog.getLatestDialog() instanceof UserCenterManager && ShadowDialog.getLatestDialog().isShowing());
        Dialog center = ShadowDialog.getLatestDialog();
        assertEquals(OpenApiHost.UNAME, ((TextView) center.findViewById(id("tv_user_name"))).getText().toString());
        center.findViewById(id("tv_change_pwd")).performClick();
        WebView password = find(center.getWindow().getDecorView(), WebView.class);
        assertEquals(View.VISIBLE, password.getVisibility());
        assertEquals("https://wappass.baidu.com/passport/getpass?adapter=apps", shadowOf(password).getLastLoadedUrl());

        center.findViewById(id("btn_logout")).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(id("btn_2")).performClick();
        Flow.until(() -> !told.isEmpty() && !center.isShowing());
        assertEquals(Collections.singletonList("suc"), told);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, OpenApiHost.userOf(token));
        // Logout must remove the saved token from both places it is kept, on external storage and
        // in the app's files.
        assertFalse(new java.io.File(Environment.getExternalStorageDirectory(), "pelsanex/token").exists());
        assertFalse(new java.io.File(game.getFilesDir(), "token").exists());
    }

    @Test
    public void eventsGoInGzipBatchesUntilTheConfiguredNumberOfSends() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The configured limit is two sends, and it is stored as a string.
        new PrefsStore(context).putString("max_event_send_times", "2");
        for (int start = 0; start < 3; start++) {
            EventReporter.loadConfig(context);
            EventReporter.getInstance(context).recordEvent(1101, "wifi_start" + start);
            EventReporter.getInstance(context).flush();
            // The expected send count is min(start + 1, 2), which gives 1, 2, 2. The third flush
            // leaves the counter at the limit.
            String sends = "" + Math.min(start + 1, 2);
            Flow.until(() -> sends.equals(context.getSharedPreferences("event_flag_35", 0).getString("event_send_times", "0")));
        }
        // This gives a third batch, if one were sent, time to arrive before the batches are
        // counted.
        Thread.sleep(500);
        List<JSONObject> sent = new ArrayList<JSONObject>();
        for (JSONObject batch : reports(4)) {
            // Only batches whose first event is 1101 are counted, so reports from init do not
            // enter the count.
            if (batch.getJSONArray("eventlist").getJSONObject(0).getInt("eventid") == 1101) {
                sent.add(batch);
            }
        }
        assertEquals(2, sent.size());
        assertEquals(1101, sent.get(1).getJSONArray("eventlist").getJSONObject(0).getInt("eventid"));
        assertEquals("wifi_start1", sent.get(1).getJSONArray("eventlist").getJSONObject(0).getString("eventinfo"));
    }

    /** Opens a pay session as the pay flow does: the kept terminal key read, then the session starter. */
    static BaseResponse2 openPaySession(Activity activity) throws Exception {
        // The kept terminal key is loaded first. Without it, the starter would exchange the key
        // again on every run.
        InitKeyStore.getInstance().load(activity);
        BaseResponse2[] answer = new BaseResponse2[1];
        new PayStarter(activity).init(response -> answer[0] = response);
        Flow.until(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void paySessionExchangesTheTerminalKeyOnceThenOpensWithConfigAndBalance() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        for (int run = 0; run < 2; run++) {
            // The request list is cleared each run, so the paths below are only that run's
            // commands.
            StubServer.requests.clear();
            assertEquals(0, openPaySession(game).getRetCode());
            List<String> paths = new ArrayList<String>();
            for (StubServer.Request request : StubServer.requests) {
                paths.add(request.path + ":" + new JSONObject(new String(request.body, "UTF-8")).getInt("CommandID"));
            }
            // the first run exchanges the terminal key, which InitKeyStore keeps; the config comes once
            assertEquals(run == 0 ? Arrays.asList("/passport:769", "/passport:1", "/passport:17", "/passport:7")
                    : Arrays.asList("/passport:1", "/passport:7"), paths);
        }
        assertEquals(0, MyApplication.getInstance().mBalance);
        assertTrue(MyApplication.getInstance().IFACTIVE);
        // The session config stores query_max_times as "3". The next test overrides it to "1".
        assertEquals("3", new PrefsStore(game).getString("query_max_times", ""));
    }

    @Test
    public void payResultQueryPollsAtTheConfiguredPeriodAndOffersARetryWhenItRunsOut() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        openPaySession(game);
        BaseResponse2[] answer = new BaseResponse2[1];
        PurchaseOrderRequest order = new PurchaseOrderRequest();
        order.setWaresId(Utils.baidu_appid);
        order.setChargePoint(1);
        order.setQuantity(1);
        order.setPrice(600);
        answer[0] = null;
        AccountManager2.getInstance().sendRequest(game, order, response -> answer[0] = response);
        Flow.until(() -> answer[0] != null);
        String transId = ((OrderInfo) answer[0]).getTransId();
        // With a limit of 1 there is a first query and one more after the period, then the dialog,
        // which makes two queries.
        new PrefsStore(game).putString("query_max_times", "1");
        boolean[] told = {false};
        new PayResultQuerier(game).queryPayResult2(false, transId, true, () -> told[0] = true);
        // the order stays unpaid: a first query, one more after the period, then the retry/cancel dialog
        Flow.until(() -> {
            // Each poll idles the main looper one second, so the querier's delayed retries run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        ConfirmDialog ranOut = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("未查到支付结果，是否继续查询?", ((TextView) ranOut.findViewById(id("tv_text"))).getText().toString());
        assertEquals(2, queries(transId));
        assertFalse(told[0]);
        PaySessionHost.markPaid(transId);
        // The order is marked paid before the retry, so the third query finds it paid and the
        // callback runs.
        ranOut.findViewById(id("btn_2")).performClick();
        Flow.until(() -> told[0]);
        assertEquals(3, queries(transId));
    }

    private static int queries(String transId) throws Exception {
        int count = 0;
        for (StubServer.Request request : new ArrayList<StubServer.Request>(StubServer.requests)) {
            // A request counts as a query when its body names this PayTransID.
            count += new String(request.body, "UTF-8").contains("\"PayTransID\":\"" + transId) ? 1 : 0;
        }
        return count;
    }
}
