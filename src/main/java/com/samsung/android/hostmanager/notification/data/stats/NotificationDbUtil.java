/*
 * Static helpers that turn stored notification statistics into the aidl list types handed to
 * callers. They also hold the rules the stats database applies: which packages to skip, when a new
 * notification is a near-duplicate of the previous one, and when a history entry is too old.
 * StatsRoomDatabase calls them after reading from its DAOs, while getInstalledAppsOnPreference
 * reads the same kind of history from a JSON array in shared preferences.
 */
package com.samsung.android.hostmanager.notification.data.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.MostFrequentApp;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.notification.data.stats.receivedNotification.ReceivedNotificationHistory;
import com.samsung.android.hostmanager.notification.data.stats.recentlyInstalled.RecentlyInstalledHistory;
import com.samsung.android.hostmanager.notification.define.NotificationSentOrBlockData;
import com.samsung.android.hostmanager.notification.util.NSHMLog;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationDbUtil {
    private static final String TAG = "NotificationDbUtil";

    /**
     * Matches case-insensitively, so "Android" is skipped as well as "android"; pkgName must be
     * non-null because equalsIgnoreCase is called on it.
     */
    public static boolean checkIgnoreCase(String pkgName) {
        return pkgName.equalsIgnoreCase("com.android.systemui") || pkgName.equalsIgnoreCase("android");
    }

    public static ArrayList<NotificationHistory> getInstalledAppsOnPreference(Context context) {
        ArrayList<NotificationHistory> listQueue = new ArrayList<>();
        Gson gson = new Gson();
        Context mContext = FileEncryptionUtils.getEncryptionContext(context);
        // The preferences come from the context returned by
        // FileEncryptionUtils.getEncryptionContext, not from the context passed in.
        SharedPreferences pref = mContext.getSharedPreferences("recent_installed_app", Context.MODE_MULTI_PROCESS);
        // When the key is absent, json is null and Gson returns null, which yields an empty list.
        String json = pref.getString("listQueue", null);
        NotificationSentOrBlockData[] tmpArr = gson.fromJson(json, NotificationSentOrBlockData[].class);

        if (tmpArr != null && tmpArr.length > 0) {
            // Each stored element keeps only user id, package name and timestamp, in stored order.
            for (NotificationSentOrBlockData data : tmpArr) {
                NotificationHistory nsData = new NotificationHistory(data.getUserId(), data.getPackageName(), data.getTimeStamp());
                listQueue.add(nsData);
            }
        }

        return listQueue;
    }

    public static boolean checkInTimeNotification(long timeStamp, ReceivedNotificationHistory lastHistory) {
        boolean checkInTime = false;

        if (lastHistory != null) {
            long prevTimeStamp = lastHistory.getTimeStamp();
            // Math.abs makes the check symmetric: with timeStamp 5000 and a previous stamp of 4400
            // or 5600, diff is 600, so the method returns true; with no previous history it
            // returns false.
            long diff = Math.abs(timeStamp - prevTimeStamp);
            NSHMLog.w(TAG, "checkInTimeNotification", "diffTime from previous message: " + diff, false);

            // Notifications within one second of the previous one count as duplicates
            if (diff < 1000L) {
                checkInTime = true;
            }
        }

        return checkInTime;
    }

    public static ArrayList<NotificationHistory> convertRecentlySentNotificationArrayList(ReceivedNotificationHistory[] histories) {
        ArrayList<NotificationHistory> mostRecentList = new ArrayList<>();
        // Records which package/user keys have already produced an entry, so each key yields at
        // most one NotificationHistory.
        HashMap<NotificationApp.Key, ReceivedNotificationHistory> storedApps = new HashMap<>();
        // One current time is read before the loop so every entry is measured against the same
        // moment.
        long currTimeStamp = System.currentTimeMillis();

        if (histories != null && histories.length > 0) {
            NSHMLog.i(TAG, "convertNotificationHistoryArrayList() - histories.length: " + histories.length);
            for (ReceivedNotificationHistory history : histories) {
                if (checkValidHistory(currTimeStamp, history.getTimeStamp())) {
                    NotificationApp.Key key = new NotificationApp.Key(history.getPackageName(), history.getUserId());
                    // The first valid history for a key in array order wins and later ones for
                    // that key are skipped, so the result depends on the order of the caller's
                    // array.
                    if (storedApps.get(key) == null) {
                        NSHMLog.i(TAG, "history - " + history.toString());
                        mostRecentList.add(new NotificationHistory(history.getUserId(), history.getPackageName(), history.isSend(), history.getReason(), history.getTimeStamp()));
                        storedApps.put(key, history);
                    }
                }
            }
        }

        return mostRecentList;
    }

    public static ArrayList<NotificationHistory> convertNotificationHistoryArrayList(RecentlyInstalledHistory[] histories) {
        ArrayList<NotificationHistory> mostRecentList = new ArrayList<>();
        long currTimeStamp = System.currentTimeMillis();

        if (histories != null && histories.length > 0) {
            for (RecentlyInstalledHistory history : histories) {
                // Unlike the received-notification conversion there is no de-duplication here;
                // every entry within seven days is kept.
                if (checkValidHistory(currTimeStamp, history.getTimeStamp())) {
                    mostRecentList.add(new NotificationHistory(history.getUserId(), history.getPackageName(), history.getTimeStamp()));
                }
            }
        }

        return mostRecentList;
    }

    public static ArrayList<MostFrequentApp> convertMostFrequentAppArrayList(Cursor cursor) {
        ArrayList<MostFrequentApp> list = new ArrayList<>();

        // A null or empty cursor gives an empty list; the cursor is advanced to its end and is not
        // closed here, so the caller keeps ownership.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                list.add(convertReceivedNotificationCountByPackage(cursor));
            } while (cursor.moveToNext());
        }

        return list;
    }

    private static MostFrequentApp convertReceivedNotificationCountByPackage(Cursor cursor) {
        // The cursor must carry columns named userId, packageName and COUNT(*), as produced by a
        // grouped count query.
        return new MostFrequentApp(cursor.getInt(cursor.getColumnIndex("userId")), cursor.getString(cursor.getColumnIndex("packageName")), cursor.getInt(cursor.getColumnIndex("COUNT(*)")));
    }

    public static int getDataBaseVersion(String name) {
        int dbVersion = -1;
        // Opens the file read-only by path; try-with-resources closes it even if getVersion
        // throws.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(name, null, SQLiteDatabase.OPEN_READONLY)) {
            // getVersion returns the SQLite user_version value stored in the file.
            dbVersion = db.getVersion();
        } catch (Exception e) {
            // Any failure, such as a missing or unreadable file, leaves the result at -1, so -1
            // means the version could not be read.
            NSHMLog.e(TAG, "exception in getDataBaseVersion()", e);
        }
        NSHMLog.i(TAG, "getDataBaseVersion() - " + name + ",  version: " + dbVersion);
        return dbVersion;
    }

    // Histories older than seven days are not valid
    private static boolean checkValidHistory(long currTime, long timeStamp) {
        // An entry 8 days old gives a difference of 691200000, which is not below 604800000, so it
        // is invalid; a timestamp later than now gives a negative difference and counts as valid.
        return 604800000L > (currTime - timeStamp);
    }
}
