package com.elnovex.u3dpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elnovex.bd2guangdmj.ZXApplication;
import com.elnovex.u3dpackage.activity.Activity_Login;
import com.elnovex.u3dpackage.activity.Activity_Wellcome;
import com.elnovex.utils.Utils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    @Test
    public void launcherReadsTheConfigAndOpensLoginOnSdkInit() throws Exception {
        // Robolectric builds the application class the manifest declares, so ZXApplication must be
        // declared there.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZXApplication);
        Activity_Wellcome wellcome = Robolectric.buildActivity(Activity_Wellcome.class).setup().get();
        // The config is read by the time the welcome screen finishes; the values below come from
        // it.
        Flow.until(() -> wellcome.isFinishing());
        assertEquals("1", Utils.objLaiyouxi.getSdk_arr1());
        assertEquals(15, Utils.objLaiyouxi.getSdk_packageid());
        assertEquals("com.elnovex.bd2guangdmj", Utils.objLaiyouxi.getApp_packageName());
        Intent next = shadowOf(wellcome).getNextStartedActivity();
        // After SDK init the welcome screen opens login directly.
        assertEquals(Activity_Login.class.getName(), next.getComponent().getClassName());
    }
}
