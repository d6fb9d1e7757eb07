package com.samsung.android.hostmanager.service;
import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.suota.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.suota.FOTAMainManager;
import com.samsung.android.hostmanager.suota.FOTANotificationManager;
import com.samsung.android.hostmanager.suota.FOTAUpdateIntentService;
import com.samsung.android.hostmanager.suota.bluetooth.BluetoothManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.DeviceStubUtil;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class HostManager extends Service implements
        FOTAIntentServiceResultReceiver.ResultReceiver {
    private static final String TAG = HostManager.class.getSimpleName();
    boolean isFOTARunningBackground = false;
    private boolean mIsFOTAIntentServiceRunning;

    private BroadcastReceiver connectionStateReceiver;
    private BroadcastReceiver bluetoothGattReceiver;
    private BroadcastReceiver progressUpdateReceiver;

    private FOTAMainManager mFOTAMainManager;
    private FOTANotificationManager mFOTANotificationManager;
    private FOTAIntentServiceResultReceiver mFOTAResultReceiver;

    private IWConnectionManager mWearableConnectionManager;
    private boolean isAllowToStop;
    private String reason;

    public BluetoothManager bluetoothManager;

    private CheckAutoFota mAutoFotaRunnable;
    Handler mCheckFotaHandler;
    Handler mCheckFotaProgressHandler;
    private CheckFotaProgress mCheckFotaProgressRunnable;
    /**
     * -1 is the "no progress yet" value, and any real percentage compares higher than it.
     */
    int oldProgress = -1;
    public int count = 0;
    private int mCurFOTAStatus;
    boolean isAutoDownload = false;

    /**
     * Download watchdog. It runs only if 60 s pass with no new higher progress report, and then
     * reports a download timeout through onError.
     */
    class CheckFotaProgress implements Runnable {
        @Override
        public void run() {
            OTALOG.d(TAG, "Starting the FOTA Progress check");
            onError(ErrorType.Downloading, "Fota Download Timeout");
        }
    }

    public void startCheckingFotaAutomatically(boolean state) {
        OTALOG.d(TAG, "startCheckingFotaAutomatically()");

        // This returns before the handler is touched, so any check posted earlier stays queued.
        if (CommonUtils.isNeatFota()) {
            return;
        }

        if (mCheckFotaHandler == null) {
            mCheckFotaHandler = new Handler(Looper.getMainLooper());
        }
        OTALOG.d(TAG, "Removing all the callbacks for AUTO fota update.");
        // removeCallbacksAndMessages(null) clears everything queued on this handler, so the
        // handler must not be used for other work. Clearing first keeps at most one automatic
        // check pending.
        mCheckFotaHandler.removeCallbacksAndMessages(null);

        if (state) {
            OTALOG.d(TAG, "Going to start the AUTO fota checking");
            // Scheduled 7 days ahead (7 * 86,400,000 ms = 604,800,000 ms). Handler delays count
            // uptime, so time spent in deep sleep does not count toward the delay.
            mCheckFotaHandler.postDelayed(mAutoFotaRunnable, AlarmManager.INTERVAL_DAY * 7);
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Every result code clears the running flag, including progress updates (61465), so it
        // stays false for the rest of a download after the first progress report.
        mIsFOTAIntentServiceRunning = false;
        OTALOG.i(TAG, String.format(Locale.US, "onReceiveResult() - resultCode: 0x%X", resultCode));

        switch (resultCode) {
            case 61459:
                OTALOG.d(TAG, "Response_Type.RESPONSE_DEVICE_SW_SIZE - binarySize: ");

                // The "resultData" extra holds a different type for each code: a long for 61459,
                // an int for 61460 and 61465, and a String[] of {directory, file name} for 61462.
                long binarySize = resultData.getLong("resultData");
                if (binarySize <= 0) {
                    IUHostManager.getInstance().showSelectedDialog(-1);
                }
                break;
            case 61460:
                // The dialog is closed first for every version-check result, whatever the outcome.
                IUHostManager.getInstance().showSelectedDialog(-1);

                int responseValue = resultData.getInt("resultData");
                // The check time is stored before the response is inspected, so failed checks are
                // recorded too.
                com.samsung.android.hostmanager.suota.utils.Util.setLastManualUpdateVersionCheckTime(Calendar.getInstance().getTimeInMillis(), HMApplication.getAppContext());
                String storedCurServerVersion = com.samsung.android.hostmanager.suota.utils.Util.getCurDeviceSWVersionInfoInServer(HMApplication.getAppContext());
                String storedServerVersion = com.samsung.android.hostmanager.suota.utils.Util.getLatestDeviceSWVersionInfo(HMApplication.getAppContext());
                OTALOG.i(TAG, "storedServerVersion: " + storedServerVersion + " , storedCurServerVersion: " + storedCurServerVersion);

                boolean forceFota = false;
                // Only 61457 (RESPONSE_OK per the log) takes this path. Every other response value
                // is handled as a failure below.
                if (responseValue == 61457) {
                    OTALOG.d(TAG, "FOTAUpdateIntentService.Response_Type.RESPONSE_OK");
                    if (DeviceStubUtil.isLatestSWVersion(storedServerVersion, storedCurServerVersion, false)) {
                        // A newer server version arrived while an older binary is ready to
                        // install, so the FOTA process is re-initialised before the forced
                        // download.
                        if (mCurFOTAStatus == 57349) {
                            Log.i(TAG, "Exceptional case: You're having a previous FOTA binary. Now, new version is release in server!");
                            mFOTAMainManager.initializeFOTAProcess();
                        }

                        forceFota = true;
                    } else {
                        if (!com.samsung.android.hostmanager.suota.utils.Util.getHomeSwUpdateDNSValue(HMApplication.getAppContext())) {
                            OTALOG.d(TAG, "Util.getHomeSwUpdateDNSValue() is false");
                            if (com.samsung.android.hostmanager.suota.utils.Util.getFOTAProcessIsIntentionallyClosed(HMApplication.getAppContext())) {
                                OTALOG.d(TAG, "Util.getFOTAProcessIsIntentionallyClosed() is true");
                                if (mCurFOTAStatus == 57349) {
                                    long fileSize = com.samsung.android.hostmanager.suota.utils.Util.getLatestSWVersionDownloadSize(HMApplication.getAppContext());
                                    // A ready binary counts only when its stored size is in the
                                    // range (0, 209715200] bytes, which is at most 200 MiB (200 *
                                    // 1024 * 1024). A zero size or a larger one falls through with
                                    // forceFota false and ends at notification 57354.
                                    if (fileSize > 0 && fileSize <= 209715200L) {
                                        OTALOG.i(TAG, "But, FOTA status is UPDATE_READY_TO_INSTALL");
                                        if (isFOTARunningBackground) {
                                            showSelectedNotification(57349);
                                            // The 2 AM install is scheduled only for background
                                            // runs that are not auto downloads. Both flags are
                                            // cleared afterwards either way.
                                            if (!isAutoDownload) {
                                                setScheduleAt2AM();
                                            }

                                            isFOTARunningBackground = false;
                                            isAutoDownload = false;
                                        } else {
                                            mFOTAMainManager.startProgressActivity(57349);
                                        }
                                        // Setting the DNS flag and clearing the
                                        // intentionally-closed flag means the next version-check
                                        // result will not take this ready-to-install branch again.
                                        com.samsung.android.hostmanager.suota.utils.Util.setHomeSwUpdateDNSValue(true, HMApplication.getAppContext());
                                        com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsIntentionallyClosed(false, HMApplication.getAppContext());
                                        // This break skips updateLastVersionCheckTimeText and the
                                        // forceFota block below, because the ready binary is
                                        // already handled here.
                                        break;
                                    } else {
                                        forceFota = false;
                                    }
                                } else {
                                    OTALOG.d(TAG, "mCurFOTAStatus != Notification_Id.UPDATE_READY_TO_INSTALL");
                                    forceFota = true;
                                }
                            } else {
                                forceFota = true;
                            }
                        }
                    }
                } else {
                    long fileSize = com.samsung.android.hostmanager.suota.utils.Util.getLatestSWVersionDownloadSize(HMApplication.getAppContext());
                    Log.i(TAG, "FOTAUpdateIntentService.Response_Type.RESPONSE_FAIL binarySize = " + fileSize);
                    if (mCurFOTAStatus == 57349) {
                        long readyFileSize = com.samsung.android.hostmanager.suota.utils.Util.getLatestSWVersionDownloadSize(HMApplication.getAppContext());
                        if (readyFileSize > 0 && readyFileSize <= 209715200L) {
                            Log.i(TAG, "But, FOTA status is UPDATE_READY_TO_INSTALL");
                            if (mFOTAMainManager.isForceFotaAvailable()) {
                                com.samsung.android.hostmanager.suota.utils.Util.setFotaBooleanPreference("preference_fota_process.fota_is_update_failed_dialog_button_pressed", false);
                                if (com.samsung.android.hostmanager.suota.utils.Util.isModenDevice()) {
                                    com.samsung.android.hostmanager.suota.utils.Util.setIsFwToBeInstalled(true, HMApplication.getAppContext());
                                    if (mFOTAMainManager.isFWOnlyFotaAvailable()) {
                                        com.samsung.android.hostmanager.suota.utils.Util.setIsRsrcToBeInstalled(false, HMApplication.getAppContext());
                                    } else {
                                        com.samsung.android.hostmanager.suota.utils.Util.setIsRsrcToBeInstalled(true, HMApplication.getAppContext());
                                    }
                                }
                            }
                            OTALOG.d(TAG, "isFOTARunningBackground isFOTARunningBackground " + isFOTARunningBackground);
                            // Unlike the success path, a background run that is an auto download
                            // opens the progress activity here instead of scheduling the 2 AM
                            // install.
                            if (isFOTARunningBackground && !isAutoDownload) {
                                setScheduleAt2AM();
                                isFOTARunningBackground = false;
                            } else {
                                mFOTAMainManager.startProgressActivity(57349);
                            }
                            showSelectedNotification(mCurFOTAStatus);
                            com.samsung.android.hostmanager.suota.utils.Util.setHomeSwUpdateDNSValue(true, HMApplication.getAppContext());
                            com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsIntentionallyClosed(false, HMApplication.getAppContext());
                            // As above, this break skips updateLastVersionCheckTimeText and the
                            // forceFota block.
                            break;
                        } else {
                            forceFota = false;
                        }
                    } else if (fileSize > 0) {
                        if (!com.samsung.android.hostmanager.suota.utils.Util.getHomeSwUpdateDNSValue(HMApplication.getAppContext())) {
                            if (mFOTAMainManager.isForceFotaAvailable()) {
                                resetAllSettingsBeforeForceFota();
                                showSelectedNotification(mCurFOTAStatus);
                                if (com.samsung.android.hostmanager.suota.utils.Util.isModenDevice()) {
                                    com.samsung.android.hostmanager.suota.utils.Util.setIsFwToBeInstalled(true, HMApplication.getAppContext());
                                    if (mFOTAMainManager.isFWOnlyFotaAvailable()) {
                                        com.samsung.android.hostmanager.suota.utils.Util.setIsRsrcToBeInstalled(false, HMApplication.getAppContext());
                                    } else {
                                        com.samsung.android.hostmanager.suota.utils.Util.setIsRsrcToBeInstalled(true, HMApplication.getAppContext());
                                    }
                                }
                                forceFota = true;
                            } else {
                                IUHostManager.getInstance().showLatestUptodateFragment();
                            }
                        } else {
                            forceFota = true;
                        }
                    } else {
                        showSelectedNotification(57354);
                        IUHostManager.getInstance().showSelectedDialog(5);
                        // This return also skips updateLastVersionCheckTimeText, so the shown
                        // check time is not refreshed when no size is known.
                        return;
                    }
                }

                IUHostManager.getInstance().updateLastVersionCheckTimeText();
                if (forceFota) {
                    // The failed-dialog flag is cleared before any download starts, so an earlier
                    // failure does not block this attempt.
                    com.samsung.android.hostmanager.suota.utils.Util.setHomeSwUpdateDNSValue(true, HMApplication.getAppContext());
                    com.samsung.android.hostmanager.suota.utils.Util.setFotaBooleanPreference("preference_fota_process.fota_is_update_failed_dialog_button_pressed", false);
                    // Background runs start the download directly and show notification 57347.
                    // Foreground runs hand over to the progress activity.
                    if (isFOTARunningBackground) {
                        showSelectedNotification(57347);
                        downloadFirmwareFile(mFOTAMainManager.getFOTABinaryPath(), com.samsung.android.hostmanager.suota.utils.Util.getLatestSWVersionDownloadUrl(HMApplication.getAppContext()));
                    } else {
                        mFOTAMainManager.startProgressActivity(57344);
                    }
                } else {
                    showSelectedNotification(57354);
                }
                break;
            case 61462:
                String[] paths = resultData.getStringArray("resultData");
                String downloadedFilePath = paths[0];
                String downloadedFileName = paths[1];

                // Reset so that the next download's first report, even 0, is accepted.
                oldProgress = -1;

                String fotaBinaryPath = DeviceStubUtil.getFOTABinaryPath();
                String connectedDeviceId = HostManager.this.getConnectedDeviceId();
                String deviceModelNumber = BandInfoManager.getInstance().getModelNumber(connectedDeviceId);
                // The watchdog is stopped before the file cleanup and unzip, so a slow unzip
                // cannot be reported as a download timeout.
                setFotaProgressChecker(false);
                String deviceModelName = null;
                if (deviceModelNumber != null) {
                    // The sub-model name is the segment after the first hyphen, so a model number
                    // "A-B-C" gives "B".
                    deviceModelName = deviceModelNumber.split("-")[1];
                }
                OTALOG.d(TAG, "onFinished the downloading" + " modelNumber: " + deviceModelNumber + " subModelNumber: " + deviceModelName);

                File fotaBinaryPathFile = new File(fotaBinaryPath);
                if (!fotaBinaryPathFile.exists()) {
                    Log.i(TAG, "onFinished File path does not exists.");
                    fotaBinaryPathFile.mkdirs();
                } else {
                    // Deletes every non-zip file whose name contains the sub-model name before the
                    // new archive is unzipped. When the model number is unknown, every non-zip
                    // file in the directory is deleted.
                    for (File file : fotaBinaryPathFile.listFiles()) {
                        if (deviceModelName == null || file.getName().contains(deviceModelName)) {
                            if (!file.getName().contains(".zip")) {
                                boolean delete = file.delete();
                                Log.i(TAG, "deleted the fota file if already present in the code and the result is: " + delete);
                            }
                        }
                    }
                }
                String completePath = downloadedFilePath + File.separator + downloadedFileName;

                isFOTARunningBackground = false;
                isAutoDownload = false;
                OTALOG.d(TAG, "onFinishedFirmwareDownload downloadedFilePath: " + downloadedFilePath + " downloadedFileName: " + downloadedFileName + " completePath: " + completePath);
                unzipDownloadFile(completePath, true /* deleteOriginal */, downloadedFilePath);
                break;
            case 61463:
                isFOTARunningBackground = false;
                isAutoDownload = false;
                OTALOG.d(TAG, "RESPONSE_DEVICE_SW_DOWNLOAD_FAIL");

                // Reset so that a retry's first progress report is accepted.
                oldProgress = -1;
                setFotaProgressChecker(false);

                showSelectedNotification(57354);
                IUHostManager.getInstance().showSelectedDialog(9);
                OTALOG.d(TAG, "FOTA Binary is not available!!");
                break;
            case 61465:
                int progress = resultData.getInt("resultData");
                Log.i(TAG, "REQUEST_DEVICE_SW_DOWNLOAD_PROGRESS Progress: " + progress);
                // Only a strictly higher percentage re-arms the 60 s watchdog and reaches the UI.
                // Repeats and lower values are ignored, so a download stuck at one value times out
                // 60 s after its last increase. Because oldProgress starts at -1, a first report
                // of 0 passes.
                if (progress > oldProgress) {
                    setFotaProgressChecker(true);
                    oldProgress = progress;

                    IUHostManager.getInstance().onChangedProgressUpdate(progress);
                    sendBroadcastMessage(progress);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The result receiver is created once and reused. Its handler is on the main looper, so
     * onReceiveResult runs on the main thread, the same thread as the watchdog and auto-check
     * handlers.
     */
    private void startDeviceSwManagerIntentService(int command) {
        if (mFOTAResultReceiver == null) {
            mFOTAResultReceiver = new FOTAIntentServiceResultReceiver(new Handler(Looper.getMainLooper()));
            mFOTAResultReceiver.setResultReceiver(this);
        }
        // Set before the service starts. It is cleared only in onReceiveResult.
        mIsFOTAIntentServiceRunning = true;

        OTALOG.i(TAG, String.format(Locale.US, "startIntentService: 0x%X", command));
        Intent deviceSWManagerIntent = new Intent(this, FOTAUpdateIntentService.class);
        deviceSWManagerIntent.putExtra("FOTAUpdateIntentService.Messenger", mFOTAResultReceiver);
        deviceSWManagerIntent.putExtra("requestType", command);
        startService(deviceSWManagerIntent);
    }

    /**
     * Passing true restarts the 60 s window from now. Passing false drops both the handler and the
     * runnable, so the next true call builds fresh ones.
     */
    public void setFotaProgressChecker(boolean state) {
        OTALOG.d(TAG, "setFotaProgressChecker()");
        if (state) {
            OTALOG.d(TAG, "Starting the fota progress check...");
            if (mCheckFotaProgressHandler == null) {
                mCheckFotaProgressHandler = new Handler(Looper.getMainLooper());
            }

            if (mCheckFotaProgressRunnable == null) {
                mCheckFotaProgressRunnable = new CheckFotaProgress();
            }
            OTALOG.d(TAG, "Removing all the callbacks for fota progress check.");
            mCheckFotaProgressHandler.removeCallbacksAndMessages(null);
            mCheckFotaProgressHandler.postDelayed(mCheckFotaProgressRunnable, 60000L);
        } else {
            OTALOG.d(TAG, "Stopping fota progress check...");
            if (mCheckFotaProgressHandler != null) {
                mCheckFotaProgressHandler.removeCallbacksAndMessages(null);
            }

            mCheckFotaProgressRunnable = null;
            mCheckFotaProgressHandler = null;
        }
    }

    /**
     * The notification manager singleton is fetched on first use and then cached.
     */
    public void showSelectedNotification(int notificationId) {
        if (mFOTANotificationManager == null) {
            OTALOG.d(TAG, "showSelectedNotification mFOTANotificationManager is NULL");
            mFOTANotificationManager = FOTANotificationManager.getInstance();
        }
        mFOTANotificationManager.showSelectedNotification(notificationId);
    }

    public void sendErrorToPlugin(int errCode) {
        Log.i(TAG, "sendErrorToPlugin " + errCode);
        IUHostManager.getInstance().sendErrorToPlugin(errCode);
    }

    /**
     * Acts only while the status is 57350. It moves the status to 57349 so the binary stays
     * installable. The backup-complete broadcast is sent in every case and is limited to holders
     * of the host manager permission.
     */
    public void resetForFotaFail() {
        OTALOG.d(TAG, "resetForFotaFail: " + com.samsung.android.hostmanager.suota.utils.Util.getFOTAStatus(HMApplication.getAppContext()));
        if (57350 == com.samsung.android.hostmanager.suota.utils.Util.getFOTAStatus(HMApplication.getAppContext())) {
            com.samsung.android.hostmanager.suota.utils.Util.setFOTAStatus(57349, HMApplication.getAppContext());
            com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsRunning(false, HMApplication.getAppContext());
            showSelectedNotification(57352);
            unregisterFotaReceivers();

            blockOrAllowConnection(false, "fota fail");

            if (bluetoothManager != null) {
                bluetoothManager.sendFailedFromAppSignal(false);
                bluetoothManager.refreshValuesForFailedCase();
            }
        }

        Intent intent = new Intent("com.samsung.android.watchmanager.ACTION_BROADCAST_HM_BACKUP_COMPLETE");
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }

    /**
     * The error is sent to the plugin and the reason stored before the state is reset. Dialog type
     * 19 also shows notification 57357.
     */
    public void resetAfterFailed(int dialogType) {
        IUHostManager.getInstance().sendErrorToPlugin(dialogType);
        com.samsung.android.hostmanager.suota.utils.Util.setFOTAFailReason(dialogType, HMApplication.getAppContext());
        resetAfterFailed();

        if (dialogType == 19) {
            showSelectedNotification(57357);
        }
    }

    /**
     * Acts only while the status is 57350. Unlike resetForFotaFail, it moves the status to 57352,
     * sends the failed signal with true and reschedules auto install. count is reset in every
     * case.
     */
    private void resetAfterFailed() {
        OTALOG.d(TAG, "resetAfterFailed Suota Status: " + com.samsung.android.hostmanager.suota.utils.Util.getFOTAStatus(HMApplication.getAppContext()));
        count = 0;
        if (57350 == com.samsung.android.hostmanager.suota.utils.Util.getFOTAStatus(HMApplication.getAppContext())) {
            com.samsung.android.hostmanager.suota.utils.Util.setFOTAStatus(57352, HMApplication.getAppContext());
            com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsRunning(false, HMApplication.getAppContext());
            showSelectedNotification(57352);
            unregisterFotaReceivers();

            if (bluetoothManager != null) {
                bluetoothManager.sendFailedFromAppSignal(true);
                bluetoothManager.refreshValuesForFailedCase();
            }
            rescheduleAutoInstallFota();
            IUHostManager.getInstance().sendFinishActivitySignal();
        }
    }

    /**
     * Same reset as resetAllSettings but without stopping the connection flow, so the link stays
     * up for the forced update.
     */
    public void resetAllSettingsBeforeForceFota() {
        OTALOG.d(TAG, "resetAllSettingsBeforeForceFota");
        count = 0;
        if (bluetoothManager != null) {
            bluetoothManager.refreshValuesForFailedCase();
        }
        com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsRunning(false, HMApplication.getAppContext());

        unregisterFotaReceivers();
    }

    public void resetAllSettings() {
        OTALOG.d(TAG, "resetAllSettings");
        count = 0;
        if (bluetoothManager != null) {
            bluetoothManager.refreshValuesForFailedCase();
        }
        com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsRunning(false, HMApplication.getAppContext());

        // An InvalidBTAddressException only prints its stack trace. The receivers below are still
        // unregistered.
        try {
            isAllowToStop = false;
            reason = "Fota Success";
            connectionFlowStop(isAllowToStop, reason);
        } catch (InvalidBTAddressException e) {
            e.printStackTrace();
        }
        unregisterFotaReceivers();
    }

    /**
     * Each field is nulled after it is unregistered, so repeated calls are no-ops and never
     * unregister the same receiver twice.
     */
    private void unregisterFotaReceivers() {
        OTALOG.d(TAG, "unregisterFotaReceivers");
        if (connectionStateReceiver != null) {
            LocalBroadcastManager.getInstance(HMApplication.getAppContext()).unregisterReceiver(connectionStateReceiver);
            connectionStateReceiver = null;
        }
        if (bluetoothGattReceiver != null) {
            LocalBroadcastManager.getInstance(HMApplication.getAppContext()).unregisterReceiver(bluetoothGattReceiver);
            bluetoothGattReceiver = null;
        }

        if (progressUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(HMApplication.getAppContext()).unregisterReceiver(progressUpdateReceiver);
            progressUpdateReceiver = null;
        }
    }

    /**
     * The connection manager is fetched once from the application and then cached.
     */
    private void blockOrAllowConnection(boolean isAllow, String flowReason) {
        OTALOG.d(TAG, "blockOrAllowConnection");
        if (mWearableConnectionManager == null) {
            mWearableConnectionManager = HMApplication.getWearableConnectionMgr();
        }
        mWearableConnectionManager.blockConnection(isAllow, flowReason);
    }

}
