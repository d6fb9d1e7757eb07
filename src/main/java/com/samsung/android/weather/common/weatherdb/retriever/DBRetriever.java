/*
 * Stores the saved cities and the single settings row in an SQLite database, kept as one
 * process-wide instance. Each city row holds its key, a list position and the whole WeatherInfo as
 * Gson JSON; reads decode that JSON and may trim the forecasts through limit and the TimeConfig
 * for the device's CP type. Settings live in row _id 1, created with the table; reads turn it into
 * a SettingInfo and writes send only its changes. Each successful write ends with notifyChange, a
 * broadcast limited to this package whose action is a WeatherDBUriInfo uri.
 */
package com.samsung.android.weather.common.weatherdb.retriever;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.google.gson.Gson;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.WeatherDBUriInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The weather database: the saved cities with their weather, in list order, and the one row of
 * settings. Every change is announced as a broadcast to this package whose action is the uri of
 * the changed data (WeatherDBUriInfo).
 */
public class DBRetriever {
    private static final String LOG_TAG = "DB";
    private static final String DB_NAME = "WeatherClock";
    private static final int DB_VERSION = 1;
    /**
     * One row per saved city: KEY is the primary key, CITY_ORDER the list position used for
     * sorting, INFO the whole WeatherInfo as JSON.
     */
    private static final String TABLE_CITY = "WEATHER_INFO";
    private static final String TABLE_SETTING = "SETTING_INFO";
    private static final String COL_KEY = "KEY";
    private static final String COL_ORDER = "CITY_ORDER";
    private static final String COL_INFO = "INFO";
    /**
     * Checked only for new keys, through isFull in addCity; a city that is already saved can still
     * be updated when the list holds ten.
     */
    private static final int MAX_CITY_COUNT = 10;

    /**
     * Extra on WEATHER_INFO_URI broadcasts that tells which kind of city change happened; settings
     * broadcasts carry no extra.
     */
    public static final String EXTRA_CHANGE = "change";
    public static final String CHANGE_ADD = "add";
    public static final String CHANGE_REMOVE = "remove";
    public static final String CHANGE_ORDER = "order";

    /**
     * volatile so that the double-checked locking in getInstance does not let another thread see
     * the reference before the constructor's writes are visible.
     */
    private static volatile DBRetriever sInstance = null;

    private final Context mContext;
    private final SQLiteOpenHelper mOpenHelper;
    private final Gson mGson = new Gson();

    private DBRetriever(Context context) {
        mContext = context;
        mOpenHelper = new WeatherDBHelper(context);
    }

    /**
     * Returns null for a null context. The application context is kept, so the instance does not
     * hold on to the caller's own context.
     */
    public static DBRetriever getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (sInstance == null) {
            synchronized (DBRetriever.class) {
                if (sInstance == null) {
                    sInstance = new DBRetriever(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * How much forecast the screens show for a CP type: days, hours, and the step between shown
     * hours.
     */
    public static class TimeConfig {
        /**
         * All three are 0 until set, and limit treats 0 as a real limit, so an unset date or hour
         * limit leaves no days or no hours.
         */
        private int mDateLimit;
        private int mHourInterval;
        private int mHourLimit;

        /**
         * Setters return this so a config can be built in one chained expression.
         */
        public TimeConfig setDateLimit(int dateLimit) {
            mDateLimit = dateLimit;
            return this;
        }

        public int getDateLimit() {
            return mDateLimit;
        }

        public TimeConfig setHourInterval(int hourInterval) {
            mHourInterval = hourInterval;
            return this;
        }

        public int getHourInterval() {
            return mHourInterval;
        }

        public TimeConfig setHourLimit(int hourLimit) {
            mHourLimit = hourLimit;
            return this;
        }

        public int getHourLimit() {
            return mHourLimit;
        }
    }

    private static class WeatherDBHelper extends SQLiteOpenHelper {
        WeatherDBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_CITY + " (" + COL_KEY + " TEXT PRIMARY KEY, "
                    + COL_ORDER + " INTEGER, " + COL_INFO + " TEXT)");
            // Every setting is a column of a single row; the defaults give a fresh database its
            // values, e.g. TEMP_SCALE 1 and most flags 0.
            db.execSQL("CREATE TABLE " + TABLE_SETTING + " (_id INTEGER PRIMARY KEY, "
                    + SettingInfo.TEMP_SCALE + " INTEGER DEFAULT 1, "
                    + SettingInfo.AUTO_REFRESH_TIME + " INTEGER DEFAULT 0, "
                    + SettingInfo.AUTO_REF_NEXT_TIME + " INTEGER DEFAULT 0, "
                    + SettingInfo.AUTO_SCROLL + " INTEGER DEFAULT 0, "
                    + SettingInfo.REFRESH_ENTERING + " INTEGER DEFAULT 0, "
                    + SettingInfo.CHECK_CURRENT_CITY_LOCATION + " INTEGER DEFAULT 0, "
                    + SettingInfo.NOTIFICATION + " INTEGER DEFAULT 0, "
                    + SettingInfo.NOTIFICATION_SET_TIME + " INTEGER DEFAULT 0, "
                    + SettingInfo.LAST_SEL_LOCATION + " TEXT DEFAULT '', "
                    + SettingInfo.REFRESH_ROAMING + " INTEGER DEFAULT 0, "
                    + SettingInfo.SHOW_USE_LOCATION_POPUP + " INTEGER DEFAULT 0, "
                    + SettingInfo.WIDGET_COUNT + " INTEGER DEFAULT 0, "
                    + SettingInfo.LOCATION_SERVICES + " INTEGER DEFAULT 0, "
                    + SettingInfo.DAEMON_DIVISION_CHECK + " TEXT, "
                    + SettingInfo.EDGE_SCREEN + " INTEGER DEFAULT 0, "
                    + SettingInfo.LOCKSCREEN_AND_S_VIEW_COVER + " INTEGER DEFAULT 0, "
                    + SettingInfo.S_PLANNER + " INTEGER DEFAULT 0, "
                    + SettingInfo.LAST_UPDATED_VERSION + " INTEGER DEFAULT 0, "
                    + SettingInfo.LAST_UPDATED_TIME + " TEXT, "
                    + SettingInfo.CURRENT_LOCATION_ERROR + " INTEGER DEFAULT 0, "
                    + SettingInfo.PP_GRANT_VERSION + " TEXT, "
                    + SettingInfo.THEME_VERSION + " TEXT, "
                    + SettingInfo.INITIAL_CP_TYPE + " TEXT DEFAULT '', "
                    + SettingInfo.PINNED_LOCATION + " INTEGER DEFAULT 0)");
            // Inserts the single settings row with _id 1 and all defaults; every settings read and
            // write selects _id 1, so without this row reads return null and updates write 0 rows.
            ContentValues row = new ContentValues();
            row.put("_id", 1);
            db.insert(TABLE_SETTING, null, row);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The action is the uri string, and setPackage limits delivery to receivers in this app's
     * package. Settings pass a null change, so their intents carry no extra.
     */
    private void notifyChange(Uri uri, String change) {
        Intent intent = new Intent(uri.toString());
        intent.setPackage(mContext.getPackageName());
        if (change != null) {
            intent.putExtra(EXTRA_CHANGE, change);
        }
        mContext.sendBroadcast(intent);
    }

    // ---- settings ----

    public SettingInfo getSettingInfo() {
        try (Cursor cursor = mOpenHelper.getReadableDatabase().query(TABLE_SETTING, null, "_id=?",
                new String[]{"1"}, null, null, null)) {
            // No settings row gives null, as does an SQLite error.
            if (cursor != null && cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                // _id is dropped so the SettingInfo is built from setting columns alone.
                values.remove("_id");
                return new SettingInfo(values);
            }
        } catch (SQLiteException e) {
            SLog.e(LOG_TAG, "getSettingInfo] " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Writes the changed columns only. Returns the number of rows written, or -1 on failure.
     */
    public int setSettingInfo(SettingInfo info) {
        if (info == null) {
            return -1;
        }
        ContentValues changes = info.getChanges();
        // Nothing changed: no database write and no broadcast.
        if (changes.size() == 0) {
            return 0;
        }
        int result;
        try {
            result = mOpenHelper.getWritableDatabase().update(TABLE_SETTING, changes, "_id=?", new String[]{"1"});
        } catch (SQLiteException e) {
            SLog.e(LOG_TAG, "setSettingInfo] " + e.getLocalizedMessage());
            // A failed update returns before the broadcast loop, so listeners hear nothing.
            return -1;
        }
        // A set, so columns that share a uri broadcast once: changing both AUTO_REFRESH_TIME and
        // AUTO_REF_NEXT_TIME sends one auto-refresh broadcast. Columns with no uri change without
        // any broadcast.
        Set<Uri> uris = new HashSet<>();
        for (String column : changes.keySet()) {
            Uri uri = getSettingUri(column);
            if (uri != null) {
                uris.add(uri);
            }
        }
        for (Uri uri : uris) {
            notifyChange(uri, null);
        }
        return result;
    }

    private static Uri getSettingUri(String column) {
        // A switch on strings needs the SettingInfo names to be compile-time constants; unlisted
        // columns map to null.
        switch (column) {
            case SettingInfo.TEMP_SCALE:
                return WeatherDBUriInfo.WEATHER_TEMP_SCALE_SETTING_URI;
            case SettingInfo.AUTO_REFRESH_TIME:
            case SettingInfo.AUTO_REF_NEXT_TIME:
                return WeatherDBUriInfo.WEATHER_AUTO_REFRESH_SETTING_URI;
            case SettingInfo.CHECK_CURRENT_CITY_LOCATION:
                return WeatherDBUriInfo.WEATHER_CHECK_CURRENT_LOCATION_SETTING_URI;
            case SettingInfo.SHOW_USE_LOCATION_POPUP:
                return WeatherDBUriInfo.WEATHER_SHOW_USE_LOCATION_POPUP_URI;
            case SettingInfo.WIDGET_COUNT:
                return WeatherDBUriInfo.WEATHER_WIDGET_COUNT;
            case SettingInfo.PINNED_LOCATION:
                return WeatherDBUriInfo.WEATHER_PINNED_LOCATION_SETTING_URI;
            case SettingInfo.LAST_SEL_LOCATION:
                return WeatherDBUriInfo.WEATHER_LAST_SEL_LOCATION_SETTING_URI;
            case SettingInfo.LOCKSCREEN_AND_S_VIEW_COVER:
                return WeatherDBUriInfo.WEATHER_LOCKSCREEN_SETTING_URI;
            case SettingInfo.S_PLANNER:
                return WeatherDBUriInfo.WEATHER_S_PLANNER_SETTING_URI;
            case SettingInfo.NOTIFICATION:
            case SettingInfo.NOTIFICATION_SET_TIME:
                return WeatherDBUriInfo.WEATHER_NOTIFICATION_URI;
            default:
                return null;
        }
    }

    public String getLastSelectedLocation() {
        SettingInfo info = getSettingInfo();
        return info != null ? info.getLastSelLocation() : null;
    }

    /**
     * Reads, modifies and writes back the whole settings object; when the row cannot be read,
     * nothing is stored and nothing is broadcast.
     */
    public void setLastSelectedLocation(String key) {
        SettingInfo info = getSettingInfo();
        if (info != null) {
            info.setLastSelLocation(key);
            setSettingInfo(info);
        }
    }

    // ---- cities ----

    /**
     * The saved cities in list order. With applyTimeConfig the forecasts are cut to what the
     * screens show for the CP type (see TimeConfig); without it they are complete.
     */
    public List<WeatherInfo> getCities(boolean applyTimeConfig) {
        // An empty table or an error gives an empty list, never null; an error part way through
        // keeps the cities decoded so far.
        List<WeatherInfo> cities = new ArrayList<>();
        try (Cursor cursor = mOpenHelper.getReadableDatabase().query(TABLE_CITY, new String[]{COL_INFO},
                null, null, null, null, COL_ORDER + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                // INFO holds the JSON written by addCity or updateCitiesOrder, which both set the
                // order inside the JSON to match the row's position.
                WeatherInfo info = mGson.fromJson(cursor.getString(0), WeatherInfo.class);
                cities.add(applyTimeConfig ? limit(info) : info);
            }
        } catch (SQLiteException e) {
            SLog.e(LOG_TAG, "getCities] " + e.getLocalizedMessage());
        }
        return cities;
    }

    /**
     * Null when the key is not saved or the query fails.
     */
    public WeatherInfo getCity(String key, boolean applyTimeConfig) {
        try (Cursor cursor = mOpenHelper.getReadableDatabase().query(TABLE_CITY, new String[]{COL_INFO},
                COL_KEY + "=?", new String[]{key}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                WeatherInfo info = mGson.fromJson(cursor.getString(0), WeatherInfo.class);
                return applyTimeConfig ? limit(info) : info;
            }
        } catch (SQLiteException e) {
            SLog.e(LOG_TAG, "getCity] " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Trims the forecast lists of the given object in place and returns that same object.
     */
    private WeatherInfo limit(WeatherInfo info) {
        WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
        // The config maps CP types to time configs; a missing config, map or entry, or a value
        // that is not a TimeConfig, leaves the forecasts whole.
        Object timeConfig = (config != null && config.getTimeConfig() != null) ? config.getTimeConfig().get(DeviceUtil.getCPType()) : null;
        if (!(timeConfig instanceof TimeConfig)) {
            return info;
        }
        TimeConfig limits = (TimeConfig) timeConfig;
        List<DailyInfo> daily = info.getDailyInfoList();
        // Drops days from the end until dateLimit remain, e.g. 10 days with a limit of 7 keeps the
        // first 7.
        while (daily.size() > limits.getDateLimit()) {
            daily.remove(daily.size() - 1);
        }
        List<HourlyInfo> hourly = info.getHourlyInfoList();
        // An interval of 0 or less becomes 1, which keeps every hour and avoids a modulo by zero.
        int step = Math.max(1, limits.getHourInterval());
        // Walking from the end means each removal leaves lower indices unchanged, so i is always
        // the hour's original position, and index 0 is never removed. E.g. 7 hours with interval
        // 3: positions 6, 3 and 0 stay, while 5, 4, 2 and 1 go.
        for (int i = hourly.size() - 1; i > 0; i--) {
            if (i % step != 0) {
                hourly.remove(i);
            }
        }
        // The thinned list is then cut from the end, e.g. the three hours above with an hourLimit
        // of 2 keep positions 0 and 3.
        while (hourly.size() > limits.getHourLimit()) {
            hourly.remove(hourly.size() - 1);
        }
        return info;
    }

    public int getCityCount() {
        try {
            // Row count of the city table; an error gives 0, which makes isFull report false.
            return (int) DatabaseUtils.queryNumEntries(mOpenHelper.getReadableDatabase(), TABLE_CITY);
        } catch (SQLiteException e) {
            SLog.e(LOG_TAG, "getCityCount] " + e.getLocalizedMessage());
            return 0;
        }
    }

    public boolean isFull() {
        return getCityCount() >= MAX_CITY_COUNT;
    }

    /**
     * False on an error, so addCity then takes the new-city path.
     */
    public boolean isExistingCity(String key) {
        try {
            return DatabaseUtils.queryNumEntries(mOpenHelper.getReadableDatabase(), TABLE_CITY,
                    COL_KEY + "=?", new String[]{key}) > 0;
        } catch (SQLiteException e) {
            SLog.e(LOG_TAG, "isExistingCity] " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Stores a city. A saved key is updated in place and keeps its position; a new key goes to the
     * end of the list. Returns 1 when stored, -90 when the list is full, -1 on failure.
     */
    public int addCity(WeatherInfo info) {
        if (info == null || info.getKey() == null) {
            return -1;
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            // An existing key keeps its position: only INFO is rewritten, and the JSON takes its
            // order from the stored copy, or from the caller's object if that copy cannot be read.
            if (isExistingCity(info.getKey())) {
                WeatherInfo old = getCity(info.getKey(), false);
                info.setOrder(old != null ? old.getOrder() : info.getOrder());
                values.put(COL_INFO, mGson.toJson(info));
                db.update(TABLE_CITY, values, COL_KEY + "=?", new String[]{info.getKey()});
            } else {
                // Only new keys are refused when the list is full, returning -90 with no
                // broadcast.
                if (isFull()) {
                    return -90;
                }
                // The next position is the highest CITY_ORDER plus one, e.g. orders 1, 2 and 5
                // give 6; an empty table gives IFNULL(NULL, 0) + 1 = 1.
                info.setOrder((int) DatabaseUtils.longForQuery(db,
                        "SELECT IFNULL(MAX(" + COL_ORDER + "), 0) + 1 FROM " + TABLE_CITY, null));
                values.put(COL_KEY, info.getKey());
                values.put(COL_ORDER, info.getOrder());
                values.put(COL_INFO, mGson.toJson(info));
                // insertOrThrow raises an exception instead of returning -1 when the insert fails.
                db.insertOrThrow(TABLE_CITY, null, values);
            }
        } catch (SQLiteException e) {
            SLog.e(LOG_TAG, "addCity] " + e.getLocalizedMessage());
            return -1;
        }
        // Sent for both an in-place update and a new row, each tagged CHANGE_ADD.
        notifyChange(WeatherDBUriInfo.WEATHER_INFO_URI, CHANGE_ADD);
        return 1;
    }

    public int removeCity(String key) {
        int count;
        try {
            // The count is 0 when the key is not saved; the remove broadcast is still sent.
            count = mOpenHelper.getWritableDatabase().delete(TABLE_CITY, COL_KEY + "=?", new String[]{key});
        } catch (SQLiteException e) {
            SLog.e(LOG_TAG, "removeCity] " + e.getLocalizedMessage());
            return -1;
        }
        notifyChange(WeatherDBUriInfo.WEATHER_INFO_URI, CHANGE_REMOVE);
        return count;
    }

    /**
     * Removes the given cities in one transaction. Returns how many were removed, or -1 on failure.
     */
    public int removeCities(List<WeatherInfo> cities) {
        int count = 0;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        try {
            // All deletes share one transaction: endTransaction in finally commits only when
            // setTransactionSuccessful was reached, so a failure part way rolls back every delete
            // and the method returns -1.
            db.beginTransaction();
            for (WeatherInfo info : cities) {
                // Keys that are not saved add 0, so the count can be smaller than the list.
                count += db.delete(TABLE_CITY, COL_KEY + "=?", new String[]{info.getKey()});
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            SLog.e(LOG_TAG, "removeCities] " + e.getLocalizedMessage());
            return -1;
        } finally {
            db.endTransaction();
        }
        notifyChange(WeatherDBUriInfo.WEATHER_INFO_URI, CHANGE_REMOVE);
        return count;
    }

    /**
     * Numbers the cities in the order of the list. Returns the number of cities renumbered, or -1
     * on failure.
     */
    public int updateCitiesOrder(List<WeatherInfo> cities) {
        int count = 0;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < cities.size(); i++) {
                // The stored JSON is rewritten rather than the caller's object, so only the order
                // changes in what is saved.
                WeatherInfo stored = getCity(cities.get(i).getKey(), false);
                if (stored == null) {
                    // A city that is not stored is skipped but still uses up its position, e.g.
                    // [A, missing, B] gives A order 1 and B order 3.
                    continue;
                }
                stored.setOrder(i + 1);
                // The caller's objects get the same numbers, so its list matches the new
                // positions.
                cities.get(i).setOrder(i + 1);
                ContentValues values = new ContentValues();
                // Positions start at 1, the same number addCity gives the first city.
                values.put(COL_ORDER, i + 1);
                values.put(COL_INFO, mGson.toJson(stored));
                count += db.update(TABLE_CITY, values, COL_KEY + "=?", new String[]{stored.getKey()});
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            SLog.e(LOG_TAG, "updateCitiesOrder] " + e.getLocalizedMessage());
            return -1;
        } finally {
            db.endTransaction();
        }
        // Sent once for the whole reorder, after the transaction has ended.
        notifyChange(WeatherDBUriInfo.WEATHER_INFO_URI, CHANGE_ORDER);
        return count;
    }
}
