package com.altezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnovex.bd2guangdmj.bd2guangdmjProxyActivity;
import com.elnovex.u3dpackage.Flow;
import com.utils.Utils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import stubserver.GameHost;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    Activity game;

    /** The game activity as the hall's proxy starts it: it shows the hall splash. */
    void enterGame() {
        game = Flow.hallGame(null);
    }

    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    @After
    public void closeAndUnpublish() {
        Splash.dialog_Splash.dismiss();
        GameHost.reset();
    }

    TextView title() {
        return Splash.dialog_Splash.findViewById(R.id.splash_top_textview);
    }

    @Test
    public void upToDateSplashChecksTheVersionAndTheGameClosesIt() throws Exception {
        enterGame();
        Flow.until(() -> title() != null && title().getVisibility() == View.VISIBLE);
        assertEquals("已是最新版本 257", title().getText().toString());
        StubServer.Request check = StubServer.requestsTo("game.example", "/hall/checkver").get(0);
        assertEquals("257", check.form.get("vercode"));
        assertEquals(game.getPackageName(), check.form.get("pname"));
        assertTrue(Splash.dialog_Splash.isShowing());

        bd2guangdmjProxyActivity.removeSplash();
        Flow.until(() -> !Splash.dialog_Splash.isShowing());
    }

    @Test
    public void optionalUpdateDownloadsChecksAndOpensTheInstaller() throws Exception {
        byte[] apk = "new game build".getBytes("UTF-8");
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        GameHost.publish(258, false, apk, md5);
        enterGame();
        Flow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新内容：\r\n新版本 258\r\n修复已知问题", shadowOf(offer).getMessage().toString());
        assertEquals("发现新版本 258", title().getText().toString());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertEquals(new File(Utils.laiyouxiPath + md5 + ".apk"), file);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        bd2guangdmjProxyActivity.removeSplash();
        Flow.until(() -> true);
        assertTrue(Splash.dialog_Splash.isShowing());
    }

    @Test
    public void downloadWithAWrongChecksumIsOfferedAgain() throws Exception {
        GameHost.publish(258, true, "broken".getBytes("UTF-8"), "0123456789abcdef0123456789abcdef");
        enterGame();
        Flow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        assertEquals("网络异常，请重新下载", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }
}
