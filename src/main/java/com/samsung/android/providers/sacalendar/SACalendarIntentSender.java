/*
 * sendDismissIntentToCalendar updates the CalendarAlerts table directly instead of sending an
 * intent, and does nothing without the WRITE_CALENDAR runtime permission.
 */
package com.samsung.android.providers.sacalendar;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.samsung.android.providers.sacalendar.utils.Log;

/* Hands the wearable's dismiss of an event alert on to the calendar: the alerts fired at that alarm time are marked dismissed. */
public class SACalendarIntentSender {

    private final static String TAG = "SACalendarIntentSender";

    public static void sendDismissIntentToCalendar(Context context, long alarmTime) {
        // Checked first because the provider would otherwise refuse the write with a
        // SecurityException.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Calendar Write Permission is not granted");
            return;
        }

        ContentValues values = new ContentValues();
        values.put(CalendarContract.CalendarAlerts.STATE, CalendarContract.CalendarAlerts.STATE_DISMISSED);
        try {
            // Only alerts in STATE_FIRED with exactly this alarm time change: alarmTime 1000
            // matches fired rows at 1000, while scheduled or already dismissed rows at 1000 stay
            // as they are. count is the number of rows changed, 0 when none match.
            int count = context.getContentResolver().update(CalendarContract.CalendarAlerts.CONTENT_URI, values,
                    CalendarContract.CalendarAlerts.ALARM_TIME + "=? AND " + CalendarContract.CalendarAlerts.STATE + "=?",
                    new String[]{String.valueOf(alarmTime), String.valueOf(CalendarContract.CalendarAlerts.STATE_FIRED)});
            Log.i(TAG, "Dismissed alerts : " + count);
        } catch (Exception e) {
            // Failures are logged and swallowed; the caller gets no result either way.
            Log.e(TAG, "Error on sendDismissIntentToCalendar : " + e.getMessage());
        }
    }
}
