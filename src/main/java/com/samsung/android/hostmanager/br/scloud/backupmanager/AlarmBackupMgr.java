/*
 * Backs up and restores the alarm database files for the connected wearable. Both prepareBackup
 * and restore first rebuild the three expected file names: the database plus its -shm and -wal
 * companions, each prefixed with the stored model name and the connected device id. Backup copies
 * whichever of those files exist from the app's database folder into the alarms backup folder,
 * zips that folder and deletes it. Restore unzips the archive, copies matching files into the
 * alarms restore folder and passes the model name read from the file names to the alarm manager.
 */
package com.samsung.android.hostmanager.br.scloud.backupmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.br.BackupRestoreUtils;
import com.samsung.android.hostmanager.common.BackupUtils;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.utils.Compress;
import com.samsung.android.hostmanager.utils.Decompress;

import java.io.File;
import java.util.Arrays;

public class AlarmBackupMgr implements BackUpManager {
    private static final String TAG = "AlarmBackupMgr";
    /**
     * Created on the first getInstance call; the null check and assignment have no locking.
     */
    private static AlarmBackupMgr alarmBackupMgr;
    private Context mContext;
    /**
     * Filled by getAlarmFilePaths, which both prepareBackup and restore call first because the
     * names depend on the device connected at that moment.
     */
    private String[] alarmBackupFilename;

    public static AlarmBackupMgr getInstance() {
        if (alarmBackupMgr == null) {
            alarmBackupMgr = new AlarmBackupMgr();
        }
        return alarmBackupMgr;
    }

    private void getAlarmFilePaths() {
        mContext = HMApplication.getAppContext();

        String dbName = "bandAlarm.db";

        // If MODEL was never stored, modelName stays null and string concatenation writes "null"
        // into each name.
        SharedPreferences mMainPrefs = mContext.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        String modelName = null;
        if (mMainPrefs != null) {
            modelName = mMainPrefs.getString("MODEL", null);
        }

        String wearableID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        alarmBackupFilename = new String[3];
        // Example: model "M" and id "X" give "M_X_bandAlarm.db", "M_X_bandAlarm.db-shm" and
        // "M_X_bandAlarm.db-wal".
        alarmBackupFilename[0] = modelName + "_" + wearableID + "_" + dbName;
        alarmBackupFilename[1] = modelName + "_" + wearableID + "_" + dbName + "-shm";
        alarmBackupFilename[2] = modelName + "_" + wearableID + "_" + dbName + "-wal";

        Log.i(TAG, "alarmBakcupFilename:" + Arrays.toString(alarmBackupFilename));
    }

    @Override
    public boolean prepareBackup() {
        getAlarmFilePaths();

        for (String aBackupFilename : alarmBackupFilename) {
            File alarmBakcup = new File(BackupUtils.getdbPath(mContext) + "/" + aBackupFilename);

            // A missing file is only logged, and the method still returns true.
            if (alarmBakcup.exists()) {

                File alarmBackupDest = new File(BackupUtils.getAlarmsBackupFolder() + "/" + aBackupFilename);

                BackupRestoreUtils.copyFileToDestination(alarmBakcup, alarmBackupDest, "databases");
            } else {
                Log.w(TAG, "prepareBackup no alarms added!!");
            }
        }

        File alarmBackupFolder = new File(BackupUtils.getAlarmsBackupFolder());
        if (alarmBackupFolder.exists()) {
            // The archive is written next to the folder as <folder>.zip, which calculateSize
            // measures; deleting the folder afterwards leaves only the archive.
            Compress compress = new Compress(BackupUtils.getAlarmsBackupFolder() + ".zip", BackupUtils.getAlarmsBackupFolder());
            compress.zip();
            BackupUtils.recursiveDelete(alarmBackupFolder, true);
        }

        return true;
    }


    @Override
    public String backup() {
        return null;
    }

    @Override
    public long calculateSize() {
        // File.length returns 0 when the zip does not exist.
        return new File(BackupUtils.getAlarmsBackupFolder() + ".zip").length();
    }

    @Override
    public boolean restore() {
        getAlarmFilePaths();

        File alarmBackupFolder = new File(BackupUtils.getAlarmsBackupFolder());
        // Removing any leftover folder first keeps stale files out of the listing below.
        if (alarmBackupFolder.exists()) {
            BackupUtils.recursiveDelete(alarmBackupFolder, true);
        }

        File alarmBackupZip = new File(BackupUtils.getAlarmsBackupFolder() + ".zip");
        Decompress decompress = new Decompress(BackupUtils.getAlarmsBackupFolder() + ".zip", BackupUtils.getBackupFolder());
        decompress.unzip();

        // The archive is deleted whatever unzip produced; the result is only logged.
        Log.i(TAG, "isDeleteSuccess : " + alarmBackupZip.delete());

        File alarmRestoreFolder = new File(BackupUtils.getAlarmsRestoreFolder());

        // An existing restore folder is cleared through recursiveDelete with false; otherwise it
        // is created.
        if (alarmRestoreFolder.exists()) {

            BackupUtils.recursiveDelete(alarmRestoreFolder, false);
        } else {
            boolean isCreated = new File(BackupUtils.getAlarmsRestoreFolder()).mkdirs();
            Log.i(TAG, "isCreated : " + isCreated);
        }

        File[] listAlarmFiles = new File(BackupUtils.getAlarmsBackupFolder()).listFiles();

        Log.w(TAG, "listAlarmFiles : " + (listAlarmFiles != null ? Arrays.toString(listAlarmFiles) : "null"));

        if (listAlarmFiles != null) {

            String modelName = "";
            for (File src : listAlarmFiles) {

                String filename = "";
                // Example: "M_X_bandAlarm.db-wal" splits into M, X and bandAlarm.db-wal, giving
                // filename "bandAlarm.db-wal" and modelName "M".
                String[] splitedName = src.getName().split("_");

                filename = splitedName[splitedName.length - 1];
                modelName = splitedName[0];
                Log.i(TAG, "filename : " + filename + " src : " + src + " modelName : " + modelName);

                // The file is saved under the name built for the current device, so a backup taken
                // under another device id is restored under the current id. endsWith needs the
                // full suffix, so "bandAlarm.db" matches only the first name.
                for (String fileSrc : alarmBackupFilename) {
                    Log.i(TAG, "fileSrc : " + fileSrc);

                    if (fileSrc.endsWith(filename)) {

                        Log.i(TAG, "file to be restored : " + filename);

                        File dest = new File(BackupUtils.getAlarmsRestoreFolder() + "/" + fileSrc);
                        Log.i(TAG, "dest : " + dest.getAbsolutePath());
                        BackupRestoreUtils.copyFileToDestination(src, dest, "databases");
                        break;
                    }
                }
            }

            // modelName comes from the last listed file, or is empty when the folder holds no
            // files.
            BandAlarmManager.getInstance().handleRestore(modelName);

            return true;
        }
        // Reached only when the alarms backup folder cannot be listed, for example when unzipping
        // did not recreate it.
        return false;
    }

}
