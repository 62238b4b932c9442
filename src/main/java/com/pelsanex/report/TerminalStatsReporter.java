/*
 * Reports terminal hardware, software and app-usage data, each behind a remote on/off switch that
 * defaults to on. reportTerminal uses base64-encoded flag files to decide whether the hardware and
 * software reports are due, starts their tasks, and then calls reportApp. reportApp computes the
 * previous session's duration from the start record saved in the internal "app_flag" file and the
 * last active time that ForegroundWatcher writes to the "app_flag" preferences, and sends it. It
 * then saves a new start record and uploads current app info. postJson and postGzipJson send JSON
 * as plain text or gzip-compressed.
 */
package com.pelsanex.report;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.TimeUtils;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.plat.MyApplication;
import com.pelsanex.update.AcidManager;

import it.sauronsoftware.base64.Base64;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public final class TerminalStatsReporter {
	/**
	 * Returns the seconds from one "yyyy-MM-dd HH:mm:ss" time to another. Negative gaps and gaps
	 * above 1800 seconds become 0, so a session counts for at most half an hour. For example,
	 * 10:00:00 to 10:20:00 gives 1200, and 10:00:00 to 11:00:00 gives 0. A parse error returns -1.
	 */
	private static long secondsBetween(String from, String to) {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long diff = -1;
		try {
			Date toDate = formatter.parse(to);
			Date fromDate = formatter.parse(from);
			diff = toDate.getTime() - fromDate.getTime();
			diff = diff / 1000;
			if (diff < 0 || diff > 1800 ) {
				diff = 0;
			}
		} catch (Exception e) {
			DebugLog.logDebug(e.toString());
		}
		return diff;
	}

	/**
	 * Returns true when the flag time lies more than 604800 seconds in the past. An unparsable
	 * time gives -1 and therefore false.
	 */
	private static boolean exceedsOneWeek(String startTime) {
		long diff = secondsSince(startTime);
		// 一周为 604800 秒
		DebugLog.logDebug("TERMINAL4SOFT useTime(default a week second 604800): " + diff);
		return (diff > 604800);
	}
	
	 
	
	
	// 异常返回-1
	static int postJson( JSONObject data,String tag) {					
		int resultCode = -1;
		try {

			HttpParams params = new BasicHttpParams();
			params.setParameter("charset", "UTF-8");
			
			HttpPost request = new HttpPost(
					"http://report-data.example:5182/useractive");
			
			request.addHeader("Content-Type", "application/json");
		    request.addHeader("charset", "UTF-8");	
		    
		    DebugLog.logDebug(tag + " " + data.toString());
			StringEntity body = new StringEntity(data.toString(), "UTF-8");
			body.setContentEncoding("UTF-8");
			request.setEntity(body);
			
			DefaultHttpClient httpClient = new DefaultHttpClient(params);			
			HttpResponse response = httpClient.execute(request);
			
			resultCode = response.getStatusLine().getStatusCode();
			if (resultCode == 200) {			
				DebugLog.logDebug(tag + " success");
			}else {	
				DebugLog.logDebug(tag + " fail status: " + resultCode );
			}
		} catch (Exception e) {					
			DebugLog.logDebug(e.toString());
		}
		return resultCode;
	}
	
	/**
	 * Returns the seconds from the given time to now, with no clamping, or -1 when the text cannot
	 * be parsed.
	 */
	private static long secondsSince(String startTime) {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long diff = -1;
		try {
			Date endTime = new Date();
			Date fromDate = formatter.parse(startTime);
			diff = endTime.getTime() - fromDate.getTime();
			diff = diff / 1000;
		} catch (Exception e) {
			DebugLog.logDebug(e.toString());
		}
		return diff;
	}
	/**
	 * Works like postJson, but the body is gzip-compressed and labeled with gzip headers. It
	 * returns the status or -1.
	 */
	static int postGzipJson( JSONObject data,String tag) {					
		int resultCode = -1;
		try {
			HttpPost request = new HttpPost(
					"http://report-data.example:5182/useractive");
		    String content = data.toString() ;
		    DebugLog.logDebug(tag + ": " + content);
			byte[] postBuffer = ToolUtils.gzipCompress(content);
			ByteArrayEntity body = new ByteArrayEntity(postBuffer);
			body.setContentEncoding("UTF-8");
			request.setEntity(body);
			
			request.addHeader("Content-Encoding", "gzip");
			request.addHeader("Content-Type", "application/x-gzip");
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);
			
			resultCode = response.getStatusLine().getStatusCode();
			if (resultCode == 200) {			
				DebugLog.logDebug(tag + ":  success");
			}else {	
				DebugLog.logDebug(tag + ": fail status: " + resultCode );
			}
		} catch (Exception e) {					
			DebugLog.logDebug(e.toString());
		}
		return resultCode;
	}

	/**
	 * Skips the hardware report only when the flag file exists and decodes to the text
	 * "terminal_hard_flag"; otherwise a HardwareInfoTask starts.
	 */
	public final void reportTerminal( Activity activity, String userId) {
		PrefsStore prefs = new PrefsStore(activity);
		// 上报功能开关，默认开启
		boolean hardScolEnable = "true".equalsIgnoreCase(prefs.getString("terminal_hard_info_switch","true"));
		boolean softScolEnable = "true".equalsIgnoreCase(prefs.getString("terminal_soft_info_switch","true"));
		boolean appScolEnable ="true".equalsIgnoreCase(prefs.getString("app_info_switch", "true"));
		if (hardScolEnable) {	
			// 检测本地是否存在对应的标记，标记经 base64 编码
			String hardTag = ToolUtils.readFile(activity, "terminal_hard_flag");	
			String hardFFlag="";
			// A null read leaves hardFFlag empty, and the check below then starts the task.
			if (hardTag != null) {
				hardFFlag = Base64.decode(hardTag);
			}
		 if (!TextUtils.isEmpty(hardTag) && ("terminal_hard_flag".equals(hardFFlag))) {
		 } else {
     		new HardwareInfoTask(this,activity).start();
		  }			
		}
		if (softScolEnable) {	
			// 检测本地是否存在对应的标记，标记经 base64 编码
			String softTag = ToolUtils.readFile(activity, "terminal_soft_flag");	
			
			// The software flag file holds a base64-encoded timestamp in the format that
			// secondsSince parses.
			String softFFlag="";
			try{
			if (!TextUtils.isEmpty(softTag)) {
				softFFlag = Base64.decode(softTag);
				exceedsOneWeek(softFFlag);
			}
			}catch(Exception w){
				// Clearing the tag on any decode or parse error forces a new software report
				// below.
				softTag=null;
			}
			// 软件标记有效期为一周，过期后重新上报
			 if (!TextUtils.isEmpty(softTag) && !exceedsOneWeek(softFFlag)) {			   		
			  }else {
				  new SoftwareInfoTask(this, activity).start();
			  }   		
		}
		// reportApp 内部已包含对应的开关判断
		this.reportApp(userId);
	}
	/**
	 * Uploads the previous session, if one was saved, before overwriting the saved record with a
	 * new start. Reversing these steps would lose the previous session's start time.
	 */
	public final void reportApp(String userId) {
		Context ctx = MyApplication.getInstance().getContext();
		  PrefsStore ps = new PrefsStore(ctx);
		  // When the app-info switch is off, nothing is sent or saved, so the next enabled call
		  // still finds the old start record.
		  if ("true".equalsIgnoreCase(ps.getString("app_info_switch", "true"))) {
			  // report app usage info 
		        String waresId = MyApplication.getInstance().mAppID;
		        String out = ToolUtils.readInternalFile(ctx, "app_flag");
		        if (!TextUtils.isEmpty(out)) {
			        AppUsageInfo appUsageInfo = new AppUsageInfo();
			        appUsageInfo.fromJson(out);
			        
			        // No saved start time means there is no previous session to report.
			        if (!TextUtils.isEmpty(appUsageInfo.beginTime)) {
				        SharedPreferences sp = ctx.getSharedPreferences("app_flag", Context.MODE_PRIVATE);
				        // Defaults to the start time, so if no end time was ever written the two
				        // times are equal and nothing is sent.
				        String endTime = sp.getString("end_time", appUsageInfo.beginTime);
				        if (!appUsageInfo.beginTime.equals(endTime)) {
					        DebugLog.logDebug("end time: " + endTime);
					        // The reloaded record holds only msgtype, appuseseq and begtime, and
					        // the duration comes from secondsBetween. A gap over 1800 seconds is
					        // therefore sent as 0, and toJson then omits usetime. beginTime is
					        // cleared so that the report carries the sequence and duration but no
					        // begtime.
					        appUsageInfo.useTime = (int) secondsBetween(appUsageInfo.beginTime, endTime);
					        appUsageInfo.beginTime = null;
					        new AppUsageReportTask(this, appUsageInfo).start();
				        }
			        } 
		        }
		        
		        // record app start info
		        AppUsageInfo appUsageInfo = new AppUsageInfo();
		        // Type 2 is saved with the start time so that the next reportApp call can pair it
		        // with the end time.
		        appUsageInfo.msgType = 2;
		        appUsageInfo.terminalId = ToolUtils.getEncryptedDeviceId(ctx);
		        appUsageInfo.waresId = waresId;
		        appUsageInfo.beginTime = TimeUtils.getCurrentTime();

		        appUsageInfo.appVersion = ToolUtils.getAppVersionName2(ctx);
		        // The sequence is the MD5 hex of the wares id, terminal id and start time
		        // concatenated, which ties the later duration report to this start.
		        appUsageInfo.appUseSeq = DesProxy.md5Hex(appUsageInfo.waresId + appUsageInfo.terminalId + appUsageInfo.beginTime);
		        
		        AcidManager am = AcidManager.getInstance();
		        appUsageInfo.channelId = am.getAcid(ctx);
		        
		        appUsageInfo.appUserId = userId;
		        try {
			        // Serialized before imsi and netType are set, so the saved record contains
			        // neither, while the upload below gets both.
			        out = appUsageInfo.toJson().toString();
			         
			        // Deletes the old record before writing the new one. An exception in this
			        // block is only logged, and the upload below still starts.
			        ToolUtils.deleteDir("app_flag", ctx);  
			        ToolUtils.writeInternalFile(out, "app_flag", ctx);
		        } catch (Exception e) {
		          DebugLog.logDebug(e.toString());
		        }
		        
		        appUsageInfo.imsi = ToolUtils.getImsi(ctx);
		        appUsageInfo.netType = ToolUtils.getNetworkType(ctx);
		        
		        new AppInfoUploadTask(this, appUsageInfo, ctx).start();
		         
		  } 
	}
}
