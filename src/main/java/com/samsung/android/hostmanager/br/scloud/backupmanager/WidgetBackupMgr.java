/*
 * Bundles the widget files listed by WidgetUtils, plus a hand-wash preferences file, into one zip.
 * prepareBackup appends the hand-wash backup path, copies each existing file into the widgets
 * backup folder, zips the folder and deletes it. restore appends the hand-wash restore path,
 * unzips, and copies each extracted file to every source whose path ends with its suffix. It then
 * triggers setup-info handling with code 29 and tells HandWashManager the model name.
 */
package com.samsung.android.hostmanager.br.scloud.backupmanager;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.BackupRestoreUtils;
import com.samsung.android.hostmanager.common.BackupUtils;
import com.samsung.android.hostmanager.handwash.HandWashManager;
import com.samsung.android.hostmanager.handwash.HandWashUtils;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.utils.Compress;
import com.samsung.android.hostmanager.utils.Decompress;
import com.samsung.android.hostmanager.utils.WidgetUtils;

import java.io.File;
import java.util.ArrayList;

public class WidgetBackupMgr implements BackUpManager {
    private static WidgetBackupMgr widgetBackupMgr = null;
    private static final String TAG = "WidgetBackupMgr";

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static WidgetBackupMgr getInstance() {
        if (widgetBackupMgr == null) {
            widgetBackupMgr = new WidgetBackupMgr();
        }
        return widgetBackupMgr;
    }

    @Override
    public boolean prepareBackup() {
        //=====backup code=====
        ArrayList<String> filesForBNR = WidgetUtils.getFilesForBNR();

        //Add hand wash data as well in widget backup
        filesForBNR.add(HandWashUtils.getHandWashPojoSPPathForBackup());
        // The hand-wash path was appended just above, so it is copied exactly like the widget
        // files.
        for(String widgetBackupFilepath: filesForBNR){
            Log.w(TAG,"widgetBackupFilepath:"+widgetBackupFilepath);
            File widgetBackupSrc = new File(widgetBackupFilepath);
            String[] splitedName = widgetBackupFilepath.split("/");

            if (widgetBackupSrc.exists()) {
                File widgetBackupDest = new File(BackupUtils.getWidgetsBackupFolder() + "/" + splitedName[splitedName.length - 1]);
                String destination = "preferences";
                // Only a path ending in ".db" counts as a database here, so "x.db-journal" is sent
                // as "preferences", unlike in the settings and notifications managers.
                if (widgetBackupFilepath.endsWith(".db"))
                    destination = "databases";
                BackupRestoreUtils.copyFileToDestination(widgetBackupSrc, widgetBackupDest,destination);
            }
        }
        // After zipping, the folder is deleted so only the .zip remains for calculateSize.
        if (new File(BackupUtils.getWidgetsBackupFolder()).exists()) {
            new Compress(BackupUtils.getWidgetsBackupFolder() + ".zip", BackupUtils.getWidgetsBackupFolder()).zip();
            BackupUtils.recursiveDelete(new File(BackupUtils.getWidgetsBackupFolder()),true);
        }
        // Returns true even if no source file existed.
        return true;
    }

    @Override
    public String backup() {
        return null;
    }

    @Override
    public long calculateSize() {
        return new File(BackupUtils.getWidgetsBackupFolder() + ".zip").length();
    }

    @Override
    public boolean restore() {
        ArrayList<String> filesForBNR = WidgetUtils.getFilesForBNR();
        // Restore uses a separate hand-wash getter, so the extracted hand-wash file is matched
        // against, and named after, that restore path.
        filesForBNR.add(HandWashUtils.getHandWashPojoSPPathForRestore());
        //=====Restore code =====
        String modelName = "";
        boolean isDeleteSuccess;
        File restoredBackupFolder = new File(BackupUtils.getWidgetsBackupFolder());
        // Clears any earlier extraction so the listing covers only this archive.
        if (restoredBackupFolder.exists()) {
            BackupUtils.recursiveDelete(restoredBackupFolder, true);
        }
        File zipFileBackup = new File(BackupUtils.getWidgetsBackupFolder() + ".zip");
        // The archive must unpack into the widgets backup folder, which is listed below.
        new Decompress(BackupUtils.getWidgetsBackupFolder() + ".zip", BackupUtils.getBackupFolder()).unzip();

        isDeleteSuccess = zipFileBackup.delete();
        Log.i(TAG, "isDeleteSuccess : " + isDeleteSuccess);
        File restoredBnrFolder = new File(BackupUtils.getWidgetsRestoreFolder());
        // Empties an existing restore folder or creates a missing one before copying.
        if (restoredBnrFolder.exists()) {
            BackupUtils.recursiveDelete(restoredBnrFolder, false);
        } else {
            boolean isCreated = new File(BackupUtils.getWidgetsRestoreFolder()).mkdirs();
            Log.i(TAG, "isCreated : " + isCreated);
        }
        File dest;

        File[] listWidgets = new File(BackupUtils.getWidgetsBackupFolder()).listFiles();
        if (listWidgets != null) {
            for (File restoredWidgets : listWidgets) {
                Log.i(TAG,restoredWidgets.getName());
                String filename = restoredWidgets.getName();
                String[] token = filename.split("_");
                // Example: "M1_D2_widgets.xml" gives filename "widgets.xml" and modelName "M1".
                filename = token[token.length - 1];
                modelName = token[0];
                for (String fileSrc : filesForBNR) {
                    Log.i(TAG, "fileSrc : " + fileSrc);
                    String[] temp = fileSrc.split("/");

                    String restoredFileName =temp[(temp.length - 1)];
                    Log.i(TAG,"restoredFileName : "+restoredFileName);

                    // There is no break, so an extracted file is copied to every matching source.
                    // For example, suffix "data.xml" matches both ".../a_data.xml" and
                    // ".../bdata.xml" and produces two restored files.
                    if (fileSrc.endsWith(filename)) {

                        String destname = BackupUtils.getWidgetsRestoreFolder() + "/" + restoredFileName;
                        dest = new File(destname);
                        Log.i(TAG, "widgets Paths : " + fileSrc);
                        String destination = "preferences";
                        // The "databases" choice follows the source path, not the extracted name.
                        if (fileSrc.endsWith(".db"))
                            destination = "databases";
                        BackupRestoreUtils.copyFileToDestination(restoredWidgets, dest, destination);
                    }
                }
            }
            try{
                // Setup info code 29 runs after all copies; any exception here is only logged.
                ManagerUtils.getSetupMgr(HMApplication.getWearableConnectionMgr().getConnectedBTAddress())
                        .manageSetupInfo(29);
            }catch (Exception e){
                Log.e(TAG, e.getMessage() + e);
            }
            // Uses the model name from the last listed file. This call sits outside the try, so
            // its exceptions propagate to the caller.
            HandWashManager.getInstance().onRestoreCompleted(modelName);
            return true;
        }
        // False only when the extracted widgets folder could not be listed.
        return false;
    }
}
