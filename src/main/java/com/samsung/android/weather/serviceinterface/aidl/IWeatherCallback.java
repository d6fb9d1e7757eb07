/*
 * Binder plumbing for a weather callback: an implementation extends Stub, and code holding only an
 * IBinder calls asInterface to get either that object itself or a Proxy. Proxy calls are
 * synchronous transactions whose codes and argument order onTransact reads back in the same order.
 * A nullable Bundle or filter travels as an int flag, 1 or 0, followed by its contents when
 * present.
 */
package com.samsung.android.weather.serviceinterface.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of a listener to the weather data service. The service asks each callback for
 * its filter and hands it only the responses and errors of the types it names.
 */
public interface IWeatherCallback extends IInterface {

    void onResponse(Bundle response) throws RemoteException;

    void onError(String error, Bundle extra) throws RemoteException;

    WeatherCallbackFilter getFilter() throws RemoteException;

    /**
     * Server side: onTransact turns each incoming code into one call and writes the outcome back.
     */
    public abstract static class Stub extends Binder implements IWeatherCallback {
        /**
         * The interface token; writeInterfaceToken sends it and enforceInterface checks it, so a
         * parcel meant for another interface is refused.
         */
        private static final String DESCRIPTOR = "com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback";
        /**
         * Transaction codes; the client and server sides must agree on these numbers, so they stay
         * fixed.
         */
        static final int TRANSACTION_onResponse = 1;
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_getFilter = 3;

        public Stub() {
            // attachInterface makes queryLocalInterface on this binder return the object itself,
            // which asInterface relies on to skip the proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IWeatherCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object is used directly; any other binder is wrapped in a Proxy that
            // marshals each call.
            return (iin != null && iin instanceof IWeatherCallback) ? (IWeatherCallback) iin : new IWeatherCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onResponse:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the flag written by writeBundle: 0 gives a null Bundle, otherwise the
                    // Bundle follows.
                    this.onResponse(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read before the bundle, the same order in which Proxy.onError
                    // writes them.
                    String error = data.readString();
                    this.onError(error, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFilter: {
                    data.enforceInterface(DESCRIPTOR);
                    WeatherCallbackFilter result = this.getFilter();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // Flag 1 is the return-value write flag, since the reply carries a result.
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Answers a query for the interface name with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: each call writes the interface token and the arguments in order, then
         * reads the exception slot before any result.
         */
        private static class Proxy implements IWeatherCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResponse(Bundle response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeBundle(data, response);
                    // Flags 0 make the call block until the other side has run and replied.
                    mRemote.transact(TRANSACTION_onResponse, data, reply, 0);
                    // Rethrows any exception the other side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, even when the transaction throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String error, Bundle extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(error);
                    writeBundle(data, extra);
                    mRemote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public WeatherCallbackFilter getFilter() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getFilter, data, reply, 0);
                    reply.readException();
                    // Mirrors onTransact: the exception slot comes first, then the flag and, when
                    // it is 1, the filter.
                    return reply.readInt() != 0 ? WeatherCallbackFilter.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Must stay in step with the readInt checks in onTransact: 1 followed by the bundle,
             * or 0 alone.
             */
            private static void writeBundle(Parcel data, Bundle bundle) {
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }
    }
}
