/*
 * Sends a UTF-8 POST body to an HTTP server and returns the reply body paired with the value of
 * its Body-Sign response header, wrapped in a SignedResponse. post picks the transport. When
 * isProxyNeeded reports a system proxy on a non-Wi-Fi network, postJson sends the body through
 * Apache HttpClient via that proxy. Otherwise openConnection2 and getResponseStream use
 * HttpURLConnection directly. The connection and httpResponse fields carry the last request from
 * the sending step to the later header lookup in the same post call.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import com.pelsanex.pay.mobile.response.BaseResponse2;

public final class HttpRequester
{
    private Context context;
    /**
     * Set by post on the direct path and read again after parsing to fetch the Body-Sign header,
     * so it must belong to the current call.
     */
    private HttpURLConnection connection;
    private InputStream inputStream;
    /**
     * Holds the value post returns; it is reset to null when any step inside post's outer try
     * fails.
     */
    private SignedResponse result;
    private HttpClient httpClient;
    private HttpPost httpPost;
    private HttpResponse httpResponse;

    /**
     * The context is used only to reach the connectivity service in isProxyNeeded.
     */
    public HttpRequester(Context context)
    {
        this.connection = null;
        this.inputStream = null;
        this.result = null;
        this.httpClient = null;
        this.httpPost = null;
        this.httpResponse = null;
        this.context = context;
    }

    private InputStream getResponseStream(HttpURLConnection conn)
            throws IOException
    {
        try
        {
            int responseCode = conn.getResponseCode();
            // Only 200 and 302 are accepted; any other status, such as 500, becomes an IOException
            // carrying that code.
            if ((responseCode == 200) || (responseCode == 302))
                this.inputStream = conn.getInputStream();
            else
                throw new IOException("connecting to the server error occurs,response code = " + responseCode);
        }
        catch (IOException e)
        {
            // On failure, any stream opened earlier is closed and cleared before the original
            // exception is rethrown, so the caller never receives a stale stream.
            try
            {
                if (this.inputStream != null)
                    this.inputStream.close();
                this.inputStream = null;
            }
            catch (Exception closeException)
            {
            }
            throw e;
        }
        return this.inputStream;
    }

    /**
     * Concatenates all lines without separators, so a reply of "a\nb" becomes "ab". Bytes are
     * decoded with the platform default charset. It returns null for a null stream or on any read
     * error.
     */
    private static String readString(InputStream stream)
    {
        try
        {
            if (stream != null)
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                while (true)
                {
                    String line = reader.readLine();
                    if (line == null)
                        break;
                    buffer.append(line);
                }
                return buffer.toString();
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * The first varargs entry, when present, replaces url as the target. Every failure is
     * swallowed, so the caller may get null or a connection whose body was never written.
     */
    private HttpURLConnection openConnection2(String url, Hashtable<String, String> headers, byte[] headData, String... urls)
    {
        OutputStream outputStream = null;
        String target = url;
        if ((urls != null) && (urls.length > 0))
            target = urls[0];
        HttpURLConnection conn = null;
        try
        {
            if (isProxyNeeded())
            {
                // Routes through the system's default proxy host and port as an HTTP proxy.
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
                conn = (HttpURLConnection)new URL(target).openConnection(proxy);
            }
            else
            {
                conn = (HttpURLConnection)new URL(target).openConnection();
            }
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (headers != null)
            {
                Enumeration<String> keys = headers.keys();
                while (keys.hasMoreElements())
                {
                    String key = keys.nextElement();
                    // Each table value is written under the same Body-Sign name and replaces the
                    // previous one, so only the last enumerated value is sent.
                    conn.setRequestProperty("Body-Sign", headers.get(key));
                }
            }
            if (headData != null)
            {
                conn.setRequestProperty("Content-Length", Integer.toString(headData.length));
                // The body is written and the stream closed here, but the request completes only
                // when the response code is later read in getResponseStream.
                outputStream = conn.getOutputStream();
                outputStream.write(headData, 0, headData.length);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return conn;
    }

    /**
     * Returns true only when a default proxy host is configured and there is either no active
     * network or an active network that is not Wi-Fi. On mobile data with a proxy host set it
     * returns true; on Wi-Fi it returns false whatever the proxy setting.
     */
    private boolean isProxyNeeded()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return ((networkInfo == null) || (networkInfo.getType() != ConnectivityManager.TYPE_WIFI)) && (android.net.Proxy.getDefaultHost() != null);
    }

    /**
     * The proxy path. The response is kept in httpResponse so post can read its Body-Sign header
     * afterward. It returns null for any status other than 200.
     */
    private String postJson(String url, String post, Hashtable<String, String> hashtable) {
        this.httpPost = new HttpPost(url);
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        basicHttpParams.setParameter("charset", "UTF-8");
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 30000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 30000);
        basicHttpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
        this.httpClient = new DefaultHttpClient(basicHttpParams);
        try {
            this.httpPost.addHeader("Content-Type", "application/json");
            this.httpPost.addHeader("charset", "UTF-8");
            StringEntity stringEntity = new StringEntity(post.toString(), "UTF-8");
            this.httpPost.setEntity(stringEntity);
            if (hashtable != null) {
                Enumeration enumeration = hashtable.keys();
                while (enumeration.hasMoreElements()) {
                    this.httpPost.setHeader("Body-Sign", hashtable.get(enumeration.nextElement()));
                }
            }

            this.httpResponse = this.httpClient.execute(this.httpPost);
            if (this.httpResponse.getStatusLine().getStatusCode() == 200) {
                return EntityUtils.toString(this.httpResponse.getEntity());
            }
            return null;
        } catch (Exception e) {
            // Wrapping in an unchecked exception lets post's outer catch turn the failure into a
            // null result.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null on transport failure. On a reply whose parsed code is 32768 it returns an
     * unsigned SignedResponse. In other cases it returns a SignedResponse built from the Body-Sign
     * header and the body.
     */
    public final SignedResponse post(String url, String postData,
                                     Hashtable<String, String> hashtable) throws IOException {
        if (url.indexOf("://") == -1) {
            throw new IllegalArgumentException(
                    url + " is not an right http url,no '://'");
        }

        if (!url.startsWith("http")) {
            throw new IllegalArgumentException(url
                    + " is not an right http url,no \"http\"");
        }

        try {
            boolean useProxy = isProxyNeeded();
            String body;
            if (useProxy) {
                body = postJson(url, postData, hashtable);
            } else {
                try {
                    // The body is encoded as UTF-8 bytes, so Content-Length counts bytes, not
                    // characters.
                    this.connection = openConnection2(url, hashtable, postData.getBytes("UTF-8"));
                    InputStream responseStream = getResponseStream(this.connection);
                    if (this.connection == null) {
                        return null;
                    }
                    body = readString(responseStream);
                } catch (Exception e) {
                    return null;
                }
            }

            BaseResponse2 baseResponse2 = new BaseResponse2();
            baseResponse2.parse(body);

            // A code of 32768 short-circuits the signature step. The body is returned with result
            // type 32768 and no Body-Sign value is read.
            if (32768 == baseResponse2.code) {
                SignedResponse signedResponse = new SignedResponse(body);
                signedResponse.setResultType(32768);
                return signedResponse;
            }

            String bodySign = null;

            // The header source must match the transport chosen earlier: httpResponse for the
            // proxy path, connection for the direct path.
            if (useProxy) {
                Header[] arrayOfHeader = this.httpResponse.getHeaders("Body-Sign");
                // When the header is absent the signature is null rather than an error.
                bodySign = arrayOfHeader.length == 0 ? null : arrayOfHeader[0].getValue();
            } else {
                bodySign = this.connection.getHeaderField("Body-Sign");
            }
            this.result = new SignedResponse(bodySign, body);
        } catch (Exception e) {
            // the connection is only released when the request or its parsing failed
            this.result = null;
            try {
                if (this.connection != null) {
                    this.connection.disconnect();
                }
            } catch (Exception e1) {
            } finally {
                if (this.connection != null) {
                    this.connection.disconnect();
                }
                this.connection = null;
            }
        }

        return this.result;
    }
}
