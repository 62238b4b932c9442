/*
 * Prepares outgoing CacheRequest parameters. prepare copies the request's own pairs into
 * requestParams. When paramLevel is above 0, it also appends fixed client fields, the device id,
 * subscriber id, Wi-Fi MAC, a user-agent string, an optional compress flag and, last, an MD5 sign
 * over everything before it. When the telephony device id is missing or degenerate, a generated id
 * is used instead and persisted through PreferencesManager, so later calls return the same value.
 * Order matters: the sign covers only what the list holds when it is computed.
 */
package com.baidu.android.pay.cache.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.RequestHook;
import com.baidu.android.pay.cache.RequestProcessor;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PreferencesManager;
import com.baidu.android.pay.util.codec.MD5;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * </p>
 * 描述：缓存处理默认回调实现
 */
public class DefaultCacheListener implements RequestProcessor, RequestHook {

    private static final String API_KEY_PARAM = "api_key";

    private static final String FROM_PARAM = "from";

    private static final String FORMAT_PARAM = "fromat";

    private static final String IE_PARAM = "_ie";

    private static final String VERSION_PARAM = "v";

    private static final String NEED_COMPRESS_PARAM = "needCompress";

    private static final String IMEI_PARAM = "imei";

    private static final String IMSI_PARAM = "imsi";

    private static final String MAC_PARAM = "mac";

    private static final String UA_PARAM = "ua";

    /**
     * Used as the first user-agent field, not as a parameter name.
     */
    private static final String SDK_VERSION_PARAM = "sdk1.0";

    private static final String SIGN_PARAM = "sign";

    @Override
    public void prepare(Context context, CacheRequest request) {
        prepareParams(context, request);
    }

    private static void prepareParams(Context context, CacheRequest request) {
        // requestParams is created only if absent. An existing list is kept and appended to, so
        // preparing the same request twice adds its pairs again.
        if (request.requestParams == null) {
            request.requestParams = new ArrayList<NameValuePair>();
        }
        if (request.params != null) {
            request.requestParams.addAll(request.params);
        }
        // With paramLevel 0 only the request's own pairs are sent, and needSign has no effect,
        // because the sign is added inside addCommonParams.
        if (request.paramLevel > 0) {
            addCommonParams(context, request, request.requestParams);
        }
    }

    private static void addCommonParams(Context context, CacheRequest request,
        List<NameValuePair> paramList) {
        paramList.add(new BasicNameValuePair(API_KEY_PARAM, "1"));
        paramList.add(new BasicNameValuePair(FROM_PARAM, "JT"));
        paramList.add(new BasicNameValuePair(FORMAT_PARAM, "JSON"));
        paramList.add(new BasicNameValuePair(IE_PARAM, "utf-8"));
        paramList.add(new BasicNameValuePair(VERSION_PARAM, "4"));
        paramList.add(new BasicNameValuePair(IMEI_PARAM, imei(context)));
        paramList.add(new BasicNameValuePair(IMSI_PARAM, imsi(context)));
        paramList.add(new BasicNameValuePair(MAC_PARAM, macAddress(context)));
        paramList.add(new BasicNameValuePair(UA_PARAM, userAgent(context)));
        if (request != null && request.needCompress) {
            paramList.add(new BasicNameValuePair(NEED_COMPRESS_PARAM, "1"));
        }
        // The sign is computed last, over the request pairs, the common fields and the compress
        // flag already in the list, and it is not part of its own input.
        if (request != null && request.needSign) {
            paramList.add(new BasicNameValuePair(SIGN_PARAM, buildSign(paramList)));
        }
    }

    private static String buildSign(List<NameValuePair> paramList) {
        List<String> list = new ArrayList<String>();
        String sign = "";
        for (NameValuePair pair : paramList) {
            // Each pair becomes name=value, with values not URL-encoded before hashing.
            sign = pair.getName() + "=" + pair.getValue();
            list.add(sign);
        }
        sign = md5Sign(list);
        LogUtil.v("PayCache", "sign string:" + sign);
        return sign;
    }

    private static class StringComparator implements Comparator<String> {
        @Override
        public int compare(String object1, String object2) {
            return object1.compareTo(object2);
        }
    }

    /**
     * 按请求参数生成签名 MD5
     */
    private static String md5Sign(List<String> params) {
        // Sorting compares whole name=value strings by UTF-16 code unit, so insertion order does
        // not change the sign. For example, a=1 sorts before a_b=1, because = (0x3D) is below _
        // (0x5F).
        Collections.sort(params, new StringComparator());
        StringBuffer sb = new StringBuffer();
        for (String s : params) {
            sb.append(s).append("&");
        }
        // The key entry always comes last, after the sorted pairs, each of which is followed by &.
        sb.append("key=").append("");
        String sign = MD5.md5Hex(sb.toString());
        // URLEncoder.encode without a charset uses the platform default encoding.
        return URLEncoder.encode(sign);
    }

    /**
     * User-Agent生成格式：
     * 协议版本_设备宽_设备高_设备型号-设备平台型号_SDK版本号_系统版本号_应用版本名_应用版本号
     * 
     * @return userAgent string
     */
    private static String userAgent(Context ui) {
        String appName = "";
        String appVersion = "";
        try {
            PackageManager pm = ui.getPackageManager();
            if (pm != null) {
                PackageInfo p = pm.getPackageInfo(ui.getPackageName(), 0);
                if (p != null) {
                    // appName holds versionName, and appVersion holds the versionCode turned into
                    // text by string concatenation.
                    appName = p.versionName;
                    appVersion += p.versionCode;
                }
            }
        } catch (Exception e) {
            if (appName == null) {
                appName = "";
            }
            LogUtil.errord(e.toString());
            e.printStackTrace();
        }
        DisplayMetrics displayMetrics = ui.getResources().getDisplayMetrics();
        // Example: a 720x1280 screen with model AB 12 and device x_y gives
        // sdk1.0_720_1280_AB-12-x-y_, followed by the SDK level, release, version name and version
        // code.
        String ua = SDK_VERSION_PARAM;// 1.0
        ua += "_" + displayMetrics.widthPixels + "_" + displayMetrics.heightPixels;
        ua +=
            "_"
                + (Build.MODEL + '-' + Build.DEVICE).replace(' ', '-').replace('_', '-');
        ua += "_" + Build.VERSION.SDK;
        ua += "_" + Build.VERSION.RELEASE;
        ua += "_" + appName;
        ua += "_" + appVersion;
        return ua;
    }

    /**
     * Returns a Unique id for the subscriber (SIM).
     * 
     * @return The identification string of the subscriber.
     */
    private static String imsi(Context context) {
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        String subscriberId = "";
        // Returns the subscriber id when present. A missing telephony service, or a null or empty
        // id, gives an empty string.
        if (telephonyManager != null) {
            subscriberId = telephonyManager.getSubscriberId();
            if (!TextUtils.isEmpty(subscriberId)) {
                return subscriberId;
            }
        }
        return "";
    }

    public static String macAddress(Context context) {
        String mac = "";
        try {
            WifiManager wifi =
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                mac = wifi.getConnectionInfo().getMacAddress();
            }
        } catch (Exception e) {
            LogUtil.errord(e.toString());
        }
        return mac;
    }

    public final static String imei(Context context) {
        TelephonyManager tm =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = null;
        // The telephony device id is used only if it has at least two characters that are not all
        // the same. For example, 000000000000000 or a one-character id falls back to the stored
        // id.
        if (tm == null) {
            id = loadOrCreateImei(context);
        } else {
            id = tm.getDeviceId();
            if (id != null && id.length() >= 2) {
                int len = id.length();
                boolean equal = true;
                char c = id.charAt(0);
                int i = 1;
                // The scan stops at the first character that differs from the first one, e.g. at
                // index 2 for 0012.
                while (i < len) {
                    if (c != id.charAt(i)) {
                        equal = false;
                        break;
                    }
                    i++;
                }
                if (equal) {
                    id = loadOrCreateImei(context);
                }
            } else {
                id = loadOrCreateImei(context);
            }
        }
        // id is non-null here: the device id was checked for null, and loadOrCreateImei returns
        // either a non-empty stored value or a newly built one.
        LogUtil.logd("imei=" + id + "#len=" + id.length());
        return id;
    }

    /**
     * Reads the id saved under imei. If there is none, it builds one, saves it and returns it, so
     * later calls reuse the same value.
     */
    private final static String loadOrCreateImei(Context context) {
        String _id =
            PreferencesManager.getPreferencesManager(context).getString("imei");
        if (TextUtils.isEmpty(_id)) {// 如果没有，则生成一个并保存
            StringBuffer buf = new StringBuffer();
            buf.append("PAYID");
            long time = System.currentTimeMillis();
            // The current time in milliseconds as upper-case hex. Its last six digits, reversed,
            // follow PAYID.
            String timeHex = Long.toHexString(time).toUpperCase();
            int hexLen = timeHex.length();
            char ended = '0';
            Random rand = new Random(time);
            if (hexLen < 7) {
                while (hexLen < 7) {
                    timeHex += (char) (ended | rand.nextInt(10));
                    hexLen++;
                }
                rand = null;
            }
            LogUtil.logd("makeImei :: " + timeHex + " # " + hexLen);
            int timeLen = timeHex.length();
            // Example: timeHex 18F3A2B4C5D walks indexes 10 down to 5 and gives D5C4B2, so the id
            // starts PAYIDD5C4B2.
            for (int i = timeLen - 1; i >= timeLen - 6; i--) {
                buf.append(timeHex.charAt(i));
            }
            int bufLen = buf.length();
            // PAYID plus six hex characters is 11 characters, and four random digits bring it to
            // 15. '0' | n for n from 0 to 9 yields the characters '0' to '9', with the Random
            // seeded from the same time value.
            while (bufLen < 15) {
                buf.append((char) (ended | rand.nextInt(10)));
                bufLen++;
            }
            PreferencesManager.getPreferencesManager(context).putString(
                "imei", buf.toString());
            return buf.toString();
        } else {
            LogUtil.logd("从文件里面获取imei号=" + _id);
            return _id;
        }
    }

}
