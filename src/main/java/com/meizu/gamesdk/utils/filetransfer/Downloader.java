/*
 * Downloads one URL into a file on the calling thread and reports percent progress. execDownload
 * sends a POST with form-encoded parameters when any are given, otherwise a GET, and adds the
 * given headers. It rejects a non-200 status or an unwanted content type, then copies the body to
 * mTargetPath in 1024-byte chunks. cancel sets a flag that is checked before every read and turns
 * the download into a CancelException.
 */
package com.meizu.gamesdk.utils.filetransfer;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 单线程下载器
 * 
 */
public class Downloader {
	public static final String TAG = "Downloader";
	public static final int TIME_OUT = 30000;

	/**
	 * Substring that the response Content-Type must contain; null or empty accepts any type, but a
	 * missing Content-Type header is still rejected.
	 */
	private String mContentTypeRestrain = null;

	private String mUrl;
	private String mTargetPath;
	private List<Pair<String, String>> mRequestParams;
	private List<Pair<String, String>> mRequestHeaders;
	/**
	 * Set by cancel and read before each chunk; it is never reset, so a canceled Downloader also
	 * cancels any later execDownload.
	 */
	private boolean mCanceled;

	private DownloadProgressLinstenr mDownloadProgressLinstenr = null;

	public Downloader(String strUrl, String strTargetPath,
			List<Pair<String, String>> listReqParams,
			List<Pair<String, String>> listHeaders) {
		mUrl = strUrl;
		mTargetPath = strTargetPath;
		mRequestParams = listReqParams;
		mRequestHeaders = listHeaders;
		mCanceled = false;
	}

	public void addOnDownloadProgressLinstenr(
			DownloadProgressLinstenr arg_downloadProgressLinstenr) {
		mDownloadProgressLinstenr = arg_downloadProgressLinstenr;
	}

	public void cancel() {
		mCanceled = true;
	}

	public void setContentTypeRestrain(String contentType) {
		mContentTypeRestrain = contentType;
	}

	/**
	 * Returns true when the whole body was written, and false on I/O or other errors or a short
	 * body. Throws LoadException on a bad status or content type, and CancelException when
	 * canceled.
	 */
	public boolean execDownload() throws CancelException, LoadException {
		InputStream inputStream = null;
		FileOutputStream fileOutput = null;
		MAndroidHttpClient httpClient = null;
		boolean result = true;

		createRootPath();
		try {
			httpClient = MAndroidHttpClient.newInstance("MEIZU", TIME_OUT);
			HttpUriRequest httpReq = null;
			// Any non-empty parameter list makes the request a POST with a UTF-8 form body; a null
			// or empty list gives a GET with no body.
			if (null != mRequestParams && mRequestParams.size() > 0) {
				httpReq = new HttpPost(mUrl);
				List<NameValuePair> postParams = new ArrayList<NameValuePair>();
				Iterator<Pair<String, String>> iterator = mRequestParams
						.iterator();
				while (iterator.hasNext()) {
					Pair<String, String> data = iterator.next();
					postParams.add(new BasicNameValuePair(data.first,
							data.second));
				}
				try {
					((HttpPost) httpReq).setEntity(new UrlEncodedFormEntity(
							postParams, HTTP.UTF_8));
				} catch (UnsupportedEncodingException e) {
					Log.w(TAG, e);
				}
			} else {
				httpReq = new HttpGet(mUrl);
			}
			if (null != mRequestHeaders && mRequestHeaders.size() > 0) {
				Iterator<Pair<String, String>> iterator = mRequestHeaders
						.iterator();
				while (iterator.hasNext()) {
					Pair<String, String> header = iterator.next();
					httpReq.setHeader(header.first, header.second);
				}
			}
			HttpResponse response = httpClient.execute(httpReq);
			int statusCode = response.getStatusLine().getStatusCode();
			Header contentType = response.getEntity().getContentType();
			boolean valid = contentType != null;
			if (valid && !TextUtils.isEmpty(mContentTypeRestrain)) {
				valid = contentType.getValue().contains(mContentTypeRestrain);
			}
			// For a rejected response the body is read as UTF-8 text and carried with the status
			// code in the LoadException, for example 404 with the server's error page.
			if (statusCode != HttpStatus.SC_OK || !valid) {
				String message = EntityUtils.toString(response.getEntity(),
						HTTP.UTF_8);
				throw new LoadException(statusCode, message);
			}
			inputStream = response.getEntity().getContent();
			// getContentLength is negative when the length is unknown, and the loop then runs
			// until the end of the stream.
			long fileSize = response.getEntity().getContentLength();
			byte buffer[] = new byte[1024];
			int readSize = 0;
			long downloadSize = 0;
			fileOutput = new FileOutputStream(new File(mTargetPath));
			do {
				checkCanceled();
				readSize = inputStream.read(buffer);
				if (readSize > 0) {
					fileOutput.write(buffer, 0, readSize);
					fileOutput.flush();
					downloadSize += readSize;
					if(mDownloadProgressLinstenr != null) {
						// The percentage is computed in long before the int cast, e.g. 512 of 2048
						// bytes gives 100*512/2048 = 25.
						mDownloadProgressLinstenr
								.onDownloadProgressCharge((int) (100 * downloadSize / fileSize));
					}
				}
			} while (readSize != -1 && (fileSize <= 0 || downloadSize < fileSize));
			// A stream that ends early gives false, e.g. 1500 of 2048 bytes, and the partial file
			// is left on disk.
			if (fileSize > 0 && downloadSize < fileSize) {
				Log.w(TAG, "download length = " + downloadSize
						+ " , in stream length = " + fileSize);
				result = false;
			}
		} catch (IOException e) {
			Log.w(TAG, e);
			result = false;
		} catch (CancelException e) {
			// Cancel and load failures reach the caller instead of becoming a false result.
			throw e;
		} catch (LoadException e) {
			throw e;
		} catch (Exception e) {
			Log.w(TAG, e);
			result = false;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (fileOutput != null) {
					fileOutput.close();
				}
				if (httpClient != null) {
					httpClient.close();
				}
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}
		return result;
	}

	private void checkCanceled() throws CancelException {
		if (mCanceled) {
			throw new CancelException();
		}
	}

	/**
	 * Creates the parent directories when the target file does not yet exist, so that
	 * FileOutputStream can create it; the result of mkdirs is not checked.
	 */
	private void createRootPath() {
		File targetFile = new File(mTargetPath);
		if (!targetFile.exists()) {
			File targetRootFile = targetFile.getParentFile();
			if (!targetRootFile.exists()) {
				targetRootFile.mkdirs();
			}
		}
	}

	public interface DownloadProgressLinstenr {
		public void onDownloadProgressCharge(int persent);
	}
}
