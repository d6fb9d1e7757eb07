package com.samsung.android.uhm.framework.appregistry;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

public class SettingsDBProvider {
    private static final String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";

    /**
     * Every query, update and insert targets this single URI; rows differ only in their keyField
     * value.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Settings");

    private static final String TAG = SettingsDBProvider.class.getSimpleName();

    public static class Helper {
        /**
         * Reads keyValue from the first matching row and parses it as an int. Any failure falls
         * back to defaultValue. A missing row leaves valueStr null, so Integer.parseInt throws a
         * NumberFormatException, which the catch absorbs. Example: a stored "42" returns 42, while
         * a stored "abc" or no row returns defaultValue.
         */
        public static int getInt(ContentResolver resolver, String name, int defaultValue) {
            String[] selectionArgs = {name};
            Cursor cursor = null;
            String valueStr = null;
            int value = defaultValue;
            try {
                cursor = resolver.query(CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD]
                                + "=?", selectionArgs, null);
                // Checking getCount above 0 makes moveToFirst safe to rely on. If several rows
                // match, only the first is read.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int column = cursor.getColumnIndex(
                            GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]);
                    valueStr = cursor.getString(column);
                } else {
                    Log.w(TAG, "Field Entry not present in the DB !!");
                }
                value = Integer.parseInt(valueStr);
            } catch (Exception e) {
                Log.d(TAG, "Exception occurs, can't execute requested query :" + e);
            }

            // The close sits after the try, so it runs on both the normal and the caught-exception
            // paths.
            if (cursor != null) {
                cursor.close();
            }
            return value;
        }

        /**
         * Performs the same lookup as the defaulted getInt, but any failure becomes a
         * SettingNotFoundException naming the setting. This includes a missing row, where parseInt
         * is given null, and a non-numeric stored value.
         */
        public static int getInt(ContentResolver resolver, String name) throws Settings.SettingNotFoundException {
            String[] selectionArgs = {name};
            Cursor cursor = null;
            try {
                String value = null;
                cursor = resolver.query(CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD]
                                + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int column = cursor.getColumnIndex(
                            GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]);
                    value = cursor.getString(column);
                } else {
                    Log.w(TAG, "Field Entry not present in the DB !!");
                }

                // The cursor is closed before parsing because the return statement leaves no later
                // point to close it on success.
                if (cursor != null) {
                    cursor.close();
                }
                return Integer.parseInt(value);
            } catch (Exception e) {
                Log.d(TAG, "Exception occurs, can't execute requested query : " + e);
                if (cursor != null) {
                    cursor.close();
                }
                throw new Settings.SettingNotFoundException("No Setting with " + name);
            }
        }

        /**
         * Upserts name with value written as its decimal string, so 7 is stored as "7". The
         * existence query decides between update and insert. Errors from the query, update or
         * insert are logged and not reported to the caller.
         */
        public static void putInt(ContentResolver resolver, String name, int value) {
            String[] selectionArgs = {name};
            Cursor cursor = null;

            try {
                cursor = resolver.query(CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD]
                                + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues valueMap = new ContentValues();
                    valueMap.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE],
                            Integer.toString(value));
                    String where = GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD]
                            + "=?";
                    // Only keyValue is rewritten; keyField keeps the name that matched.
                    resolver.update(CONTENT_URI, valueMap, where, selectionArgs);
                } else {
                    ContentValues valueMap = new ContentValues();
                    valueMap.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD],
                            name);
                    valueMap.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE],
                            Integer.toString(value));
                    // A new row needs both columns because the name is not stored yet.
                    resolver.insert(CONTENT_URI, valueMap);
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception occurs, can't execute requested query : " + e);
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        /**
         * Returns the stored keyValue. It returns defaultValue instead when no row exists, when
         * the stored value is null, or when the query throws. The defaultValue parameter is reused
         * as the result holder.
         */
        public static String getString(ContentResolver resolver, String name, String defaultValue
        ) {
            String[] selectionArgs = {name};
            String value = null;
            Cursor cursor = null;
            try {
                cursor = resolver.query(CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD]
                                + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int column = cursor.getColumnIndex(
                            GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]);
                    value = cursor.getString(column);
                } else {
                    Log.w(TAG, "Field Entry not present in the DB !!");
                }
                if (value != null) {
                    defaultValue = value;
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception occurs, can't execute requested query : " + e);
            }

            if (cursor != null) {
                cursor.close();
            }
            return defaultValue;
        }

        /**
         * A missing row returns null here, not an exception. Only a failure thrown during the
         * query or read, such as a null resolver, becomes a SettingNotFoundException.
         */
        public static String getString(ContentResolver resolver, String name) throws Settings.SettingNotFoundException {
            String value = null;
            String[] selectionArgs = {name};
            Cursor cursor = null;
            try {
                cursor = resolver.query(CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD]
                                + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int column = cursor.getColumnIndex(
                            GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]);
                    value = cursor.getString(column);
                } else {
                    Log.w(TAG, "Field Entry not present in the DB !!");
                }

                if (cursor != null) {
                    cursor.close();
                }
                return value;
            } catch (Exception e) {
                Log.d(TAG, "Exception occurs, can't execute requested query : " + e);
                if (cursor != null) {
                    cursor.close();
                }
                throw new Settings.SettingNotFoundException("No Setting with " + name);
            }
        }

        /**
         * Follows the same update-or-insert flow as putInt but stores the string unchanged, so a
         * null value is written as a null keyValue.
         */
        public static void putString(ContentResolver resolver, String name, String value) {
            String[] selectionArgs = {name};
            Cursor cursor = null;

            try {
                cursor = resolver.query(CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD]
                                + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues valueMap = new ContentValues();
                    valueMap.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE],
                            value);
                    String where = GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD]
                            + "=?";
                    resolver.update(CONTENT_URI, valueMap, where, selectionArgs);
                } else {
                    ContentValues valueMap = new ContentValues();
                    valueMap.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD],
                            name);
                    valueMap.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE],
                            value);
                    resolver.insert(CONTENT_URI, valueMap);
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception occurs, can't execute requested query :" + e);
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        public static Uri getUriFor(String name) {
            return Uri.withAppendedPath(CONTENT_URI, name);
        }
    }

    /**
     * KEY_FIELD and KEY_VALUE are indexes into COLUMNS, so COLUMNS[KEY_FIELD] is "keyField" and
     * COLUMNS[KEY_VALUE] is "keyValue". Reordering the array would swap the name and value columns
     * in every query, update and insert.
     */
    private interface GearPluginEventQuery {
        int KEY_FIELD = 0;
        int KEY_VALUE = 1;
        public static final String[] COLUMNS = {"keyField", "keyValue"};
    }
}
