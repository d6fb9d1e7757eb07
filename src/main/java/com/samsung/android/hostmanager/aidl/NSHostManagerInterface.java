/*
 * Defines a Binder interface for wearable notification settings and the two halves that carry it
 * between processes. A caller gets an instance from Stub.asInterface. Inside the serving process
 * that instance is the Stub subclass itself. Elsewhere it is a Proxy that writes the interface
 * token and arguments into a Parcel, calls transact with a fixed code, and reads back an exception
 * header and the result. Stub.onTransact mirrors this: it dispatches on the code, reads the
 * arguments in the same order and writes the reply. When the remote side does not handle a code, a
 * Proxy falls back to a process-wide default implementation.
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
 * Binder interface of the notification settings of the host manager service.
 */
public interface NSHostManagerInterface extends IInterface {

    /**
     * Any method may throw RemoteException when the call crosses processes. Through a Proxy, an
     * exception that the server's implementation reports in the reply header is rethrown to the
     * caller by readException, not returned as a value.
     */
    boolean isListCreated(String deviceId) throws RemoteException;

    boolean isNotificationEnabled(String deviceId, int notificationId, String pkgName, int id) throws RemoteException;

    /**
     * Unlike most methods here, this one takes no device id or address; the notification id is the
     * first value on the wire.
     */
    NotificationInfo getNotificationInfo(int notificationId, String pkgName, int id) throws RemoteException;

    boolean getShowWhileWearingGear(String address) throws RemoteException;

    boolean setNotificationAppMarked(String deviceId, int appId, boolean mark, boolean bPost) throws RemoteException;

    void setNotificationMarkAll(String deviceId, boolean mark) throws RemoteException;

    NotificationSettings getNotificationSettings(String deviceId) throws RemoteException;

    String getPackageName(String deviceId, int appId) throws RemoteException;

    NotificationApp getNotificationAppByAppId(String deviceId, int appId) throws RemoteException;

    boolean getSilentPhoneAlert(String address) throws RemoteException;

    List<String> getConnectedWearableDeviceID() throws RemoteException;

    void setNotificationScreenOnOff(String address, boolean bScreen) throws RemoteException;

    void setDetailByGesture(String address, boolean bON) throws RemoteException;

    void setNotiIndication(String address, boolean bON) throws RemoteException;

    void setNotificationOnOff(String address, boolean bOnOff) throws RemoteException;

    void setShowWhileWearingGear(String address, boolean bON) throws RemoteException;

    void setShowWhileUsingPhone(String address, boolean bON) throws RemoteException;

    void setSilentPhoneAlert(String address, boolean bON) throws RemoteException;

    void setTurnOnForNewApps(String address, boolean bON) throws RemoteException;

    DeviceInfo getWearableStatus(String address) throws RemoteException;

    boolean isGearInitialed(String pkg) throws RemoteException;

    void prepareAppList(String address, boolean check) throws RemoteException;

    void updateAppList(String address, int id, boolean success, int requestId) throws RemoteException;

    void updateAppListAll(String address) throws RemoteException;

    /**
     * The returned list may be null when the server sends a null list, so callers should not
     * assume an empty list.
     */
    List<NotificationApp> getNotificationList(String address, int listupId, boolean anotherFlag) throws RemoteException;

    boolean isSupportNotficationIndicator(String deviceId) throws RemoteException;

    boolean isSupportAutoShowDetails(String deviceId) throws RemoteException;

    boolean isSupportedShowWhileWearBand(String deviceId) throws RemoteException;

    boolean isCapabilityPresent(String deviceId) throws RemoteException;

    boolean isBandConnected(String deviceId) throws RemoteException;

    List<NotificationHistory> getMostRecentApps(String deviceId) throws RemoteException;

    List<NotificationHistory> getRecentlyInstalledHistories(String deviceId) throws RemoteException;

    List<MostFrequentApp> getMostFrequentApps(String deviceId) throws RemoteException;

    AlertSettings getAppAlertSetting(String deviceId, String pkgName) throws RemoteException;

    void setNotificationStyleOnWatch(String deviceId, String pkgName, boolean showDetails) throws RemoteException;

    void setAppAlertStyle(String deviceId, String pkgName, int alertType) throws RemoteException;

    void setAppAlertOnOff(String deviceId, String pkgName, boolean isOn) throws RemoteException;

    AlertSettings addDefaultAlertSettings(String deviceId, String pkgName) throws RemoteException;

    void triggerHiddenMenuEvent(int event) throws RemoteException;

    /**
     * Last method of the interface; its transaction code is also the highest,
     * FIRST_CALL_TRANSACTION + 39.
     */
    void ensureNotificationManagerCreated(String deviceId) throws RemoteException;

    /**
     * Server-side base class. A service extends Stub, implements the interface methods, and hands
     * the Stub out as its binder. The same object then answers in-process lookups directly and
     * receives remote calls through onTransact.
     */
    public static abstract class Stub extends Binder implements NSHostManagerInterface {
        /**
         * Written first into every request by Proxy and checked by enforceInterface in onTransact;
         * it is also the answer to INTERFACE_TRANSACTION. If one side changes it and the other
         * does not, every call fails the token check.
         */
        private static final String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.NSHostManagerInterface";
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION, which is 1. So isListCreated is 1,
         * and ensureNotificationManagerCreated, at offset 39, is 40. A client built separately has
         * its numbers fixed when it is built. Inserting or reordering codes would therefore send
         * such a client's calls to the wrong method, and new codes belong at the end.
         */
        static final int TRANSACTION_isListCreated = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isNotificationEnabled = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getNotificationInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getShowWhileWearingGear = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setNotificationAppMarked = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setNotificationMarkAll = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getNotificationSettings = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getPackageName = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getNotificationAppByAppId = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getSilentPhoneAlert = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getConnectedWearableDeviceID = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setNotificationScreenOnOff = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setDetailByGesture = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setNotiIndication = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setNotificationOnOff = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setShowWhileWearingGear = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setShowWhileUsingPhone = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setSilentPhoneAlert = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setTurnOnForNewApps = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getWearableStatus = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_isGearInitialed = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_prepareAppList = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_updateAppList = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_updateAppListAll = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getNotificationList = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_isSupportNotficationIndicator = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_isSupportAutoShowDetails = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_isSupportedShowWhileWearBand = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_isCapabilityPresent = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_isBandConnected = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_getMostRecentApps = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_getRecentlyInstalledHistories = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getMostFrequentApps = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_getAppAlertSetting = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_setNotificationStyleOnWatch = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_setAppAlertStyle = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_setAppAlertOnOff = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_addDefaultAlertSettings = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_triggerHiddenMenuEvent = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_ensureNotificationManagerCreated = IBinder.FIRST_CALL_TRANSACTION + 39;

        /**
         * attachInterface is what lets queryLocalInterface in asInterface return this object
         * instead of wrapping it in a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * For a null binder this returns null. For a binder in this process that registered this
         * descriptor and implements the interface, it returns that object, so calls go straight to
         * the implementation without any Parcel. Any other binder is wrapped in a new Proxy, so
         * each call on the result costs a transaction.
         */
        public static NSHostManagerInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor but of another type falls through to
            // the Proxy branch and is then reached by transactions.
            if (iin != null && iin instanceof NSHostManagerInterface) {
                return (NSHostManagerInterface) iin;
            }
            return new Proxy(obj);
        }

        /**
         * A Stub is itself the Binder, so it returns itself; Proxy instead returns the remote
         * binder it wraps.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query without a token check, so a client can learn which
                // interface the binder serves before making real calls.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isListCreated: {
                    // enforceInterface throws SecurityException when the caller's leading token is
                    // not DESCRIPTOR. This happens before any argument is read, so a parcel meant
                    // for another interface never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.isListCreated(_arg0);
                    // The header must come before the result: the Proxy's readException consumes
                    // it first and only then reads the value.
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isNotificationEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    // Four arguments arrive as string, int, string, int. A caller writing (dev, 3,
                    // pkg, 7) gives _arg1 = 3 and _arg3 = 7. Swapping the two ints on either side
                    // would not fail; it would silently change which values the implementation
                    // sees.
                    boolean _result = this.isNotificationEnabled(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getNotificationInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    NotificationInfo _result = this.getNotificationInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // A null result is sent as the single int 0. Otherwise 1 is sent, followed by
                    // the object's own fields, and the Proxy calls the type's CREATOR only after
                    // seeing the 1.
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is a
                        // return value, for types that write differently in that case.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getShowWhileWearingGear: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getShowWhileWearingGear(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setNotificationAppMarked: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    // Two booleans follow the app id as ints. For mark=true and bPost=false the
                    // wire holds 1 then 0, in that order.
                    boolean _arg2 = data.readInt() != 0;
                    boolean _arg3 = data.readInt() != 0;
                    boolean _result = this.setNotificationAppMarked(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setNotificationMarkAll: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    // Void calls still write the exception header. The Proxy reads it, so a
                    // failure in the implementation reaches the caller instead of being lost.
                    this.setNotificationMarkAll(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNotificationSettings: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    NotificationSettings _result = this.getNotificationSettings(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // Same presence-marker layout as getNotificationInfo: 0 for null, or 1
                        // followed by the settings object's fields.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPackageName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _result = this.getPackageName(_arg0, _arg1);
                    reply.writeNoException();
                    // No presence marker is needed for a String: writeString records null itself
                    // and readString on the Proxy side returns null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getNotificationAppByAppId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    NotificationApp _result = this.getNotificationAppByAppId(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getSilentPhoneAlert: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getSilentPhoneAlert(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getConnectedWearableDeviceID: {
                    data.enforceInterface(DESCRIPTOR);
                    // This case reads nothing after the token because the method has no arguments.
                    List<String> _result = this.getConnectedWearableDeviceID();
                    reply.writeNoException();
                    // writeStringList writes the element count, or -1 for a null list, then each
                    // string. The Proxy's createStringArrayList turns -1 back into null.
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_setNotificationScreenOnOff: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // This and the six setter cases below share one layout, a string then a flag
                    // int. Only the transaction code decides which implementation method runs.
                    boolean _arg1 = data.readInt() != 0;
                    this.setNotificationScreenOnOff(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDetailByGesture: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    this.setDetailByGesture(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNotiIndication: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    this.setNotiIndication(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNotificationOnOff: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    this.setNotificationOnOff(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setShowWhileWearingGear: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    this.setShowWhileWearingGear(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setShowWhileUsingPhone: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    this.setShowWhileUsingPhone(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSilentPhoneAlert: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    this.setSilentPhoneAlert(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTurnOnForNewApps: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    this.setTurnOnForNewApps(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWearableStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // DeviceInfo uses the same 0-or-1 presence marker as every other object result
                    // in this switch.
                    DeviceInfo _result = this.getWearableStatus(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_isGearInitialed: {
                    data.enforceInterface(DESCRIPTOR);
                    // The argument is read as one string, like the address and device id strings
                    // elsewhere.
                    String _arg0 = data.readString();
                    boolean _result = this.isGearInitialed(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_prepareAppList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = data.readInt() != 0;
                    this.prepareAppList(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateAppList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    boolean _arg2 = data.readInt() != 0;
                    int _arg3 = data.readInt();
                    // Read order is string, int, flag, int. The flag sits between the two ints, so
                    // updateAppList("a", 4, true, 9) arrives as 4, then 1, then 9.
                    this.updateAppList(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateAppListAll: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The single address string is the only argument; nothing comes back but the
                    // header.
                    this.updateAppListAll(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNotificationList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    boolean _arg2 = data.readInt() != 0;
                    List<NotificationApp> _result = this.getNotificationList(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // writeTypedList writes a count, or -1 for null, then for each element either
                    // 0 for a null entry or 1 followed by its fields. Element order is kept.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_isSupportNotficationIndicator: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // This case and the four after it read one device id and answer with one int,
                    // 1 or 0.
                    boolean _result = this.isSupportNotficationIndicator(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isSupportAutoShowDetails: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.isSupportAutoShowDetails(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isSupportedShowWhileWearBand: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.isSupportedShowWhileWearBand(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isCapabilityPresent: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.isCapabilityPresent(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isBandConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.isBandConnected(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getMostRecentApps: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<NotificationHistory> _result = this.getMostRecentApps(_arg0);
                    reply.writeNoException();
                    // Both history lists use NotificationHistory's layout, so the Proxy parses
                    // codes 31 and 32 with the same CREATOR.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getRecentlyInstalledHistories: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<NotificationHistory> _result = this.getRecentlyInstalledHistories(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getMostFrequentApps: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<MostFrequentApp> _result = this.getMostFrequentApps(_arg0);
                    reply.writeNoException();
                    // The element type here is MostFrequentApp, unlike the two history lists
                    // above; the Proxy must use the matching CREATOR.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getAppAlertSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Both arguments are strings, device id then package name. A caller that swaps
                    // them is not caught here, because the types match.
                    AlertSettings _result = this.getAppAlertSetting(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setNotificationStyleOnWatch: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _arg2 = data.readInt() != 0;
                    this.setNotificationStyleOnWatch(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAppAlertStyle: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // alertType is passed through as a raw int; no range is checked on either side
                    // of the call.
                    int _arg2 = data.readInt();
                    this.setAppAlertStyle(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAppAlertOnOff: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _arg2 = data.readInt() != 0;
                    this.setAppAlertOnOff(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addDefaultAlertSettings: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Same argument layout as getAppAlertSetting, but a different code, so the
                    // implementation method differs even though the wire shape is the same.
                    AlertSettings _result = this.addDefaultAlertSettings(_arg0, _arg1);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_triggerHiddenMenuEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // The only argument is an int, with no device id; the value reaches the
                    // implementation unchanged.
                    int _arg0 = data.readInt();
                    this.triggerHiddenMenuEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_ensureNotificationManagerCreated: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.ensureNotificationManagerCreated(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // For codes not listed, Binder.onTransact handles its own system codes and
                    // returns false for the rest. A Proxy that sees false uses its default
                    // implementation if one is installed.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Installs the object that every Proxy in the process falls back to when a code is not
         * handled. Only the first non-null installation is accepted: a second one throws
         * IllegalStateException. A null argument changes nothing and returns false, leaving the
         * slot open for a later call.
         */
        public static boolean setDefaultImpl(NSHostManagerInterface impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * May return null when setDefaultImpl has not succeeded; Proxy methods check for that
         * before delegating.
         */
        public static NSHostManagerInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements NSHostManagerInterface {
            /**
             * Static, so one fallback serves every Proxy in the process. It is written through
             * setDefaultImpl and read through getDefaultImpl.
             */
            public static NSHostManagerInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this object, so callers that hand the
                // binder on pass the real remote endpoint.
                return mRemote;
            }

            /**
             * Not part of the interface; it only reports the same descriptor the requests carry.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isListCreated(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isListCreated, _data, _reply, 0);
                    // A false status means the remote side did not handle the code. If a default
                    // implementation is installed, its answer is returned and the reply is never
                    // read.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isListCreated(deviceId);
                    }
                    // Consumes the header the Stub wrote with writeNoException. If the server
                    // reported an exception, it is rethrown here and no result is read.
                    _reply.readException();
                    // Any non-zero int counts as true, matching the 1 or 0 the Stub writes.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isNotificationEnabled(String deviceId, int notificationId, String pkgName, int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(notificationId);
                    _data.writeString(pkgName);
                    _data.writeInt(id);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isNotificationEnabled, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isNotificationEnabled(deviceId, notificationId, pkgName, id);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public NotificationInfo getNotificationInfo(int notificationId, String pkgName, int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NotificationInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(notificationId);
                    _data.writeString(pkgName);
                    _data.writeInt(id);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNotificationInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getNotificationInfo(notificationId, pkgName, id);
                    }
                    _reply.readException();
                    // The presence int is read first, and CREATOR consumes fields only when it is
                    // non-zero. A null result therefore stays null rather than becoming an empty
                    // object.
                    _result = (_reply.readInt() != 0 ? NotificationInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getShowWhileWearingGear(String address) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getShowWhileWearingGear, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getShowWhileWearingGear(address);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean setNotificationAppMarked(String deviceId, int appId, boolean mark, boolean bPost) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(appId);
                    _data.writeInt(mark ? 1 : 0);
                    _data.writeInt(bPost ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setNotificationAppMarked, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().setNotificationAppMarked(deviceId, appId, mark, bPost);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setNotificationMarkAll(String deviceId, boolean mark) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(mark ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setNotificationMarkAll, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // The return after delegating skips readException, because the empty reply
                        // from an unhandled code holds no header to read.
                        getDefaultImpl().setNotificationMarkAll(deviceId, mark);
                        return;
                    }
                    // Void calls carry nothing after the header, so readException is the last
                    // read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public NotificationSettings getNotificationSettings(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NotificationSettings _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNotificationSettings, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getNotificationSettings(deviceId);
                    }
                    _reply.readException();
                    // Decoding follows the same presence-marker rule as getNotificationInfo, with
                    // NotificationSettings' CREATOR.
                    _result = (_reply.readInt() != 0 ? NotificationSettings.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getPackageName(String deviceId, int appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(appId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPackageName, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPackageName(deviceId, appId);
                    }
                    _reply.readException();
                    // A null package name sent by the server arrives as null here, not as an empty
                    // string.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public NotificationApp getNotificationAppByAppId(String deviceId, int appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NotificationApp _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(appId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNotificationAppByAppId, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getNotificationAppByAppId(deviceId, appId);
                    }
                    _reply.readException();
                    // A missing app arrives as null through the presence marker; callers must
                    // check before use.
                    _result = (_reply.readInt() != 0 ? NotificationApp.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getSilentPhoneAlert(String address) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSilentPhoneAlert, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSilentPhoneAlert(address);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<String> getConnectedWearableDeviceID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getConnectedWearableDeviceID, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getConnectedWearableDeviceID();
                    }
                    _reply.readException();
                    // Builds a new ArrayList from the count and strings, or returns null when the
                    // server sent a null list.
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setNotificationScreenOnOff(String address, boolean bScreen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    _data.writeInt(bScreen ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setNotificationScreenOnOff, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setNotificationScreenOnOff(address, bScreen);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDetailByGesture(String address, boolean bON) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    _data.writeInt(bON ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setDetailByGesture, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setDetailByGesture(address, bON);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setNotiIndication(String address, boolean bON) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    _data.writeInt(bON ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setNotiIndication, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setNotiIndication(address, bON);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setNotificationOnOff(String address, boolean bOnOff) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    _data.writeInt(bOnOff ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setNotificationOnOff, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setNotificationOnOff(address, bOnOff);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setShowWhileWearingGear(String address, boolean bON) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    _data.writeInt(bON ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setShowWhileWearingGear, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setShowWhileWearingGear(address, bON);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setShowWhileUsingPhone(String address, boolean bON) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    _data.writeInt(bON ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setShowWhileUsingPhone, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setShowWhileUsingPhone(address, bON);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSilentPhoneAlert(String address, boolean bON) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    _data.writeInt(bON ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setSilentPhoneAlert, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSilentPhoneAlert(address, bON);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTurnOnForNewApps(String address, boolean bON) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    _data.writeInt(bON ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setTurnOnForNewApps, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setTurnOnForNewApps(address, bON);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DeviceInfo getWearableStatus(String address) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DeviceInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getWearableStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getWearableStatus(address);
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? DeviceInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isGearInitialed(String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isGearInitialed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isGearInitialed(pkg);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void prepareAppList(String address, boolean check) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    _data.writeInt(check ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_prepareAppList, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().prepareAppList(address, check);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateAppList(String address, int id, boolean success, int requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    _data.writeInt(id);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeInt(requestId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_updateAppList, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().updateAppList(address, id, success, requestId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateAppListAll(String address) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_updateAppListAll, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().updateAppListAll(address);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<NotificationApp> getNotificationList(String address, int listupId, boolean anotherFlag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<NotificationApp> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    _data.writeInt(listupId);
                    _data.writeInt(anotherFlag ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNotificationList, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getNotificationList(address, listupId, anotherFlag);
                    }
                    _reply.readException();
                    // Returns null for a null list. Otherwise a new ArrayList is built in server
                    // order, with null entries kept where the server sent the 0 marker.
                    _result = _reply.createTypedArrayList(NotificationApp.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSupportNotficationIndicator(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isSupportNotficationIndicator, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isSupportNotficationIndicator(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSupportAutoShowDetails(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isSupportAutoShowDetails, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isSupportAutoShowDetails(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSupportedShowWhileWearBand(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isSupportedShowWhileWearBand, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isSupportedShowWhileWearBand(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isCapabilityPresent(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isCapabilityPresent, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isCapabilityPresent(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isBandConnected(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isBandConnected, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isBandConnected(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<NotificationHistory> getMostRecentApps(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<NotificationHistory> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMostRecentApps, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getMostRecentApps(deviceId);
                    }
                    _reply.readException();
                    // The count prefix decides how many times CREATOR runs; a count of -1 yields
                    // null instead of a list.
                    _result = _reply.createTypedArrayList(NotificationHistory.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<NotificationHistory> getRecentlyInstalledHistories(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<NotificationHistory> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getRecentlyInstalledHistories, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getRecentlyInstalledHistories(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(NotificationHistory.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<MostFrequentApp> getMostFrequentApps(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<MostFrequentApp> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMostFrequentApps, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getMostFrequentApps(deviceId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(MostFrequentApp.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public AlertSettings getAppAlertSetting(String deviceId, String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AlertSettings _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(pkgName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAppAlertSetting, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAppAlertSetting(deviceId, pkgName);
                    }
                    _reply.readException();
                    // A missing alert setting arrives as null, not as a default object;
                    // addDefaultAlertSettings is a separate call.
                    _result = (_reply.readInt() != 0 ? AlertSettings.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setNotificationStyleOnWatch(String deviceId, String pkgName, boolean showDetails) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(pkgName);
                    _data.writeInt(showDetails ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setNotificationStyleOnWatch, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setNotificationStyleOnWatch(deviceId, pkgName, showDetails);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAppAlertStyle(String deviceId, String pkgName, int alertType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(pkgName);
                    _data.writeInt(alertType);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setAppAlertStyle, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setAppAlertStyle(deviceId, pkgName, alertType);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAppAlertOnOff(String deviceId, String pkgName, boolean isOn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(pkgName);
                    _data.writeInt(isOn ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setAppAlertOnOff, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setAppAlertOnOff(deviceId, pkgName, isOn);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AlertSettings addDefaultAlertSettings(String deviceId, String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AlertSettings _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(pkgName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_addDefaultAlertSettings, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().addDefaultAlertSettings(deviceId, pkgName);
                    }
                    _reply.readException();
                    _result = (_reply.readInt() != 0 ? AlertSettings.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void triggerHiddenMenuEvent(int event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(event);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_triggerHiddenMenuEvent, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().triggerHiddenMenuEvent(event);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void ensureNotificationManagerCreated(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_ensureNotificationManagerCreated, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().ensureNotificationManagerCreated(deviceId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
