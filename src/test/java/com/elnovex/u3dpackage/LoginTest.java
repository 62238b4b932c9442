package com.elnovex.u3dpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.gamesdk.BDGameSDK;
import com.elnovex.asdk.R;
import com.elnovex.bd2guangdmj.UnityPlayerNativeActivity;
import com.elnovex.u3dpackage.activity.Activity_Login;
import com.elnovex.u3dpackage.activity.Activity_Wellcome;
import com.elnovex.u3dpackage.utils.U3dUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;
import stubserver.UpdateHost;

/** Activity_Login.IsStart is static: the first sign-in in the JVM starts the game, so it runs first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
        // Clears any release a test set up, so later test classes start without one.
        UpdateHost.reset();
    }

    /**
     * This name sorts before the other test's ("signInB" before "signInF"), which the static
     * IsStart needs.
     */
    @Test
    public void signInBindsTheAccountStartsTheGameAndPassesAnAccountSwitchToIt() throws Exception {
        Activity_Wellcome wellcome = Robolectric.buildActivity(Activity_Wellcome.class).setup().get();
        // The intent the finished welcome screen started is the login screen's input.
        Flow.until(() -> wellcome.isFinishing());
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class,
                shadowOf(wellcome).getNextStartedActivity()).setup().get();
        // The game is started for a result; peeking leaves the intent for
        // getNextStartedActivityForResult below.
        Flow.until(() -> shadowOf(login).peekNextStartedActivityForResult().intent.getComponent().getClassName()
                .equals(UnityPlayerNativeActivity.class.getName()));

        List<StubServer.Request> binds = StubServer.requestsTo("updates.example", "/pophp/user/thirdregist.php");
        // The first bind must carry the SDK's signed-in uid as tuid.
        assertEquals(BDGameSDK.getLoginUid(), binds.get(0).form.get("tuid"));
        // Shown dialogs include closed ones, so this checks only that the progress dialog appeared
        // at some point.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(LoginTest::isProgress));
        Intent game = shadowOf(login).getNextStartedActivityForResult().intent;
        JSONObject user = new JSONObject(game.getStringExtra("TUserJson"));
        assertEquals("9", user.getString("sp"));
        assertTrue(user.getString("userid").startsWith("zx"));

        // Built from the login's own intent, so the account switch below reaches a running game.
        Robolectric.buildActivity(UnityPlayerNativeActivity.class, game).setup();
        // Registers GameRoot/OnAndroid as the receiver; messages reach it as
        // "object|function|json".
        U3dUtils.doAndroidMessage(1, "{\"object\":\"GameRoot\",\"funName\":\"OnAndroid\"}");
        // Cleared so the first message afterwards is the one the switch causes.
        UnityPlayer.messages.clear();
        BDGameSDK.switchAccount("bd-second");
        Flow.until(() -> !UnityPlayer.messages.isEmpty());
        String message = UnityPlayer.messages.get(0);
        assertTrue(message, message.startsWith("GameRoot|OnAndroid|{\"type\":\"5000\""));
        // The switch must send a second bind, with the new account as tuid.
        assertEquals("bd-second", StubServer.requestsTo("updates.example", "/pophp/user/thirdregist.php")
                .get(1).form.get("tuid"));
    }

    @Test
    public void signInFailingToBindOffersARetry() throws Exception {
        Activity_Wellcome wellcome = Robolectric.buildActivity(Activity_Wellcome.class).setup().get();
        Flow.until(() -> wellcome.isFinishing());
        // Stopped after the welcome screen is done, so only the bind fails.
        StubServer.stop();
        Robolectric.buildActivity(Activity_Login.class, shadowOf(wellcome).getNextStartedActivity()).setup();
        Flow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未获取到用户信息4,请重试", shadowOf(retry).getMessage().toString());
        // No progress dialog may still be showing under the retry prompt.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> isProgress(d) && d.isShowing()));

        // Back up before the click, so the retried bind is recorded.
        StubServer.start();
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.until(() -> StubServer.requestsTo("updates.example", "/pophp/user/thirdregist.php").size() == 1);
    }

    private static boolean isProgress(Dialog d) {
        // Other dialogs also hold progress_text, so the text itself marks this one.
        TextView text = d.findViewById(R.id.progress_text);
        return text != null && "正在获取用户信息".equals(text.getText().toString());
    }
}
