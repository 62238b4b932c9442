package com.jallevan.sso;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface identified by the descriptor string "com.sina.sso.RemoteSSO", not by its Java
 * name. The peer must use the same string.
 */
public abstract interface RemoteSso extends IInterface
{
    public abstract java.lang.String getToken()
        throws RemoteException;

    public abstract java.lang.String getSessionId()
        throws RemoteException;

    public static abstract class Stub extends Binder
        implements RemoteSso
    {

        public static RemoteSso asInterface(android.os.IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            // A binder from this process holding a matching RemoteSso is used directly. Any other
            // binder is wrapped in Proxy.
            android.os.IInterface iinterface = ibinder.queryLocalInterface("com.sina.sso.RemoteSSO");
            if(iinterface != null && (iinterface instanceof RemoteSso))
                return (RemoteSso)iinterface;
            else
                return new Proxy(ibinder);
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
        {
            switch(i)
            {
            // Answered with the descriptor alone, without enforceInterface.
            case 1598968902: 
                parcel1.writeString("com.sina.sso.RemoteSSO");
                return true;

            // Codes 1 and 2 must stay in step with the numbers that Proxy sends for getToken and
            // getSessionId.
            case 1: // '\001'
                // Rejects the call if the caller's token differs from the descriptor.
                parcel.enforceInterface("com.sina.sso.RemoteSSO");
                java.lang.String s = getToken();
                parcel1.writeNoException();
                parcel1.writeString(s);
                return true;

            case 2: // '\002'
                parcel.enforceInterface("com.sina.sso.RemoteSSO");
                java.lang.String s1 = getSessionId();
                parcel1.writeNoException();
                parcel1.writeString(s1);
                return true;
            }
            return super.onTransact(i, parcel, parcel1, j);
        }

        private static final class Proxy
            implements RemoteSso
        {

            private IBinder mRemote;

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }

            public final String getToken()
                throws RemoteException
            {
                // Both parcels are recycled in finally, even when transact or readException
                // throws.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.sina.sso.RemoteSSO");
                    // Flag 0 makes a synchronous call. readException rethrows any remote exception
                    // before the string is read.
                    mRemote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public final IBinder asBinder()
            {
                return mRemote;
            }

            public final String getSessionId()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.sina.sso.RemoteSSO");
                    mRemote.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }
    }

}
