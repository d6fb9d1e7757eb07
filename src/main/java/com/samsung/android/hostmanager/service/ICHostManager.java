/*
 * Serves the binder interface that clients use to query the state of the host and its connected
 * wearables. Each call goes to one of several back ends: the device-manager factory for status,
 * per-device NotificationManager instances for notification data, and the injected HostManager for
 * connection details and event callbacks. SAPHolder answers transport questions, and per-device
 * preference files hold the sync flags. One shared instance comes from getInstance. Until
 * setHostManager has supplied a HostManager, the methods backed by it log and return null, 0 or
 * -1. Exceptions from the notification back end are caught and returned as null or false, so they
 * never reach the binder caller.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ICHostManager extends ICHostManagerInterface.Stub {
    private static final String PM_TAG = "PackageManager";

    private static final String TAG = ICHostManager.class.getSimpleName();
    /**
     * Lazily created instance handed out by getInstance; the constructor is private, so no other
     * instance is made.
     */
    private static ICHostManager mICHostManager;
    private boolean isFromAppStore = false;
    /**
     * Supplied through setHostManager and null until then, which is why every method that uses it
     * checks for null first and falls back to a default value.
     */
    private HostManager mHostManager;
    /**
     * Taken from the application-wide context when the instance is built; used only when asking
     * HostManager for a package name.
     */
    private Context mContext = HMApplication.getAppContext();
    boolean UIUpdateRequired;

    private ICHostManager() {
    }

    /**
     * Creates the instance on the first call and logs the process and thread ids on every call,
     * twice on the first one.
     */
    public static ICHostManager getInstance() {
        if (mICHostManager == null) {
            mICHostManager = new ICHostManager();
            Log.i(TAG, "ICHostManager, getInstance processId:" + android.os.Process.myPid());
            Log.i(TAG, "ICHostManager getInstance threadId: " + android.os.Process.myTid());

        }
        Log.i(TAG, "ICHostManager, getInstance processId:" + android.os.Process.myPid());
        Log.i(TAG, "ICHostManager getInstance threadId: " + android.os.Process.myTid());
        Log.i(TAG, "value mICHostManager:  "+ mICHostManager);
        return mICHostManager;
    }

    /**
     * Must run before the connection and event methods can return real values; passing null puts
     * them back on their fallback values.
     */
    public void setHostManager(HostManager hm) {
        this.mHostManager = hm;
    }

    @Override
    public DeviceInfo getHostStatus() {
        Log.i(TAG, "ST::getHostStatus()");
        DeviceManager mgr = WearableDeviceFactory.getInstance().getDeviceManagerByType("Gear");

        if (mgr != null) {
            IStatusManager statusManager = mgr.getStatusManager();
            if (statusManager != null) {
                return statusManager.getHostStatus();
            }
        }
        return null;
    }

    @Override
    public ArrayList<DeviceInfo> getAllWearableStatus() {
        ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
        Map mgrMap = WearableDeviceFactory.getInstance().getDeviceManagerList();
        if (mgrMap != null) {
            Log.i(TAG, "ST::getAllWearableStatus()::DeviceManager list size = " + mgrMap.size());
        }
        if ((mgrMap != null) && mgrMap.size() != 0) {
            Iterator<Map.Entry> it = mgrMap.entrySet().iterator();
            while (it.hasNext()) {
                DeviceInfo deviceInfo = null;
                Map.Entry<String, DeviceManager> pairs = it.next();
                DeviceManager mgr = pairs.getValue();
                IStatusManager statusManager = mgr.getStatusManager();
                if (statusManager != null) {
                    deviceInfo = statusManager.getWearableStatus();
                }
                if (deviceInfo != null) {
                    Log.i(TAG, "ST::getAllWearableStatus()::DeviceInfo added");
                    list.add(deviceInfo);
                }
                else {
                    Log.e(TAG, "ST::getAllWearableStatus()::deviceInfo is null. deviceInfo not yet ready");
                }
            }
        }
        return list;
    }

    @Override
    public DeviceInfo getWearableStatus(String deviceID) {
        Log.i(TAG, "getWearableStatus deviceId : " + deviceID);

        DeviceInfo deviceInfo = null;
        try {
            deviceInfo = WearableDeviceFactory.getInstance().getDeviceManager(deviceID).getStatusManager()
                    .getWearableStatus();
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    @Override
    public int executeAppInwearable(String aWgtName, String aDeviceId, String serviceName) {
        Log.i(TAG, "installApkToWearable");
        Log.i(PM_TAG, TAG + ": installApkToWearable(" + aDeviceId + ", " + serviceName + ")");

        return 1;
    }

    @Override
    public void installApkToWearable(String requestId, String aDeviceId, String aApkUrl, String callerName, int aDeviceType) {
        Log.i(TAG, "installApkToWearable");
        Log.i(PM_TAG, TAG + ": installApkToWearable(" + aDeviceId + ", " + aApkUrl + ")");
    }
    public void installAppViaForceWifiDirect(String aDeviceId, String aApkUrl, String requestId, int aDeviceType) {
        Log.i(TAG, "installAppViaForceWifiDirect");
        Log.i(PM_TAG, TAG + ": installAppViaForceWifiDirect(" + aDeviceId + ", " + aApkUrl + ")");
    }

    public void sendPermissionForJSONRequest(String message, String deviceID, String CID, boolean status) {
        android.util.Log.i(TAG, "sendPermissionForJSONRequest()");
    }

    @Override
    public void uninstallAppToWearable(String deviceid, String pkg, int state, boolean isfromAppStore) {
        Log.i(TAG, "uninstallAppToWearable");
        Log.i(PM_TAG, TAG + ": uninstallAppToWearable(" + deviceid + ", " + pkg + ",isfromAppStore:" + isfromAppStore + ")");
        this.isFromAppStore = isfromAppStore;
    }

    @Override
    public void sendCompanionAppInfoToWearable(String mDeviceID, String path, String pkgName, String stubName, String versionName, String type, boolean serverConnect) throws RemoteException {
    }

    @Override
    public void connectMarket() {

    }

    @Override
    public boolean manageConnectionInfo(String deviceID, int connectionMode) {
        Log.i(TAG, "CM::manageConnectionInfo findPeers : deviceID = "+ deviceID);
        SAPBinder sapBinder = new SAPBinder();
        sapBinder.establish();

        return true;
    }

    public void setInstallStatusHandler(Handler aHMInstallStateHandler) {
        Log.i(TAG, "setInstallStatusHandler(aHMInstallStateHandler) called");
    }

    @Override
    public boolean isListCreated(String deviceId) {
        try {
            return NotificationManager.getInstance(deviceId).isListCreated();
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public NotificationInfo getNotificationInfo(int appId, String deviceId, int notificationID) {
        String mDeviceID = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        if (mDeviceID == null) {
            return null;
        }
        try {
            return NotificationManager.getInstance(mDeviceID).getNotificationInfo(appId, deviceId,
                                                                                  notificationID);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public boolean getShowWhileWearingGear(String deviceid) {
        try {
            if (isDeviceIdValid(deviceid)) {
                return NotificationManager.getInstance(deviceid)
                        .getShowWhileWearingGear();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public NotificationSettings getNotificationSettings(String deviceId) {
        NotificationSettings mNotiSetting = null;
        try {
            mNotiSetting = NotificationManager.getInstance(deviceId).getNotificationSettings();
        }
        catch (Exception e) {
            Log.e(TAG, "Exception while getNotificationSettings");
            e.printStackTrace();
        }
        return mNotiSetting;
    }

    @Override
    public String getPackageName(String deviceid, int AppID) {
        try {
            return NotificationManager.getInstance(deviceid).getPackageName(AppID);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<String> getConnectedWearableDeviceID() throws RemoteException {

        Log.i(TAG, "getConnectedWearableDeviceID()::mHostManager = " + mHostManager);
        List<String> deviceIdList = null;
        if (mHostManager != null) {
            deviceIdList = new ArrayList<String>();
            deviceIdList.add(mHostManager.getConnectedWearableDeviceID());
        }

        return deviceIdList;
    }

    @Override
    public void cancelFileonSending(int filetransferRequestID, String hPackageName) {
    }

    @Override
    public boolean isNumbersyncActivated(String deviceid) throws RemoteException {
        boolean isUpgradeInProgress = false;
        try {
            isUpgradeInProgress = getNumberSyncRegister(deviceid);
        }
        catch (Exception e) {
            Log.e(TAG, "Exception while isNumbersyncActivated");
            e.printStackTrace();
        }
        return isUpgradeInProgress;
    }

    @Override
    public boolean isNumbersyncOn(String deviceid) throws RemoteException {
        boolean isfromAppStore = false;
        try {
            isfromAppStore = getNumberSyncOnOff(deviceid);
        }
        catch (Exception e) {
            Log.e(TAG, "Exception while isNumbersyncOn");
            e.printStackTrace();
        }
        return isfromAppStore;
    }

    public String getDeviceNameByDeviceId(String deviceId) {
        Log.i(TAG, "getDeviceNameByDeviceId()::mHostManager = " + mHostManager);
        if (mHostManager != null) {
            return mHostManager.getDeviceNameByDeviceId(deviceId);
        }
        return null;
    }

    public String getDeviceFixedNameByDeviceId(String deviceId) {
        Log.i(TAG, " TTTesing getDeviceFixedNameByDeviceId()::mHostManager = " + mHostManager);
        if (mHostManager != null) {
            return mHostManager.getDeviceFixedNameByDeviceId(deviceId);
        }
        return null;
    }

    @Override
    public int getConnectedType(String deviceId) {

        if (mHostManager != null) {
            int flag = mHostManager.startGetConnectedWearableType(deviceId);
            Log.i(TAG, "getConnectedType()::btAddress = " + deviceId + "  conntectedType : " + flag);
            return flag;
        }
        Log.i(TAG, "mHostManager is null.");

        return -1;
    }

    public String getStringConnectedType(String deviceID) {
        return SAPHolder.getConnectedType(deviceID);
    }

    /**
     * Falls back to 0 when no HostManager is set, whereas getConnectedType falls back to -1.
     */
    public int getConnectedByDeviceID(String aDeviceID) {
        if (mHostManager != null) {
            int connectStatus = mHostManager.getConnectedByDeviceID(aDeviceID);
            Log.i(TAG, "getConnectedByDeviceID()::btAddress = " + aDeviceID + "  connectStatus : " + connectStatus);
            return connectStatus;
        }
        Log.i(TAG, "mHostManager is null.");

        return 0;
    }

    /**
     * Passes the context captured at construction along with the id; returns null when no
     * HostManager is set.
     */
    public String getPackageNameByDeviceID(String deviceId) {

        if (mHostManager != null) {
            String packageName = mHostManager.getPackageNameByDeviceID(deviceId, mContext);
            Log.i(TAG, "getPackageNameByDeviceID()::btAddress = " + deviceId + "  packageName : " + packageName);
            return packageName;
        }
        Log.i(TAG, "mHostManager is null.");

        return null;
    }

    /**
     * Event callbacks are forwarded to HostManager; while none is set, the event is dropped and
     * only a log line remains.
     */
    public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) {

        if (mHostManager != null) {
            mHostManager.onWearableStatusInfo(wearableStatusInfo);
        }
        else {
            Log.i(TAG, "mHostManager is null.");
        }
    }

    public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation batteryUsageInfo) {
        if (mHostManager != null) {
            Log.i(TAG, "onBatteryCardBatteryUsageInfo");
            mHostManager.onBatteryCardBatteryUsageInfo(batteryUsageInfo);
        }
        else {
            Log.i(TAG, "mHostManager is null.");
        }
    }

    public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo batteryUsageInfo) {
        if (mHostManager != null) {
            Log.i(TAG, "onWearableBatteryUsageInfo");
            mHostManager.onWearableBatteryUsageInfo(batteryUsageInfo);
        }
        else {
            Log.i(TAG, "mHostManager is null.");
        }
    }

    public void playDisconnectSound() throws RemoteException {
        if (mHostManager != null) {
            mHostManager.playDisconnectSound();
        }
        else {
            Log.i(TAG, "mHostManager is null.");
        }
    }

    @Override
    public boolean isUltraPowerSavingMode(String mDeviceID) throws RemoteException {
        return CommonUtils.isUltraPowerSavingMode();
    }

    /**
     * These transport queries go straight to static SAPHolder lookups and do not touch
     * HostManager, so they answer even before setHostManager is called.
     */
    public boolean isSCSConnection(final String deviceId) {
        return SAPHolder.isSCSConnection(deviceId);
    }

    public boolean isBTConnection(final String deviceId) {
        return SAPHolder.isBTConnection(deviceId);
    }

    public void resetReadyForRestoreTimer(final String deviceId) {
        HMSAPProviderService.resetReadyForRestoreTimer(deviceId);
    }

    public boolean isGearFirstConnection(String deviceId) {
        return SAPHolder.isGearFirstConnection(deviceId);
    }

    @Override
    public boolean isGearInitialed(String deviceId) {
        return SAPHolder.isGearInitialed(deviceId);
    }

    public int getTransportType(String deviceId) {
        return SAPHolder.getTransportType(deviceId);
    }

    public void setAppnameForWebstore(String appName) {
        Log.i(TAG, "setAppnameForWebstore() appName=" + appName);
    }

    public void clearWebStoreInstalledAppNames() {
        Log.i(TAG, "clearWebStoreInstalledAppNames");
    }

    /**
     * Reads number_sync_register from the device's PrefSettings preference file. Only a
     * case-insensitive "true" yields true: for example "TRUE" gives true, while a missing value,
     * null or "1" gives false.
     */
    public boolean getNumberSyncRegister(String deviceID) {
        boolean numbersyncRegister = false;

        String preference = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(),
                                                                deviceID, "PrefSettings",
                                                                "number_sync_register");
        if ("true".equalsIgnoreCase(preference)) {
            numbersyncRegister = true;
        }

        Log.i(TAG, "getNumberSyncRegister() - state: " + numbersyncRegister);

        return numbersyncRegister;
    }

    /**
     * Applies the same case-insensitive "true" rule to number_sync_state.
     */
    public boolean getNumberSyncOnOff(String deviceID) {
        boolean numbersyncOnOff = false;

        String preference = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(),
                                                                deviceID, "PrefSettings",
                                                                "number_sync_state");
        if ("true".equalsIgnoreCase(preference)) {
            numbersyncOnOff = true;
        }
        Log.i(TAG, "getNumberSyncOnOff() - state: " + numbersyncOnOff);

        return numbersyncOnOff;
    }

    /**
     * Applies the same case-insensitive "true" rule to gear_modem_state.
     */
    public boolean getGearModemOnOff(String deviceID) {
        boolean gearModemOnOff = false;

        String gearModemOnOffPre = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(),
                                                                       deviceID, "PrefSettings",
                                                                       "gear_modem_state");
        if ("true".equalsIgnoreCase(gearModemOnOffPre)) {
            gearModemOnOff = true;
        }
        Log.i(TAG, "getGearModemOnOff() - state: " + gearModemOnOff);

        return gearModemOnOff;
    }

    @Override
    public boolean isBandOnHand(String deviceId) {
        try {
            if (isDeviceIdValid(deviceId)) {
                return NotificationManager.getInstance(deviceId).getIsBandOnHand();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isBandCharging(String deviceId) {
        try {
            if (isDeviceIdValid(deviceId)) {
                return NotificationManager.getInstance(deviceId).getIsBandChanrging();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only null and the empty string are rejected; an id made of spaces passes as valid.
     */
    private boolean isDeviceIdValid(String deviceId) {
        return (deviceId != null && !deviceId.isEmpty());
    }

    public void requestBackupAgentInfo(String mDeviceID) {
    }

    public void requestBackupAgentInfo(String mDeviceID, String intentFilter) {

    }

    public void cloudBackup(String mDeviceId, int operation, String path, String packageName,
                            String intentFilter)
            throws RemoteException {
    }

    public void restoreWearableAppData(BackupInfo info, String deviceId, String packageName,
                                       String path) {
    }
}
