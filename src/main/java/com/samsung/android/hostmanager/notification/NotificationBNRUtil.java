/*
 * Restores and lists the files that make up one device's notification backup: a settings
 * shared-preferences XML, an app-data database with its -shm and -wal companions, and two XML
 * files for app data and alert settings. handleNotificationRestore first copies the preferences
 * file. It then copies the database files from the restore folder into app storage if the backup's
 * database version is 2 or lower, deleting each source after copying. If the database step fails,
 * it reports whether XML files remain to restore from. getFilesForBNR builds the six paths a
 * backup collects, and deleteNotiDataXMLFilesFromRestore clears the XML leftovers.
 */
package com.samsung.android.hostmanager.notification;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.BackupRestoreUtils;
import com.samsung.android.hostmanager.br.scloud.backupmanager.BackupHelper;
import com.samsung.android.hostmanager.common.BackupUtils;
import com.samsung.android.hostmanager.notification.bnr.PathUtil;
import com.samsung.android.hostmanager.notification.data.stats.NotificationDbUtil;
import com.samsung.android.hostmanager.notification.define.NotiDBConstats;
import com.samsung.android.hostmanager.notification.util.NSHMLog;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.io.File;
import java.util.ArrayList;

public class NotificationBNRUtil {
    private static final String TAG = NotificationBNRUtil.class.getSimpleName();

    public static final int RESTORE_NOT_DONE = 0;
    public static final int RESTORE_SETTINGS_DONE = 1;
    public static final int RESTORE_NEEDED_FROM_XML = 2;
    public static final int RESTORE_COMPLETED = 3;

    /**
     * Returns RESTORE_NOT_DONE if either id is empty. Returns RESTORE_COMPLETED when the database
     * version is accepted and its files are copied. Otherwise returns RESTORE_NEEDED_FROM_XML if an XML file exists, else
     * RESTORE_SETTINGS_DONE.
     */
    public static int handleNotificationRestore(String deviceId, String deviceType, String restoreFromDevice) {
        NSHMLog.i(TAG, "handleNotificationRestore(deviceId: " + deviceId + ", deviceType: " + deviceType + ", restoreFromDevice: " + restoreFromDevice + ")");
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceType)) {
            return RESTORE_NOT_DONE;
        }

        // Stays RESTORE_COMPLETED unless the database step is marked invalid; a restore folder
        // with no database files at all still counts as completed, because absent files are
        // skipped below.
        int result = RESTORE_COMPLETED;
        String fileName = Utils.getNotiSettingsSharedPrefName(deviceType, deviceId);
        String prefNotificationRestorePath = BackupUtils.getNotificationsRestoreFolder()
                + "/" + fileName + ".xml";
        NSHMLog.i(TAG, "checking for pref file: " + prefNotificationRestorePath);
        File prefNotificationRestoreFile = new File(prefNotificationRestorePath);

        // The preferences file is copied whenever present, before and regardless of the database
        // outcome, and the source is removed afterwards so a second call finds nothing to copy.
        if (prefNotificationRestoreFile.exists()) {
            NSHMLog.i(TAG, "copying notification settings file");
            BackupHelper.copysharedPrefs(prefNotificationRestoreFile, fileName);
            NSHMLog.i(TAG, "deleting file from restore folder - " + prefNotificationRestoreFile.delete());
        }

        // Destination paths use the file-encryption context from FileEncryptionUtils, the same one
        // getFilesForBNR uses, so restore writes where backup reads.
        Context fileEncryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        String notiRestorePath[] = new String[3];
        notiRestorePath[0] = BackupUtils.getNotificationsRestoreFolder()
                + "/" + NotiDBConstats.AppData.getNotiAppDataDbName(deviceType, deviceId);
        boolean isdatabaseInvalid = false;
        // Decided from the main database file alone; if it is rejected, none of the three files
        // are copied and they stay in the restore folder.
        isdatabaseInvalid = checkInvalidDatabaseVersion(notiRestorePath[0]);
        if (!isdatabaseInvalid) {
            notiRestorePath[1] = notiRestorePath[0] + "-shm";
            notiRestorePath[2] = notiRestorePath[0] + "-wal";

            String notiPath[] = new String[3];
            // Index i in both arrays names the same file: 0 the database, 1 its -shm, 2 its -wal.
            notiPath[0] = BackupUtils.getdbPath(fileEncryptionContext)
                    + "/" + NotiDBConstats.AppData.getNotiAppDataDbName(deviceType, deviceId);
            notiPath[1] = notiPath[0] + "-shm";
            notiPath[2] = notiPath[0] + "-wal";

            for (int i = 0; i < 3; i++) {
                // Each file has its own try, so one failed copy does not stop the others. A
                // failure sends the restore to the XML path instead.
                try {
                    NSHMLog.i(TAG, "checking for db file: " + notiRestorePath[i]);
                    File newFile = new File(notiRestorePath[i]);
                    // An absent source file is skipped without error; only a thrown exception
                    // marks the restore invalid.
                    if (newFile.exists()) {
                        NSHMLog.i(TAG, "copying db file to: " + notiPath[i]);
                        BackupRestoreUtils.copyFileToDestination(newFile, new File(notiPath[i]), "databases");
                        NSHMLog.i(TAG, "deleting file from restore folder - " + newFile.delete());
                    }
                } catch (Exception e) {
                    NSHMLog.e(TAG, "exception in handleRestore()", e);
                    isdatabaseInvalid = true;
                }
            }
        }

        // On success the XML backups are no longer needed and are deleted; on failure they are
        // kept for the XML restore.
        if (!isdatabaseInvalid) {
            deleteNotiDataXMLFilesFromRestore(deviceId, deviceType);
        } else {
            boolean isXMLAvailable = false;
            String appDataXMLFilePath = BackupUtils.getNotificationsRestoreFolder()
                    + "/" + PathUtil.getAppDataXMLFileName(deviceId, deviceType);
            File appDataXMLFile = new File(appDataXMLFilePath);
            if (appDataXMLFile.exists()) {
                isXMLAvailable = true;
                NSHMLog.i(TAG, "[exists] app data xml file: " + appDataXMLFilePath);
            }
            String alertSettingsXMLFilePath = BackupUtils.getNotificationsRestoreFolder()
                    + "/" + PathUtil.getAlertSettingXMLFileName(deviceId, deviceType);
            File alertSettingsXMLFile = new File(alertSettingsXMLFilePath);
            // The alert settings file is checked only when the app data file is absent; either
            // file alone is enough for RESTORE_NEEDED_FROM_XML.
            if (!isXMLAvailable && alertSettingsXMLFile.exists()) {
                isXMLAvailable = true;
                NSHMLog.i(TAG, "[exists] alert setting xml file: " + alertSettingsXMLFilePath);
            }

            result = isXMLAvailable ? RESTORE_NEEDED_FROM_XML : RESTORE_SETTINGS_DONE;
        }

        return result;
    }

    /**
     * Returns the backup paths in a fixed order: database, -shm, -wal, settings preferences XML,
     * app data XML, alert settings XML. Each path is added whether or not the file exists, and
     * existence is only logged. Empty ids give an empty list.
     */
    public static ArrayList<String> getFilesForBNR(String deviceId, String deviceType) {
        NSHMLog.FUNC_BEGIN(TAG, "getFilesForBNR");
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceType)) {
            NSHMLog.e(TAG, "cannot get name because devieType/deviceId null");
            return list;
        }

        Context fileEncryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        String dataDir = fileEncryptionContext.getFilesDir().getPath();
        // Drops the last five characters, the "files" folder name, leaving the parent with its
        // trailing slash: "<dir>/files" becomes "<dir>/", so "databases/" and "shared_prefs/" can
        // be appended directly; this depends on getFilesDir ending in "files".
        dataDir = dataDir.substring(0, dataDir.length() - 5);
        String dbPath = dataDir + "databases/" + NotiDBConstats.AppData.getNotiAppDataDbName(deviceType, deviceId);
        NSHMLog.i(TAG, "db path: " + dbPath);
        list.add(dbPath);

        File file = new File(dbPath + "-shm");
        if (file.exists()) {
            NSHMLog.i(TAG, "db path: " + file.getAbsolutePath() + " exists");
        }
        list.add(dbPath + "-shm");

        file = new File(dbPath + "-wal");
        if (file.exists()) {
            NSHMLog.i(TAG, "db path: " + file.getAbsolutePath() + " exists");
        }
        list.add(dbPath + "-wal");

        String shareprefPath = dataDir + "shared_prefs/";
        String path = shareprefPath + Utils.getNotiSettingsSharedPrefName(deviceType, deviceId) + ".xml";
        NSHMLog.i(TAG, "notiSettingsPath: " + path);
        list.add(path);

        path = PathUtil.getAppDataXMLFilePath(fileEncryptionContext, deviceId, deviceType);
        file = new File(path);
        if (file.exists()) {
            NSHMLog.i(TAG, "appDataXML: " + file.getAbsolutePath() + " exists");
        }
        list.add(path);

        path = PathUtil.getAlertSettingFilePath(fileEncryptionContext, deviceId, deviceType);
        file = new File(path);
        if (file.exists()) {
            NSHMLog.i(TAG, "alertSettingXML: " + file.getAbsolutePath() + " exists");
        }
        list.add(path);

        return list;
    }

    /**
     * Returns true only when the backup's database version exceeds 2: a version of 3 is rejected,
     * while 2 or any lower value is accepted.
     */
    private static boolean checkInvalidDatabaseVersion(String notiBnRRestorePath) {
        boolean isdatabaseInvalid = false;
        int restoreDBVersion = NotificationDbUtil.getDataBaseVersion(notiBnRRestorePath);
        int currentDBVersion = 2;
        NSHMLog.i(TAG, "checkInvalidDatabaseVersion() - restoreDBVersion: " + restoreDBVersion + ", currentDBVersion: " + currentDBVersion);
        if (restoreDBVersion > currentDBVersion) {
            isdatabaseInvalid = true;
            NSHMLog.i(TAG, "checkInvalidDatabaseVersion() - Database manager version is lower");
        }
        return isdatabaseInvalid;
    }

    public static void deleteNotiDataXMLFilesFromRestore(String deviceId, String deviceType) {
        try {
            String appDataXMLFilePath = BackupUtils.getNotificationsRestoreFolder()
                    + "/" + PathUtil.getAppDataXMLFileName(deviceId, deviceType);
            File appDataXMLFile = new File(appDataXMLFilePath);
            // String concatenation evaluates left to right, so exists is logged before delete
            // runs; delete on an absent file returns false and is not an error.
            NSHMLog.i(TAG, "deleteNotiDataXMLFilesFromRestore() - appDataXMLFile - exists: " + appDataXMLFile.exists() + ", delete: " + appDataXMLFile.delete());

            String alertSettingsDataXMLFilePath = BackupUtils.getNotificationsRestoreFolder()
                    + "/" + PathUtil.getAlertSettingXMLFileName(deviceId, deviceType);
            File alertSettingsDataXMLFile = new File(alertSettingsDataXMLFilePath);
            NSHMLog.i(TAG, "deleteNotiDataXMLFilesFromRestore() - alertSettingDataXMLFile - exists: " + alertSettingsDataXMLFile.exists() + ", delete: " + alertSettingsDataXMLFile.delete());
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in deleteNotiDataXMLFilesFromRestore()", e);
        }
    }
}
