package com.elnovex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.elnovex.callback.MyCallBack;
import com.elnovex.obj.OBJLaiyouxi;
import com.utils.SIMCardInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Helpers of the zxsdk layer and its config, {@link #objLaiyouxi} (filled from zxsdk_appinfos.xml).
 */
public class Utils {
	public static OBJLaiyouxi objLaiyouxi;

	/**
	 * Bound to the main looper, so toast can be called from worker threads.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** Shows a short toast; callable from any thread. */
	public static void toast(final Context context, final String text) {
		// The toast is made on the main thread, and context is held until the post runs.
		MAIN.post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void logPrint(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** 网络错误提示 */
	public static void dialog_NetError(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("网络连接失败，请检查网络后重试")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/** MD5 of a file's bytes, in lower-case hex. */
	public static String getMD5ForFile(File file) {
		return com.utils.Utils.getFileMD5(file);
	}

	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// Any failure, including a missing Wi-Fi service, gives an empty string rather than an
			// exception.
			return info == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	/** 运营商: 1 中国移动, 2 中国联通, 3 中国电信, 0 无卡或其他 */
	public static int getProviders(Context context) {
		String name = new SIMCardInfo(context).getProvidersName();
		// Only the exact Chinese carrier names match, and any other name maps to 0.
		return name.equals("中国移动") ? 1 : name.equals("中国联通") ? 2 : name.equals("中国电信") ? 3 : 0;
	}

	public static String getProvidersName(Context context) {
		String name = new SIMCardInfo(context).getProvidersName();
		return name.isEmpty() ? "未知" : name;
	}

	/** An id made once on this device and kept in the app's preferences. */
	public static String getUUID(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("zxsdk", Context.MODE_PRIVATE);
		// Once stored, the same id comes back on every later call and run.
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit() writes synchronously, so the id is stored before the method returns.
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public static void creatDirs(String path) {
		new File(path).mkdirs();
	}

	/**
	 * Writes content to MyConstant.SDPATH + fileName on a thread; the callback gets (type, 0, path)
	 * or (type, 1, error) on that thread.
	 */
	public static void writeFile2Pag(final String type, Activity activity, final String content, final String fileName,
			final MyCallBack.WriteFileCallBack callBack) {
		new Thread() {
			public void run() {
				try {
					// Runs on every call, and mkdirs does nothing when the folder exists.
					creatDirs(MyConstant.SDPATH);
					File file = new File(MyConstant.SDPATH + fileName);
					// An existing file of that name is overwritten.
					FileOutputStream out = new FileOutputStream(file);
					out.write(content.getBytes("UTF-8"));
					out.close();
					// Both outcomes call back on this worker thread, so a callback that touches
					// views must post to the main thread.
					callBack.onResult(type, 0, file.getPath());
				} catch (Exception e) {
					callBack.onResult(type, 1, e.toString());
				}
			}
		}.start();
	}

	/** 打开相册, result code 90001 */
	public static void _openPhotoAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The activity's onActivityResult sees the pick under request code 90001.
		activity.startActivityForResult(intent, 90001);
	}

	/** 打开短信界面, result code 90002 */
	public static void _openSMSTo(Activity activity, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", body);
		activity.startActivityForResult(intent, 90002);
	}

	/** 查询本机IP和所在地 (MyConstant.URL_IP), on a thread; the callback runs on that thread. */
	public static void getAddress(final ZAddresInterface callBack) {
		new Thread() {
			public void run() {
				ZAddres address = new ZAddres();
				try {
					// Any network or JSON failure lands in the catch below with flag 1.
					JSONObject root = new JSONObject(com.utils.Utils.sendPost(MyConstant.URL_IP, new HashMap<String, String>()));
					// A reply without a code counts as a failure (1).
					address.flag = root.optInt("code", 1);
					JSONObject data = root.optJSONObject("data");
					// The fields are filled only when code is 0 and data is present. Otherwise
					// they stay null and errorString carries the server's msg.
					if (address.flag == 0 && data != null) {
						address.ip = data.optString("ip");
						address.isp = data.optString("isp");
						address.country = data.optString("country");
						address.region = data.optString("region");
						address.city = data.optString("city");
					} else {
						address.errorString = "查询失败:" + root.optString("msg");
					}
				} catch (Exception e) {
					address.flag = 1;
					address.errorString = "查询失败:" + e;
				}
				// Called exactly once, on the worker thread, whether the query succeeded or not.
				callBack.zAddresCallBack(address);
			}
		}.start();
	}

	public interface ZAddresInterface {
		void zAddresCallBack(ZAddres object);
	}

	/** IP查询结果; flag 0 = ok. */
	public static class ZAddres {
		/**
		 * Package-private and set only by getAddress; callers read them through the getters.
		 */
		int flag;
		String isp, ip, country, region, city, errorString;

		public int getFlag() {
			return flag;
		}

		public String getIsp() {
			return isp;
		}

		public String getIp() {
			return ip;
		}

		public String getCountry() {
			return country;
		}

		public String getRegion() {
			return region;
		}

		public String getCity() {
			return city;
		}

		public String getErrorString() {
			return errorString;
		}
	}
}
