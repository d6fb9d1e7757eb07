package com.samsung.android.hostmanager.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.fotaprovider.FotaProviderEventHandler;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.suota.utils.Util;
import com.samsung.android.hostmanager.suota.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.suota.FOTAMainManager;
import com.samsung.android.hostmanager.suota.FOTANotificationManager;
import com.samsung.android.hostmanager.suota.bluetooth.BluetoothGattSingleton;
import com.samsung.android.hostmanager.suota.bluetooth.BluetoothManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.DeviceStubData;
import com.samsung.android.hostmanager.suota.utils.FOTAConstants;
import com.samsung.android.hostmanager.suota.utils.Statics;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.providers.fotaprovider.FotaProviderHelper;
import com.samsung.android.providers.fotaprovider.FotaRequestController;
import java.io.File;
import java.time.Instant;
import java.time.ZoneId;
import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultReceiver {
    private static final String TAG = HostManager.class.getSimpleName();
    private static String fileName;
    private static String fileNameWithPath;
    public BluetoothManager bluetoothManager;

    private FOTANotificationManager mFOTANotificationManager;
    private FOTAMainManager mFOTAMainManager;
    private FOTAIntentServiceResultReceiver mFOTAResultReceiver;
    private int mCurFOTAStatus;
    private Context mContext;
    private boolean mIsFOTAIntentServiceRunning;
    public int count  = 0;
    private int mRsrcFileSize = -1;
    private int mFwFileSize = -1;
    private int mTotalFileSize = -1;
    boolean isFOTARunningBackground = false;
    public float FOTA_PROGRESS_DIFFERENCE = 0.5f;
    private float previousProgress = -1.0f;
    private int mNumberOfFilesToBeUpdated = -1;
    private ArrayList<String> suotaFileNames;
    boolean isAutoDownload = false;
    public void sendSecondFile() {
        if (Util.isSuotaFilesPresent(mNumberOfFilesToBeUpdated)) {
            // count is raised before anything can abort. Progress reported after this point is
            // scaled as the second file, even if the method returns on a zero block size.
            count++;

            OTALOG.d(TAG,"updateBandOnClickListener() going to send the second file.");
            // Requires at least two entries in suotaFileNames. The second entry is the file sent
            // now.
            fileNameWithPath = suotaFileNames.get(1);
            fileName = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/") + 1);

            File f = new File(fileNameWithPath);
            if (f.exists()){
                android.util.Log.i(TAG,"next file size will be:" + f.length());
            }

            bluetoothManager.setRefreshPending(bluetoothManager.isRefreshPending());
            bluetoothManager.setFileName(fileName);
            com.samsung.android.hostmanager.suota.utils.File file = null;

            try {
                file = com.samsung.android.hostmanager.suota.utils.File.getByFileName(fileName);
                bluetoothManager.setFile(file);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(HMApplication.getAppContext(), "Please check if file is available in the path!!", Toast.LENGTH_SHORT).show();
            }

            // Stays 1 for managers whose type is not 1. Only type 1 reads the configured block
            // size.
            int blocksize = 1;
            android.util.Log.i(TAG,"bluetooth manager type: " + bluetoothManager.type);
            if (bluetoothManager.type == 1) {
                try {
                    blocksize = Math.abs(FOTAConstants.getBlockSize());
                } catch (NumberFormatException e) {
                    // an unreadable block size counts as zero
                    blocksize = 0;
                }

                // A zero block size shows the dialog and returns before the file is set up or the
                // GATT step is broadcast, so no transfer starts.
                if ( blocksize == 0 ){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(HMApplication.getAppContext());
                    dialog.setTitle("Invalid block size")
                            .setMessage("The block size cannot be zero.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).show();
                    return;
                }
            }

            bluetoothManager.getFile().setFileChunkSize();
            bluetoothManager.getFile().setFileBlockSize(blocksize);

            Log.i(TAG,"going to send the broadcast to GATT UPDATE");
            Intent intentGatt = new Intent();
            intentGatt.setAction("BluetoothGattUpdate");
            // Receivers of BluetoothGattUpdate branch on "step". Moden devices use 6 and others
            // use 2.
            if (Util.isModenDevice()) {
                intentGatt.putExtra("step", 6);
            } else {
                intentGatt.putExtra("step", 2);
            }
            LocalBroadcastManager.getInstance(HMApplication.getAppContext()).sendBroadcast(intentGatt);
        } else {
            suotaFileException();
        }
    }
    /**
     * Only logs. A negative index is ignored, and "Dialog Semi" is widened to the full name.
     */
    public void setItemValue(final int index, String value) {
        if (index >= 0) {
            if(Objects.equals(value, "Dialog Semi"))
                value = "Dialog Semiconductor";

            Log.i(TAG,"setItemValue index: " + index + " value: " + value);
        }
    }




    /**
     * Queues the four Device Information strings for reading and keeps the memory-info
     * characteristic aside. Any exception, including one from getGatt(), is logged and swallowed,
     * and then no read is started.
     */
    public void initMainScreenItems() {
        android.util.Log.i(TAG,"initMainScreenItems");

        try {
            List<BluetoothGattService> services;
            services = BluetoothGattSingleton.getGatt().getServices();
            android.util.Log.i(TAG,"Services value: " + services.toString());
            for (BluetoothGattService gattService : services) {
                for (BluetoothGattCharacteristic BTgattCharacteristic : gattService.getCharacteristics()) {
                    if (BTgattCharacteristic.getUuid().equals(Statics.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING)) {
                        bluetoothManager.characteristicsQueue.add(BTgattCharacteristic);
                    } else if (BTgattCharacteristic.getUuid().equals(Statics.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING)) {
                        bluetoothManager.characteristicsQueue.add(BTgattCharacteristic);
                    } else if (BTgattCharacteristic.getUuid().equals(Statics.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING)) {
                        bluetoothManager.characteristicsQueue.add(BTgattCharacteristic);
                    } else if (BTgattCharacteristic.getUuid().equals(Statics.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING)) {
                        bluetoothManager.characteristicsQueue.add(BTgattCharacteristic);
                    } else if (BTgattCharacteristic.getUuid().equals(Statics.SPOTA_MEM_INFO_UUID)) {
                        BluetoothGattSingleton.setSpotaMemInfoCharacteristic(BTgattCharacteristic);
                    }
                }
            }
            // Starts reading the queue. If no matching characteristic was found, the queue gets
            // nothing from this scan.
            bluetoothManager.readNextCharacteristic();
        } catch (Exception e) {
            Log.e(TAG, "initMainScreenItems: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public void setFileTransferProgress(float progress) {
        // -1 means the file count is not yet known. It is looked up once, and later calls reuse
        // it.
        if (mNumberOfFilesToBeUpdated == -1) {
            mNumberOfFilesToBeUpdated = Util.numberOfFilesNeedsToBeUpdated();
        }

        // With several files and count still 0, progress passes through unscaled.
        if (mNumberOfFilesToBeUpdated == 1) {
            // a single file reports its own progress unchanged
        } else if (Util.isModenDevice()) {
            if (count == 1) { //for first file.
                // Weights each file by its byte size. With 200 resource and 800 firmware bytes
                // (1000 total), 50% of the first file reports 50 * 0.01 * 200 / 1000 * 100 = 10%.
                // 50% of the second reports (200 + 0.5 * 800) / 1000 * 100 = 60%.
                progress = (float) ((((double) progress * 0.01 * mRsrcFileSize / mTotalFileSize) * 100));
            } else if (count > 1) { //for second file.
                progress = (float) (((double) (mRsrcFileSize + (progress * 0.01 * mFwFileSize)) / mTotalFileSize) * 100);
            }
        } else if (count == 1) { //for first file.
            // Without size weighting each file gets half the bar. A first file at 40% reports 20%,
            // and a second file at 40% reports 70%.
            progress = progress / 2;
        } else if (count > 1) { //for second file.
            progress = (progress / 2) + 50;
        }

        // Only forwards a value that beats the last one sent by more than
        // FOTA_PROGRESS_DIFFERENCE. previousProgress starts at -1, so an initial 0 is sent. A
        // value at or below the last one sent is dropped.
        if (progress >  previousProgress + FOTA_PROGRESS_DIFFERENCE) {
            android.util.Log.i(TAG, "setFileTransferProgress: sending progress: " + progress);
            previousProgress = progress;
            IUHostManager.getInstance().setFileTransferProgress(progress);
            if (CommonUtils.isNeatFota()) {
                FotaRequestController.sendPackageFileTransferCallback.onFileProgress(Math.round(progress));
            }
        }
    }

    /**
     * Expects startFOTAProcess or startBackgroundFOTAProcess to have set both managers first.
     * Clearing the running flag lets the next start proceed.
     */
    public void canceledDownloadCheck() {
            OTALOG.d(TAG, "inside canceledDownloadCheck tempFotaStatus: ");
            mFOTANotificationManager.destroyInstance();
            mFOTAMainManager.destroyInstance();
            if (mFOTAResultReceiver != null) {
                mFOTAResultReceiver.setResultReceiver(null);
                mFOTAResultReceiver = null;
            }
            mIsFOTAIntentServiceRunning = false;
    }

    public void sendFotaUpdatedBroadcast(String deviceID, boolean isForceFotaRequired) {
        Log.i(TAG,"sendFotaUpdatedBroadcast deviceID: " + deviceID + " isForceFotaRequired: " + isForceFotaRequired);
        Intent updatedFotaBroadcast = new Intent("com.samsung.android.gearoplugin.SUOTA_UPDATED");
        updatedFotaBroadcast.putExtra("forcefota", isForceFotaRequired);
        updatedFotaBroadcast.putExtra("deviceid", deviceID);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), updatedFotaBroadcast);
    }

    public void sendFotaCompletedBroadcast(String deviceID, boolean isSuccessful) {
        Log.i(TAG,"sendFotaCompletedBroadcast deviceID: " + deviceID);
        Intent suotaCompletedBroadcast = new Intent("com.samsung.android.gearoplugin.SUOTA_COMPLETED");
        suotaCompletedBroadcast.putExtra("deviceid", deviceID);
        suotaCompletedBroadcast.putExtra("is_successful", isSuccessful);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), suotaCompletedBroadcast);
    }

    /**
     * Returns -1 for neat FOTA, which hands over to the provider. Otherwise it returns the dialog
     * code shown, with 0 meaning none.
     */
    public int startFOTAProcess() {
        if (CommonUtils.isNeatFota()) {
            OTALOG.d(TAG, "is neat fota");
            FotaProviderHelper.getInstance().registerBatteryReceiver();
            FotaProviderEventHandler.softwareUpdate(mContext);
            return -1;
        }
        OTALOG.d(TAG,"startFOTAProcess()");
        isAutoDownload = false;
        isFOTARunningBackground = false;
        int result = 0;
        if (mFOTANotificationManager == null) {
            mFOTANotificationManager = FOTANotificationManager.getInstance();
        }
        if (mFOTAMainManager == null) {
            mFOTAMainManager = FOTAMainManager.getInstance();
        }
        if (mFOTAResultReceiver == null) {
            mFOTAResultReceiver = new FOTAIntentServiceResultReceiver(new Handler(Looper.getMainLooper()));
            mFOTAResultReceiver.setResultReceiver(this);
        }

        mCurFOTAStatus = Util.getFOTAStatus(HMApplication.getAppContext());
        Log.i(TAG, "Current Fota status: " + mCurFOTAStatus);
        // A running intent service blocks a restart unless the stored status is 57344
        // (UPDATE_DEFAULT). In that case the flag is treated as left over and cleared.
        if (mIsFOTAIntentServiceRunning) {
            if (mCurFOTAStatus != 57344) {
                OTALOG.d(TAG, "FOTA Intent Service is running");
                return result;
            }
            OTALOG.d(TAG, "State is UPDATE_DEFAULT.. Resetting FOTA Intent service flag");
            mIsFOTAIntentServiceRunning = false;
        }

        // 2 maps to dialog 5 and 1 runs the full check. Any other value leaves result at 0, so no
        // dialog is shown.
        int checkStatus = mFOTAMainManager.checkFOTADownloadingProcessIsAvailable();
        Log.i(TAG, "checkStatus: " + checkStatus);
        switch (checkStatus) {
            case 2:
                result = 5;
                break;
            case 1:
                int curFotaStatus = mCurFOTAStatus;
                int failedcount = Util.getFailedToCopyCount(HMApplication.getAppContext());
                Log.i(TAG, String.format(Locale.US, "getFOTAStatus: 0x%X , failedCount: %d", curFotaStatus, failedcount));
                // For these two stored statuses a connected device resumes the progress screen.
                // Otherwise the exceptional-status path runs and dialog 15 is shown.
                if (curFotaStatus == 57350 || curFotaStatus == 57347) {
                    if (mFOTAMainManager.checkBTConnectionAndCoupled()) {
                        mFOTAMainManager.startProgressActivity(curFotaStatus);
                    } else {
                        Log.i(TAG, "exceptional case - Device was shut down abnormally.");
                        mFOTAMainManager.checkFOTAExceptionalStatus();
                        result = 15;
                    }
                } else {
                    if (!mFOTAMainManager.checkBTConnectionAndCoupled()) {
                        result = 3;
                    } else {
                        // An earlier failed copy, or stored status 57352, shows dialog 15 instead
                        // of checking for a new version.
                        if (failedcount > 0
                                || curFotaStatus == 57352) {
                            result = 15;
                        } else {
                            int updateAvailability = mFOTAMainManager.checkFOTAUpdatableDeviceVersion();
                            switch (updateAvailability) {
                                case 1:
                                    IUHostManager.getInstance().showSelectedDialog(2);
                                    showSelectedNotification(57345);
                                    DeviceStubData.destroyInstance();
                                    startDeviceSwManagerIntentService(61441);
                                    result = 2;
                                    break;
                                case 3:
                                    result = 12;
                                    break;
                                // Leaves result at 0, so no dialog follows.
                                case 2:
                                    OTALOG.d(TAG, "Device FW REMAP is needed!");
                                    break;
                            }
                        }
                    }
                }
                break;
        }
        Log.i(TAG,"Going to show the fota dialog: " + result);
        // 0 means nothing to show. Every other code doubles as the dialog id.
        if (result != 0) {
            IUHostManager.getInstance().showSelectedDialog(result);
        }
        return result;
    }

    /**
     * Same checks as startFOTAProcess, but it shows no dialogs except when isAutoDownload is set.
     * A device that is not connected is skipped silently.
     */
    public void startBackgroundFOTAProcess() {
        isFOTARunningBackground = false;
        OTALOG.d(TAG,"startBackgroundFOTAProcess()");
        if (mFOTANotificationManager == null) {
            mFOTANotificationManager = FOTANotificationManager.getInstance();
        }
        if (mFOTAMainManager == null) {
            mFOTAMainManager = FOTAMainManager.getInstance();
        }
        if (mFOTAResultReceiver == null) {
            mFOTAResultReceiver = new FOTAIntentServiceResultReceiver(new Handler(Looper.getMainLooper()));
            mFOTAResultReceiver.setResultReceiver(this);
        }

        mCurFOTAStatus = Util.getFOTAStatus(HMApplication.getAppContext());
        Log.i(TAG, "Current Fota status: " + mCurFOTAStatus);
        if (mIsFOTAIntentServiceRunning) {
            if (mCurFOTAStatus != 57344) {
                OTALOG.d(TAG, "FOTA Intent Service is running");
                return;
            }
            OTALOG.d(TAG, "State is UPDATE_DEFAULT.. Resetting FOTA Intent service flag");
            mIsFOTAIntentServiceRunning = false;
        }

        int checkStatus = mFOTAMainManager.checkFOTADownloadingProcessIsAvailable();
        Log.i(TAG, "checkStatus: " + checkStatus);
        switch (checkStatus) {
            case 1:

                int curFotaStatus = mCurFOTAStatus;
                int failedcount = Util.getFailedToCopyCount(HMApplication.getAppContext());
                Log.i(TAG, String.format(Locale.US, "getFOTAStatus: 0x%X , failedCount: %d", curFotaStatus, failedcount));
                if (curFotaStatus == 57350 || curFotaStatus == 57347) {
                    if ((!mFOTAMainManager.checkBTConnectionAndCoupled())) {
                        Log.i(TAG, "exceptional case - Device was shut down abnormally.");
                        mFOTAMainManager.checkFOTAExceptionalStatus();
                    }
                } else {
                    int updateAvailability = mFOTAMainManager.checkFOTAUpdatableDeviceVersion();
                    switch (updateAvailability) {
                        case 1:
                            // Set only when a download is actually started.
                            isFOTARunningBackground = true;
                            if (isAutoDownload)
                                IUHostManager.getInstance().showSelectedDialog(2);
                            showSelectedNotification(57345);
                            DeviceStubData.destroyInstance();
                            startDeviceSwManagerIntentService(61441);
                            break;
                        case 2:
                            OTALOG.d(TAG, "Device FW REMAP is needed!");
                            break;
                    }
                }
                break;
        }
    }

    public void setScheduleFota(boolean isSchedule) {
        OTALOG.d(TAG,"setScheduleFota()");
        Intent scheduleFota;
        scheduleFota = new Intent("com.samsung.android.modenplugin.SCHEDULE_SUOTA_UPDATE");
        String deviceid = getConnectedDeviceId();
        scheduleFota.putExtra("deviceid", deviceid);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 implicit broadcasts do not reach manifest receivers, so the intent is
            // made explicit. Only the last converted intent is kept.
            if (scheduleFota.getComponent() == null || TextUtils.isEmpty(scheduleFota.getPackage())) {
                ArrayList<Intent> convertedIntents = CommonUtils.convertImplicitToExplicitForBroadCast(HMApplication.getAppContext(), scheduleFota);
                if (convertedIntents != null) {
                    for (Intent convertedIntent : convertedIntents) {
                        scheduleFota = convertedIntent;
                    }
                }
            }
        }
        // Request code 10 with the same intent identifies the same PendingIntent, so a later
        // cancel() matches the alarm set here. The DST alarm uses 0 and stays separate.
        PendingIntent fotaOperation = PendingIntent.getBroadcast(HMApplication.getAppContext(), 10, scheduleFota, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        if (isSchedule) {
            long scheduleTime;
            String currentTime = Util.getCorrectTime(Util.getFotaStringPreference("preference_fota_process.fota_schedule_current_time"));
            if (!TextUtils.isEmpty(currentTime)) {
                Log.i(TAG, "setScheduleFota() scheduleTime set");
                // The stored value must be epoch milliseconds for RTC_WAKEUP. A non-numeric value
                // throws NumberFormatException.
                scheduleTime = Long.parseLong(currentTime);
                // Cancelling first keeps a single pending schedule. setAndAllowWhileIdle lets it
                // fire during Doze.
                alarmManager.cancel(fotaOperation);
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduleTime, fotaOperation);
            } else {
                Log.i(TAG, "setScheduleFota() scheduleTime not set");
            }
            // Logged whether or not an alarm was set.
            OTALOG.d(TAG,"setScheduleFota() Alarm set in "+currentTime);
        } else {
            // Cancels only the alarm created with request code 10 and a matching intent.
            alarmManager.cancel(fotaOperation);
            OTALOG.d(TAG,"setScheduleFota() cancel done");
        }
    }

    /**
     * java.time is used here, so this needs API 26 or later.
     */
    @TargetApi(26)
    private void setAlarmForNextDSTTransition() {
        ZoneId zoneId = ZoneId.systemDefault();
        Log.i(TAG, "setAlarmForNextDSTTransition: zoneId" + zoneId);
        // Null when the zone has no further transitions, as with fixed-offset zones. Any stale
        // alarm is then cancelled.
        ZoneOffsetTransition nextTransition = zoneId.getRules().nextTransition(Instant.now());

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent dstIntent;
        dstIntent = new Intent("com.samsung.android.modenplugin.DST_ALARM_TRIGGERRED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (dstIntent.getComponent() == null || TextUtils.isEmpty(dstIntent.getPackage()) ) {
                ArrayList<Intent> convertedIntents = CommonUtils.convertImplicitToExplicitForBroadCast(HMApplication.getAppContext(), dstIntent);
                if (convertedIntents != null) {
                    for (Intent convertedIntent : convertedIntents) {
                        dstIntent = convertedIntent;
                    }
                }
            }
        }
        PendingIntent dstOperation = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, dstIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        if (nextTransition == null) {
            Log.i(TAG, "getNextDST: next transition is null, no need to set Alarm");
            if (dstOperation != null) {
                alarmManager.cancel(dstOperation);
            }
        } else {
            Log.i(TAG, "Next transition at: " + nextTransition.getInstant().atZone(zoneId));
            Log.i(TAG, "Next transition epoch in milliseconds: " + (nextTransition.toEpochSecond() * 1000L) );
            if (dstOperation != null) {
                alarmManager.cancel(dstOperation);
            }
            // Converts seconds to milliseconds. A transition at 1700000000 s fires at
            // 1700000000000 ms. Only one DST alarm is armed at a time, since it is cancelled
            // first.
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextTransition.toEpochSecond()*1000L, dstOperation);
        }
    }


 }
