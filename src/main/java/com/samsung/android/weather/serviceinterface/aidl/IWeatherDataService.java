/*
 * Binder IPC contract for a weather data service: a client calls through Proxy, which packs each
 * call into a Parcel and sends it over the binder, and the service's Stub unpacks it in onTransact
 * and runs the matching method. asInterface decides which side the caller gets: the Stub itself
 * when it lives in the same process, otherwise a Proxy around the remote binder. Stub and Proxy
 * share the interface token and the transaction codes, and each call's reply must be read in the
 * order it was written: the exception slot first, then the result as an int.
 */
package com.samsung.android.weather.serviceinterface.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the weather data service that a weather app hosts: listeners register here
 * and a refresh of all cities is started here.
 */
public interface IWeatherDataService extends IInterface {

    boolean registerCallback(IWeatherCallback cb) throws RemoteException;

    boolean unregisterCallback(IWeatherCallback cb) throws RemoteException;

    boolean refresh() throws RemoteException;

    /**
     * Server side: onTransact turns each incoming code into one call and writes the outcome back.
     */
    public abstract static class Stub extends Binder implements IWeatherDataService {
        /**
         * Interface token that the proxy writes first in every request and enforceInterface checks
         * on arrival; a caller using a different token is refused with a SecurityException before
         * any argument is read.
         */
        private static final String DESCRIPTOR = "com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService";
        /**
         * Wire codes for the three calls, matched by number between Stub and Proxy, so renumbering
         * breaks clients built against the old numbers.
         */
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_unregisterCallback = 2;
        static final int TRANSACTION_refresh = 3;

        public Stub() {
            // Registers this object under the token so that queryLocalInterface in the same
            // process returns it, which lets asInterface skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out; a local Stub is returned as is, so its calls are plain method
         * calls with no parcelling; any other binder is wrapped in a new Proxy.
         */
        public static IWeatherDataService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin != null && iin instanceof IWeatherDataService) ? (IWeatherDataService) iin : new IWeatherDataService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerCallback: {
                    // Token check comes before the binder is read because the proxy wrote the
                    // token first and parcel reads are positional.
                    data.enforceInterface(DESCRIPTOR);
                    // A null callback from the client arrives as a null binder, and asInterface
                    // then passes null on to registerCallback.
                    boolean result = this.registerCallback(IWeatherCallback.Stub.asInterface(data.readStrongBinder()));
                    // The exception slot must precede the result because the proxy's readException
                    // reads it first; the boolean then goes as 1 or 0.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.unregisterCallback(IWeatherCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_refresh: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.refresh();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Answers the framework's descriptor query with the token, with no
                // enforceInterface since the request carries none.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes this interface does not define go to Binder's own handling of its
                    // reserved transactions.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: each call writes the interface token and the arguments in order, then
         * reads the exception slot before the result.
         */
        private static class Proxy implements IWeatherDataService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean registerCallback(IWeatherCallback cb) throws RemoteException {
                return transactCallback(TRANSACTION_registerCallback, cb);
            }

            @Override
            public boolean unregisterCallback(IWeatherCallback cb) throws RemoteException {
                return transactCallback(TRANSACTION_unregisterCallback, cb);
            }

            /**
             * Register and unregister send the same layout, token then callback binder, so only
             * the code differs.
             */
            private boolean transactCallback(int code, IWeatherCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Flags 0 make the call synchronous: it blocks until the service has written
                    // the reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the service reported, so the int is read only after a
                    // normal reply.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * refresh carries no arguments, only the token.
             */
            @Override
            public boolean refresh() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_refresh, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
