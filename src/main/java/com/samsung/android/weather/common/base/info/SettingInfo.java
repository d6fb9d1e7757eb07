/*
 * Wraps a ContentValues row of the settings table together with the set of column names touched
 * since creation or the last clearChanges. Every setter goes through put, which stores the value
 * and records its column. Int and long getters turn a missing or null value into 0, while string
 * getters return null. getChanges builds a fresh ContentValues holding only the recorded columns,
 * so an update leaves the other columns alone. Only the values cross a parcel, so an unparceled
 * copy starts with no recorded changes.
 */
package com.samsung.android.weather.common.base.info;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

/**
 * The weather settings, one value per column of the settings table. Setters record which columns
 * changed, so that storing the settings writes and announces only those.
 */
public class SettingInfo implements Parcelable {
    /**
     * Column names of the settings table; they are also the keys in mValues and in the
     * ContentValues that getChanges returns.
     */
    public static final String TEMP_SCALE = "TEMP_SCALE";
    public static final String AUTO_REFRESH_TIME = "AUTO_REFRESH_TIME";
    public static final String AUTO_REF_NEXT_TIME = "AUTO_REF_NEXT_TIME";
    public static final String AUTO_SCROLL = "AUTO_SCROLL";
    public static final String REFRESH_ENTERING = "REFRESH_ENTERING";
    public static final String CHECK_CURRENT_CITY_LOCATION = "CHECK_CURRENT_CITY_LOCATION";
    public static final String NOTIFICATION = "NOTIFICATION";
    public static final String NOTIFICATION_SET_TIME = "NOTIFICATION_SET_TIME";
    public static final String LAST_SEL_LOCATION = "LAST_SEL_LOCATION";
    public static final String REFRESH_ROAMING = "REFRESH_ROAMING";
    public static final String SHOW_USE_LOCATION_POPUP = "SHOW_USE_LOCATION_POPUP";
    public static final String WIDGET_COUNT = "WIDGET_COUNT";
    public static final String LOCATION_SERVICES = "LOCATION_SERVICES";
    public static final String DAEMON_DIVISION_CHECK = "DAEMON_DIVISION_CHECK";
    public static final String EDGE_SCREEN = "EDGE_SCREEN";
    public static final String LOCKSCREEN_AND_S_VIEW_COVER = "LOCKSCREEN_AND_S_VIEW_COVER";
    public static final String S_PLANNER = "S_PLANNER";
    public static final String LAST_UPDATED_VERSION = "LAST_UPDATED_VERSION";
    public static final String LAST_UPDATED_TIME = "LAST_UPDATED_TIME";
    public static final String CURRENT_LOCATION_ERROR = "CURRENT_LOCATION_ERROR";
    public static final String PP_GRANT_VERSION = "PP_GRANT_VERSION";
    public static final String THEME_VERSION = "THEME_VERSION";
    public static final String INITIAL_CP_TYPE = "INITIAL_CP_TYPE";
    public static final String PINNED_LOCATION = "PINNED_LOCATION";

    /**
     * The current row; the second constructor copies it, so later edits never reach the caller's
     * ContentValues.
     */
    private final ContentValues mValues;
    /**
     * Columns set since construction or the last clearChanges; being a set, it records a column
     * that is set twice only once.
     */
    private final Set<String> mChanges = new HashSet<>();

    /**
     * Starts empty, so every int or long getter returns 0 and every string getter null until a
     * value is set.
     */
    public SettingInfo() {
        mValues = new ContentValues();
    }

    /**
     * Values read from storage count as unchanged, so mChanges starts empty and getChanges returns
     * nothing until a setter runs.
     */
    public SettingInfo(ContentValues values) {
        mValues = new ContentValues(values);
    }

    /**
     * Stores an Integer or Long as a number, a null as an SQL NULL and anything else as its
     * toString text, then marks the column changed even when the value equals the old one. For
     * example, setTempScale(1) stores Integer 1 and adds TEMP_SCALE to mChanges.
     */
    private void put(String column, Object value) {
        if (value == null) {
            mValues.putNull(column);
        } else if (value instanceof Integer) {
            // The cast selects ContentValues.put(String, Integer), so the column stays numeric
            // rather than becoming text.
            mValues.put(column, (Integer) value);
        } else if (value instanceof Long) {
            mValues.put(column, (Long) value);
        } else {
            mValues.put(column, value.toString());
        }
        mChanges.add(column);
    }

    public int getTempScale() {
        // getAsInteger also converts another stored number or numeric text; a missing column, a
        // null, or text that is not a number gives null, which reads here as 0, so 0 cannot be
        // told apart from unset.
        Integer value = mValues.getAsInteger(TEMP_SCALE);
        return value != null ? value : 0;
    }

    /**
     * The scale is stored as given; no range is checked, so any int reaches the table.
     */
    public void setTempScale(int tempScale) {
        put(TEMP_SCALE, tempScale);
    }

    public int getAutoRefreshTime() {
        Integer value = mValues.getAsInteger(AUTO_REFRESH_TIME);
        return value != null ? value : 0;
    }

    public void setAutoRefreshTime(int autoRefreshTime) {
        put(AUTO_REFRESH_TIME, autoRefreshTime);
    }

    public long getAutoRefNextTime() {
        // Long columns follow the same pattern: a missing or null value reads as 0L.
        Long value = mValues.getAsLong(AUTO_REF_NEXT_TIME);
        return value != null ? value : 0L;
    }

    public void setAutoRefNextTime(long autoRefNextTime) {
        put(AUTO_REF_NEXT_TIME, autoRefNextTime);
    }

    public int getAutoScroll() {
        Integer value = mValues.getAsInteger(AUTO_SCROLL);
        return value != null ? value : 0;
    }

    public void setAutoScroll(int autoScroll) {
        put(AUTO_SCROLL, autoScroll);
    }

    public int getRefreshEntering() {
        Integer value = mValues.getAsInteger(REFRESH_ENTERING);
        return value != null ? value : 0;
    }

    public void setRefreshEntering(int refreshEntering) {
        put(REFRESH_ENTERING, refreshEntering);
    }

    public int getCheckCurrentCityLocation() {
        Integer value = mValues.getAsInteger(CHECK_CURRENT_CITY_LOCATION);
        return value != null ? value : 0;
    }

    public void setCheckCurrentCityLocation(int checkCurrentCityLocation) {
        put(CHECK_CURRENT_CITY_LOCATION, checkCurrentCityLocation);
    }

    public int getNotification() {
        Integer value = mValues.getAsInteger(NOTIFICATION);
        return value != null ? value : 0;
    }

    public void setNotification(int notification) {
        put(NOTIFICATION, notification);
    }

    public long getNotificationSetTime() {
        Long value = mValues.getAsLong(NOTIFICATION_SET_TIME);
        return value != null ? value : 0L;
    }

    public void setNotificationSetTime(long notificationSetTime) {
        put(NOTIFICATION_SET_TIME, notificationSetTime);
    }

    public String getLastSelLocation() {
        // String columns return null when unset.
        return mValues.getAsString(LAST_SEL_LOCATION);
    }

    public void setLastSelLocation(String lastSelLocation) {
        put(LAST_SEL_LOCATION, lastSelLocation);
    }

    public int getRefreshRoaming() {
        Integer value = mValues.getAsInteger(REFRESH_ROAMING);
        return value != null ? value : 0;
    }

    public void setRefreshRoaming(int refreshRoaming) {
        put(REFRESH_ROAMING, refreshRoaming);
    }

    public int getShowUseLocationPopup() {
        Integer value = mValues.getAsInteger(SHOW_USE_LOCATION_POPUP);
        return value != null ? value : 0;
    }

    public void setShowUseLocationPopup(int showUseLocationPopup) {
        put(SHOW_USE_LOCATION_POPUP, showUseLocationPopup);
    }

    public int getWidgetCount() {
        Integer value = mValues.getAsInteger(WIDGET_COUNT);
        return value != null ? value : 0;
    }

    public void setWidgetCount(int widgetCount) {
        put(WIDGET_COUNT, widgetCount);
    }

    public int getLocationServices() {
        Integer value = mValues.getAsInteger(LOCATION_SERVICES);
        return value != null ? value : 0;
    }

    public void setLocationServices(int locationServices) {
        put(LOCATION_SERVICES, locationServices);
    }

    public String getDaemonDivisionCheck() {
        return mValues.getAsString(DAEMON_DIVISION_CHECK);
    }

    public void setDaemonDivisionCheck(String daemonDivisionCheck) {
        put(DAEMON_DIVISION_CHECK, daemonDivisionCheck);
    }

    public int getEdgeScreen() {
        Integer value = mValues.getAsInteger(EDGE_SCREEN);
        return value != null ? value : 0;
    }

    public void setEdgeScreen(int edgeScreen) {
        put(EDGE_SCREEN, edgeScreen);
    }

    public int getLockScreenSViewCover() {
        Integer value = mValues.getAsInteger(LOCKSCREEN_AND_S_VIEW_COVER);
        return value != null ? value : 0;
    }

    public void setLockScreenSViewCover(int lockScreenSViewCover) {
        put(LOCKSCREEN_AND_S_VIEW_COVER, lockScreenSViewCover);
    }

    public int getSPlanner() {
        Integer value = mValues.getAsInteger(S_PLANNER);
        return value != null ? value : 0;
    }

    public void setSPlanner(int sPlanner) {
        put(S_PLANNER, sPlanner);
    }

    public int getLastUpdatedVersion() {
        Integer value = mValues.getAsInteger(LAST_UPDATED_VERSION);
        return value != null ? value : 0;
    }

    public void setLastUpdatedVersion(int lastUpdatedVersion) {
        put(LAST_UPDATED_VERSION, lastUpdatedVersion);
    }

    public String getLastUpdatedTime() {
        return mValues.getAsString(LAST_UPDATED_TIME);
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        put(LAST_UPDATED_TIME, lastUpdatedTime);
    }

    public int getCurrentLocationError() {
        Integer value = mValues.getAsInteger(CURRENT_LOCATION_ERROR);
        return value != null ? value : 0;
    }

    public void setCurrentLocationError(int currentLocationError) {
        put(CURRENT_LOCATION_ERROR, currentLocationError);
    }

    public String getPpGrantVersion() {
        return mValues.getAsString(PP_GRANT_VERSION);
    }

    public void setPpGrantVersion(String ppGrantVersion) {
        put(PP_GRANT_VERSION, ppGrantVersion);
    }

    public void setThemeVersion(String themeVersion) {
        put(THEME_VERSION, themeVersion);
    }

    public String getInitialCpType() {
        return mValues.getAsString(INITIAL_CP_TYPE);
    }

    public void setInitialCpType(String initialCpType) {
        put(INITIAL_CP_TYPE, initialCpType);
    }

    public int getPinnedLocation() {
        Integer value = mValues.getAsInteger(PINNED_LOCATION);
        return value != null ? value : 0;
    }

    /**
     * Forgets which columns changed; the values stay.
     */
    public void clearChanges() {
        // Call this once the changes are stored; otherwise the next getChanges returns the same
        // columns again.
        mChanges.clear();
    }

    /**
     * The changed columns with their new values.
     */
    public ContentValues getChanges() {
        // Each column is read from mValues at call time, so it carries its latest value:
        // setWidgetCount(1) then setWidgetCount(2) yields a single entry, WIDGET_COUNT=2.
        ContentValues changes = new ContentValues();
        for (String column : mChanges) {
            // The same type dispatch as put keeps Integer and Long numeric; a column that was put
            // as null comes back as null and is written with putNull.
            Object value = mValues.get(column);
            if (value == null) {
                changes.putNull(column);
            } else if (value instanceof Integer) {
                changes.put(column, (Integer) value);
            } else if (value instanceof Long) {
                changes.put(column, (Long) value);
            } else {
                // Any other type, such as a String, goes in as text.
                changes.put(column, value.toString());
            }
        }
        return changes;
    }

    @Override
    public String toString() {
        // Lists every value, not only the changed ones.
        return mValues.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ContentValues is itself Parcelable, so the row is written whole and flags are passed
        // through.
        dest.writeParcelable(mValues, flags);
    }

    public static final Creator<SettingInfo> CREATOR = new Creator<SettingInfo>() {
        @Override
        public SettingInfo createFromParcel(Parcel source) {
            // A null read falls back to an empty ContentValues, so the copy constructor always
            // receives a map.
            ContentValues values = source.readParcelable(ContentValues.class.getClassLoader());
            return new SettingInfo(values != null ? values : new ContentValues());
        }

        @Override
        public SettingInfo[] newArray(int size) {
            return new SettingInfo[size];
        }
    };
}
