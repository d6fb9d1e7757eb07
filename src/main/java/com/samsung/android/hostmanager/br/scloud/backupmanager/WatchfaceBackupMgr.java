/*
 * Backs up and restores one shared-preferences XML file of watch face data, whose name comes from
 * WatchFaceUtils. prepareBackup copies that file from the app's shared-preferences directory into
 * the watch face backup folder, zips the folder and deletes it; a missing source is only logged.
 * restore unzips the archive and finds the extracted file whose suffix after the last '_' fits the
 * expected name. It copies that file into the restore folder and hands it, with the model name, to
 * WatchfaceRestoreMgr, whose result becomes the return value.
 */
package com.samsung.android.hostmanager.br.scloud.backupmanager;

import android.content.Context;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.BackupRestoreUtils;
import com.samsung.android.hostmanager.common.BackupUtils;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.Compress;
import com.samsung.android.hostmanager.utils.Decompress;
import com.samsung.android.hostmanager.utils.WatchFaceUtils;
import com.samsung.android.hostmanager.watchfaces.WatchfaceRestoreMgr;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;

public class WatchfaceBackupMgr implements BackUpManager {

    private static WatchfaceBackupMgr watchfaceBackupMgr = null;
    private static String TAG = "WatchfaceBackupMgr";

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static WatchfaceBackupMgr getInstance() {
        if (watchfaceBackupMgr == null) {
            watchfaceBackupMgr = new WatchfaceBackupMgr();
        }
        return watchfaceBackupMgr;
    }

    @Override
    public boolean prepareBackup() {
        Context context = HMApplication.getAppContext();
        String watchfaceFilename = WatchFaceUtils.getWatchfacesSharedPrefFileName() + ".xml";
        //=====backup code=====
        File src = new File(BackupUtils.getSharedPrefPath(context) + "/" + watchfaceFilename);
        // Copying and zipping happen only when the source exists; true is returned in both cases.
        if (src.exists()) {
            File dest = new File(BackupUtils.getWatchFaceBackupFolder() + "/" + watchfaceFilename);
            BackupRestoreUtils.copyFileToDestination(src, dest, "preferences");
            // After zipping, the folder is deleted so only the .zip remains for calculateSize.
            if (new File(BackupUtils.getWatchFaceBackupFolder()).exists()) {
                new Compress(BackupUtils.getWatchFaceBackupFolder() + ".zip", BackupUtils.getWatchFaceBackupFolder()).zip();
                BackupUtils.recursiveDelete(new File(BackupUtils.getWatchFaceBackupFolder()), true);
            }
        } else {
            Log.e(TAG, "prepareBackup file not present : " + watchfaceFilename);
        }
        return true;
    }

    @Override
    public long calculateSize() {
        return new File(BackupUtils.getWatchFaceBackupFolder() + ".zip").length();
    }

    @Override
    public boolean restore() {
        String watchfacesSharedPrefFileName = WatchFaceUtils.getWatchfacesSharedPrefFileName();
        // A null name gives false before any folder is touched.
        if (watchfacesSharedPrefFileName == null) {
            return false;
        }
        String watchfaceFilename = watchfacesSharedPrefFileName + ".xml";
        //=====Restore code =====
        boolean isDeleteSuccess;
        String filename, modelName = "";

        File restoredBackupFolder = new File(BackupUtils.getWatchFaceBackupFolder());
        // Clears any earlier extraction so the listing shows only this archive's files.
        if (restoredBackupFolder.exists()) {
            BackupUtils.recursiveDelete(restoredBackupFolder, true);
        }

        File zipFileBackup = new File(BackupUtils.getWatchFaceBackupFolder() + ".zip");
        // The archive must unpack into the watch face backup folder, which is listed below.
        new Decompress(BackupUtils.getWatchFaceBackupFolder() + ".zip", BackupUtils.getBackupFolder()).unzip();

        // The zip is deleted regardless of the unzip outcome; the result is only logged.
        isDeleteSuccess = zipFileBackup.delete();
        Log.i(TAG, "isDeleteSuccess : " + isDeleteSuccess);

        File restoredWFFolder = new File(BackupUtils.getWatchFaceRestoreFolder());
        // Empties an existing restore folder or creates a missing one so the copy has a target.
        if (restoredWFFolder.exists()) {
            BackupUtils.recursiveDelete(restoredWFFolder, false);
        } else {
            boolean isCreated = new File(BackupUtils.getWatchFaceRestoreFolder()).mkdirs();
            Log.i(TAG, "isCreated : " + isCreated);
        }
        File dest;

        File[] listWFFiles = new File(BackupUtils.getWatchFaceBackupFolder()).listFiles();
        Log.w(TAG,"listWFFiles : " + (listWFFiles != null ? Arrays.toString(listWFFiles) : "null"));
            if (listWFFiles != null) {
                for (File watchfaceFiles : listWFFiles) {
                    String[] splitName = watchfaceFiles.getName().split("_");
                    // Example: "M1_D2_faces.xml" gives filename "faces.xml" and modelName "M1".
                    // Using endsWith instead of equals lets an expected name that itself contains
                    // '_', such as "watch_faces.xml", still match its last piece.
                    filename = splitName[splitName.length - 1];
                    modelName = splitName[0];
                    Log.i(TAG, "filename : " + filename + " src : " + watchfaceFiles);
                    if (watchfaceFilename.endsWith(filename)) {
                        Log.i(TAG, "src : " + watchfaceFiles.getAbsolutePath() + " src.exists() : " + watchfaceFiles.exists());
                        Log.i(TAG, "file to be restored : " + watchfaceFilename);
                        // The file is restored under the currently expected name, not its
                        // backed-up name.
                        dest = new File(BackupUtils.getWatchFaceRestoreFolder() + "/" + watchfaceFilename);
                        BackupRestoreUtils.copyFileToDestination(watchfaceFiles, dest, "preferences");
                        try {
                            // The first matching file ends the method with WatchfaceRestoreMgr's
                            // result. On JSONException the failure is logged and the loop moves on
                            // to the next file.
                            return new WatchfaceRestoreMgr().restore(modelName, dest);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "restore failed");
                        }
                    }
                }
            }
        // Reached when the listing failed, no file matched, or every matching attempt threw.
        return false;

    }

    @Override
    public String backup() {
        return null;
    }
}
