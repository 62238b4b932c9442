package com.altezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnovex.u3dpackage.Flow;
import com.pelsanex.mpay.ifmgr.ILoginCallback;
import com.pelsanex.mpay.ifmgr.IPayManager;
import com.pelsanex.mpay.ifmgr.SDKApi;
import com.utils.Utils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubserver.GameHost;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final List<String> sdkCalls = new ArrayList<String>();

    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
        GameHost.reset();
        SDKApi.m_IPayManager = null;
    }

    /** The pay SDK as the screen meets it: its sign-in answers as user (name, id) with the session it signs. */
    void sdkSignsIn(String name, long id) {
        SDKApi.m_IPayManager = (IPayManager) Proxy.newProxyInstance(IPayManager.class.getClassLoader(),
                new Class<?>[] {IPayManager.class}, (proxy, method, args) -> {
                    sdkCalls.add(method.getName() + ":" + args[1]);
                    if (method.getName().equals("loginUI")) {
                        String time = (String) args[2];
                        assertEquals(MainActivity.MD5(Utils.baidu_appid + Utils.baidu_appkey + time), args[3]);
                        ((ILoginCallback) args[4]).onCallBack(34950, name, id,
                                MainActivity.MD5(Utils.baidu_appid + Utils.baidu_appkey + time + name + id));
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    @Test
    public void signInLogsOnTheGameServerAndStartsTheGame() throws Exception {
        sdkSignsIn("zhang", 123L);
        GameHost.addUser("bd123", "");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.Login_Center_Left_Big_Img)).getDrawable());
        assertEquals("init:" + Utils.baidu_appid, sdkCalls.get(0));

        screen.findViewById(R.id.alogin).performClick();
        assertEquals("loginUI:" + Utils.baidu_appid, sdkCalls.get(1));
        Flow.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        StubServer.Request login = StubServer.requestsTo("game.example", "/hall/login").get(0);
        assertTrue(login.secure); // the sign-in's name and password go over https
        assertEquals("bd123", login.form.get("uname"));
        assertEquals("zhang", login.form.get("nick"));
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(Utils.cls, game.getComponent().getClassName());
        assertEquals("bd123", game.getStringExtra("userid"));
        assertEquals("com.altezo.MainActivity", game.getStringExtra("restart"));
    }

    @Test
    public void unknownUserAndWrongPasswordAreShown() throws Exception {
        sdkSignsIn("li", 77L);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen.findViewById(R.id.alogin).performClick();
        Flow.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        GameHost.addUser("bd77", "secret");
        screen.findViewById(R.id.alogin).performClick();
        Flow.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void backShowsTheExitDialog() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen.onKeyDown(4, null);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("你确定要退出游戏吗？", ((TextView) exit.findViewById(R.id.dialog_message)).getText());
        exit.findViewById(R.id.cancel).performClick();
        assertTrue(!exit.isShowing());
    }
}
