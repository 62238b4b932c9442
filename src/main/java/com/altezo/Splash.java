/*
 * Shows a full-screen, non-cancelable splash dialog over the host activity with animated logos, a
 * cycling loading caption and an optional version check that can lead to downloading and
 * installing a new APK. ShowSplash builds the view on the UI thread and keeps it, the dialog and
 * the activity in static fields. The constructor reads package data into Utils, sizes pay layout
 * params from the screen width, starts the caption thread and, when Utils.CHEACKURL is set, a
 * CheackVer_Post holding the handler. All UI changes go through that handler's numbered messages,
 * while the static falg and loadvoer decide whether VisibleView or the skip button closes the
 * dialog.
 */
package com.altezo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.info.ImageType_Info;
import com.info.VersionInfo;
import com.info.VersionMap;
import com.braberia.MyProgressBar;
import com.thread.CheackVer_Post;
import com.thread.DownApk;
import com.utils.FileUtils;
import com.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载动画
 */
@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class Splash extends LinearLayout {
	private static final int TYPE_0 = 0;
	private static final int TYPE_1 = 1;
	private static final int TYPE_2 = 2;

	// Set by ShowSplash on each call; only the latest instance is kept.
	private static Splash splash;
	// Dialog hosting the splash; IndexThread keeps looping while it is null or showing, and
	// VisibleView or the skip button cancel it.
	public static Dialog dialog_Splash;
	// Must be set before a Splash is built, because set_Logo reads its assets; ShowSplash assigns
	// it just before calling the constructor.
	public static Activity UnityActivity;

	private TextView loading_view;
	private MyProgressBar proBar;
	private ImageView splash_center_logo;
	private ImageView lyx_logo;
	private TextView versionName_TextView;//版本信息
	private TextView splash_title;//公告
	private Handler handler;
	// Caption frames per cycle; IndexThread sends what values 0 to count-1, which the handler maps
	// to loadStrings, so it must not exceed 3.
	private int count = 3;

	private String packageName = "";
	// Target file of the APK download, set by apkPath when the user accepts an update and read
	// again by message 13526.
	private  String sdPath = "";
	AssetManager assets = null;
	String[] loadStrings = { "玩命加载中·  ", "玩命加载中·· ", "玩命加载中···" };
	String[] downStrings = { "正在下载·  ", "正在下载·· ", "正在下载..." };

	private String versionName = "";//版本号
	public static VersionInfo versionInfo;
	// True means the splash may close; set false while an update is pending or the check failed,
	// and back to true by a finished check or the skip button.
	public static boolean falg = true;
	// Set by VisibleView once loading has ended, so a later skip can close the dialog directly
	// instead of waiting.
	private static  boolean loadvoer = false;
	Context context;
	List<ImageView> shan = new ArrayList<ImageView>();
	// Nine star views, matching the fixed loop of 9 in the constructor.
	int[] shanid = {R.id.logo_shan1,R.id.logo_shan2,R.id.logo_shan3,
			R.id.logo_shan4,R.id.logo_shan5,R.id.logo_shan6,
			R.id.logo_shan7,R.id.logo_shan8,R.id.logo_shan9};
	int logo_width;
	int logo_height;
	InputStream logo ;
	InputStream lyxlogo;


	public Splash(final Context context,final VersionMap map) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.splash, this,
				true);
		this.context = context;
		((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮
		packageName = context.getPackageName();
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(packageName,0);
			Utils.VERSIONCODE = packInfo.versionCode;
			versionName = packInfo.versionName;
			Utils.appName = (String) packageManager.getApplicationLabel(context.getApplicationInfo());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		FileUtils.creatDir("根");
		loading_view = (TextView) findViewById(R.id.Loading_view);
		proBar = (MyProgressBar) findViewById(R.id.splash_proBar);
		splash_center_logo = (ImageView) findViewById(R.id.splash_center_logo);
		lyx_logo = (ImageView)findViewById(R.id.lyx_logo);
		splash_title = (TextView)findViewById(R.id.splash_top_textview);
		versionName_TextView = (TextView)findViewById(R.id.version_code);
		versionName_TextView.setText(versionName);
		Utils.imageType_Info = new ImageType_Info();
		Utils.dm = new DisplayMetrics();
		Utils.dm = getResources().getDisplayMetrics();

		// Scales pay layout params from the pay_bg3 bitmap size; e.g. a 880 px wide bitmap gives
		// 400 and 366 px below 950 px screen width, or 488 and 440 px above.
		if(Utils.dm.widthPixels < 950){
			Utils.imageType_Info.pay_param=new AbsListView.LayoutParams((int)(BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getWidth()/2.2),
					(int)(BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getHeight()/2.2));
			Utils.imageType_Info.payitem_param=new AbsListView.LayoutParams((int)(BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getWidth()/2.4),
					(int)(BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getHeight()/2.4));
		}else{
			Utils.imageType_Info.pay_param=new AbsListView.LayoutParams((int)(BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getWidth()/1.8),
					(int)(BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getHeight()/1.8));
			Utils.imageType_Info.payitem_param=new AbsListView.LayoutParams(BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getWidth()/2,
					BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getHeight()/2);
		}

		set_Logo();

		//闪烁动画
		for(int i =0;i<9;i++){
			ImageView star = (ImageView) findViewById(shanid[i]);
			setFlickerAnimation(star,i);
		}


		// Created in the constructor, which ShowSplash runs on the UI thread, so every message
		// below is handled there.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					loading_view.setText(loadStrings[0]);
					break;
				case 1:
					loading_view.setText(loadStrings[1]);
					break;
				case 2:
					loading_view.setText(loadStrings[2]);
					break;
				// Before launching the installer, compares the file's MD5 with versionInfo.md5
				// when one is given; on mismatch it shows a toast and reopens the update dialog in
				// the same mode; without an MD5 it installs directly.
				case 13526:
					String fileName = sdPath;
					File file = new File(fileName);
					if(versionInfo.md5 != null && !versionInfo.md5.equals("")) {
						if(Utils.getFileMD5(file).equals(versionInfo.md5)) {
							Intent intent2 = new Intent(Intent.ACTION_VIEW);
							intent2.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
							context.startActivity(intent2);
						}else{
							Utils.Toast(context, "网络异常，请重新下载");
							doNewVersionUpdate(((Activity)context),Integer.parseInt(versionInfo.update));
						}
					}else{
						Intent intent2 = new Intent(Intent.ACTION_VIEW);
						intent2.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
						context.startActivity(intent2);
					}
					break;

				// arg1 is shown as the percentage, e.g. 42 gives "下载···42%".
				case 13525:
					proBar.setProgress(msg.arg1);
					proBar.setText2("下载···" + (msg.arg1) + "%");
					break;
				case 13524:
					proBar.setEnabled(false);
					loading_view.setText("正在下载···");
					proBar.setText2("正在建立下载链接！");
					break;
				case 13527:
					proBar.setEnabled(true);
					break;
				case 13620:
					proBar.setProgress(20);
					proBar.setText2("检测版本");
					break;
				// msg.obj is the XML reply, parsed into the static versionInfo; an update value
				// that is not a number leaves x at 0 and is treated as no update.
				case 13621:
					proBar.setProgress(80);
					proBar.setText2("校验版本");
					String res = (String) msg.obj;
					versionInfo = new VersionInfo();
					versionInfo = Utils.XMLtoVersionInfo(res);
					splash_title.setVisibility(View.VISIBLE);
					splash_title.setText(versionInfo.title);
					splash_title.setAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.updown));

					int x = 0;
					try{
						x = Integer.parseInt(versionInfo.update);

					}catch(Exception e){
						Utils.Log("x=", x+"");
					}

					// Any nonzero x keeps the splash open, but only 1 and 2 produce a dialog in
					// doNewVersionUpdate.
					if (x != 0) {
						proBar.setVisibility(View.VISIBLE);
						falg = false;
						doNewVersionUpdate(((Activity)context),x);
					} else {
						proBar.setEnabled(false);
						proBar.setProgress(100);
						proBar.setText2("检测完毕");
						falg = true;
					}
					break;
				case 13622:
					proBar.setProgress(100);
					proBar.setText2("检测完毕");
					break;
				// Re-enables the bar so a tap reposts the check, and falg false keeps the splash
				// from closing.
				case 13623:
					proBar.setEnabled(true);
					proBar.setProgress(99);
					falg = false;
					proBar.setText2("校验错误，请点击重试");
					break;
				default:
					break;
				}
			};
		};


		// The caption thread starts before the check so the text animates while waiting.
		new IndexThread().start();
		if (Utils.CHEACKURL != null && !Utils.CHEACKURL.equals("")) {
			Map<String, String> postMap = new HashMap<String, String>();
			postMap = get_VMap(map.getGid(), map.getQdid(), map.getSp(), map.getVer(), Utils.VERSIONCODE+"", map.getPname());
			new CheackVer_Post(handler, Utils.Update_URL(Utils.CHEACKURL),
					postMap).start();
		} else {
			// With no check URL the bar is hidden and falg keeps its value, initially true, so
			// VisibleView can close the splash.
			proBar.setVisibility(View.GONE);
		}

		// A tap repeats the same version request with freshly built parameters.
		proBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> postMap = new HashMap<String, String>();
				postMap = get_VMap(map.getGid(), map.getQdid(), map.getSp(), map.getVer(), Utils.VERSIONCODE+"", map.getPname());
				new CheackVer_Post(handler, Utils.Update_URL(Utils.CHEACKURL), postMap).start();
			}
		});
	}

	// Runs on the UI thread because it creates views and a dialog; the window is resized to the
	// full display only after show().
	public static void ShowSplash(final Activity act) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				UnityActivity = act;
				Utils.versionMap.setMath("11");
				Utils.versionMap.setVercode(Utils.VERSIONCODE+"");
				Utils.versionMap.setPname(act.getPackageName());
				splash = new Splash(act,Utils.versionMap);
				dialog_Splash = new Dialog(act,R.style.DialogSplash);
				dialog_Splash.setCancelable(false);
				dialog_Splash.setContentView(splash);
				dialog_Splash.show();
				WindowManager.LayoutParams lp = dialog_Splash.getWindow().getAttributes();
				lp.width = Utils.dm.widthPixels;
				lp.height = Utils.dm.heightPixels;
				dialog_Splash.getWindow().setAttributes(lp);
			}
		});

	}

	// Records that loading ended, then cancels the dialog only if no pending update has set falg
	// false.
	public static void VisibleView() {
		if (UnityActivity != null) {
			loadvoer = true;
			UnityActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (falg) {
						if (dialog_Splash != null) {
							dialog_Splash.cancel();
						}
					}
				}

			});
		}
	}

	// Sends captions 0, 1, 2 at 500 ms steps, a 1.5 s cycle; the condition is checked only after
	// each cycle, so it stops up to one cycle after the dialog is dismissed.
	class IndexThread extends Thread {
		@Override
		public void run() {
			do {
				for (int i = 0; i < count; i++) {
					Message msg = handler.obtainMessage();
					msg.what = i;
					handler.sendMessage(msg);
					SystemClock.sleep(500);
				}
			} while (dialog_Splash == null || dialog_Splash.isShowing());
		}
	}
	@SuppressLint("DefaultLocale")
	public static Map<String, String> get_VMap(String gid,String qdid,String sp,String ver, String vercode,String pname){
		Map<String, String> postMap = new HashMap<String, String>();
		postMap.put("gid", gid);
		postMap.put("qdid", qdid);
		postMap.put("sp", sp);
		postMap.put("ver", ver);
		postMap.put("vercode", vercode);
		postMap.put("math", "11");
		postMap.put("pname", pname);
		return postMap;
	}

	// Joins versionInfo.des split on '+' into lines, e.g. "a+b" becomes "更新内容：\r\na\r\nb". Mode 1
	// cannot be cancelled: its buttons either download or finish the activity and exit the
	// process. Mode 2 lets the user skip.
	private void doNewVersionUpdate(final Activity activity,int i) {
		StringBuffer sb = new StringBuffer();
		sb.append("更新内容：");
		String[] s1 = versionInfo.des.split("\\+");
		for (String s : s1) {
			sb.append("\r\n" + s);
		}
		if (i == 1) {
			Dialog dialog = new AlertDialog.Builder(activity)
					.setTitle("更新提示")
					.setMessage(sb.toString())
					.setPositiveButton("猛击更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									proBar.setText2("正在建立下载链接...");
									// The path is fixed before the download starts so message
									// 13526 installs that same file.
									sdPath = apkPath();

									new DownApk(handler, versionInfo.url,sdPath)
											.start();
								}
							}).setNegativeButton("退出", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									activity.finish();
									System.exit(0);
								}
					}).setCancelable(false).create();
			dialog.show();

		} else if(i == 2){
			Dialog dialog = new AlertDialog.Builder(activity)
					.setTitle("更新提示")
					.setMessage(sb.toString())
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									proBar.setText2("正在建立下载链接...");
									sdPath = apkPath();

									new DownApk(handler,versionInfo.url, sdPath).start();

								}
							}).setNegativeButton("飘过",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
													int whichButton) {

									// If loading already ended the dialog is closed now; otherwise
									// falg true lets the later VisibleView call close it.
									if (loadvoer) {
										dialog_Splash.cancel();
									} else {
										falg = true;
									}
								}
							}).create();
			dialog.show();
		}
	}

	// Names the APK after the last path segment of versionInfo.md5, e.g. "abc123" gives
	// laiyouxiPath + "abc123.apk"; a null md5 becomes "null.apk" through String.valueOf.
	private String apkPath() {
		String name = new File(String.valueOf(versionInfo.md5)).getName();
		return Utils.laiyouxiPath + name + ".apk";
	}

	// Loads logo.png and lyxlogo.png from the assets of UnityActivity; a failed load is logged and
	// leaves that view empty.
	public void set_Logo(){
		AssetManager assets = UnityActivity.getAssets();
		try{
			// Catching Exception rather than IOException also covers createFromStream returning
			// null, which would fail at getIntrinsicWidth.
			Drawable d = Drawable.createFromStream(assets.open("logo.png"), "logo");
			splash_center_logo.setImageDrawable(d);
			//获取图片宽高
			logo_width = d.getIntrinsicWidth();
			logo_height = d.getIntrinsicHeight();
		}catch(Exception e){
			Utils.Log("logo", e.toString());
		}

		try{

			InputStream lyxlogo = assets.open("lyxlogo.png");
			Drawable lyx = Drawable.createFromStream(lyxlogo, "lyxlogo");
			lyx_logo.setImageDrawable(lyx);
		}catch(IOException e){
			Utils.Log("lyxlogo", e.toString());
		}
	}
	/**
	 * 闪烁动画：透明度循环变化，随机缩放和旋转
	 * @param iv 动画view
	 * @param z 第z个view
	 */
	private  void setFlickerAnimation(ImageView iv,int z){

		// Each star gets its own random values so the nine do not blink in step.
		AnimationSet set = new AnimationSet(true);

		//透明动画
		AlphaAnimation aa = new AlphaAnimation(1, 0);
		// Fade lasts 800 to 1299 ms and then reverses forever.
		aa.setDuration(800 + (int)(500*Math.random()));
		aa.setInterpolator(new LinearInterpolator());
		aa.setRepeatCount(Animation.INFINITE);
		aa.setRepeatMode(Animation.REVERSE);

		//缩放动画
		float i = (float) (0.7+Math.random());
		// Random scale factor between 0.7 and 1.7, applied with zero duration.
		ScaleAnimation sa = new ScaleAnimation(1, i, 1, i);
		sa.setDuration(0);
		//旋转动画
		RotateAnimation ra = new RotateAnimation(0, (float) (40+(20*Math.random())),
				RotateAnimation.RELATIVE_TO_SELF,0.5f,
				RotateAnimation.RELATIVE_TO_SELF,0.5f);
		ra.setDuration(0);

		set.addAnimation(aa);
		set.addAnimation(sa);
		set.addAnimation(ra);

		iv.startAnimation(set);

	}
}
