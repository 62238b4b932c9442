/*
 * Drives the platform SDK login, registers the returned uid with the game server and hands the
 * resulting user JSON to the Unity game. thirdLogin asks the SDK to log in; on success it stores
 * the uid in TUID and posts REGIST, whose handler case starts a ThreadPost that answers with
 * LOGIN. The LOGIN case parses the reply, and the first time it launches the Unity activity; after
 * that it forwards the data as a CHANGE_USER message. The static callbacks share activity,
 * handler, TUID and IsStart, so onCreate must have run before any of them fires. Failures open a
 * dialog whose buttons retry the login or exit.
 */
package com.elnovex.u3dpackage.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.tendcloud.tenddata.TalkingDataGA;
import com.elnovex.asdk.R;
import com.elnovex.obj.OBJTUser;
import com.elnovex.parser.JsonToString;
import com.elnovex.parser.ParserJson;
import com.elnovex.u3dpackage.dialog.Dialog_ProgressBar;
import com.elnovex.u3dpackage.pay.PayMent;
import com.elnovex.utils.MapUtils;
import com.elnovex.utils.MyConstant;
import com.elnovex.utils.ThreadPost;
import com.elnovex.utils.Utils;

public class Activity_Login extends Activity_Base{
	public static Activity activity;
	public static final int CHANGE_USER = 0xa115;
	
	/**
	 * Static, so once the game has been launched in this process every later LOGIN reply counts as
	 * an account switch.
	 */
	private static boolean IsStart = false;
	/**
	 * Given to ThreadPost as the message code for its reply.
	 */
	private final int LOGIN = 0xa112;
	private final int CHECK_MIUSER = 0xa113;
	private static final int REGIST = 0xa111;
	private static final int ERROR = 0xa114;
	private Dialog_ProgressBar progressBar;
	
	/**
	 * Static so the static SDK callbacks can post to it; each onCreate replaces it.
	 */
	private static Handler handler;
	
	/**
	 * Written by the SDK callbacks just before they send REGIST.
	 */
	private static String TUID;
	private String TNICK;
	
	private static LinearLayout layout_BG;
	public static ImageView zhanghao;
	
	@SuppressLint({ "HandlerLeak", "InlinedApi", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 16) {  
		       View decorView = getWindow().getDecorView();  
		       int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  
		               | View.SYSTEM_UI_FLAG_FULLSCREEN  
		               | View.SYSTEM_UI_FLAG_LAYOUT_STABLE  
		               | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  
		               | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  
		               | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;  
		       decorView.setSystemUiVisibility(uiOptions);  
		} 
		
		setContentView(R.layout.zxsdk_activity_login);
		// Set before the analytics init and before any static helper that shows toasts or dialogs
		// on it.
		activity = this;
		TalkingDataGA.init(activity, Utils.objLaiyouxi.getSdk_talkingdataId(), Utils.objLaiyouxi.getSdk_sp());
		// Called on the UI thread, so the posted runnable runs at once and clipstr is up to date;
		// the return value is not used here.
		getClipboard(activity);
		
		layout_BG = (LinearLayout)findViewById(R.id.login_layout);
		zhanghao = (ImageView)findViewById(R.id.login_zhanghao);
		zhanghao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thirdLogin();
			}
		});
		// Hidden at start; when visible, a tap starts the SDK login again.
		zhanghao.setVisibility(View.GONE);
		progressBar = new Dialog_ProgressBar(activity).onCreat();
		
		AssetManager am = activity.getAssets();
		try {
			InputStream is = am.open("zxsdk_login_bg_2.jpg");
			Drawable background = Drawable.createFromStream(is, "zxsdk_login_bg_2");
			// If the asset cannot be opened or decoded, the trace is printed and the layout keeps
			// its default background.
			layout_BG.setBackgroundDrawable(background);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		handler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case REGIST:
					try {
						// An empty or null uid makes REGIST do nothing, with no dialog shown.
						if(TUID != null && !TUID.equals("")){
							// The progress dialog appears only for the first login; account
							// switches run without it.
							if(!IsStart) progressBar.show("正在获取用户信息");
							// Posts the uid with an empty second value and "1" to the server; the
							// reply comes back as LOGIN with the response text in msg.obj, which
							// is cast to String below.
							ThreadPost thread = new ThreadPost(handler,MyConstant.URL_NEW_API,
									MapUtils.thirdRegistMap(TUID, "", "1"),
									LOGIN);
							thread.start();
						}
					} catch (Exception e) {
						Utils.toast(activity, "获取帐户信息失败，请重新登录");
						thirdLogin();
					}
					break;
					
				case LOGIN:
					try {
						OBJTUser objtUser = ParserJson.getOBJTUser((String)msg.obj);
						String TUserJson = JsonToString.getJson_OBJTUser(objtUser);
						// First success starts Unity; later ones wrap the JSON as a change-user
						// payload.
						if(!IsStart){
							IsStart = true;
							runGame(activity,TUserJson);
						}else{
							String jsonMessage = JsonToString.getJson_ChangeOBJTUser(TUserJson);
							Message message = new Message();
							message.what = CHANGE_USER;
							message.obj = jsonMessage;
							// handleMessage is called directly, so the Unity handler runs it
							// synchronously on this thread rather than through its queue.
							PayMent.getUnityHandler().handleMessage(message);
						}
					} catch (Exception e) {
						// Any parse or serialise failure ends here, offering a retry.
						dialog_ReLogin("未获取到用户信息4,请重试");
					}
					// Runs after either branch, including the error dialog path.
					progressBar.Cancel();
					break;

				case ERROR:
					dialog_ReLogin("未获取到用户信息5,请重试");
					break;
				}
			}
		};
		
		thirdLogin();
	}
	
	@SuppressLint("NewApi")
    public static synchronized String getClipboard(final Activity activity) {
		// runOnUiThread runs the code at once when called from the UI thread; from another thread
		// it only queues it, and the method returns the previous clipstr.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clip == null) {
					clipstr = "";
					return;
				}
				// When the clipboard holds no text, clipstr keeps its earlier value.
				if (clip.getText() != null) {
					clipstr = clip.getText().toString();
				}
			}
		});			
					
		return clipstr;
	}
	
	public static String clipstr = "";
	
	private void  runGame(Activity activity,String tUser) {
		Intent i=new Intent();
	    // The target class is the configured app package name plus ".UnityPlayerNativeActivity",
	    // so the configuration must already be loaded.
	    i.setClassName(activity.getApplicationContext(),  Utils.objLaiyouxi.getApp_packageName()+".UnityPlayerNativeActivity");
	    i.putExtra("TUserJson", tUser);
	    progressBar.Cancel();
	    // Started for a result with request code 0.
	    activity.startActivityForResult(i, 0);
	} 
	
	/**
	 * SDK login
	 */
	private static void thirdLogin() {
		// Each failure code shows a toast and starts a new login at once, so the user keeps being
		// asked until the SDK reports success.
		BDGameSDK.login(new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				String msg = null;
				Log.d("login", "this resultCode is " + resultCode);

			    switch (resultCode) {
			    case -20:
			        msg = "请登录账号";
			        thirdLogin();
			        break;
			    case 0:
			    	TUID = BDGameSDK.getLoginUid();
			    	handler.sendEmptyMessage(REGIST);
			        // Returning here skips the toast, since msg is still null.
			        return;
			    default: 
			    	msg = "登录失败,请重新登录";
			    	thirdLogin();
			        break;
			    }
			    Utils.toast(activity, msg);
			}
		});
	}
	
	/**
	 * SDK注册会话失效通知
	 */
	public static void setSessionInvalidListener() {

	    // Calls thirdLogin only when the SDK reports code 0; other codes are ignored.
	    BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

	        @Override
	        public void onResponse(int resultCode, String resultDesc, Void extraData) {
	            if (resultCode == 0) {
	            	thirdLogin();
	            }
	        }
	    });
	}
	
	
	/**
	 * 注册切换用户监听
	 */
	public static void setSuspendWindowChangeAccountListener() {
	    // Code -21 or -20 opens the retry dialog, code 0 registers the new uid, and because
	    // IsStart is already true the result reaches Unity as CHANGE_USER; other codes are
	    // ignored.
	    BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {

	        @Override
	        public void onResponse(int resultCode, String resultDesc, Void extraData) {
	        	switch (resultCode) {
		        case -21:
		        	dialog_ReLogin("登录失败，请重新登录");
		            break;
		        case -20:
		        	dialog_ReLogin("请重新登录");
		            break;
		        case 0:
		        	TUID = BDGameSDK.getLoginUid();
			    	handler.sendEmptyMessage(REGIST);
		            break;
	        	}
	        }
	    });
	}
	
	/**
	 * The dialog cannot be cancelled, so the user must either retry the SDK login or quit;
	 * quitting finishes the activity and ends the process with System.exit(0).
	 */
	private static void dialog_ReLogin(String message){
		Dialog dialog = new AlertDialog.Builder(activity)  
	        .setTitle("提示")  
	        .setMessage(message)
	        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					thirdLogin();
				}
			})
			.setNeutralButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					activity.finish();
					System.exit(0);
				}
			})
	        .setCancelable(false)
	        .create();
		dialog.show();
	}
	
	

}
