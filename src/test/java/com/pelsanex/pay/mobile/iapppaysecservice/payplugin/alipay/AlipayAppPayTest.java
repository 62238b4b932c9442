package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.pelsanex.plat.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

/** The Alipay app pay pieces: the demo's product list and the check of the app's signed answer. */
@RunWith(RobolectricTestRunner.class)
public class AlipayAppPayTest {

    /**
     * Puts the launcher back to answering 6001 (cancelled) and drops the app context, so the next
     * test starts without the pay SDK set up.
     */
    @After
    public void reset() {
        AlipayLauncher.setPaid(null);
        MyApplication.getInstance().mAppcontext = null;
    }

    /**
     * The pay code looks for this package; without it a tap on a demo product ends with no dialog.
     */
    static void installAlipayApp() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.alipay.android.app";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    @Test
    public void demoListsProductsAndATapNeedsTheAppThenThePartner() {
        // the pay SDK has been set up in this process, as SDKApi.init does
        MyApplication.getInstance().mAppcontext = RuntimeEnvironment.getApplication();
        AlixDemo demo = Robolectric.buildActivity(AlixDemo.class).setup().get();
        ListView list = demo.listView;
        assertEquals(20, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("123456", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertTrue(((TextView) row.findViewById(android.R.id.text2)).getText().toString().endsWith("一口价:0.01"));

        // without the Alipay app the tap ends quietly
        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // with it, the demo has no partner or seller to pay with
        installAlipayApp();
        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().startsWith("缺少partner或者seller"));
    }

    @Test
    public void resultSignatureIsCheckedWithTheAlipayKey() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        installAlipayApp();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair alipay = generator.generateKeyPair();
        // The checker reads the Alipay public key from prefs under this name, so the order must be
        // signed with the private half of the same pair.
        new PrefsStore(activity).putString("ali_alipay_public", Base64.encode(alipay.getPublic().getEncoded()));
        String privateKey = Base64.encode(alipay.getPrivate().getEncoded());
        String order = "partner=\"2088\"&out_trade_no=\"T1\"&subject=\"魅力香水\"&total_fee=\"0.01\"";
        String info = order + "&sign=\"" + URLEncoder.encode(RsaSigner.sign(order, privateKey)) + "\"&sign_type=\"RSA\"";
        String[] answer = new String[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                answer[0] = message.what + " " + message.obj;
            }
        };

        new AlipayLauncher().pay(info, handler, activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The message is "what obj"; substring(2) drops "what " and holds only while what is a
        // single digit.
        PayResultChecker cancelled = new PayResultChecker(answer[0].substring(2), activity);
        assertEquals(0, cancelled.check());
        assertEquals("6001", cancelled.resultStatus);

        // With a private key set, the launcher answers as paid (what 2, status 9000) and signs
        // that answer with this key.
        AlipayLauncher.setPaid(privateKey);
        new AlipayLauncher().pay(info, handler, activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer[0].startsWith("2 "));
        PayResultChecker paid = new PayResultChecker(answer[0].substring(2), activity);
        assertEquals(2, paid.check());
        assertEquals("9000", paid.resultStatus);
        // Changing the fee after signing breaks the signature, so check gives 1 instead of 2.
        String tampered = answer[0].substring(2).replace("total_fee=\"0.01\"", "total_fee=\"100\"");
        assertEquals(1, new PayResultChecker(tampered, activity).check());
    }
}
