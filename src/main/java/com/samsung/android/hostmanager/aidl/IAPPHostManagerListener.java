/*
 * Defines a Binder callback interface with four one-argument methods, plus the glue that calls it
 * across processes. A sender wraps a remote IBinder through Stub.asInterface, which returns a
 * Proxy unless the object lives in the same process. Each Proxy method writes the interface token
 * and its argument into a Parcel, calls transact with a fixed code and reads the reply. The
 * receiver subclasses Stub, whose onTransact checks the token, rebuilds the argument, dispatches
 * to the matching method and writes the reply. The two info objects travel both ways, so changes
 * the receiver makes are copied back into the caller's object.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IAPPHostManagerListener extends IInterface {

    /**
     * Base class for the receiver: a subclass implements the four callbacks, and attachInterface
     * in the constructor lets queryLocalInterface find this object, so in-process callers skip the
     * Parcel path.
     */
    public static abstract class Stub extends Binder implements IAPPHostManagerListener {
        private static final String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.IAPPHostManagerListener";
        /**
         * These codes are the wire contract between Proxy and onTransact; both sides must use the
         * same number for each method, and the numbers must stay distinct to serve as switch
         * labels.
         */
        static final int TRANSACTION_onReceiveDeviceConnected = 2;
        static final int TRANSACTION_onReceiveDeviceDisconnected = 3;
        static final int TRANSACTION_onWearableBatteryUsageInfo = 4;
        static final int TRANSACTION_onWearableStatusInfo = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        private static class Proxy implements IAPPHostManagerListener {
            /**
             * Fallback shared by every Proxy and used when transact returns false; it is set once
             * through Stub.setDefaultImpl.
             */
            public static IAPPHostManagerListener sDefaultImpl;
            private IBinder mRemote;

            public String getInterfaceDescriptor() {
                return "com.samsung.android.hostmanager.aidl.IAPPHostManagerListener";
            }

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Sends the info object in and reads it back out; a leading int of 1 or 0 tells the
             * receiver whether an object follows, so null can be sent.
             */
            public void onWearableStatusInfo(WearableStatusInfo w) throws RemoteException {
                Parcel _dest = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _dest.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IAPPHostManagerListener");
                    if (w != null) {
                        _dest.writeInt(1);
                        w.writeToParcel(_dest, 0);
                    } else {
                        _dest.writeInt(0);
                    }
                    // A false result means the remote did not handle the code; the call then goes
                    // to the default implementation if one is set and returns without reading a
                    // reply.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onWearableStatusInfo, _dest, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onWearableStatusInfo(w);
                        return;
                    }
                    // Rethrows any exception the receiver wrote, then, if the reply flag is
                    // nonzero, overwrites w's fields with the receiver's copy.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        w.readFromParcel(_reply);
                    }
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _dest.recycle();
                }
            }

            public void onReceiveDeviceConnected(String deviceName) throws RemoteException {
                Parcel _dest = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _dest.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IAPPHostManagerListener");
                    // The name is sent as a plain string; nothing is read back except the
                    // exception status.
                    _dest.writeString(deviceName);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onReceiveDeviceConnected, _dest, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReceiveDeviceConnected(deviceName);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _dest.recycle();
                }
            }

            public void onReceiveDeviceDisconnected(String deviceName) throws RemoteException {
                Parcel _dest = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _dest.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IAPPHostManagerListener");
                    _dest.writeString(deviceName);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onReceiveDeviceDisconnected, _dest, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReceiveDeviceDisconnected(deviceName);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _dest.recycle();
                }
            }

            /**
             * Uses the same in/out layout as onWearableStatusInfo, under its own transaction code.
             */
            public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo w) throws RemoteException {
                Parcel _dest = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _dest.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IAPPHostManagerListener");
                    if (w != null) {
                        _dest.writeInt(1);
                        w.writeToParcel(_dest, 0);
                    } else {
                        _dest.writeInt(0);
                    }
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onWearableBatteryUsageInfo, _dest, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onWearableBatteryUsageInfo(w);
                        return;
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        w.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _dest.recycle();
                }
            }
        }

        /**
         * Accepts the fallback once: a call after one has succeeded throws IllegalStateException,
         * and null is refused with false without being stored.
         */
        public static boolean setDefaultImpl(IAPPHostManagerListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IAPPHostManagerListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder, and the local object itself when one was registered in
         * this process under this descriptor. Otherwise it returns a new Proxy around the binder.
         */
        public static IAPPHostManagerListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IAPPHostManagerListener)) {
                return new Proxy(obj);
            }
            return (IAPPHostManagerListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case first checks the interface token with enforceInterface, then reads the
         * arguments in the order the Proxy wrote them.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            WearableBatteryUsageInfo _arg0 = null;
            WearableStatusInfo _arg02 = null;
            switch (code) {
                case TRANSACTION_onWearableStatusInfo:
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 flag leaves the argument null, so the implementation may receive null.
                    if (data.readInt() != 0) {
                        _arg02 = WearableStatusInfo.CREATOR.createFromParcel(data);
                    }
                    onWearableStatusInfo(_arg02);
                    // After the callback returns, the possibly changed object is written back with
                    // PARCELABLE_WRITE_RETURN_VALUE behind a 1/0 flag, matching what the Proxy
                    // reads.
                    reply.writeNoException();
                    if (_arg02 != null) {
                        reply.writeInt(1);
                        _arg02.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_onReceiveDeviceConnected:
                    data.enforceInterface(DESCRIPTOR);
                    onReceiveDeviceConnected(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onReceiveDeviceDisconnected:
                    data.enforceInterface(DESCRIPTOR);
                    onReceiveDeviceDisconnected(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onWearableBatteryUsageInfo:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        _arg0 = WearableBatteryUsageInfo.CREATOR.createFromParcel(data);
                    }
                    onWearableBatteryUsageInfo(_arg0);
                    reply.writeNoException();
                    if (_arg0 != null) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case INTERFACE_TRANSACTION:
                    // Interface descriptor query
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed here are left to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null; it can serve as a placeholder, for
     * instance as the fallback given to setDefaultImpl.
     */
    public static class Default implements IAPPHostManagerListener {
        public IBinder asBinder() {
            return null;
        }

        public void onWearableStatusInfo(WearableStatusInfo w) throws RemoteException {
        }

        public void onReceiveDeviceConnected(String deviceName) throws RemoteException {
        }

        public void onReceiveDeviceDisconnected(String deviceName) throws RemoteException {
        }

        public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo w) throws RemoteException {
        }
    }

    void onReceiveDeviceConnected(String deviceName) throws RemoteException;

    void onReceiveDeviceDisconnected(String deviceName) throws RemoteException;

    void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryUsageInfo) throws RemoteException;

    void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) throws RemoteException;
}
