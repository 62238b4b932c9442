/*
 * Owns at most one ForegroundWatcher thread. It starts a new one when none exists or when the last
 * one reported that the app had left the foreground.
 */
package com.pelsanex.report;

import android.content.Context;

public final class ForegroundMonitor {
	private static ForegroundMonitor instance = null;
	public Thread thread = null;
	/**
	 * Written by the watcher thread: true while the app is in the foreground, and false once it
	 * leaves.
	 */
	boolean running = false;

	public static synchronized ForegroundMonitor getInstance() {
		if (instance == null) {
			instance = new ForegroundMonitor();
		}
		return instance;
	}

	public final void startMonitoring(Context context) {
		// A watcher still marked running is left alone, so repeated calls do not start extra
		// threads.
		if (this.thread == null || !this.running) {
			if (this.thread != null) {
				this.thread.interrupt();
				this.thread = null;
			}
			thread = new ForegroundWatcher(this, context);
			thread.start();
		}
	}

}
