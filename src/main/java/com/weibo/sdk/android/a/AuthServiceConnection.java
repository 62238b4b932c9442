/*
 * Connects to a remote SSO service for SsoHandler: on connection it stores the token and session
 * id in SsoHandler's static fields, then asks the host to start its app query, falling back to the
 * other authorization path if that query returns false. A disconnect always takes the fallback
 * path.
 */
package com.weibo.sdk.android.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.jallevan.sso.RemoteSso;
import com.weibo.sdk.android.WeiboConfig;

final class AuthServiceConnection implements ServiceConnection
{
    final SsoHandler host;

    AuthServiceConnection(SsoHandler ssohandler)
    {
        host = ssohandler;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        RemoteSso remotesso;
        remotesso = RemoteSso.Stub.asInterface(ibinder);
        try
        {
            // A RemoteException from either remote call skips both the query and the fallback; it
            // is only printed.
            SsoHandler.token = remotesso.getToken();
            SsoHandler.sessionId = remotesso.getSessionId();
            // fall back to the other authorization path when the SSO request cannot be started
            if(!host.queryApp(host.context, WeiboConfig.appKey, new String[0], host.requestCode))
                host.handler.fallbackAuthorize(host.context, host.callback);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        host.handler.fallbackAuthorize(host.context, host.callback);
    }
}
