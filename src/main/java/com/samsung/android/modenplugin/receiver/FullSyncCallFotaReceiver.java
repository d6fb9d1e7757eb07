/*
 * Records state from two broadcasts for later readers. A full-sync request stores the string
 * "true" under is_refresh_needed in the smart_manager_pref preferences. A FOTA checked-date update
 * stores the check time as a day/month/year string in the host manager settings under
 * FOTAPROVIDER_LAST_UPDATE_CHECK. Action names are compared ignoring case, and other actions do
 * nothing.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.modenplugin.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FullSyncCallFotaReceiver extends BroadcastReceiver {
    public static final String FOTA_PROVIDER_LAST_UPDATE_CHECK = "FOTAPROVIDER_LAST_UPDATE_CHECK";
    public static final String IS_REFRESH_NEEDED = "is_refresh_needed";
    public static final String SMART_MANAGER_PREF = "smart_manager_pref";
    private static final String TAG = FullSyncCallFotaReceiver.class.getSimpleName();

    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, " onReceive FullSyncCallFotaReceiver");
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        Log.d(TAG, "action : " + action);
        Log.d(TAG, "extras : " + extras);
        if (action.equalsIgnoreCase("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED")) {
            SharedPreferences.Editor edit = context.getSharedPreferences(SMART_MANAGER_PREF, Context.MODE_PRIVATE).edit();
            // Stored as a string, not a boolean, so readers must compare against "true".
            edit.putString(IS_REFRESH_NEEDED, "true");
            edit.apply();
        } else if (action.equalsIgnoreCase("com.sec.android.fotaprovider.FOTA_CHECKED_DATE_UPDATE")) {
            // The time extra is epoch milliseconds; Bundle.getLong returns 0 when it is missing.
            long j = extras.getLong("time");
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(j);
            // Day and month are zero-padded to two digits, followed by a four-digit year.
            // Locale.US keeps ASCII digits whatever the device language, and the Calendar uses the
            // default time zone.
            Settings.System.putString(context, FOTA_PROVIDER_LAST_UPDATE_CHECK, new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(instance.getTime()));
        }
    }
}
