package com.elnovex.bd2guangdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.elnovex.u3dpackage.Flow;
import com.unity3d.player.UnityPlayer;
import com.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

    @Test
    public void hallStartsTheGameAndTheGameCallsTheStatics() {
        Context app = RuntimeEnvironment.getApplication();
        // Preferences written under the native activity's name must turn up under the package name
        // once the proxy has run, as the two checks on score and name below require.
        app.getSharedPreferences("com.elnovex.bd2guangdmj.bd2guangdmjNativeActivity", 0).edit()
                .putInt("score", 42).putString("name", "old").commit();
        Intent hall = new Intent(app, bd2guangdmjProxyActivity.class).putExtra("userid", "u1")
                .putExtra("pwd", "p1").putExtra("packageName", "com.hall").putExtra("paytype", "1");
        // Only create() is run: the proxy starts the game and is already finishing by the end of
        // it.
        Activity proxy = Robolectric.buildActivity(bd2guangdmjProxyActivity.class, hall).create().get();

        Intent game = shadowOf(proxy).getNextStartedActivity();
        assertEquals(UnityPlayerNativeActivity.class.getName(), game.getComponent().getClassName());
        // Masking with the flag checks that bit alone, so other flags on the game intent cannot
        // fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, game.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
        assertEquals("u1", game.getStringExtra("userid"));
        assertTrue(proxy.isFinishing());
        assertEquals(42, app.getSharedPreferences(app.getPackageName(), 0).getInt("score", 0));
        assertEquals("old", app.getSharedPreferences(app.getPackageName(), 0).getString("name", ""));
        assertEquals("15", Utils.versionMap.getGid());
        assertEquals("6", Utils.versionMap.getQdid());
        assertEquals("com.elnovex.bd2guangdmj.bd2guangdmjProxyActivity", Utils.cls);

        assertEquals("u1", bd2guangdmjProxyActivity.GetUserid());
        assertEquals("p1", bd2guangdmjProxyActivity.GetPwd());
        // These new credentials are the ones the relaunch intent must carry below, not the hall's
        // u1 and p1.
        bd2guangdmjProxyActivity.SetUserid("u2");
        bd2guangdmjProxyActivity.SetPwd("p2");
        assertEquals(9, bd2guangdmjProxyActivity.GetGameSp());

        Activity running = Flow.hallGame(game);
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so only exits are blocked; checkExit throws, so ReStart's
        // exit becomes an exception this test catches.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            bd2guangdmjProxyActivity.ReStart();
            fail("ReStart ends the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so blocked exits cannot leak into later tests even when an
            // assertion fails.
            System.setSecurityManager(before);
        }
        Intent again = shadowOf(running).getNextStartedActivity();
        assertEquals(bd2guangdmjProxyActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals("u2", again.getStringExtra("userid"));
        assertEquals("p2", again.getStringExtra("pwd"));

        assertEquals(running, UnityPlayer.currentActivity);
        // Unity_Exit must both finish the running game and kill the app's own process.
        bd2guangdmjProxyActivity.Unity_Exit();
        assertTrue(running.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
