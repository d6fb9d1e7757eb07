/*
 * Keeps one provider per device type and id, each backed by its own SQLite file that holds an app
 * icon cache table. Notification records go instead to one DBMemory shared by every provider.
 * getInstance builds or reuses the provider for a key; the notification methods only forward to
 * DBMemory, and the icon methods run SQL on the NotiAppIcon table. Each icon method takes a
 * database through getReadableLock or getWritableLock, which hold a permit of one static semaphore
 * across all providers, and hands it back through releaseLock in a finally block, so icon
 * operations in the process run one at a time. closeMemoryDbLock tears the shared state down so
 * the next getInstance starts afresh.
 */
package com.samsung.android.providers.notification.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.providers.notification.define.NotificationIconData;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.log.NSLog;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

public class DBProvider extends SQLiteOpenHelper {
    private static final String TAG = "DBProvider";
    /**
     * Shared by every instance whatever its device; built by the first constructor to run and set
     * to null by closeMemoryDbLock.
     */
    private static volatile DBMemory mDBMemory;
    /**
     * Holds the id most recently returned by addNotification on this instance.
     */
    private int incrementalId = 0;
    /**
     * One permit with fair ordering, and static, so every provider queues on it in arrival order
     * and icon reads and writes across all device files never overlap.
     */
    private static final Semaphore providerDbLock = new Semaphore(1, true);

    private static final int DATABASE_VERSION = 2; // Bump this when changing DB.

    private static final String DATABASE_NAME = "_notificationManager.db";
    /**
     * Keyed by deviceType + "_" + deviceId; for example "watch" and "A1" give the key "watch_A1".
     */
    private static volatile HashMap<String, DBProvider> mInstanceTable =
            new HashMap<String, DBProvider>();

    private String mInstanceKey = null;

    private DBProvider(Context context, String deviceType, String deviceId) {
        // The file name and the instance key come from the same pair, so the pair "watch" and "A1"
        // opens watch_A1_notificationManager.db.
        super(context, getDBName(deviceType, deviceId), null, DATABASE_VERSION);
        mInstanceKey = deviceType + "_" + deviceId;
        // Double-checked creation, so constructors of different keys running at once still build a
        // single DBMemory; volatile makes the finished object visible to other threads.
        if (mDBMemory == null) {
            synchronized (DBMemory.class) {
                if (mDBMemory == null)
                    mDBMemory = new DBMemory(FileEncryptionUtils.getEncryptionContext(context));
            }
        }
    }

    /**
     * The method is static synchronized and so already holds the DBProvider.class lock; the inner
     * block takes that same reentrant lock again, and every lookup and put on the plain HashMap
     * happens under it.
     */
    public static synchronized DBProvider getInstance(Context context, String deviceType,
            String deviceId) {
        DBProvider instance = mInstanceTable.get(deviceType + "_" + deviceId);
        if (instance == null) {
            synchronized (DBProvider.class) {
                instance = mInstanceTable.get(deviceType + "_" + deviceId);
                if (instance == null) {
                    instance = new DBProvider(context, deviceType, deviceId);
                    mInstanceTable.put(deviceType + "_" + deviceId, instance);
                }
            }
        }
        return instance;
    }

    private static String getDBName(String deviceType, String deviceId) {
        String dbName = deviceType + "_" + deviceId + DATABASE_NAME;
        NSLog.e(TAG, "getDBName - " + dbName);
        return dbName;
    }

    /**
     * Returns an open database with the permit held, or null with no permit held: an interrupt
     * returns before taking it, and a failed open gives it back. Each non-null result must reach
     * releaseLock exactly once, or every later lock call blocks forever.
     */
    SQLiteDatabase getWritableLock() {
        try {
            providerDbLock.acquire();
        } catch (InterruptedException e) {
            NSLog.e(TAG, "Error in locking in getWritableLock");
            e.printStackTrace();
            return null;
        }
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            NSLog.e(TAG, "Error in opening db in getWritableLock");
            e.printStackTrace();
            providerDbLock.release();
            return db;
        }
        return db;
    }

    /**
     * Same permit contract as getWritableLock, opening through getReadableDatabase instead.
     */
    SQLiteDatabase getReadableLock() {
        try {
            providerDbLock.acquire();
        } catch (InterruptedException e) {
            NSLog.e(TAG, "Error in locking in getReadableLock");
            e.printStackTrace();
            return null;
        }
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (Exception e) {
            NSLog.e(TAG, "Error in opening db in getReadableLock");
            e.printStackTrace();
            providerDbLock.release();
            return db;
        }
        return db;
    }

    public void printRecords(PrintWriter writer) {
        if (mDBMemory != null) {
            NSLog.e(TAG, "printRecords");
            mDBMemory.printRecords(writer);
        }
    }

    /**
     * Closes the database before giving the permit back, so the next holder opens it anew; db must
     * be a non-null result of one of the two lock methods.
     */
    void releaseLock(SQLiteDatabase db) {
        db.close();
        providerDbLock.release();
    }

    /**
     * Drops the shared DBMemory for every instance and removes every instance from the table. The
     * next getInstance for any key then builds a new provider, and with it a new DBMemory.
     */
    public void closeMemoryDbLock() {
        NSLog.i(TAG, "Close memoryDB writable lock");
        synchronized (DBProvider.class) {
            if (mDBMemory != null) {
                mDBMemory.releaseDb();
                mDBMemory = null;
                mInstanceTable.clear();
            }
            // When mDBMemory was already null, the table is not cleared and only this instance's
            // own entry is dropped.
            if (mInstanceKey != null) {
                mInstanceTable.remove(mInstanceKey);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NSLog.FUNC_BEGIN(TAG, "onCreate");
        db.execSQL(DBTables.TABLE_IMAGE_CACHE.getCreateString());
        NSLog.FUNC_END(TAG, "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NSLog.FUNC_BEGIN(TAG, "onUpgrade " + oldVersion + " -> " + newVersion);
        // Only the step to version 2 has work. A file at version 1 opened with DATABASE_VERSION 2
        // runs getAlterQuery1_2 once; any other target version is only logged.
        if (newVersion > oldVersion) {
            switch (newVersion) {
                case 2:
                    if (oldVersion == 1) {
                        db.execSQL(DBTables.TABLE_IMAGE_CACHE.getAlterQuery1_2());
                    } // Handle sequential version updates here.
                    break;
                default:
                    NSLog.i(TAG, "Default case for Upgrade");
                    break;
            }
        }
    }

    /**
     * Stores and returns the id DBMemory assigns. This and the other notification delegates read
     * the static mDBMemory, so they depend on a DBMemory built by a constructor since the last
     * closeMemoryDbLock.
     */
    public int addNotification(NotificationUnit notificaitonUnit) {
        incrementalId = mDBMemory.addNotification(notificaitonUnit);
        NSLog.i(TAG, "incremental ID:" + incrementalId);
        return incrementalId;
    }

    public boolean checkDuplicationNotification(NotificationUnit notificaitonUnit) {
        return mDBMemory.checkDuplicationNotification(notificaitonUnit);
    }

    public void updateNotificationStatus(int seq_id, int new_status) {
        mDBMemory.updateNotificationStatus(seq_id, new_status);
    }

    public List<NotificationUnit> getNotificationsByStatus(int status) {
        return mDBMemory.getNotificationsByStatus(status);
    }

    public void deleteNotificationbySequenceNumber(int sequence_number) {
        mDBMemory.deleteNotificationbySequenceNumber(sequence_number);
    }

    public HashMap<Integer, String> getSequencesByStatusForSync(int status) {
        return mDBMemory.getSequencesByStatusForSync(status);
    }

    public List<NotificationUnit> getSentNotifications() {
        // Appends the status 4 results onto the list returned for status 3, so status 3 entries
        // come first.
        List<NotificationUnit> notiList = getNotificationsByStatus(3);
        notiList.addAll(getNotificationsByStatus(4));
        return notiList;
    }

    public NotificationUnit getNotificationByDBID(int dbId) {
        return mDBMemory.getNotificationByDBID(dbId);
    }

    public NotificationUnit getNotificationbyWindowId(String windowId) {
        return mDBMemory.getNotificationByWindowId(windowId);
    }

    /**
     * True when at least one row matches all six values. A failed lock or a query error gives
     * false, and once the lock is held it is released in finally either way.
     */
    public boolean isImageCached(String packageName, int userId, int appId, int imageWidth,
            int imageHeight, int imageType) {
        SQLiteDatabase db = getReadableLock();
        Cursor cursor = null;
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in isImageCached");
            return false;
        }
        boolean result = false;
        try {
            cursor = db.query("NotiAppIcon", new String[] {
                "image"
            }, "packageName=? AND userId=? AND appId=? AND imageWidth=? AND imageHeight=? AND imageType=?",
                    new String[] {
                        packageName, String.valueOf(userId), String.valueOf(appId),
                        String.valueOf(imageWidth), String.valueOf(imageHeight),
                        String.valueOf(imageType)
                    }, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }
        return result;
    }

    public boolean addImageToCache(String packageName, int userId, int appId, int imageWidth,
            int imageHeight, int imageType, byte[] image, String hashValue) {
        // Delegates with isDefaultApp set to 0.
        return addImageToCache(packageName, userId, appId, imageWidth, imageHeight, imageType, image, 0, hashValue);
    }
    public boolean addImageToCache(String packageName, int userId, int appId, int imageWidth,
                                   int imageHeight, int imageType, byte[] image, int isDefaultApp, String hashValue) {
        // Checked before taking the lock, so a null or empty image never waits on the semaphore.
        if (image == null || image.length == 0) {
            NSLog.e(TAG, "addImageToCache image is null or empty.");
            return false;
        }

        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in addImageToCache");
            return false;
        }

        long rowId = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("packageName", packageName);
            values.put("userId", userId);
            values.put("appId", appId);
            values.put("imageWidth", imageWidth);
            values.put("imageHeight", imageHeight);
            values.put("imageType", imageType);
            values.put("image", image);
            values.put("is_default_app", isDefaultApp);
            values.put("image_hash", hashValue);
            // insert returns -1 on failure rather than throwing. An exception also leaves rowId at
            // -1, so both cases make the method return false.
            rowId = db.insert("NotiAppIcon", null, values);
            if (rowId == -1) {
                NSLog.i(TAG, "Failed to cache image");
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
        return rowId != -1;
    }
    /**
     * Looks up by the appId parsed from packName plus size and type, not by package name or user.
     * The first matching row's blob is returned. When no row matches or the query throws, the
     * method ends in IllegalStateException rather than null; only a failed lock returns null.
     */
    public byte[] getCachedImage(String packName, int width, int height, int imageType) {
        String appId= getAppIdFromIconUrl(packName);
        SQLiteDatabase db = getReadableLock();
        Cursor cursor = null;
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getCachedImageByUri");
            return null;
        }

        NSLog.i(TAG,"getCachedImage() - appId: " + appId + ", imageWidth: " + width + ", imageHeight: " + height
        + ", imageType: " + imageType);
        byte[] imageData = null;
        try {
            cursor = db.query("NotiAppIcon", new String[] {
                    "image"
            }, "appId=? AND imageWidth=? AND imageHeight=? AND imageType=?",
                            new String[] { appId, String.valueOf(width), String.valueOf(height), String.valueOf(imageType)},
                            null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                imageData = cursor.getBlob(cursor.getColumnIndex("image"));
                NSLog.w2(TAG, "Image URI : " + packName + " image size : " + imageData.length);
                // Returning inside try still runs finally, so the cursor is closed and the lock
                // released before the caller gets the data.
                return imageData;
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }

        // Reached when no row matched or an exception was caught above.
        throw new IllegalStateException("No data for id " + packName + " in image");
    }

    /**
     * Keeps only rows whose width and height both equal the arguments: with 96 and 96, a 96x48 row
     * is deleted because its height differs. A failed lock returns silently; a delete error is
     * logged and rethrown after finally releases the lock.
     */
    public void deleteImageForNotMatchingSize(int imageWidth, int imageHeight) throws Exception{
        NSLog.i(TAG, "deleteImageForNotMatchingSize(imageWidth: " + imageWidth + ", imageHeight: " + imageHeight + ")");

        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteImageForNotMatchingSize");
            return;
        }

        try {
            int count = db.delete("NotiAppIcon",
                    "imageWidth!=? OR imageHeight!=?",
                    new String[] {
                        String.valueOf(imageWidth), String.valueOf(imageHeight)
                    });
            NSLog.i(TAG,"deleteImageForNotMatchingSize() - delete count: " + count);
        } catch (Exception e) {
            NSLog.e(TAG,"deleteImageForNotMatchingSize() - error : " + e.toString());
            throw e;
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Removes cached icons whose image type differs from the given one.
     */
    public void deleteImageForNotMatchingImageType(int imageType) throws Exception{
        NSLog.i(TAG, "deleteImageForNotMatchingImageType(imageType: " + imageType + ")");

        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteImageForNotMatchingImageType");
            return;
        }

        try {
            // Deletes every row whose type is not the argument; errors are rethrown as in the size
            // variant.
            int count = db.delete("NotiAppIcon",
                    "imageType!=?",
                    new String[] {
                            String.valueOf(imageType)
                    });
            NSLog.i(TAG,"deleteImageForNotMatchingImageType() - delete count: " + count);
        } catch (Exception e) {
            NSLog.e(TAG,"deleteImageForNotMatchingImageType() - error : " + e.toString());
            throw e;
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Removes every size and type cached for the package and user pair, whatever its appId.
     */
    public void deleteImageForApp(String packageName, int userId) throws Exception{
        NSLog.i(TAG, "deleteImageForApp(packageName: " + packageName + ", userId: " + userId + ")");

        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteImageForApp");
            return;
        }

        try {
            int count = db.delete("NotiAppIcon",
                "packageName=? AND userId=?",
                new String[] {
                    packageName, String.valueOf(userId)
                });
            NSLog.i(TAG,"deleteImageForApp() - delete count: " + count);
        } catch (Exception e) {
            NSLog.e(TAG,"deleteImageForApp() - error : " + e.toString());
            throw e;
        } finally {
            releaseLock(db);
        }
    }

    /* Deletes all notification icons */
    public void deleteAllNotificationIcons() throws Exception{
        NSLog.i(TAG, "deleteAllNotificationIcons");

        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteImageForApp");
            return;
        }

        try {
            // A null where clause deletes every row, and delete returns how many were removed.
            int count = db.delete("NotiAppIcon", null, null);
            NSLog.i(TAG,"deleteImageForApp() - delete count: " + count);
        } catch (Exception e) {
            NSLog.e(TAG,"deleteImageForApp() - error : " + e.toString());
            throw e;
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Picks the first row flagged as default app and not yet synced, in whatever order SQLite
     * returns since none is given. Returns null when no such row exists, when the query throws, or
     * when the lock fails. Only package name, user, appId and image are copied.
     */
    public NotificationIconData getUnsentDefaultApp() {
        SQLiteDatabase db = getReadableLock();
        Cursor cursor = null;
        NotificationIconData iconData = null;
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getUnsentDefaultApp");
            return null;
        }

        try {
            cursor = db.query("NotiAppIcon", DBTables.TABLE_IMAGE_CACHE.getSelectString(),
                    "is_default_app=? AND is_synced=?",
                    new String[]{String.valueOf(1), String.valueOf(0) /*0==Not sent*/},
                    null, null, null, null);
            if ( cursor != null && cursor.moveToFirst()) {
                iconData = new NotificationIconData();
                iconData.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
                iconData.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                iconData.setAppId(cursor.getInt(cursor.getColumnIndex("appId")));
                iconData.setImage(cursor.getBlob(cursor.getColumnIndex("image")));
            }
        } catch (Exception e) {
            NSLog.e(TAG,"error in getUnsentDefaultApp()", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }

        return iconData;
    }

    /**
     * Sets is_synced to 1 on every row with the parsed appId, across all sizes and types, so
     * getUnsentDefaultApp no longer returns those rows.
     */
    public void markAppIconSent(String iconUrl) {
        NSLog.i(TAG, "markAppIconSent(iconUrl: " + iconUrl + ")");

        String appId = getAppIdFromIconUrl(iconUrl);
        NSLog.i(TAG,"markAppIconSent() appId: " + appId);

        SQLiteDatabase db = null;
        try {
            db = getWritableLock();
            if (db != null) {
                ContentValues values = new ContentValues();
                values.put("is_synced", 1);
                int count = db.update("NotiAppIcon", values,
                        "appId=?", new String[]{appId});
                NSLog.i(TAG,"markAppIconSent() - update count: " + count);
            } else {
                NSLog.e(TAG, "Error getting DB in markAppIconSent");
            }
        } catch (Exception e) {
            NSLog.e(TAG,"error in markAppIconSent()", e);
        } finally {
            // A null db means no permit is held, so releasing here is skipped.
            if (db != null) {
                releaseLock(db);
            }
        }
    }

    /**
     * Same lookup and failure rules as getCachedImage, but reads the image_hash column.
     */
    public String getCachedImageHashvalue(String packName, int width, int height, int imageType) {
        String appId= getAppIdFromIconUrl(packName);
        SQLiteDatabase db = getReadableLock();
        Cursor cursor = null;
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getCachedImageHashvalue");
            return null;
        }

        NSLog.i(TAG,"getCachedImageHashvalue() - appId: " + appId + ", imageWidth: " + width + ", imageHeight: " + height
                + ", imageType: " + imageType);
        String imageHashValue = null;
        try {
            cursor = db.query("NotiAppIcon", new String[] {"image_hash"}, "appId=? AND imageWidth=? AND imageHeight=? AND imageType=?",
                            new String[] { appId, String.valueOf(width), String.valueOf(height), String.valueOf(imageType)},
                            null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                imageHashValue = cursor.getString(cursor.getColumnIndex("image_hash"));
                NSLog.w2(TAG, "Image URI : " + packName + " hash value : " + imageHashValue);
                return imageHashValue;
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }

        throw new IllegalStateException("No data for id " + packName + " in image");
    }

    /**
     * Takes the text after the last underscore: "com.example.app_0_12" splits into three parts and
     * gives "12". A null argument or one without an underscore gives an empty string.
     */
    private String getAppIdFromIconUrl(String iconUrl) {
        String appId = "";
        if (iconUrl != null) {
            String[] parts = iconUrl.split("_");
            if (parts.length > 1) {
                appId = parts[parts.length - 1];
            }
        }

        return appId;
    }

    /**
     * Adds one entry per row, so an app cached in several sizes appears several times. Returns
     * null only when the lock fails, and an empty list when the table is empty or the query
     * throws.
     */
    public ArrayList<String> getImageAppList() {
        ArrayList<String> appIdList = new ArrayList<String>();

        SQLiteDatabase db = getReadableLock();
        Cursor cursor = null;
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getCachedImageHashvalue");
            return null;
        }

        try {
            cursor = db.query("NotiAppIcon", new String[] {"appId"}, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        appIdList.add(cursor.getString(cursor.getColumnIndex("appId")));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }
        return appIdList;
    }

    public boolean getSentInfoExists(int sequence_number) {
        return mDBMemory.getSentInfoExists(sequence_number);
    }

    public List<NotificationUnit> getNotificationByPackageAndUser(NotificationUnit nfUnit) {
        return mDBMemory.getNotificationByPackageAndUser(nfUnit);
    }

    /**
     * Forwards the list unchanged; the exclusion by sequence number is done inside DBMemory.
     */
    public List<NotificationUnit> getSentNotificationsExcludingSequenceNumberList(ArrayList<Integer> sequenceNoList) {
        return mDBMemory.getSentNotificationsExcludingSequenceNumberList(sequenceNoList);
    }
}
