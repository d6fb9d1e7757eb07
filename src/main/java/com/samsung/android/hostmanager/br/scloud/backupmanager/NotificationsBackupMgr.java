/*
 * Packs the connected watch's notification files into a zip for cloud backup, and unpacks such a
 * zip back into a restore folder. prepareBackup has the device's NotificationManager prepare and
 * then collects its file paths. It copies each existing file into the notifications backup folder,
 * zips that folder and deletes it, so only the zip remains for calculateSize to measure. restore
 * clears stale folders, unzips, and copies each extracted file whose name suffix matches a current
 * source path into the restore folder. It then notifies the NotificationManager with the model
 * name. Both flows refill notiPaths through getNotificationFilePaths before using it.
 */
package com.samsung.android.hostmanager.br.scloud.backupmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.BackupRestoreUtils;
import com.samsung.android.hostmanager.common.BackupUtils;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.utils.Compress;
import com.samsung.android.hostmanager.utils.Decompress;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class NotificationsBackupMgr implements BackUpManager {
  public static final String TAG = "NotificationsBackupMgr";
  private static NotificationsBackupMgr notificationsBackupMgr;
  String notiNames[] = null;
  String notiSharedPrefName[] = null;
  String notiPathsToRestore[] = null;

  /**
   * Source paths from NotificationManager.getFilesForBNR. Both the backup loop and the restore
   * loop iterate this list, so getNotificationFilePaths must run before either loop.
   */
  private ArrayList<String> notiPaths;

  /**
   * Creates the single instance on the first call and returns that same instance on every later
   * call.
   */
  public static NotificationsBackupMgr getInstance() {
    if (notificationsBackupMgr == null) {
      notificationsBackupMgr = new NotificationsBackupMgr();
    }
    return notificationsBackupMgr;
  }

  @Override
  public boolean prepareBackup() {
    String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
    // Runs before the paths are gathered, so the manager's preparation is done before any file is
    // copied.
    NotificationManager.getInstance(deviceId).prepareForBackup();

    getNotificationFilePaths();

    //=====backup code=====
    for (String notiPath: notiPaths) {
      File src = new File(notiPath);
      Log.i(TAG,"path : "+ notiPath);
      // The last path segment becomes the backup file name, e.g. ".../shared_prefs/a.xml" gives
      // "a.xml".
      String[] notiNames = notiPath.split("/");
      if (src.exists()) {
        File dest = new File(BackupUtils.getNotificationsBackupFolder() + "/" + notiNames[notiNames.length - 1]);
        Log.i(TAG,"notiNames : "+ notiNames[notiNames.length-1]);
        String destination = "preferences";
        // The pattern matches ".db" anywhere in the path, so "x.db" and "x.db-journal" both pass
        // "databases" to the copy; everything else passes "preferences".
        if (notiPath.matches(".*\\.db.*")) {
          Log.i(TAG,"dbfiles");
          destination = "databases";
        }
        BackupRestoreUtils.copyFileToDestination(src, dest, destination);
      }
    }
    // Zipping is skipped if the backup folder is absent. After zipping, the folder is removed so
    // only the .zip is left.
    if (new File(BackupUtils.getNotificationsBackupFolder()).exists()) {
      new Compress(BackupUtils.getNotificationsBackupFolder() + ".zip", BackupUtils.getNotificationsBackupFolder()).zip();
      BackupUtils.recursiveDelete(new File(BackupUtils.getNotificationsBackupFolder()), true);
    }
    // Returns true whether or not any file was copied.
    return true;
  }

  /**
   * Refreshes notiPaths for the connected device and builds a name prefix from the stored "MODEL"
   * value and the connected Gear device id. If "MODEL" is missing, productName stays null and the
   * concatenation produces a prefix starting with "null_".
   */
  private void getNotificationFilePaths() {
    String deviceID = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
    notiPaths = NotificationManager.getInstance(deviceID).getFilesForBNR();
    Log.w(TAG,"getNotificationFilePaths notiPaths : "+notiPaths);

    String productName = null;
    SharedPreferences hostmanagerLink = HMApplication.getAppContext().getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
    if (hostmanagerLink != null) {
      productName = hostmanagerLink.getString("MODEL", null);
    }

    String deviceType = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

    // Example: productName "M1" and deviceType "D2" give "M1_D2_", so the first entry below
    // becomes "M1_D2_notiAppData.db".
    String deviceName = productName + "_" + deviceType + "_";

    String BnrSettingsInternalPath = null;
    BnrSettingsInternalPath = BackupUtils.getInternalPath(HMApplication.getAppContext());

    notiNames = new String[]{
            deviceName + "notiAppData.db",
            deviceName + "notiSettings.xml",
            deviceName + "notiCapabilities.xml"
    };

    notiPathsToRestore = new String[]{
            BnrSettingsInternalPath + "/databases/",
            BnrSettingsInternalPath + "/shared_prefs/"
    };

    notiSharedPrefName = new String[]{
            "",
            Utils.getNotiSettingsSharedPrefName(productName, deviceType),
            Utils.getNotiCapabilitiesSharedPrefName(productName, deviceType)
    };
  }

  @Override
  public String backup() {
    return null;
  }

  @Override
  public long calculateSize() {
    // File.length returns 0 when the zip does not exist, so the size is meaningful only after
    // prepareBackup has produced it.
    return new File(BackupUtils.getNotificationsBackupFolder() + ".zip").length();
  }

  @Override
  public boolean restore() {
    // Reloads the source paths for the device connected now; extracted files are matched against
    // these paths, not against where they came from.
    getNotificationFilePaths();
    //=====Restore code =====
    boolean isDeleteSuccess;
    String filename, modelName = "";

    // Removes leftovers from an earlier run so the listing below shows only this archive's
    // contents.
    File restoredBackupFolder = new File(BackupUtils.getNotificationsBackupFolder());
    if (restoredBackupFolder.exists()) {
      BackupUtils.recursiveDelete(restoredBackupFolder, true);
    }

    File zipFileBackup = new File(BackupUtils.getNotificationsBackupFolder() + ".zip");
    // The listing below reads the notifications backup folder, so the archive's entries must
    // unpack there.
    new Decompress(BackupUtils.getNotificationsBackupFolder() + ".zip", BackupUtils.getBackupFolder()).unzip();

    // The zip is deleted whatever the unzip did; the result is only logged.
    isDeleteSuccess = zipFileBackup.delete();
    Log.i(TAG, "isDeleteSuccess : " + isDeleteSuccess);

    File restoredNotiFolder = new File(BackupUtils.getNotificationsRestoreFolder());
    // An existing restore folder is cleared and a missing one is created, so every copy has a
    // target.
    if (restoredNotiFolder.exists()) {
      BackupUtils.recursiveDelete(restoredNotiFolder, false);
    } else {
      boolean isCreated = new File(BackupUtils.getNotificationsRestoreFolder()).mkdirs();
      Log.i(TAG, "isCreated : " + isCreated);
    }
    File dest;
    File[] listNotiFiles = new File(BackupUtils.getNotificationsBackupFolder()).listFiles();

    Log.w(TAG,"listNotiFiles : " + (listNotiFiles != null ? Arrays.toString(listNotiFiles) : "null"));
    if (listNotiFiles != null) {
      for (File notiFiles : listNotiFiles) {
        // Backed-up files are prefixed with the model name; the part after the last '_' is matched against the source paths
        String[] splitName = notiFiles.getName().split("_");
        // Example: "M1_D2_notiAppData.db" gives filename "notiAppData.db" and modelName "M1". A
        // name with no '_' yields the whole name for both values.
        filename = splitName[splitName.length - 1];
        modelName = splitName[0];
        Log.i(TAG, "filename : " + filename + " src : " + notiFiles + " modelName " + modelName);
        for (String notiPath: notiPaths) {
          Log.i(TAG, "pathname : " + notiPath);
          // The first source path ending with the suffix wins because of the break below. The file
          // is restored under that source's own name, so the old device prefix is replaced by the
          // current one.
          if (notiPath.endsWith(filename)) {
            String[] notiNames = notiPath.split("/");
            String restoreName = notiNames[notiNames.length - 1];
            Log.i(TAG,"file to be restored : "+restoreName);
            dest = new File(BackupUtils.getNotificationsRestoreFolder() + "/" + restoreName);

            String destination = "preferences";
            if (filename.matches(".*\\.db.*")) {
              Log.i(TAG, "notiPaths : " + notiPath);
              destination = "databases";
            }
            BackupRestoreUtils.copyFileToDestination(notiFiles, dest, destination);
            break;
          }
        }
      }

      // modelName holds the value from the last file listed, and File.listFiles gives no
      // guaranteed order. If the folder was empty, modelName is still "".
      String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
      if(deviceId != null){
        NotificationManager.getInstance(deviceId).onRestoreCompleted(modelName);
      }else{
        Log.e(TAG, "restore() -  deviceId == null");
      }

      // True whenever the extracted folder could be listed, even if no file matched; false when
      // listFiles returned null.
      return true;
    }
    return false;
  }
}
