package com.samsung.android.hostmanager.service;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.setting.SettingObserver;
import com.samsung.android.hostmanager.suota.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.suota.FOTAMainManager;
import com.samsung.android.hostmanager.suota.bluetooth.DeviceConnectTask;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.DeviceStubUtil;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

/**
 * Android Service that also receives results from the FOTA intent service through
 * FOTAIntentServiceResultReceiver.ResultReceiver.
 */
public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultReceiver {

    private static final String TAG = HostManager.class.getSimpleName();
    private DeviceConnectTask connectTask;
    private IWConnectionManager mWearableConnectionManager;
    private Context mContext;
    private SettingObserver mSettingObserver;
    private Intent mProgressBroadcastIntent;
    Handler mCheckFotaHandler;
    private CheckAutoFota mAutoFotaRunnable;
    boolean isFOTARunningBackground = false;
    private int mNumberOfFilesToBeUpdated = -1;

    boolean isAutoDownload = false;

    private FOTAMainManager mFOTAMainManager;

    /**
     * Needs a connected device ID. Without one, nothing is blocked at all. manageConnectionInfo
     * gets 2 for a FOTA block and 1 otherwise. The manager is fetched from HMApplication on first
     * use.
     */
    public void connectionFlowStop(boolean isfota, String reason) throws
            InvalidBTAddressException {
        OTALOG.d(TAG, "connectionFlowStop ");
        String btAddress = getConnectedDeviceId();
        if (mWearableConnectionManager == null) {
            mWearableConnectionManager = HMApplication.getWearableConnectionMgr();
        }
        if (btAddress != null) {
            if (isfota) {
                mWearableConnectionManager.blockConnection(isfota, reason);
                mWearableConnectionManager
                        .manageConnectionInfo(btAddress, 2);
                OTALOG.i(TAG, "isFotaBlockConnection :" + isfota + " reason is : " + reason);
            } else {
                mWearableConnectionManager.blockConnection(isfota, reason);
                mWearableConnectionManager
                        .manageConnectionInfo(btAddress, 1);
                OTALOG.i(TAG, "isFotaBlockConnection :" + isfota + " reason is : " + reason);
            }
        } else {
            OTALOG.i(TAG, " connectionFlowStop device id is null");
        }
    }

    /**
     * The process is marked as intentionally closed only after the manager has been initialized.
     */
    public void initializeFOTAProcess() {
        OTALOG.d(TAG, "initializeFOTAProcess()");
        mFOTAMainManager.initializeFOTAProcess();
        com.samsung.android.hostmanager.suota.utils.Util
                .setFOTAProcessIsIntentionallyClosed(true, HMApplication.getAppContext());
    }

    /**
     * connectTask must already be set. The wait on its callback starts after execute().
     */
    public void connectDeviceTaskAgain() {
        OTALOG.d(TAG, "inside connectDeviceTaskAgain");
        connectTask.execute();
        connectTask.getCallback().waitForGattConnectionToconnect();
    }

    /**
     * Passes a null ID when there is no manager, so the result is -1.
     */
    public int getConnectedDeviceTypeInt() {
        String deviceId = null;
        if (mWearableConnectionManager != null) {
            deviceId = mWearableConnectionManager.getConnectedBTAddress();
        } else {
            Log.e(TAG, "getDeviceTypeInt() - mWearableConnectionManager==null");
        }
        return getDeviceTypeInt(deviceId);
    }

    /**
     * Maps a model number to a numeric type, for example "SM-R370" to 370. Returns -1 for a null
     * ID, a null model or any model not listed. Type 220 is the one syncCCLabStatusToQM treats as
     * Neat.
     */
    public int getDeviceTypeInt(String deviceId) {
        int deviceType = -1;

        if (deviceId != null) {
            String model = BandInfoManager.getInstance().getModelNumber(deviceId);
            Log.i(TAG, "getDeviceTypeInt() - modelNumber: " + model);
            if (model != null) {
                if (model.equals("SM-R375")) {
                    deviceType = 375;
                } else if (model.equals("SM-R370")) {
                    deviceType = 370;
                } else if (model.equals("SM-R220")) {
                    deviceType = 220;
                }
            }
        } else {
            Log.e(TAG, "getDeviceTypeInt() - deviceId==null");
        }

        Log.i(TAG, "getDeviceTypeInt() - returning: " + deviceType);
        return deviceType;
    }

    /**
     * Does nothing when the intent is null. The same intent is reused, so each call overwrites
     * "fota_progress". setPackage limits delivery to that one package.
     */
    private void sendBroadcastMessage(int fotaProgress) {
        if (mProgressBroadcastIntent != null) {
            mProgressBroadcastIntent.putExtra("fota_progress", fotaProgress);
            mProgressBroadcastIntent.setPackage("com.samsung.android.modenplugin");
            mContext.sendBroadcast(mProgressBroadcastIntent);
        }
    }

    /**
     * Runs only with a context, on API 24 or later, on Samsung devices. One observer is created
     * once and watches both settings, without descendant URIs.
     */
    public void registerDNDSettingObserver() {
        Log.e(TAG, "registerDNDSettingObserver()");
        if (mContext != null && android.os.Build.VERSION.SDK_INT >= 24 && CommonUtils.isSamsungDevice()) {
            ContentResolver cr = mContext.getContentResolver();
            Uri etagSettingUri = Settings.Global.getUriFor("zen_mode_config_etag");
            Uri durationSettingUri = Settings.Secure.getUriFor("zen_duration");

            if (mSettingObserver == null) {
                mSettingObserver = new SettingObserver(mContext);
            }
            cr.registerContentObserver(etagSettingUri, false, mSettingObserver);
            cr.registerContentObserver(durationSettingUri, false, mSettingObserver);
        }
    }

    /**
     * Uses the same guard as registration, so the two calls pair up. One unregister removes the
     * observer from both URIs. The field is kept, so a later register reuses it.
     */
    public void unregisterDNDSettingObserver() {
        Log.e(TAG, "unregisterDNDSettingObserver()");
        if (mContext != null && android.os.Build.VERSION.SDK_INT >= 24 && CommonUtils.isSamsungDevice()) {
            ContentResolver cr = mContext.getContentResolver();
            if (mSettingObserver != null) {
                cr.unregisterContentObserver(mSettingObserver);
            }
        }
    }

    /**
     * Samsung Account token test commands.
     *
     * @param address
     * @param processingState 2: leave test mode. 0: store an invalid token. 3: clear the token
     *                        preferences. 4: kill the process.
     */
    public void startCmdSATokenTestMode(String address, int processingState) {
        // Processing state 2 only clears test mode and returns. Every other value turns test mode
        // on first, including values with no case below, which then do nothing more.
        Log.i(TAG, "startCmdSATokenTestMode() starts... cmd : " + processingState);
        final int ZERO = 0;
        final int TWO = 2;
        final int THREE = 3;
        final int FOUR = 4;

        if (TWO == processingState) {
            SamsungAccountController.getInstance().setTestModeFlag(false);
            return;
        }

        SamsungAccountController.getInstance().setTestModeFlag(true);

        // State 0 builds a 25-character token: 24 '0' characters plus one random character. That
        // character is a digit with chance 1/2, lowercase with 1/4, or uppercase with 1/4.
        // Example: digit 7 gives "000000000000000000000000" followed by "7".
        switch (processingState) {
            case ZERO:
                Random rand = new Random();
                String token = "000000000000000000000000";
                int minChar = 48;     // 0 in ascii
                int maxChar = 57;     // 9 in ascii
                int rNum;

                if (rand.nextInt(2) == 0) {     // number
                    rNum = rand.nextInt(maxChar - minChar + 1) + minChar;
                } else if (rand.nextInt(2) == 0) {  // small char
                    minChar = 97;   // a in ascii
                    maxChar = 122;  // z in ascii
                    rNum = rand.nextInt(maxChar - minChar + 1) + minChar;
                } else {    // upper case
                    minChar = 65;   // A in ascii
                    maxChar = 90;   // Z in ascii
                    rNum = rand.nextInt(maxChar - minChar + 1) + minChar;
                }
                token += (char) rNum;

                SamsungAccountController.getInstance().sendTestModeLog("set invalid token : " + token);
                SamsungAccountData.updateDataToPreference(SARequestAppInfo.SERVICE_ID.HM,
                        SamsungAccountData.PrefKeyList.ACCESS_TOKEN, token);

                // The same token goes into the account data, the "sa_params" preferences and a
                // failure flag in "scs_pref_HM". apply() writes asynchronously.
                SharedPreferences.Editor editor =
                        FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                                .getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE).edit();
                editor.putBoolean("scs_account_fail", true);
                editor.apply();
                editor = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                        .getSharedPreferences("sa_params", Context.MODE_PRIVATE).edit();
                editor.putString("access_token", token);
                editor.apply();
                break;

            case THREE:
                SamsungAccountController.getInstance().sendTestModeLog("clear token preference...");
                SamsungAccountController.getInstance().clearSCSPref();
                break;

            case FOUR:
                SamsungAccountController.getInstance().sendTestModeLog("try to kill prcess...");
                // This ends the current process, so nothing after it runs.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;

            default:
                break;
        }
    }

    /**
     * Returns at once if a FOTA process is already marked running. If the check says to start, the
     * same status code is shown as a notification and stored before initDeviceActivity().
     * Otherwise an install is rescheduled only when one was scheduled before.
     */
    public void checkFotaProcessAndStartCopying(String deviceId) {
        OTALOG.d(TAG, "checkFotaProcessAndStartCopying()");
        if (com.samsung.android.hostmanager.suota.utils.Util
                .getFOTAProcessIsRunning(HMApplication.getAppContext())) {
            OTALOG.d(TAG, "FOTA process is already runnning. Hence returning... ");
            return;
        }
        boolean isStartFota = FOTAMainManager.getInstance()
                .checkIfStartFota(isBluetoothDisabled(), getInfo(0,
                        deviceId));
        OTALOG.d(TAG, "checkFotaProcessAndStartCopying() isStartFota = " + isStartFota);
        if (isStartFota) {
            showSelectedNotification(57350);
            com.samsung.android.hostmanager.suota.utils.Util.setFOTAStatus
                    (57350, HMApplication.getAppContext());
            initDeviceActivity();
        } else {
            rescheduleAutoInstallFota();
        }
    }

    /**
     * Re-arms the schedule only when the schedule flag is set, and never clears that flag.
     */
    public void rescheduleAutoInstallFota() {
        OTALOG.d(TAG, "rescheduleAutoInstallFota()");
        boolean isScheduleSet = com.samsung.android.hostmanager.suota.utils.Util
                .getFotaBooleanPreference("preference_fota_process.fota_schedule_set");
        OTALOG.d(TAG, "rescheduleAutoInstallFota() isScheduleSet " + isScheduleSet);
        if (isScheduleSet) {
            setScheduleFota(true);
        }
    }

    /**
     * The action string must match the one the scheduler broadcasts.
     */
    private void registerScheduleInstallReceiver() {
        OTALOG.d(TAG, "registerScheduleInstallReceiver()");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.modenplugin.SCHEDULE_SUOTA_AUTO_INSTALL");
        this.registerReceiver(mScheduleInstallBroadcastReceiver, filter);
    }

    /**
     * The action string must match the one the DST time sender broadcasts.
     */
    private void registerSendDSTTimeToBandReceiver() {
        Log.i(TAG, "registerSendDSTTimeToBandReceiver: ");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.modenplugin.DST_SEND_TIME_TO_BAND");
        this.registerReceiver(mSendDSTTimeToBandBroadcastReceiver, filter);
    }

    /**
     * Keeps today's date and sets only the hour and minute to 02:00 in the default time zone. The
     * time is stored as epoch milliseconds before the flag is set, then the schedule is armed.
     */
    private void setScheduleAt2AM() {
        OTALOG.d(TAG, "setScheduleAt2AM");
        Calendar scheduleCal = Calendar.getInstance(TimeZone.getDefault());
        scheduleCal.set(Calendar.HOUR_OF_DAY, 2);
        scheduleCal.set(Calendar.MINUTE, 00);
        com.samsung.android.hostmanager.suota.utils.Util
                .setFotaStringPreference("preference_fota_process.fota_schedule_current_time",
                        Long.toString(scheduleCal.getTimeInMillis()));
        com.samsung.android.hostmanager.suota.utils.Util
                .setFotaBooleanPreference("preference_fota_process.fota_schedule_set", true);
        setScheduleFota(true);
    }


    /**
     * When run, it reports a download timeout through onError as a Downloading error.
     */
    class CheckFotaProgress implements Runnable {
        @Override
        public void run() {
            OTALOG.d(TAG,
                    "Starting the FOTA Progress check");
            onError(ErrorType.Downloading, "Fota Download Timeout");
        }
    }


    /**
     * Weekly check: 604800000 ms = 7 × 24 × 60 × 60 × 1000. It reposts mAutoFotaRunnable whether
     * or not Wi-Fi is up, so the chain continues only while that field points at a runnable. It
     * stops only when its callbacks are removed from mCheckFotaHandler.
     */
    class CheckAutoFota implements Runnable {
        @Override
        public void run() {
            OTALOG.d(TAG,
                    "Starting the FOTA Auto Update check");
            if (mFOTAMainManager == null) {
                mFOTAMainManager = FOTAMainManager.getInstance();
            }
            isFOTARunningBackground = false;
            if (FOTAMainManager.isWifiConnected(HMApplication.getAppContext())) {
                isAutoDownload = true;
                if (!isFOTARunningBackground) {
                    startBackgroundFOTAProcess();
                }
            } else {
                OTALOG.d(TAG, "Wifi not available");
            }
            //To run the periodic check every week
            mCheckFotaHandler.postDelayed(mAutoFotaRunnable, 604800000L);
        }
    }

    /**
     * Stays -1 until a count is assigned.
     */
    public int getNumberOfFilesToBeUpdatedCount() {
        return mNumberOfFilesToBeUpdated;
    }

    public boolean getIsLatestSWVersion(String deviceId, String currentFirmVersion, String modelNumber,boolean isgetInfoState) {
        return DeviceStubUtil.isLatestSWVersion(deviceId, currentFirmVersion, modelNumber, isgetInfoState);
    }

    /**
     * Rebuilds the Quick Settings order for deviceId from the Labs camera controller state, then
     * sends it with startQuickSettingsOrderSetup(..., 2). If either source list is null it only
     * logs, and nothing is sent. Entries with isLoaded 1 are loaded and entries with 2 are not.
     * Only device type 220 gets the merge step; other types get their current order back with
     * every entry marked loaded.
     */
    public void syncCCLabStatusToQM(String deviceId, int deviceType, boolean mLabsCameraControllerStatus) {

        Log.i(TAG, "syncLabsStatus called :: " + mLabsCameraControllerStatus);
        ArrayList<QuickSettingsSetup> mQSSetupList = getQuickSettingsSetup(deviceId);
        ArrayList<QuickSettingsOrderList> mQSReOrderList = getQuickSettingsListOrder(deviceId);
        ArrayList<QuickSettingsOrderList> mQSSyncNeatList = new ArrayList<>();

        boolean mCurrentState = false;
        boolean mItemFlag = false;

        if (mQSSetupList != null && mQSReOrderList != null) {
            ArrayList<QuickSettingsOrderList> tempQSList = new ArrayList<>();
            // Every entry already in the order is marked loaded. The temp list holds the same
            // objects, so clearing mQSReOrderList later does not lose them.
            for (QuickSettingsOrderList orderedList : mQSReOrderList) {
                orderedList.setIsLoaded(1);
                mItemFlag = tempQSList.add(orderedList);
                Log.i(TAG, "insert into the tempQSList: " + mItemFlag);
            }
            // Both counters start at the current order size. For example, with 5 ordered entries
            // the first appended item gets order 6.
            int tmpsize = tempQSList.size();
            int mOrderedListSize = mQSReOrderList.size();
            // 220 is the Neat device type
            if (220 == deviceType) {
                Log.i(TAG, "--------------- Neat ------------------- ");
                for (QuickSettingsSetup item : mQSSetupList) {
                    // A setup item counts as present when its app ID matches an ordered entry.
                    // mCurrentState is reset after each item.
                    for (QuickSettingsOrderList orderList : mQSReOrderList) {
                        if (item.getmAppID().equals(orderList.getappID())) {
                            mCurrentState = true;
                            break;
                        }
                    }

                    if (mCurrentState == false) {
                        Log.i(TAG, " mLabsCameraControllerStatus " + mLabsCameraControllerStatus);
                        if (mLabsCameraControllerStatus) {
                            Log.i(TAG, " QS Item App Name & CC On State :: " + item.getmAppName() +  " QS Item App ID :: " + item.getmAppName() + " ADD/REMOVE From QuickSettings Screen ::  " + QuickSettingsOrderList.IS_FROM_QS);
                            // With the lab on, app "12" is added as loaded when the IS_FROM_QS
                            // flag is off. Every other missing item is added unloaded.
                            if (item.getmAppID().equals("12") && !QuickSettingsOrderList.IS_FROM_QS) {
                                tempQSList.add(new QuickSettingsOrderList(item.getmAppID(), item.getmAppName(), ++mOrderedListSize, 1));
                            } else {
                                mItemFlag = tempQSList.add(new QuickSettingsOrderList(item.getmAppID(), item.getmAppName(), ++tmpsize, 2));
                                Log.i(TAG, "insert into the tempQSList: In Neat ::"+mItemFlag+ " mLabsCameraControllerStatus :: " + mLabsCameraControllerStatus);
                            }
                        } else {
                            Log.i(TAG, " QS Item App Name & CC OFF State :: " + item.getmAppName() +  " QS Item App ID :: " + item.getmAppName());
                            mItemFlag = tempQSList.add(new QuickSettingsOrderList(item.getmAppID(), item.getmAppName(), ++tmpsize, 2));
                            Log.i(TAG, "insert into the tempQSList: In Neat "+mItemFlag);
                        }
                    }
                    mCurrentState = false;
                }

                mQSReOrderList.clear();

                ArrayList<QuickSettingsOrderList> mTemptempQSList = new ArrayList<>();
                mTemptempQSList.clear();
                mQSSyncNeatList.clear();
                // The snapshot is taken before "12" can be removed below, so the step after the
                // Neat block can still find it.
                mQSSyncNeatList.addAll(tempQSList);
                mTemptempQSList.addAll(tempQSList);
                Log.i(TAG, "Labs CC state :: " + mLabsCameraControllerStatus);

                // Only the first "12" is removed. The break also stops the index from moving past
                // a shifted element.
                for (int i = 0; i < mTemptempQSList.size(); i++) {
                    if (!mLabsCameraControllerStatus && mTemptempQSList.get(i).getappID().equals("12")) {
                        Log.i(TAG, "syncCCLabStatusToQM: remove CC from tempNeatList");
                        mTemptempQSList.remove(mTemptempQSList.get(i));
                        break;
                    }
                }

                tempQSList.clear();
                tempQSList.addAll(mTemptempQSList);

                // The two passes rebuild the order with loaded entries first and unloaded ones
                // after, each keeping its list order.
                for (int i = 0; i < tempQSList.size(); i++) {
                    if (tempQSList.get(i).getIsLoaded() == 1)
                        mQSReOrderList.add(tempQSList.get(i));
                }

                for (int i = 0; i < tempQSList.size(); i++) {
                    if (tempQSList.get(i).getIsLoaded() == 2)
                        mQSReOrderList.add(tempQSList.get(i));
                }
            }

            // With the lab off, a fresh unloaded copy of "12" is appended with its original name
            // and order. For non-220 types the snapshot is empty, so nothing is added.
            if (!mLabsCameraControllerStatus) {
                for (int i = 0; i < mQSSyncNeatList.size(); i++) {
                    if (mQSSyncNeatList.get(i).getappID().equals("12")) {
                        Log.i(TAG, "syncCCLabStatusToQM: set camera controller as unloaded");
                        QuickSettingsOrderList quickSettingsOrderList = new QuickSettingsOrderList();
                        quickSettingsOrderList.setIsLoaded(2);
                        quickSettingsOrderList.setAppName(mQSSyncNeatList.get(i).getAppName());
                        quickSettingsOrderList.setOrder(mQSSyncNeatList.get(i).getOrder());
                        quickSettingsOrderList.setAppID(mQSSyncNeatList.get(i).getappID());
                        mQSReOrderList.add(quickSettingsOrderList);
                        break;
                    }
                }
                mQSSyncNeatList.clear();
            }
            for (int i = 0; i < mQSReOrderList.size(); i++) {
                Log.i(TAG, "QS Item Name :: " + mQSReOrderList.get(i).getAppName() + "QS ITem Loaded State :: " + mQSReOrderList.get(i).getIsLoaded());
            }
            startQuickSettingsOrderSetup(deviceId, mQSReOrderList, 2);
        } else {
            Log.e(TAG, "loadMyAppsList mQSSetupList OR mQSReOrderList is null");
        }

    }

    /**
     * Does nothing without a manager. Any exception is printed and swallowed.
     */
    public void startCallService(String address) {
        if (mWearableConnectionManager != null) {
            try {
                mWearableConnectionManager.startCallService(address);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The backup, restore, battery and reset methods below do no work. They return fixed values:
     * true, or false for isBackupAvailable.
     */
    public void cloudBackup(String path, int type, String deviceID, String appPackage) throws RemoteException {}

    public void cloudRestore(String path, int type, String deviceID, String appID, String appVersion)
            throws RemoteException {}

    public boolean getBatteryInfoForCard(String deviceID) {
        return true;
    }

    public boolean getWearableBatteryUsageInfo() {
        return true;
    }

    public boolean isBackupAvailable(String deviceID) {
        return false;
    }

    public void onSystemBackupRequest(String deviceID, int mode) {}

    public void sendIntentRes(String deviceid, String remote_app_id, String data, String result, int error_code) {}

    public void sendTShareCFDResMessage(String deviceId, String cfdstate) {}

    public boolean startRemoveBackupData(String deviceID, BackupInfo restoreInfo) {
        return true;
    }

    public void startReset(String deviceID) {}

    public boolean startRestoreWearable(BackupInfo restoreInfo, String deviceID, String appID, String appVersion) {
        return true;
    }

    public void stopRestore() {}

    /**
     * Error categories passed to onError.
     */
    public enum ErrorType {
        Network,
        GetFirmwareInfo,
        Downloading,
        XmlDataFormat,
        Verification,
        Unzip
    }

    /**
     * Dialog identifiers. HIDE is -1 and NONE is 0; the others are distinct positive codes.
     */
    public interface FOTADialogType {
        int DEVICE_BATTERY_LOW_DIALOG = 13;
        int DEVICE_NOT_ENOUGH_SPACE_DIALOG = 14;
        int DOWNLOAD_FAILED_DIALOG = 9;
        int FAIL_TO_COPY_DIALOG = 4;
        int FAIL_TO_COPY_TRY_AGAIN_DIALOG = 15;
        int FORCE_FOTA_UPDATE_HOME_DIALOG = 21;
        int FOTA_ERROR_BAND_OUT_OF_RANGE_DIALOG = 18;
        int FOTA_ERROR_BLE_IS_UNSTABLE_DIALOG = 20;
        int FOTA_ERROR_BT_IS_OFF_DIALOG = 19;
        int FOTA_ERROR_IN_UPDATE_DIALOG = 17;
        int FOTA_UPDATE_DONE_NONE_DIALOG = 16;
        int GEAR_BATTERY_LOW_DIALOG = 1;
        int GEAR_NOT_ENOUGH_SPACE_DIALOG = 6;
        int HIDE = -1;
        int INSTALL_NOW_NOTICE_DIALOG = 11;
        int LATEST_VERSION_INSTALLED_DIALOG = 7;
        int NETWORK_RECONNECT_DIALOG = 10;
        int NETWORK_SERVER_ERROR_DIALOG = 5;
        int NONE = 0;
        int NOT_COUPLED_DIALOG = 3;
        int ROAMING_ALERT_DIALOG = 8;
        int UPDATE_CHECKING_PROCESS_DIALOG = 2;
        int USE_PC_MANAGER_NOTICE_DIALOG = 12;
    }

} /* class HostManager */
