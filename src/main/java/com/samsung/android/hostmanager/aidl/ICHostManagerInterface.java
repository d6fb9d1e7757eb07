/*
 * Defines a cross-process contract over Android Binder for querying and commanding paired wearable
 * devices, with most calls keyed by a device id string. A caller gets an instance through
 * Stub.asInterface. In the service's own process that is the service object itself; otherwise it
 * is a Proxy that packs the arguments into a Parcel, sends them with a numeric transaction code,
 * and unpacks the reply. On the serving side, Stub.onTransact reads the same Parcel fields in the
 * same order, calls the concrete method, and writes an exception marker followed by the result.
 * When the remote side reports a code as unhandled, Proxy falls back to a process-wide default
 * registered once through setDefaultImpl, and Default offers a no-op implementation returning
 * zero, false or null.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Each method may throw RemoteException when the Binder call fails, for example when the serving
 * process has died. Callers in the same process reach the implementation directly and see only
 * what it throws itself.
 */
public interface ICHostManagerInterface extends IInterface {

   /**
    * Travels as transaction 1 with requestId written before deviceId. The serving side must read
    * them in that same int-then-string order.
    */
   void cancelFileonSending(int requestId, String deviceId) throws RemoteException;

   void connectMarket() throws RemoteException;

   /**
    * The result crosses the wire as a typed list. A null list written by the service comes back to
    * a Proxy caller as null rather than as an empty list.
    */
   List<DeviceInfo> getAllWearableStatus() throws RemoteException;

   /**
    * A null result is sent as a single 0 int and a non-null one as 1 followed by the DeviceInfo
    * fields, so Proxy callers can receive null.
    */
   DeviceInfo getHostStatus() throws RemoteException;

   DeviceInfo getWearableStatus(String deviceId) throws RemoteException;

   /**
    * Five values cross the wire in parameter order: four strings, then the int requestId. Stub
    * reads them back in that order, so reordering parameters needs both sides changed together.
    */
   void installApkToWearable(String filePath, String appVersion, String deviceId, String packageName, int requestId) throws RemoteException;

   boolean manageConnectionInfo(String deviceId, int state) throws RemoteException;

   /**
    * isWidget is carried as an int, 1 for true and 0 for false. The receiving side treats any
    * nonzero value as true.
    */
   void uninstallAppToWearable(String deviceId, String packageName, int versionCode, boolean isWidget) throws RemoteException;

   boolean isListCreated(String deviceId) throws RemoteException;

   NotificationSettings getNotificationSettings(String deviceId) throws RemoteException;

   /**
    * Unlike most methods here, this one is not keyed by a device id. Its int id, string key and
    * int userId are written and read in that order.
    */
   NotificationInfo getNotificationInfo(int id, String key, int userId) throws RemoteException;

   /**
    * The string result may be null, because Parcel string writes and reads pass null through.
    */
   String getPackageName(String deviceId, int type) throws RemoteException;

   List<String> getConnectedWearableDeviceID() throws RemoteException;

   boolean isUltraPowerSavingMode(String deviceId) throws RemoteException;

   /**
    * Seven values are sent: six strings in parameter order, then isSystemApp as an int 1 or 0.
    */
   void sendCompanionAppInfoToWearable(String deviceId, String packageName, String appName, String revision, String supportVersion, String versionCode, boolean isSystemApp) throws RemoteException;

   /**
    * The int result is passed back unchanged in both directions. Default answers 0.
    */
   int executeAppInwearable(String deviceId, String packageName, String className) throws RemoteException;

   int getConnectedType(String deviceId) throws RemoteException;

   boolean isNumbersyncActivated(String deviceId) throws RemoteException;

   boolean isNumbersyncOn(String deviceId) throws RemoteException;

   boolean getShowWhileWearingGear(String deviceId) throws RemoteException;

   boolean isGearInitialed(String deviceId) throws RemoteException;

   boolean isBandOnHand(String deviceId) throws RemoteException;

   boolean isBandCharging(String deviceId) throws RemoteException;

   /**
    * Server-side base class. A service extends Stub, implements the interface methods and hands
    * the Stub out as its IBinder; the Binder runtime then delivers each incoming call to
    * onTransact.
    */
   public abstract static class Stub extends Binder implements ICHostManagerInterface {
      /**
       * Interface token. Every request Parcel a Proxy sends starts with this string, and the Stub
       * checks it before reading arguments, so both ends must use identical text.
       */
      private static final String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.ICHostManagerInterface";
      /**
       * Transaction codes: each Proxy method sends its own code, and onTransact switches on it.
       * They are listed alphabetically, but the numbers follow the interface method order from 1
       * to 23. A code must stay the same on both ends and must never be reused for another method,
       * so a new method would take 24.
       */
      static final int TRANSACTION_cancelFileonSending = 1;
      static final int TRANSACTION_connectMarket = 2;
      static final int TRANSACTION_executeAppInwearable = 16;
      static final int TRANSACTION_getAllWearableStatus = 3;
      static final int TRANSACTION_getConnectedType = 17;
      static final int TRANSACTION_getConnectedWearableDeviceID = 13;
      static final int TRANSACTION_getHostStatus = 4;
      static final int TRANSACTION_getNotificationInfo = 11;
      static final int TRANSACTION_getNotificationSettings = 10;
      static final int TRANSACTION_getPackageName = 12;
      static final int TRANSACTION_getShowWhileWearingGear = 20;
      static final int TRANSACTION_getWearableStatus = 5;
      static final int TRANSACTION_installApkToWearable = 6;
      static final int TRANSACTION_isBandCharging = 23;
      static final int TRANSACTION_isBandOnHand = 22;
      static final int TRANSACTION_isGearInitialed = 21;
      static final int TRANSACTION_isListCreated = 9;
      static final int TRANSACTION_isNumbersyncActivated = 18;
      static final int TRANSACTION_isNumbersyncOn = 19;
      static final int TRANSACTION_isUltraPowerSavingMode = 14;
      static final int TRANSACTION_manageConnectionInfo = 7;
      static final int TRANSACTION_sendCompanionAppInfoToWearable = 15;
      static final int TRANSACTION_uninstallAppToWearable = 8;

      /**
       * Registers this object as the local implementation for the descriptor. That registration is
       * what lets asInterface in the same process return it directly instead of wrapping it in a
       * Proxy.
       */
      public Stub() {
         this.attachInterface(this, "com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
      }

      /**
       * Turns an IBinder into this interface. In the service's own process, queryLocalInterface
       * returns the Stub registered by the constructor, and calls become plain method calls. For a
       * Binder from another process it returns null, so a Proxy is built and every call becomes a
       * transaction. A null binder yields null, which callers must check before use.
       */
      public static ICHostManagerInterface asInterface(IBinder obj) {
         if(obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            // The instanceof test guards the cast: a local object registered for this descriptor
            // but of another type is wrapped in a Proxy rather than cast.
            return iin != null && iin instanceof ICHostManagerInterface?(ICHostManagerInterface)iin:new ICHostManagerInterface.Stub.Proxy(obj);
         }
      }

      /**
       * The Stub is itself the Binder, so it returns itself; a Proxy returns the remote binder it
       * wraps instead.
       */
      public IBinder asBinder() {
         return this;
      }

      /**
       * Dispatches one incoming call. For each code it checks the interface token, reads the
       * arguments in exactly the order the matching Proxy method wrote them, calls the
       * implementation, writes a no-exception marker and then any result. Returning true tells
       * Binder the code was handled; the Proxy treats false as the cue to try its default
       * implementation. Java evaluates call arguments left to right, which keeps the read order
       * equal to the parameter order.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case TRANSACTION_cancelFileonSending:
            // enforceInterface reads the token written by writeInterfaceToken and throws
            // SecurityException if it differs. A Parcel meant for another interface is therefore
            // rejected before any argument is read.
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            // Reads the int and then the string, matching the Proxy's writeInt(requestId) followed
            // by writeString(deviceId). Swapping these would misread the data.
            this.cancelFileonSending(data.readInt(), data.readString());
            // Void methods still write the no-exception marker, because the Proxy always calls
            // readException on the reply before returning.
            reply.writeNoException();
            return true;
         case TRANSACTION_connectMarket:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            this.connectMarket();
            reply.writeNoException();
            return true;
         case TRANSACTION_getAllWearableStatus:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            List _result = this.getAllWearableStatus();
            reply.writeNoException();
            // The list goes after the marker as a count plus each DeviceInfo. The Proxy reads it
            // back with createTypedArrayList(DeviceInfo.CREATOR).
            reply.writeTypedList(_result);
            return true;
         case TRANSACTION_getHostStatus:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            DeviceInfo _result1 = this.getHostStatus();
            reply.writeNoException();
            // Nullable parcelables are prefixed with a presence flag: 1 followed by the object, or
            // a lone 0 for null. For example, a null host status sends only 0 after the marker,
            // and the Proxy returns null after reading it.
            if(_result1 != null) {
               reply.writeInt(1);
               // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value, which lets a
               // parcelable release resources it only needed for sending.
               _result1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            return true;
         case TRANSACTION_getWearableStatus:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            // The deviceId string is the only argument. The same single-string read is used by
            // codes 5, 9, 10, 14 and 17 through 23.
            DeviceInfo _result2 = this.getWearableStatus(data.readString());
            reply.writeNoException();
            if(_result2 != null) {
               reply.writeInt(1);
               _result2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            return true;
         case TRANSACTION_installApkToWearable:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            // Reads filePath, appVersion, deviceId and packageName as strings, then requestId as
            // an int, in parameter order.
            this.installApkToWearable(data.readString(), data.readString(), data.readString(), data.readString(), data.readInt());
            reply.writeNoException();
            return true;
         case TRANSACTION_manageConnectionInfo:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            boolean _result3 = this.manageConnectionInfo(data.readString(), data.readInt());
            reply.writeNoException();
            // Booleans travel as int 1 or 0, and the Proxy turns any nonzero value back into true.
            reply.writeInt(_result3?1:0);
            return true;
         case TRANSACTION_uninstallAppToWearable:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            // The final readInt is compared with 0 to rebuild isWidget, mirroring the Proxy's
            // isWidget?1:0.
            this.uninstallAppToWearable(data.readString(), data.readString(), data.readInt(), data.readInt() != 0);
            reply.writeNoException();
            return true;
         case TRANSACTION_isListCreated:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            boolean _result4 = this.isListCreated(data.readString());
            reply.writeNoException();
            reply.writeInt(_result4?1:0);
            return true;
         case TRANSACTION_getNotificationSettings:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            NotificationSettings _result5 = this.getNotificationSettings(data.readString());
            reply.writeNoException();
            if(_result5 != null) {
               reply.writeInt(1);
               _result5.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            return true;
         case TRANSACTION_getNotificationInfo:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            // Reads int, string, int for id, key and userId, matching the order of the Proxy's
            // writes.
            NotificationInfo _result6 = this.getNotificationInfo(data.readInt(), data.readString(), data.readInt());
            reply.writeNoException();
            if(_result6 != null) {
               reply.writeInt(1);
               _result6.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
               reply.writeInt(0);
            }

            return true;
         case TRANSACTION_getPackageName:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            String _result7 = this.getPackageName(data.readString(), data.readInt());
            reply.writeNoException();
            // writeString accepts null, so a null package name reaches the caller as null.
            reply.writeString(_result7);
            return true;
         case TRANSACTION_getConnectedWearableDeviceID:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            List<String> _result8 = this.getConnectedWearableDeviceID();
            reply.writeNoException();
            // Written as a string list; the Proxy reads it back with createStringArrayList.
            reply.writeStringList(_result8);
            return true;
         case TRANSACTION_isUltraPowerSavingMode:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            boolean _result9 = this.isUltraPowerSavingMode(data.readString());
            reply.writeNoException();
            reply.writeInt(_result9?1:0);
            return true;
         case TRANSACTION_sendCompanionAppInfoToWearable:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            // Six strings followed by the boolean as an int. Because all six are strings, a
            // reorder among them would not fail with an error; it would silently swap values such
            // as revision and versionCode.
            this.sendCompanionAppInfoToWearable(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readInt() != 0);
            reply.writeNoException();
            return true;
         case TRANSACTION_executeAppInwearable:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            // Three strings, read in the order deviceId, packageName, className.
            int _result10 = this.executeAppInwearable(data.readString(), data.readString(), data.readString());
            reply.writeNoException();
            // The int result is written as is; its meaning is decided by the implementation.
            reply.writeInt(_result10);
            return true;
         case TRANSACTION_getConnectedType:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            int _result11 = this.getConnectedType(data.readString());
            reply.writeNoException();
            reply.writeInt(_result11);
            return true;
         case TRANSACTION_isNumbersyncActivated:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            boolean _result12 = this.isNumbersyncActivated(data.readString());
            reply.writeNoException();
            reply.writeInt(_result12?1:0);
            return true;
         case TRANSACTION_isNumbersyncOn:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            boolean _result13 = this.isNumbersyncOn(data.readString());
            reply.writeNoException();
            reply.writeInt(_result13?1:0);
            return true;
         case TRANSACTION_getShowWhileWearingGear:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            boolean _result14 = this.getShowWhileWearingGear(data.readString());
            reply.writeNoException();
            reply.writeInt(_result14?1:0);
            return true;
         case TRANSACTION_isGearInitialed:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            boolean _result15 = this.isGearInitialed(data.readString());
            reply.writeNoException();
            reply.writeInt(_result15?1:0);
            return true;
         case TRANSACTION_isBandOnHand:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            boolean _result16 = this.isBandOnHand(data.readString());
            reply.writeNoException();
            reply.writeInt(_result16?1:0);
            return true;
         case TRANSACTION_isBandCharging:
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            boolean _result17 = this.isBandCharging(data.readString());
            reply.writeNoException();
            reply.writeInt(_result17?1:0);
            return true;
         // INTERFACE_TRANSACTION is the Binder system code used to ask which interface an object
         // serves. The reply is the bare descriptor, with no exception marker.
         case INTERFACE_TRANSACTION:
            reply.writeString("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            return true;
         default:
            // Codes not listed here go to Binder's own handling, which answers other system codes
            // and returns false for unknown ones. A false result makes the calling Proxy fall back
            // to the default implementation if one is set.
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Installs a process-wide fallback that every Proxy uses when the remote side does not
       * handle a transaction code, for example a service that does not know code 23. Once a
       * fallback is installed, any further call throws IllegalStateException, even with the same
       * object or null. Passing null while none is set returns false and installs nothing.
       */
      public static boolean setDefaultImpl(ICHostManagerInterface impl) {
         if(ICHostManagerInterface.Stub.Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if(impl != null) {
            ICHostManagerInterface.Stub.Proxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      /**
       * Returns the installed fallback, or null while setDefaultImpl has not succeeded.
       */
      public static ICHostManagerInterface getDefaultImpl() {
         return ICHostManagerInterface.Stub.Proxy.sDefaultImpl;
      }

      private static class Proxy implements ICHostManagerInterface {
         private IBinder mRemote;
         /**
          * Shared by all Proxy instances and set through Stub.setDefaultImpl. It is public and not
          * final, so other code in the process can also read or assign it directly.
          */
         public static ICHostManagerInterface sDefaultImpl;

         /**
          * Stores the remote binder without checking it; asInterface builds a Proxy only for a
          * non-null binder.
          */
         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         /**
          * Returns the same token that each method writes first into its request Parcel.
          */
         public String getInterfaceDescriptor() {
            return "com.samsung.android.hostmanager.aidl.ICHostManagerInterface";
         }

         /**
          * Every Proxy method follows this pattern: obtain request and reply Parcels from the
          * pool, write the token and arguments, transact, then read the exception marker and any
          * result. Both Parcels are recycled in finally, whether the call returned, fell back or
          * threw.
          */
         public void cancelFileonSending(int requestId, String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeInt(requestId);
               _data.writeString(deviceId);
               // transact returns false when the remote side did not handle the code. A
               // RemoteException from a failed delivery propagates after the finally block
               // recycles the Parcels.
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_cancelFileonSending, _data, _reply, 0);
               // The reply is read when the call was handled, and also when it was not handled but
               // no fallback is set. readException rethrows an exception the service reported
               // through the reply.
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               // Reached only when the remote did not handle code 1 and a default implementation
               // exists. The fallback gets the original arguments, not the Parcel.
               ICHostManagerInterface.Stub.getDefaultImpl().cancelFileonSending(requestId, deviceId);
            } finally {
               _reply.recycle();
               // Recycling returns the Parcels to the shared pool and neither may be touched
               // afterwards, so any result must be fully read before finally runs.
               _data.recycle();
            }

         }

         public void connectMarket() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_connectMarket, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               ICHostManagerInterface.Stub.getDefaultImpl().connectMarket();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         /**
          * The fallback test here is written in the inverse form. If the code went unhandled and a
          * default exists, that result is returned directly; otherwise the marker and then the
          * list are read.
          */
         public List<DeviceInfo> getAllWearableStatus() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            List<DeviceInfo> _list;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_getAllWearableStatus, _data, _reply, 0);
               if(!_status && ICHostManagerInterface.Stub.getDefaultImpl() != null) {
                  // The default implementation's list is returned as is, with no Parcel round
                  // trip; finally still recycles both Parcels.
                  List<DeviceInfo> _result = ICHostManagerInterface.Stub.getDefaultImpl().getAllWearableStatus();
                  return _result;
               }

               // The exception marker must be consumed before the list, because the Stub writes it
               // first.
               _reply.readException();
               // createTypedArrayList builds a new ArrayList of DeviceInfo through the CREATOR, or
               // returns null if the service wrote a null list.
               _list = _reply.createTypedArrayList(DeviceInfo.CREATOR);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _list;
         }

         public DeviceInfo getHostStatus() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            DeviceInfo _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_getHostStatus, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  // A 0 flag means the service returned null, so no DeviceInfo bytes follow and
                  // nothing more is read.
                  if(_reply.readInt() != 0) {
                     // createFromParcel must consume exactly the fields DeviceInfo.writeToParcel
                     // wrote on the serving side.
                     _result = DeviceInfo.CREATOR.createFromParcel(_reply);
                     return _result;
                  }

                  _result = null;
                  return _result;
               }

               // Fallback result for an unhandled getHostStatus. It is returned only after finally
               // recycles the Parcels.
               _result = ICHostManagerInterface.Stub.getDefaultImpl().getHostStatus();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public DeviceInfo getWearableStatus(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            DeviceInfo _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               // A null deviceId is accepted by writeString and arrives as null on the serving
               // side.
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_getWearableStatus, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  if(_reply.readInt() != 0) {
                     _result = DeviceInfo.CREATOR.createFromParcel(_reply);
                     return _result;
                  }

                  _result = null;
                  return _result;
               }

               _result = ICHostManagerInterface.Stub.getDefaultImpl().getWearableStatus(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public void installApkToWearable(String filePath, String appVersion, String deviceId, String packageName, int requestId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(filePath);
               _data.writeString(appVersion);
               _data.writeString(deviceId);
               _data.writeString(packageName);
               // requestId goes last, after the four strings, matching the read order in
               // onTransact.
               _data.writeInt(requestId);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_installApkToWearable, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               ICHostManagerInterface.Stub.getDefaultImpl().installApkToWearable(filePath, appVersion, deviceId, packageName, requestId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public boolean manageConnectionInfo(String deviceId, int state) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               _data.writeInt(state);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_manageConnectionInfo, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  // Any nonzero int is read as true, although the Stub only writes 1 or 0.
                  _result = _reply.readInt() != 0;
                  return _result;
               }

               _result = ICHostManagerInterface.Stub.getDefaultImpl().manageConnectionInfo(deviceId, state);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public void uninstallAppToWearable(String deviceId, String packageName, int versionCode, boolean isWidget) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               _data.writeString(packageName);
               _data.writeInt(versionCode);
               // isWidget is encoded as 1 or 0 and decoded on the serving side by comparing with
               // 0.
               _data.writeInt(isWidget?1:0);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_uninstallAppToWearable, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               ICHostManagerInterface.Stub.getDefaultImpl().uninstallAppToWearable(deviceId, packageName, versionCode, isWidget);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public boolean isListCreated(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_isListCreated, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  _result = _reply.readInt() != 0;
                  return _result;
               }

               _result = ICHostManagerInterface.Stub.getDefaultImpl().isListCreated(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public NotificationSettings getNotificationSettings(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            NotificationSettings _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_getNotificationSettings, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  // Same presence-flag rule as for DeviceInfo: 0 means the service returned null
                  // settings.
                  if(_reply.readInt() != 0) {
                     _result = NotificationSettings.CREATOR.createFromParcel(_reply);
                     return _result;
                  }

                  _result = null;
                  return _result;
               }

               _result = ICHostManagerInterface.Stub.getDefaultImpl().getNotificationSettings(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public NotificationInfo getNotificationInfo(int id, String key, int userId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            NotificationInfo _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               // The id and userId ints surround the key string. Keep this order in step with the
               // Stub's readInt, readString, readInt.
               _data.writeInt(id);
               _data.writeString(key);
               _data.writeInt(userId);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_getNotificationInfo, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  if(_reply.readInt() != 0) {
                     _result = NotificationInfo.CREATOR.createFromParcel(_reply);
                     return _result;
                  }

                  _result = null;
                  return _result;
               }

               // The fallback receives the same id, key and userId that were written into the
               // unanswered request.
               _result = ICHostManagerInterface.Stub.getDefaultImpl().getNotificationInfo(id, key, userId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public String getPackageName(String deviceId, int type) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               _data.writeInt(type);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_getPackageName, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  // readString returns null when the service wrote null.
                  _result = _reply.readString();
                  return _result;
               }

               _result = ICHostManagerInterface.Stub.getDefaultImpl().getPackageName(deviceId, type);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public List<String> getConnectedWearableDeviceID() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            List<String> _list;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_getConnectedWearableDeviceID, _data, _reply, 0);
               if(!_status && ICHostManagerInterface.Stub.getDefaultImpl() != null) {
                  List<String> _result = ICHostManagerInterface.Stub.getDefaultImpl().getConnectedWearableDeviceID();
                  return _result;
               }

               _reply.readException();
               // createStringArrayList gives a fresh list of the ids, or null for a null list
               // written by the service.
               _list = _reply.createStringArrayList();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _list;
         }

         public boolean isUltraPowerSavingMode(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_isUltraPowerSavingMode, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  _result = _reply.readInt() != 0;
                  return _result;
               }

               _result = ICHostManagerInterface.Stub.getDefaultImpl().isUltraPowerSavingMode(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public void sendCompanionAppInfoToWearable(String deviceId, String packageName, String appName, String revision, String supportVersion, String versionCode, boolean isSystemApp) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               _data.writeString(packageName);
               _data.writeString(appName);
               _data.writeString(revision);
               _data.writeString(supportVersion);
               _data.writeString(versionCode);
               // isSystemApp is the seventh value and the only argument that is not a string.
               _data.writeInt(isSystemApp?1:0);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_sendCompanionAppInfoToWearable, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               ICHostManagerInterface.Stub.getDefaultImpl().sendCompanionAppInfoToWearable(deviceId, packageName, appName, revision, supportVersion, versionCode, isSystemApp);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public int executeAppInwearable(String deviceId, String packageName, String className) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               _data.writeString(packageName);
               _data.writeString(className);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_executeAppInwearable, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  // The int is returned unchanged; the Proxy assigns no meaning to its value.
                  _result = _reply.readInt();
                  return _result;
               }

               _result = ICHostManagerInterface.Stub.getDefaultImpl().executeAppInwearable(deviceId, packageName, className);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public int getConnectedType(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_getConnectedType, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  _result = _reply.readInt();
                  return _result;
               }

               _result = ICHostManagerInterface.Stub.getDefaultImpl().getConnectedType(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean isNumbersyncActivated(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_isNumbersyncActivated, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  // Same int-to-boolean decoding as every boolean method in this Proxy: nonzero
                  // means true.
                  _result = _reply.readInt() != 0;
                  return _result;
               }

               _result = ICHostManagerInterface.Stub.getDefaultImpl().isNumbersyncActivated(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean isNumbersyncOn(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_isNumbersyncOn, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  _result = _reply.readInt() != 0;
                  return _result;
               }

               _result = ICHostManagerInterface.Stub.getDefaultImpl().isNumbersyncOn(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean getShowWhileWearingGear(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_getShowWhileWearingGear, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  _result = _reply.readInt() != 0;
                  return _result;
               }

               _result = ICHostManagerInterface.Stub.getDefaultImpl().getShowWhileWearingGear(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean isGearInitialed(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_isGearInitialed, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  _result = _reply.readInt() != 0;
                  return _result;
               }

               _result = ICHostManagerInterface.Stub.getDefaultImpl().isGearInitialed(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean isBandOnHand(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_isBandOnHand, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  _result = _reply.readInt() != 0;
                  return _result;
               }

               _result = ICHostManagerInterface.Stub.getDefaultImpl().isBandOnHand(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean isBandCharging(String deviceId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
               _data.writeString(deviceId);
               boolean _status = this.mRemote.transact(Stub.TRANSACTION_isBandCharging, _data, _reply, 0);
               if(_status || ICHostManagerInterface.Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  _result = _reply.readInt() != 0;
                  return _result;
               }

               // Fallback answer for code 23, the highest transaction code, used when the service
               // did not handle it.
               _result = ICHostManagerInterface.Stub.getDefaultImpl().isBandCharging(deviceId);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }
      }
   }

   /**
    * No-op implementation: void methods do nothing, and queries answer 0, false or null. It can be
    * passed to Stub.setDefaultImpl so that Proxy calls the service does not handle return these
    * neutral values.
    */
   public static class Default implements ICHostManagerInterface {

      public IBinder asBinder() {
         // Returns null because no Binder backs this object, so it is meant only for use within
         // the process.
         return null;
      }

      public void cancelFileonSending(int requestId, String deviceId) throws RemoteException {
      }

      public void connectMarket() throws RemoteException {
      }

      public int executeAppInwearable(String deviceId, String packageName, String className) throws RemoteException {
         return 0;
      }

      public List<DeviceInfo> getAllWearableStatus() throws RemoteException {
         // Callers that reach getAllWearableStatus or getConnectedWearableDeviceID through this
         // fallback get null, not an empty list, and must null-check.
         return null;
      }

      public int getConnectedType(String deviceId) throws RemoteException {
         return 0;
      }

      public List<String> getConnectedWearableDeviceID() throws RemoteException {
         return null;
      }

      public DeviceInfo getHostStatus() throws RemoteException {
         // Null here matches the case where the service returns no DeviceInfo, which the Proxy
         // also reports as null.
         return null;
      }

      public NotificationInfo getNotificationInfo(int id, String key, int userId) throws RemoteException {
         return null;
      }

      public NotificationSettings getNotificationSettings(String deviceId) throws RemoteException {
         return null;
      }

      public String getPackageName(String deviceId, int type) throws RemoteException {
         return null;
      }

      public boolean getShowWhileWearingGear(String deviceId) throws RemoteException {
         return false;
      }

      public DeviceInfo getWearableStatus(String deviceId) throws RemoteException {
         return null;
      }

      public void installApkToWearable(String filePath, String appVersion, String deviceId, String packageName, int requestId) throws RemoteException {
      }

      public boolean isBandCharging(String deviceId) throws RemoteException {
         // Every boolean query here answers false, so a caller using this fallback cannot tell a
         // real false from a call the service did not handle.
         return false;
      }

      public boolean isBandOnHand(String deviceId) throws RemoteException {
         return false;
      }

      public boolean isGearInitialed(String deviceId) throws RemoteException {
         return false;
      }

      public boolean isListCreated(String deviceId) throws RemoteException {
         return false;
      }

      public boolean isNumbersyncActivated(String deviceId) throws RemoteException {
         return false;
      }

      public boolean isNumbersyncOn(String deviceId) throws RemoteException {
         return false;
      }

      public boolean isUltraPowerSavingMode(String deviceId) throws RemoteException {
         return false;
      }

      public boolean manageConnectionInfo(String deviceId, int state) throws RemoteException {
         return false;
      }

      public void sendCompanionAppInfoToWearable(String deviceId, String packageName, String appName, String revision, String supportVersion, String versionCode, boolean isSystemApp) throws RemoteException {
      }

      public void uninstallAppToWearable(String deviceId, String packageName, int versionCode, boolean isWidget) throws RemoteException {
      }
   }
}
