/*
 * Shows a full-screen splash dialog that cannot be cancelled and hosts this view. It fades the
 * background in and runs a background thread that makes a Handler cycle a three-frame dotted
 * status text. At the same time it posts an update request, and the JSON reply can open an update
 * prompt. Static fields (activity, dialog, instance, LL_splash_bg2, animation2, updata_Flag) link
 * the static Show and Cancel entry points to the view instance, so Show must run before Cancel.
 * Cancel only starts the fade-out, and the end of that animation closes the dialog. Accepting an
 * update downloads an .apk, or reuses one whose MD5 matches, then launches the installer and ends
 * the process.
 */
package com.elnovex.u3dpackage.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnovex.asdk.R;
import com.elnovex.myview.DownLoadBar;
import com.elnovex.myview.MyDailogLinearLayout;
import com.elnovex.obj.OBJUpdata;
import com.elnovex.parser.ParserJson;
import com.elnovex.utils.AsyncDownload;
import com.elnovex.utils.MapUtils;
import com.elnovex.utils.MyConstant;
import com.elnovex.utils.ThreadPost;
import com.elnovex.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * @describe 启动画面
 */
public class Dialog_Splash extends MyDailogLinearLayout {
	/**
	 * Static so the static Cancel can start it; its end listener, set in onCreate, is what
	 * actually closes the dialog.
	 */
	private static Animation animation2;
	/**
	 * Assigned only inside the runnable posted by Show, so Show returns whatever value this held
	 * at the moment it was called.
	 */
	private static Dialog_Splash instance = null;
	private static Activity activity;
	private static Dialog dialog;
	private Animation animation1;
	private static LinearLayout LL_splash_bg2;
	private TextView TEXT_load, TEXT_version_code;
	private DownLoadBar MYPB_splash;
	private ImageView IMG_game_logo;

	/**
	 * Each frame is padded with spaces to the same length as the others, so the text width stays
	 * steady while the dots change; downStrings replaces these once download_Flag is set.
	 */
	private String[] loadStrings = {"精彩游戏，马上呈现.  ", "精彩游戏，马上呈现.. ", "精彩游戏，马上呈现..."};
	private String[] downStrings = {"正在升级中,请稍候.  ", "正在升级中,请稍候.. ", "正在升级中,请稍候..."};
	/**
	 * The first three are message codes sent by LoadText_Thread; LOADSTRING_MAX is the exclusive
	 * loop bound, so each pass sends 101, 102 and 103.
	 */
	private final int LOADSTRING_MIN = 101;
	private final int LOADSTRING_2 = 102;
	private final int LOADSTRING_3 = 103;
	private final int LOADSTRING_MAX = 104;
	private final int POST_UPDATA = 55210;
	private final int SETUPAPK = 55211;
	private Handler handler;
	/**
	 * Set false while an update prompt is open, which makes Cancel do nothing; choosing to skip
	 * the update sets it true again.
	 */
	private static boolean updata_Flag=true;
	
	private Dialog_DownBar bar;
	private OBJUpdata objUpdata;
	private String download_Path;
	private boolean download_Flag = false;//是否进入下载模式的标志	
	/**
	 * Volatile because cancel writes it on the UI thread while the text thread reads it in its
	 * loop condition.
	 */
	private volatile boolean loadText_Stop = false;//加载文字线程停止标志
	
	
	/**
	 * Builds the dialog inside a runnable posted to playView, so the view, dialog and window
	 * sizing happen later on that view's thread, not during this call.
	 */
	public static Dialog_Splash Show(Context context, View playView) {
		activity = (Activity) context;
		playView.post(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				instance = new Dialog_Splash(activity);
				dialog = new Dialog(activity, R.style.DialogSplash);
				dialog.setCancelable(false);
				if (Build.VERSION.SDK_INT >= 16) {
					instance.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				}
				dialog.setContentView(instance);
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				// Sizes the window from the screen pixel values stored in Utils.objLaiyouxi, not
				// from the window's own measurement.
				params.width = Utils.objLaiyouxi.getPhone_widthPixels();
				params.height = Utils.objLaiyouxi.getPhone_heightPixels();
				dialog.getWindow().setAttributes(params);
				dialog.show();
			}
		});
		return instance;
	}

	private void cancel() {
		// Raising the stop flag first lets the text thread leave its loop after its current pass,
		// even if dialog is still null.
		loadText_Stop = true;
		if (dialog != null) {
			dialog.cancel();
		}
	}
	/**
	 * Switches to the UI thread because Cancel may be called from any thread; it starts the
	 * fade-out only when no update prompt has cleared updata_Flag.
	 */
	public static void Cancel(){
		if(dialog!=null){
			activity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					if(updata_Flag){
					LL_splash_bg2.startAnimation(animation2);
					}
				}});
				
		}
	}

	public Dialog_Splash(Context context) {
		super(context);
		// The thread starts at construction and reads handler, which initHandler sets during
		// onCreate.
		new LoadText_Thread().start();
	}
	/**
	 * Each tap on the version text sets the bar to the count before incrementing, so the first tap
	 * shows 0 and the second shows 1.
	 */
	private int clickCount=0;
	@Override
	protected void onCreate() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		LayoutInflater.from(activity).inflate(R.layout.zxsdk_dialog_splash, this, true);
		LL_splash_bg2 = (LinearLayout) findViewById(R.id.splash_2_layout);
		TEXT_load = (TextView) findViewById(R.id.splash_bottom_loadtext);
		MYPB_splash = (DownLoadBar) findViewById(R.id.splash_bottom_probar);
		IMG_game_logo = (ImageView) findViewById(R.id.splash_center_imgs_game_logo);
		TEXT_version_code = (TextView) findViewById(R.id.splash_bottom_version_code);
		initHandler();
		final AssetManager assets = activity.getAssets();
		// A missing or unreadable logo asset is ignored, and the image view keeps its layout
		// default.
		try {
			final Drawable drawable = Drawable.createFromStream(assets.open("zxsdk_logo.png"), "zxsdk_logo");
			IMG_game_logo.setImageDrawable(drawable);
		} catch (Exception e) {
		}
		try {
			final InputStream load_Logo = assets.open("zxsdk_loading.jpg");
			LL_splash_bg2.setBackgroundDrawable(Drawable.createFromStream(load_Logo, "zxsdk_loading"));
		} catch (IOException e) {
		}

		Context context = (Context) activity.getApplicationContext();
		animation1 = AnimationUtils.loadAnimation(context, R.anim.zxsdk_alpha_splash_in);
		animation2 = AnimationUtils.loadAnimation(context, R.anim.zxsdk_alpha_splash_out);
		animation1.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
			}
		});
		animation2.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// The only path from Cancel to the dialog closing.
			public void onAnimationEnd(Animation animation) {
				cancel();
			}
		});

		// setAnimation attaches the fade-in so it runs when the view is next drawn, rather than
		// starting it now.
		LL_splash_bg2.setAnimation(animation1);
		TEXT_version_code.setText(Utils.objLaiyouxi.getApp_verName());
		// The reply comes back to handler under POST_UPDATA, with the response text in msg.obj.
		new ThreadPost(handler, "http://updates.example/pophp/update/update.php", MapUtils.upDataMap(), POST_UPDATA).start();
		TEXT_version_code.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				MYPB_splash.setProgress(clickCount);
				clickCount++;
				
			}});
		TEXT_version_code.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View classview) {
				
				Cancel();
				// Returning false leaves the long press unconsumed, so the click listener can also
				// run on release.
				return false;
			}
		});
		

	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Created without a Looper argument, so it is bound to the thread running onCreate; all
		// view updates below run there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LOADSTRING_MIN:
					if(download_Flag){
						TEXT_load.setText(downStrings[0]);
					}else{
					TEXT_load.setText(loadStrings[0]);}
					break;
				case LOADSTRING_2:
					if(download_Flag){
						TEXT_load.setText(downStrings[1]);
					}else{
					TEXT_load.setText(loadStrings[1]);}
					break;
				case LOADSTRING_3:
					if(download_Flag){
						TEXT_load.setText(downStrings[2]);
					}else{
					TEXT_load.setText(loadStrings[2]);}
					break;
				case 85887:// 准备下载
					// Opens the download bar and sets download_Flag, so later text frames show the
					// upgrade wording instead of the loading wording.
					bar = new Dialog_DownBar(activity).onCreat();
					bar.show("建立下载链接");
					download_Flag = true;
					break;
				case 85888:// 下载进度
					// arg2 carries the percentage, e.g. 42 shows "下载中··· 42%".
					bar.setText("下载中··· " + msg.arg2 + "%");
					break;
				case 85890:// 下载失败
					Utils.dialog_NetError(activity);
					break;
				case 85891:
					Utils.dialog_NetError(activity);
					break;
				case 85892:
					Utils.dialog_NetError(activity);
					break;
				case 85893:// 下载完成
					// Closes the bar before handing the finished file at download_Path to the
					// installer.
					bar.Cancel();
					setUpApk(download_Path);
					break;
				case POST_UPDATA:
					try {
						// Any parse or prompt failure is only printed, so the splash stays as it
						// is and no update dialog appears.
						objUpdata = ParserJson.getOBJUpdata((String) msg.obj);
						System.out.println("OBJ:"+(String)msg.obj);
						doNewVersionUpdate(activity, objUpdata);
					} catch (Exception e) {
						e.printStackTrace();
						
					}
					
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * Opens the package installer for the file with ACTION_VIEW and the .apk MIME type, then
	 * finishes the activity and kills this process, so no code in this app runs after it.
	 */
	private void setUpApk(String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
		activity.startActivityForResult(intent, SETUPAPK);
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	/**
	 * Callers pass download_Path itself, so a fresh download goes to the same file this method
	 * checks.
	 */
	private void upDataAPK(String fileName){
		File file = new File(fileName);
		if (file.exists()) {
			// A null or empty MD5 in the reply skips verification and installs the existing file
			// directly.
			if (objUpdata.getMd5code() == null || objUpdata.getMd5code().equals("")) {// md5为null,跳过md5判断直接安装
				setUpApk(fileName);
			} else {
				if (Utils.getMD5ForFile(file).equals(objUpdata.getMd5code())) {
					setUpApk(fileName);
				} else {// 文件不完整重新下载
					AsyncDownload download = new AsyncDownload();
					download.download(handler, objUpdata.getUrl(), download_Path, null);
				}
			}
		} else {
			AsyncDownload download = new AsyncDownload();
			download.download(handler, objUpdata.getUrl(), download_Path, null);
		}
	}
	/**
	 * 
	 * @param activity
	 * @param objUpdata
	 *            0：没有更新，1强制更新，２提示更新。
	 */
	private void doNewVersionUpdate(final Activity activity,final OBJUpdata objUpdata) {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("更新内容：");
			// The description is split on '|', so "a|b" becomes "更新内容：" followed by "a" and "b" on
			// separate lines.
			String[] s1 = objUpdata.getDes().split("\\|");
			for (String s : s1) {
				sb.append("\r\n" + s);
			}
			// Upstate "0" opens no prompt and leaves updata_Flag unchanged, so Cancel can still
			// close the splash.
			if (!objUpdata.getUpstate().equals("0")) {
				if (objUpdata.getUpstate().equals("1")) {
					// Forced update: the dialog cannot be dismissed, and its only choices are
					// exiting the app or downloading.
					updata_Flag=false;
					MYPB_splash.setText2("检测到游戏有更新");
					Dialog dialog = new AlertDialog.Builder(activity).setTitle("更新提示").setMessage(sb.toString())
							.setPositiveButton("残忍退出", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									activity.finish();
									System.exit(0);
								}
							}).setNegativeButton("猛击更新", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									MYPB_splash.setText2("正在建立下载链接...");
									// The file name joins the app name and version code, e.g. name
									// "Game" with code 5 gives "Game5.apk" under SDPATH_APP.
									download_Path = MyConstant.SDPATH_APP + Utils.objLaiyouxi.getApp_Name() + Utils.objLaiyouxi.getApp_verCode()
											+ ".apk";
									upDataAPK(download_Path);
								}
							}).setCancelable(false).create();
					dialog.show();

				} else if (objUpdata.getUpstate().equals("2")) {
					updata_Flag=false;
					MYPB_splash.setText2("检测到游戏有更新");
					Dialog dialog = new AlertDialog.Builder(activity).setTitle("更新提示")
							.setMessage(sb.toString())
							.setPositiveButton("飘过", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Skipping restores updata_Flag and closes the splash at once,
									// without the fade-out.
									updata_Flag=true;
									cancel();
								}
							})
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.cancel();
									MYPB_splash.setText2("正在建立下载链接...");
									download_Path = MyConstant.SDPATH_APP + Utils.objLaiyouxi.getApp_Name() + Utils.objLaiyouxi.getApp_verCode()
											+ ".apk";
									upDataAPK(download_Path);
								}
							}).create();
					dialog.show();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @describe 加载文字变化线程
	 */
	class LoadText_Thread extends Thread {
		@Override
		public void run() {
			// Each pass posts three frames 500 ms apart, so the dots cycle about every 1.5 seconds
			// until loadText_Stop is set.
			while (!loadText_Stop) {
				int CancelFlag = 0;
				for (int i = LOADSTRING_MIN; i < LOADSTRING_MAX; i++) {
					CancelFlag++;
					Message msg = handler.obtainMessage();
					msg.what = i;
					handler.sendMessage(msg);
					SystemClock.sleep(500);
				}
				if (CancelFlag == 70 && !download_Flag) {
					cancel();
				}
			}
		}
	}

}
