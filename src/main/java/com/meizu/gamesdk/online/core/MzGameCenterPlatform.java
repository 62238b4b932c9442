/*
 * Static entry points for the game SDK that forward each call to one shared IGameCenterPlatform
 * held in sGameCenterPlatform. init registers the context with ActivityStackRecorder and builds a
 * GameCenterPlatformX inside a Runnable handed to a.b, so the field is set only once that Runnable
 * runs. Login, pay, logout, exit and ID checks each wrap their forwarding call in a Runnable
 * passed to a.a(context).a. Each of those calls does nothing if the field is still null, so init
 * must have taken effect first. Authentication info goes straight to b.a and does not use the
 * shared instance.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzGetAuthInfoListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.online.platform.IGameCenterPlatform;
import com.meizu.gamesdk.online.platform.a;
import com.meizu.gamesdk.utils.ActivityStackRecorder;
import com.meizu.gamesdk.utils.b;
import com.meizu.gamesdk.utils.h;

public class MzGameCenterPlatform {
    /**
     * Written by the Runnable built in init and read by every forwarding Runnable; while it is
     * null, forwarded calls are dropped.
     */
    protected static IGameCenterPlatform sGameCenterPlatform = null;

    /**
     * Registration and a.a(context) happen at once, before the Runnable that builds the platform
     * from the captured context, appId and appSecret is handed to a.b.
     */
    public static final void init(Context context, String appId, String appSecret) {

        Log.i("MzGameSDK", "call initInterface");
        ActivityStackRecorder.getInstance().register(context);
        a.a(context);
        a.b(new Runnable() {
            @Override
            public void run() {
                sGameCenterPlatform = new GameCenterPlatformX(context, appId, appSecret);
            }
        });
    }

    public static final void login(final Activity activity, final MzLoginListener listener) {
        Log.i("MzGameSDK", "call loginInterface");

        // Compares the caller's thread id with the main looper's thread. On any other thread the
        // login is refused: a toast is handed to h.b, the listener gets code 4 with a null account
        // and the same message, and nothing is forwarded.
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

                // If init's Runnable has not yet run, the login is dropped and the listener is
                // never called.
                if (null != sGameCenterPlatform) {
                    sGameCenterPlatform.login(activity, listener);
                }
            }
        });
    }

    /**
     * Unlike login, no main-thread check is made, and payInfo is passed through as given.
     */
    public static final void payOnline(final Activity activity, final Bundle payInfo, final MzPayListener listener) {
        Log.i("MzGameSDK", "call payInterface");

        a.a(activity).a(new Runnable() {
            @Override
            public void run() {
                if (null != sGameCenterPlatform) {
                    sGameCenterPlatform.payOnline(activity, payInfo, listener);
                }
            }
        });
    }

    /**
     * Listener-free variant, so the caller gets no result from the forwarded logout.
     */
    @Deprecated
    public static final void logout(final Context context) {
        Log.i("MzGameSDK", "call logoutInterface");

        a.a(context).a(new Runnable() {
            @Override
            public void run() {
                if (null != sGameCenterPlatform) {
                    sGameCenterPlatform.logout(context);
                }
            }
        });

    }

    public static final void logout(final Context context, final MzLoginListener listener) {
        Log.i("MzGameSDK", "call logoutInterface");

        a.a(context).a(new Runnable() {
            @Override
            public void run() {
                if (null != sGameCenterPlatform) {
                    sGameCenterPlatform.logout(context, listener);
                }
            }
        });
    }

    public static final void exitSDK(final Activity activity, final MzExitListener listener) {
        Log.i("MzGameSDK", "call exitSDKInterface");

        a.a(activity).a(new Runnable() {
            @Override
            public void run() {
                if (null != sGameCenterPlatform) {
                    sGameCenterPlatform.exitSDK(activity, listener);
                }
            }
        });
    }

    /**
     * Bypasses both the shared platform and a.a. A null accountInfo fails at once with code 3;
     * otherwise appId, the account and the listener go to b.a.
     */
    public static final void getMzAuthenticationInfo(Activity context, String appId, MzAccountInfo accountInfo, MzGetAuthInfoListener listener) {
        Log.i("MzGameSDK", "call getMzAuthenticationInfoInterface");

        if (accountInfo == null) {
            Log.e("MzGameSDK", "MzGameCenterPlatform: getMzAuthenticationInfo accountInfo Null");
            listener.fail(3, "accountInfo can't be null");
            return;
        }
        b.a(appId, accountInfo, listener);
    }

    public static final void authenticateID(final Activity activity, final MzAuthenticateListener listener) {
        Log.i("MzGameSDK", "call authenticateIDInterface");

        a.a(activity).a(new Runnable() {
            @Override
            public void run() {

                if (null != sGameCenterPlatform) {
                    sGameCenterPlatform.authenticateID(activity, listener);
                }
            }
        });
    }

}
