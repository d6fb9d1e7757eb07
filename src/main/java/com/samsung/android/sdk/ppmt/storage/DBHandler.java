/*
 * Stores push-message cards, their feedback history, key/value update data, cumulative tracking
 * records and temporary values in one SQLite database, behind one shared handler with a reference
 * count. Callers get the handler from open(Context) and pair each successful open with close();
 * the connection is closed only when the count drops back to zero. Cards and feedback rows are
 * linked by mid, and a delete trigger removes a card's feedback with the card. Update, cumulative
 * and temporary values, and update keys, pass through SecurityUtil encode before storage and
 * decode after reading, using the context saved by the latest open. Most data methods lock on the
 * handler, catch and log their own exceptions, and report failure as -1, false, null or an empty
 * list.
 */
package com.samsung.android.sdk.ppmt.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.SecurityUtil;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.content.CardState;
import com.samsung.android.sdk.ppmt.data.DataSender.TrackingData;
import com.samsung.android.sdk.ppmt.data.DataSender.UpdateData;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBHandler
{
    private static final    String      TAG                     = "DBHandler";

    /**
     * Helper and connection belong to the shared instance; the last close closes both and clears
     * them.
     */
    private                 DBHelper    mDbHelper               = null;
    /**
     * The single connection that every query and update in this class uses; it is null after the
     * final close.
     */
    private                 SQLiteDatabase mDb                  = null;

    /**
     * The shared instance that open hands out; null until the first successful open and again
     * after the last close.
     */
    private static          DBHandler   mHandler                = null;
    /**
     * Number of open calls not yet matched by close; only read or changed while holding
     * DB_OPEN_LOCK.
     */
    private static          int         mReferCount             = 0;
    /**
     * Guards mHandler and mReferCount in open and close; the data methods lock on the handler
     * instance instead.
     */
    private static final    Object      DB_OPEN_LOCK            = new Object();

    private static final    String      DATABASE_NAME           = "ppmt.db";
    /**
     * Schema version 2; a database file created at version 1 gains the temp_data table in
     * onUpgrade.
     */
    private static final    int         DATABASE_VERSION        = 2;
    /**
     * Static and replaced by every open call; SecurityUtil encode/decode and deleteDBData all use
     * whichever context was passed last.
     */
    private static Context              context;
    /**
     * Name used by CREATE TRIGGER IF NOT EXISTS, so creating the trigger a second time has no
     * effect.
     */
    private static final    String      FEEDBACK_DELETE_TRIGGERNAME = "trigger_delete_fb";

    // create card, feedback table query
    private static final String         CREATE_TABLE_CARD       = "CREATE TABLE IF NOT EXISTS" + " " + Tables.CARD +
                                                               " (" +
                                                               CardColumns._ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT" + ", " +
                                                               CardColumns.MID + " " + "TEXT NOT NULL UNIQUE" + "," +
                                                               CardColumns.TARGET_ID + " " + "TEXT"+ ", " +
                                                               CardColumns.MSG_TYPE + " " + "TEXT" + ", " +
                                                               CardColumns.USER_DATA + " " + "TEXT" + ", " +
                                                               CardColumns.CARD_STATE + " " + "TEXT" + ", " +
                                                               CardColumns.RETRY_COUNT + " " + "INTEGER" + ", " +
                                                               CardColumns.EXTRA_DATA + " " + "TEXT" + ", " +
                                                               CardColumns.CARD_RECEIVED_TIME + " " + "INTEGER" + ", " + // timestamp(ms)
                                                               CardColumns.CARD_DISPLAYED_TIME + " " + "INTEGER" + ", " + // timestamp(ms)
                                                               CardColumns.CARD_EXPECTED_DISPLAY_TIME + " " + "INTEGER" + "  " +
                                                               ");";

    /**
     * One feedback row per card mid; the UNIQUE mid lets addFeedbackData choose insert or update
     * by mid, and the fbid, fv and ts columns hold JSON arrays kept aligned by index.
     */
    private static final String         CREATE_TABLE_FEEDBACK   = "CREATE TABLE IF NOT EXISTS" + " " + Tables.FEEDBACK +
                                                               " (" +
                                                               FeedbackColumns._ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT" + ", " +
                                                               FeedbackColumns.MID + " " + "TEXT NOT NULL UNIQUE" + " CONSTRAINT fk_cardtable_mid REFERENCES " + Tables.CARD + "(" + CardColumns.MID + ") ON DELETE CASCADE,"+
                                                               FeedbackColumns.LAST_FBID + " " + "INTEGER NOT NULL" + "," +
                                                               FeedbackColumns.LAST_TIMESTAMP + " " + "INTEGER NOT NULL" + "," + // timestamp(ms)
                                                               FeedbackColumns.FBIDS + " " + "TEXT NOT NULL" + "," +
                                                               FeedbackColumns.FVS + " " + "TEXT NOT NULL" + "," +
                                                               FeedbackColumns.TIMESTAMPS + " " + "TEXT NOT NULL" + "," + // timestamp(ms)
                                                               FeedbackColumns.STATE + " " + "TEXT NOT NULL" + ", " +
                                                               FeedbackColumns.TRY_COUNT + " " + "INTEGER NOT NULL" + " " +
                                                               ");";


    // create feedback trigger query
    private static final String         CREATE_TRIGGER_DELETE_FEEDBACK = "CREATE TRIGGER IF NOT EXISTS" + " " + FEEDBACK_DELETE_TRIGGERNAME + " " +
                                                                         "BEFORE DELETE ON " + Tables.CARD + " " +
                                                                         "FOR EACH ROW BEGIN" + " " +
                                                                         " DELETE FROM " + Tables.FEEDBACK + " WHERE " + Tables.FEEDBACK + "." + FeedbackColumns.MID + "= OLD." + CardColumns.MID + ";" + " " +
                                                                         "END";

    /**
     * update_data is keyed by the pair (key, type); key and value are stored encoded, type in
     * plain text, and send_done defaults to 0, the not-yet-sent state. ON CONFLICT REPLACE makes a
     * second row with the same pair replace the first instead of failing.
     */
    private static final String         CREATE_TABLE_UPDATED_DATA = "CREATE TABLE IF NOT EXISTS" + " " + Tables.UPDATE_DATA +
                                                                " (" +
                                                                UpdateDataColumns.KEY + " " + "TEXT NOT NULL" + ", " +
                                                                UpdateDataColumns.VALUE + " " + "TEXT" + ", " +
                                                                UpdateDataColumns.TYPE + " " + "TEXT NOT NULL" + ", " +
                                                                UpdateDataColumns.SEND_DONE + " " + "INTEGER NOT NULL DEFAULT 0" + ", " +
                                                                "UNIQUE (" + UpdateDataColumns.KEY + ", " + UpdateDataColumns.TYPE + ") ON CONFLICT REPLACE" + " " +
                                                                ");";

    /**
     * Append-only log of encoded records of several types; AUTOINCREMENT keeps _id rising and
     * never reuses a value, so _id order is insertion order and deleting by _id <= n removes the
     * records added up to n.
     */
    private static final String         CREATE_TABLE_CUMULATIVE_DATA = "CREATE TABLE IF NOT EXISTS" + " " + Tables.CUMULATIVE_DATA +
                                                                " (" +
                                                                CumulativeDataColumns._ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE" + "," +
                                                                CumulativeDataColumns.TYPE + " " + "TEXT NOT NULL" + ", " +
                                                                CumulativeDataColumns.DATA + " " + "TEXT" +
                                                                ");";


    /**
     * Same layout and _id rules as cumulative_data, kept apart for the reg records that the
     * *RegData methods read and trim.
     */
    private static final String         CREATE_TABLE_CUMULATIVE_DATA_REG = "CREATE TABLE IF NOT EXISTS" + " " + Tables.CUMULATIVE_DATA_REG +
                                                                " (" +
                                                                CumulativeDataRegColumns._ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE" + "," +
                                                                CumulativeDataRegColumns.TYPE + " " + "TEXT NOT NULL" + ", " +
                                                                CumulativeDataRegColumns.DATA + " " + "TEXT" +
                                                                ");";

    /**
     * temp_data holds one encoded value per key; the UNIQUE key is what lets updateTemporaryData's
     * INSERT OR REPLACE overwrite an earlier value.
     */
    private static final String         CREATE_TABLE_TEMPORARY_DATA = "CREATE TABLE IF NOT EXISTS" + " " + Tables.TEMPORARY_DATA +
                                                                " (" +
                                                                TemporaryDataColumns.KEY + " " + "TEXT NOT NULL UNIQUE" + ", " +
                                                                TemporaryDataColumns.DATA + " " + "TEXT" +
                                                                ");";

    /**
     * Opening the writable database here makes SQLiteOpenHelper run onCreate or onUpgrade as
     * needed; any exception propagates to open, which undoes its reference and returns null.
     */
    private DBHandler(Context context) throws SQLException
    {
        mDbHelper = new DBHelper(context);
        mDb = mDbHelper.getWritableDatabase();
    }

    /**
     * Returns the shared handler, building it on the first call or after the last close; each
     * non-null return adds one reference that the caller must release with close(). Example: open,
     * open, close leaves mReferCount at 1 with the database still open. A null context returns
     * null without changing the count.
     */
    public static DBHandler open(Context c) {
        if(c == null) {
            return  null;
        }

        // Assigned before taking the lock, so a later open replaces the context even when the
        // handler already exists.
        context = c;
        synchronized (DB_OPEN_LOCK) {
            mReferCount++;
            Slog.v(TAG, "db open : " + mReferCount);
            // Only when no handler exists is a new DBHelper built and the writable database
            // opened; otherwise the existing instance is shared.
            if(mHandler == null) {
                try {
                    mHandler = new DBHandler(context);

                } catch (Exception e) {
                    // Takes back the increment above so a failed open holds no reference; the
                    // caller receives null and has nothing to close.
                    mReferCount--;
                    Slog.e(TAG, "open fail. " + e.toString());
                    return null;
                }
            }
            return mHandler;
        }
    }

    /**
     * Releases one reference; the database is closed when no references remain.
     * */
    public void close()
    {
        synchronized (DB_OPEN_LOCK) {
            mReferCount--;
            // Teardown happens only when this release leaves no references.
            if(mReferCount <= 0)  {
                // The connection and helper are closed only while still held; the fields are
                // cleared even if closing throws, so the next open builds a fresh handler.
                if (mDb != null && mDbHelper != null && mHandler != null) {
                    try {
                        mDb.close();
                        mDbHelper.close();
                    } catch (Exception e) {
                        Slog.e(TAG, "close fail. " + e.toString());
                    }

                    mDb = null;
                    mDbHelper = null;
                    mHandler = null;
                    mReferCount = 0;
                }
            }
            Slog.v(TAG, "db close : " + mReferCount);
        }
    }

    /**
     * Selects the card's _id for mid; an empty or null mid, no matching row, or a query exception
     * all give false, and the exception is not logged.
     */
    public synchronized boolean isCardExist(String mid) {

        if (TextUtils.isEmpty(mid)) {
            return false;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.CARD, new String[]{CardColumns._ID}, CardColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select _id from card where mid = ""
            if (c.moveToFirst()) {
                return true;
            }

        } catch (Exception e) {
            // skip.

        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Inserts a new card with retry count 0, received time now and the initial state
     * INCOMP_CANCEL_API, then returns its autoincrement _id. Because mid is UNIQUE, adding an mid
     * that already exists makes insert report -1, and the method returns -1 rather than the
     * existing id.
     */
    public synchronized int addCardData(String mid, String userdata, String msgType, String targetId) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to add card. mid null");
            return -1;
        }

        ContentValues values = new ContentValues();

        values.put(CardColumns.MID, mid);
        values.put(CardColumns.TARGET_ID, targetId);
        values.put(CardColumns.MSG_TYPE, msgType);
        values.put(CardColumns.USER_DATA, userdata);
        // Card states are stored as enum names, the form getCardState and getCardList match
        // against.
        values.put(CardColumns.CARD_STATE, CardState.INCOMP_CANCEL_API.name());
        values.put(CardColumns.RETRY_COUNT, 0);
        values.put(CardColumns.CARD_RECEIVED_TIME, System.currentTimeMillis());

        try {
            // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure such as
            // a duplicate mid, so both paths below lead to -1.
            long resultCode = mDb.insert(Tables.CARD, null, values);
            if (resultCode == -1) {
                Slog.e(TAG, "[" + mid + "] fail to add card");
                return -1;
            }
        } catch (Exception e) {
            Slog.e(TAG, "[" + mid + "] fail to add card. " + e.toString());
            return -1;
        }

        // The id comes from a second query by mid; if that lookup fails the card stays inserted
        // but -1 is returned.
        return getCardDisplayId(mid);
    }

    /**
     * Writes state's enum name into the card row; false when an argument is null, no row has this
     * mid (update count 0), or the update throws.
     */
    public synchronized boolean updateCardState(String mid, CardState state) {
        if ((mid == null) || (state == null)) {
            Slog.e(TAG, "[" + mid + "] fail to update card state. invalid params");
            return false;
        }

        Slog.d(TAG, "[" + mid + "] card state - " + state);

        try {
            ContentValues values = new ContentValues();
            values.put(CardColumns.CARD_STATE, state.name());

            long resultCode = mDb.update(Tables.CARD, values, CardColumns.MID + " = ?" , new String[]{mid});

            if (resultCode == 0) {
                Slog.w(TAG, "[" + mid + "] fail to update card state. no data to update");
                return false;
            }
        } catch (Exception e) {
            Slog.e(TAG, "[" + mid + "] fail to update card state. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Overwrites the retry count with the absolute value rc, so callers compute any increment
     * themselves; false for null mid, a missing card or a failed update.
     */
    public synchronized boolean updateCardRetryCount(String mid, int rc){
        if(mid == null) {
            Slog.e(TAG, "fail to update card retry count. mid null");
            return false;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(CardColumns.RETRY_COUNT, rc);

            long resultCode = mDb.update(Tables.CARD, values, CardColumns.MID + " = ?" , new String[]{mid});

            if(resultCode == 0) {
                Slog.w(TAG, "[" + mid + "] fail to update card retry count. no data to update");
                return false;
            }
        } catch(Exception e) {
            Slog.e(TAG, "[" + mid + "] fail to update card retry count. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Replaces the received time that addCardData set from System.currentTimeMillis; ts is
     * expected on the same millisecond clock.
     */
    public synchronized boolean updateCardReceivedTime(String mid, long ts){
        if(mid == null) {
            Slog.e(TAG, "fail to update card received time. mid null");
            return false;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(CardColumns.CARD_RECEIVED_TIME, ts);

            long resultCode = mDb.update(Tables.CARD, values, CardColumns.MID + " = ?" , new String[]{mid});

            if(resultCode == 0) {
                Slog.w(TAG, "[" + mid + "] fail to update card received time. no data to update");
                return false;
            }
        } catch(Exception e) {
            Slog.e(TAG, "[" + mid + "] fail to update card received time. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Stores the displayed time; countCardsDisplayedIn compares this column with
     * System.currentTimeMillis minus a window, so ts must be in milliseconds on that clock to be
     * counted correctly.
     */
    public synchronized boolean updateCardDisplayedTime(String mid, long ts){
        if(mid == null) {
            Slog.e(TAG, "fail to update card displayed time. mid null");
            return false;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(CardColumns.CARD_DISPLAYED_TIME, ts);

            long resultCode = mDb.update(Tables.CARD, values, CardColumns.MID + " = ?" , new String[]{mid});

            if(resultCode == 0) {
                Slog.w(TAG, "[" + mid + "] fail to update card displayed time. no data to update");
                return false;
            }
        } catch(Exception e) {
            Slog.e(TAG, "[" + mid + "] fail to update card displayed time. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Stores the expected display time for mid, read back through getCardExpectedDisplayTime; same
     * null-mid and missing-card rules as the other single-column updates.
     */
    public synchronized boolean updateCardExpectedDisplayTime(String mid, long ts){
        if(mid == null) {
            Slog.e(TAG, "fail to update card expected display time. mid null");
            return false;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(CardColumns.CARD_EXPECTED_DISPLAY_TIME, ts);

            long resultCode = mDb.update(Tables.CARD, values, CardColumns.MID + " = ?" , new String[]{mid});

            if(resultCode == 0) {
                Slog.w(TAG, "[" + mid + "] fail to update card expected display time. no data to update");
                return false;
            }
        } catch(Exception e) {
            Slog.e(TAG, "[" + mid + "] fail to update card expected display time. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Read-modify-write of the card's extra JSON: loads the stored object, or starts an empty one
     * when none is stored or it cannot be parsed, sets key to value, and writes the whole object
     * back. Example: stored {url: a} with key k and value v becomes {url: a, k: v}. A missing card
     * returns false and the built object is discarded.
     */
    public synchronized boolean updateCardExtraData(String mid, String key, String value){
        if((mid == null) || (key == null)) {
            Slog.e(TAG, "[" + mid + "] fail to update card extra. invalid params");
            return false;
        }

        // Null also results from stored text that fails to parse, in which case the new object
        // replaces that text entirely.
        JSONObject jsonObj = getCardExtraData(mid);
        if (jsonObj == null) {
            jsonObj = new JSONObject();
        }

        try {
            // With org.json, putting a null value removes the key instead of storing null, so
            // value null deletes the entry.
            jsonObj.put(key, value);

            ContentValues values = new ContentValues();
            values.put(CardColumns.EXTRA_DATA, jsonObj.toString());

            long resultCode = mDb.update(Tables.CARD, values, CardColumns.MID + " = ?" , new String[]{mid});

            if(resultCode == 0) {
                Slog.w(TAG, "[" + mid + "] fail to update card extra. no data to update");
                return false;
            }
        } catch (Exception e) {
            Slog.e(TAG, "[" + mid + "] fail to update card extra. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Returns the card's autoincrement _id, which addCardData hands back as the display id; -1 for
     * an empty mid, a missing card or a query error. AUTOINCREMENT keeps a deleted card's id from
     * being given to a later card.
     */
    public synchronized int getCardDisplayId(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get displayid. mid null");
            return -1;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.CARD, new String[]{CardColumns._ID}, CardColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select _id from card where mid = ""
            if (c.moveToFirst()) {
                return c.getInt(0);
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get displayid. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Returns the user data stored at add time; null when mid is empty, no card matches, the
     * column holds NULL, or the query fails.
     */
    public synchronized String getCardUserdata(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get userdata. mid null");
            return null;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.CARD, new String[]{CardColumns.USER_DATA}, CardColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select data from card where mid = ""
            if (c.moveToFirst()) {
                return c.getString(0);
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get userdata. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Reads the stored state name and converts it back to the enum; null for an empty mid, a
     * missing card or a query error.
     */
    public synchronized CardState getCardState(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get cardstate. mid null");
            return null;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.CARD, new String[]{CardColumns.CARD_STATE}, CardColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select state from card where mid = ""
            if (c.moveToFirst()) {
                // The column holds names written by addCardData and updateCardState, which
                // fromString turns back into CardState values.
                return CardState.fromString(c.getString(0));
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get cardstate. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Returns the message type given to addCardData, or null for an empty mid, a missing card or a
     * query error.
     */
    public synchronized String getCardMsgType(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get msgtype. mid null");
            return null;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.CARD, new String[]{CardColumns.MSG_TYPE}, CardColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select mtype from card where mid = ""
            if (c.moveToFirst()) {
                return c.getString(0);
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get msgtype. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Returns the target id given to addCardData, or null for an empty mid, a missing card or a
     * query error.
     */
    public synchronized String getCardTargetId(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get targetid. mid null");
            return null;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.CARD, new String[]{CardColumns.TARGET_ID}, CardColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select tid from card where mid = ""
            if (c.moveToFirst()) {
                return c.getString(0);
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get targetid. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Returns the retry count, which addCardData starts at 0; -1 for an empty mid, a missing card
     * or a query error.
     */
    public synchronized int getCardRetryCount(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get targetid. mid null");
            return -1;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.CARD, new String[]{CardColumns.RETRY_COUNT}, CardColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select rc from card where mid = ""
            if (c.moveToFirst()) {
                return c.getInt(0);
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get targetid. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Returns the received time in milliseconds; -1 for an empty mid, a missing card or a query
     * error.
     */
    public synchronized long getCardReceivedTime(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get expected displaytime. mid null");
            return -1;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.CARD, new String[]{CardColumns.CARD_RECEIVED_TIME}, CardColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select mrt from card where mid = ""
            if (c.moveToFirst()) {
                return c.getLong(0);
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get expected displaytime. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Returns the value last stored by updateCardExpectedDisplayTime; -1 for an empty mid, a
     * missing card or a query error.
     */
    public synchronized long getCardExpectedDisplayTime(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get expected displaytime. mid null");
            return -1;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.CARD, new String[]{CardColumns.CARD_EXPECTED_DISPLAY_TIME}, CardColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select expdt from card where mid = ""
            if (c.moveToFirst()) {
                return c.getLong(0);
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get expected displaytime. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Parses the extra column into a new JSONObject on every call, so changes to the result touch
     * the row only once written back. Null means null mid, no card, nothing stored, or text that
     * does not parse; updateCardExtraData and removeCardExtraData both treat null as nothing
     * stored.
     */
    public synchronized JSONObject getCardExtraData(String mid) {
        JSONObject jsonObjExtra = null;
        if (mid == null) {
            Slog.e(TAG, "fail to get card extra. mid null");
            return jsonObjExtra;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.CARD, new String[]{CardColumns.EXTRA_DATA}, CardColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select extra from card where mid = ""
            if (c.moveToFirst()) {
                String extra = c.getString(0);
                // A NULL column, as on a newly added card, leaves the result null rather than an
                // empty object.
                if (extra != null) {
                    jsonObjExtra = new JSONObject(extra);
                }
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get card extra. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return jsonObjExtra;
    }

    /**
     * Counts cards displayed within the last millSec milliseconds while leaving out test messages;
     * -1 means the query failed. Example: at time T with millSec 86400000, rows with mdt greater
     * than T minus 86400000 are counted and the log reports 24 hours.
     */
    public synchronized int countCardsDisplayedIn(long millSec) {
        Cursor c = null;
        try {
            // The cutoff is computed once and joined into the SQL as a number. Cards never
            // displayed have NULL mdt, and a comparison with NULL is not true, so they are not
            // counted; rows with mtype test or an mid matching the LIKE pattern are excluded too.
            String query = "SELECT COUNT (*) FROM " + Tables.CARD + " WHERE " + CardColumns.CARD_DISPLAYED_TIME + ">" + (System.currentTimeMillis() - millSec) + " AND " + CardColumns.MSG_TYPE + "!=\'test\' AND " + CardColumns.MID  + " NOT LIKE \'%_test\'";
            c = mDb.rawQuery(query, null);
            if (c.moveToFirst()) {
                // The hour figure in the log uses integer division by 3600000, so a 90-minute
                // window is reported as 1 hour.
                Slog.d(TAG, c.getInt(0) + " cards displayed in" + " " + (millSec / (60 * 60 * 1000)) + " hours");
                return c.getInt(0);
            }
        } catch (Exception e) {
            Slog.w(TAG, "fail to count cards displayed in" + " " + (millSec / (60 * 60 * 1000)) + " hours:" + e.toString());

        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Returns every card's mid with no ordering requested; on an error the list holds whatever was
     * read before it, possibly nothing, and is never null.
     */
    public synchronized ArrayList<String> getAllCardList() {
        ArrayList<String> midList = new ArrayList<String>();

        Cursor c = null;
        try {
            c = mDb.query(Tables.CARD, new String[]{CardColumns.MID}, null, null, null, null, null);
            // select mid from card
            while (c.moveToNext()) {
                midList.add(c.getString(0));
            }
        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "fail to get all cardlist. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return midList;
    }

    /**
     * Lists mids of cards whose stored state name equals state.name(); an empty list means no card
     * matched.
     */
    public synchronized ArrayList<String> getCardList(CardState state) {
        if (state == null) {
            Slog.e(TAG, "fail to get cardlist. state null");
            return null;
        }

        ArrayList<String> midList = new ArrayList<String>();

        Cursor c = null;
        try {
            c = mDb.query(Tables.CARD, new String[]{CardColumns.MID}, CardColumns.CARD_STATE + "=?", new String[]{state.name()}, null, null, null, null);
            // select mid from card where state = ""
            while (c.moveToNext()) {
                midList.add(c.getString(0));
            }
        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "fail to get card list. " + e.toString());
            // Returning null rather than the partial list lets callers tell a failed query from an
            // empty result.
            return null;
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return midList;
    }

    /**
     * Deletes one key from the card's extra JSON and writes the rest back. A missing card, no
     * stored extra, or an absent key counts as already removed and returns true without writing;
     * false comes only from null arguments, an update matching no row, or an exception.
     */
    public synchronized boolean removeCardExtraData(String mid, String key)
    {
        if((mid == null) || (key == null)) {
            Slog.e(TAG, "[" + mid + "] fail to remove card extra data. invalid params");
            return false;
        }

        JSONObject jsonObj = getCardExtraData(mid);
        if ((jsonObj == null) || !jsonObj.has(key)) {
            return true;
        }

        try {
            jsonObj.remove(key);

            ContentValues values = new ContentValues();
            values.put(CardColumns.EXTRA_DATA, jsonObj.toString());

            long resultCode = mDb.update(Tables.CARD, values, CardColumns.MID + " = ?", new String[] {mid});

            if (resultCode == 0) {
                return false;
            }
        } catch (Exception e) {
            Slog.e(TAG, "[" + mid + "] fail to update card extra. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Deletes the card row for mid, and the BEFORE DELETE trigger removes its feedback row first;
     * false when mid is empty, no row matched, or the delete throws.
     */
    public synchronized boolean deleteCardData(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to delete card data. mid null");
            return false;
        }

        long result = 0;
        try {
            result = mDb.delete(Tables.CARD, CardColumns.MID + "=?", new String[]{String.valueOf(mid)});

            if (result == 0) {
                Slog.e(TAG, "[" + mid + "] fail to delete card");
                return false;
            }
        } catch (Exception e) {
            Slog.e(TAG, "[" + mid + "] fail to delete card. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Reports whether a feedback row exists for mid; an empty mid, no row or a query error all
     * give false.
     */
    public synchronized boolean isFeedbackExist(String mid) {

        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to check if feedback exists. mid null");
            return false;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.FEEDBACK, new String[]{FeedbackColumns.MID}, FeedbackColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select mid from feedback where mid = ""
            if (c.moveToFirst()) {
                return true;
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to check if feedback exists: " + e.toString());

        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Appends one event to the card's feedback history, creating the feedback row on its first
     * event. The fbid, fv and ts arrays grow together, so index i in each describes the same
     * event, which deleteFbids relies on. Every call also resets the state to wait and the try
     * count to 0.
     */
    public synchronized boolean addFeedbackData(String mid, FeedbackEvent event, String fv) {
        if (TextUtils.isEmpty(mid) || (event == null)) {
            Slog.e(TAG, "[" + mid + "] fail to add feedback. invalid params");
            return false;
        }

        // Feedback is only recorded for a card that exists, matching the link by mid that the
        // REFERENCES clause and delete trigger keep.
        if (!isCardExist(mid)) {
            Slog.w(TAG, "[" + mid + "] fail to add feedback. card not exists.");
            return false;
        }

        try {
            // isExisted chooses insert or update when writing below; the stored arrays are loaded
            // only when a row is already there.
            boolean isExisted = isFeedbackExist(mid);
            long currentTS = System.currentTimeMillis();

            JSONArray jsonArrayFbid;
            JSONArray jsonArrayFv;
            JSONArray jsonArrayTimestamp;
            if (!isFeedbackExist(mid)) {
                // insert case
                jsonArrayFbid = new JSONArray();
                jsonArrayFv = new JSONArray();
                jsonArrayTimestamp = new JSONArray();

            } else {
                // update case
                jsonArrayFbid = getFeedbackFbids(mid);
                jsonArrayFv = getFeedbackFvs(mid);
                jsonArrayTimestamp = getFeedbackTimes(mid);
                // If any stored array cannot be read or parsed, the event is dropped instead of
                // overwriting the history with fresh arrays.
                if(jsonArrayFbid == null || jsonArrayFv == null || jsonArrayTimestamp == null) {
                    Slog.e(TAG, "[" + mid + "] fail to add feedback. invalid params");
                    return false;
                }
            }

            // Example: stored fbid [1], fv [""], ts [t1] plus event value 3 with fv x at time t2
            // become [1,3], ["",x], [t1,t2].
            jsonArrayFbid.put(event.value());
            // A null fv becomes an empty string so the fv array still gains one entry per event
            // and stays aligned.
            jsonArrayFv.put(((fv == null) ? "" : fv));
            jsonArrayTimestamp.put(currentTS);

            ContentValues values = new ContentValues();
            values.put(FeedbackColumns.MID, mid);

            // For CUSTOM_FEEDBACK the last-id column is left out, so an update keeps the last id
            // of the previous non-custom event while lts still moves to now.
            if (!FeedbackEvent.CUSTOM_FEEDBACK.equals(event)) {
                values.put(FeedbackColumns.LAST_FBID, event.value());
            }

            values.put(FeedbackColumns.LAST_TIMESTAMP, currentTS);
            values.put(FeedbackColumns.FBIDS, jsonArrayFbid.toString());
            values.put(FeedbackColumns.FVS, jsonArrayFv.toString());
            values.put(FeedbackColumns.TIMESTAMPS, jsonArrayTimestamp.toString());
            // A new event puts the row back into wait with zero tries, whatever state it held
            // before.
            values.put(FeedbackColumns.STATE, "wait");
            values.put(FeedbackColumns.TRY_COUNT, 0);

            if (!isExisted) {
                long resultCode = mDb.insert(Tables.FEEDBACK, null, values);
                if (resultCode == -1) {
                    Slog.e(TAG, "[" + mid + "] fail to add feedback. insert fail");
                    return false;
                }
            } else {
                long resultCode = mDb.update(Tables.FEEDBACK, values, FeedbackColumns.MID + " = ?", new String[] {String.valueOf(mid)});

                if (resultCode == 0) {
                    Slog.w(TAG, "[" + mid + "] fail to add feedback. no data to update");
                    return false;
                }
            }
        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] addFeedbackData. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Removes the given event ids from the card's feedback history, deleting the same index from
     * fbid, fv and ts so the arrays stay aligned. A missing feedback row counts as success. lfbid,
     * lts, state and try count are not changed.
     */
    public synchronized boolean deleteFbids(String mid, JSONArray jsonArrayFbid)
    {
        if (TextUtils.isEmpty(mid) || (jsonArrayFbid == null)) {
            Slog.e(TAG, "[" + mid + "] fail to delete fbid. invalid params");
            return false;
        }

        if (!isFeedbackExist(mid)) {
            // delete success
            return true;
        }

        try {
            JSONArray jsonArrayCurrentFbid = getFeedbackFbids(mid);
            JSONArray jsonArrayCurrentFv = getFeedbackFvs(mid);
            JSONArray jsonArrayCurrentTimestamp = getFeedbackTimes(mid);

            if (jsonArrayCurrentFbid == null || jsonArrayCurrentFv == null || jsonArrayCurrentTimestamp == null) {
                // fail to delete fbid
                Slog.e(TAG, "[" + mid + "] fail to delete fbid");
                return false;

            } else {
                // Each requested id removes only its first match, and duplicates in the request
                // remove one entry each. Example: current [1,2,2] with fv [a,b,c] and request [2]
                // leaves [1,2] with [a,c]; request [2,2] leaves [1] with [a].
                for(int i=0; i < jsonArrayFbid.length(); i++){
                    for(int j=0; j < jsonArrayCurrentFbid.length(); j++){
                        // A non-numeric entry in either array makes getInt throw, which ends the
                        // method with false before anything is written.
                        if (jsonArrayFbid.getInt(i) == jsonArrayCurrentFbid.getInt(j)) {
                            jsonArrayCurrentFbid.remove(j);
                            jsonArrayCurrentFv.remove(j);
                            jsonArrayCurrentTimestamp.remove(j);
                            break;
                        }
                    }
                }

                // All three arrays are written back together so a reader never sees them at
                // different lengths.
                ContentValues values = new ContentValues();
                values.put(FeedbackColumns.FBIDS, jsonArrayCurrentFbid.toString());
                values.put(FeedbackColumns.FVS, jsonArrayCurrentFv.toString());
                values.put(FeedbackColumns.TIMESTAMPS, jsonArrayCurrentTimestamp.toString());

                long resultCode = mDb.update(Tables.FEEDBACK, values, FeedbackColumns.MID + " = ?" , new String[]{String.valueOf(mid)});

                if (resultCode == 0) {
                    Slog.w(TAG, "[" + mid + "] fail to delete fbid.");
                    return false;
                }
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to delete fbid. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Builds a new array holding every element except the one at index, leaving the input as it
     * was; an index outside the range copies all elements.
     */
    private JSONArray removeElementFromJSONArray(JSONArray jsonArray, int index) throws JSONException {
        JSONArray newJsonArray = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            if (i != index) {
                newJsonArray.put(jsonArray.get(i));
            }
        }
        return newJsonArray;
    }

    /**
     * Parses the stored fbid column into a new JSONArray; null for an empty mid, no feedback row,
     * or text that does not parse.
     */
    public synchronized JSONArray getFeedbackFbids(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get fbid. invalid params");
            return null;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.FEEDBACK, new String[]{FeedbackColumns.FBIDS}, FeedbackColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select fbid from feedback where mid = ""
            if (c.moveToFirst()) {
                return new JSONArray(c.getString(0));
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get fbid. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Parses the stored fv column; its entries line up by index with getFeedbackFbids, and null
     * has the same meanings.
     */
    public synchronized JSONArray getFeedbackFvs(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get feedbackvalues. invalid params");
            return null;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.FEEDBACK, new String[]{FeedbackColumns.FVS}, FeedbackColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select fv from feedback where mid = ""
            if (c.moveToFirst()) {
                return new JSONArray(c.getString(0));
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get feedbackvalues. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Parses the stored ts column of event times in milliseconds, aligned by index with the fbid
     * array; null has the same meanings.
     */
    public synchronized JSONArray getFeedbackTimes(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get feedback times. invalid params");
            return null;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.FEEDBACK, new String[]{FeedbackColumns.TIMESTAMPS}, FeedbackColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select ts from feedback where mid = ""
            if (c.moveToFirst()) {
                return new JSONArray(c.getString(0));
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get feedback times. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Converts the stored last event id with FeedbackEvent.fromInt; null for an empty mid, no
     * feedback row, or a read error.
     */
    public synchronized FeedbackEvent getLastFbid(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get lastfbid. invalid params");
            return null;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.FEEDBACK, new String[]{FeedbackColumns.LAST_FBID}, FeedbackColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select lfbid from feedback where mid = ""
            if (c.moveToFirst()) {
                return FeedbackEvent.fromInt(c.getInt(0));
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get lastfbid. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Returns the time of the latest addFeedbackData call, custom events included, or -1 for an
     * empty mid, no row, or an error.
     */
    public synchronized long getLastFeedbackTime(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get lts. mid null");
            return -1;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.FEEDBACK, new String[]{FeedbackColumns.LAST_TIMESTAMP}, FeedbackColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select lts from feedback where mid = ""
            if (c.moveToFirst()) {
                return c.getLong(0);
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get lts. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Changes the state of the feedback row for mid; false for null arguments, an unknown state,
     * no matching row, or an update error.
     */
    public synchronized boolean setFeedbackState(String mid, String state) {
        if ((mid == null) || (state == null)) {
            Slog.e(TAG, "[" + mid + "] fail to set fb state. invalid params");
            return false;
        }

        // Only wait and discard are accepted; any other string is rejected before the database is
        // touched.
        if (!state.equals("discard") && !state.equals("wait")) {
            Slog.e(TAG, "[" + mid + "] fail to set fb state. invalid state");
            return false;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(FeedbackColumns.STATE, state);

            long resultCode = mDb.update(Tables.FEEDBACK, values, FeedbackColumns.MID + " = ?" , new String[]{mid});
            if (resultCode == 0) {
                Slog.w(TAG, "[" + mid + "] fail to set fb state. no data to update");
                return false;
            }

        } catch (Exception e) {
            Slog.e(TAG, "[" + mid + "] fail to set fb state. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Overwrites the try count with the given absolute value; addFeedbackData resets it to 0 on
     * each new event.
     */
    public synchronized boolean setFeedbackTryCount(String mid, int count) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to set fb trycount. mid null");
            return false;
        }

        long result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(FeedbackColumns.TRY_COUNT, count);

            result = mDb.update(Tables.FEEDBACK, values, FeedbackColumns.MID + " = ?", new String[]{String.valueOf(mid)});

            if (result == 0) {
                Slog.w(TAG, "[" + mid + "] fail to set fb trycount. no data to update");
                return false;
            }
        } catch (Exception e) {
            Slog.e(TAG, "[" + mid + "] fail to set fb trycount. " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Returns the stored try count; -1 for an empty mid, no feedback row or a query error.
     */
    public int getFeedbackTryCount(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get fb trycount. mid null");
            return -1;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.FEEDBACK, new String[]{FeedbackColumns.TRY_COUNT}, FeedbackColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select try from feedback where mid = ""
            if (c.moveToFirst()) {
                return c.getInt(0);
            }
        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get fb trycount. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Returns wait or discard as last stored, or null for an empty mid, no row or a query error.
     */
    public synchronized String getFeedbackState(String mid) {
        if (TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to get fb state. mid null");
            return null;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.FEEDBACK, new String[]{FeedbackColumns.STATE}, FeedbackColumns.MID + "=?", new String[]{mid}, null, null, null, null);
            // select state from feedback where mid = ""
            if (c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + mid + "] fail to get fb state" + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }

        return null;
    }

    /**
     * Returns mids of feedback rows whose state equals the given string; null on a null state or a
     * query error, empty when none match.
     */
    public synchronized ArrayList<String> getAllFeedback(String state) {
        if (state == null) {
            Slog.e(TAG, "fail to get all feedback. state null");
            return null;
        }

        ArrayList<String> midList = new ArrayList<String>();

        Cursor c = null;
        try {
            c = mDb.query(Tables.FEEDBACK, new String[]{FeedbackColumns.MID}, FeedbackColumns.STATE + "=?", new String[]{state}, null, null, null, null);
            // select mid from feedback where state = ""
            while (c.moveToNext()) {
                midList.add(c.getString(0));
            }
        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "fail to get all feedback. " + e.toString());
            return null;
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return midList;
    }

    /**
     * Appends one record of the given type with its data encoded, returning the new _id or -1;
     * AUTOINCREMENT makes each new _id larger than any used before, which truncation by _id
     * depends on.
     */
    public synchronized long addCumulativeData(String type, String data) {
        ContentValues values = new ContentValues();

        values.put(CumulativeDataColumns.TYPE, type);
        // Data is encoded before insert, and getCumulativeSendDataList decodes it on the way out.
        values.put(CumulativeDataColumns.DATA, SecurityUtil.encode(context, data));
        // insert database data : { _id | type | data }

        try {
            return mDb.insert(Tables.CUMULATIVE_DATA, null, values);
        } catch (Exception e) {
            Slog.e(TAG, "fail to add " + type + " data. database insert exception. " + e.toString());
            return -1;
        }
    }

    /**
     * Deletes the record of this type with the smallest _id, the one added first. The query pairs
     * the bare _id column with min(), and SQLite takes bare columns in such an aggregate from the
     * row holding the minimum, so column 0 is that row's id.
     */
    public synchronized void deleteOldestCumulativeData(String type) {
        try {
            // select _id, min(_id) from cumulative_data where type = type
            Cursor c = mDb.query(Tables.CUMULATIVE_DATA, new String[] { CumulativeDataColumns._ID, "min(cast(_id as decimal))" }, CumulativeDataColumns.TYPE + "=?", new String[] { type }, null, null, null);
            // A null cursor means nothing can be read, so nothing is deleted.
            if(c == null) {
                return;
            }

            long id = -1;
            if (c.moveToFirst()) {
                id = c.getLong(0);
            }
            c.close();

            if (id == -1) {
                return;
            }

            // Deleting by _id alone is enough because _id is unique across all types in the table.
            deleteCumulativeData(id);

        } catch(Exception e) {
            Slog.e(TAG, "fail to delete oldest cumulative data." + e.toString());
        }
    }

    /**
     * Counts records of one type; 0 both when none exist and when the count query fails.
     */
    public synchronized long getCumulativeDataCount(String type) {
        long count = 0;
        try {
            count = DatabaseUtils.queryNumEntries(mDb, Tables.CUMULATIVE_DATA, CumulativeDataColumns.TYPE + "=?", new String[] {type});
        } catch (Exception e) {
            Slog.e(TAG, "get cumulative data count type " + type + ". " + e.toString());
        }

        return count;
    }

    /**
     * Each of the three list methods here passes one fixed type tag, lo, iap or app, to
     * getCumulativeSendDataList.
     */
    public synchronized ArrayList<TrackingData> getLocationSendDataList() {
        return getCumulativeSendDataList(CumulativeDataType.LOCATION_DATA);
    }

    public synchronized ArrayList<TrackingData> getIapSendDataList() {
        return getCumulativeSendDataList(CumulativeDataType.IN_APP_DATA);
    }

    public synchronized ArrayList<TrackingData> getAppUsageSendDataList() {
        return getCumulativeSendDataList(CumulativeDataType.APP_USAGE_DATA);
    }

    /**
     * Reads every record of the type oldest first (_id ascending), decodes the data and wraps id,
     * type and data in TrackingData. A failure partway returns the records read so far. The
     * returned ids are the values truncateCumulativeData compares against.
     */
    private synchronized ArrayList<TrackingData> getCumulativeSendDataList(String type) {
        ArrayList<TrackingData> sendList = new ArrayList<TrackingData>();
        Cursor c = null;
        try {
            c = mDb.query(Tables.CUMULATIVE_DATA, null, CumulativeDataColumns.TYPE + "=?", new String[]{type}, null, null, CumulativeDataColumns._ID + " ASC");
            // Column positions are looked up once before the loop because the query selects all
            // columns.
            int idIndex = c.getColumnIndex(CumulativeDataColumns._ID);
            int  typeIndex = c.getColumnIndex(CumulativeDataColumns.TYPE);
            int  dataIndex = c.getColumnIndex(CumulativeDataColumns.DATA);

            while (c.moveToNext()) {
                long    id   = c.getLong(idIndex);    // _id
                String typeVal  = c.getString(typeIndex);  // type
                String data  = c.getString(dataIndex);

                // Only the data column is decoded; id and type are stored plain and returned as
                // read.
                data = SecurityUtil.decode(context, data);
                sendList.add(new TrackingData(id, typeVal, data));
            }

            c.close();
        }catch (Exception e) {
            if (c != null) {
                c.close();
            }
            Slog.e(TAG, "get cumulative data error. " + e.toString());
        }
        return sendList;
    }

    /**
     * Deletes one record by _id; true even when no row matched, false only when the delete throws.
     */
    private synchronized boolean deleteCumulativeData(long id) {
        try {
            mDb.delete(Tables.CUMULATIVE_DATA, CumulativeDataColumns._ID + "=?", new String[] {String.valueOf(id)});
            return true;
        } catch(Exception e) {
            Slog.e(TAG, "[" + id + "] fail to delete cumulative data. database delete exception. " + e.toString());
            return false;
        }
    }

    /**
     * Deletes every cumulative record whose _id is at most id, of every type at once. Example:
     * rows lo 3, app 4, lo 7 and truncateCumulativeData(4) leave only lo 7. True unless the delete
     * throws, including when nothing matched.
     */
    public synchronized boolean truncateCumulativeData(long id) {
        try {
            mDb.delete(Tables.CUMULATIVE_DATA, CumulativeDataColumns._ID + "<=?", new String[] {String.valueOf(id)});
            return true;
        } catch(Exception e) {
            Slog.e(TAG, "[" + id + "] fail to truncate cumulative data. database delete exception. " + e.toString());
            return false;
        }
    }

    /**
     * Reads the bAgreement entry stored as custom data in update_data and returns true only when
     * its decoded value equals true. Because stored keys are encoded, the lookup encodes the plain
     * key first and depends on encode giving the same text for the same key. A missing row, a
     * query error or any other value gives false.
     */
    public synchronized boolean getMarketingAgree() {
        boolean agree               = false;
        String strEncodingKey    = "";
        String strDecodingValue  = "";
        Cursor c;

        try {
            // Encoding sits inside the try so a failure there is logged and reported as false.
            strEncodingKey = SecurityUtil.encode(context, UpdateDataValues.KEY_PUSH_AGREE);
            c = mDb.query(Tables.UPDATE_DATA, null, UpdateDataColumns.KEY + "=? AND " + UpdateDataColumns.TYPE + "=?", new String[] {strEncodingKey, UpdateDataValues.CUSTOM_DATA}, null, null, null);
        }catch (Exception e) {
            Slog.e(TAG, "get marketing agree error. " + e.toString());
            return false;
        }

        if(c == null) {
            return false;
        }

        if(c.moveToFirst()) {
            strDecodingValue = SecurityUtil.decode(context, c.getString(c.getColumnIndex(UpdateDataColumns.VALUE)));
            agree = UpdateDataValues.VALUE_TRUE.equals(strDecodingValue);
        }

        c.close();

        return  agree;
    }

    /**
     * Writes one key/value of the given type only when it differs from what is stored, and marks a
     * written row as not yet sent. Returns 1 for an insert or a changed value, 0 when unchanged or
     * on error. Example: stored a and new a gives 0; new b stores encoded b, sets send_done to 0
     * and gives 1.
     */
    public synchronized int upsertUpdateData(String key, String value, String type) {
        // update the row when its value changed, insert it when missing

        if(value == null) {
            // Null is stored as an empty string, so a later null or empty value against a stored
            // empty value counts as unchanged.
            value = "";
        }

        int ret = 0;
        Cursor c = null;
        try {
            // The key is encoded once and used both to find the row and to target the update.
            String strEncodingKey    = SecurityUtil.encode(context, key);
            c = mDb.query(Tables.UPDATE_DATA, null, UpdateDataColumns.KEY + "=? AND " + UpdateDataColumns.TYPE + "=?", new String[] {strEncodingKey, type}, null, null, null);

            if(c == null) {
                return 0;
            }

            int valueIndex = c.getColumnIndex(UpdateDataColumns.VALUE);

            String strValue          = "";
            String strDecodingValue  = "";

            // At most one row can match because key and type are unique together.
            if(c.moveToFirst()) {

                strValue = c.getString(valueIndex);
                strDecodingValue = SecurityUtil.decode(context, strValue);

                // The comparison is on decoded text, so only the plain values have to match.
                if(value.equals(strDecodingValue)) {
                    ret = 0;
                } else {
                    // update data
                    ContentValues values = new ContentValues();

                    values.put(UpdateDataColumns.TYPE, type);
                    values.put(UpdateDataColumns.VALUE, SecurityUtil.encode(context, value));
                    // Resetting send_done puts the row back into the set that getUpdateSendData
                    // and getSendYetDataCount pick up.
                    values.put(UpdateDataColumns.SEND_DONE, UpdateDataValues.SEND_YET);

                    mDb.update(Tables.UPDATE_DATA,
                            values,
                            UpdateDataColumns.KEY + "=? AND " + UpdateDataColumns.TYPE + "=?",
                            new String[] {strEncodingKey, type});

                    ret = 1;
                }
            } else {
                // insert data
                ContentValues values = new ContentValues();

                values.put(UpdateDataColumns.KEY, SecurityUtil.encode(context, key));
                values.put(UpdateDataColumns.TYPE, type);
                values.put(UpdateDataColumns.VALUE, SecurityUtil.encode(context, value));
                values.put(UpdateDataColumns.SEND_DONE, UpdateDataValues.SEND_YET);

                // The insert result is not checked, so the method reports 1 here whether or not
                // the row was written.
                mDb.insert(Tables.UPDATE_DATA, null, values);

                ret = 1;
            }

            c.close();
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            Slog.e(TAG, "upsert update data error. " + e.toString());
        }

        return ret;
    }

    /**
     * Runs the single-entry upsert for each map entry under one type and sums the results, giving
     * how many entries were written. Example: three entries of which two changed return 2. A null
     * map throws at entrySet, which is caught and gives 0.
     */
    public synchronized int upsertUpdateData(Map<String, String> map, String type) {
        int resultSum = 0;
        try {
            for(Map.Entry<String, String> i : map.entrySet()) {
                String key = i.getKey();
                String value = i.getValue();

                resultSum += upsertUpdateData(key, value, type);
            }
        } catch (Exception e) {
            Slog.e(TAG, "update custom data error. database insert or replace exception. " + e.toString());
        }
        return resultSum;
    }

    /**
     * Counts update_data rows whose send_done is still SEND_YET; 0 both when none and on error.
     */
    public synchronized long getSendYetDataCount() {
        long count = 0;
        try {
            String[] params = {String.valueOf(UpdateDataValues.SEND_YET)};
            count = DatabaseUtils.queryNumEntries(mDb, Tables.UPDATE_DATA, UpdateDataColumns.SEND_DONE + "=?", params);
        } catch (Exception e) {
            Slog.e(TAG, "get getSendYetDataCount data error. " + e.toString());
        }
        return count;
    }

    /**
     * Collects rows still awaiting sending plus, whatever their send_done, every basic-data row
     * and the agreement row, decoding key and value. A failure partway returns the rows read so
     * far.
     */
    public synchronized ArrayList<UpdateData> getUpdateSendData() {
        ArrayList<UpdateData> sendList = new ArrayList<UpdateData>();
        Cursor c = null;
        try {

            // The three arguments fill the three placeholders in order: send_done, type, then the
            // encoded agreement key.
            String[] params = {String.valueOf(UpdateDataValues.SEND_YET), UpdateDataValues.BASIC_DATA, SecurityUtil.encode(context, UpdateDataValues.KEY_PUSH_AGREE)};
            c = mDb.query(Tables.UPDATE_DATA,
                    null,
                    UpdateDataColumns.SEND_DONE + "=? OR " + UpdateDataColumns.TYPE + "=? OR " + UpdateDataColumns.KEY + "=?",
                    params,
                    null, null, null);

            int keyIndex        = c.getColumnIndex(UpdateDataColumns.KEY);
            int valueIndex      = c.getColumnIndex(UpdateDataColumns.VALUE);
            int  typeIndex      = c.getColumnIndex(UpdateDataColumns.TYPE);

            while (c.moveToNext()) {
                String key   = c.getString(keyIndex);        // key
                String value = c.getString(valueIndex);        // value
                String type  = c.getString(typeIndex);     // type

                // Key and value are decoded for the caller; type is stored plain and returned as
                // read.
                key = SecurityUtil.decode(context, key);
                value = SecurityUtil.decode(context, value);

                sendList.add(new UpdateData(key, value, type));
            }
            c.close();
        }catch (Exception e) {
            if (c != null) {
                c.close();
            }
            Slog.e(TAG, "get updated data error. " + e.toString());
        }
        return sendList;
    }

    /**
     * Returns every update_data row with key and value decoded; unlike the send lists it gives
     * null on an error rather than a partial list.
     */
    public synchronized ArrayList<UpdateData> getAllUpdateData() {
        ArrayList<UpdateData> sendList = new ArrayList<UpdateData>();
        Cursor c = null;
        try {

            c = mDb.query(Tables.UPDATE_DATA,
                    null,
                    null,
                    null,
                    null, null, null);

            int keyIndex        = c.getColumnIndex(UpdateDataColumns.KEY);
            int valueIndex      = c.getColumnIndex(UpdateDataColumns.VALUE);
            int  typeIndex      = c.getColumnIndex(UpdateDataColumns.TYPE);

            while (c.moveToNext()) {
                String key   = c.getString(keyIndex);        // key
                String value = c.getString(valueIndex);        // value
                String type  = c.getString(typeIndex);     // type

                key = SecurityUtil.decode(context, key);
                value = SecurityUtil.decode(context, value);

                sendList.add(new UpdateData(key, value, type));
            }
        }catch (Exception e) {
            Slog.e(TAG, "get all updated data error. " + e.toString());
            return null;

        }  finally {
            if(c != null) {
                c.close();
            }
        }

        return sendList;
    }

    /**
     * Same as getUpdateSendData without the send_done condition: only basic-data rows and the
     * agreement row, whether sent or not.
     */
    public synchronized ArrayList<UpdateData> getUpdateSendMandatoryData() {
        ArrayList<UpdateData> sendList = new ArrayList<UpdateData>();
        Cursor c = null;
        try {
            // The agreement key is matched in its encoded form, as stored.
            String[] params = {UpdateDataValues.BASIC_DATA, SecurityUtil.encode(context, UpdateDataValues.KEY_PUSH_AGREE)};
            c = mDb.query(Tables.UPDATE_DATA,
                    null,
                    UpdateDataColumns.TYPE + "=? OR " + UpdateDataColumns.KEY + "=?",
                    params,
                    null, null, null);

            int keyIndex        = c.getColumnIndex(UpdateDataColumns.KEY);
            int valueIndex      = c.getColumnIndex(UpdateDataColumns.VALUE);
            int  typeIndex      = c.getColumnIndex(UpdateDataColumns.TYPE);

            while (c.moveToNext()) {
                String key   = c.getString(keyIndex);        // key
                String value = c.getString(valueIndex);        // value
                String type  = c.getString(typeIndex);     // type

                key = SecurityUtil.decode(context, key);
                value = SecurityUtil.decode(context, value);

                sendList.add(new UpdateData(key, value, type));
            }
            c.close();
        }catch (Exception e) {
            if (c != null) {
                c.close();
            }
            Slog.e(TAG, "get updated mandatory data error. " + e.toString());
        }
        return sendList;
    }

    /**
     * Marks each listed entry as sent by matching its re-encoded key alone, so rows with that key
     * under every type are marked. An exception stops the loop with earlier entries already marked
     * and returns false.
     */
    public synchronized boolean sendDoneUpdateData(ArrayList<UpdateData> sendList) {
        try {
            for(UpdateData data : sendList) {
                ContentValues values = new ContentValues();
                values.put(UpdateDataColumns.SEND_DONE, UpdateDataValues.SEND_DONE);

                String[] whereArgs = {SecurityUtil.encode(context, data.mKey)};
                mDb.update(Tables.UPDATE_DATA,
                              values,
                              UpdateDataColumns.KEY + "=?",
                              whereArgs);

            }
        } catch (Exception e) {
            Slog.e(TAG, "send done update error. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Appends one encoded record to cumulative_data_reg, returning the new _id or -1 on failure.
     */
    public synchronized long addCumulativeRegData(String type, String data) {
        ContentValues values = new ContentValues();

        values.put(CumulativeDataRegColumns.TYPE, type);
        values.put(CumulativeDataRegColumns.DATA, SecurityUtil.encode(context, data));
        // insert database data : { _id | type | data }

        try {
            return mDb.insert(Tables.CUMULATIVE_DATA_REG, null, values);
        } catch (Exception e) {
            Slog.e(TAG, "fail to add " + type + " reg data. database insert exception. " + e.toString());
            return -1;
        }
    }

    /**
     * Number of start-type records in cumulative_data_reg.
     */
    public synchronized long getStartDataCount() {
        return getCumulativeRegDataCount(CumulativeDataRegType.START_DATA);
    }

    /**
     * Counts reg records of one type; 0 both when none exist and when the query fails.
     */
    private synchronized long getCumulativeRegDataCount(String type) {
        long count = 0;
        try {
            count = DatabaseUtils.queryNumEntries(mDb, Tables.CUMULATIVE_DATA_REG, CumulativeDataRegColumns.TYPE + "=?", new String[] {type});
        } catch (Exception e) {
            Slog.e(TAG, "get cumulative reg data count error. " + e.toString());
        }

        return count;
    }

    /**
     * Removes the earliest start-type reg record, by smallest _id.
     */
    public synchronized void deleteOldestStartData() {
        deleteOldestCumulativeRegData(CumulativeDataRegType.START_DATA);
    }

    /**
     * Same min(_id) lookup as deleteOldestCumulativeData, run on cumulative_data_reg; the WHERE
     * clause uses CumulativeDataColumns.TYPE, which holds the same column name, type.
     */
    private synchronized void deleteOldestCumulativeRegData(String type) {
        try {
            // select _id, min(_id) from cumulative_data_reg where type = type
            Cursor c = mDb.query(Tables.CUMULATIVE_DATA_REG, new String[] { CumulativeDataRegColumns._ID, "min(cast(_id as decimal))" }, CumulativeDataColumns.TYPE + "=?", new String[] { type }, null, null, null);
            if(c == null) {
                return;
            }

            long id = -1;
            if (c.moveToFirst()) {
                id = c.getLong(0);
            }
            c.close();

            if (id == -1) {
                return;
            }

            deleteCumulativeRegData(id);

        } catch(Exception e) {
            Slog.e(TAG, "delete oldest cumulative reg data error. " + e.toString());
        }
    }

    /**
     * Deletes one reg record by _id; true even when no row matched, false only when the delete
     * throws.
     */
    private synchronized boolean deleteCumulativeRegData(long id) {
        try {
            mDb.delete(Tables.CUMULATIVE_DATA_REG, CumulativeDataRegColumns._ID + "=?", new String[] {String.valueOf(id)});
            return true;
        } catch(Exception e) {
            Slog.e(TAG, "[" + id + "] fail to delete cumulative reg data. database delete exception. " + e.toString());
            return false;
        }
    }

    /**
     * Deletes every reg record with _id at most id, of all types; true unless the delete throws.
     */
    public synchronized boolean truncateCumulativeRegData(long id) {
        try {
            mDb.delete(Tables.CUMULATIVE_DATA_REG, CumulativeDataRegColumns._ID + "<=?", new String[] {String.valueOf(id)});
            return true;
        } catch(Exception e) {
            Slog.e(TAG, "[" + id + "] fail to truncate cumulative reg data. database delete exception. " + e.toString());
            return false;
        }
    }

    /**
     * Reads reg records of one type in _id order, decoding data into TrackingData; a failure
     * partway returns what was read so far.
     */
    public synchronized ArrayList<TrackingData> getCumulativeRegSendDataList(String type) {
        ArrayList<TrackingData> sendList = new ArrayList<TrackingData>();
        Cursor c = null;
        try {
            c = mDb.query(Tables.CUMULATIVE_DATA_REG, null, CumulativeDataRegColumns.TYPE + "=?", new String[]{type}, null, null, CumulativeDataRegColumns._ID + " ASC");
            int idIndex = c.getColumnIndex(CumulativeDataRegColumns._ID);
            int typeIndex = c.getColumnIndex(CumulativeDataRegColumns.TYPE);
            int dataIndex = c.getColumnIndex(CumulativeDataRegColumns.DATA);

            while (c.moveToNext()) {
                long id = c.getLong(idIndex);
                String typeVal = c.getString(typeIndex);
                String data = c.getString(dataIndex);
                data = SecurityUtil.decode(context, data);
                sendList.add(new TrackingData(id, typeVal, data));
            }
            c.close();
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            Slog.e(TAG, "get cumulative reg data error. " + e.toString());
        }
        return sendList;
    }

    /**
     * Stores data under key in temp_data, replacing any earlier value: INSERT OR REPLACE resolves
     * the UNIQUE key conflict by deleting the old row first. Errors are only logged, so callers
     * get no result back.
     */
    public synchronized void updateTemporaryData(String key, String data) {
        try {
            String insertData = SecurityUtil.encode(context, data);

            // A null from encode means nothing is written and any earlier value for key stays.
            if(insertData != null) {
                String query = "INSERT OR REPLACE INTO " + Tables.TEMPORARY_DATA
                        + " ("
                        + TemporaryDataColumns.KEY + ", " + TemporaryDataColumns.DATA
                        + ")" + " VALUES "
                        + "(?, ?)";

                // Key and encoded data are bound as arguments rather than joined into the SQL
                // text.
                mDb.execSQL(query, new Object[] {key, insertData});
            }
        } catch (Exception e) {
            Slog.e(TAG, "[" + key + "] fail to update temp data. " + e.toString());
        }
    }

    /**
     * Returns the decoded value for key; null for an empty key, no row, or a read error.
     */
    public synchronized String getTemporaryData(String key) {
        if (TextUtils.isEmpty(key)) {
            Slog.e(TAG, "fail to get temp data. key null");
            return null;
        }

        Cursor c = null;
        try {
            c = mDb.query(Tables.TEMPORARY_DATA, new String[]{TemporaryDataColumns.DATA}, TemporaryDataColumns.KEY + "=?", new String[]{key}, null, null, null, null);
            // select data from temp_data where key = ""
            if (c.moveToFirst()) {
                String data = c.getString(0);

                String decodedValue = SecurityUtil.decode(context, data);
                return decodedValue;
            }

        } catch (Exception e) {
            // skip.
            Slog.e(TAG, "[" + key + "] fail to get temp data. " + e.toString());
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * True only when a row was removed; an absent key gives false as well as an empty key or a
     * delete error.
     */
    public synchronized boolean deleteTemporaryData(String key) {
        if (TextUtils.isEmpty(key)) {
            Slog.e(TAG, "fail to delete temp data. key null");
            return false;
        }

        long result = 0;
        try {
            result = mDb.delete(Tables.TEMPORARY_DATA, TemporaryDataColumns.KEY + "=?", new String[]{String.valueOf(key)});
        } catch (Exception e) {
            Slog.e(TAG, "[" + key + "] fail to delete temp data. " + e.toString());
            return false;
        }
        if (result == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Deletes the whole ppmt.db file, every table included, through the context saved by the
     * latest open.
     */
    public synchronized void deleteDBData() {
        context.deleteDatabase(DATABASE_NAME);
    }

    // table names
    private interface Tables {
        /**
         * Table names shared by the CREATE statements and every query above.
         */
        public static final String CARD                     = "card";
        public static final String FEEDBACK                 = "feedback";
        public static final String UPDATE_DATA              = "update_data";
        public static final String CUMULATIVE_DATA          = "cumulative_data";
        public static final String CUMULATIVE_DATA_REG      = "cumulative_data_reg";
        public static final String TEMPORARY_DATA           = "temp_data";
    }

    /**
     * Column names of the card table; _id doubles as the display id that addCardData returns.
     */
    private interface CardColumns {
        // table : card
        public static final String _ID                                  = "_id";
        public static final String MID                                  = "mid";
        public static final String TARGET_ID                            = "tid";
        public static final String MSG_TYPE                             = "mtype";
        public static final String USER_DATA                            = "data";
        public static final String CARD_STATE                           = "state";
        public static final String RETRY_COUNT                          = "rc";
        public static final String EXTRA_DATA                           = "extra";
        public static final String CARD_RECEIVED_TIME                   = "mrt";
        public static final String CARD_DISPLAYED_TIME                  = "mdt";
        public static final String CARD_EXPECTED_DISPLAY_TIME           = "expdt";
    }

    public interface CardExtraValues {
        public static final String  API_URL = "url";
    }

    /**
     * fbid, fv and ts hold parallel JSON arrays; lfbid holds the latest non-custom event id and
     * lts the latest event time.
     */
    private interface FeedbackColumns {
        // table : feedback
        public static final String _ID                  = "_id";
        public static final String MID                  = "mid";
        public static final String LAST_FBID            = "lfbid";
        public static final String LAST_TIMESTAMP       = "lts";
        public static final String FBIDS                = "fbid";
        public static final String FVS                  = "fv";
        public static final String TIMESTAMPS           = "ts";
        public static final String STATE                = "state";
        public static final String TRY_COUNT           = "try";
    }

    private interface UpdateDataColumns {
        // table : update_data { key | value | type | send_done }
        public static final String KEY                  = "key";
        public static final String VALUE                = "value";
        public static final String TYPE                 = "type";
        public static final String SEND_DONE            = "send_done";
    }

    /**
     * Keys, type tags and flags for update_data rows; bs rows and the bAgreement key are always
     * included in the send lists, and cs is the type getMarketingAgree reads.
     */
    public interface UpdateDataValues {
        public static final String KEY_PUSH_AGREE       = "bAgreement";
        public static final String KEY_UID              = "uid";
        public static final String BASIC_DATA           = "bs";
        public static final String CUSTOM_DATA          = "cs";
        public static final String IDS_DATA             = "ids";
        public static final String START_DATA             = "start";

        public static final String VALUE_TRUE           = "true";

        /**
         * The two send_done states; SEND_YET equals the column default 0, so a row inserted
         * without send_done counts as not yet sent.
         */
        public static final int SEND_YET                = 0x00;
        public static final int SEND_DONE               = 0x01;
    }


    private interface CumulativeDataColumns {
        // table : cumulative_data { _id | type | data }
        public static final String _ID                  = "_id";
        public static final String TYPE                 = "type";
        public static final String DATA                 = "data";
    }

    /**
     * Type tags written to cumulative_data's type column by the list and count methods.
     */
    public interface CumulativeDataType {
        public static final String LOCATION_DATA        = "lo";
        public static final String IN_APP_DATA          = "iap";
        public static final String APP_USAGE_DATA       = "app";
    }

    private interface CumulativeDataRegColumns {
        // table : cumulative_data_reg { _id | type | data }
        public static final String _ID                  = "_id";
        public static final String TYPE                 = "type";
        public static final String DATA                 = "data";
    }

    /**
     * Type tag for start records in cumulative_data_reg.
     */
    public interface CumulativeDataRegType {
        public static final String START_DATA        = "start";
    }

    public interface TemporaryDataColumns {
        // table : temp_data { key | data }
        public static final String KEY                  = "key";
        public static final String DATA                 = "data";
    }

    public interface TemporaryDataKey {
        public static final String APP_USAGE        = "uc";
    }

    /**
     * SQLiteOpenHelper for ppmt.db that builds the full schema on a new file and migrates older
     * versions.
     */
    private class DBHelper extends SQLiteOpenHelper
    {
        public DBHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Statement order matters: card must exist before feedback references it, and the trigger
         * needs both tables. An SQLException stops the remaining statements and is only logged.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            Slog.d(TAG, "Create Tables");
            try {
                db.execSQL(CREATE_TABLE_CARD);
                db.execSQL(CREATE_TABLE_FEEDBACK);
                // The trigger deletes a card's feedback row just before the card row goes, so
                // deleting a card also removes its feedback whether or not SQLite foreign-key
                // enforcement is on.
                db.execSQL(CREATE_TRIGGER_DELETE_FEEDBACK);
                db.execSQL(CREATE_TABLE_UPDATED_DATA);
                db.execSQL(CREATE_TABLE_CUMULATIVE_DATA);
                db.execSQL(CREATE_TABLE_CUMULATIVE_DATA_REG);
                db.execSQL(CREATE_TABLE_TEMPORARY_DATA);

            } catch (SQLException e) {
                Slog.e(TAG, "Exception onCreate DB : "  + e.getMessage());
            }
        }

        /**
         * Only version 1 has a migration, adding temp_data; CREATE TABLE IF NOT EXISTS makes
         * running it again harmless, and other old versions match no case and change nothing.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            switch(oldVersion) {
                case 1:
                    try {
                        db.execSQL(CREATE_TABLE_TEMPORARY_DATA);
                    } catch (SQLException e) {
                        Slog.e(TAG, "Exception onCreate DB : " + e.getMessage());
                    }
            }
        }
    }
}
