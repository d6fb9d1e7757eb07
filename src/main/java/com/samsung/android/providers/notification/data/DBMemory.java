/*
 * Keeps an in-memory SQLite table, NotiData, holding one row per notification: its window id,
 * package, text, sync status and whether it was sent to the Gear. It offers insert, lookup, status
 * update and delete operations on that table. One database handle is opened in the constructor and
 * reached only through getWritableLock or getReadableLock, which both acquire the same fair
 * semaphore created with a single permit. Each method that queries or changes rows releases that
 * permit in a finally block once its work is done. The semaphore is not reentrant, so methods that
 * call other locking DBMemory methods make those calls only while holding no permit. Rows are
 * keyed by a static, wrapping sequence number from addNotification, and full-projection rows
 * become NotificationUnit objects through createNotificationUnit.
 */
package com.samsung.android.providers.notification.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.providers.notification.define.Constants;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.define.WearableManager;
import com.samsung.android.providers.notification.log.NSLog;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

public class DBMemory extends SQLiteOpenHelper {
    private static final String TAG = "DBMemory";
    private static final int DATABASE_VERSION = 1;

    // Database locking
    private static Semaphore providerDbLock = new Semaphore(1, true);
    /**
     * Single handle shared by every caller and handed out unchanged by both lock getters; it stays
     * null if opening failed in the constructor.
     */
    private SQLiteDatabase mDb = null;
    /**
     * Last sequence number handed out. It is static, so numbering continues across DBMemory
     * instances in the same process, and it is changed only inside addNotification while the
     * permit is held.
     */
    private static int mKeyId = 0;

    /**
     * Passing a null name to SQLiteOpenHelper gives an in-memory database, so the table starts
     * empty in every process and onCreate runs during the getWritableDatabase call here. An
     * opening failure is only logged, which leaves mDb null for every later caller.
     */
    public DBMemory(Context context) {
        super(context, null, null, DATABASE_VERSION);
        try{
            mDb = getWritableDatabase();
        }catch(Exception e){
            NSLog.e(TAG, "Error in opening db in getWritableLock", e);
        }
    }

    /**
     * Closes the shared handle; for an in-memory database this also discards all stored rows. The
     * lock getters keep returning this same object afterwards.
     */
    public void releaseDb(){
        if(mDb != null) {
            mDb.close();
        }
    }

    // All DB aquisitions should happen via these functions.
    public SQLiteDatabase getWritableLock() {
        // Blocks until the single permit is free. If the thread is interrupted, nothing is
        // acquired and null is returned, which is why every caller checks the handle before using
        // it.
        try {
            providerDbLock.acquire();
        } catch (InterruptedException e) {
            NSLog.e(TAG, "Error in locking in getWritableLock", e);
            return null;
        }
        return mDb;
    }
    /**
     * Identical to getWritableLock: same semaphore and same handle, so readers and writers exclude
     * each other alike and the two names differ only in what the caller declares.
     */
    public SQLiteDatabase getReadableLock() {
        try {
            providerDbLock.acquire();
        } catch (InterruptedException e) {
            NSLog.e(TAG, "Error in locking in getReadableLock", e);
            return null;
        }
        return mDb;
    }
    /**
     * Returns one permit. The semaphore records no owner, so any thread may release it. A thread
     * that still holds a permit and calls another locking method of this class waits forever.
     */
    public void releaseLock() {
        providerDbLock.release();
    }

    /**
     * Runs when the in-memory database is first opened by the constructor and creates NotiData
     * from the statement supplied by DBTables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        NSLog.FUNC_BEGIN(TAG, "onCreate");
        db.execSQL(DBTables.TABLE_NOTIFICATION.getCreateString());
        NSLog.FUNC_END(TAG, "onCreate");
    }

    /**
     * Drops NotiData and rebuilds it through onCreate, discarding every stored row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NSLog.FUNC_BEGIN(TAG, "onUpgrade");
        db.execSQL("DROP TABLE IF EXISTS NotiData");
        onCreate(db);
    }

    // Add the notification.
    // First delete any existing entry with the same windowId, then insert the new one
    // with status 0, keeping the sentToGear value of the deleted entry.
    // returns the keyId
    public int addNotification(NotificationUnit notificationUnit){
        // Runs before this method takes the lock, because deleteNotificationByWindowId and the
        // lookup inside it acquire the same non-reentrant semaphore. Its return value carries the
        // sentToGear flag of a replaced row over into the new row, and is 0 when there was none.
        int isSentToGearToRestore = deleteNotificationByWindowId(notificationUnit.getWindowId());

        SQLiteDatabase db = getWritableLock();
        if(db == null){
            NSLog.e(TAG, "Error getting DB in addNotification");
            releaseLock();
            return -1;
        }
        // keyId is set to the new sequence number before the insert and is returned whatever
        // db.insert reports, so callers get -1 only when no handle was available.
        int keyId = -1;
        try {
            // Sequence number of the notification - incrementing with each new record, wrapping around
            mKeyId++;
            // Wraps to 1, not 0: after 262144 the next increment gives 262145, and 262145 % 262144
            // = 1. Sequence numbers therefore run from 1 to 262144. Once the counter comes round,
            // a number can match an older row that is still stored.
            if (mKeyId > 262144) {
                mKeyId %= 262144;
            }
            keyId = mKeyId;

            // line1 and line2 receive the content title and text, which is what
            // checkDuplicationNotification matches on. Booleans are stored as 1 or 0, and
            // createNotificationUnit reads them back with == 1. Every new row starts at status 0.
            ContentValues values = new ContentValues();
            values.put("seqId", mKeyId);
            values.put("windowId", notificationUnit.getWindowId());
            values.put("applicationPackage", notificationUnit.getApplicationPackage());
            values.put("applicationUserId", notificationUnit.getNotificationUserId());
            values.put("line1", notificationUnit.getContentTitle());
            values.put("line2", notificationUnit.getContentText());
            values.put("notiId", notificationUnit.getNotificationId());
            values.put("notiTag", notificationUnit.getNotiTag());
            values.put("bundleBlob", "");
            values.put("status", 0);
            values.put("time", notificationUnit.getNotiWhen());
            values.put("color", notificationUnit.getColor());
            values.put("sentToGear", isSentToGearToRestore);
            values.put("replyActionId", notificationUnit.getReplyActionId());
            values.put("replyActionKey", notificationUnit.getReplyActionKey());
            values.put("appname", notificationUnit.getAppName());
            values.put("iconurl", notificationUnit.getAppIconURL());
            values.put("eligibleForSync", notificationUnit.isEligibleForSync() ? 1 : 0);
            values.put("appId", notificationUnit.getAppId());
            values.put("category", notificationUnit.getCategory());
            values.put("appIconNewlyAdded", notificationUnit.isAppIconNewlyAdded() ? 1 : 0);

            // insert into the DB
            db.insert("NotiData",
                    null,
                    values);

        }catch(Exception e){
            NSLog.e(TAG, "exception in addNotification()",e);
        }finally {
            releaseLock();
        }
        NSLog.i( TAG, "addNotification() incremental ID:"+keyId);
        return keyId;
    }

    // Deletes the entries with the given windowId and removes the reply action of the deleted entry.
    // returns the sentToGear value of the deleted entry, or 0 if there was none
    public int deleteNotificationByWindowId(String windowId){
        // Null or empty ids return 0 without touching the lock or the table, so addNotification
        // then stores sentToGear as 0.
        if (windowId == null || windowId.isEmpty()){
            NSLog.e(TAG, "deleteNotificationByWindowId() windowId is empty");
            return 0;
        }

        int deleteCount = 0;

        // Read first, while no permit is held, because getNotificationByWindowId takes the lock
        // itself and the row must still exist to capture its sentToGear flag and reply action id.
        // Only the first matching row is read, while the delete below removes every row with this
        // windowId.
        NotificationUnit notificationUnit = getNotificationByWindowId(windowId);
        int isSentToGear = 0;
        // Stays -1 when no row was found, and that -1 is still passed on to
        // WearableManager.removeReplyAction below.
        int replyActionId = -1;
        if (notificationUnit != null) {
            isSentToGear = notificationUnit.getIsSentToGear();
            replyActionId = notificationUnit.getReplyActionId();
        }

        SQLiteDatabase db = getWritableLock();
        if(db == null){
            NSLog.e(TAG, "Error getting DB in deleteNotificationByWindowId");
            releaseLock();
            return 0;
        }
        try {
                deleteCount = db.delete("NotiData",
                        "windowId=?",
                        new String[]{windowId});

        }catch(Exception e){
            NSLog.e(TAG, "exception in deleteNotificationByWindowId()",e);
        }finally {
            releaseLock();
        }
        NSLog.i(TAG,"deleteNotificationByWindowId() - windowId: "+windowId+",  deleteCount: "+deleteCount);

        //Delete reply action
        WearableManager.removeReplyAction(replyActionId);

        // Comes from the read done before the delete, so it is returned even if the delete failed
        // or removed nothing.
        return isSentToGear;

    }

    /**
     * Returns true only when a row matches this notification's windowId, package, title, text and
     * time exactly, and a second lookup by windowId still finds a row. A missing handle or any
     * exception yields false.
     */
    boolean checkDuplicationNotification(NotificationUnit noti){
        boolean resultDuplicate = false;
        // Tracks whether this method still owns the permit. The permit is released early below,
        // and finally must not release it a second time.
        boolean lockHeld = true;
        Cursor cursor = null;

        SQLiteDatabase db = getReadableLock();
        if(db == null){
            NSLog.e(TAG, "Error getting DB in checkDuplicationNotification");
            return false;
        }
        NSLog.i(TAG, "checkDuplicationNotification(" + noti.getNotificationId() +
                        ", " + noti.getApplicationPackage() + ", " + noti.getNotiWhen() + ")"
        );
        // The time is bound as its decimal string from Long.toString, and the title and text are
        // compared with the line1 and line2 columns that addNotification filled from them.
        try {
            // select from the DB. return cursor
            cursor = db.query("NotiData",
                    new String[]{"seqId"},

                    // condition
                    "windowId=?"
                            + " AND applicationPackage=?"
                            + " AND line1=?"
                            + " AND line2=?"
                            + " AND time=?",
                    new String[]{
                            noti.getWindowId(),
                            noti.getApplicationPackage(),
                            noti.getContentTitle(),
                            noti.getContentText(),
                            Long.toString(noti.getNotiWhen()),
                    },
                    // group by
                    null,
                    // having
                    null,
                    // order by
                    null,
                    // limit
                    null
            );
            // Released before getNotificationByWindowId is called, because that method acquires
            // the same semaphore and would otherwise block this thread forever.
            releaseLock();
            lockHeld = false;

            // Only the row count is used; the selected seqId values are never read.
            if (cursor.getCount() > 0){

                if(getNotificationByWindowId(noti.getWindowId()) != null)
                    resultDuplicate = true;
            }



        } catch (Exception e) {
            NSLog.i(TAG, "exception in checkDuplicationNotification()",e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            if(lockHeld) {
                releaseLock();
            }
        }
        return resultDuplicate;
    }

    /**
     * Returns the first row with this windowId, converted by createNotificationUnit. It returns
     * null when nothing matches, the lock cannot be taken or conversion fails. A null windowId is
     * bound as the text "null" through String.valueOf.
     */
    public NotificationUnit getNotificationByWindowId(String windowId){
        NotificationUnit rc = null;
        Cursor cursor = null;
        SQLiteDatabase db = getReadableLock();
        if(db == null){
            NSLog.e(TAG, "Error getting DB in getNotificationByWindowId");
            return null;
        }
        try {
            // select from the DB. return cursor
            cursor = db.query("NotiData",

                    // columns
                    DBTables.TABLE_NOTIFICATION.getSelectString(),

                    // condition
                    "windowId=?",
                    new String[]{String.valueOf(windowId)},
                    // group by
                    null,
                    // having
                    null,
                    // order by
                    null,
                    // limit
                    null
            );

            if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
                    rc = createNotificationUnit(cursor);
            }

        } catch (Exception e) {
            NSLog.i(TAG, "exception in getNotificationByWindowId()",e);
        } finally {
            if(cursor!=null)
                cursor.close();
            releaseLock();
        }
        return rc;
    }
    // Builds a NotificationUnit from the current cursor row; returns null on failure
    private NotificationUnit createNotificationUnit(Cursor cursor){
        // Column positions follow the order of DBTables.TABLE_NOTIFICATION.getSelectString(), so
        // every query passed here must use that projection and already be positioned on a row.
        // Index 10 is never read.
        NotificationUnit notificationUnit = null;
        try{
            notificationUnit = new NotificationUnit();
            notificationUnit.setSequenceNumber(cursor.getInt(0));
            notificationUnit.setNotificationId(cursor.getInt(1));
            notificationUnit.setNotiTag(cursor.getString(2));
            // Time is read as text and parsed, so a value that is not numeric throws
            // NumberFormatException and the whole unit becomes null.
            notificationUnit.setNotiWhen(Long.parseLong(cursor.getString(3)));
            notificationUnit.setWindowId(cursor.getString(4));
            notificationUnit.setApplicationPackage(cursor.getString(5));
            notificationUnit.setNotificationUserId(cursor.getInt(6));
            // Columns 7 and 8 fill both line1/line2 and content title/text, matching
            // addNotification, which stores the title and text in those columns.
            notificationUnit.setLine1(cursor.getString(7));
            notificationUnit.setLine2(cursor.getString(8));
            notificationUnit.setContentTitle(cursor.getString(7));
            notificationUnit.setContentText(cursor.getString(8));
            notificationUnit.setStatus(cursor.getInt(9));
            notificationUnit.setColor(cursor.getInt(11));
            notificationUnit.setIsSentToGear(cursor.getInt(12));
            notificationUnit.setReplyActionId(cursor.getInt(13));
            notificationUnit.setReplyActionKey(cursor.getString(14));
            notificationUnit.setAppName(cursor.getString(15));
            notificationUnit.setAppIconURL(cursor.getString(16));
            notificationUnit.setEligibleForSync(cursor.getInt(17) == 1);
            notificationUnit.setAppId(cursor.getInt(18));
            notificationUnit.setCategory(cursor.getString(19));
            notificationUnit.setAppIconNewlyAdded(cursor.getInt(20) == 1);
            // No pending intent is kept in the table; every unit built here has it cleared.
            notificationUnit.setPendingIntent(null);
            // Quick responses are switched on only when a reply action key was stored; otherwise
            // the flag keeps NotificationUnit's own default.
            if (!TextUtils.isEmpty(notificationUnit.getReplyActionKey())) {
                notificationUnit.setShowQuickResponses(true);
            }

        }catch(Exception e){
            NSLog.i(TAG, "exception in createNotificationUnit()",e);
            return null;
        }
        return notificationUnit;
    }

    // changes the status in the DB
    // if the current state was 0 && requested was 1 change to 5
    // returns the number of updated rows
    public int updateNotificationStatus(int seq_id, int new_status){
        int updatedRows = 0;
        Cursor cursor = null;

        // The status read and the update run under one acquisition, so no other locked operation
        // can change the row between them.
        SQLiteDatabase db = getWritableLock();
        if(db == null){
            NSLog.e(TAG, "Error getting DB in updateNotificationStatus");
            releaseLock();
            return 0;
        }
        try {
            // Stays 0 when no row has this seqId. A request for 1 then still becomes 5, and the
            // update changes 0 rows.
            int current_status = 0;
            {
                // select from the DB. return cursor
                cursor = db.query("NotiData",

                        // columns
                        new String[]{"status"},

                        // condition
                        "seqId=?",
                        new String[]{String.valueOf(seq_id)},
                        // group by
                        null,
                        // having
                        null,
                        // order by
                        null,
                        // limit
                        null
                );

                if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
                    current_status = cursor.getInt(0);
                }
            }


            // if the current state is 0 and new status to be set is 1,
            // then it should go to 5.
            if(current_status == 0 &&
                    new_status == 1){
                // Example: a row at 0 asked for 1 is written as 5, while a row at 2 asked for 1 is
                // written as 1.
                new_status = 5;
            }

            {
                ContentValues values = new ContentValues();
                values.put("status", new_status);
                // Writing 3 or 4 also sets sentToGear to 1. That keeps the row out of
                // deleteSyncNotificationByStatus and lets deleteNotificationByWindowId carry the
                // flag into a replacement row.
                if(new_status == 3 || new_status == 4) {
                    values.put("sentToGear", 1);
                }
                updatedRows = db.update("NotiData",
                        values,
                        // where
                        "seqId = ?",
                        // args
                        new String[]{String.valueOf(seq_id)});
            }
        } catch (Exception e) {
            NSLog.e(TAG, "exception in updateNotificationStatus()", e);
        } finally {
            if(cursor!=null)
                cursor.close();
            releaseLock();
        }
        // Logs the status actually written, after any change from 1 to 5.
        NSLog.i(TAG,"[DB_Update] " +seq_id+" : "+ Constants.NotificationSyncStatus.toString(new_status)+" : "+updatedRows);
        return updatedRows;
    }

    // Dumps all records to the writer, or to the log if writer is null
    public void printRecords(PrintWriter writer){
        Cursor cursor = null;
        // Only NullPointerException is caught below, so other exceptions reach the caller after
        // finally has closed the cursor and returned the permit.
        SQLiteDatabase db = getReadableLock();
        try {
            cursor = db.query("NotiData",

                    // columns
                    new String[]{"seqId",
                        "windowId",
                        "applicationUserId",
                        "applicationPackage",
                        "line1",
                        "line2",
                        "time",
                        "status",
                        "sentToGear",
                        "replyActionId",
                        "replyActionKey",
                        "appId",
                        "iconurl",
                        "eligibleForSync"
                    },
                    // condition
                    null,
                    null,
                    // group by
                    null,
                    // having
                    null,
                    // order by
                    null,
                    // limit
                    null
            );

            // Output goes to the writer when one is given, and otherwise to the warning log.
            if( cursor !=null ){
                if(writer != null)
                    writer.println("\n[printRecords] Records cnt : " + cursor.getCount());
                else
                    NSLog.w(TAG, "[printRecords] Records cnt = " + cursor.getCount());

                // Returning here still runs finally, so the permit is released for an empty table
                // too.
                if(cursor.getCount() <= 0){
                    return;
                }
                // Get the data from the DB
                cursor.moveToFirst();
                do{
                    // Index 6 is time in this projection. It is read as milliseconds since the
                    // epoch and formatted in the device's default time zone.
                    long when = cursor.getLong(6);
                    Date date = new Date(when);
                    SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
                    String formattedDate = mFormat.format(date);

                    String line = "USR";
                    // Notification text is printed only on eng builds; every other build type
                    // shows USR in place of line1 and line2.
                    if (Build.TYPE.equalsIgnoreCase("eng")) {
                        line = "line1: " + cursor.getString(4) + " / line2: " + cursor.getString(5);
                    }

                    // These indices follow the fourteen-column projection above, not the full
                    // select order used by createNotificationUnit.
                    String mgs = "seqNo: " + cursor.getInt(0) +
                            " / winId: " + cursor.getString(1) +
                            " / userId: " + cursor.getInt(2) +
                            " / pkg: " + cursor.getString(3) +
                            " / " + line +
                            " / time: " + formattedDate + " = " + cursor.getLong(6) +
                            " / status: " + Constants.NotificationSyncStatus.toString(cursor.getInt(7)) +
                            " / sentToGear: " + cursor.getInt(8) +
                            " / replyActionId: " + cursor.getInt(9) +
                            " / replyActionKey: " + cursor.getString(10) +
                            " / appId: " + cursor.getInt(11) +
                            " / iconURL: " + cursor.getString(12) +
                            " / eligibleForSync: " + cursor.getInt(13);
                    if(writer != null){
                        writer.println("\n" + mgs);
                    } else {
                        NSLog.w(TAG, mgs);
                    }
                }while(cursor.moveToNext());
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            releaseLock();
        }
    }

    /**
     * Returns every row whose status equals the given value, in cursor order. A row that fails
     * conversion is added as null. An empty list comes back when nothing matches or the lock
     * cannot be taken.
     */
    public List<NotificationUnit> getNotificationsByStatus(int status){
        List<NotificationUnit> unitList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = getReadableLock();
        if(db == null){
            NSLog.e(TAG, "Error getting DB in getNotificationsLargerThan");
            return unitList;
        }
        try {
            // select from the DB. return cursor
            cursor = db.query("NotiData",

                    // columns
                    DBTables.TABLE_NOTIFICATION.getSelectString(),

                    // condition
                    "status=?",
                    new String[]{String.valueOf(status)},
                    // group by
                    null,
                    // having
                    null,
                    // order by
                    null,
                    // limit
                    null
            );

            if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
                do{
                    NotificationUnit unit = createNotificationUnit(cursor);
                    unitList.add(unit);
                }while(cursor.moveToNext());
            }

        } catch (Exception e) {
            NSLog.i(TAG, "exception in getNotificationsByStatus()",e);
        } finally {
            if(cursor != null ) {
                cursor.close();
            }
            releaseLock();
        }
        NSLog.i(TAG, "getNotificationsByStatus() : status = "+ Constants.NotificationSyncStatus.toString(status)+" size = "+unitList.size());
        return unitList;
    }

    /**
     * Passes the reply action id of each row with this seqId to WearableManager.removeReplyAction
     * while holding the write lock. It leaves the rows in place, so it has to run while they still
     * exist.
     */
    private void deleteReplyActionBySequenceNumber(int sequence_number){
        int replyActionId = -1;

        Cursor cursor = null;

        SQLiteDatabase db = getWritableLock();
        if(db == null){
            NSLog.e(TAG, "Error getting DB in deleteReplyActionBySequenceNumber");
            releaseLock();
            return;
        }

        try {

            cursor = db.query("NotiData",
                    new String[]{"replyActionId"},
                    // where
                    "seqId = ?",
                    //args
                    new String[]{String.valueOf(sequence_number)}, null, null, null);

            if(cursor != null && cursor.getCount() > 0  && cursor.moveToFirst()){

                do{
                    replyActionId = cursor.getInt(0);
                    WearableManager.removeReplyAction(replyActionId);
                }while(cursor.moveToNext());
            }
        } catch (Exception e) {
            NSLog.e(TAG, "exception in deleteReplyActionBySequenceNumber()", e);
        } finally {
            if(cursor != null )
                cursor.close();
            releaseLock();
        }
    }

    /**
     * Uses two separate acquisitions: first the reply actions are removed while the row is still
     * readable, then the row is deleted. Another locked operation may run between the two steps.
     */
    public void deleteNotificationbySequenceNumber(int sequenceNumber){

        // Called with no permit held, because it acquires the semaphore itself.
        deleteReplyActionBySequenceNumber(sequenceNumber);

        int deleteCount = 0;

        SQLiteDatabase db = getWritableLock();
        if(db == null){

            NSLog.e(TAG, "Error getting DB in deleteNotificationbySequenceNumber");
            releaseLock();
            return;
        }

        try {
            try {
                // The delete count is only logged; callers get no result either way.
                deleteCount = db.delete("NotiData",
                        "seqId = ?",
                        new String[]{String.valueOf(sequenceNumber)});
            } catch (Exception e) {
                NSLog.e(TAG, "exception in deleteNotificationbySequenceNumber()", e);
            }

        }finally {
            releaseLock();
        }

        NSLog.i(TAG, "deleteNotificationbySequenceNumber sequenceNumber =" + sequenceNumber
                + "  =deleteCount" + deleteCount);

    }

    // Deletes the entries with the given status that were not sent to Gear,
    // then returns sequence number -> windowId of the remaining entries with that status.
    public HashMap<Integer, String> getSequencesByStatusForSync(int status){

        // delete the state from the db for this request
        deleteSyncNotificationByStatus(status);

        // The purge above has already finished under its own acquisition, so the query below sees
        // the table after those deletions.
        HashMap<Integer, String> seqs = new HashMap<>();
        Cursor cursor = null;
        // Unlike the list getters, this returns null rather than an empty map when the lock cannot
        // be taken.
        SQLiteDatabase db = getReadableLock();
        if(db == null){
            NSLog.e(TAG, "Error getting DB in getSequencesByStatusForSync");
            return null;
        }

        try {
            // select from the DB. return cursor
            cursor = db.query("NotiData",

                    // columns
                    new String[]{"seqId", "windowId"},

                    // condition
                    "status=?",
                    new String[]{String.valueOf(status)},
                    // group by
                    null,
                    // having
                    null,
                    // order by
                    null,
                    // limit
                    null
            );

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                do {
                    // Keyed by seqId, so each sequence number appears at most once; if several
                    // rows share one, the last one read wins.
                    seqs.put(cursor.getInt(0), cursor.getString(1));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            NSLog.e(TAG, "exception in getSequencesByStatusForSync()", e);
        } finally {
            if(cursor != null )
                cursor.close();
            releaseLock();
        }

        return seqs;
    }

    // Delete items with the given status only if sent to Gear is 0
    private int deleteSyncNotificationByStatus(int status){

        // Example: with rows (status 2, sentToGear 0) and (status 2, sentToGear 1), a call with 2
        // removes only the first row.
        int deleteCount = 0;

        SQLiteDatabase db = getWritableLock();
        if(db == null){
            NSLog.e(TAG, "Error getting DB in deleteSyncNotificationByStatus");
            releaseLock();
            return 0;
        }

        try {

            // sentToGear is bound as "0", so rows that updateNotificationStatus marked with 1 are
            // kept.
            deleteCount = db.delete("NotiData",
                    "status =? AND " +
                            "sentToGear =?",
                    new String[]{ String.valueOf(status), "0" });

        } catch (Exception e) {
            NSLog.e(TAG, "exception in deleteSyncNotificationByStatus()",e);
        } finally {
            releaseLock();
        }
        NSLog.i(TAG, "deleteSyncNotificationByStatus status = " + status + ", deleteCount = " + deleteCount);
        return deleteCount;
    }

    /**
     * dbID is matched against seqId, the sequence number returned by addNotification, not the
     * SQLite rowid. Returns null when nothing matches or conversion fails.
     */
    public NotificationUnit getNotificationByDBID( int dbID){
        NotificationUnit rc = null;
        Cursor cursor = null;
        SQLiteDatabase db = getReadableLock();
        if(db == null){
            NSLog.e(TAG, "Error getting DB in getNotificationByDBID");
            releaseLock();
            return null;
        }
        try {
            // select from the DB. return cursor
            cursor = db.query("NotiData",

                    // columns
                    DBTables.TABLE_NOTIFICATION.getSelectString(),

                    // condition
                    "seqId=?",
                    new String[]{String.valueOf(dbID)},
                    // group by
                    null,
                    // having
                    null,
                    // order by
                    null,
                    // limit
                    null
            );

            if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
                try {
                    rc = createNotificationUnit(cursor);
                }catch(Exception e){
                    NSLog.i(TAG,"DB Error");
                }
            }

        } catch (Exception e) {
            NSLog.i(TAG, "exception in getNotificationByDBID()",e);
        } finally {

            if(cursor != null ){
                cursor.close();
            }
        releaseLock();
        }
        return rc;
    }
    /**
     * True when the row with this seqId has status 3 or higher, which also includes 5. False when
     * the row is missing, is below 3, the query throws, or no handle is available.
     */
    public boolean getSentInfoExists(int seqNo){

        SQLiteDatabase db = getReadableLock();
        if(db == null){
            NSLog.e(TAG, "Error getting DB in getSentInfoExists");
            releaseLock();
            return false;
        }

        Cursor cursor = null;
        boolean rc = false;
        try {
            // select from the DB. return cursor
            cursor = db.query("NotiData",

                    // columns
                    new String[]{"seqId"},

                    // condition
                    "seqId=? AND "
                    + "status>=?",

                    new String[]{String.valueOf(seqNo),
                            String.valueOf(3)},
                    // group by
                    null,
                    // having
                    null,
                    // order by
                    null,
                    // limit
                    null
            );
            if(cursor != null && cursor.getCount()>0){
                rc = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            NSLog.e(TAG, "error : " + e.getMessage());

        } finally {
            if(cursor != null )
                cursor.close();
        releaseLock();
        }
        NSLog.i(TAG," Notification table getSentInfoExists(" +seqNo +", "+rc + ")");
        return rc;
    }

    /**
     * Returns all rows whose package and applicationUserId equal the given unit's, reading the
     * user id through getNotificationUserId, the same getter addNotification stores. Only those
     * two fields of notiUnit are used.
     */
    public List<NotificationUnit> getNotificationByPackageAndUser(NotificationUnit notiUnit){
        List<NotificationUnit> resultList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = getReadableLock();
        if(db == null){
            NSLog.e(TAG, "Error getting DB in getNotificationsLargerThan");
            return resultList;
        }
        try {
            // select from the DB. return cursor
            cursor = db.query("NotiData",

                    // columns
                    DBTables.TABLE_NOTIFICATION.getSelectString(),

                    // condition
                    "applicationPackage=? AND " +
                    "applicationUserId=?",
                    new String[]{notiUnit.getApplicationPackage(),
                            String.valueOf(notiUnit.getNotificationUserId())},
                    // group by
                    null,
                    // having
                    null,
                    // order by
                    null,
                    // limit
                    null
            );

            if(cursor != null && cursor.getCount() >0 && cursor.moveToFirst()){
                do{
                    NotificationUnit notificationUnit = createNotificationUnit(cursor);
                    resultList.add(notificationUnit);
                }while(cursor.moveToNext());
            }

        } catch (Exception e) {
            NSLog.i(TAG, "exception in getNotificationByPackageAndUser()",e);
        } finally {
            if(cursor != null )
                cursor.close();
            releaseLock();
        }
        NSLog.i(TAG, "getNotificationByPackageAndUser(), size = "+resultList.size());
        return resultList;
    }

    /**
     * Returns rows with status 3 or 4 that are eligible for sync and whose sequence number is not
     * in the given list. Status 5 is not included here, unlike getSentInfoExists. Exclusion is
     * checked in Java after the query rather than in SQL.
     */
    public List<NotificationUnit> getSentNotificationsExcludingSequenceNumberList(ArrayList<Integer> sequenceNumberList){
        List<NotificationUnit> resultList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = getReadableLock();
        if(db == null){
            NSLog.e(TAG, "Error getting DB in getNotificationsLargerThan");
            return resultList;
        }
        try {
            // select from the DB. return cursor
            cursor = db.query("NotiData",

                    // columns
                    DBTables.TABLE_NOTIFICATION.getSelectString(),

                    // condition
                    "status=? OR " +
                    "status=?",
                    new String []{String.valueOf(3),
                            String.valueOf(4)},
                    // group by
                    null,
                    // having
                    null,
                    // order by
                    null,
                    // limit
                    null
            );

            if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
                do{
                    NotificationUnit notificationUnit = createNotificationUnit(cursor);
                    // contains boxes the int to an Integer, so values are compared with
                    // Integer.equals. If conversion returned null, the call on it throws, and the
                    // outer catch returns the rows collected so far.
                    if(!sequenceNumberList.contains(notificationUnit.getSequenceNumber()) && notificationUnit.isEligibleForSync()){
                        resultList.add(notificationUnit);
                    }
                }while(cursor.moveToNext());
            }

        } catch (Exception e) {
            NSLog.i(TAG, "exception in getSentNotificationsExcludingSequenceNumberList()",e);
        } finally {
            if(cursor != null )
                cursor.close();
            releaseLock();
        }
        NSLog.i(TAG, "getSentNotificationsExcludingSequenceNumberList(), size = "+resultList.size());
        return resultList;
    }
}
