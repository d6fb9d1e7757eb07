/*
 * Declares a contract of 56 listener callbacks and carries calls to it between processes over
 * Android Binder. On the calling side, asInterface returns either the local object or a Proxy.
 * Each Proxy method writes an interface token and its arguments into a Parcel, sends them under a
 * numbered transaction code, then checks the reply for an exception. On the receiving side,
 * Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * matching method of the concrete listener before writing a no-exception marker. The transaction
 * codes, argument order and null and boolean encodings form the contract both sides share; when a
 * receiver reports a code unhandled, a Proxy falls back to a process-wide default implementation
 * if one was set, and Default supplies empty bodies for every callback.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every callback throws RemoteException because, reached through a Proxy, it becomes a blocking
 * Binder call that can fail in transit or rethrow an exception the receiver reported. The Proxy
 * below writes each method's arguments in parameter order and Stub.onTransact reads them in that
 * same order, so changing a parameter list here needs matching changes in both places and in any
 * peer process using this contract.
 */
public interface IHostManagerListener extends IInterface {

    /**
     * infos is the only argument in this contract that travels both ways. The receiver gets a list
     * rebuilt from the parcel, and whatever that list holds when its method returns is written
     * into the reply and copied back into the caller's list by the Proxy. Elements are written
     * with writeTypedList and rebuilt with DeviceInfo.CREATOR.
     */
    void onGetWearableStatus(List<DeviceInfo> infos) throws RemoteException;

    /**
     * Both values cross as Strings, unlike setFileTransferId, whose transfer id is sent as an int,
     * so a caller holding a numeric id must turn it into a String before using this method.
     */
    void createInstallStateObject(String key, String fileTransferId) throws RemoteException;

    void setFileTransferId(String key, int fileTransferId) throws RemoteException;

    void packageInstalled(String key, int errorCode) throws RemoteException;

    void handleFileTransferComplete(int fileTransferId) throws RemoteException;

    void setInstallingState(String key, int errorCode) throws RemoteException;

    void setConnectedState(int wearableStatus) throws RemoteException;

    /**
     * The three sendWearableRequestToApp variants share a leading packageName and requestType and
     * differ only in the trailing value: none, an int, or a String. Each has its own transaction
     * code (8, 9 and 10), so the receiver tells them apart by code, not by the shape of the data.
     */
    void sendWearableRequestToApp(String packageName, int requestType) throws RemoteException;

    void sendWearableRequestToAppWithIntData(String packageName, int requestType, int value) throws RemoteException;

    void sendWearableRequestToAppWithStringData(String packageName, int requestType, String value) throws RemoteException;

    /**
     * All four arguments are Strings written in declared order. A null String survives the trip as
     * null, because Parcel.writeString marks null and readString returns it, so receivers must be
     * ready for null in any of them.
     */
    void sendCMDeviceScanResultToApp(String deviceName, String macAddress, String scanRecord, String bondedStatus) throws RemoteException;

    /**
     * Two ints follow macAddress on the wire. The Stub reads them by position only, so swapping
     * bonded and previousState in a caller silently swaps their meaning on the receiver.
     */
    void sendCMBondStateChangedToApp(String macAddress, int bonded, int previousState) throws RemoteException;

    void sendCMScanFinishedToApp(String deviceList) throws RemoteException;

    /**
     * onSystemRestoreReady and onSystemRestoreComplete send only the interface token, so their
     * parcel carries no arguments; codes 14 and 15 alone say which call was made.
     */
    void onSystemRestoreReady() throws RemoteException;

    void onSystemRestoreComplete() throws RemoteException;

    void onClockUninstallResultReceived(String packageName, String appName, int errorCode) throws RemoteException;

    void onWatchFacesUninstallResultReceived(String watchFaces, String watchFacesName, int errorCode) throws RemoteException;

    /**
     * Sent as one String and four ints. For a call with restoredItemCount 3, skippedItemCount 1
     * and totalItemCount 10, the Stub reads exactly 3, 1 and 10 in that order. No code here
     * relates the counts to each other, so any rule between them is up to the receiver.
     */
    void onRestoreProgressUpdate(String packageName, int restoredItemCount, int skippedItemCount, int totalItemCount, int result) throws RemoteException;

    void showUnknownSourceInstallDialog(String wearableName, String filePath) throws RemoteException;

    void onWappUninstallResultReceived(String packageName, String appName, int errorCode) throws RemoteException;

    /**
     * A boolean travels as an int: the Proxy sends 1 for true and 0 for false, and the Stub maps
     * any nonzero int back to true. The same rule applies to onGearAppsForYouInfo,
     * onGearWatchFaceInfo, onAppSyncInfo, onHandWashDataSyncAck and the enable argument of
     * onCloudBNRFinished.
     */
    void showNotiTickerToApp(boolean isRunning) throws RemoteException;

    /**
     * The longest call: eight values in the order String, String, int, int, int, String, String,
     * String. Every value is read by position, so a caller passing (pkg, user, 4, 10, 20, a, b, c)
     * arrives as msgId 4, value1 10, value2 20 and the three Strings in the same order.
     */
    void sendConnectionMessageToApp(String packageName, String userId, int msgId, int value1, int value2, String value3, String value4, String value5) throws RemoteException;

    /**
     * longitude and latitude are sent as full doubles and timestamp as a full long, so no
     * precision is lost in transit. errorCode goes first on the wire, ahead of the coordinates.
     */
    void onWearableLocationResultReceived(int errorCode, double longitude, double latitude, long timestamp, String countryCode) throws RemoteException;

    /**
     * A Bundle argument may be null. The Proxy writes a 0 marker for null, or a 1 followed by the
     * Bundle's own parcel form, and the Stub rebuilds the Bundle only when the marker is nonzero.
     * onSHealthSupportInfo uses the same scheme.
     */
    void onSpecialAppInstallStatus(Bundle installStatusBundle) throws RemoteException;

    /**
     * Same String, String, int layout as the other uninstall results, plus a trailing updateId
     * int, under its own code 25.
     */
    void onWearableAppUninstallResultReceived(String watchFaces, String watchFacesName, int errorCode, int updateId) throws RemoteException;

    void onSHealthSupportInfo(Bundle supportedFeatures) throws RemoteException;

    /**
     * WearableStatusInfo here, WearableBatteryUsageInfo, BatteryCardBatteryInformation and the
     * second argument of onCloudBNRInfo all follow the same null-marker scheme as the Bundle
     * arguments. Each is rebuilt on the receiving side through its type's CREATOR.
     */
    void onWearableStatusInfo(WearableStatusInfo info) throws RemoteException;

    void onGearAppsForYouInfo(boolean isEnabled) throws RemoteException;

    void onGearWatchFaceInfo(boolean isEnabled) throws RemoteException;

    void onAppSyncInfo(boolean isEnabled) throws RemoteException;

    void onUpdateBadgeRecevied(int clearBadge, String targetPackageName) throws RemoteException;

    void onWearableBatteryUsageInfo(WearableBatteryUsageInfo usageInfo) throws RemoteException;

    /**
     * The list is written first with writeTypedList and the single object second, behind a null
     * marker, and the Stub reads them in that order. Unlike onGetWearableStatus, nothing is
     * written back, so across processes any change the receiver makes to the list stays on its
     * side.
     */
    void onCloudBNRInfo(List<CloudBackupInfo> list, CloudBackupInfo primaryBattery) throws RemoteException;

    /**
     * type, enable and autoPositiveUsageCount become three ints on the wire, the middle one being
     * 1 or 0.
     */
    void onCloudBNRFinished(int type, boolean enable, int autoPositiveUsageCount) throws RemoteException;

    void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation informationSet) throws RemoteException;

    void onUpdateFOTABadgeCount(int clearBadge) throws RemoteException;

    void onGearAppsInstall(String pushPackageName) throws RemoteException;

    /**
     * reservedListener01 to reservedListener06 take no arguments and hold codes 38 to 43. They are
     * marshalled like any other call that has no arguments.
     */
    void reservedListener01() throws RemoteException;

    void reservedListener02() throws RemoteException;

    void reservedListener03() throws RemoteException;

    void reservedListener04() throws RemoteException;

    void reservedListener05() throws RemoteException;

    void reservedListener06() throws RemoteException;

    /**
     * Declared here but given code 56, the highest in the set. Codes do not follow declaration
     * order, so a new method needs a code that no constant in Stub uses yet.
     */
    void onHandWashDataSyncAck(boolean ack) throws RemoteException;

    void setWidgetStressValue(String currentStatus) throws RemoteException;

    void onChangedProgressUpdate(int totalUpdateCount) throws RemoteException;

    void updateCurrentView(int viewMode) throws RemoteException;

    void showSelectedDialog(int dialogCode) throws RemoteException;

    void showConnectionDialog(int msgCode) throws RemoteException;

    /**
     * The progress value crosses as a 32-bit float, written by writeFloat and read by readFloat.
     * Neither side applies a range check.
     */
    void setFileTransferProgress(float newProgress) throws RemoteException;

    void sendFinishActivitySignal() throws RemoteException;

    void updateLastVersionCheckTimeText() throws RemoteException;

    void startProgressActivity(int btMode) throws RemoteException;

    void sendErrorToPlugin(int errorCode) throws RemoteException;

    void watchfaceVersionChanged() throws RemoteException;

    void showLatestUptodateFragment() throws RemoteException;

    /**
     * Receiving half of the contract: a concrete listener extends Stub and implements the
     * callbacks. For remote callers, onTransact runs on a Binder thread of the receiving process,
     * so implementations must expect calls off the main thread. The nested Proxy is the sending
     * half, and the static default-implementation field that the hooks at the end read and write
     * lives on Proxy.
     */
    abstract class Stub extends Binder implements IHostManagerListener {
        /**
         * Interface token checked on every call. The same text is also written as a literal at
         * each use below, and all copies must match exactly or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.IHostManagerListener";
        /**
         * Transaction codes: each of the 56 methods owns one distinct code from 1 to 56, and the
         * Proxy sends the code that the Stub switches on. These numbers are the wire contract; a
         * peer that maps a code to another method, or lacks a code, will misread or refuse the
         * call.
         */
        static final int TRANSACTION_createInstallStateObject = 2;
        static final int TRANSACTION_handleFileTransferComplete = 5;
        static final int TRANSACTION_onAppSyncInfo = 30;
        static final int TRANSACTION_onBatteryCardBatteryUsageInfo = 35;
        static final int TRANSACTION_onChangedProgressUpdate = 45;
        static final int TRANSACTION_onClockUninstallResultReceived = 16;
        static final int TRANSACTION_onCloudBNRFinished = 34;
        static final int TRANSACTION_onCloudBNRInfo = 33;
        static final int TRANSACTION_onGearAppsForYouInfo = 28;
        static final int TRANSACTION_onGearAppsInstall = 37;
        static final int TRANSACTION_onGearWatchFaceInfo = 29;
        static final int TRANSACTION_onGetWearableStatus = 1;
        static final int TRANSACTION_onHandWashDataSyncAck = 56;
        static final int TRANSACTION_onRestoreProgressUpdate = 18;
        static final int TRANSACTION_onSHealthSupportInfo = 26;
        static final int TRANSACTION_onSpecialAppInstallStatus = 24;
        static final int TRANSACTION_onSystemRestoreComplete = 15;
        static final int TRANSACTION_onSystemRestoreReady = 14;
        static final int TRANSACTION_onUpdateBadgeRecevied = 31;
        static final int TRANSACTION_onUpdateFOTABadgeCount = 36;
        static final int TRANSACTION_onWappUninstallResultReceived = 20;
        static final int TRANSACTION_onWatchFacesUninstallResultReceived = 17;
        static final int TRANSACTION_onWearableAppUninstallResultReceived = 25;
        static final int TRANSACTION_onWearableBatteryUsageInfo = 32;
        static final int TRANSACTION_onWearableLocationResultReceived = 23;
        static final int TRANSACTION_onWearableStatusInfo = 27;
        static final int TRANSACTION_packageInstalled = 4;
        /**
         * Codes 38 to 43 belong to the six reserved methods that take no arguments, which keeps
         * that block of numbers taken.
         */
        static final int TRANSACTION_reservedListener01 = 38;
        static final int TRANSACTION_reservedListener02 = 39;
        static final int TRANSACTION_reservedListener03 = 40;
        static final int TRANSACTION_reservedListener04 = 41;
        static final int TRANSACTION_reservedListener05 = 42;
        static final int TRANSACTION_reservedListener06 = 43;
        static final int TRANSACTION_sendCMBondStateChangedToApp = 12;
        static final int TRANSACTION_sendCMDeviceScanResultToApp = 11;
        static final int TRANSACTION_sendCMScanFinishedToApp = 13;
        static final int TRANSACTION_sendConnectionMessageToApp = 22;
        static final int TRANSACTION_sendErrorToPlugin = 53;
        static final int TRANSACTION_sendFinishActivitySignal = 50;
        static final int TRANSACTION_sendWearableRequestToApp = 8;
        static final int TRANSACTION_sendWearableRequestToAppWithIntData = 9;
        static final int TRANSACTION_sendWearableRequestToAppWithStringData = 10;
        static final int TRANSACTION_setConnectedState = 7;
        static final int TRANSACTION_setFileTransferId = 3;
        static final int TRANSACTION_setFileTransferProgress = 49;
        static final int TRANSACTION_setInstallingState = 6;
        static final int TRANSACTION_setWidgetStressValue = 44;
        static final int TRANSACTION_showConnectionDialog = 48;
        static final int TRANSACTION_showLatestUptodateFragment = 55;
        static final int TRANSACTION_showNotiTickerToApp = 21;
        static final int TRANSACTION_showSelectedDialog = 47;
        static final int TRANSACTION_showUnknownSourceInstallDialog = 19;
        static final int TRANSACTION_startProgressActivity = 52;
        static final int TRANSACTION_updateCurrentView = 46;
        static final int TRANSACTION_updateLastVersionCheckTimeText = 51;
        static final int TRANSACTION_watchfaceVersionChanged = 54;

        /**
         * attachInterface records this object under the descriptor, so queryLocalInterface on this
         * same Binder within the process returns the object itself. asInterface relies on that to
         * skip parceling for callers in the same process.
         */
        public Stub() {
            attachInterface(this, "com.samsung.android.hostmanager.aidl.IHostManagerListener");
        }

        /**
         * Turns a Binder received from elsewhere into a usable listener. For the Binder of a Stub
         * in this process it returns that Stub, and calls become plain method calls. For a Binder
         * from another process it builds a new Proxy on each call, and calls are parceled.
         */
        public static IHostManagerListener asInterface(IBinder binder) {
            // A null Binder yields a null listener rather than an exception, so callers must check
            // the result.
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
            // The instanceof test guards against some other interface object registered under the
            // same descriptor. Anything that is not a local IHostManagerListener is wrapped in a
            // Proxy.
            if (localInterface == null || !(localInterface instanceof IHostManagerListener)) {
                return new Proxy(binder);
            }
            return (IHostManagerListener) localInterface;
        }

        /**
         * Stub is itself the Binder, so it returns itself. Handing this Binder to another process
         * is how that process reaches this listener.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call by code. Every handled case checks the token, reads the
         * arguments in the order the Proxy wrote them, calls the implementation, writes the
         * no-exception marker and returns true. Codes outside the 56 fall through to Binder's own
         * handling, which returns false for codes it does not know.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by all cases that carry a boolean. It starts false, a case only ever sets it
            // to true, and each case returns before another could run, so every call sees it false
            // until its own int is read.
            boolean flag = false;
            switch (code) {
                case TRANSACTION_onGetWearableStatus:
                    // The token written by writeInterfaceToken sits at the front of the parcel, so
                    // it must be consumed before any argument. A mismatch makes enforceInterface
                    // throw SecurityException, and no implementation method runs.
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // A fresh list is built from the incoming data with DeviceInfo.CREATOR. This
                    // object, not the caller's, is what the implementation sees and may modify.
                    List<DeviceInfo> infos = data.createTypedArrayList(DeviceInfo.CREATOR);
                    onGetWearableStatus(infos);
                    // The no-exception marker must come before the list, because the Proxy calls
                    // readException before readTypedList and reads the reply strictly in order.
                    reply.writeNoException();
                    // Writes back the list as it stands after the call, which completes the
                    // two-way exchange.
                    reply.writeTypedList(infos);
                    return true;
                case TRANSACTION_createInstallStateObject:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Java evaluates arguments left to right, so the first readString yields key
                    // and the second fileTransferId, matching the Proxy's write order. The inline
                    // reads throughout this switch rely on that rule.
                    createInstallStateObject(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setFileTransferId:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Example: a Proxy call setFileTransferId("a", 7) writes the token, "a", then
                    // 7; here readString returns "a" and readInt returns 7.
                    setFileTransferId(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_packageInstalled:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Same String-then-int layout as setFileTransferId, but dispatched by code 4
                    // to a different method.
                    packageInstalled(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_handleFileTransferComplete:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // A single int argument. The receiver gets the exact value sent, negatives
                    // included, since no range is imposed here.
                    handleFileTransferComplete(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setInstallingState:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    setInstallingState(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setConnectedState:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    setConnectedState(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendWearableRequestToApp:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    sendWearableRequestToApp(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendWearableRequestToAppWithIntData:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Both trailing ints are read in order: requestType first, then value.
                    sendWearableRequestToAppWithIntData(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendWearableRequestToAppWithStringData:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    sendWearableRequestToAppWithStringData(data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendCMDeviceScanResultToApp:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Four readString calls in sequence map onto deviceName, macAddress,
                    // scanRecord and bondedStatus by position alone.
                    sendCMDeviceScanResultToApp(data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendCMBondStateChangedToApp:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // macAddress first, then bonded and previousState as ints, in the order the
                    // Proxy wrote them for code 12.
                    sendCMBondStateChangedToApp(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendCMScanFinishedToApp:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    sendCMScanFinishedToApp(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSystemRestoreReady:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // There are no arguments to read, so after the token check the call goes
                    // straight to the implementation.
                    onSystemRestoreReady();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSystemRestoreComplete:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    onSystemRestoreComplete();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onClockUninstallResultReceived:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // The three uninstall-result cases for codes 16, 17 and 20 share the String,
                    // String, int layout and are told apart only by their codes.
                    onClockUninstallResultReceived(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onWatchFacesUninstallResultReceived:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    onWatchFacesUninstallResultReceived(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onRestoreProgressUpdate:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // One String then four ints, read by position. The marker below is written
                    // only if the implementation returns normally; if it throws, control leaves
                    // this method before writeNoException.
                    onRestoreProgressUpdate(data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_showUnknownSourceInstallDialog:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    showUnknownSourceInstallDialog(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onWappUninstallResultReceived:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    onWappUninstallResultReceived(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_showNotiTickerToApp:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Decodes the Proxy's 1 or 0 into a boolean. Any nonzero int counts as true,
                    // so a peer sending 2 is also read as true.
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    showNotiTickerToApp(flag);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendConnectionMessageToApp:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Eight reads in one argument list, evaluated left to right to match the
                    // Proxy's order: two Strings, three ints, three Strings.
                    sendConnectionMessageToApp(data.readString(), data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onWearableLocationResultReceived:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Read as int, double, double, long, String. Reading a double where an int was
                    // written would take the wrong number of bytes and shift every later read.
                    onWearableLocationResultReceived(data.readInt(), data.readDouble(), data.readDouble(), data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSpecialAppInstallStatus:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // The leading int is the null marker. A 0 passes null to the implementation
                    // without reading further, and any other value rebuilds the Bundle from the
                    // data that follows.
                    onSpecialAppInstallStatus(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onWearableAppUninstallResultReceived:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Two Strings, then errorCode and updateId as ints, in that order.
                    onWearableAppUninstallResultReceived(data.readString(), data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSHealthSupportInfo:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    onSHealthSupportInfo(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onWearableStatusInfo:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Same marker rule for a WearableStatusInfo, rebuilt through its CREATOR.
                    onWearableStatusInfo(data.readInt() != 0 ? WearableStatusInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGearAppsForYouInfo:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    onGearAppsForYouInfo(flag);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGearWatchFaceInfo:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    onGearWatchFaceInfo(flag);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onAppSyncInfo:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    onAppSyncInfo(flag);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onUpdateBadgeRecevied:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    onUpdateBadgeRecevied(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onWearableBatteryUsageInfo:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    onWearableBatteryUsageInfo(data.readInt() != 0 ? WearableBatteryUsageInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCloudBNRInfo:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // The list is read before the marker because the Proxy wrote it first. The
                    // second argument is null when the marker is 0.
                    onCloudBNRInfo(data.createTypedArrayList(CloudBackupInfo.CREATOR), data.readInt() != 0 ? CloudBackupInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCloudBNRFinished:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // type comes first on the wire, so it is read before the boolean int. The
                    // third int is read inside the call below, after both.
                    int type = data.readInt();
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    // Example: a Proxy call onCloudBNRFinished(2, true, 5) writes 2, 1, 5; here
                    // type is 2, flag becomes true and the last readInt gives 5.
                    onCloudBNRFinished(type, flag, data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onBatteryCardBatteryUsageInfo:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Same null-marker rule, for a BatteryCardBatteryInformation.
                    onBatteryCardBatteryUsageInfo(data.readInt() != 0 ? BatteryCardBatteryInformation.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onUpdateFOTABadgeCount:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    onUpdateFOTABadgeCount(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGearAppsInstall:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    onGearAppsInstall(data.readString());
                    reply.writeNoException();
                    return true;
                // The six reserved cases differ only in their code and in which argument-free
                // method they call.
                case TRANSACTION_reservedListener01:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    reservedListener01();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reservedListener02:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    reservedListener02();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reservedListener03:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    reservedListener03();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reservedListener04:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    reservedListener04();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reservedListener05:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    reservedListener05();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reservedListener06:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    reservedListener06();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setWidgetStressValue:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // A single String, which may arrive as null.
                    setWidgetStressValue(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onChangedProgressUpdate:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    onChangedProgressUpdate(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateCurrentView:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    updateCurrentView(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_showSelectedDialog:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    showSelectedDialog(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_showConnectionDialog:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    showConnectionDialog(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setFileTransferProgress:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Read as a float to match writeFloat; reading these four bytes as an int
                    // would misread the value.
                    setFileTransferProgress(data.readFloat());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendFinishActivitySignal:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    sendFinishActivitySignal();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateLastVersionCheckTimeText:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    updateLastVersionCheckTimeText();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startProgressActivity:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    startProgressActivity(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendErrorToPlugin:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    sendErrorToPlugin(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_watchfaceVersionChanged:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    watchfaceVersionChanged();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_showLatestUptodateFragment:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    showLatestUptodateFragment();
                    reply.writeNoException();
                    return true;
                // Handled last in the switch although its code is 56. Case order has no effect
                // because the switch dispatches on the value.
                case TRANSACTION_onHandWashDataSyncAck:
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    onHandWashDataSyncAck(flag);
                    reply.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION is the platform's request for the descriptor. It is
                // answered with the descriptor alone, with no token check and no implementation
                // call.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    return true;
                // Any other code goes to Binder.onTransact, which handles the platform's built-in
                // codes and returns false otherwise. A false result is what lets a calling Proxy
                // fall back to its default implementation.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending half: wraps a Binder from another process and turns each callback into a
         * parceled, blocking transaction. asInterface creates one per call, so several Proxy
         * objects may wrap the same remote Binder.
         */
        private static class Proxy implements IHostManagerListener {
            /**
             * The remote Binder. It is set once by the constructor and never reassigned, so a
             * Proxy always talks to the same receiver.
             */
            private IBinder mRemote;
            /**
             * Process-wide fallback shared by every Proxy. It is used only when a transaction
             * reports its code unhandled, and it is set through Stub.setDefaultImpl.
             */
            public static IHostManagerListener sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped remote Binder, not this object, so passing the listener on hands
             * over the real receiver.
             */
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Reports the same descriptor the Stub checks on every call.
             */
            public String getInterfaceDescriptor() {
                return "com.samsung.android.hostmanager.aidl.IHostManagerListener";
            }

            /**
             * The one Proxy method that reads a payload back. After the call, the caller's infos
             * list holds what the receiver's list held when its method returned.
             */
            @Override
            public void onGetWearableStatus(List<DeviceInfo> infos) throws RemoteException {
                // Parcels come from a shared pool and must be recycled; the finally block below
                // does so on every exit.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first, because the Stub's enforceInterface reads it before
                    // anything else.
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeTypedList(infos);
                    // flags 0 makes this a two-way call, so transact blocks until the receiver
                    // finishes. A false result means the receiver did not handle the code. Only
                    // then, and only if a default implementation is set, is the call redirected to
                    // it locally with the caller's own list.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onGetWearableStatus, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onGetWearableStatus(infos);
                        // Skips both readException and the list copy, since the fallback already
                        // worked on the caller's list directly.
                        return;
                    }
                    // Checks the exception header before touching the list. If it throws, the
                    // caller's list is left as it was.
                    reply.readException();
                    // Refills the caller's own list from the reply using DeviceInfo.CREATOR, so
                    // callers must pass a list they accept being changed.
                    reply.readTypedList(infos, DeviceInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shape shared by the calls with no reply payload: write the token and arguments,
             * transact, then either delegate to the default implementation or check the reply for
             * an exception.
             */
            @Override
            public void createInstallStateObject(String key, String fileTransferId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(key);
                    data.writeString(fileTransferId);
                    // There is no early return here, unlike onGetWearableStatus; the if/else makes
                    // delegation and the exception check mutually exclusive.
                    if (!this.mRemote.transact(Stub.TRANSACTION_createInstallStateObject, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().createInstallStateObject(key, fileTransferId);
                    } else {
                        // Runs for a handled transaction, and also when transact returned false
                        // but no default implementation is set.
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setFileTransferId(String key, int fileTransferId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(key);
                    // The transfer id is written as an int here, matching the Stub's readInt for
                    // code 3.
                    data.writeInt(fileTransferId);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setFileTransferId, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setFileTransferId(key, fileTransferId);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void packageInstalled(String key, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(key);
                    data.writeInt(errorCode);
                    if (!this.mRemote.transact(Stub.TRANSACTION_packageInstalled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().packageInstalled(key, errorCode);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void handleFileTransferComplete(int fileTransferId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeInt(fileTransferId);
                    if (!this.mRemote.transact(Stub.TRANSACTION_handleFileTransferComplete, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().handleFileTransferComplete(fileTransferId);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setInstallingState(String key, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(key);
                    data.writeInt(errorCode);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setInstallingState, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setInstallingState(key, errorCode);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setConnectedState(int wearableStatus) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeInt(wearableStatus);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setConnectedState, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setConnectedState(wearableStatus);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendWearableRequestToApp(String packageName, int requestType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(packageName);
                    data.writeInt(requestType);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendWearableRequestToApp, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendWearableRequestToApp(packageName, requestType);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendWearableRequestToAppWithIntData(String packageName, int requestType, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(packageName);
                    data.writeInt(requestType);
                    // value follows requestType, and the Stub for code 9 reads the two ints in
                    // this order.
                    data.writeInt(value);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendWearableRequestToAppWithIntData, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendWearableRequestToAppWithIntData(packageName, requestType, value);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendWearableRequestToAppWithStringData(String packageName, int requestType, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(packageName);
                    data.writeInt(requestType);
                    // Here the trailing value is a String, which is why this variant has its own
                    // code, 10.
                    data.writeString(value);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendWearableRequestToAppWithStringData, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendWearableRequestToAppWithStringData(packageName, requestType, value);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendCMDeviceScanResultToApp(String deviceName, String macAddress, String scanRecord, String bondedStatus) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(deviceName);
                    data.writeString(macAddress);
                    data.writeString(scanRecord);
                    data.writeString(bondedStatus);
                    // Transaction 11 carries four Strings. When the fallback is used, it receives
                    // the same four objects the caller passed, since it is a plain local call.
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendCMDeviceScanResultToApp, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendCMDeviceScanResultToApp(deviceName, macAddress, scanRecord, bondedStatus);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendCMBondStateChangedToApp(String macAddress, int bonded, int previousState) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(macAddress);
                    data.writeInt(bonded);
                    data.writeInt(previousState);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendCMBondStateChangedToApp, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendCMBondStateChangedToApp(macAddress, bonded, previousState);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendCMScanFinishedToApp(String deviceList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(deviceList);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendCMScanFinishedToApp, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendCMScanFinishedToApp(deviceList);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSystemRestoreReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Only the token is written. An empty argument list still needs it, since the
                    // Stub checks the token for every code.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onSystemRestoreReady, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSystemRestoreReady();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSystemRestoreComplete() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (!this.mRemote.transact(Stub.TRANSACTION_onSystemRestoreComplete, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSystemRestoreComplete();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onClockUninstallResultReceived(String packageName, String appName, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(packageName);
                    data.writeString(appName);
                    data.writeInt(errorCode);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onClockUninstallResultReceived, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onClockUninstallResultReceived(packageName, appName, errorCode);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWatchFacesUninstallResultReceived(String watchFaces, String watchFacesName, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(watchFaces);
                    data.writeString(watchFacesName);
                    data.writeInt(errorCode);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onWatchFacesUninstallResultReceived, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onWatchFacesUninstallResultReceived(watchFaces, watchFacesName, errorCode);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRestoreProgressUpdate(String packageName, int restoredItemCount, int skippedItemCount, int totalItemCount, int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(packageName);
                    data.writeInt(restoredItemCount);
                    data.writeInt(skippedItemCount);
                    data.writeInt(totalItemCount);
                    data.writeInt(result);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onRestoreProgressUpdate, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onRestoreProgressUpdate(packageName, restoredItemCount, skippedItemCount, totalItemCount, result);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showUnknownSourceInstallDialog(String wearableName, String filePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(wearableName);
                    data.writeString(filePath);
                    if (!this.mRemote.transact(Stub.TRANSACTION_showUnknownSourceInstallDialog, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().showUnknownSourceInstallDialog(wearableName, filePath);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWappUninstallResultReceived(String packageName, String appName, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(packageName);
                    data.writeString(appName);
                    data.writeInt(errorCode);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onWappUninstallResultReceived, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onWappUninstallResultReceived(packageName, appName, errorCode);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showNotiTickerToApp(boolean isRunning) throws RemoteException {
                // Holds the 1 or 0 encoding of the boolean, the only form the Stub decodes.
                int value;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (isRunning) {
                        value = 1;
                    } else {
                        value = 0;
                    }
                    data.writeInt(value);
                    if (!this.mRemote.transact(Stub.TRANSACTION_showNotiTickerToApp, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().showNotiTickerToApp(isRunning);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendConnectionMessageToApp(String packageName, String userId, int msgId, int value1, int value2, String value3, String value4, String value5) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(packageName);
                    data.writeString(userId);
                    data.writeInt(msgId);
                    data.writeInt(value1);
                    data.writeInt(value2);
                    data.writeString(value3);
                    data.writeString(value4);
                    data.writeString(value5);
                    // If the fallback is used, it gets the original eight arguments directly and
                    // never sees the parcel.
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendConnectionMessageToApp, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendConnectionMessageToApp(packageName, userId, msgId, value1, value2, value3, value4, value5);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWearableLocationResultReceived(int errorCode, double longitude, double latitude, long timestamp, String countryCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeInt(errorCode);
                    // Doubles are written with writeDouble, eight bytes each, so the Stub must use
                    // readDouble at the same positions.
                    data.writeDouble(longitude);
                    data.writeDouble(latitude);
                    data.writeLong(timestamp);
                    data.writeString(countryCode);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onWearableLocationResultReceived, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onWearableLocationResultReceived(errorCode, longitude, latitude, timestamp, countryCode);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSpecialAppInstallStatus(Bundle installStatusBundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Null marker: a 1 followed by the Bundle's parcel form, or a lone 0 for null.
                    // The Stub reads the marker before deciding whether to rebuild.
                    if (installStatusBundle != null) {
                        data.writeInt(1);
                        // writeToParcel with flags 0 writes the Bundle's contents in place,
                        // directly after the marker.
                        installStatusBundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(Stub.TRANSACTION_onSpecialAppInstallStatus, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSpecialAppInstallStatus(installStatusBundle);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWearableAppUninstallResultReceived(String watchFaces, String watchFacesName, int errorCode, int updateId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(watchFaces);
                    data.writeString(watchFacesName);
                    data.writeInt(errorCode);
                    data.writeInt(updateId);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onWearableAppUninstallResultReceived, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onWearableAppUninstallResultReceived(watchFaces, watchFacesName, errorCode, updateId);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSHealthSupportInfo(Bundle supportedFeatures) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (supportedFeatures != null) {
                        data.writeInt(1);
                        supportedFeatures.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(Stub.TRANSACTION_onSHealthSupportInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSHealthSupportInfo(supportedFeatures);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Same marker scheme. The writeToParcel used here is WearableStatusInfo's own,
                    // and its output must match what that type's CREATOR reads.
                    if (wearableStatusInfo != null) {
                        data.writeInt(1);
                        wearableStatusInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(Stub.TRANSACTION_onWearableStatusInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onWearableStatusInfo(wearableStatusInfo);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGearAppsForYouInfo(boolean isEnabled) throws RemoteException {
                int value;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (isEnabled) {
                        value = 1;
                    } else {
                        value = 0;
                    }
                    data.writeInt(value);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onGearAppsForYouInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onGearAppsForYouInfo(isEnabled);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGearWatchFaceInfo(boolean isEnabled) throws RemoteException {
                int value;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (isEnabled) {
                        value = 1;
                    } else {
                        value = 0;
                    }
                    data.writeInt(value);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onGearWatchFaceInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onGearWatchFaceInfo(isEnabled);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAppSyncInfo(boolean isEnabled) throws RemoteException {
                int value;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (isEnabled) {
                        value = 1;
                    } else {
                        value = 0;
                    }
                    data.writeInt(value);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onAppSyncInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onAppSyncInfo(isEnabled);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUpdateBadgeRecevied(int clearBadge, String targetPackageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // clearBadge is written before targetPackageName, matching the Stub's readInt
                    // and then readString.
                    data.writeInt(clearBadge);
                    data.writeString(targetPackageName);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onUpdateBadgeRecevied, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onUpdateBadgeRecevied(clearBadge, targetPackageName);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryUsageInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (wearableBatteryUsageInfo != null) {
                        data.writeInt(1);
                        wearableBatteryUsageInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(Stub.TRANSACTION_onWearableBatteryUsageInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onWearableBatteryUsageInfo(wearableBatteryUsageInfo);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCloudBNRInfo(List<CloudBackupInfo> list, CloudBackupInfo cloudBackupInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // The list goes first, then the marker and the object. writeTypedList records
                    // the element count itself, so the Stub needs no separate length.
                    data.writeTypedList(list);
                    // A null second argument still writes a 0, which keeps the Stub's marker read
                    // aligned.
                    if (cloudBackupInfo != null) {
                        data.writeInt(1);
                        cloudBackupInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(Stub.TRANSACTION_onCloudBNRInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onCloudBNRInfo(list, cloudBackupInfo);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCloudBNRFinished(int type, boolean enable, int autoPositiveUsageCount) throws RemoteException {
                int enableValue;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // type first, then enable as 1 or 0, then the count: the order the Stub reads
                    // them.
                    data.writeInt(type);
                    if (enable) {
                        enableValue = 1;
                    } else {
                        enableValue = 0;
                    }
                    data.writeInt(enableValue);
                    data.writeInt(autoPositiveUsageCount);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onCloudBNRFinished, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onCloudBNRFinished(type, enable, autoPositiveUsageCount);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation batteryCardBatteryInformation) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (batteryCardBatteryInformation != null) {
                        data.writeInt(1);
                        // The object's own writeToParcel output must be exactly what
                        // BatteryCardBatteryInformation.CREATOR expects to read.
                        batteryCardBatteryInformation.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(Stub.TRANSACTION_onBatteryCardBatteryUsageInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onBatteryCardBatteryUsageInfo(batteryCardBatteryInformation);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUpdateFOTABadgeCount(int clearBadge) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeInt(clearBadge);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onUpdateFOTABadgeCount, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onUpdateFOTABadgeCount(clearBadge);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGearAppsInstall(String pushPackageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeString(pushPackageName);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onGearAppsInstall, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onGearAppsInstall(pushPackageName);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reservedListener01() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // The reserved calls send only the token under their code. A receiver whose
                    // onTransact returns false for codes 38 to 43 triggers the default fallback
                    // when one is set.
                    if (!this.mRemote.transact(Stub.TRANSACTION_reservedListener01, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().reservedListener01();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reservedListener02() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (!this.mRemote.transact(Stub.TRANSACTION_reservedListener02, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().reservedListener02();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reservedListener03() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (!this.mRemote.transact(Stub.TRANSACTION_reservedListener03, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().reservedListener03();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reservedListener04() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (!this.mRemote.transact(Stub.TRANSACTION_reservedListener04, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().reservedListener04();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reservedListener05() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (!this.mRemote.transact(Stub.TRANSACTION_reservedListener05, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().reservedListener05();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reservedListener06() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (!this.mRemote.transact(Stub.TRANSACTION_reservedListener06, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().reservedListener06();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setWidgetStressValue(String currentStatus) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // A null String is sent as null and reaches the receiver as null.
                    data.writeString(currentStatus);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setWidgetStressValue, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setWidgetStressValue(currentStatus);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onChangedProgressUpdate(int totalUpdateCount) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeInt(totalUpdateCount);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onChangedProgressUpdate, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onChangedProgressUpdate(totalUpdateCount);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateCurrentView(int viewMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeInt(viewMode);
                    if (!this.mRemote.transact(Stub.TRANSACTION_updateCurrentView, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().updateCurrentView(viewMode);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showSelectedDialog(int dialogCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeInt(dialogCode);
                    if (!this.mRemote.transact(Stub.TRANSACTION_showSelectedDialog, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().showSelectedDialog(dialogCode);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showConnectionDialog(int msgCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeInt(msgCode);
                    if (!this.mRemote.transact(Stub.TRANSACTION_showConnectionDialog, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().showConnectionDialog(msgCode);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setFileTransferProgress(float newProgress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // writeFloat pairs with the Stub's readFloat for code 49.
                    data.writeFloat(newProgress);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setFileTransferProgress, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setFileTransferProgress(newProgress);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendFinishActivitySignal() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    // Even with no arguments, transact still blocks until the receiver's method
                    // has returned.
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendFinishActivitySignal, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendFinishActivitySignal();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateLastVersionCheckTimeText() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (!this.mRemote.transact(Stub.TRANSACTION_updateLastVersionCheckTimeText, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().updateLastVersionCheckTimeText();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startProgressActivity(int btMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeInt(btMode);
                    if (!this.mRemote.transact(Stub.TRANSACTION_startProgressActivity, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startProgressActivity(btMode);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendErrorToPlugin(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    data.writeInt(errorCode);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendErrorToPlugin, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendErrorToPlugin(errorCode);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void watchfaceVersionChanged() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (!this.mRemote.transact(Stub.TRANSACTION_watchfaceVersionChanged, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().watchfaceVersionChanged();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showLatestUptodateFragment() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (!this.mRemote.transact(Stub.TRANSACTION_showLatestUptodateFragment, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().showLatestUptodateFragment();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Last Proxy method: it encodes ack as 1 or 0 before sending code 56.
             */
            @Override
            public void onHandWashDataSyncAck(boolean ack) throws RemoteException {
                int value;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.IHostManagerListener");
                    if (ack) {
                        value = 1;
                    } else {
                        value = 0;
                    }
                    data.writeInt(value);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onHandWashDataSyncAck, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onHandWashDataSyncAck(ack);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns the process-wide fallback, or null if none was set. Every Proxy method calls
         * this when a transaction comes back unhandled.
         */
        public static IHostManagerListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Installs the fallback once per process. The first call with a listener stores it and
         * returns true. A call with null before any is set returns false and changes nothing. Any
         * call after one is set throws IllegalStateException, even with null.
         */
        public static boolean setDefaultImpl(IHostManagerListener impl) {
            // Checked before the null test, so a second call throws whatever its argument.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                // From here on, every Proxy in the process uses impl for unhandled codes; no
                // method in this code clears it.
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }
    }

    /**
     * Implements every callback as an empty method, so a subclass overrides only the callbacks it
     * needs. Such an object can be given to setDefaultImpl, but asBinder gives null, so it has no
     * Binder to hand to another process.
     */
    class Default implements IHostManagerListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * Leaves infos untouched, so when this class serves as the Proxy fallback, the caller's
         * list comes back unchanged.
         */
        @Override
        public void onGetWearableStatus(List<DeviceInfo> infos) throws RemoteException {
        }

        @Override
        public void createInstallStateObject(String key, String fileTransferId) throws RemoteException {
        }

        @Override
        public void setFileTransferId(String key, int fileTransferId) throws RemoteException {
        }

        @Override
        public void packageInstalled(String key, int errorCode) throws RemoteException {
        }

        @Override
        public void handleFileTransferComplete(int fileTransferId) throws RemoteException {
        }

        @Override
        public void setInstallingState(String key, int errorCode) throws RemoteException {
        }

        @Override
        public void setConnectedState(int wearableStatus) throws RemoteException {
        }

        @Override
        public void sendWearableRequestToApp(String packageName, int requestType) throws RemoteException {
        }

        @Override
        public void sendWearableRequestToAppWithIntData(String packageName, int requestType, int value) throws RemoteException {
        }

        @Override
        public void sendWearableRequestToAppWithStringData(String packageName, int requestType, String value) throws RemoteException {
        }

        @Override
        public void sendCMDeviceScanResultToApp(String deviceName, String macAddress, String scanRecord, String bondedStatus) throws RemoteException {
        }

        @Override
        public void sendCMBondStateChangedToApp(String macAddress, int bonded, int previousState) throws RemoteException {
        }

        @Override
        public void sendCMScanFinishedToApp(String deviceList) throws RemoteException {
        }

        @Override
        public void onSystemRestoreReady() throws RemoteException {
        }

        @Override
        public void onSystemRestoreComplete() throws RemoteException {
        }

        @Override
        public void onClockUninstallResultReceived(String packageName, String appName, int errorCode) throws RemoteException {
        }

        @Override
        public void onWatchFacesUninstallResultReceived(String watchFaces, String watchFacesName, int errorCode) throws RemoteException {
        }

        @Override
        public void onRestoreProgressUpdate(String packageName, int restoredItemCount, int skippedItemCount, int totalItemCount, int result) throws RemoteException {
        }

        @Override
        public void showUnknownSourceInstallDialog(String wearableName, String filePath) throws RemoteException {
        }

        @Override
        public void onWappUninstallResultReceived(String packageName, String appName, int errorCode) throws RemoteException {
        }

        @Override
        public void showNotiTickerToApp(boolean isRunning) throws RemoteException {
        }

        @Override
        public void sendConnectionMessageToApp(String packageName, String userId, int msgId, int value1, int value2, String value3, String value4, String value5) throws RemoteException {
        }

        @Override
        public void onWearableLocationResultReceived(int errorCode, double longitude, double latitude, long timestamp, String countryCode) throws RemoteException {
        }

        @Override
        public void onSpecialAppInstallStatus(Bundle installStatusBundle) throws RemoteException {
        }

        @Override
        public void onWearableAppUninstallResultReceived(String watchFaces, String watchFacesName, int errorCode, int updateId) throws RemoteException {
        }

        @Override
        public void onSHealthSupportInfo(Bundle supportedFeatures) throws RemoteException {
        }

        @Override
        public void onWearableStatusInfo(WearableStatusInfo info) throws RemoteException {
        }

        @Override
        public void onGearAppsForYouInfo(boolean isEnabled) throws RemoteException {
        }

        @Override
        public void onGearWatchFaceInfo(boolean isEnabled) throws RemoteException {
        }

        @Override
        public void onAppSyncInfo(boolean isEnabled) throws RemoteException {
        }

        @Override
        public void onUpdateBadgeRecevied(int clearBadge, String targetPackageName) throws RemoteException {
        }

        @Override
        public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo usageInfo) throws RemoteException {
        }

        @Override
        public void onCloudBNRInfo(List<CloudBackupInfo> list, CloudBackupInfo primaryBattery) throws RemoteException {
        }

        @Override
        public void onCloudBNRFinished(int type, boolean enable, int autoPositiveUsageCount) throws RemoteException {
        }

        @Override
        public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation informationSet) throws RemoteException {
        }

        @Override
        public void onUpdateFOTABadgeCount(int clearBadge) throws RemoteException {
        }

        @Override
        public void onGearAppsInstall(String pushPackageName) throws RemoteException {
        }

        @Override
        public void reservedListener01() throws RemoteException {
        }

        @Override
        public void reservedListener02() throws RemoteException {
        }

        @Override
        public void reservedListener03() throws RemoteException {
        }

        @Override
        public void reservedListener04() throws RemoteException {
        }

        @Override
        public void reservedListener05() throws RemoteException {
        }

        @Override
        public void reservedListener06() throws RemoteException {
        }

        /**
         * Ignores ack, so a Default-based fallback drops this callback unless a subclass overrides
         * it.
         */
        @Override
        public void onHandWashDataSyncAck(boolean ack) throws RemoteException {
        }

        @Override
        public void setWidgetStressValue(String currentStatus) throws RemoteException {
        }

        @Override
        public void onChangedProgressUpdate(int totalUpdateCount) throws RemoteException {
        }

        @Override
        public void updateCurrentView(int viewMode) throws RemoteException {
        }

        @Override
        public void showSelectedDialog(int dialogCode) throws RemoteException {
        }

        @Override
        public void showConnectionDialog(int msgCode) throws RemoteException {
        }

        @Override
        public void setFileTransferProgress(float newProgress) throws RemoteException {
        }

        @Override
        public void sendFinishActivitySignal() throws RemoteException {
        }

        @Override
        public void updateLastVersionCheckTimeText() throws RemoteException {
        }

        @Override
        public void startProgressActivity(int btMode) throws RemoteException {
        }

        @Override
        public void sendErrorToPlugin(int errorCode) throws RemoteException {
        }

        @Override
        public void watchfaceVersionChanged() throws RemoteException {
        }

        /**
         * Last of the empty callbacks. Default must implement every interface method, so adding a
         * method to the interface means adding it here, to Stub's switch with a new code, and to
         * Proxy.
         */
        @Override
        public void showLatestUptodateFragment() throws RemoteException {
        }
    }
}
