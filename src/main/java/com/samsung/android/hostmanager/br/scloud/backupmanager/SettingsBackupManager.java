/*
 * Backs up and restores the setting files whose paths SettingManager.getFilesForBNR supplies,
 * using a zip in the settings backup folder. prepareBackup copies each existing file into that
 * folder, zips it and deletes the folder; calculateSize reports the zip's length. restore unzips
 * and maps each extracted file back to the current source name in the restore folder. It then has
 * SettingManager apply the restored settings, sends quick messages for the model, and runs
 * setup-info handling with code 30.
 */
package com.samsung.android.hostmanager.br.scloud.backupmanager;

import com.samsung.android.common.SettingManager;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.BackupRestoreUtils;
import com.samsung.android.hostmanager.common.BackupUtils;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.utils.Compress;
import com.samsung.android.hostmanager.utils.Decompress;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class SettingsBackupManager implements BackUpManager {

  private static SettingsBackupManager settingsBackupManager = null;

  private static final String TAG = "SetingsBackupManager";

  /**
   * Creates the single instance on the first call and returns that same instance on every later
   * call.
   */
  public static SettingsBackupManager getInstance() {
    if (settingsBackupManager == null) {
      settingsBackupManager = new SettingsBackupManager();
    }
    return settingsBackupManager;
  }

  @Override
  public String backup() {
    return null;
  }

  @Override
  public boolean prepareBackup() {
    SettingManager settingmMgr = SettingManager.getInstance();
    ArrayList<String> filesForBNR = settingmMgr.getFilesForBNR();

    // A null list skips both copying and zipping, yet the method still returns true.
    if (filesForBNR != null) {
      for (String settingBackupFilepath : filesForBNR) {
        Log.w(TAG, "settingBackupFilepath:" + settingBackupFilepath);
        File settingbackupSrc = new File(settingBackupFilepath);
        String[] splitedName = settingBackupFilepath.split("/");
        Log.i(TAG, "src.exists():" + settingbackupSrc.exists());
        if (settingbackupSrc.exists()) {
          File settingsBackupDest =
                  new File(BackupUtils.getSettingsBackupFolder() + "/" + splitedName[splitedName.length - 1]);
          String destination = "preferences";
          // ".db" anywhere in the path selects "databases", so journal files such as "x.db-wal" go
          // there too.
          if (settingBackupFilepath.matches(".*\\.db.*"))
            destination = "databases";
          BackupRestoreUtils.copyFileToDestination(settingbackupSrc, settingsBackupDest, destination);
        }
      }

      // After zipping, the folder is deleted so only the .zip remains for calculateSize.
      if (new File(BackupUtils.getSettingsBackupFolder()).exists()) {
        new Compress(BackupUtils.getSettingsBackupFolder() + ".zip", BackupUtils.getSettingsBackupFolder()).zip();
        BackupUtils.recursiveDelete(new File(BackupUtils.getSettingsBackupFolder()), true);
      }
    }
    return true;
  }

  @Override
  public long calculateSize() {
    return new File(BackupUtils.getSettingsBackupFolder() + ".zip").length();
  }

  @Override
  public boolean restore() {
    boolean isDeleteSuccess;
    String filename, modelName = "";

    SettingManager settingmMgr = SettingManager.getInstance();
    ArrayList<String> filesForBNR = settingmMgr.getFilesForBNR();
    // A null list is replaced with an empty one, so the matching loop simply finds nothing instead
    // of failing.
    if (filesForBNR == null) {
      filesForBNR = new ArrayList<String>();
    }

    File restoredBackupFolder = new File(BackupUtils.getSettingsBackupFolder());
    // Removes folders left by an earlier restore so the listing reflects only this archive.
    if (restoredBackupFolder.exists()) {
      BackupUtils.recursiveDelete(restoredBackupFolder, true);
    }

    File zipFileBackup = new File(BackupUtils.getSettingsBackupFolder() + ".zip");
    // The archive must unpack into the settings backup folder, because that folder is listed
    // below.
    new Decompress(BackupUtils.getSettingsBackupFolder() + ".zip", BackupUtils.getBackupFolder()).unzip();

    isDeleteSuccess = zipFileBackup.delete();
    Log.i(TAG, "isDeleteSuccess : " + isDeleteSuccess);

    File restoresettingFolder = new File(BackupUtils.getSettingsRestoreFolder());
    // Clears an existing restore folder or creates a missing one before any copy.
    if (restoresettingFolder.exists()) {
      BackupUtils.recursiveDelete(restoresettingFolder, false);
    } else {
      boolean isCreated = new File(BackupUtils.getSettingsRestoreFolder()).mkdirs();
      Log.i(TAG, "isCreated : " + isCreated);
    }
    File dest;
    File[] listSettingsFiles = new File(BackupUtils.getSettingsBackupFolder()).listFiles();
    Log.w(TAG, "listSettingsFiles : " + (listSettingsFiles != null ? Arrays.toString(listSettingsFiles) : "null"));

    // Returning here skips every SettingManager and setup callback.
    if (listSettingsFiles == null) {
      return false;
    }
      for (File settingsFile : listSettingsFiles) {
        String[] splitName = settingsFile.getName().split("_");
        // Example: "M1_D2_settings.xml" gives filename "settings.xml" and modelName "M1".
        filename = splitName[splitName.length - 1];
        modelName = splitName[0];
        Log.i(TAG, "filename : " + filename + " src : " + settingsFile + " modelName : " + modelName);
        for (String fileSrc : filesForBNR) {
          Log.i(TAG, "fileSrc : " + fileSrc);
          fileSrc.split("_");
          // The first source ending with the suffix wins because of the break. The "databases"
          // check below tests the source path, not the extracted name.
          if (fileSrc.endsWith(filename)) {
            splitName = fileSrc.split("/");
            String sharedPrefName = splitName[splitName.length - 1];
            Log.i(TAG, "sharedPrefName : " + sharedPrefName);
            dest = new File(BackupUtils.getSettingsRestoreFolder() + "/" + sharedPrefName);
            Log.i(TAG, "setting Paths : " + dest);
            String destination = "preferences";
            if (fileSrc.matches(".*\\.db.*"))
              destination = "databases";
            BackupRestoreUtils.copyFileToDestination(settingsFile, dest, destination);
            break;
          }
        }
      }
      try {
        // Both calls receive the model name from the last listed file. If handleRestoreForSettings
        // throws, sendQuickMessagesToModen is skipped, but the exception is caught so the setup
        // step still runs.
        SettingManager.getInstance().handleRestoreForSettings(modelName);
        SAMessageDataPacketConstructor.sendQuickMessagesToModen(modelName);
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        // A separate try ensures a failure in the setup step still leads to a true result.
        ManagerUtils.getSetupMgr(HMApplication.getWearableConnectionMgr().getConnectedBTAddress())
                .manageSetupInfo(30);
      } catch (Exception e) {
        Log.e(TAG, "Problem in restoring quick settings data");
        e.printStackTrace();
      }
      // True even when no extracted file matched a source path.
      return true;
  }
}
