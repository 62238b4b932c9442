package com.elnovex.u3dpackage.utils;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * For every test (src/test/resources/robolectric.properties): SystemClock.sleep sleeps for real off
 * the main thread, as on a device; the main thread keeps the paused clock. The splash that the game
 * activity shows runs a text thread that loops on it for good, so without this each game activity a
 * test starts leaves a thread that floods the main looper of the tests that follow.
 */
@Implements(SystemClock.class)
public class RealSleep extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
		} else {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
