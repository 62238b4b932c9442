/*
 * Bridges a Unity game and native Android code: the static doAndroidMessage hands the game its app
 * info and records which Unity class and method it calls back. The instance doAndroidMessage
 * switches on an integer type code to exit, close the splash, pay, open a web page, restart, open
 * the Activity_FuPan screen or share. Share success is reported back through the Unity handler
 * held by PayMent. A separate static helper shrinks an image file and saves it.
 */
package com.elnovex.u3dpackage.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.OnGameExitListener;
import com.elnovex.callback.MyCallBack;
import com.elnovex.obj.OBJShare;
import com.elnovex.parser.JsonToString;
import com.elnovex.parser.ParserJson;
import com.elnovex.u3dpackage.activity.Activity_FuPan;
import com.elnovex.u3dpackage.activity.Activity_Login;
import com.elnovex.u3dpackage.dialog.Dialog_Pay;
import com.elnovex.u3dpackage.dialog.Dialog_Splash;
import com.elnovex.u3dpackage.dialog.Dialog_WebView;
import com.elnovex.u3dpackage.pay.PayMent;
import com.elnovex.utils.FileUtil;
import com.elnovex.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class U3dUtils {
	/**
	 * Written only by the static doAndroidMessage when type is 1; both stay null until that call.
	 */
	public static String unityClass, unityFunName;// 游戏自己调用接口用的类名和方法名

	public final static int SHARE_SUCCESS = 1004;

	public final static int GET_APPINFO = 55779;

	private static U3dUtils instance = null;

	/**
	 * Lazily creates one shared instance; synchronized so two threads racing on the first call
	 * still get the same object.
	 */
	public static synchronized U3dUtils getInstance() {
		if (instance == null) {
			instance = new U3dUtils();
		}
		return instance;
	}

	/**
	 * Only type 1 does anything: it returns the app info JSON and splits jsonstr into unityClass
	 * and unityFunName. Any other type returns an empty string.
	 */
	public static String doAndroidMessage(int type, String jsonstr) {
		String appInfos = "";
		if (type == 1) {
			appInfos = JsonToString.getJson_APPInfo(Utils.objLaiyouxi);//提供游戏基本信息
			String[] strings = ParserJson.getClassFunName(jsonstr);//获取游戏自己调用接口方法
			unityClass = strings[0];
			unityFunName = strings[1];
		}
		return appInfos;
	}
	/**
	 * Unknown types do nothing. Every branch except type 23 returns the input echoed as
	 * "type|json", e.g. type 6 with "{}" gives "6|{}". Type 23 returns the old-users JSON instead.
	 */
	public String doAndroidMessage(Activity activity, int type, String jsonstr, MyCallBack.U3dUtilsCallBack u3dUtilsCallBack) {
		if (type == 0) {
			tExit(activity, u3dUtilsCallBack);
		} else if (type == 3) {
			Dialog_Splash.Cancel();
		} else if (type == 4) {
			String res = JsonToString.getJson_OldUsers(activity);
			System.out.println("RES:" + res);

			Dialog_Pay.StartPay(activity, jsonstr, u3dUtilsCallBack);
		} else if (type == 5) {
			tMore(activity, u3dUtilsCallBack);
		} else if (type == 6) {
			startWebView(activity, jsonstr);
		} else if (type == 1010) {// 提示后重启应用
			// Looper.prepare throws if the calling thread already has a Looper, so this type must
			// come from a worker thread without one. Looper.loop then blocks that thread, serving
			// the dialog until the process is killed.
			Looper.prepare();
			restartApplication(activity);
			Looper.loop();
		} else if (type == 21) {
			try {
				// If jsonstr is not valid JSON, the constructor throws before any field is set.
				// Activity_FuPan is still started, with whatever values its static fields already
				// held.
				JSONObject root_JsonObject = new JSONObject(jsonstr);
				Activity_FuPan.uNick = root_JsonObject.optString("nick");
				Activity_FuPan.uId = root_JsonObject.optInt("uid");
				Activity_FuPan.path = root_JsonObject.optString("path");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.setClass(activity, Activity_FuPan.class);
			activity.startActivity(intent);
		} else if (type == 22) {
			showShare(activity, jsonstr);
		}else if(type == 23){
			return JsonToString.getJson_OldUsers(activity);
		}
		return type + "|" + jsonstr;
	}

	private void tMore(Activity activity, MyCallBack.U3dUtilsCallBack u3dUtilsCallBack) {
	}
	/**
	 * Shows a dialog that cannot be cancelled, whose only button relaunches the app from its
	 * launcher intent.
	 */
	private static void restartApplication(final Activity activity) {  
		 final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("提示").setMessage("您有长时间没有回来了，即将重新登陆返回游戏。")
				 .setPositiveButton("知道了",new DialogInterface.OnClickListener() {
		      		public void onClick(DialogInterface dialog, int which) {
		      			final Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName().toString());
		      			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		      			activity.startActivity(intent);
		      			// The launch intent is started first and the process is killed afterwards,
		      			// so a fresh process comes up with the new activity.
		      			android.os.Process.killProcess(android.os.Process.myPid());
		      		}
		        }).setCancelable(false).create();
		 dialog.show();
}

	/**
	 * Asks for confirmation. On "confirm" it finishes the login activity (if any) and the given
	 * activity, then ends the process. "Cancel" clears exitFlag so tExit can run again.
	 */
	private void exit(Activity activity) {

		//显示确认退出
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("提示").setMessage("是否关闭 " + Utils.objLaiyouxi.getApp_Name() + "？").setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				try {
					if (null != Activity_Login.activity) {
						Activity_Login.activity.finish();
					}
					activity.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}

		}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				// 点击“取消”后重置退出标记
				exitFlag = false;
			}
		}).create();
		dialog.show();
	}

	private void startWebView(Activity activity, String json) {
		String URL = ParserJson.getWebUrl(json);
		Dialog_WebView.Show(activity, URL);
	}

	/**
	 * While true, tExit returns without doing anything; the cancel button in exit sets it back to
	 * false.
	 */
	private boolean exitFlag = false;

	/**
	 * Posts to the UI thread a call to the Baidu SDK exit flow. Activities are finished and the
	 * process killed only when the SDK calls onGameExit.
	 */
	private void tExit(final Activity activity, MyCallBack.U3dUtilsCallBack u3dUtilsCallBack) {
		if (exitFlag == true) {
		} else {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					BDGameSDK.gameExit(activity, new OnGameExitListener() {

						public void onGameExit() {
							try {
								if (null != Activity_Login.activity) {
									Activity_Login.activity.finish();
								}
								activity.finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						}
					});
				}
			});
		}
	}

	/**
	 * Status 1 fills title, text, image and links from the same OBJShare and installs a result
	 * callback. Status 2 shares only a local image path. Any other status opens the share UI with
	 * none of these set.
	 */
	private void showShare(final Activity activity, String shareJson) {
		final OBJShare objShare = ParserJson.getOBJShare(shareJson);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize(); // 关闭sso授权

		if (objShare.getStatus() == 1) {
			oks.setTitle(objShare.getTitle());
			// 标题的超链接
			oks.setTitleUrl(objShare.getUrl());
			// 分享文本
			oks.setText(objShare.getText());
			// 图片地址
			oks.setImageUrl(objShare.getImageUrl());
			// 分享链接
			oks.setUrl(objShare.getUrl());
			// 网站名称
			oks.setSite(objShare.getTitle());
			// 网站地址
			oks.setSiteUrl(objShare.getUrl());
			oks.setCallback(new PlatformActionListener() {

				public void onError(Platform arg0, int arg1, Throwable arg2) {
					Utils.toast(activity, "分享失败：" + arg1 + "," + arg0.getName() + "," + arg2.getMessage());
				}

				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
					Utils.toast(activity, "分享成功");
					// On success the share id goes back to Unity as JSON, in a Message whose what
					// is SHARE_SUCCESS, posted on the handler returned by PayMent.getUnityHandler.
					String json = JsonToString.getJson_SendToUnity(SHARE_SUCCESS + "", objShare.getId());
					Message message = new Message();
					message.what = SHARE_SUCCESS;
					message.obj = json;
					PayMent.getUnityHandler().sendMessage(message);
				}

				public void onCancel(Platform arg0, int arg1) {
					Utils.toast(activity, "分享取消");
				}
			});
		} else if (objShare.getStatus() == 2) {
			oks.setImagePath(objShare.getImageUrl());
		}
		// 启动分享GUI
		oks.show(activity);
	}

	/**
	 * Decodes twice: the first pass only reads the dimensions into op, and the second decodes
	 * pixels at the sample size chosen from them. Then it compresses and saves, returning the
	 * saved path.
	 */
	public static String getSmallBitmap(String filePath) {
		final BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, op); // 获取尺寸信息

		// The target box is 1280 wide by 720 high.
		op.inSampleSize = calculateInSampleSize(op, 1280, 720);
		op.inJustDecodeBounds = false;
		final Bitmap bmp = BitmapFactory.decodeFile(filePath, op);

		return compressAndSave(bmp);
	}

	/**
	 * Scales only when a side exceeds the target, and uses the smaller of the two rounded ratios.
	 * For 4000x3000: height 3000/720 rounds to 4, width 4000/1280 rounds to 3, so 3 is returned.
	 */
	private static int calculateInSampleSize(final BitmapFactory.Options op, final int reqWidth, final int reqHeight) {
		final int height = op.outHeight;
		final int width = op.outWidth;
		int inSampleSize = 1;
		// 只有超出目标尺寸时才缩小
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	private static String compressAndSave(final Bitmap image) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		System.out.println(baos.toByteArray().length + "");
		// Integer division means the loop runs while the output is at least 103424 bytes. The
		// first pass re-encodes at quality 100, then 90, 80 and so on.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100Kb,大于继续压缩
			baos.reset();// 一定要重置
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 如果不满足要求，压缩一点
			options -= 10;
		}
		final String path = FileUtil.saveImg(baos);
		// The bitmap is freed once saved, so callers only get the path and must not reuse the
		// Bitmap.
		image.recycle();
		return path;
	}
}
