/*
 * Polls every ten seconds whether this app's task is in front and, while it is, writes the current
 * time as "end_time" to the "app_flag" preferences. TerminalStatsReporter later reads that value
 * as the end of the previous session. The loop stops the first time the app is found not to be in
 * the foreground, and it reports its state back through the owner's running flag.
 */
package com.pelsanex.report;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.TimeUtils;

final class ForegroundWatcher extends Thread {

	final ForegroundMonitor owner;
	final Context context;

	ForegroundWatcher(ForegroundMonitor parent, Context appContext) {
		this.owner = parent;
		this.context = appContext;
	}

	public final void run() {
		SharedPreferences sp = this.context.getSharedPreferences("app_flag",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		boolean foreground = false;
		ActivityManager am;
		do {
			am = (ActivityManager) (this.context
					.getSystemService(Context.ACTIVITY_SERVICE));
			foreground = false;
			// Checks up to 100 tasks, and a task counts only when both its top and base activity
			// belong to this package.
			for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(100)) {
				if (task.topActivity.getPackageName().equals(
						this.context.getPackageName())
						&& task.baseActivity.getPackageName().equals(
								this.context.getPackageName())) {
					// Got ActivityManager.RunningTaskInfo from here for the
					// context.
					// Already know if baseActivity & top matches context and
					// hence its foreground.
					foreground = true;
					break;
				}
			}
			// Leaving the foreground ends the thread, and only another startMonitoring call starts
			// a new one.
			if (!foreground) {
				this.owner.running = false;  //告诉Monitor应用已不在前台
				break;
			}
			// An exception here, including an interrupt during sleep, is only logged, and the loop
			// polls again.
			try {
				this.owner.running = true;
				// 应用在前台，记录最后活跃时间
				editor.putString("end_time", TimeUtils.getCurrentTime());
				editor.commit();
				Thread.sleep(10 * 1000L);
			} catch (Exception e) {
				DebugLog.logDebug(e.toString());
			}
		} while (true);
	}
}
