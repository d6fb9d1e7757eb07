/*
 * Schedules a daily repeating wall-clock alarm that sends the time-sync broadcast to
 * TimeSyncReceiver. getInstance lazily creates one shared instance holding the context returned by
 * FileEncryptionUtils. addTimeSyncAlarm builds the PendingIntent, uses today's midnight as the
 * first trigger time and registers the alarm with AlarmManager.
 */
package com.samsung.android.hostmanager.timesync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.log.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeSyncAlarmHandler {
    private static final String TAG = TimeSyncAlarmHandler.class.getSimpleName();
    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully constructed instance.
     */
    private volatile static TimeSyncAlarmHandler mInstance = null;
    private Context mContext;

    private TimeSyncAlarmHandler(Context context) {
        mContext = FileEncryptionUtils.getEncryptionContext(context);
    }

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static TimeSyncAlarmHandler getInstance(Context context) {
        if (mInstance == null) {
            synchronized(TimeSyncAlarmHandler.class) {
                if (mInstance == null) {
                    mInstance = new TimeSyncAlarmHandler(context);
                }
            }
        }
        return mInstance;
    }

    public void addTimeSyncAlarm() {
        Log.d(TAG, "addAlarm");
        Intent timeSyncIntent = new Intent(mContext, TimeSyncReceiver.class);
        timeSyncIntent.setAction("com.samsung.android.modenplugin.ACTION_TIME_SYNC_WITH_MODEN");

        // Every call uses request code 0, the same intent and FLAG_UPDATE_CURRENT, so it gets the
        // same PendingIntent back, and setRepeating replaces the earlier alarm rather than adding
        // a second one.
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, timeSyncIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // repeat daily, starting at midnight of the current day
        Calendar calendar = Calendar.getInstance();
        // Milliseconds are not cleared, so the start can be up to 999 ms past midnight. A call at
        // 14:30 sets a first trigger already in the past, which AlarmManager delivers promptly,
        // and later triggers follow a day apart.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        String dateString;
        dateString = formatter.format(calendar.getTime());
        Log.d(TAG, "Setting alarm for: " + dateString);
        am.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, sender);
    }
}
