/*
 * Builds and unpacks the archive used to back up and restore the watch's host-side data, running
 * every step on one background HandlerThread. prepareBackupFile and restoreBackupFile reset the
 * cached device identity, work out the folder paths and post the first message. Each handler step
 * then posts the next: backup goes make staging folder, compress, respond; restore goes unzip,
 * move files, respond. The response step sends a local broadcast picked by mCurrentTask and then
 * asks the thread to stop. The folder paths, context and task kind live in fields of the single
 * instance that the entry methods and the worker thread share.
 */
package com.samsung.android.hostmanager.br.scloud;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.br.BackupRestoreUtils;
import com.samsung.android.hostmanager.common.BackupUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.Compress;
import com.samsung.android.hostmanager.utils.Decompress;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.io.IOException;

public class TaskFileHelper {


    private HandlerThread mWorkerThread = null;
    private Handler mHandler = null;
    /**
     * Holds DO_BACKUP or DO_RESTORE while a job runs and is reset to IDLE on stop; SEND_RESPONSE
     * reads it to pick backup or restore broadcast actions.
     */
    private int mCurrentTask = IDLE;
    private Context mContext = null;

    private static String TAG = "TaskFileHelper";
    /**
     * Created eagerly, so every caller of getInstance shares one set of paths and one worker
     * thread.
     */
    private static TaskFileHelper sInstance = new TaskFileHelper();

    private static final int IDLE = 0;
    private static final int MAKE_BACKUP_FOLDER = 1;
    private static final int DO_BACKUP = 2;
    private static final int SEND_RESPONSE = 3;
    private static final int RESTORE_FROM_BACKUP = 4;
    private static final int MOVE_FILES_TO_HMBACKUP_FOLDER = 5;
    /**
     * Has the same value as DO_BACKUP, so a message posted with what = DO_BACKUP is handled by the
     * COMPRESS_BACKUP_FOLDER case.
     */
    private static final int COMPRESS_BACKUP_FOLDER = 2;
    private static final int STOP_FILE_HELPER = 10;
    /**
     * Has the same value as SEND_RESPONSE; it is only stored in mCurrentTask, never posted as a
     * message.
     */
    private static final int DO_RESTORE = 3;
    private String mLocalFilesDir = null;
    private String mHMBackupDir = null;
    private String mSCloudBackupDir = null;
    private String mDeviceType = null;
    private String mGearBTAddress = null;
    /**
     * Source folder name inside the unpacked archive, with a trailing separator, used when copying
     * the device folder back on restore.
     */
    private String restoreDeviceType = null;

    /**
     * Private constructor; the worker thread is created on demand.
     */
    private TaskFileHelper() {
        Log.d(TAG, "create TaskFileHelper");
    }

    /**
     * Builds a new thread and handler when none exists or the old thread has died; while the
     * thread is alive, the existing handler is reused.
     */
    private void intitWorkerThread() {
        if (mWorkerThread == null || !mWorkerThread.isAlive()) {
            Log.d(TAG, "intitWorkerThread");
            mWorkerThread = new HandlerThread("SCloudFile");
            mWorkerThread.start();
            // getLooper waits until the new thread has prepared its looper, so the handler can be
            // built right away.
            Looper looper = mWorkerThread.getLooper();
            mHandler = new Handler(looper, new MessagesHandler());

        }
    }

    private class MessagesHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Obtained before the switch; it is only sent in cases that chain to a next step, and
            // STOP_FILE_HELPER leaves it unsent.
            Message m = mHandler.obtainMessage();
            Intent intent = null;
            boolean isSuccess = true;
            switch (msg.what) {
                case MAKE_BACKUP_FOLDER:
                    Log.d(TAG, "MAKE_BACKUP_FOLDER");
                    File folderTobeZipped = new File(mSCloudBackupDir);
                    File FileTobeZipped = new File(mLocalFilesDir, "my_backup.data");
                    // Any staging folder or archive left from an earlier run is removed first, so
                    // stale files never end up in the new archive.
                    if (folderTobeZipped.exists()) {
                        BackupUtils.recursiveDelete(folderTobeZipped, true);
                    }
                    if (FileTobeZipped.exists()) {
                        boolean isDeleteSuccess = FileTobeZipped.delete();
                        Log.d(TAG, "isDeleteSuccess : " + isDeleteSuccess);
                    }
                    isSuccess = folderTobeZipped.mkdir();
                    // These three subfolders of the device backup folder are the content of the
                    // archive; MOVE_FILES_TO_HMBACKUP_FOLDER copies the same set back.
                    String[] foldersToCopy = {"databases" + File.separator, "shared_prefs" + File.separator, getDeviceType() + File.separator,};
                    try {
                        for (String folder : foldersToCopy) {
                            BackupRestoreUtils.copyDirectory(new File(mHMBackupDir + folder), new File(mSCloudBackupDir + folder));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        isSuccess = false;
                    }
                    // isSuccess comes from mkdir and is cleared by any copy error; failure skips
                    // compression and reports straight away with arg1 = 1.
                    if (isSuccess) {
                        m.what = DO_BACKUP;
                        m.arg1 = 0;
                    } else {
                        m.what = SEND_RESPONSE;
                        m.arg1 = 1;
                    }
                    mHandler.sendMessage(m);
                    break;

                case COMPRESS_BACKUP_FOLDER:
                    Log.d(TAG, "COMPRESS_BACKUP_FOLDER");
                    FileTobeZipped = new File(mLocalFilesDir, "my_backup.data");
                    folderTobeZipped = new File(mSCloudBackupDir);
                    Log.d(TAG, mSCloudBackupDir + " exists" + folderTobeZipped.exists());
                    if (folderTobeZipped.exists()) {
                        Compress compress = new Compress(FileTobeZipped.getPath(),
                                mSCloudBackupDir);
                        isSuccess = compress.zip();
                        // The staging folder is deleted whether or not zipping worked, so only the
                        // archive remains afterwards.
                        BackupUtils.recursiveDelete(new File(mSCloudBackupDir), true);
                    } else {
                        isSuccess = false;
                    }
                    // Success needs both a true result from zip() and the archive file actually
                    // being present on disk.
                    isSuccess = isSuccess && FileTobeZipped.exists();
                    Log.d(TAG, "COMPRESS_BACKUP_FOLDER " + isSuccess + " " + FileTobeZipped.getPath());
                    m.what = SEND_RESPONSE;
                    m.arg1 = isSuccess ? 0 : 1;
                    m.arg2 = 6;
                    mHandler.sendMessage(m);
                    break;

                case SEND_RESPONSE:
                    Log.d(TAG, "SEND_RESPONSE " + ((msg.arg1 == 0) ? "Success" : "Failure"));
                    // arg1 = 0 means success; any other value selects the FAILURE action for the
                    // current task kind.
                    if (mCurrentTask == TaskFileHelper.DO_BACKUP) {
                        intent = new Intent((msg.arg1 == 0) ?
                                "com.samsung.android.hostmanager.BACKUP_FILE_READY" : "com.samsung.android.hostmanager.BACKUP_FILE_FAILURE");
                    } else {
                        intent = new Intent((msg.arg1 == 0) ?
                                "com.samsung.android.hostmanager.RESTORE_FILE_READY" : "com.samsung.android.hostmanager.RESTORE_FILE_FAILURE");
                    }
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    // continue to STOP_FILE_HELPER
                    m.arg1 = 0;
                    m.what = STOP_FILE_HELPER;
                    mHandler.sendMessage(m);
                    break;

                case RESTORE_FROM_BACKUP:
                    Log.d(TAG, "RESTORE_FROM_BACKUP");
                    //delete backup_folder
                    File restore_folder = new File(mSCloudBackupDir);
                    if (restore_folder.exists()) {
                        BackupUtils.recursiveDelete(restore_folder, true);
                    }
                    // unzip backup files
                    File fileToBeUnZipped = new File(mLocalFilesDir, "my_restore.data");
                    Decompress decompress = new Decompress(fileToBeUnZipped.getPath(),
                            mLocalFilesDir);
                    decompress.unzip();
                    // isSuccess here only feeds the log; the next step starts with its own local
                    // isSuccess, so a failed delete does not fail the restore.
                    isSuccess = fileToBeUnZipped.delete();
                    Log.d(TAG, "isDeleteSuccess : " + isSuccess);
                    // continue restore files to restore folder
                    m.arg1 = 0;
                    // The next step copies from mSCloudBackupDir, so unzipping into the files
                    // folder must recreate that staging folder.
                    m.what = MOVE_FILES_TO_HMBACKUP_FOLDER;
                    mHandler.sendMessage(m);
                    break;

                case MOVE_FILES_TO_HMBACKUP_FOLDER:
                    File hmBackupDir = new File(mHMBackupDir);
                    // mHMBackupDir already ends with the device type, so this is the nested device
                    // folder inside it, recreated after the whole device backup folder is wiped.
                    File deviceDir = new File(mHMBackupDir + File.separator + getDeviceType() + File.separator);
                    if (hmBackupDir.exists()) {
                        BackupUtils.recursiveDelete(hmBackupDir, true);
                    }
                    if (!deviceDir.exists()) {
                        Log.d(TAG, "HM Backup folders created " + deviceDir.mkdirs());
                        Log.d(TAG, "HM Backup folders  " + mHMBackupDir + File.separator + getDeviceType() + File.separator);
                    }

                    foldersToCopy = new String[]{"databases" + File.separator, "shared_prefs" + File.separator,
                            getDeviceType() + File.separator,};
                    try {
                        for (String folder : foldersToCopy) {
                            Log.d(TAG, "Copy " + folder + " to " + mHMBackupDir);
                            // Example: with current type T and restoreDeviceType S/,
                            // scloudBackup/S/ is copied into hmBackup/T/T/, while databases and
                            // shared_prefs go to hmBackup/T/databases/ and
                            // hmBackup/T/shared_prefs/.
                            if (folder.equalsIgnoreCase(getDeviceType() + File.separator)) {
                                Log.d(TAG, "Copy restoreDeviceType : " + restoreDeviceType + " to " + mHMBackupDir);
                                BackupRestoreUtils.copyDirectory(new File(mSCloudBackupDir + restoreDeviceType), new File(mHMBackupDir + folder));
                            } else {
                                BackupRestoreUtils.copyDirectory(new File(mSCloudBackupDir + folder), new File(mHMBackupDir + folder));
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        isSuccess = false;
                    }
                    // delete scloudBackup folder
                    folderTobeZipped = new File(mSCloudBackupDir);
                    if (folderTobeZipped.exists()) {
                        Log.d(TAG, "Delete " + mSCloudBackupDir);
                        BackupUtils.recursiveDelete(folderTobeZipped, true);
                    }
                    // These preferences are written for the connected device's address whether or
                    // not the copies succeeded.
                    PrefUtils.updatePreference(mContext, getGearBTAddress(), "last_backup_time", Long.valueOf(System.currentTimeMillis()).toString());
                    PrefUtils.updatePreference(mContext, getGearBTAddress(), "backup_was_done", "true");
                    // Send the intent
                    m.what = SEND_RESPONSE;
                    m.arg1 = isSuccess ? 0 : 1;
                    mHandler.sendMessage(m);
                    break;

                case STOP_FILE_HELPER:
                    Log.d(TAG, "Stop all");
                    // quit() drops any messages still queued, so the thread is kept while a new
                    // job is waiting. Otherwise the next prepare or restore call starts a new
                    // thread and handler.
                    synchronized (TaskFileHelper.this) {
                        if (!mHandler.hasMessages(MAKE_BACKUP_FOLDER)
                                && !mHandler.hasMessages(RESTORE_FROM_BACKUP)) {
                            mHandler = null;
                            mCurrentTask = TaskFileHelper.IDLE;
                            mWorkerThread.quit();
                            mWorkerThread = null;
                            mContext = null;
                        }
                    }
                    break;

            }



            // Returning false lets the Handler's own handleMessage run too, which does nothing for
            // the plain Handler built here.
            return false;
        }
    }

    static public TaskFileHelper getInstance() {
        return sInstance;
    }

    /**
     * Synchronized with the stop check in STOP_FILE_HELPER, so a job posted here is either seen by
     * that check or gets a fresh thread. The address and type caches are cleared first so the
     * paths below use the device connected now.
     */
    public synchronized void prepareBackupFile(Context context) {
        mGearBTAddress = null;
        mDeviceType = null;
        mLocalFilesDir = getFilePath(context);
        mSCloudBackupDir = getInternalPathForSCloudBackup(context);
        mHMBackupDir = getInternalPathForDeviceTypeBackup(context);
        mCurrentTask = TaskFileHelper.DO_BACKUP;
        mContext = context;
        intitWorkerThread();
        Message m = mHandler.obtainMessage(MAKE_BACKUP_FOLDER);
        mHandler.sendMessage(m);
    }

    /**
     * Same setup as prepareBackupFile, but it starts the restore chain and expects my_restore.data
     * in the files folder.
     */
    public synchronized void restoreBackupFile(Context context, String deviceType) {
        mGearBTAddress = null;
        mDeviceType = null;
        mLocalFilesDir = getFilePath(context);
        mSCloudBackupDir = getInternalPathForSCloudBackup(context);
        mHMBackupDir = getInternalPathForDeviceTypeBackup(context);
        mCurrentTask = TaskFileHelper.DO_RESTORE;
        mContext = context;
        if (deviceType != null) {
            restoreDeviceType = deviceType + File.separator;
        } else {
            // With no type given, the archive is expected to hold a folder named after the
            // currently connected device's type.
            restoreDeviceType = getDeviceType() + File.separator;
        }
        Log.d(TAG, "restoreBackupFile restoreDeviceType : " + restoreDeviceType);
        intitWorkerThread();
        Message m = mHandler.obtainMessage(RESTORE_FROM_BACKUP);
        mHandler.sendMessage(m);
    }

    /**
     * Every path in this class starts from the files folder of the context returned by
     * FileEncryptionUtils, not of the caller's context.
     */
    private String getFilePath(Context context) {
        Context cipherContext = FileEncryptionUtils.getEncryptionContext(context);
        return cipherContext.getFilesDir().getPath();
    }
    private String getInternalPathForDeviceTypeBackup(Context context) {
        String filesDir = getFilePath(context);
        // Example: files folder F and type T give F/hmBackup/T/, ending in a separator, so
        // subfolder names can be appended directly.
        String internalPathForDeviceTypeBackup = filesDir + File.separator + "hmBackup" + File.separator + getDeviceType() + File.separator;
        Log.d(TAG, "getInternalPathForDeviceTypeBackup " + internalPathForDeviceTypeBackup);
        return internalPathForDeviceTypeBackup;
    }
    private String getInternalPathForSCloudBackup(Context context){
        String filesDir = getFilePath(context);
        // The staging folder F/scloudBackup/ is the same for every device type and is deleted at
        // the end of each job.
        String internalPathForSCloudBackup = filesDir + File.separator + "scloudBackup" + File.separator;
        Log.d(TAG, "getInternalPathForSCloudBackup " + internalPathForSCloudBackup);
        return internalPathForSCloudBackup;
    }


    /**
     * Caches the type after the first lookup; the entry methods set it to null so each job looks
     * it up again.
     */
    private String getDeviceType() {
        if (mDeviceType == null) {
            mDeviceType = StatusUtils.getDeviceType(getGearBTAddress());
        }
        return mDeviceType;
    }

    /**
     * Looks up the connected device of type "Gear" once per job and caches the result;
     * getDeviceType and the preference updates both depend on it.
     */
    private String getGearBTAddress() {
        if (mGearBTAddress == null) {
            mGearBTAddress = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        }
        return mGearBTAddress;
    }
}
