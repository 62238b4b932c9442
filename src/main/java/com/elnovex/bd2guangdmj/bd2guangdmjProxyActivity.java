/*
 * Acts as a launch relay: it reads login and payment settings from the starting intent into static
 * fields, migrates saved player preferences, publishes the game identifiers to Utils and then
 * hands off to UnityPlayerNativeActivity. The static getters and setters share that state with the
 * rest of the game, so their values reflect the launching intent only after onCreate has run.
 * ReStart and the hall payment path of Luach_Input both use gameactivity, which stays null until
 * onCreate sets it. Payment goes either to the in-process Pay_LineraLayout or, as a JSON-shaped
 * string, to the hall app's activity.
 */
package com.elnovex.bd2guangdmj;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.info.User_info;
import com.altezo.Pay_LineraLayout;
import com.altezo.Splash;
import com.unity3d.player.UnityPlayer;
import com.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class bd2guangdmjProxyActivity extends Activity{
	/**
	 * 游戏的渠道号
	 */
	static String SP = "9";
	
	/**
	 * 游戏的版本号
	 */
	static String GAMEVER = "257";
	
	/**
	 * 游戏的GameID号
	 */
	static String GAMEID = "15"; 
	
	/**
	 * 游戏的渠道ID
	 */
	static String CHANNELID = "6";
	
	/*游戏大厅的启动标志*/
	private static boolean HALLFLAG = true;
	
	/*是否使用大厅的支付模块*/
	static boolean UseLibPay=true;
	/**
	 * 定义充值界面类型
	 */
	static int PayFileType= 1008;
	
	private static int Gamesp=9;
	static int GameShowReg=0;
	static int GameShowLogo=0;
	static String HallPackName = "";
	static String HallPayActivity = Utils.cls;
	private static String userid = "";
	private static String pwd = "";
	
    static Class<?> gameactivity ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Integer.parseInt turns GAMEID "15" into 15; a non-numeric GAMEID would throw
		// NumberFormatException here and abort onCreate.
		Utils.setKey(Integer.parseInt(GAMEID));
		Intent intent = null;
		String restart = "";
		final String classNames[] = { 
				"com.elnovex.bd2guangdmj.bd2guangdmjActivity", 
				"com.elnovex.bd2guangdmj.bd2guangdmjNativeActivity"
				};
		// Runs before the intent is read, so saved preferences are merged even when the activity
		// is started with no extras.
		copyPlayerPrefs(this, classNames);
		
		// 获取大厅传递的信息
		if((intent = getIntent())!=null){
			// getStringExtra returns null for an absent key, so userid and pwd can be null;
			// GetUserid maps null to "", but GetPwd returns it as is.
			userid = (String)intent.getStringExtra("userid");
			pwd = (String)intent.getStringExtra("pwd");
			
			restart = (String)intent.getStringExtra("restart");
			
			HallPackName = (String)intent.getStringExtra("packageName");
			HallPayActivity = (String)intent.getStringExtra("packageActivity");
			if(HallPackName == null)
				HallPackName = "";
			if(HallPayActivity==null)
				HallPayActivity = "";
			
			String tmpp ="";
			tmpp=(String)intent.getStringExtra("paytype");	
			// Only the exact value "0" turns off the in-process pay screen; an absent or different
			// value leaves UseLibPay at whatever it already holds, which is true on a fresh
			// process.
			if(tmpp!=null){
				if(tmpp.equals("0"))
					UseLibPay = false;
			}
			
		}
		
		if(restart == null || restart.equals(""))
			gameactivity = this.getClass();
		else{
			try {
				// restart must be a fully qualified class name; an unknown name falls back to this
				// class, so gameactivity is never null after onCreate.
				gameactivity = Class.forName(restart);
			} catch (ClassNotFoundException e1) {
				gameactivity = this.getClass();
				e1.printStackTrace();
			}
		}
		
		SetGameInfo(this);
		try {
				int i = android.os.Build.VERSION.SDK_INT >= 9 ? 1 : 0;
				Class<?> playerClass = Class.forName(UnityPlayerNativeActivity.class.getName());
				Intent playerIntent = new Intent(this, playerClass);
				playerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// Forwarding the extras lets the player activity see the same userid, pwd and pay
				// settings.
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					playerIntent.putExtras(extras);
				}
				startActivity(playerIntent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				// In finally, so the relay closes even when the player class cannot be loaded.
				finish();
			}
		
	}
	

	/*
	 * 复制参数
	 */
	protected static void copyPlayerPrefs(Context _context, String[] packages)
	{
		// The destination file is named after the app package, which is where the copied values
		// end up.
		final String toPackage = _context.getPackageName();
		SharedPreferences mainPackagePrefs = _context.getSharedPreferences(toPackage, 0);
		
		// check for existence
		Map<String, ?> mainPrefs = mainPackagePrefs.getAll();
		// Any existing entry stops the copy, so migration happens at most once and never
		// overwrites current values.
		if(!mainPrefs.isEmpty())
		{
			// nothing to do!
			return;
		}
		
		SharedPreferences.Editor editor = mainPackagePrefs.edit();
		
		// Every source file writes through one editor, so when two files share a key the later
		// name in the array wins.
		for(String nextClass : packages)
		{
			SharedPreferences prefs = _context.getSharedPreferences(nextClass, 0);
			Map<String, ?> prefsMap = prefs.getAll();
			
			// check for empty
			if(!prefsMap.isEmpty())
			{
				// copy integer, float and string values into the main package shared preferences
				for (Map.Entry<String, ?> entry : prefsMap.entrySet()) 
				{
					Object v = entry.getValue();
					// Exact class checks copy only Integer, Float and String values; Boolean, Long
					// and string-set entries are dropped.
					if(v.getClass() == Integer.class)
					{
						editor.putInt(entry.getKey(), (Integer)v);
					}
					else if(v.getClass() == Float.class)
					{
						editor.putFloat(entry.getKey(), (Float)v);
					}
					else if(v.getClass() == String.class)
					{
						editor.putString(entry.getKey(), (String)v);
					}
				}
				
				// The editor keeps earlier puts, so each commit rewrites everything gathered so
				// far plus this file's values.
				editor.commit();
			}
		}
	}
	

	static void SetGameInfo(Activity act){
		Utils.versionMap.setGid(GAMEID);
		Utils.versionMap.setSp(SP);
		Utils.versionMap.setQdid(CHANNELID);
		Utils.versionMap.setVer(GAMEVER);
		Utils.HALLFLAG = HALLFLAG;
		Utils.versionMap.setPname(act.getPackageName());
		// The string is the package name, a dot and the simple class name, for example the package
		// followed by ".bd2guangdmjProxyActivity" when called from onCreate.
		Utils.SetGameString(act.getPackageName()+"."+act.getClass().getSimpleName());
	}
	
    public static void getProvidersName()
    {
    	
    }
    
    public static void removeSplash(){
    	Splash.VisibleView();
    }
    
    
    public static String GetUserid(){
    	if(userid == null){
    		return "";
    	}else
    		return userid;
    }
    
    public static String GetPwd(){
    	return pwd;
    }
    
    public static String GetNick(){
    	return "";
    }
    
    /**
     * Always returns 0, unlike GetGameSp, which returns Gamesp (9).
     */
    public static int GetSp(){
    	return 0;
    }
    
    public static void SetUserid(String id){
    	userid = id;
    }
    
    public static void SetPwd(String tmppwd){
    	pwd = tmppwd;
    }
    
    public static int GetShowReg(){
    	return GameShowReg;
    }
    
    public static int GetShowLogo(){
    	return GameShowLogo;
    }
    
    public static int GetGameSp(){
    	return Gamesp;
    }
    
    public static void ReStart(){
    	// FLAG_ACTIVITY_CLEAR_TOP lets an existing instance of gameactivity be brought to the
    	// front with the activities above it removed; the current credentials travel as extras,
    	// matching what onCreate reads.
    	Intent intent = new Intent(UnityPlayer.currentActivity, gameactivity);
		//清除栈顶之上的界面后重新启动游戏
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("userid", userid);
		intent.putExtra("pwd", pwd);
		UnityPlayer.currentActivity.startActivity(intent);	
		// Ends the whole process right after the start request is sent.
		System.exit(0);
    }
    public static void Luach_Input(String objname,String callback,int uid,int sp,int gameid){
    	
    	// true shows the in-process pay layout; false sends the same fields to the hall app named
    	// by HallPackName and HallPayActivity.
    	if(UseLibPay){
    		//--------使用大厅的充值界面---------
    		User_info info = new User_info();
    		info.id = uid+"";
    		info.gameid = gameid;
    		info.objectName=objname;
    		info.funName=callback;
    		info.uname=userid;
    		info.type = PayFileType;
    		info.sp=sp;
    		Pay_LineraLayout.showPayLayout(UnityPlayer.currentActivity, info);
    	}else{
    		// 如果禁用大厅本地充值  
    		Map<String, String> user_data = new HashMap<String,String>();
    		user_data.put("packageName", UnityPlayer.currentActivity.getPackageName());
    		// Names this game's relaunch target so the hall can come back to it.
    		user_data.put("packageActivity",UnityPlayer.currentActivity.getPackageName()+"."+gameactivity.getSimpleName());
    		user_data.put("id", uid+"");
    		user_data.put("gameid", gameid+"");
    		user_data.put("objectName", objname);
    		user_data.put("funName", callback);
    		user_data.put("uname", userid);
    		user_data.put("type", PayFileType+"");
    		user_data.put("sp", sp+"");
    		
    		String user_str = map2String(user_data);
    		Log.e("user_str",user_str);



    		Intent intent = new Intent(); 
    		intent.putExtra("type", "pay");
   	    	intent.putExtra("info",user_str);
    		
       	    	try{
       	    		// Any exception from building or starting the hall component is caught and
       	    		// ignored, so the call always returns normally.
       	    		intent.setComponent(new ComponentName(HallPackName,HallPayActivity));
       	    		UnityPlayer.currentActivity.startActivity(intent);   
       	    	}
       	    	catch(Exception e){
       	    		
       	    	}
    		
    		
    	}
    }

	/**
	 * Builds a one-level JSON-style object without escaping; an empty map yields "{}" and a map
	 * {a=1} yields {"a":"1"}. Key order follows HashMap iteration, so it is not fixed.
	 */
	static String map2String(Map<String, String> map) {
		String ret = "{";
		int count = 0;
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (count == 0) {
				ret += "\"" + entry.getKey() + "\":" + "\"" + entry.getValue() + "\"";
			} else {
				ret += ",\"" + entry.getKey() + "\":" + "\"" + entry.getValue()+ "\"";
			}
			count++;
		}
		return ret+"}";
	}
	
	public static void Unity_Exit(){
		Utils.exitApp(UnityPlayer.currentActivity);
	}
}
