/*
 * Static helpers for the Weibo SDK: parsing query and fragment parameters from a URL into a
 * Bundle, encoding RequestParams as a query string, showing an alert dialog and checking whether
 * the active network is Wi-Fi.
 */
package com.weibo.sdk.android.b;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.weibo.sdk.android.RequestParams;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class WeiboUtil
{
    private static char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static byte decodeTable[] = new byte[256];

    public static Bundle parseUrl(String s)
    {
        Bundle bundle;
        try
        {
            URL url = new URL(s);
            bundle = parseQuery(url.getQuery());
            bundle.putAll(parseQuery(url.getRef()));
        }
        catch(MalformedURLException malformedurlexception)
        {
            bundle = new Bundle();
        }
        return bundle;
    }

    public static String encodeUrl(RequestParams requestparams)
    {
        // A null parameter set encodes to an empty string instead of throwing.
        if (requestparams == null) {
            return "";
        }
        boolean flag = true;
        StringBuilder stringbuilder = new StringBuilder();
        for (int i = 0; i < requestparams.size(); i++)
        {
            if (flag) {
                flag = false;
            } else {
                // The "&" is written before the null-value check, so an entry with a null value
                // still adds its separator.
                stringbuilder.append("&");
            }
            String key = requestparams.getKey(i);
            if(requestparams.get(key) == null)
                Log.i("encodeUrl", "key:" + key + " 's value is null");
            else
                stringbuilder.append((new StringBuilder(String.valueOf(URLEncoder.encode(requestparams.getKey(i))))).append("=").append(URLEncoder.encode(requestparams.getValue(i))).toString());
        }
        return stringbuilder.toString();
    }

    public static void showAlert(Context context, String s, String s1)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(s);
        builder.setMessage(s1);
        builder.create().show();
    }

    public static boolean isWifi(Context context)
    {
        NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean flag;
        // getActiveNetworkInfo returns null when no network is active, and that case counts as not
        // Wi-Fi.
        if (networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_WIFI){
            flag = true;
        }else{
            flag = false;
        }
        return flag;
    }

    private static Bundle parseQuery(String s)
    {
        Bundle bundle = new Bundle();
        if (s != null)
        {
            // Each pair is split on "=" and decoded, so "a=1&b" gives a="1" and b=""; in "k=x=y"
            // only "x" is kept, because anything after a second "=" is dropped.
            String s1[] = s.split("&");
            String s2[] = s1;
            int i = s2.length;
            
            for(int j = 0; j < i; j++){
            	String s3 = s2[j];
                String s4[] = s3.split("=");
                bundle.putString(URLDecoder.decode(s4[0]), s4.length > 1 ? URLDecoder.decode(s4[1]) : "");
            }
        }
        return bundle;
    }
}
