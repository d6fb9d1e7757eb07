/*
 * Declares insert, update, delete and lookup operations on NotificationAlertDetail rows, all keyed
 * by package name, which NotificationAlertDetailDao_Impl runs as blocking SQLite statements.
 */
package com.samsung.android.hostmanager.notification.data.appData;

public interface NotificationAlertDetailDao {
    void delete(String packageName);

    void deleteAllData();

    NotificationAlertDetail[] getAllDetailInformation();

    NotificationAlertDetail getDetailInformation(String packageName);

    void insert(NotificationAlertDetail notificationAlertDetail);

    void update(NotificationAlertDetail notificationAlertDetail);
}
