/*
 * Room database that holds notification app entries and per-app alert details, reached through one
 * instance shared by the whole process. getDatabase builds it lazily with double-checked locking
 * on an encryption context and upgrades version 1 with MIGRATION_1_2. destroyInstance closes it
 * and drops the reference, so the next getDatabase call builds a new one. The instance methods
 * convert between NotificationApp or AlertSettings and the entity classes and call the DAOs. Most
 * of them catch and log DAO exceptions, so callers get empty lists or calls that do nothing
 * instead of errors. Only insertAlertSetting hands its work to an AsyncTask thread.
 */
package com.samsung.android.hostmanager.notification.data.appData;

import android.content.Context;
import android.os.AsyncTask;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.define.NotiDBConstats;
import com.samsung.android.hostmanager.notification.util.NSHMLog;

import java.util.ArrayList;
import java.util.HashMap;

@Database(entities = {NotificationAppEntry.class , NotificationAlertDetail.class}, version = 2)
public abstract class AppDataRoomDatabase extends RoomDatabase {
    private static final String TAG = "AppDataRoomDatabase";
    // volatile makes the fully built instance visible to threads that read it outside the lock in
    // getDatabase.
    private static volatile AppDataRoomDatabase mInstance;

    public abstract NotificationAppEntryDao notificationAppEntryDao();
    public abstract NotificationAlertDetailDao alertDetailDao();

    // Renames the table first because the create statement reuses the name NotificationAppEntry.
    // The INSERT ... SELECT lists no target columns, so the seven selected columns must match the
    // new table's column order. Dropping the renamed table last keeps the rows until they have
    // been copied.
    private static final Migration MIGRATION_1_2 = new Migration(1 , 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            NSHMLog.FUNC_BEGIN(TAG , "MIGRATION_1_2");
            database.execSQL("ALTER TABLE NotificationAppEntry RENAME TO oldNotificationAppEntry");
            database.execSQL(NotiDBConstats.AppData.NotificationAppData.getCreateString());
            database.execSQL(NotiDBConstats.AppData.NotificationAppAlertData.getCreateString());
            database.execSQL("INSERT INTO NotificationAppEntry"
                            + " SELECT userId, package, notiType, appId, entryName, marked, lastUpdateTime"
                            + " FROM oldNotificationAppEntry");
            database.execSQL("DROP TABLE oldNotificationAppEntry");
            NSHMLog.FUNC_END(TAG , "MIGRATION_1_2");
        }
    };

    // type and id pick the database file name only on the first build. After getDatabase(ctx, "a",
    // "1"), a call with ("b", "2") still returns the "a"/"1" database until destroyInstance is
    // called.
    public static AppDataRoomDatabase getDatabase(final Context context , String type , String id) {
        if (mInstance == null) {
            synchronized (AppDataRoomDatabase.class) {
                if (mInstance == null) {
                    mInstance = Room.databaseBuilder(FileEncryptionUtils.getEncryptionContext(context),
                                    AppDataRoomDatabase.class, NotiDBConstats.AppData.getNotiAppDataDbName(type, id))
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            }
        }
        return mInstance;
    }

    public static void destroyInstance() {
        // The close and the reset happen under the same lock that getDatabase uses, so a
        // concurrent build cannot slip in between them.
        synchronized (AppDataRoomDatabase.class) {
            if (mInstance != null) {
                mInstance.close();
            }
            mInstance = null;
        }
    }

    public void insertAlertSetting(final AlertSettings details) {
        // Returns before the insert runs. An exception in the background insert is not caught here
        // and never reaches the caller.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                NotificationAlertDetail alertDetail = new NotificationAlertDetail(details);
                NSHMLog.i(TAG, "insertAlertSetting() - " + alertDetail.toString());
                alertDetailDao().insert(alertDetail);
            }
        });
    }

    // -------------------------------- EXPOSED METHODS --------------------------------

    public ArrayList<NotificationApp> getAppListByType (int type) {
        NSHMLog.i(TAG, "getAppListByType() called for type: " + NSConstants.getNotiTypeString(type));
        // The list stays empty when the DAO returns null or throws, and the error is only logged.
        ArrayList<NotificationApp> appList = new ArrayList<NotificationApp>();
        try {
            NotificationAppEntryDao dao = notificationAppEntryDao();
            NotificationAppEntry[] appEntries = dao.getAppListByType(type);
            if (appEntries != null) {
                NSHMLog.i(TAG, "getAppListByType() - appEntries count: " + appEntries.length);
                for(NotificationAppEntry appEntry : appEntries) {
                    NotificationApp app = new NotificationApp();
                    app.setUserId(appEntry.getUserId());
                    app.setPackageName(appEntry.getPackageName());
                    app.setAppType(appEntry.getNotiType());
                    app.setAppId(appEntry.getAppId());
                    app.setLabel(appEntry.getAppName());
                    // Only the stored value 1 counts as marked; any other integer maps to false.
                    app.setMark(appEntry.getIsEnabled() == 1);
                    app.setLastUpdateTimeDb(appEntry.getLastUpdateTime());
                    appList.add(app);
                }
            }
        } catch(Exception e) {
            NSHMLog.e(TAG, "Exception in getAppListByType() - " + e.getMessage(), e);
        }
        return appList;
    }

    public void updateAppMark(NotificationApp app) throws Exception {
        // A null app is ignored without logging. The update finds its row by package name and user
        // id.
        if (app == null) {
            return;
        }
        NSHMLog.i(TAG, "updateAppMark() called for: " + app.toString());
        try {
            NotificationAppEntryDao dao = notificationAppEntryDao();
            dao.update(app.getMark(), app.getLastUpdateTime(),
                    app.getPackageName(), app.getUserId());
        } catch (Exception e) {
            NSHMLog.e(TAG, "Exception in updateAppMark() - " + e.getMessage(), e);
        }
    }

    public void updateMarkForAll(boolean isEnabled, String lastUpdatedTime) throws Exception {
        NSHMLog.i(TAG, "updateMarkForAll() - isEnabled: " + isEnabled);
        try {
            NotificationAppEntryDao dao = notificationAppEntryDao();
            // The DAO call takes no type, so the mark and time are set on every entry the query
            // covers.
            dao.updateMarkForAll(isEnabled, lastUpdatedTime);
        } catch (Exception e) {
            NSHMLog.e(TAG, "Exception in updateMarkForAll() - " + e.getMessage(), e);
        }
    }

    /*
     * replaces the app
     * */
    public void replaceApp(int type, NotificationApp app) throws Exception {
        // A null app throws here, before the try, so that exception does reach the caller.
        NSHMLog.i(TAG, "replaceApp called for app: " + app.toString());
        try {
            NotificationAppEntryDao dao = notificationAppEntryDao();
            // The boolean mark is stored as 1 or 0, which getAppListByType reads back as marked or
            // not.
            NotificationAppEntry appEntry = new NotificationAppEntry(type, app.getUserId(), app.getPackageName(),
                    app.getLabel(), app.getAppId(), app.getMark() ? 1 : 0, app.getLastUpdateTime());
            dao.insert(appEntry);
        } catch(Exception e) {
            NSHMLog.e(TAG, "Exception in replaceApp() - " + e.getMessage(), e);
        }
    }

    public void deleteAllData() throws Exception {
        NSHMLog.FUNC_BEGIN(TAG, "deleteAllData");
        try {
            NotificationAppEntryDao dao = notificationAppEntryDao();
            NotificationAlertDetailDao alertDetailDao = alertDetailDao();
            // App entries are deleted first. If that throws, the alert-detail delete is skipped.
            dao.deleteAllData();
            alertDetailDao.deleteAllData();
        } catch (Exception e) {
            NSHMLog.e(TAG, "Exception in deleteAllData() - " + e.getMessage(), e);
        }

    }

    public void deleteApp(final NotificationApp app) throws Exception {
        if (app == null) {
            NSHMLog.e(TAG, "deleteApp() - app null");
            return;
        }
        NSHMLog.i(TAG, "deleteApp() - " + app.toString());
        try {
            NotificationAppEntryDao dao = notificationAppEntryDao();
            // The delete is keyed by user id and package name.
            dao.deleteApp(app.getUserId(), app.getPackageName());
        } catch (Exception e) {
            NSHMLog.e(TAG, "Exception in deleteApp() - " + e.getMessage(), e);
        }

    }

    public void deleteAppListByType (int notiType) throws Exception {
        NSHMLog.i(TAG, "deleteAppListByType() - list: " + NSConstants.getNotiTypeString(notiType));
        try {
            NotificationAppEntryDao dao = notificationAppEntryDao();
            dao.deleteAppListByType(notiType);
        } catch (Exception e) {
            NSHMLog.e(TAG, "Exception in deleteAppListByType() - " + e.getMessage(), e);
        }
    }

    // The map keys are not used. This method deletes nothing, so entries of this type that are
    // missing from the map stay in the table unless the caller deletes them first.
    public void replaceAppList(int type, HashMap<NotificationApp.Key, NotificationApp> applist) throws Exception {
        NSHMLog.i(TAG, "replaceAppList called for type: " + type + ", map size: " + applist.size());

        NSHMLog.i(TAG, "replaceAppList: ");
        for(NotificationApp app : applist.values()) {
            NSHMLog.i(TAG, app.toString());
        }

        for(NotificationApp app : applist.values()) {
            // Each app has its own try, so one failed insert is logged and the loop goes on. This
            // can leave some apps written and others not.
            try {
                NotificationAppEntryDao dao = notificationAppEntryDao();
                NotificationAppEntry appEntry = new NotificationAppEntry(type, app.getUserId(), app.getPackageName(),
                        app.getLabel(), app.getAppId(), app.getMark() ? 1 : 0, app.getLastUpdateTime());
                dao.insert(appEntry);
            } catch(Exception e) {
                NSHMLog.e(TAG, "Exception in replaceAppList() - for app: (" + app.getUserId() + ", " + app.getPackageName() + ")", e);
            }
        }
    }

    private AlertSettings convertAlertSettings(NotificationAlertDetail detail) {
        // Stored flags equal to 1 become true and any other value becomes false.
        AlertSettings alertSettings = new AlertSettings(detail.getPackageName(), detail.getAppIsOnOff() == 1,
                detail.getSameAsPhoneAlert() == 1, detail.getAlertStyle());
        return alertSettings;
    }

    public ArrayList<AlertSettings> getAllAlertDetail() {
        ArrayList<AlertSettings> details = new ArrayList<AlertSettings>();
        // No try here, so a DAO exception goes to the caller. A null or empty result gives an
        // empty list and an error log.
        NotificationAlertDetail[] detailList = alertDetailDao().getAllDetailInformation();
        if (detailList != null && detailList.length > 0) {
            for( NotificationAlertDetail alertDetail : detailList) {
                details.add(convertAlertSettings(alertDetail));
            }
        } else {
            NSHMLog.e(TAG, "getAllAlertDetail() - detailList is null");
        }
        return details;
    }
}
