package com.elnovex.u3dpackage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.elnovex.bd2guangdmj.UnityPlayerNativeActivity;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** Runs the main looper until a condition holds (replies come from real threads and the stand-in server). */
public final class Flow {
    /**
     * Runs a bounded number of main-looper tasks at a time (a splash's animations may never let the
     * looper idle) until the condition holds.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // A wall-clock deadline, because replies come from real threads and do not follow the
        // looper's paused clock.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            // At most 200 tasks per pass, since a looper that never idles would otherwise keep the
            // loop from reaching the checks below.
            for (int i = 0; i < 200 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            if (ShadowChoreographer.isPaused()) {
                // With the choreographer paused, frames run only as the clock moves; 16 ms moves
                // it one frame.
                looper.idleFor(Duration.ofMillis(16)); // one frame
            }
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Gives background threads real time to answer before the next pass.
            Thread.sleep(20);
        }
    }

    /**
     * The game activity as the hall's proxy starts it, with the hall splash over it. The splash animates
     * for good, so the test's frames run only as {@link #until} moves the clock.
     */
    public static Activity hallGame(Intent start) {
        // Paused before setup(), so the splash's frames wait for until() instead of running during
        // setup.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(UnityPlayerNativeActivity.class, start).setup().get();
    }

    /**
     * SystemClock.sleep sleeps for real on background threads (the splash's text thread loops on it
     * for good); on the main thread it keeps Robolectric's paused clock.
     */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            // Main-thread sleeps stay on the paused clock, so the test keeps control of time
            // there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // Puts back the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Killing the app's own process ends the code that asked for it, as on a device. */
    @Implements(Process.class)
    public static class ProcessEnd extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            // The base shadow records the kill first, so ShadowProcess.wasKilled still holds after
            // the throw ends the caller.
            ShadowProcess.killProcess(pid);
            if (pid == Process.myPid()) {
                throw new Killed();
            }
        }
    }

    /**
     * Unchecked, so it can unwind through app code that declares nothing; tests catch it to mark
     * the end of the process.
     */
    static final class Killed extends RuntimeException {
    }
}
