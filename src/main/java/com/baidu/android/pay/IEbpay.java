package com.baidu.android.pay;

/**
 * 
 * 这是供其他Apk调用功能的接口
 * 
 */
public interface IEbpay extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements
            com.baidu.android.pay.IEbpay {
        /**
         * Both ends must use this exact descriptor. enforceInterface rejects a transaction whose
         * token differs.
         */
        private static final java.lang.String DESCRIPTOR = "com.baidu.android.pay.IEbpay";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Lets queryLocalInterface return this object, so same-process callers of asInterface
            // skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.baidu.android.pay.IEbpay
         * interface, generating a proxy if needed.
         */
        public static com.baidu.android.pay.IEbpay asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface) obj
                    .queryLocalInterface(DESCRIPTOR);
            // A caller in the same process gets the object itself, and calls run directly without
            // parcels.
            if (((iin != null) && (iin instanceof com.baidu.android.pay.IEbpay))) {
                return ((com.baidu.android.pay.IEbpay) iin);
            }
            // A caller in another process gets a proxy that marshals each call through transact.
            return new RemotePayProxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.baidu.android.pay.IRemoteServiceCallback _arg0;
                    // A null binder from the caller yields a null callback, which registerCallback
                    // ignores.
                    _arg0 = com.baidu.android.pay.IRemoteServiceCallback.RemoteServiceCallbackStub
                            .asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.baidu.android.pay.IRemoteServiceCallback _arg0;
                    _arg0 = com.baidu.android.pay.IRemoteServiceCallback.RemoteServiceCallbackStub
                            .asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_prePay: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.prePay(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pay: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    // pay blocks this binder thread until the payment finishes. The reply is
                    // written only after that.
                    java.lang.String _result = this.pay(_arg0);
                    reply.writeNoException();
                    // Written after writeNoException, in the order the proxy reads it back.
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes not listed here fall back to the Binder default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Each method writes the interface token first, then its arguments in the order onTransact
         * reads them.
         */
        private static class RemotePayProxy implements com.baidu.android.pay.IEbpay {
            private android.os.IBinder mRemote;

            RemotePayProxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void registerCallback(
                    com.baidu.android.pay.IRemoteServiceCallback callback)
                    throws android.os.RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback
                            .asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data,
                            _reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void unregisterCallback(
                    com.baidu.android.pay.IRemoteServiceCallback callback)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback
                            .asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback,
                            _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void prePay(java.lang.String zhifuInfo)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(zhifuInfo);
                    mRemote.transact(Stub.TRANSACTION_prePay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public java.lang.String pay(java.lang.String zhifuInfo)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(zhifuInfo);
                    // Flag 0 makes a synchronous call, so the caller's thread is held for the
                    // whole payment.
                    mRemote.transact(Stub.TRANSACTION_pay, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Both ends of the binder must agree on these codes. Renumbering breaks callers that still
         * send the old codes.
         */
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_prePay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_pay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public void registerCallback(
            com.baidu.android.pay.IRemoteServiceCallback callback)
            throws android.os.RemoteException;

    public void unregisterCallback(
            com.baidu.android.pay.IRemoteServiceCallback callback)
            throws android.os.RemoteException;

    public void prePay(java.lang.String zhifuInfo)
            throws android.os.RemoteException;

    /**
     * 支付接口
     * 
     * @param zhifuInfo
     *            支付参数
     * @return 支付结果
     * @throws android.os.RemoteException
     */
    public java.lang.String pay(java.lang.String zhifuInfo)
            throws android.os.RemoteException;
}
