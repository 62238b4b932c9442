package com.baidu.android.pay;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Process;

import com.baidu.android.pay.util.LogUtil;

/**
 * Exposes IEbpay to other processes. One binder is created on the first bind and returned to every
 * later bind.
 */
public class BfbSdkRemoteService extends Service {
    private static final String TAG = "EbpayRemoteService";

    private IEbpay.Stub mBinder;

    @Override
    public IBinder onBind(Intent arg0) {
        // The callback and result maps live in static fields of EbpayRemotePayer. They are shared
        // by all binds and outlast this service instance while the process lives.
        if (mBinder == null) {
            mBinder = new EbpayRemotePayer(BfbSdkRemoteService.this);
        }
        LogUtil.d(TAG,
                "### onBind. calling pid = " + Binder.getCallingPid()
                        + ", listener size = "
                        + EbpayRemotePayer.getCallbacks().size());
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "onCreate. my pid = " + Process.myPid()
                + ", my tid = " + Process.myTid());
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "### onDestroy. listener size = "
                + EbpayRemotePayer.getCallbacks().size());
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.d(
                TAG,
                "### onUnbind. calling pid = " + Binder.getCallingPid()
                        + ", listener size = "
                        + EbpayRemotePayer.getCallbacks().size());
        // Returns the Service default, so onRebind is not requested when a client binds again.
        return super.onUnbind(intent);
    }

}
