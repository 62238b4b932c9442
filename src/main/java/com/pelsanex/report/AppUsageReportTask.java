package com.pelsanex.report;

/**
 * Reports how long the app was used last time (msgtype 2 with usetime).
 */
final class AppUsageReportTask extends Thread {
	final TerminalStatsReporter reporter;
	final AppUsageInfo info;

	AppUsageReportTask(TerminalStatsReporter reporter, AppUsageInfo info) {
		this.reporter = reporter;
		this.info = info;
	}

	@Override
	public void run() {
		try {
			TerminalStatsReporter.postJson(info.toJson(), "APP4USE");
		} catch (Exception e) {
		}
	}
}
