/*
 * Reads calendar settings from a preference content provider, returning the caller's default when
 * the value is absent or the query fails. The three public overloads pass a type tag to one shared
 * lookup and cast its Object result back. Boolean keys are read from a separate URI from string
 * and integer keys.
 */
package com.samsung.android.providers.sacalendar.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CalendarPrefsUtils {

    private static final String TAG = "CalendarPrefsUtils";

    private static final String AUTHORITY = "com.sec.android.calendar.preference";
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Preference");
    private static final Uri BOOLEAN_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/PreferenceBoolean");

    /**
     * Source-only int constants tagged with IntDef, so lint checks the type argument of the
     * private lookup.
     */
    @IntDef({PrefType.TYPE_BOOLEAN, PrefType.TYPE_INTEGER, PrefType.TYPE_STRING})
    @Retention(RetentionPolicy.SOURCE)
    private @interface PrefType {
        int TYPE_BOOLEAN = 0;
        int TYPE_INTEGER = 1;
        int TYPE_STRING = 2;
    }

    /**
     * Throws, so the utility cannot be instantiated even through reflection.
     */
    private CalendarPrefsUtils() {
        throw new UnsupportedOperationException();
    }

    public static String getPreference(Context context, String key, String defaultValue) {
        return (String) getPreference(context, key, PrefType.TYPE_STRING, defaultValue);
    }

    public static int getPreference(Context context, String key, int defaultValue) {
        return (Integer) getPreference(context, key, PrefType.TYPE_INTEGER, defaultValue);
    }

    public static boolean getPreference(Context context, String key, boolean defaultValue) {
        return (Boolean) getPreference(context, key, PrefType.TYPE_BOOLEAN, defaultValue);
    }

    /**
     * Passes the key itself as the selection and reads column 0 of the first row. A null or empty
     * cursor keeps the default. A boolean is true for any nonzero value, so a stored 2 reads as
     * true. Any exception, IllegalArgumentException included, is logged with the key and the
     * default is returned.
     */
    private static Object getPreference(Context context, String key, @PrefType int type, Object defaultValue) {
        try {
            Uri uri = type == PrefType.TYPE_BOOLEAN ? BOOLEAN_CONTENT_URI : CONTENT_URI;
            try (Cursor cursor = context.getContentResolver().query(uri, null, key, null, null)) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    switch (type) {
                        case PrefType.TYPE_STRING:
                            defaultValue = cursor.getString(0);
                            break;
                        case PrefType.TYPE_INTEGER:
                            defaultValue = cursor.getInt(0);
                            break;
                        case PrefType.TYPE_BOOLEAN:
                            defaultValue = cursor.getInt(0) != 0;
                            break;
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "IllegalArgumentException, Device does not support " + key);
        } catch (Exception e) {
            Log.i(TAG, "Exception, not support " + key);
        }
        return defaultValue;
    }
}
