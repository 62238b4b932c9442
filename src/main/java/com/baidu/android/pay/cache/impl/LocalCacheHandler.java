/*
 * Loads a cached resource from a content URI according to the request's type. Images become a
 * Drawable decoded at RGB_565, and API responses become the concatenated text. Any other type, or
 * a missing context, request type or URI, returns the URI itself. Both loaders open the stream
 * through the context's ContentResolver, close it in finally, and return null on failure rather
 * than throwing.
 */
package com.baidu.android.pay.cache.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.DataLoader;
import com.baidu.android.pay.cache.ResType;
import com.baidu.android.pay.util.LogUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * </p>
 * 描述：本地数据加载处理器
 */
public class LocalCacheHandler implements DataLoader {

    private static final String TAG = LocalCacheHandler.class.getSimpleName();

    @Override
    public Object load(Context context, CacheRequest request, Uri uri) {
        ResType type = null;
        if (request != null) {
            type = request.resType;
        }
        // When inputs are missing, callers get back the Uri itself (null if uri was null), so they
        // must check the type of the result.
        if (context == null || type == null || uri == null) {
            return uri;
        }
        Object obj = uri;
        switch (type) {
        case image:
            obj = loadDrawable(context, uri);
            break;
        case api:
            // There is no break here, but default only breaks, so the text result is kept.
            obj = loadText(context, uri);
        default:
            break;
        }
        return obj;
    }

    private Drawable loadDrawable(Context context, Uri uri) {
        Drawable d = null;
        InputStream is = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving bitmap memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            is = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            d = new BitmapDrawable(bitmap);
        } catch (FileNotFoundException e) {
            // A missing file leaves d null.
            LogUtil.e(TAG, "file not found error when create Drawable from URI=" + uri, e);
        } catch (Exception e) {
            LogUtil.e(TAG, "Do retry, after unknow error when create Drawable from URI="
                + uri, e);
            // A second decode is tried on the same stream. If it throws too, d stays null.
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                d = new BitmapDrawable(bitmap);
            } catch (Exception e2) {
                LogUtil.e(TAG, "Failed. Unknow error when create Drawable from URI=" + uri,
                    e);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return d;
    }

    private String loadText(Context context, Uri uri) {
        StringBuffer sb = new StringBuffer();
        InputStream is = null;
        BufferedReader br = null;
        String json = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            // InputStreamReader without a charset decodes with the platform default.
            br = new BufferedReader(new InputStreamReader(is));
            String s;
            // readLine drops line terminators, so lines are joined with nothing between them: a
            // body split as { then "a":1 then } becomes {"a":1}.
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            json = sb.toString();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "file not found error when get api data from URI=" + uri, e);
        } catch (Exception e1) {
            // Any read failure leaves json null, so callers get null rather than partial text.
            Log.e(TAG, "Translate to JSONObject failed.", e1);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            // Both the stream and the reader are closed here, and errors while closing are
            // ignored.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
        }
        return json;
    }
}
