package com.samsung.android.hostmanager.service;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.accessory.fotaprovider.FotaProviderEventHandler;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.br.scloud.SCloudBNRManagerV2;
import com.samsung.android.hostmanager.handwash.HandWashManager;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.info.BatteryProperties;
import com.samsung.android.hostmanager.labs.LabsUtil;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.runestone.RunestoneSAPService;
import com.samsung.android.hostmanager.suota.utils.Util;
import com.samsung.android.hostmanager.suota.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.suota.FOTAMainManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.DeviceStubUtil;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.WatchFaceUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service that answers typed requests from the rest of the app and drives the firmware download
 * state through the flags and sizes below.
 */
public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultReceiver {
    private static final String TAG = HostManager.class.getSimpleName();
    private static final String WF_TAG = "WatchFace" + " - " + TAG;
    private static String fileNameWithPath;
    private Context mContext;

    private FOTAMainManager mFOTAMainManager;
    private int mRsrcFileSize = -1;
    private int mFwFileSize = -1;
    private int mTotalFileSize = -1;
    boolean isFOTARunningBackground = false;
    private boolean mIsFOTAIntentServiceRunning;
    private Intent mProgressBroadcastIntent;
    int oldProgress = -1;
    boolean isAutoDownload = false;

    public enum ErrorType {
        Network,
        GetFirmwareInfo,
        Downloading,
        XmlDataFormat,
        Verification,
        Unzip
    }

    /**
     * Type 1987 returns the result of unpacking the watch face resources. Type 8001 dispatches a
     * backup or restore request and then falls through to return false, as do all other types. An
     * unknown msgId does nothing.
     */
    public boolean sendMessagetoHM(int type, final String message, String mMacAddress) {
        Log.i(TAG, "sendMessagetoHM");
        Context context = HMApplication.getAppContext();
        if (type == 1987) {
            Log.i(WF_TAG, "sendMessagetoHM - UNPACK_WATCHFACE_RESOURCES");
            return WatchFaceUtils.unzipResourcesfromAssets(mMacAddress);
        }else if (type == 8001) {
            String msgId = "";
            String deviceId = "";
            JSONObject msgJson;
            try {
                // Invalid JSON, or a missing "msgId" or "deviceid", throws before any dispatch.
                // The exception is only printed, and the call returns false.
                msgJson = new JSONObject(message);
                msgId = msgJson.getString("msgId");
                deviceId = msgJson.getString("deviceid");
                if (msgId.equalsIgnoreCase("bnr_restore_get_devices_list")) {
                    SCloudBNRManagerV2.getInstance().getDevicesList(context, deviceId);
                } else if (msgId.equalsIgnoreCase("bnr_backup_get_items")) {
                    SCloudBNRManagerV2.getInstance().getBackupData(context, deviceId);
                } else if (msgId.equalsIgnoreCase("bnr_backup_start")) {
                    String selectedItems = msgJson.getString("selected_items_string");
                    String selectedItemsDisplay = msgJson.getString("selected_items_display_string");

                    SCloudBNRManagerV2.getInstance().doBackup(context, deviceId, selectedItems, selectedItemsDisplay);
                } else if (msgId.equalsIgnoreCase("bnr_restore_get_devices_list_info")) {
                    SCloudBNRManagerV2.getInstance().getRestoreData(context, deviceId);
                } else if (msgId.equalsIgnoreCase("bnr_delete_device")) {
                    String deleteItems =  msgJson.getString("delete_items");
                    SCloudBNRManagerV2.getInstance().deleteDevices(context, deviceId, deleteItems);
                } else if (msgId.equalsIgnoreCase("bnr_restore_start")) {
                    String data = msgJson.getString("data");
                    boolean isOOBERestore = false;
                    // isOOBERestore is the only optional key and defaults to false. Every key read
                    // with getString is required, and its absence ends the request through the
                    // JSONException.
                    if(msgJson.has("isOOBERestore")) {
                        isOOBERestore = msgJson.getBoolean("isOOBERestore");
                    }
                    String selectedItemsDisplay = msgJson.getString("selected_items_display_string");
                    SCloudBNRManagerV2.getInstance().doRestore(context, deviceId, data, selectedItemsDisplay, isOOBERestore);
                } else if (msgId.equalsIgnoreCase("bnr_backup_cancel")) {
                    SCloudBNRManagerV2.getInstance().cancelBackup(context, deviceId);
                } else if (msgId.equalsIgnoreCase("bnr_restore_cancel")) {
                    SCloudBNRManagerV2.getInstance().cancelRestore(context, deviceId);
                } else if (msgId.equalsIgnoreCase("bnr_delete_cancel")) {
                    SCloudBNRManagerV2.getInstance().cancelDelete(context, deviceId);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "request3GConnectionSettings()::mHostManager is null.");
        return false;
    }

    public boolean getValue(int type) {
        if (type == 45) {
            return RunestoneSAPService.isForeignSnapShotLatest(HMApplication.getAppContext());
        }
        return false;
    }

    /**
     * Unknown types return null, which callers cannot tell apart from a null value for a known
     * type.
     */
    public String getInfo(int type, String mMacAddress) {
        if (type == 0) {
            byte batteryState = BandInfoManager.getInstance().getBatteryLevel(mMacAddress);
            boolean status = BandInfoManager.getInstance().isCharging(mMacAddress);
            JSONObject mJsondata = new JSONObject();
            try {
                // The byte level is widened to int, so the JSON holds a plain number.
                mJsondata.put("battery_level", batteryState);
                mJsondata.put("battery_charging_status", status);

                return mJsondata.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else if (type == 1) {
            return BandInfoManager.getInstance().getBinaryVersion(mMacAddress);
        } else if (type == 2) {
            return BandInfoManager.getInstance().getModelNumber(mMacAddress);
        } else if (type == 3) {
            return BandInfoManager.getInstance().getModelName(mMacAddress);
        } else if (type == 4) {
            return HMApplication.getAppContext().getFilesDir().getAbsolutePath();
        } else if (type == 5) {
            return BandInfoManager.getInstance().getSerialNumber(mMacAddress);
        } else if (type == 6) {
            return BandInfoManager.getInstance().getBandSKUCode(mMacAddress);
        } else if (type == 7) {
            return BandInfoManager.getInstance().getRsrcVersion(mMacAddress);
        } else if (type == 8) {
            BatteryProperties batteryProperties =  BandInfoManager.getInstance().getBatteryProperties(mMacAddress);
            // Missing battery properties return null, not an empty JSON object.
            if (batteryProperties == null) {
                return null;
            } else {
                JSONObject mJsondata = new JSONObject();
                try {
                    mJsondata.put("batteryCapacity", batteryProperties.batteryCapacity);
                    mJsondata.put("batteryVoltage", batteryProperties.batteryVoltage);
                    mJsondata.put("batteryAmpere", batteryProperties.batteryAmpere);

                    return mJsondata.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } else if (type == 9) {
            // Returns the text "true" or "false".
            return Boolean.valueOf(BandInfoManager.getInstance().getIsLocaleSupported(mMacAddress)).toString();
        }else if (type == 10) {
            int bandLocale = BandInfoManager.getInstance().getBandLocaleValue(mMacAddress);
            // A locale value of 0x5A is reported as null. Any other value is returned as its
            // decimal string.
            if (bandLocale == 0x5A) {
                return null;
            } else {
                return String.valueOf(bandLocale);
            }
        }else if (type == 11) {
            return WatchFaceUtils.getNotificationIndicator();
        }
        return null;
    }

    /**
     * Only type 0 is handled. Other types are ignored without notice.
     */
    public static void setInfo(int type, String mMacAddress, String data) {
        if (type == 0) {
            BandInfoManager.getInstance().addBandSKUCode(mMacAddress, data);
        }
    }

    /**
     * Each manager is given the new device id before its data is reset. Keep that order when
     * adding steps.
     */
    public void handleFirstConnection(String deviceId) {
        OTALOG.i(TAG, "handleFirstConnection(deviceId: " + deviceId + ")");
        NotificationManager.getInstance(deviceId).reset(mContext);
        WatchFaceUtils.resetNotificationIndicator();
        BandAlarmManager.getInstance().setConnectedDeviceId(deviceId);
        BandAlarmManager.getInstance().resetAlarmData();
        HandWashManager.getInstance().setConnectedDevice(deviceId);
        HandWashManager.getInstance().resetData();
        LabsUtil.setLabsMenuStatus(deviceId, 0, false);
    }

    public void checkFotaAfterFirstConnection() {
        OTALOG.d(TAG, "checkFotaAfterFirstConnection");

        // Once the flag is set, this check never runs again. The neat FOTA path always sets it.
        // The other path sets it only when connectivity is available, so a later call retries when
        // it is not.
        if(Util.getFotaBooleanPreference("preference_fota_process.is_first_check_done")){
            return;
        }

        if (CommonUtils.isNeatFota()) {
            FotaProviderEventHandler.setupWizardCompleted(mContext);
            Util.setFotaBooleanPreference("preference_fota_process.is_first_check_done", true);
        }
        else {
            // Fetches the FOTA manager only on first use and keeps it for later calls.
            if (mFOTAMainManager == null) {
                OTALOG.i(TAG, "checkFotaAfterFirstConnection mFOTAMainManager null");
                mFOTAMainManager = FOTAMainManager.getInstance();
            }
            if (FOTAMainManager.getConnectivityAvailable(HMApplication.getAppContext())) {
                OTALOG.i(TAG, "checkFotaAfterFirstConnection Wi-Fi Connected");
                startFOTAProcess();
                Util.setFotaBooleanPreference("preference_fota_process.is_first_check_done", true);
            } else {
                OTALOG.i(TAG, "checkFotaAfterFirstConnection Wi-Fi not Connected after wifi connection try again");
            }
        }
    }

    public void checkForceFotaforModenLite() {
        OTALOG.d(TAG, "checkForceFotaforModenLite");
        // Does nothing while a FOTA process is running or after the force FOTA has been marked
        // completed.
        if(Util.getFOTAProcessIsRunning(HMApplication.getAppContext())) {
            OTALOG.i(TAG, "getFOTAProcessIsRunning ");
            return;
        }
        if (Util.getFotaBooleanPreference("preference_fota_process.is_force_fota_Completed")) {
            return;
        }
        String softwareVersion = BandInfoManager.getInstance().getBinaryVersion(getConnectedDeviceId());
        OTALOG.i(TAG, "checkForceFotaforModenLite " + softwareVersion);
        if (DeviceStubUtil.isLatestSWVersion(softwareVersion, "R375XXU0ASCI", false)) {
            sendFotaUpdatedBroadcast(getConnectedDeviceId(), true);
            IUHostManager.getInstance().showSelectedDialog(21);
            OTALOG.i(TAG, "checkForceFotaforModenLite isLatestSWVersion true ");
        } else {
            sendFotaUpdatedBroadcast(getConnectedDeviceId(), false);
            OTALOG.i(TAG, "checkForceFotaforModenLite isLatestSWVersion false ");
        }
    }

    public void updateForceFotaPrefModenLite(String softwarVer, boolean isFOTAIntentCompleted) {
        OTALOG.i(TAG, "updateForceFotaPrefModenLite modelNumber =  softwarVer = " + softwarVer);

        // Applies only to device type 375. The completion flag is set only when the version is not
        // the reference version and the intent service reported completion.
        if (getDeviceTypeInt(getConnectedDeviceId()) == 375) {
            if (DeviceStubUtil.isLatestSWVersion(softwarVer, "R375XXU0ASCI", false)) {
                sendFotaUpdatedBroadcast(getConnectedDeviceId(), true);
            } else {
                if(isFOTAIntentCompleted) {
                    Util.setFotaBooleanPreference("preference_fota_process.is_force_fota_Completed", true);
                }
                sendFotaUpdatedBroadcast(getConnectedDeviceId(), false);
            }
        }
    }

    public void updateForceFotaPrefModen(String softwarVer) {
        OTALOG.i(TAG, "updateForceFotaPrefModen softwarVer = " + softwarVer);

        // Acts only for device type 370 running exactly "R370XXU0ASDP". Status 57352 schedules the
        // update at 2 AM. Otherwise a background process starts unless one is already flagged. Any
        // other version clears that flag.
        if (getDeviceTypeInt(getConnectedDeviceId()) == 370) {
            if ("R370XXU0ASDP".equals(softwarVer)) {
                OTALOG.d(TAG, "updateForceFotaPrefModen PRA_VERSION_MODEN ");
                int currentStatus = Util.getFOTAStatus(HMApplication.getAppContext());
                if (currentStatus == 57352) {
                    setScheduleAt2AM();
                } else if (!isFOTARunningBackground) {
                    startBackgroundFOTAProcess();
                }
            } else {
                OTALOG.i(TAG, "updateForceFotaPrefModen NOT PRA_VERSION_MODEN " + isFOTARunningBackground);
                isFOTARunningBackground = false;
            }
        }
    }

    /**
     * Every error type clears the background, auto-download and intent-service flags. Only
     * Downloading errors do more, and for those the message must not be null.
     */
    public void onError(ErrorType errorType, String message) {
        OTALOG.e(TAG, "onError() Firmware errorType: " + errorType + " message: " + message);
        isFOTARunningBackground = false;
        isAutoDownload = false;
        mIsFOTAIntentServiceRunning = false;

        if (ErrorType.Downloading.equals(errorType)) {
            IUHostManager.getInstance().showSelectedDialog(9);
            if (message.equals("Fota Download Timeout")) {
                // -1 means "no progress seen yet", the same value a new download starts with.
                oldProgress = -1;
                setFotaProgressChecker(false);
                showSelectedNotification(57354);
            } else {
                Util.setFOTAStatus(57344, HMApplication.getAppContext());
            }

        }
    }

    /**
     * fileName and url are only logged. Progress is reset and the progress intent is built before
     * the intent service is started.
     */
    public void downloadFirmwareFile(String fileName, String url) {
        oldProgress = -1;
        setFotaProgressChecker(true);
        OTALOG.d(TAG, "downloadFirmwareFile fotaBinaryPath: " + fileName + " url: " + url);
        mProgressBroadcastIntent = new Intent("com.samsung.android.modenplugin.suota.action.FOTA_PROGRESS_DOWNLOADING");
        startDeviceSwManagerIntentService(61443);
    }

    /**
     * The extracted files are handled before the archive is deleted. Only SecurityException is
     * caught, and then the archive is left in place.
     */
    private void unzipDownloadFile(final String fromFileName, boolean deleteOriginalFile, String toDirectory) {
        try {
            List<String> files = unzip(fromFileName, toDirectory);
            onFinishedFirmwareDownload(files);
            File f = new File(fromFileName);
            if (f.exists()) {
                OTALOG.d(TAG, "original file still exists");
                f.delete();
            }
        } catch (SecurityException e) {
            OTALOG.d(TAG, "Unzip downloaded file failed due to security exception");
            e.printStackTrace();
        }
    }

    public void onFinishedFirmwareDownload(List<String> unzipedFileList) {
        OTALOG.i(TAG, "onFinishedFirmwareDownload After un-zipping: " + unzipedFileList + " suotaFileNames: ");
        // the resource file, if any, goes first, then the firmware file
        final ArrayList<String> sortedFileNames = new ArrayList<>();
        String rsrcFile = null;
        String fwFile = null;
        // Any name containing "rsrc" counts as the resource file and every other name counts as
        // firmware. When several names fall into the same group, the last one wins, so
        // sortedFileNames holds at most two entries. For example, ["fw.bin", "a_rsrc.bin"] becomes
        // ["a_rsrc.bin", "fw.bin"].
        for(String fileName : unzipedFileList) {
            if (fileName.contains("rsrc")) {
                rsrcFile = fileName;
            } else {
                fwFile = fileName;
            }
        }
        if(!TextUtils.isEmpty(rsrcFile)){
            sortedFileNames.add(rsrcFile);
        }
        if(!TextUtils.isEmpty(fwFile)){
            sortedFileNames.add(fwFile);
        }
        int sumOfDownloadedFilesSizeInBytes = 0;
        for (String fileName : sortedFileNames) {
            OTALOG.d(TAG, "file name: " + fileName);
            // File.length() is cast to int, and the sum is an int too, so sizes above
            // Integer.MAX_VALUE bytes wrap around. A missing file counts as 0 bytes. For example,
            // a 1,200-byte rsrc file and a 3,400-byte firmware file give mTotalFileSize = 4,600.
            int fileSizeInBytes = (int) new File(fileName).length();
            if (fileName.contains("rsrc")) {
                mRsrcFileSize = fileSizeInBytes;
                Util.setSuotaFilesSizeRSRC(fileSizeInBytes, HMApplication.getAppContext());
            } else {
                mFwFileSize = fileSizeInBytes;
                Util.setSuotaFilesSizeFW(fileSizeInBytes, HMApplication.getAppContext());
            }
            sumOfDownloadedFilesSizeInBytes = sumOfDownloadedFilesSizeInBytes + fileSizeInBytes;
        }
        mTotalFileSize = sumOfDownloadedFilesSizeInBytes;
        OTALOG.d(TAG, "total suota files size: " + sumOfDownloadedFilesSizeInBytes);
        // This reads the list that was stored before this download, because the new sorted list is
        // only saved further down. If the stored list is empty, get(0) throws.
        fileNameWithPath = (String) Util.getFileNames(HMApplication.getAppContext()).get(0);
        // Background downloads show a notification. The 2 AM schedule is skipped when the download
        // was automatic.
        if (isFOTARunningBackground) {
            showSelectedNotification(57349);
            if (!isAutoDownload) {
                setScheduleAt2AM();
            }
        }

        Util.setFOTAStatus(57349, HMApplication.getAppContext());
        Util.setFileNames(sortedFileNames, HMApplication.getAppContext());
        Util.setSuotaFilesSize(sumOfDownloadedFilesSizeInBytes, HMApplication.getAppContext());
        IUHostManager.getInstance().updateCurrentView(2);
        // Both flags are cleared after every finished download, whichever path started it.
        isFOTARunningBackground = false;
        isAutoDownload = false;
    }

}
