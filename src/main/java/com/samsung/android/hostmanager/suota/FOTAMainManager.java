/*
 * Coordinates the firmware-over-the-air update flow through a lazily created singleton that reads
 * and writes persisted update state through Util. It checks network and battery conditions and
 * turns them into small integer status codes, repairs state left behind when an update was
 * interrupted mid-download or mid-copy, and resets everything back to the default state. Codes
 * from checkFOTACopyingProcessIsAvailable feed checkGearBatteryLevelAndStartCopyProcess and
 * checkIfStartFota. Marker folders on external storage and the contents of the downloaded-files
 * folder decide whether forced, firmware-only or downloaded-package updates are offered.
 */
package com.samsung.android.hostmanager.suota;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.DeviceStubUtil;
import com.samsung.android.hostmanager.suota.utils.FOTAConstants.Notification_Id;
import com.samsung.android.hostmanager.suota.utils.Util;
import com.samsung.android.providers.fotaprovider.FotaRequestController;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [public static method]
 * void destroyInstance()
 * FOTAMainManager getInstance()
 * int getConnectivityStatus(Context context)
 * boolean getConnectivityAvailable(Context context)
 * boolean isWifiConnected(Context context)
 *
 * [public method]
 * void checkFOTAExceptionalStatus()
 * void checkGearBatteryLevelAndStartCopyProcess(int status)
 * void initializeFOTAProcess()
 * void startProgressActivity(int nextActivityRequestedStatus)
 *
 * [public insert method]
 * int checkFOTADownloadingProcessIsAvailable()
 * int checkFOTACopyingProcessIsAvailable(boolean hasIntentionalData, String fwCheckStatus)
 *
 * [private insert method]
 * void sendBroadcastForFOTAResult(String intentName, String key, int value)
 */
public class FOTAMainManager {
    private static final String TAG = "FOTAMainManager";
    /**
     * Marker folders on external storage; their mere existence switches on the forced-update and
     * firmware-only checks, and nothing else reads their contents.
     */
    public static final String FOTA_FORCE_UPDATE_FOLDER_PATH = Environment.getExternalStorageDirectory() + "/moden_fota.test";
    public static final String FOTA_FORCE_UPDATE_FOLDER_PATH_FW = Environment.getExternalStorageDirectory() + "/moden_fota.testfw";
    /**
     * Shared instance created lazily by getInstance; destroyInstance only drops the reference, so
     * the next getInstance builds a fresh object with mLastCalledTime back at zero.
     */
    private static FOTAMainManager mFOTAMainManagerInstance = null;

    /**
     * Wall-clock time of the last accepted or rejected startProgressActivity call, used for its
     * double-tap guard.
     */
    private long mLastCalledTime;
    private static final long DOUBLE_CLICK_TIME_DELTA = 800;

    public static void destroyInstance() {
        OTALOG.d(TAG, "destroyInstance");
        mFOTAMainManagerInstance = null;
    }

    public static synchronized FOTAMainManager getInstance() {
        if (mFOTAMainManagerInstance == null) {
            mFOTAMainManagerInstance = new FOTAMainManager();
            OTALOG.d(TAG, "mFOTAMainManagerInstance is null");
        }
        return mFOTAMainManagerInstance;
    }

    /**
     * Meant to run when the process starts again: a persisted DOWNLOADING status falls back to
     * AVAILABLE so the download can be offered again, and a persisted COPYING status counts as a
     * failed copy. Afterwards, if a previous device version is stored, it is compared with the
     * saved server version, and when the device is already current the whole update state is reset
     * and both stored versions are set to the device version.
     */
    public void checkFOTAExceptionalStatus() {
        OTALOG.d(TAG, "checkFOTAExceptionalStatus()");
        switch (Util.getFOTAStatus(HMApplication.getAppContext())) {
            case Notification_Id.UPDATE_DOWNLOADING:
                OTALOG.d(TAG, "exceptional case - FOTA process was finished during DOWNLOADING mode");
                Util.setFOTAStatus(Notification_Id.UPDATE_AVAILABLE, HMApplication.getAppContext());
                break;
            case Notification_Id.UPDATE_COPYING:
                OTALOG.d(TAG, "exceptional case - FOTA process was finished during COPYING mode");
                int countForFailedToCopyFile = Util.getFailedToCopyCount(HMApplication.getAppContext());
                // Failed-copy count saturates at 3, so 0 becomes 1, 2 becomes 3, and 3 stays 3.
                countForFailedToCopyFile = countForFailedToCopyFile < 3 ? countForFailedToCopyFile + 1 : 3;
                Util.setFailedToCopyCount(countForFailedToCopyFile, HMApplication.getAppContext());

                Util.setFOTAStatus(Notification_Id.UPDATE_COPYING_FAILED, HMApplication.getAppContext());
                break;
        }

        String prevDeviceVersion = Util.getLastDeviceSwVersion(HMApplication.getAppContext());
        if (prevDeviceVersion == null) {
            // Without a recorded device version there is nothing to compare, so the version check
            // is skipped.
            return;
        }

        String curServerVersion = Util.getLastDeviceSwVersion(HMApplication.getAppContext());
        String savedServerVersion = Util.getCurDeviceSWVersionInfoInServer(HMApplication.getAppContext());
        OTALOG.d(TAG, "curServerVersion : " + savedServerVersion + " , savedServerVersion : " + curServerVersion + " , curDeviceVersion : " + prevDeviceVersion);
        int versionCheckState = DeviceStubUtil.compareSWVersion(prevDeviceVersion, savedServerVersion, true);
        OTALOG.d(TAG, "versionCheckState: " + versionCheckState);
        // A comparison result of 0 always counts as updated; a result of 1 counts only when the
        // stored home update flag is set.
        boolean isDeviceAlreadyUpdated = versionCheckState == 0 || (versionCheckState == 1 && Util.getHomeSwUpdateDNSValue(HMApplication.getAppContext()));
        if (isDeviceAlreadyUpdated) {
            OTALOG.d(TAG, "exceptional case - Device has already been updated to the latest version.");
            initializeFOTAProcess();
            Util.setLatestDeviceSWVersionInfo(prevDeviceVersion, HMApplication.getAppContext());
            Util.setCurDeviceSWVersionInfoInServer(prevDeviceVersion, HMApplication.getAppContext());
        }

    }

    /**
     * Returns 1 when downloading can proceed, 2 when there is no usable network, and 3 when only
     * mobile data is up while roaming; for example, a connected Wi-Fi network gives type 1, which
     * is at least 0 and not 0, so the result is 1.
     */
    public int checkFOTADownloadingProcessIsAvailable() {
        int checkState;
        //현재 인터넷이 연결되있는지 체크
        if (getConnectivityStatus(HMApplication.getAppContext()) >= 0) {
            //Wifi 미연결, Data 로밍 확인
            if (getConnectivityStatus(HMApplication.getAppContext()) == 0 && DeviceStubUtil.isRoamingNetwork()) {
                //Wifi 미연결, Data 로밍 작동
                checkState = 3;
            } else {
                //Wifi 연결 or Data 로밍 미동작
                checkState = 1;
            }
        } else {
            //인터넷 미연결
            checkState = 2;
        }
        return checkState;
    }

    /**
     * Returns the active network's type only when it is connected and available and lies between
     * TYPE_MOBILE and TYPE_WIFI, so callers see mobile, Wi-Fi or -1; any other type, such as
     * Ethernet, is reported as -1.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = mgr.getActiveNetworkInfo();
        int type = -1;
        if (activeNetwork != null) {
            if (activeNetwork.isConnected() && activeNetwork.isAvailable()) {
                type = activeNetwork.getType();
                if (!((type >= ConnectivityManager.TYPE_MOBILE) && (type <= ConnectivityManager.TYPE_WIFI))) {
                    type = -1;
                }
            }
        }
        OTALOG.d(TAG, "getConnectivityStatus :: " + ((type == -1) ? "none" : type));
        return type;
    }

    /**
     * Unlike getConnectivityStatus, this accepts any connected network type and rejects only
     * mobile data while roaming.
     */
    public static boolean getConnectivityAvailable(Context context) {
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }
        return activeNetwork.isConnected() && !(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && activeNetwork.isRoaming());
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Calls within 800 ms of the previous one are ignored, and the timestamp is refreshed even
     * then, so a steady stream of taps 500 ms apart keeps being rejected. The very first call
     * passes because mLastCalledTime starts at zero.
     */
    public void startProgressActivity(int nextActivityRequestedStatus) {
        long time = System.currentTimeMillis();
        long diff = time - mLastCalledTime;
        if (diff < DOUBLE_CLICK_TIME_DELTA) {
            OTALOG.d(TAG, "startProgressActivity() is already called (" + diff + ")ms");
            mLastCalledTime = time;
            return;
        }
        // Downloading and copying states are left untouched; every other requested status is
        // persisted as given before being remapped for the notification only.
        if (nextActivityRequestedStatus != Notification_Id.UPDATE_COPYING
                && nextActivityRequestedStatus != Notification_Id.UPDATE_DOWNLOADING) {
            Util.setFOTAStatus(nextActivityRequestedStatus, HMApplication.getAppContext());
            switch (nextActivityRequestedStatus) {
                // DEFAULT is stored as the status, but the notification shows AVAILABLE, and
                // starting from default also sets the home update flag, clears the
                // intentional-close flag and resets the failed-copy counter.
                case Notification_Id.UPDATE_DEFAULT:
                    nextActivityRequestedStatus = Notification_Id.UPDATE_AVAILABLE;
                    Util.setHomeSwUpdateDNSValue(true, HMApplication.getAppContext());
                    Util.setFOTAProcessIsIntentionallyClosed(false, HMApplication.getAppContext());

                    //reset fail counter
                    Util.setFailedToCopyCount(0, HMApplication.getAppContext());
                    break;
                // After a failed copy the notification offers installation again instead of
                // showing the failure.
                case Notification_Id.UPDATE_COPYING_FAILED:
                    nextActivityRequestedStatus = Notification_Id.UPDATE_READY_TO_INSTALL;
                    break;
            }
            FOTANotificationManager.getInstance().showSelectedNotification(nextActivityRequestedStatus);
        }

        // The progress screen is opened in every accepted call, including for downloading and
        // copying states.
        IUHostManager.getInstance().startProgressActivity(-1);
        mLastCalledTime = time;
    }

    /**
     * Sends an explicit broadcast restricted to the fixed plugin package; an empty key means the
     * intent carries no extra and value is ignored.
     */
    private void sendBroadcastForFOTAResult(String intentName, String key, int value) {
        Intent intent = new Intent(intentName);
        intent.setPackage("com.samsung.android.modenplugin");
        if (!"".equals(key)) {
            intent.putExtra(key, value);
        }
        HMApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * Resets all persisted update flags and counters, sets the status to DEFAULT, shows the
     * canceled notification, deletes any downloaded binary and tells the plugin through the init
     * broadcast; deletion failure is only logged and does not stop the broadcast.
     */
    public void initializeFOTAProcess() {
        OTALOG.d(TAG, "initializeFOTAProcess");
        FOTANotificationManager.getInstance().showSelectedNotification(Notification_Id.UPDATE_CANCELED);
        Util.setHomeSwUpdateDNSValue(false, HMApplication.getAppContext());
        Util.setFOTAProcessIsIntentionallyClosed(false, HMApplication.getAppContext());
        Util.setLaterButtonClickCount(0, HMApplication.getAppContext());
        Util.setFailedToCopyCount(0, HMApplication.getAppContext());
        Util.setFOTAStatus(Notification_Id.UPDATE_DEFAULT, HMApplication.getAppContext());

        //Remove downloaded FOTA binary
        if (DeviceStubUtil.deleteFOTABinary()) {
            OTALOG.d(TAG, "FOTA binary is deleted");
        } else {
            OTALOG.d(TAG, "Fail to delete downloaded FOTA binary");
        }
        sendBroadcastForFOTAResult("com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_INIT", "", 0);
    }
    /**
     * Takes a code from checkFOTACopyingProcessIsAvailable: 6 (battery too low), 4 and 5 each show
     * their own dialog and return to view 2, 1 moves to view 3, and any other value does nothing.
     */
    public void checkGearBatteryLevelAndStartCopyProcess(int status) {
        OTALOG.d(TAG, "checkGearBatteryLevelAndStartCopyProcess() - status: " + status);
        switch (status) {
            case 6:
                IUHostManager.getInstance().showSelectedDialog(1);
                IUHostManager.getInstance().updateCurrentView(2);
                break;
            case 1:
                IUHostManager.getInstance().updateCurrentView(3);
                break;
            case 4:
                IUHostManager.getInstance().showSelectedDialog(3);
                IUHostManager.getInstance().updateCurrentView(2);
                break;
            case 5:
                IUHostManager.getInstance().showSelectedDialog(13);
                IUHostManager.getInstance().updateCurrentView(2);
                break;
        }
    }

    /**
     * A forced update is offered when its marker folder exists or when the stored flag for the
     * update-failed dialog button is true.
     */
    public boolean isForceFotaAvailable() {
        OTALOG.d(TAG, "isForceFotaAvailable");
        File diroed = new File(FOTA_FORCE_UPDATE_FOLDER_PATH);
        boolean isForceFotaFolderAvailable = (diroed != null && diroed.exists());
        if (isForceFotaFolderAvailable) {
            OTALOG.d(TAG, "isForceFotaAvailable modenfota_folder exists");
            return true;
        } else if (Util.getFotaBooleanPreference("preference_fota_process.fota_is_update_failed_dialog_button_pressed")) {
            OTALOG.d(TAG, "isForceFotaAvailable update fail dialog pressed");
            return true;
        }
        return false;
    }

    public boolean isFWOnlyFotaAvailable() {
        OTALOG.d(TAG, "isFWOnlyFotaAvailable");
        File diroed = new File(FOTA_FORCE_UPDATE_FOLDER_PATH_FW);
        boolean isForceFotaFolderAvailable = (diroed != null) && diroed.exists();
        if (isForceFotaFolderAvailable) {
            OTALOG.d(TAG, "isFWOnlyFotaAvailable exists");
            return true;
        }
        return false;
    }

    public boolean checkBTConnectionAndCoupled() {
        return true;
    }

    /**
     * Always reports the device version as updatable.
     */
    public int checkFOTAUpdatableDeviceVersion() {
        return 1;
    }

    /**
     * Battery is checked first, so a low or unreadable battery level yields 6 regardless of
     * hasIntentionalData; otherwise 4 with intentional data and 1 without.
     */
    public int checkFOTACopyingProcessIsAvailable(boolean hasIntentionalData, String fwCheckStatus) {
        int checkState;

        if(!checkBandBatteryIsAvailable(fwCheckStatus)){
            return 6;
        }

        if (hasIntentionalData) {
            checkState = 4;
        } else {
            checkState = 1;
        }

        return checkState;
    }

    /**
     * Reads battery_level from a JSON status string and requires at least 3 percent. A null string
     * gives false, and a parse error or missing key leaves the level at -1, which also gives
     * false; for example {"battery_level":2} gives false and {"battery_level":3} gives true.
     */
    public boolean checkBandBatteryIsAvailable(String fwCheckStatus){
        boolean result = false;
        int fw_copying_gear_charge_info = -1;

        if (fwCheckStatus != null) {
            try {
                JSONObject fwcheckJson = new JSONObject(fwCheckStatus);
                fw_copying_gear_charge_info = fwcheckJson.getInt("battery_level");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OTALOG.d(TAG, "current band battery level: "+fw_copying_gear_charge_info+" %");
            if (fw_copying_gear_charge_info >= 3) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Copying starts only when the copy check returns 1 and the stored status is READY_TO_INSTALL
     * or COPYING_FAILED; a pending intentional-data code of 4 blocks it.
     */
    public boolean checkIfStartFota(boolean hasIntentionalData, String fwCheckStatus){
        int checkStatus = checkFOTACopyingProcessIsAvailable(hasIntentionalData, fwCheckStatus);
        if(checkStatus != 1){
            return false;
        }
        int status = Util.getFOTAStatus(HMApplication.getAppContext());
        return status == Notification_Id.UPDATE_READY_TO_INSTALL ||
                status == Notification_Id.UPDATE_COPYING_FAILED;
    }

    /**
     * Binary folder is the Suota directory directly under the external storage root.
     */
    public String getFOTABinaryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + //"/sdcard" or "/storage/emulated/0/"
                "/Suota";
    }

    /**
     * True when the downloaded-files folder holds at least one entry of any name, unlike
     * isNeatFotaAvailable, which needs a name containing FOTA.
     */
    public boolean isNeatFilesAvailable(){
        File neatDir = new File(FotaRequestController.downloadedFilesPath);
        Log.i(TAG, "isNeatFilesAvailable: neatDir: "+neatDir.getAbsolutePath());
        if(neatDir.exists()){
            File[] files = neatDir.listFiles();
            if(files.length>0) {
                return true;
            } else
                Log.i(TAG, "isNeatFilesAvailable: Neat files are not available");
        }
        return false;
    }

    /**
     * Matching is a case-sensitive substring test on the file name, and the first match ends the
     * scan.
     */
    public boolean isNeatFotaAvailable(){
        OTALOG.d(TAG, "NEAT_FOTA isNeatFotaAvailable");
        File diroed = new File(FotaRequestController.downloadedFilesPath);
        if(diroed.exists()){
            OTALOG.d(TAG, "NEAT_FOTA isNeatFotaAvailable neatfota_folder exists");
            File []files = diroed.listFiles();
            for(File file:files){
                OTALOG.d(TAG, "isNeatFotaAvailable file: "+file.getName()+" At path: "+file.getAbsolutePath());
                if(file.getName().contains("FOTA")) return true;
            }
        }else
            OTALOG.d(TAG, "getNeatFotaFileName downloaded folder does not exists");
        return false;
    }

    /**
     * Returns the absolute path of the first file whose name contains FOTA; File.listFiles gives
     * no guaranteed order, so with several matches the chosen one can vary. Null means no folder
     * or no match.
     */
    public String getNeatFotaFileName(){
        OTALOG.d(TAG, "NEAT_FOTA getNeatFotaFileName");
        File diroed = new File(FotaRequestController.downloadedFilesPath);
        if(diroed.exists()){
            File []files = diroed.listFiles();
            for(File file:files){
                OTALOG.d(TAG, "getNeatFotaFileName file: "+file.getName()+" At path: "+file.getAbsolutePath());
                if(file.getName().contains("FOTA"))
                    return file.getAbsolutePath();
            }
        }else
            OTALOG.d(TAG, "getNeatFotaFileName downloaded folder does not exists");
        return null;
    }

    /**
     * Uses the same first-match rule as getNeatFotaFileName and returns the length cast to int, or
     * 0 when the folder or a match is missing.
     */
    public int getNeatFotaFileSize(){
        OTALOG.d(TAG, "NEAT_FOTA getNeatFotaFileSize");
        File diroed = new File(FotaRequestController.downloadedFilesPath);
        if(diroed.exists()){
            File []files = diroed.listFiles();
            for(File file:files){
                if(file.getName().contains("FOTA")){
                    OTALOG.d(TAG, "isNeatFotaAvailable file: "+file.getName()+" Size:"+file.length());
                    return (int)file.length();
                }
            }
        }else
            OTALOG.d(TAG, "getNeatFotaFileName downloaded folder does not exists");
        return 0;
    }
}
