package com.pelsanex.report;

import android.content.Context;

/**
 * Reports this start of the app (msgtype 2 with begtime, network and IMSI), gzip.
 */
final class AppInfoUploadTask extends Thread {
	final TerminalStatsReporter reporter;
	final AppUsageInfo info;
	final Context context;

	AppInfoUploadTask(TerminalStatsReporter reporter, AppUsageInfo info, Context context) {
		this.reporter = reporter;
		this.info = info;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			TerminalStatsReporter.postGzipJson(info.toJson(), "APP4START");
		} catch (Exception e) {
		}
	}
}
