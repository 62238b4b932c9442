package com.elnovex.u3dpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elnovex.asdk.R;
import com.elnovex.bd2guangdmj.UnityPlayerNativeActivity;
import com.elnovex.u3dpackage.activity.Activity_Wellcome;
import com.elnovex.u3dpackage.dialog.Dialog_Splash;
import com.elnovex.u3dpackage.utils.U3dUtils;
import com.elnovex.utils.MyConstant;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.UpdateHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Flow.ProcessEnd.class)
public class SplashTest {
    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    @After
    public void takeReleaseDown() throws Exception {
        UpdateHost.reset();
        // Cleared so each test counts only its own requests.
        StubServer.requests.clear();
        // as in a new process: a forced update offer leaves the splash's static flag down for good
        java.lang.reflect.Field flag = Dialog_Splash.class.getDeclaredField("updata_Flag");
        flag.setAccessible(true);
        // The field is static, so the target object is null.
        flag.set(null, true);
    }

    private static UnityPlayerNativeActivity startGame() throws Exception {
        Activity_Wellcome wellcome = Robolectric.buildActivity(Activity_Wellcome.class).setup().get();
        // The welcome screen runs first so the config it reads is in place for the game.
        Flow.until(() -> wellcome.isFinishing());
        Intent game = new Intent(wellcome, UnityPlayerNativeActivity.class).putExtra("TUserJson", "{}");
        return Robolectric.buildActivity(UnityPlayerNativeActivity.class, game).setup().get();
    }

    private static boolean showing(int textId, String prefix) {
        // Only the latest dialog is checked, and only while it shows; with no dialog yet this is
        // false.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView text = d == null ? null : d.findViewById(textId);
        return text != null && d.isShowing() && text.getText().toString().startsWith(prefix);
    }

    @Test
    public void withNoUpdateTheSplashStaysUntilTheGameClosesIt() throws Exception {
        UnityPlayerNativeActivity game = startGame();
        // Waits for exactly one update check; its form is read below.
        Flow.until(() -> StubServer.requestsTo("updates.example", "/pophp/update/update.php").size() == 1);
        Map<String, String> form = StubServer.requestsTo("updates.example", "/pophp/update/update.php").get(0).form;
        assertEquals("257", form.get("vercode"));
        assertEquals("com.elnovex.bd2guangdmj", form.get("pname"));
        Flow.until(() -> showing(R.id.splash_bottom_loadtext, "精彩游戏"));
        Dialog splash = ShadowDialog.getLatestDialog();
        assertEquals("2.5.7", ((TextView) splash.findViewById(R.id.splash_bottom_version_code)).getText());
        // Five seconds of looper time pass and the splash stays: only the game's message closes
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isShowing());

        // Type 3 from the game closes the splash.
        U3dUtils.getInstance().doAndroidMessage(game, 3, "", null);
        Flow.until(() -> !splash.isShowing());
    }

    @Test
    public void aForcedUpdateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        // 300 KB of one fixed byte, so the saved file can be compared byte for byte.
        byte[] apk = new byte[300 * 1024];
        Arrays.fill(apk, (byte) 7);
        UpdateHost.release(258, true, apk);
        UnityPlayerNativeActivity game = startGame();
        Flow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains("版本 258"));
        // The negative button starts the download in both update tests.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        try {
            // The condition never holds, so only Killed ends this wait; with no kill inside the 10
            // s deadline, until's AssertionError fails the test.
            Flow.until(() -> false);
        } catch (Flow.Killed e) {
            // the splash installs the APK and ends the process
        }
        // The download dialog is gone by then, so every shown dialog is searched, not the latest.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.progress_text) != null
                && ((TextView) d.findViewById(R.id.progress_text)).getText().toString().startsWith("下载中")));
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        // The name carries 257, the version code the update check sent, not the offered 258.
        assertEquals(new File(MyConstant.SDPATH_APP, "bd2guangdmj257.apk"), saved);
        assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));
        // No partial .tmp file may remain next to the finished APK.
        assertFalse(new File(saved.getPath() + ".tmp").exists());
    }

    @Test
    public void aFailedUpdateDownloadShowsTheNetworkError() throws Exception {
        UpdateHost.release(258, true, new byte[1024]);
        // Deleted so the download has to go to the server.
        new File(MyConstant.SDPATH_APP, "bd2guangdmj257.apk").delete();
        startGame();
        Flow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        StubServer.stop(); // the server goes away before the download
        try {
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Waits for an alert other than the update offer.
            Flow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
            assertEquals("网络连接失败，请检查网络后重试",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            // In finally, so later tests get a server even when the assertion fails.
            StubServer.start();
        }
    }
}
