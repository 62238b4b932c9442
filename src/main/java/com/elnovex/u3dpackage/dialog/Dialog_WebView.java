/*
 * Shows a full-screen dialog holding a WebView for a given URL. Before loading, it checks the URL
 * with an HTTP HEAD request on a background thread and loads the page only on a 200 reply. Show
 * keeps the activity, URL, dialog and view in static fields, and the HEAD thread reports through
 * the static handler built in onCreate, so WEB_SUCCESS or WEB_ERROR reach the UI thread. Links
 * that open a new tab are rewritten so they leave the app, and WebView downloads go through
 * AsyncDownload, whose progress and end messages arrive on the same handler. Dismissing the dialog
 * sends message 1005 to the Unity handler.
 */
package com.elnovex.u3dpackage.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elnovex.asdk.R;
import com.elnovex.myview.DownLoadBar;
import com.elnovex.myview.MyDailogFrameLayout;
import com.elnovex.parser.JsonToString;
import com.elnovex.u3dpackage.pay.PayMent;
import com.elnovex.utils.AsyncDownload;
import com.elnovex.utils.MyConstant;
import com.elnovex.utils.Utils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class Dialog_WebView extends MyDailogFrameLayout implements View.OnClickListener {

	/**
	 * 读取日志成功标志
	 */
	public final static int SUCCESS_READ = 50;
	/**
	 * 写入日志成功标志
	 */
	public final static int SUCCESS_WRITE = 51;
	/**
	 * 写入日志失败标志
	 */
	public final static int ERROR_WRITE = 52;
	/**
	 * 读取日志失败标志
	 */
	public final static int ERROR_READ = 53;

	/**
	 * Static, so each Show call replaces the activity, view and dialog used by every later
	 * callback and by Cancel.
	 */
	static Activity activity;
	static Dialog_WebView instance;
	static Dialog dialog;
	private TextView TextView_Error;
	public final static int WEB_SUCCESS = 56200;
	public final static int WEB_ERROR = 56404;
	public final static int WEB_UPDATA = 56321;
	public static final String orderFileName = "initjson";
	static HttpGet httpGet;

	private static String URL;
	public static String Down_Path;
	private ImageView ImageView_Exit;
	private LinearLayout webview_down;
	private WebView webView;
	private ProgressBar progressBar;
	private static Handler handler;
	private String fileName;
	public static String jinbi;
	public static String laidou;
	public static String jiangquan;
	/**
	 * True while a download runs; onDownloadStart refuses new downloads until the handler's finish
	 * or cancel branch clears it.
	 */
	public static boolean downFlag = false;
	private final String down_ToastD = "有任务正在进行,请稍后";
	private DownLoadBar downLoadBar;

	public Dialog_WebView(Context context) {
		super(context);
	}

	public static Dialog_WebView Show(final Context context,final String url) {
		activity = (Activity) context;
		URL = url;
		activity.runOnUiThread(new Runnable() {
			@Override
			@SuppressLint("NewApi")
			public void run() {
				instance = new Dialog_WebView(context);
				// The HEAD check starts at once; its result message reaches the handler and
				// decides whether the page loads or the error text appears.
				httpGet = new HttpGet(url);
				httpGet.start();
				
				
				dialog = new Dialog(activity, R.style.DialogSplash);
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		        /* API 需要在16以上才调用，在较低版本上会崩溃 */
					instance.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
				dialog.setContentView(instance);
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				// The dialog window is sized to the full screen pixel size held by
				// Utils.objLaiyouxi.
				params.width = Utils.objLaiyouxi.getPhone_widthPixels() * 1;
				params.height = Utils.objLaiyouxi.getPhone_heightPixels() * 1;
				dialog.getWindow().setAttributes(params);
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// Every dismissal, whether through Cancel or otherwise, tells Unity
						// through message 1005, which carries the JSON from getJson_SendToUnity.
						String json = JsonToString.getJson_SendToUnity("1005", "asdasd");
						Message message = new Message();
						message.what = 1005;
						message.obj = json;
						PayMent.getUnityHandler().sendMessage(message);
					}
				});
				dialog.show();
			}
		});
		return instance;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate() {
		LayoutInflater.from(activity).inflate(R.layout.zxsdk_dialog_webview, Dialog_WebView.this, true);
		webView = (WebView) findViewById(R.id.webview_webview);
		progressBar = (ProgressBar) findViewById(R.id.webview_bar);
		webview_down=(LinearLayout)findViewById(R.id.webview_down);
		TextView_Error = (TextView) findViewById(R.id.webview_error_t);
		downLoadBar=(DownLoadBar)findViewById(R.id.webview_down_bar);
		ImageView_Exit = (ImageView) findViewById(R.id.webview_exit_img);
		
		
		TextView_Error.setOnClickListener(this);
		ImageView_Exit.setOnClickListener(this);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		webView.setWebViewClient(new WebViewClient());
		
		initHandler();
	}
	public void Cancel(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.cancel();
		}
	}
	private class WebViewClient extends android.webkit.WebViewClient {
		/**
		 * 拦截 url 跳转,在里边添加点击链接跳转或者操作
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("newtab:")) {
				String urls = url.substring(7);
				Uri uri = Uri.parse(urls);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(it);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		/**
		 * 开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序在等待网络响应。
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			webView.setVisibility(View.VISIBLE);
			TextView_Error.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * 在页面加载结束时调用。我们可以关闭loading 条，切换程序动作。
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
			// After each page loads, the script changes every anchor whose target is _blank to
			// target _self and prefixes its href with "newtab:", so clicks reach
			// shouldOverrideUrlLoading instead of opening a new window.
			view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');var linkhreftemp = 'newtab:' + link.getAttribute('href');link.setAttribute('href', linkhreftemp);}}}"); 
		}

		/**
		 * 报告错误信息
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Swaps the page for the error text, whose click listener retries the HEAD check.
			webView.setVisibility(View.GONE);
			TextView_Error.setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Besides the page-check results, this handler receives AsyncDownload's messages;
				// arg2 carries the progress for a bar whose max case 85887 sets to 100.
				switch (msg.what) {
				case WEB_ERROR:
					webView.setVisibility(View.GONE);
					TextView_Error.setVisibility(View.VISIBLE);
					break;
				case WEB_SUCCESS:
					webView.loadUrl(URL);
					break;
				case WEB_UPDATA:
					if(dialog.isShowing()){
						
					}
					
					break;
				case 85887:
					downLoadBar.setMax(100);
					break;
				case 85888:
					downLoadBar.setProgress(msg.arg2);
					break;
				case 85893:					
					// Takes the text after the last '.', so "game.apk" gives "apk", and a name
					// with no dot gives the whole name because lastIndexOf returns -1. Only an
					// "apk" suffix launches the package installer on Down_Path; any other suffix
					// shows a finished toast.
					String houzhui=fileName.substring(fileName.lastIndexOf('.')+1);
					if(houzhui.equals("apk")){							
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(new File(Down_Path)),
								"application/vnd.android.package-archive");
						activity.startActivity(intent);
					}else{
						Toast.makeText(activity, "文件下载完毕", Toast.LENGTH_SHORT).show();	
					}	
					// Both end branches clear downFlag and hide the download panel so another
					// download can start.
					downFlag=false;
					webview_down.setVisibility(View.GONE);
					break;
				case 85894:			
					downLoadBar.setProgress(0);
					Toast.makeText(activity, "取消下载", Toast.LENGTH_SHORT).show();	
					downFlag=false;
					webview_down.setVisibility(View.GONE);
					break;
				}
			}

		};
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.webview_exit_img) {
				Cancel();
		} else if (v.getId() == R.id.webview_error_t) {
			// a Thread can only be started once, so retry with a new one
			httpGet = new HttpGet(URL);
			httpGet.start();
		}
	}

	/**
	 * Asks getRespStatus for the URL's status and posts WEB_SUCCESS only for exactly 200. A
	 * redirect such as 301, any other code, or -1 from a failed request posts WEB_ERROR. It posts
	 * to the static handler, so onCreate must have run first.
	 */
	public static class HttpGet extends Thread {
		private String url = null;

		public HttpGet(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			Message msg = new Message();
			if (getRespStatus(url) == 200) {
				msg.what = WEB_SUCCESS;
			} else {
				msg.what = WEB_ERROR;
			}

			handler.sendMessage(msg);
			super.run();
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			if(downFlag==false){				
				fileName=url.substring(url.lastIndexOf('/')+1);
				webview_down.setVisibility(View.VISIBLE);
				downFlag=true;
				Down_Path=MyConstant.SDPATH_APP+fileName+".apk";
				AsyncDownload download = new AsyncDownload();
				download.download(handler, url,Down_Path, null);
			}else{
				Toast.makeText(activity, down_ToastD, Toast.LENGTH_SHORT).show();			
			}
		}
	}
	
	/**
	 * Sends a HEAD request with a new DefaultHttpClient and returns the reply's status code, or -1
	 * when execute throws an IOException.
	 */
	private static int getRespStatus(String url) {
		HttpHead httpHead = null;
		HttpClient httpClient = null;
		HttpResponse httpRes = null;
		int status = -1;
		try {
			httpHead = new HttpHead(url);
			httpClient = new DefaultHttpClient();
			httpRes = httpClient.execute(httpHead);
			status = httpRes.getStatusLine().getStatusCode();
		} catch (IOException e) {
		}
		return status;
	}
}
