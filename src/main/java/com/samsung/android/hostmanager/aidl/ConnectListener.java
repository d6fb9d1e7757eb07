/*
 * Binder interface in the standard AIDL shape. Stub is the receiving side: it unpacks each
 * transaction code into onSuccess or onFailure. Proxy is the sending side: it packs calls into
 * one-way transactions. asInterface returns the local object when the binder lives in this process
 * and a Proxy otherwise. A process-wide default implementation can be set once, and it takes a
 * call when the remote transact returns false.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback for the result of a Wi-Fi Direct connection request: onSuccess once connected, onFailure
 * with the reason code otherwise. Calls are one-way, so the service never waits for the client.
 */
public interface ConnectListener extends IInterface {

    void onSuccess() throws RemoteException;

    void onFailure(int reason) throws RemoteException;

    public static abstract class Stub extends Binder implements ConnectListener {
        /**
         * Written as the interface token on every call and checked by enforceInterface on receipt,
         * so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.ConnectListener";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow method order. Sender and receiver must
         * use the same numbering.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface can return it to
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ConnectListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Callers in the same process get the object itself and skip parceling, so a Stub
            // passed within one process comes back as that Stub.
            if (iin != null && iin instanceof ConnectListener) {
                return (ConnectListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query by writing DESCRIPTOR into the reply.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess: {
                    // A parcel whose token is not DESCRIPTOR is rejected with a SecurityException
                    // before any method runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the reason from where Proxy.onFailure wrote it, right after the token.
                    int _arg0 = data.readInt();
                    this.onFailure(_arg0);
                    // Returning true marks the code as handled. No reply is written because the
                    // calls are one-way.
                    return true;
                }
                default:
                    // Codes this switch does not know go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Once a default is set, every later call throws IllegalStateException, even one passing
         * null. A null passed before that returns false and leaves the default unset.
         */
        public static boolean setDefaultImpl(ConnectListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ConnectListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements ConnectListener {
            /**
             * Shared by every Proxy, and public static so that setDefaultImpl can assign it.
             */
            public static ConnectListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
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
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY makes transact return without a reply parcel. Only when it
                    // returns false is the call passed to the default implementation, if one is
                    // set.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSuccess();
                        return;
                    }
                } finally {
                    // The data parcel goes back to the pool on every path, including when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, which is where Stub.onTransact reads it.
                    _data.writeInt(reason);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onFailure, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onFailure(reason);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
