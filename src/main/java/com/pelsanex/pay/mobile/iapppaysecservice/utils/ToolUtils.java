/*
 * Static device, file and formatting helpers. Small flag strings are stored by writeFlag and read
 * back by readFile. Both use a fixed subdirectory of external storage when it is mounted and the
 * app's private files otherwise, so a value is found only if the mount state is the same at write
 * and read time. Device identity comes from telephony, settings, Wi-Fi and /proc readers, which
 * getEncryptedDeviceId joins into one hashed id. Many helpers catch their exceptions and return
 * null, an empty string, a default or "N/A" instead. notificationId is the only mutable static
 * state.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

public final class ToolUtils {
	public static int randomSignedInt() {
		
		int result = 0;
		int[] signedValue = { -1, 1 };
		try {
			double ranNum = Math.random();
			// Math.random() is in [0,1), so the magnitude runs from 0 up to about
			// Integer.MAX_VALUE. For example, 0.5 gives 1073741823.
			int value = (int) (Integer.MAX_VALUE * ranNum);
			ranNum = Math.random();
			// This index is 0 or 1, and it picks the sign. A second draw of 0.7 gives index 1, so
			// the result stays positive.
			int valueIndex = (int) (signedValue.length * ranNum);
			result = signedValue[valueIndex] * value;
		} catch (Exception e) {

		}
		return result;
	}
	public static String getImsi(Context context) {
		String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		return imsi;
	}
	public static String readInternalFile(Context context, String fileName) {

		String readStr = null;
		try {
			FileInputStream fis = context.openFileInput(fileName);
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int readLen = 0;
			while ((readLen = fis.read(buffer)) != -1) {
				bao.write(buffer, 0, readLen);
			}
			fis.close();
			bao.close();
			// The bytes are decoded with the platform default charset. Any failure, including a
			// missing file, leaves readStr null.
			readStr = bao.toString();
		} catch (Exception e) {
		}
		return readStr;
	}
	public static String readExternalFile(String flag) {

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File rootPath = Environment.getExternalStorageDirectory();
				File flagFilePath = new File(rootPath.getAbsolutePath() + File.separator + ".baidu_ebpay" + File.separator
						+ flag);
				if (flagFilePath.exists()) {
					FileInputStream fis = new FileInputStream(flagFilePath);
					InputStreamReader reader = new InputStreamReader(fis);
					BufferedReader bufferReader = new BufferedReader(reader);
					String readLine = "";
					String fileContent = "";
					// Non-blank lines are joined with no separator, so the lines "ab" and "cd"
					// come back as "abcd".
					while ((readLine = bufferReader.readLine()) != null) {
						if (readLine.trim().length() > 0)
							fileContent += readLine;
					}
					fis.close();
					return fileContent;
				}
			} catch (Exception e) {

				// Returns null on any read error, when the file is absent, or when storage is not
				// mounted.
				return null;
			}
		}
		return null;
	}
	public static String listToString(ArrayList<?> list) {

		if (list == null || list.size() == 0) {
			return "";
		}
		StringBuffer buf = new StringBuffer("[");
		for (Object obj : list) {
			// Each element is followed by "~", so a list of a and b becomes "[a~b~]".
			buf.append(obj.toString() + "~");
		}
		buf.append("]");
		return buf.toString();
	}
	public static String mapToString(HashMap<String, ?> map) {

		if (map == null || map.size() == 0) {
			return "";
		}
		StringBuffer buf = new StringBuffer("[");
		for (String key : map.keySet()) {
			buf.append(key);
			buf.append(":");
			buf.append(map.get(key).toString());
		}
		buf.append("]");
		return buf.toString();
	}
	public static void writeFlag(Context context, String dataStr, String flag) {

		if (isExternalStorageMounted()) {
			writeExternalFile(dataStr, flag);
		} else {
			writeInternalFile(dataStr, flag, context);
		}
	}
	/**
	 * Resolves the name through Context.getDir, which creates the directory if it is missing, and
	 * then removes it together with everything under it.
	 */
	public static void deleteDir(String dirName, Context context) {
		File dir = context.getDir(dirName, Context.MODE_PRIVATE);
		if (dir.exists()) {
			deleteRecursively(dir);
		}
	}
	/**
	 * Children are deleted before their parent because File.delete fails on a non-empty directory.
	 * The result reports only the deletion of the top file.
	 */
	private static boolean deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		return file.delete();
	}
	public static void writeExternalFile(String dataStr, String flag) {

		boolean writeAble = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		try {
			if (writeAble) {
				File rootPath = Environment.getExternalStorageDirectory();
				File dirFilePath = new File(rootPath.getAbsolutePath() + File.separator + ".baidu_ebpay");
				File flagFilePath = new File(rootPath.getAbsolutePath() + File.separator + ".baidu_ebpay" + File.separator
						+ flag);
				// The directory is created on first use. Either way, the flag file exists before
				// it is opened.
				if (!dirFilePath.exists()) {
					dirFilePath.mkdir();
					flagFilePath.createNewFile();
				} else {
					if (!flagFilePath.exists()) {
						flagFilePath.createNewFile();
					}
				}
				// Opening without append replaces any earlier contents with dataStr, encoded in
				// the default charset.
				FileOutputStream fos = new FileOutputStream(flagFilePath);
				fos.write(dataStr.getBytes());
				fos.close();

			}
		} catch (Exception e) {
		}
	}
	public static void writeInternalFile(String dataStr, String flag, Context context) {

		try {
			FileOutputStream fos = context.openFileOutput(flag, Context.MODE_PRIVATE);
			fos.write(dataStr.getBytes());
			fos.close();
		} catch (Exception e) {
			DebugLog.logIfEnabled("ToolUtils", "writeFlagFromCache()", e.toString());
		}
	}
	public static String getSimSerial(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
	}
	public static String readFile(Context context, String fileName) {

		String value = null;
		if (isExternalStorageMounted()) {
			value = readExternalFile(fileName);
		} else {
			value = readInternalFile(context, fileName);
		}
		return value;
	}
	public static boolean isExternalStorageMounted() {

		boolean writeAble = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		return writeAble;
	}
	/**
	 * Returns null for null or empty input and on any compression error.
	 */
	public static byte[] gzipCompress(String data) {

		if (TextUtils.isEmpty(data))
			return null;
		byte[] compressData = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
			gzipOutputStream.write(data.getBytes("utf-8"));
			// finish and close write the GZIP trailer, so toByteArray must come after them to get
			// a complete stream.
			gzipOutputStream.finish();
			gzipOutputStream.close();
			compressData = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			compressData = null;
		}
		return compressData;
	}
	public static String getCpuFrequency() {
		String result = "N/A";
		try {
			// The kernel reports this value in kHz.
			FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			result = text.trim();
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
		long maxFreq = -1;
		try {
			maxFreq = Long.parseLong(result);
		} catch (Exception e) {

		}
		// Dividing kHz by 1000000 gives GHz, so 1500000 formats as "1.5 GHz". A missing or
		// unparsable value keeps maxFreq at -1 and yields "N/A".
		return (maxFreq != -1) ? String.format("%2.1f GHz", maxFreq / 1000000f) : "N/A";
	}
	public static String getEncryptedDeviceId(Context context) {

		String beforeEncryptId = null;
		// The IMEI is read twice. When both reads agree, it is trusted as part of the id;
		// otherwise the CPU serial stands in for it. Android id and MAC address are appended in
		// both cases, and the concatenation is passed to DesProxy.md5Hex.
		String imeiFirst = ToolUtils.getImei(context);
		String imeiSecond = ToolUtils.getImei(context);
		if ((imeiFirst != null && imeiFirst.equals(imeiSecond)) || (imeiFirst == null && imeiSecond == null)) {
			beforeEncryptId = ToolUtils.getImei(context) + ToolUtils.getAndroidId(context) + ToolUtils.getMacAddress(context);
		} else {
			beforeEncryptId = ToolUtils.getCpuSerial() + ToolUtils.getAndroidId(context) + ToolUtils.getMacAddress(context);
		}
		String encryptedDeviceId = DesProxy.md5Hex(beforeEncryptId);
		return encryptedDeviceId;
	}
	public static int getCpuCount() {
		int coreCount = 1;
		try {
			File dir = new File("/sys/devices/system/cpu/");
			// The count is the number of entries that CpuDirFilter accepts. If listing fails (for
			// example listFiles returns null), the exception leaves the default of 1.
			File[] files = dir.listFiles(new CpuDirFilter());
			Log.d("cpu", "CPU Count: " + files.length);
			coreCount = files.length;
		} catch (Exception e) {
			Log.d("cpu", "CPU Count: Failed.");
			e.printStackTrace();
		}

		return coreCount;
	}
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		// Normalised to "" so that callers can concatenate or compare without null checks.
		if (imei == null) {
			imei = "";
		}
		return imei;
	}
	public static int getTotalMemory() {
		long mTotal = 0;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			String text = br.readLine();
			// The first line looks like "MemTotal: 2048000 kB". array[1] is the kB figure, which
			// is scaled to bytes here and then to MB below, giving 2000.
			String[] array = text.split("\\s+");
			mTotal = Integer.valueOf(array[1]).intValue() * 1024L;
			br.close();
		} catch (IOException e) {

		}
		// On an IOException, mTotal stays 0 and the method returns 0.
		mTotal = mTotal / 1024 / 1024;
		return (int) mTotal;
	}
	public static String getAndroidId(Context context) {

		String id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			id = "";
		}
		return id;
	}
	private static String getCpuSerial() {

		String str = "", strCPU = "", cpuAddress = "0000000000000000";

		try {
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// Scans at most 99 lines. It stops at end of stream or at the first line containing
			// "Serial", and takes the trimmed text after its first colon. The fixed default is
			// returned when no such line is seen.
			for (int i = 1; i < 100; i++) {
				str = input.readLine();
				if (str != null) {
					if (str.indexOf("Serial") >= 0) {
						strCPU = str.substring(str.indexOf(":") + 1, str.length());
						cpuAddress = strCPU.trim();
						break;
					}
				} else {
					break;
				}
			}
		} catch (IOException ex) {
			DebugLog.logDebug(ex.toString());
		}
		return cpuAddress;
	}
	public static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
		// Returns "" when the Wi-Fi manager, the connection info or the address is null.
		String mac = (info != null) ? info.getMacAddress() : "";
		if (mac == null) {
			mac = "";
		}
		return mac;
	}
	public static String getOperatorName(Context activity) {

		String operatorName = "";
		String imsi = getImsi(activity);
		// A null or empty IMSI returns "". Otherwise the IMSI prefix selects one of four labels,
		// checked in order, and "unknown" covers any other prefix.
		if (!TextUtils.isEmpty(imsi)) {

			boolean mobile_oper = (!TextUtils.isEmpty(imsi) && (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi
					.startsWith("46007")));
			boolean unicom_oper = (null != imsi && imsi.startsWith("46001"));
			boolean telecom_oper = (!TextUtils.isEmpty(imsi) && imsi.startsWith("46003"));
			if (mobile_oper) {
				operatorName = "mobile";
			} else if (unicom_oper) {
				operatorName = "unicom";
			} else if (telecom_oper) {
				operatorName = "telecom";
			} else {
				operatorName = "unknown";
			}
		}
		return operatorName;
	}
	public static boolean isNetworkConnected(Context context) {

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// A network that is present but not connected counts as false.
		if (info != null && info.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	public static String getAppVersionName2(Context context) {

		String version = null;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.logIfEnabled("ToolUtils", "getAppVersionName()" + " NameNotFoundException", e.toString());
		}
		// Null when the package lookup fails.
		return version;
	}
	public static String getNetworkType(Context context) {

		String networkType = "";
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
			// Wi-Fi yields "wifi". Mobile yields "2g" for GPRS, CDMA or EDGE and "3g" for every
			// other subtype. Any other type yields its numeric type as text, no available network
			// yields "unconnected", and an exception leaves "".
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					networkType = "wifi";
				} else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					if (mNetworkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
							|| mNetworkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
							|| mNetworkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
						networkType = "2g";
					} else {
						networkType = "3g";
					}
				} else {
					networkType = "" + mNetworkInfo.getType();
				}
			} else {
				networkType = "unconnected";
			}
		} catch (Exception e) {
		}
		return networkType;
	}
	public static int getDisplayDensity(Context context) {
		new DisplayMetrics();
		float densityDpi = context.getResources().getDisplayMetrics().density;
		float densityFro = 0.0f;
		return (int) (densityFro * densityDpi);
	}
	public static boolean hasSendSmsPermission(Context context) {

		// requestedPermissions lists what the manifest declares, not what has been granted. The
		// match ignores case.
		String[] pkgs = getRequestedPermissions(context);
		if ((null == pkgs) || (pkgs.length <= 0))
			return false;
		else
			for (String str : pkgs) {
				if ("android.permission.SEND_SMS".equalsIgnoreCase(str)) {
					return true;
				}
			}
		return false;
	}
	private static String[] getRequestedPermissions(Context context) {

		String[] sharedPkgList = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Resolves the package name first and then fetches its info with GET_PERMISSIONS. The
			// result is null when the lookup fails or no permissions are declared.
			PackageInfo packageInfo = pm.getPackageInfo(pm.getPackageInfo(context.getPackageName(), 0).packageName,
					PackageManager.GET_PERMISSIONS);
			sharedPkgList = packageInfo.requestedPermissions;
			Log.e("##ddd", "sharedPkgList.length = " + (sharedPkgList == null ? 0 : sharedPkgList.length));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("##ddd", "Could'nt retrieve permissions for package");
		}
		return sharedPkgList;
	}

	/**
	 * Shared by all callers and guarded by the class lock in nextNotificationId. It starts at 0,
	 * so the first id handed out is 1.
	 */
	private static int notificationId = 0;

	/** A new id for each notification the pay flow posts, so that one does not replace another. */
	public static synchronized int nextNotificationId() {
		// Pre-increment returns the new value. Past Integer.MAX_VALUE it wraps to negative ids.
		return ++notificationId;
	}
}
