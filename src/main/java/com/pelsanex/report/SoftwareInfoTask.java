package com.pelsanex.report;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.TimeUtils;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;

import it.sauronsoftware.base64.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports the apps installed on the terminal (msgtype 3); the flag terminal_soft_flag keeps the
 * time of the report, which stands for a week.
 */
final class SoftwareInfoTask extends Thread {
	final TerminalStatsReporter reporter;
	final Activity activity;

	SoftwareInfoTask(TerminalStatsReporter reporter, Activity activity) {
		this.reporter = reporter;
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String beginTime = TimeUtils.getCurrentTime();
			JSONArray apps = new JSONArray();
			for (PackageInfo app : activity.getPackageManager().getInstalledPackages(0)) {
				apps.put(app.packageName + "|" + app.versionName);
			}
			JSONObject info = new JSONObject();
			info.put("msgtype", 3);
			info.put("terminalid", ToolUtils.getEncryptedDeviceId(activity));
			info.put("begtime", beginTime);
			info.put("applist", apps);
			if (TerminalStatsReporter.postGzipJson(info, "TERMINAL4SOFT") == 200) {
				ToolUtils.writeFlag(activity, Base64.encode(beginTime), "terminal_soft_flag");
			}
		} catch (Exception e) {
		}
	}
}
