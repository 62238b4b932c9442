package com.elnovex.u3dpackage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.elnovex.asdk.R;
import com.elnovex.bd2guangdmj.UnityPlayerNativeActivity;
import com.elnovex.callback.MyCallBack;
import com.elnovex.db.MyOldSqliteHelper;
import com.elnovex.db.OldUserInfo;
import com.elnovex.parser.ParserLaiyouxi;
import com.elnovex.u3dpackage.Flow;
import com.elnovex.u3dpackage.activity.Activity_FuPan;
import com.elnovex.utils.Utils;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.UpdateHost;

/** The game's calls into Java, made as the game makes them: U3dUtils on the game's own thread. */
@RunWith(RobolectricTestRunner.class)
public class U3dUtilsTest {
	/**
	 * Two pay points share pid 5 with rmb "6.00" and "6"; the order must use ALI6, whose rmb
	 * equals the goods' "6". The goods list 联通话费, which a 46000 SIM drops.
	 */
	static final String PAY = "{\"uinfo\":{\"uid\":\"7001\",\"usp\":\"9\",\"gameid\":\"15\"},"
			+ "\"goodsinfo\":{\"gid\":\"3\",\"unid\":\"0\",\"icon\":\"\",\"title2\":\"送10钻\",\"title\":\"60钻石\","
			+ "\"rmb\":\"6\",\"gdes\":\"钻石可兑换道具\",\"gname\":\"钻石\",\"name\":\"60钻石\",\"pay\":["
			+ "{\"payid\":\"1\",\"pname\":\"移动话费\",\"pointid\":\"5\"},{\"payid\":\"3\",\"pname\":\"联通话费\",\"pointid\":\"5\"},"
			+ "{\"payid\":\"6\",\"pname\":\"支付宝\",\"pointid\":\"5\"}]},"
			+ "\"pinfo\":[{\"payid\":\"6\",\"aid\":\"ali01\",\"akey\":\"k\",\"aname\":\"a\",\"cid\":\"c1\",\"channle\":\"ch\","
			+ "\"info\":[{\"rmb\":\"6.00\",\"pid\":\"5\",\"code1\":\"WRONG\"},{\"rmb\":\"6\",\"pid\":\"5\",\"code1\":\"ALI6\"}]}]}";

	UnityPlayerNativeActivity game;
	/**
	 * Each callback is kept as "name,flag,error", so a list prints as "[支付,1,未支付]".
	 */
	final List<String> results = new ArrayList<String>();
	final MyCallBack.U3dUtilsCallBack callback = new MyCallBack.U3dUtilsCallBack() {
		public void onResult(String name, int flag, String errorString) {
			results.add(name + "," + flag + "," + errorString);
		}
	};

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	@Before
	public void startGame() throws Exception {
		TelephonyManager tm = (TelephonyManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("46000"); // 中国移动
		Intent login = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UnityPlayerNativeActivity.class)
				.putExtra("TUserJson", "{}"); // as Activity_Login starts it
		game = Robolectric.buildActivity(UnityPlayerNativeActivity.class, login).setup().get();
		// Set per test, since Activity_Wellcome does not run here.
		Utils.objLaiyouxi = ParserLaiyouxi.parserXML(game); // as Activity_Wellcome does at start
		// Cleared so each test's first message is its own.
		UnityPlayer.messages.clear();
		// Registers the receiver that later messages reach, and checks that type 1 answers with
		// the app's class name and package id.
		String info = onGameThread(() -> U3dUtils.doAndroidMessage(1, "{\"object\":\"GameRoot\",\"funName\":\"OnAndroid\"}"));
		assertEquals("com.elnovex.bd2guangdmj.UnityPlayerNativeActivity", new JSONObject(info).getString("android_ClassName"));
		assertEquals("15", new JSONObject(info).getString("packageid"));
	}

	/**
	 * The call runs on a thread named UnityMain while until() pumps the main looper, so work it
	 * posts to the UI thread can finish; task.get rethrows the call's failure wrapped in
	 * ExecutionException.
	 */
	static <T> T onGameThread(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		new Thread(task, "UnityMain").start();
		Flow.until(task::isDone);
		return task.get();
	}

	/** The latest showing dialog that holds the view with this id (the splash may be up as well). */
	static Dialog dialogWith(int id) {
		// The last match wins, since dialogs shown later come later in the list.
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				found = d;
			}
		}
		return found;
	}

	String call(int type, String json) throws Exception {
		return onGameThread(() -> U3dUtils.getInstance().doAndroidMessage(game, type, json, callback));
	}

	@Test
	public void appInfoKeepsTheGamesReceiverAndShareSuccessReachesIt() throws Exception {
		// Type 5 answers with the type, a bar and the JSON it was given.
		assertEquals("5|{}", call(5, "{}"));
		call(22, "{\"status\":1,\"data\":{\"id\":\"88\",\"title\":\"武汉麻将\",\"text\":\"来玩\",\"imageurl\":\"\",\"url\":\"http://web.example/notice.html\"}}");
		// The share's success reaches the game later, so the test waits for it.
		Flow.until(() -> !UnityPlayer.messages.isEmpty());
		assertEquals("GameRoot|OnAndroid|{\"type\":\"1004\",\"jsonstr\":\"88\"}", UnityPlayer.messages.get(0));
		OnekeyShare shared = OnekeyShare.shared.get(OnekeyShare.shared.size() - 1);
		assertEquals("来玩", shared.text);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payPanelShowsTheCarriersTypesAndTheOrderReachesTheServer() throws Exception {
		call(4, PAY);
		Flow.until(() -> dialogWith(R.id.pay_list) != null);
		Dialog panel = dialogWith(R.id.pay_list);
		assertEquals("钻石", ((TextView) panel.findViewById(R.id.pay_dialog_des1)).getText().toString());
		assertEquals("￥ 6", ((TextView) panel.findViewById(R.id.pay_dialog_price)).getText().toString());
		GridView grid = (GridView) panel.findViewById(R.id.pay_list);
		assertEquals(2, grid.getAdapter().getCount()); // 移动话费 and 支付宝; 联通 does not fit the SIM
		View alipay = grid.getAdapter().getView(1, null, grid);
		assertEquals("支付宝", ((TextView) alipay.findViewById(R.id.pay_type_text)).getText().toString());
		grid.performItemClick(alipay, 1, 0);
		Flow.until(() -> !results.isEmpty());
		// Clicking item 1 chooses 支付宝, the second of the two types left.
		assertEquals("[支付,1,未支付]", results.toString()); // the gate answers unpaid; no "panel closed"
		Flow.until(() -> !UnityPlayer.messages.isEmpty());
		assertEquals("GameRoot|OnAndroid|{\"type\":\"4\",\"jsonstr\":\"1|未支付\"}", UnityPlayer.messages.get(0));
		List<StubServer.Request> orders = StubServer.requestsTo("updates.example", "/pophp/pay/order.php");
		// The last order is taken, since the server runs for the whole class and earlier tests may
		// have placed orders.
		StubServer.Request order = orders.get(orders.size() - 1);
		assertEquals("6", order.form.get("payid"));
		assertEquals("ALI6", order.form.get("code1")); // the point with the exact price "6"
		assertEquals("7001", order.form.get("uid"));
		// Choosing a pay type closes the panel.
		assertFalse(panel.isShowing());
	}

	@Test
	public void webPageLoadsDownloadsAndTellsTheGameWhenClosed() throws Exception {
		call(6, "{\"url\":\"http://web.example/notice.html\"}");
		Flow.until(() -> dialogWith(R.id.webview_webview) != null
				&& shadowOf((WebView) dialogWith(R.id.webview_webview).findViewById(R.id.webview_webview)).getLastLoadedUrl() != null);
		Dialog page = dialogWith(R.id.webview_webview);
		WebView web = (WebView) page.findViewById(R.id.webview_webview);
		assertEquals("http://web.example/notice.html", shadowOf(web).getLastLoadedUrl());
		// The page is first probed with HEAD before it is loaded.
		assertEquals("HEAD", StubServer.requestsTo("web.example", "/notice.html").get(0).method);
		// Called directly with a length of 30000; the saved file must be exactly that long.
		shadowOf(web).getDownloadListener().onDownloadStart("http://web.example/down/tool.apk", "", "", "", 30000);
		assertEquals(View.VISIBLE, page.findViewById(R.id.webview_down).getVisibility());
		// The installer is started from the application, so its shadow is watched rather than the
		// game's.
		Flow.until(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(30000, new File(install.getData().getPath()).length());
		page.findViewById(R.id.webview_exit_img).performClick();
		Flow.until(() -> !UnityPlayer.messages.isEmpty());
		assertEquals("GameRoot|OnAndroid|{\"type\":\"1005\",\"jsonstr\":\"asdasd\"}", UnityPlayer.messages.get(0));
	}

	@Test
	public void replayScreenWritesTheChosenReplay() throws Exception {
		// A fresh directory, so only these two replay files are listed.
		File dir = Files.createTempDirectory("replays").toFile();
		new File(dir, "20261212-1.rep").createNewFile();
		new File(dir, "20261212-2.rep").createNewFile();
		call(21, "{\"nick\":\"小明\",\"uid\":7001,\"path\":\"" + dir.getPath() + "\"}");
		Intent started = shadowOf(game).getNextStartedActivity();
		Activity_FuPan fuPan = Robolectric.buildActivity(Activity_FuPan.class, started).setup().get();
		android.widget.ListView list = findList(fuPan.getWindow().getDecorView());
		assertEquals(2, list.getAdapter().getCount());
		// Item 1 must map to 20261212-2.rep, as the written JSON checks.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Flow.until(fuPan::isFinishing);
		JSONObject written = new JSONObject(new String(Files.readAllBytes(new File(dir, "Replaylist.json").toPath()), "UTF-8"));
		assertEquals(7001, written.getInt("uid"));
		assertEquals("20261212-2.rep", written.getString("replay"));
	}

	/**
	 * Depth-first; returns the first ListView found, or null when there is none.
	 */
	static android.widget.ListView findList(View v) {
		if (v instanceof android.widget.ListView) {
			return (android.widget.ListView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.widget.ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	@Test
	public void oldAccountsComeBackAsJson() throws Exception {
		OldUserInfo user = new OldUserInfo();
		user.id = 1;
		user.name = "laiyouxi01";
		user.pwd = "pw01";
		new MyOldSqliteHelper(game, 1).addUser(user);
		String json = call(23, "");
		assertEquals("{\"ownerName\":\"olduser\",\"accountList\":[{\"name\":\"laiyouxi01\",\"pwd\":\"pw01\"}]}", json);
	}

	@Test
	public void exitGoesThroughTheSdkAndEndsTheGame() throws Exception {
		final int[] status = { -1 };
		// status records the exit code whichever thread exits, and the exception may end either
		// call() or the wait.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			call(0, "{}");
			Flow.until(() -> status[0] == 0);
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally so it cannot block exits in later tests.
			System.setSecurityManager(null);
		}
		assertTrue(game.isFinishing());
	}

	@Test
	public void restartPromptShowsFromTheGameThreadAndRelaunches() throws Exception {
		Thread unity = new Thread(() -> U3dUtils.getInstance().doAndroidMessage(game, 1010, "{}", callback), "UnityMain");
		// Daemon and never joined: the test follows the prompt, not the thread's end.
		unity.setDaemon(true);
		unity.start();
		// The prompt is posted from the game thread, so the looper has to run before it appears.
		Flow.until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
		android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您有长时间没有回来了，即将重新登陆返回游戏。", shadowOf(prompt).getMessage().toString());
		prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Flow.until(() -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals("com.elnovex.u3dpackage.activity.Activity_Wellcome",
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY) // native graphics' decodeFile fails on Robolectric's file descriptors
	public void smallBitmapIsScaledDownAndSaved() throws Exception {
		File big = File.createTempFile("photo", ".png");
		// 2560×1440 forces scaling; the result must come out at 100 KB or less.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2560, 1440, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", big);
		File small = new File(U3dUtils.getSmallBitmap(big.getPath()));
		// The trailing slash is added because SDPATH_PIC ends with one.
		assertEquals(com.elnovex.utils.MyConstant.SDPATH_PIC, small.getParent() + "/");
		assertTrue(small.length() > 0 && small.length() <= 100 * 1024);
	}

	// Faults in the rules the pay and web jobs rest on.

	@Test
	public void telecomSimLeavesOnlyAlipayWhichGoesStraightToAPaidOrder() throws Exception {
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("46003"); // 中国电信: 移动 and 联通 types are dropped
		// Parsed again after the SIM change, as startGame does.
		Utils.objLaiyouxi = ParserLaiyouxi.parserXML(game);
		// Charging is on only for this payment, so other tests still get the unpaid answer.
		UpdateHost.charge = true;
		call(4, PAY);
		Flow.until(() -> !results.isEmpty());
		UpdateHost.charge = false;
		List<StubServer.Request> paid = StubServer.requestsTo("updates.example", "/pophp/pay/pay.php");
		String orderId = paid.get(paid.size() - 1).form.get("orderid");
		// Flag 0 carries the order id the server received on pay.php.
		assertEquals("[支付,0," + orderId + "]", results.toString());
		assertEquals(null, dialogWith(R.id.pay_list)); // no panel for one pay type
	}

	@Test
	public void missingPageShowsTheErrorTextAndRetries() throws Exception {
		call(6, "{\"url\":\"http://web.example/gone.html\"}");
		Flow.until(() -> dialogWith(R.id.webview_error_t) != null
				&& dialogWith(R.id.webview_error_t).findViewById(R.id.webview_error_t).getVisibility() == View.VISIBLE);
		TextView error = (TextView) dialogWith(R.id.webview_error_t).findViewById(R.id.webview_error_t);
		assertEquals("网页加载失败，点击重试", error.getText().toString());
		error.performClick();
		// A click on the error text must send a second request for the page.
		Flow.until(() -> StubServer.requestsTo("web.example", "/gone.html").size() == 2);
	}
}
