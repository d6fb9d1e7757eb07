/*
 * Room database holding two notification statistics tables, reached through a process-wide
 * singleton that getDatabase builds on first use and destroy discards. Write methods run their DAO
 * work on AsyncTask's serial executor and trim entries older than seven days before inserting.
 * After each change they broadcast a statistics-changed event. Read methods query the DAOs on the
 * calling thread and pass the rows through NotificationDbUtil to build the lists returned to
 * callers.
 */
package com.samsung.android.hostmanager.notification.data.stats;

import android.content.Context;
import android.os.AsyncTask;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.MostFrequentApp;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.notification.data.stats.receivedNotification.ReceivedNotificationHistory;
import com.samsung.android.hostmanager.notification.data.stats.receivedNotification.ReceivedNotificationHistoryDao;
import com.samsung.android.hostmanager.notification.data.stats.recentlyInstalled.RecentlyInstalledHistory;
import com.samsung.android.hostmanager.notification.data.stats.recentlyInstalled.RecentlyInstalledHistoryDao;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.notification.util.NSHMLog;

import java.util.ArrayList;

public abstract class StatsRoomDatabase extends RoomDatabase {

    private static final String TAG = "StatsRoomDatabase";

    /**
     * Shared by every caller in the process; null until the first getDatabase call and again after
     * destroy.
     */
    private static StatsRoomDatabase instance;

    public static StatsRoomDatabase getDatabase(final Context context, String deviceType, String deviceId) {
        // Double-checked locking: the outer check skips the lock once the database is built, and
        // the inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (StatsRoomDatabase.class) {
                if (instance == null) {
                    Context mContext = FileEncryptionUtils.getEncryptionContext(context);
                    // The database file lives under the context returned by
                    // FileEncryptionUtils.getEncryptionContext; allowMainThreadQueries is not set,
                    // so Room rejects queries made on the main thread.
                    instance = Room.databaseBuilder(mContext, StatsRoomDatabase.class, "NotificationStatistics.db").build();
                }
            }
        }
        return instance;
    }

    public abstract ReceivedNotificationHistoryDao receivedNotificationHistoryDao();
    public abstract RecentlyInstalledHistoryDao recentlyInstalledHistoryDao();

    public void insertReceivedNotificationHistory(final Context context, final ReceivedNotificationHistory history) {
        // The skip check runs on the caller's thread before any background work is queued.
        if (NotificationDbUtil.checkIgnoreCase(history.getPackageName())) {
            NSHMLog.w(TAG, "insertReceivedNotificationHistory", history.getPackageName() + " is ignore package.");
            return;
        }

        // AsyncTask.execute(Runnable) uses the default serial executor, so tasks from this class
        // run one after another in submission order.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ReceivedNotificationHistoryDao dao = receivedNotificationHistoryDao();
                    // Keep only the last seven days
                    dao.deleteOldHistories(System.currentTimeMillis(), 604800000L);

                    // The previous notification is fetched after the purge, so only entries from
                    // the last seven days can suppress the new one.
                    ReceivedNotificationHistory lastNoti = dao.getLastNotification(history.getUserId(), history.getPackageName());
                    // A notification stamped 400 ms after the last one from the same user and
                    // package is not stored, but the broadcast below still fires.
                    if (!NotificationDbUtil.checkInTimeNotification(history.getTimeStamp(), lastNoti)) {
                        NSHMLog.w(TAG, "insertReceivedNotificationHistory", history.toString());
                        dao.insert(history);
                    }
                    BroadcastUtil.notifyStatisticsChanged(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void removeReceivedNotificationHistory(final Context context, final int userId, final String packageName) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                NSHMLog.w(TAG, "removeReceivedNotificationHistory", "userId: " + userId + ", packageName: " + packageName);
                // Unlike insertReceivedNotificationHistory, this task does not catch exceptions
                // from the DAO.
                receivedNotificationHistoryDao().delete(userId, packageName);
                BroadcastUtil.notifyStatisticsChanged(context);
            }
        });
    }

    public ArrayList<NotificationHistory> getMostRecentApps(NSConstants.NotificationHistoryType type) {
        NSHMLog.FUNC_BEGIN(TAG, "getMostRecentApps");
        // Reads all received histories synchronously on the caller's thread; the conversion keeps
        // one entry per package and user from the last seven days.
        ArrayList<NotificationHistory> mostRecentAppArrayList = NotificationDbUtil.convertRecentlySentNotificationArrayList(receivedNotificationHistoryDao().getAllHistories());
        return mostRecentAppArrayList;
    }

    public ArrayList<MostFrequentApp> getFrequentNotificationApps() {
        // Converts the DAO's grouped per-package, per-user counts into MostFrequentApp items, on
        // the caller's thread.
        ArrayList<MostFrequentApp> mostFrequentAppArrayList = NotificationDbUtil.convertMostFrequentAppArrayList(receivedNotificationHistoryDao().getMostFrequentApps());
        return mostFrequentAppArrayList;
    }

    public void insertRecentlyInstalledHistory(final Context context, final RecentlyInstalledHistory history) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                NSHMLog.w(TAG, "insertRecentlyInstalledHistory", history.toString());
                // Old entries are purged before the insert, so each insert also trims the table to
                // the seven-day window.
                recentlyInstalledHistoryDao().deleteOldHistories(System.currentTimeMillis(), 604800000L);
                recentlyInstalledHistoryDao().insert(history);
                BroadcastUtil.notifyStatisticsChanged(context);
            }
        });
    }

    public void removeRecentlyInstalledHistory(final Context context, final int userId, final String packageName) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                NSHMLog.w(TAG, "removeRecentlyInstalledHistory", "userId: " + userId + ", packageName: " + packageName);
                recentlyInstalledHistoryDao().delete(userId, packageName);
                BroadcastUtil.notifyStatisticsChanged(context);
            }
        });
    }

    public ArrayList<NotificationHistory> getRecentlyInstalledHistories() {
        // The purge runs only on insert, so stale rows may remain in the table; the conversion
        // filters out anything older than seven days.
        return NotificationDbUtil.convertNotificationHistoryArrayList(recentlyInstalledHistoryDao().getAll());
    }

    public static void destroy() {
        // Closes and drops the instance; the next getDatabase call builds a new instance.
        if (instance != null) {
            instance.close();
        }
        instance = null;
    }
}
