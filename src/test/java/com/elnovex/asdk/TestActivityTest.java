package com.elnovex.asdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.elnovex.u3dpackage.Flow;
import com.elnovex.utils.MyConstant;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The developer test bench: each button does what its code says, and the screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	TestActivity bench;
	TextView text;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	void click(int id, BooleanSupplier done) throws InterruptedException {
		bench.findViewById(id).performClick();
		Flow.until(done);
	}

	String shown() {
		return text.getText().toString();
	}

	@Test
	public void eachButtonDoesWhatItSays() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.59);
		fix.setLongitude(114.30);
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		bench = Robolectric.buildActivity(TestActivity.class).setup().get();
		text = (TextView) bench.findViewById(R.id.test_textview);
		ShadowActivity screen = shadowOf(bench);

		click(R.id.test_button1, () -> shown().startsWith("写入测试文件"));
		assertEquals("写入测试文件" + MyConstant.SDPATH + "222.txt", shown());
		click(R.id.test_button2, () -> shown().contains("经度"));
		assertTrue(shown().endsWith("\n经度:114.3纬度:30.59")); // the fix; no geocoder answers here
		click(R.id.test_button3, () -> true);
		ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
		assertEquals(90001, pick.requestCode);
		// a picked file that no provider answers for leaves the screen as it was
		screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/pp/1.png"))));
		assertTrue(shown().endsWith("\n经度:114.3纬度:30.59"));
		click(R.id.test_button4, () -> true);
		ShadowActivity.IntentForResult sms = screen.getNextStartedActivityForResult();
		assertEquals("这是条测试短信内容", sms.intent.getStringExtra("sms_body"));
		screen.receiveResult(sms.intent, Activity.RESULT_CANCELED, null);
		assertEquals("短信发送界面打开成功", shown());
		click(R.id.test_button5, () -> shown().contains("IP:"));
		assertEquals("内网IPIP:127.0.0.1\n内网IP", shown());
		click(R.id.test_button6, () -> true);
		assertEquals("内网IPIP:127.0.0.1\n内网IP", shown()); // button 6 has no action
		click(R.id.test_button7, () -> shown().contains("--"));
		assertEquals("--" + bench.getResources().getDisplayMetrics().heightPixels + "--" + android.os.Build.VERSION.SDK_INT, shown());
		new File(MyConstant.SDPATH_APP).delete();
		click(R.id.test_button8, () -> new File(MyConstant.SDPATH_APP).isDirectory());
		click(R.id.test_imageView, () -> !OnekeyShare.shared.isEmpty());
		assertEquals("/sdcard/pp/1.png", OnekeyShare.shared.get(OnekeyShare.shared.size() - 1).imagePath);
	}
}
