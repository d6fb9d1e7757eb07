/*
 * Stores a single integer, the selected tab position, in a private SharedPreferences file so it
 * survives restarts. setTab writes the value, and getTabPosition reads it back, falling back to
 * DEFAULT_TAB_POSITION.
 */
package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class TabRepository {
    private static final String TAG = TabRepository.class.getSimpleName();

    public static final int DEFAULT_TAB_POSITION = 0;

    private static final String PREFERENCE_FILE = "Plugin_Tab_Setting";
    private static final String PREFERENCE_TAB_POSITION = "TabPosition";

    private Context mContext;

    public TabRepository(Context context) {
        // Keeps the application context, so a passed-in Activity is not held alive by this object.
        mContext = context.getApplicationContext();
    }

    private SharedPreferences getPreference() {
        return mContext.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public void setTab(int position) {
        Log.d(TAG, "setTab [" + position + "]");
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putInt(PREFERENCE_TAB_POSITION, position);
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // immediate getTabPosition already sees the new position.
        editor.apply();
    }

    public int getTabPosition() {
        SharedPreferences pref = getPreference();
        int position = pref.getInt(PREFERENCE_TAB_POSITION, DEFAULT_TAB_POSITION);
        Log.d(TAG, "getTabPosition [" + position + "]");
        return position;
    }
}
