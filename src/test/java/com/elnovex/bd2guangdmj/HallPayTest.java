package com.elnovex.bd2guangdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altezo.Pay_LineraLayout;
import com.altezo.R;
import com.altezo.Splash;
import com.elnovex.u3dpackage.Flow;
import com.pelsanex.mpay.ifmgr.PayManagerActivity;
import com.pelsanex.mpay.ifmgr.SDKApi;
import com.pelsanex.mpay.tools.PayRequest;
import com.pelsanex.plat.PayFlowTest;
import com.pelsanex.plat.PaySdkTest;
import com.utils.Utils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn
public class HallPayTest {
    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
        // SDKApi.m_IPayManager is static; clearing it stops later test classes from inheriting the
        // pay manager set up here.
        SDKApi.m_IPayManager = null;
    }

    /**
     * The game activity entered through the hall's proxy, after the hall splash over it has checked the
     * version and the game has closed it.
     */
    Activity gameAfterSplash() throws Exception {
        // Hall login extras; paytype "1" keeps the pay inside the game.
        Intent hall = new Intent().putExtra("userid", "u1").putExtra("pwd", "p1").putExtra("paytype", "1");
        Activity proxy = Robolectric.buildActivity(bd2guangdmjProxyActivity.class, hall).create().get();
        Intent start = shadowOf(proxy).getNextStartedActivity();
        Activity game = Flow.hallGame(start);
        assertEquals(game, Splash.UnityActivity);
        // Waits for both the checkver request and Splash.falg before the splash is checked.
        Flow.until(() -> StubServer.requestsTo("game.example", "/hall/checkver").size() > 0 && Splash.falg);
        assertTrue(Splash.dialog_Splash.isShowing());
        // The test closes the splash here, as the game would.
        bd2guangdmjProxyActivity.removeSplash();
        Flow.until(() -> !Splash.dialog_Splash.isShowing());
        return game;
    }

    @Test
    public void libraryPayListsThePayTypesAndStartsTheSignedPay() throws Exception {
        // Cleared so the library pay sets up its own pay manager.
        SDKApi.m_IPayManager = null;
        Activity game = gameAfterSplash();
        // UseLibPay is static, so each test sets it before paying.
        bd2guangdmjProxyActivity.UseLibPay = true;
        bd2guangdmjProxyActivity.Luach_Input("PayObj", "OnPay", 123, 9, 15);
        Flow.until(() -> Pay_LineraLayout.dialog_Pay != null
                && Pay_LineraLayout.dialog_Pay.findViewById(R.id.window_Center_GridView2) != null);
        Map<String, String> asked = StubServer.requestsTo("game.example", "/hall/paylist").get(0).form;
        assertEquals("123", asked.get("uid"));
        // The pay list is asked for with the uid passed to Luach_Input and type "1008".
        assertEquals("1008", asked.get("type"));
        GridView grid = Pay_LineraLayout.dialog_Pay.findViewById(R.id.window_Center_GridView2);
        assertEquals(3, grid.getAdapter().getCount());

        View item = grid.getAdapter().getView(1, null, grid);
        assertEquals("百度钱包30元", ((TextView) item.findViewById(R.id.pay_gridview2_item_info)).getText());
        // every line of the tile shows at the tile's size
        AbsListView.LayoutParams tile = Utils.imageType_Info.pay_param;
        item.measure(View.MeasureSpec.makeMeasureSpec(tile.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(tile.height, View.MeasureSpec.EXACTLY));
        item.layout(0, 0, tile.width, tile.height);
        LinearLayout lines = (LinearLayout) item.findViewById(R.id.pay_gridview2_item_info).getParent();
        assertTrue(lines.getTop() >= 0 && lines.getBottom() <= tile.height);
        for (int i = 0; i < lines.getChildCount(); i++) {
            TextView line = (TextView) lines.getChildAt(i);
            // A visible line that wraps to a second line fails here.
            assertTrue(line.getVisibility() != View.VISIBLE || line.getLineCount() == 1);
        }
        // Tile 1 is the 30 yuan one: price "3000" in the params, shown as "30.00" on the hub.
        grid.performItemClick(item, 1, 0);
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(PayManagerActivity.class.getName(), pay.getComponent().getClassName());
        Map<String, String> p = new LinkedHashMap<String, String>();
        // A value is taken after its first '=', so it may hold '='; a value holding '&' would be
        // split.
        for (String kv : SDKApi.mParamUrl.split("&")) {
            p.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        assertEquals("3000", p.get("price"));
        assertEquals("1", p.get("waresid"));
        // cpprivateinfo is the uid and the last Luach_Input argument joined by "-": 123 and 15
        // give "123-15".
        assertEquals("123-15", p.get("cpprivateinfo"));
        assertTrue(p.get("exorderno").startsWith(Utils.baidu_appid + "-"));
        // The signature is MD5 over "1" + "123-15" + exorderno + "3000" + "1" + app id + app key,
        // with no separators.
        assertEquals(PayRequest.MD5("1123-15" + p.get("exorderno") + "30001" + Utils.baidu_appid + Utils.baidu_appkey),
                p.get("signvalue"));

        // the pay flow that the proxy's game activity set up: sign-in, session, pricing, the hub at the tile's price
        PayManagerActivity screen = Robolectric.buildActivity(PayManagerActivity.class, pay).setup().get();
        assertEquals("30.00", PayFlowTest.text(PayFlowTest.payHub(screen), "tv_price"));
        // The exact order of commands the pay flow sent is part of the assertion.
        assertEquals(Arrays.asList(769, 1, 17, 7, 258), PayFlowTest.payCommands());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back opens a dialog; btn_2 cancels the pay and shows the cancel toast.
        ShadowDialog.getLatestDialog().findViewById(PaySdkTest.id("btn_2")).performClick();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPayListShowsTheNetworkError() throws Exception {
        gameAfterSplash();
        bd2guangdmjProxyActivity.UseLibPay = true;
        // uid 0 makes the gateway refuse the list; the pay bar stays hidden and a network-error
        // toast is shown.
        bd2guangdmjProxyActivity.Luach_Input("PayObj", "OnPay", 0, 9, 15);
        Flow.until(() -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast()));
        LinearLayout bar = Pay_LineraLayout.dialog_Pay.findViewById(R.id.center_Pay_Bar);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void hallPayTypeZeroSendsThePayToTheOutsideHall() {
        Intent hall = new Intent().putExtra("packageName", "com.hall.app")
                .putExtra("packageActivity", "com.hall.app.PayActivity").putExtra("paytype", "0").putExtra("userid", "u9");
        // No splash wait here: with paytype "0", Luach_Input sends the pay straight to the hall
        // app.
        Activity proxy = Robolectric.buildActivity(bd2guangdmjProxyActivity.class, hall).create().get();
        Activity game = Flow.hallGame(shadowOf(proxy).getNextStartedActivity());
        bd2guangdmjProxyActivity.Luach_Input("PayObj", "OnPay", 123, 9, 15);
        Intent out = shadowOf(game).getNextStartedActivity();
        // The short form drops the package prefix from a class inside it.
        assertEquals("com.hall.app/.PayActivity", out.getComponent().flattenToShortString());
        assertEquals("pay", out.getStringExtra("type"));
        String info = out.getStringExtra("info");
        for (String field : new String[] {"\"id\":\"123\"", "\"objectName\":\"PayObj\"", "\"funName\":\"OnPay\"",
                "\"uname\":\"u9\"", "\"type\":\"1008\"", "\"sp\":\"9\"",
                "\"packageActivity\":\"com.elnovex.bd2guangdmj.bd2guangdmjProxyActivity\""}) {
            // On failure the message shows the whole info string.
            assertTrue(info, info.contains(field));
        }
    }
}
