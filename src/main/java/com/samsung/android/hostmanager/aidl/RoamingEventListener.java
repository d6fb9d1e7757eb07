/*
 * Defines a one-method binder callback that reports whether roaming is enabled, in the standard
 * AIDL shape. A holder of an IBinder calls asInterface on it. Within one process this returns the
 * Stub itself; otherwise it returns a Proxy that packs the flag into a parcel and sends it with
 * transact. On the receiving side, Stub.onTransact checks the interface token, unpacks the flag
 * and calls roamingEnabled on the subclass. A process-wide default implementation can be
 * registered once, and the Proxy uses it when transact returns false.
 */
package com.samsung.android.hostmanager.aidl;

public interface RoamingEventListener extends android.os.IInterface {

	/**
	 * No-op implementation whose asBinder returns null.
	 */
	public static class Default implements
			com.samsung.android.hostmanager.aidl.RoamingEventListener {
		@Override
		public void roamingEnabled(boolean enabled)
				throws android.os.RemoteException {
		}

		@Override
		public android.os.IBinder asBinder() {
			return null;
		}
	}

	public static abstract class Stub extends android.os.Binder implements
			com.samsung.android.hostmanager.aidl.RoamingEventListener {
		private static final java.lang.String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.RoamingEventListener";

		static final int TRANSACTION_roamingEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

		/**
		 * Registering the descriptor lets queryLocalInterface return this object, which is how
		 * asInterface avoids a Proxy in the same process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static com.samsung.android.hostmanager.aidl.RoamingEventListener asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)
					&& (iin instanceof com.samsung.android.hostmanager.aidl.RoamingEventListener))) {
				return ((com.samsung.android.hostmanager.aidl.RoamingEventListener) iin);
			}
			return new com.samsung.android.hostmanager.aidl.RoamingEventListener.Stub.Proxy(
					obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// The sender writes 1 or 0, and any nonzero int is read as true; writeNoException
			// marks success, so the Proxy's readException returns normally.
			case TRANSACTION_roamingEnabled: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				this.roamingEnabled(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				com.samsung.android.hostmanager.aidl.RoamingEventListener {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void roamingEnabled(boolean enabled)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((enabled) ? (1) : (0)));
					// Flags 0 makes this a two-way call that waits for the reply instead of a
					// one-way call.
					boolean _status = mRemote.transact(
							Stub.TRANSACTION_roamingEnabled, _data, _reply, 0);
					// When transact reports false and a default is set, the call goes to the
					// default locally and the reply is not read.
					if (!_status
							&& getDefaultImpl() != null) {
						getDefaultImpl().roamingEnabled(enabled);
						return;
					}
					_reply.readException();
				} finally {
					// Both parcels go back to the pool even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			public static com.samsung.android.hostmanager.aidl.RoamingEventListener sDefaultImpl;
		}

		/**
		 * Once a default is set, any further call throws IllegalStateException, null included;
		 * before that, passing null returns false and sets nothing.
		 */
		public static boolean setDefaultImpl(
				com.samsung.android.hostmanager.aidl.RoamingEventListener impl) {
			if (Proxy.sDefaultImpl != null) {
				throw new IllegalStateException(
						"setDefaultImpl() called twice");
			}
			if (impl != null) {
				Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public static com.samsung.android.hostmanager.aidl.RoamingEventListener getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}
	}

	public void roamingEnabled(boolean enabled)
			throws android.os.RemoteException;
}
