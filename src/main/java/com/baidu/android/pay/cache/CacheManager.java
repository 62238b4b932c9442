package com.baidu.android.pay.cache;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the wallet's requests off the main thread and delivers each result on it. Before a request
 * goes out every RequestProcessor listener prepares it (common params, sign); a local Uri is read
 * by the DataLoader listener. An api answer {ret, msg, content} with ret != 0 fails with
 * CacheException(ret, msg); no connection fails with -8, an answer that is no JSON with -2.
 */
public final class CacheManager {
    /**
     * Built lazily under the class lock. Only the first caller's context is used, and it is turned
     * into the application context so no Activity is held.
     */
    private static CacheManager instance;
    private final Context mContext;
    /**
     * Holds RequestProcessor and DataLoader objects. addListener drops a second object of the
     * exact same class, but a subclass counts as a different class.
     */
    private final List<Object> mListeners = new ArrayList<Object>();
    /**
     * Results cached by key. Entries are only ever added here, so they stay for the life of the
     * instance.
     */
    private final Map<String, Object> mMemory = new HashMap<String, Object>();
    /**
     * A cached pool, so requests run in parallel with no fixed limit on threads.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private CacheManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /** Adds a RequestProcessor or DataLoader; one of each class is kept. */
    public synchronized void addListener(Object listener) {
        for (Object l : mListeners) {
            if (l.getClass() == listener.getClass()) {
                return;
            }
        }
        mListeners.add(listener);
    }

    public synchronized void unregister(Object listener) {
        mListeners.remove(listener);
    }

    /**
     * Returns at once. load runs on a pool thread and its result is posted to the main thread.
     * Only a CacheException reaches onCacheFailed; if load throws a RuntimeException, no callback
     * runs.
     */
    public void request(final int requestId, final CacheRequest request, final CacheCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                CacheException error = null;
                try {
                    result = load(request);
                } catch (CacheException e) {
                    result = null;
                    error = e;
                }
                // Copied into finals so the posted Runnable can read them.
                final Object done = result;
                final CacheException failed = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failed != null) {
                            callback.onCacheFailed(requestId, request, failed);
                        } else {
                            callback.onCacheSuccess(requestId, request, done);
                        }
                    }
                });
            }
        });
    }

    private Object load(CacheRequest request) throws CacheException {
        List<Object> listeners;
        synchronized (this) {
            // A snapshot taken under the lock, so processors and loaders run without holding it
            // while addListener or unregister change the list.
            listeners = new ArrayList<Object>(mListeners);
        }
        Uri uri = Uri.parse(request.url);
        // A local Uri goes to the first DataLoader, and its result is returned as is: no prepare,
        // no cache, no ret check.
        if ("content".equals(uri.getScheme()) || "file".equals(uri.getScheme())) {
            for (Object l : listeners) {
                if (l instanceof DataLoader) {
                    return ((DataLoader) l).load(mContext, request, uri);
                }
            }
        }
        // Cleared so each send rebuilds the params from the processors, and a reused request does
        // not carry the previous round's values. Processors run in the order they were added.
        request.requestParams = null;
        for (Object l : listeners) {
            if (l instanceof RequestProcessor) {
                ((RequestProcessor) l).prepare(mContext, request);
            }
        }
        String form = encode(request.requestParams);
        String address = request.url;
        if (request.method == ResMethod.get && form.length() > 0) {
            address += (address.indexOf('?') < 0 ? "?" : "&") + form;
        }
        // A POST is keyed by address plus body, so posts to one address with different forms never
        // share an entry.
        String key = request.method == ResMethod.post ? address + "\n" + form : address;
        if (request.useCache) {
            // The check and the later put are separate locks, so two identical requests in flight
            // may both fetch. The last put wins.
            synchronized (mMemory) {
                if (mMemory.containsKey(key)) {
                    return mMemory.get(key);
                }
            }
        }
        byte[] body = fetch(address, request.method == ResMethod.post ? form : null);
        Object result;
        if (request.resType == ResType.image) {
            // decodeByteArray returns null for bytes that are no image, which gives a Drawable
            // without a bitmap rather than a failure.
            result = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeByteArray(body, 0, body.length));
        } else {
            String text = new String(body, java.nio.charset.Charset.forName("UTF-8"));
            LogUtil.logd("answer " + request.url + " " + text);
            try {
                JSONObject json = new JSONObject(text);
                // A missing ret counts as -2. Any ret other than 0 fails with the answer's msg, or
                // "" when msg is absent.
                int ret = json.optInt("ret", -2);
                if (ret != 0) {
                    throw new CacheException(ret, json.optString("msg"));
                }
            } catch (JSONException e) {
                // Text that is not JSON fails with -2 and the parser's message.
                throw new CacheException(-2, e.getMessage());
            }
            // Success hands back the raw text, so callers parse it themselves.
            result = text;
        }
        // Only successes reach this point; failures have already thrown.
        if (request.useCache) {
            synchronized (mMemory) {
                mMemory.put(key, result);
            }
        }
        return result;
    }

    /**
     * Names and values are form-encoded in UTF-8, and a null value becomes empty. For example,
     * [("a","x y"),("b",null)] gives "a=x+y&b=".
     */
    private static String encode(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (NameValuePair p : params) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /**
     * A non-null post makes a POST with that body; null makes a GET. Connect times out after 15 s
     * and reading after 30 s. Any IOException, timeouts included, becomes -8.
     */
    private static byte[] fetch(String address, String post) throws CacheException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (post != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(post.getBytes("UTF-8"));
                out.close();
            }
            // Only 200 counts as success. Every other status, including other 2xx codes, fails
            // with -2 and "http <code>".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new CacheException(-2, "http " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // The whole body is read into memory before it is returned.
            for (int n; (n = in.read(b)) > 0;) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toByteArray();
        } catch (IOException e) {
            throw new CacheException(-8, e.toString());
        }
    }
}
