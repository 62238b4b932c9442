/*
 * Defines a Binder callback with three calls: launch an activity by package and class name with
 * flags and an optional Bundle, report the end of a payment with a success flag and a result
 * string, and ask whether the loading dialog should be hidden. The nested stub is the receiving
 * side: onTransact checks the interface token, reads the arguments in a fixed order and dispatches
 * to the abstract methods. The private proxy writes the same arguments in the same order and sends
 * them through transact. Both sides must agree on the descriptor, the transaction codes and the
 * argument order.
 */
package com.baidu.android.pay;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// 与钱包进行 aidl 交互的接口类
public interface IRemoteServiceCallback extends IInterface {

    // 调起activity
    public void startActivity(String clientName, String className, int flags,
            Bundle bundle) throws RemoteException;

    // 调用结束
    public void onPayEnd(boolean success, String result) throws RemoteException;

    // 判断是否隐藏加载对话框
    public boolean isHideLoadingDialog() throws RemoteException;

    /**
     * Subclasses implement the three methods and are handed out as an IBinder; asInterface turns a
     * received IBinder back into this interface.
     */
    public static abstract class RemoteServiceCallbackStub extends Binder
            implements IRemoteServiceCallback {
        /**
         * The proxy writes this string as the interface token and the stub checks it with
         * enforceInterface, so changing it on one side only makes every call fail.
         */
        private static final String DESCRIPTOR = "com.baidu.android.pay.IRemoteServiceCallback";

        /**
         * Codes start at FIRST_CALL_TRANSACTION and go up by one per method; reordering them
         * changes the wire protocol for both sides.
         */
        static final int TRANSACTION_startActivity = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_onPayEnd = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_isHideLoadingDialog = IBinder.FIRST_CALL_TRANSACTION + 2;

        public RemoteServiceCallbackStub() {
            // Registering the descriptor lets queryLocalInterface in asInterface return this
            // object directly when caller and stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process, and otherwise a proxy that marshals every call across the process boundary.
         */
        public static IRemoteServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IRemoteServiceCallback) {
                return (IRemoteServiceCallback) iin;
            }
            return new RemoteServiceCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            case TRANSACTION_startActivity: {
                data.enforceInterface(DESCRIPTOR);
                String packageName = data.readString();
                String className = data.readString();
                int flags1 = data.readInt();
                Bundle params = null;
                // A zero int means no Bundle was sent; any non-zero value means one follows,
                // matching the proxy, which writes 1 and then the Bundle.
                if (0 != data.readInt()) {
                    params = Bundle.CREATOR.createFromParcel(data);
                }
                this.startActivity(packageName, className, flags1, params);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_onPayEnd: {
                data.enforceInterface(DESCRIPTOR);
                boolean success = false;
                // The boolean travels as an int, so any non-zero value reads as true.
                if (0 != data.readInt()) {
                    success = true;
                }
                String result = data.readString();
                this.onPayEnd(success, result);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_isHideLoadingDialog: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = this.isHideLoadingDialog();
                reply.writeNoException();
                // The no-exception header must come before the return value because the proxy
                // calls readException before readInt.
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            }

            // Unrecognised codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller side, used when the implementation lives in another process; it only holds the
         * remote binder.
         */
        private static class RemoteServiceCallbackProxy implements
                IRemoteServiceCallback {
            private IBinder mRemote;

            RemoteServiceCallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void startActivity(String packageName, String className,
                    int flags, Bundle params) throws RemoteException {
                // Parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    data.writeString(packageName);
                    data.writeString(className);
                    data.writeInt(flags);
                    if (null != params) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flags 0 makes this a blocking two-way call, so the calling thread waits
                    // until the remote onTransact returns.
                    mRemote.transact(TRANSACTION_startActivity, data, reply, 0);
                    // Rethrows an exception written by the remote side; after writeNoException it
                    // returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void onPayEnd(boolean success, String result)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(success ? 1 : 0);
                    data.writeString(result);

                    mRemote.transact(TRANSACTION_onPayEnd, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public boolean isHideLoadingDialog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(TRANSACTION_isHideLoadingDialog, data,
                            reply, 0);
                    reply.readException();
                    // Non-zero means true, mirroring the 1 or 0 written by the stub.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
