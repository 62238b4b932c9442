/*
 * Adds a paid-game login to the static facade. It reuses the inherited sGameCenterPlatform and the
 * same main-thread guard as MzGameCenterPlatform.login, but forwards to loginPayGame.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.online.platform.a;
import com.meizu.gamesdk.utils.h;

public class MzPayGameCenterPlatform extends MzGameCenterPlatform {

    /**
     * 付费游戏登录，须在主线程调用
     */
    public static final void loginPayGame(final Activity activity, final MzLoginListener listener) {
        Log.i("MzGameSDK", "call loginInterface");

        // Off the main thread the call is rejected with code 4 and a toast handed to h.b, and
        // nothing is forwarded.
        if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            h.b(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "请在主线程调用登录", Toast.LENGTH_SHORT).show();
                }
            });
            listener.onLoginResult(4, null, "请在主线程调用登录");
            return;
        }

        a.a(activity).a(new Runnable() {
            @Override
            public void run() {
                // Skipped without calling the listener when init has not yet set the shared
                // platform.
                if (null != sGameCenterPlatform) {
                    sGameCenterPlatform.loginPayGame(activity, listener);
                }
            }
        });
    }
}
