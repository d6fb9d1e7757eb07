/*
 * Declares reads and writes on NotificationAppEntry rows, keyed by user ID and package name, with
 * notiType grouping entries for whole-list reads and deletes.
 */
package com.samsung.android.hostmanager.notification.data.appData;

public interface NotificationAppEntryDao {
    void deleteAllData();

    void deleteApp(int userId, String pkgName);

    void deleteAppListByType(int notiType);

    NotificationAppEntry[] getAppListByType(int notiType);

    void insert(NotificationAppEntry notificationAppEntry);

    void update(boolean isEnabled, String lastUpdateTime, String pkgName, int userId);

    void updateMarkForAll(boolean isEnabled, String pkgName);
}
