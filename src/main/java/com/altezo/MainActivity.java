/*
 * Runs the login screen: on creation it stores package data in shared Utils statics, sizes payment
 * list items from the screen width, initialises SDKApi and builds a Handler. Tapping the login
 * image opens the SDKApi login UI with an MD5 signature of app id, key and timestamp. When the
 * callback's signature matches a locally computed one, a Thread_Login is started with the user map
 * and the Handler. The Handler turns the returned XML into a User_info, keeps it in
 * Utils.user_info and moves on through Utils.startA. The back key opens an exit dialog whose
 * confirm button kills the process.
 */
package com.altezo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanex.mpay.ifmgr.ILoginCallback;
import com.pelsanex.mpay.ifmgr.SDKApi;
import com.info.ImageType_Info;
import com.info.User_info;
import com.thread.Thread_Login;
import com.utils.FileUtils;
import com.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MainActivity extends Activity implements View.OnClickListener {

	private ImageView aLogin;
	private Handler handler;
	private String ApkSDurl = "";
	private ProgressDialog loginDialog;

	/**
	 * Set to this instance in onCreate, so other code can reach the activity statically.
	 */
	public static MainActivity m_login;
	/**
	 * Username, Uid and Sign are filled by the login callback and later copied onto the parsed
	 * User_info in the Handler.
	 */
	private String Username =    "";
	private String Uid =    "";
	private String Sign =    "";
	private ImageView Login_Center_Left_Big_Img;
	InputStream logo;
	AssetManager assets = null;
	private String packageName = "";
	private String versionName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		m_login = this;
		packageName = getPackageName();
		PackageManager packageManager;
		try {
			packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager
					.getPackageInfo(packageName, 0);
			// Written into Utils statics so other screens can read the version and label; if the
			// package lookup fails they keep their earlier values.
			Utils.VERSIONCODE  =  packageInfo.versionCode;
			versionName  =  packageInfo.versionName;
			Utils.appName = (String) packageManager
					.getApplicationLabel(getApplicationInfo());
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		setView();
		// Must exist before the width branch below assigns its two layout sizes.
		Utils.imageType_Info  =  new ImageType_Info();
		
		//设置每一条支付信息条目的大小  
		DisplayMetrics metrics = new DisplayMetrics();
		int x=getResources().getDisplayMetrics().widthPixels;
		// Screens narrower than 950 px scale the pay_bg3 bitmap down more; for a 440 px wide
		// bitmap, item width is (int)(440/2.2)=200 here, versus (int)(440/1.8)=244 on wider
		// screens.
		if (x < 950) {
		    Utils.imageType_Info.pay_param = new AbsListView.LayoutParams(
		      (int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3)
		        .getWidth()/2.2),
		      (int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3)
		        .getHeight()/2.2) );
		    Utils.imageType_Info.payitem_param = new AbsListView.LayoutParams(
		      (int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3)
		        .getWidth()/2.4),
		    (int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3)
		        .getHeight()/2.4) );
		} else {
		    Utils.imageType_Info.pay_param = new AbsListView.LayoutParams(
		      (int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3)
		        .getWidth()/1.8),
		      (int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3)
		        .getHeight() /1.8));
		    Utils.imageType_Info.payitem_param = new AbsListView.LayoutParams(
		      BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3)
		        .getWidth() / 2, BitmapFactory.decodeResource(getResources(),
		      R.drawable.pay_bg3).getHeight() / 2);
		}
		
		// Initialised here because the login click calls SDKApi.loginUI and relies on this setup.
		SDKApi.init(this, 0, Utils.baidu_appid);

			String pn = getApplicationInfo().packageName;
			// Splits the package name on dots; only a three-part name sets Utils.cls, so "a.b.c"
			// gives "a.b.c.cProxyActivity", while the two-part "com.altezo" leaves it unchanged.
			String[] info = pn.split("\\.");
			if (info.length == 3) {
				Utils.cls = pn + "." + info[2]
						+ "ProxyActivity";
			}
		
		try {
			assets = getAssets();
			// A missing logo.png asset throws IOException, which is only logged, and the default
			// image stays.
			logo = assets.open("logo.png");
			Login_Center_Left_Big_Img.setImageDrawable(Drawable.createFromStream(logo, "logo"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Runs on the main thread, so it can touch the dialog and start activities for work done
		// by Thread_Login, which receives this Handler.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 13527:
					Utils.Toast(MainActivity.this, "网络错误");
					break;
				// 在线游戏配置版本号和URL
				case 13539:
					Utils.androidhall_Info = Utils.XMLtoinfo(MainActivity.this);
					break;
				case 13526:
					String Path = ApkSDurl;
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(
							Uri.fromFile(new File(Path)),
							"application/vnd.android.package-archive");
					startActivity(intent);
					finish();
					break;
				case 13547:
					loginDialog.dismiss();
					Utils.Toast(MainActivity.this, "网络错误，请重试");
					break;
				case 13544:
					loginDialog.show();
					break;
				case 13545:
					// msg.obj is expected to be the XML reply string; a null parse result shows a
					// retry toast.
					String xml = (String) msg.obj;
					User_info Re_login_info = Utils
							.XMLtoUserinfo(xml);
					loginDialog.dismiss();
					// State "0" and "2" only toast; "1" logs in; a null or any other state closes
					// the dialog without further action.
					if (Re_login_info != null) {
						if(Re_login_info.state != null && Re_login_info.state.equals("0")){
							Toast.makeText(MainActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
						}else if(Re_login_info.state != null && Re_login_info.state.equals("2")){
							Toast.makeText(MainActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
						}else if(Re_login_info.state != null && Re_login_info.state.equals("1")){
							// Replaces the reply's show and sp values with zero and attaches the
							// SDK identity captured in the login callback.
							Re_login_info.show = 0;
							Re_login_info.sp = 0;
							Re_login_info.Uid = Uid;
							Re_login_info.Username = Username;
							Re_login_info.Sign = Sign;
							Utils.user_info  =  Re_login_info;
							Utils.startA(MainActivity.this, Utils.user_info.uname, Utils.user_info.upwd, "com.altezo.MainActivity");
						}
					} else {
						 Utils.Toast(MainActivity.this, "请重试");
					}

					break;
				}
			}
		};

		aLogin.setOnClickListener(this);
		getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Created at the end of onCreate; onClick and the Handler call show and dismiss on it, so
		// it must exist before any tap.
		loginDialog = showPD();

	}

	

	/**
	 * Must run before onCreate sets the logo and registers the click listener, or those views are
	 * null.
	 */
	public void setView() {
		aLogin = (ImageView) findViewById(R.id.alogin);
		Login_Center_Left_Big_Img=(ImageView) findViewById(R.id.Login_Center_Left_Big_Img);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// Does nothing; only aLogin is registered with this listener in onCreate.
		case R.id.atryPlay:

			break;
		case R.id.alogin:
			loginDialog.show();
			// Kept final so the callback can rebuild its signature with the same timestamp.
			final String time = String.valueOf(System.currentTimeMillis());
			String sign = Sign(Utils.baidu_appid,
					Utils.baidu_appkey, time);
			// The login signature is MD5(appid + appkey + time) with no separators.
			sign = MD5(sign);
			SDKApi.loginUI(this, Utils.baidu_appid, time, sign, new ILoginCallback() {
				@Override
				public void onCallBack(int errorcode, String userName, long userID,
                                        String sign) {
					// Any other error code, or a signature mismatch, only closes the progress
					// dialog.
					if (errorcode == 34950) {
						String localSign = Sign_Login_Callback(
								Utils.baidu_appid,
								Utils.baidu_appkey, time, userName, userID);
						localSign = MD5(localSign);
						// Compared without case, since MD5 here returns lowercase hex.
						if (sign.equalsIgnoreCase(localSign)) {
							loginDialog.dismiss();
							Username   =   userName;
							Uid   = String.valueOf(userID);
							Sign   =  sign;
							Map<String, String> map = new HashMap<String, String>();
							// The account name sent to the server is "bd" followed by the SDK user
							// id.
							map = Utils.userInfo_Map(MainActivity.this,
									"bd" + Uid, "", Username, "try");
							
							Thread_Login login = new Thread_Login(
									handler, Utils.Login_URL(), map);
							login.start();

						} else {
							loginDialog.dismiss();
						}
					} else {
						loginDialog.dismiss();
					}

				}
			});
			break;
		default:
			break;
		}

	}

	/**
	 * Concatenates the three values directly, so "a", "k", "123" give "ak123"; the caller hashes
	 * the result.
	 */
	public String Sign(String appid, String appKey, String CurrentTime) {
		
		StringBuilder sb = new StringBuilder();
		sb.append(appid).append(appKey).append(CurrentTime);
		String unSignValue = sb.toString();
		return unSignValue;
	}

	/**
	 * Same as Sign with userName and the decimal userID appended, matching what the callback's
	 * sign is checked against.
	 */
	public String Sign_Login_Callback(String appid, String appKey,
			String CurrentTime, String userName, long userID) {
		StringBuilder sb = new StringBuilder();
		sb.append(appid).append(appKey).append(CurrentTime).append(userName)
				.append(userID);
		String unSignValue = sb.toString();
		return unSignValue;
	}

	/**
	 * Returns 32 lowercase hex digits, or an empty string if no MD5 digest is available.
	 */
	public static String MD5(String str) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// Each char is cast to a byte, keeping only its low 8 bits, so characters above 255 hash
		// differently from a UTF-8 encoding.
		char[] charArray = str.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masks the signed byte to 0 to 255 (byte -1 becomes 255, "ff"); values below 16 get a
			// leading zero, so 10 becomes "0a".
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean f;
		// Key code 4 is KeyEvent.KEYCODE_BACK; the event is consumed so the activity is not
		// finished directly.
		if (keyCode == 4) {
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
			ExitActivity(this);
			f = true;
		} else {
			f = super.onKeyDown(keyCode, event);
		}
		return f;
	}

	public void createDir() {
		FileUtils fileUtils =  new FileUtils();
		fileUtils.creatDir("根");
		fileUtils.creatDir("图片");
	}

	// 退出确认界面
	public void ExitActivity(final Context context) {
		final Dialog dialog = new Dialog(MainActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);// 创建Dialog并设置样式主题
		dialog.setContentView(R.layout.dialog_exit);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText("退出游戏");
		((TextView) dialog.findViewById(R.id.dialog_message))
				.setText("你确定要退出游戏吗？");

		Button ok = (Button) dialog.findViewById(R.id.ok);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() { // 确定按钮的监听事件
					public void onClick(View v) {

						// Killing the process and calling System.exit skips any remaining activity
						// lifecycle callbacks.
						android.os.Process.killProcess(android.os.Process
								.myPid());
						System.exit(0);
					}
				});

		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setText("取消");
		cancel.setOnClickListener(new android.view.View.OnClickListener() { // 取消按钮的监听事件
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	// 虚拟对话框
	public ProgressDialog showPD() {
		ProgressDialog mypDialog = new ProgressDialog(this,
				R.style.CustomProgressDialog);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage("正在登录服务器，请稍等.....");
		mypDialog.setIndeterminate(false);
		mypDialog.setCancelable(false);
		return mypDialog;

	}
}
