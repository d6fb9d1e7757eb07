/*
 * Stores strings under caller-chosen keys in a private preferences file of its own; apply updates
 * the in-memory values at once and writes to disk in the background.
 */
package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DigitalDateStrPreference {
    private static final String PREF_NAME = "digital_date_str_pref";
    private final SharedPreferences mPreferences;

    public DigitalDateStrPreference(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
