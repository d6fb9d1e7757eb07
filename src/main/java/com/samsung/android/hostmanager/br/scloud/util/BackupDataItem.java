/*
 * Describes one backup archive to upload, chosen by a short category key: notifications, alarms,
 * settings, widgets or watch faces. The constructor maps the key to that category's backup folder
 * path with ".zip" appended and to a display name. It takes the size from that category's backup
 * manager singleton at construction time.
 */
package com.samsung.android.hostmanager.br.scloud.util;

import com.samsung.android.hostmanager.br.scloud.backupmanager.AlarmBackupMgr;
import com.samsung.android.hostmanager.br.scloud.backupmanager.NotificationsBackupMgr;
import com.samsung.android.hostmanager.br.scloud.backupmanager.SettingsBackupManager;
import com.samsung.android.hostmanager.br.scloud.backupmanager.WatchfaceBackupMgr;
import com.samsung.android.hostmanager.br.scloud.backupmanager.WidgetBackupMgr;
import com.samsung.android.hostmanager.common.BackupUtils;

public class BackupDataItem {
    public final String fileKey;
    /**
     * uploadToken and fileHash start as empty strings and, unlike the final fields, can be
     * reassigned after construction; fileTimestamp starts at 0.
     */
    public String uploadToken;
    public String fileHash;
    public long fileTimestamp;
    public final String fileName;
    public final String filePath;
    public final long filesize;

    public BackupDataItem(final String key) {
        this.fileKey = key;
        this.uploadToken = "";
        this.fileHash = "";
        // The key is lowercased and then matched as a whole string, so "WAT" selects watch faces
        // but "watch" matches nothing. A null key throws NullPointerException here.
        switch (key.toLowerCase()) {
            case "not":
                this.filePath = BackupUtils.getNotificationsBackupFolder() + ".zip";
                // The size is read once, here, so later changes to the category's backup data do
                // not show in filesize.
                this.filesize = NotificationsBackupMgr.getInstance().calculateSize();
                this.fileName = "notifications";
                break;
            case "ala":
                this.filePath = BackupUtils.getAlarmsBackupFolder() + ".zip";
                this.filesize = AlarmBackupMgr.getInstance().calculateSize();
                this.fileName = "alarm";
                break;
            case "set":
                this.filePath = BackupUtils.getSettingsBackupFolder() + ".zip";
                this.filesize = SettingsBackupManager.getInstance().calculateSize();
                this.fileName = "settings";
                break;
            case "wid":
                this.filePath = BackupUtils.getWidgetsBackupFolder() + ".zip";
                this.filesize = WidgetBackupMgr.getInstance().calculateSize();
                this.fileName = "widgets";
                break;
            case "wat":
                this.filePath = BackupUtils.getWatchFaceBackupFolder() + ".zip";
                this.filesize = WatchfaceBackupMgr.getInstance().calculateSize();
                this.fileName = "watch faces";
                break;
            // An unrecognised key yields a null filePath and fileName and a filesize of 0, so
            // callers must check filePath for null before using it.
            default:
                this.filePath = null;
                this.filesize = 0L;
                this.fileName = null;
                break;
        }
    }
}
