package com.pelsanex.report;

import android.app.Activity;
import android.os.Build;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;

import it.sauronsoftware.base64.Base64;

import org.json.JSONObject;

/**
 * Reports the terminal's hardware once (msgtype 1); the flag terminal_hard_flag, kept once the
 * report server took it, stops later reports.
 */
final class HardwareInfoTask extends Thread {
	final TerminalStatsReporter reporter;
	final Activity activity;

	HardwareInfoTask(TerminalStatsReporter reporter, Activity activity) {
		this.reporter = reporter;
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject info = new JSONObject();
			info.put("msgtype", 1);
			info.put("terminalid", ToolUtils.getEncryptedDeviceId(activity));
			info.put("manufacturer", Build.MANUFACTURER);
			info.put("model", Build.MODEL);
			info.put("osversion", Build.VERSION.RELEASE);
			info.put("cpucount", ToolUtils.getCpuCount());
			info.put("cpufreq", ToolUtils.getCpuFrequency());
			info.put("memory", ToolUtils.getTotalMemory());
			info.put("density", ToolUtils.getDisplayDensity(activity));
			info.put("imsi", ToolUtils.getImsi(activity));
			if (TerminalStatsReporter.postJson(info, "TERMINAL4HARD") == 200) {
				ToolUtils.writeFlag(activity, Base64.encode("terminal_hard_flag"), "terminal_hard_flag");
			}
		} catch (Exception e) {
		}
	}
}
