/*
 * Reads and writes named string settings as key/value rows of the plug-in's settings content
 * provider, with int and long values stored as their decimal text. Every access goes through the
 * context's ContentResolver with a KEY_FIELD=? selection bound to the setting name. Reads log
 * failures and fall back to a caller default, while writes report failure by returning false.
 * After each successful write, observers of that setting's own uri are notified.
 */
package com.samsung.android.hostmanager.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.modenplugin.provider.GearPluginDatabaseHelper.GearPluginEventQuery;
import com.samsung.android.modenplugin.provider.GearSettingsProvider;

public class Settings {
    private static final String TAG = "Settings";

    public static final class System {
        /**
         * Column names are taken from the provider's query definition by index, so they follow the
         * table the provider serves.
         */
        private static final String KEY_FIELD = GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD];
        private static final String KEY_VALUE = GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE];
        private static final String SELECTION = KEY_FIELD + "=?";

        /**
         * Per-setting uri that putString notifies; observers can register on it to hear about one
         * key only.
         */
        public static Uri getUriFor(String name) {
            return Uri.withAppendedPath(GearSettingsProvider.CONTENT_URI, name);
        }

        public static String getString(Context context, String name) throws android.provider.Settings.SettingNotFoundException {
            // Returns null when the key has no row or the query fails.
            return getString(context, name, null);
        }

        public static String getString(Context context, String name, String def) {
            String value = def;
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(GearSettingsProvider.CONTENT_URI,
                        new String[]{KEY_VALUE}, SELECTION, new String[]{name}, null);
                // Only the first matching row is read, and a cursor with no rows leaves the
                // default in place.
                if (cursor != null && cursor.moveToFirst()) {
                    value = cursor.getString(0);
                }
            } catch (Exception e) {
                // Any failure, including a missing provider, is logged and the default is
                // returned.
                Log.e(TAG, "getString() " + name + " : " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return value;
        }

        /**
         * Missing keys and text that does not parse as an int both give def: "12" gives 12, while
         * "12.5" or "abc" give def.
         */
        public static int getInt(Context context, String name, int def) {
            String value = getString(context, name, null);
            if (value == null) {
                return def;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public static boolean putString(Context context, String name, String value) {
            try {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(KEY_FIELD, name);
                values.put(KEY_VALUE, value);
                // Update first, then insert only if no row matched, so an existing key keeps a
                // single row that is overwritten.
                int updated = resolver.update(GearSettingsProvider.CONTENT_URI, values, SELECTION, new String[]{name});
                if (updated == 0) {
                    resolver.insert(GearSettingsProvider.CONTENT_URI, values);
                }
                // Observers are notified after every successful write, even when the stored value
                // did not change.
                resolver.notifyChange(getUriFor(name), null);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "putString() " + name + " : " + e.getMessage());
                return false;
            }
        }

        public static boolean putInt(Context context, String name, int value) {
            return putString(context, name, Integer.toString(value));
        }

        public static boolean putLong(Context context, String name, long value) {
            return putString(context, name, Long.toString(value));
        }
    }
}
