/*
 * Builds a calendar content URI ending in "time/" plus the current epoch milliseconds and starts
 * an ACTION_VIEW intent for it in a new task; if no app can handle the intent, the failure is
 * logged and the method returns normally.
 */
package com.samsung.android.providers.sacalendar;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import com.samsung.android.providers.sacalendar.utils.Log;

/* Opens the phone's calendar at the current time, as the wearable asks. */
public class SACalendarLauncher {

    private final static String TAG = "SACalendarLauncher";

    public static void launchCalendar(Context context) {
        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon().appendPath("time");
        ContentUris.appendId(builder, System.currentTimeMillis());
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        // Without this flag, starting an activity from a Context that is not an Activity throws,
        // so a service or receiver can call this method.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            Log.i(TAG, "Calendar launched");
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No calendar app : " + e.getMessage());
        }
    }
}
