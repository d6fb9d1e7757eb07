/*
 * Date and time helpers for the calendar data: Julian day numbers from epoch milliseconds, the
 * time zone chosen by calendar settings, short start-time labels for events, and a three-byte
 * encoding of a zone's UTC offset.
 */
package com.samsung.android.providers.sacalendar.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.samsung.android.providers.sacalendar.model.Events;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    private static final String TIMEZONE_DELIMITER = ",";

    /**
     * Counts whole local days since the epoch. For millis 82800000 and gmtOff 3600000, the
     * division gives 86400000 / 86400000 = 1, so the result is 2440589.
     */
    public static int getJulianDayFromMillis(long millis, int gmtOff) {
        int julianDay, MILLIS_IN_DAY = 86400000;
        // For millis -1 and gmtOff 0, subtracting 86399999 gives -86400000, so the day is -1 and
        // the result is 2440587.
        if (millis + gmtOff < 0) {
            // Round negative times down to the previous day
            millis -= MILLIS_IN_DAY - 1;
        }
        julianDay = (int) ((millis + gmtOff) / MILLIS_IN_DAY);

        // 2440588 is the Julian day number of January 1 1970
        return julianDay + 2440588;
    }

    /**
     * Uses the home zone preference when enabled, keeping only the text before its first comma.
     * Otherwise it uses the device default zone ID.
     */
    public static String getCalendarLockTimezone(Context context) {
        String timezone;
        boolean isHomeTimezoneEnabled = CalendarPrefsUtils.getPreference(context, "preferences_home_tz_enabled", false);
        if (isHomeTimezoneEnabled) {
            timezone = CalendarPrefsUtils.getPreference(context, "preferences_home_tz", "");
            if (timezone.contains(TIMEZONE_DELIMITER)) {
                timezone = timezone.split(TIMEZONE_DELIMITER)[0];
            }
        } else {
            timezone = TimeZone.getDefault().getID();
        }
        return timezone;
    }

    /**
     * Formats the event start in that zone: all-day events as "MM-dd", and others as "HH:mm" or
     * "hh:mm a" per the device 24-hour setting.
     */
    public static String getSubTitle(Context context, Events events) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(getCalendarLockTimezone(context)));
        cal.setTimeInMillis(events.dtStart);
        SimpleDateFormat sdf = getDateFormat(context, events);
        return sdf.format(cal.getTime());
    }

    private static SimpleDateFormat getDateFormat(Context context, Events event) {
        if (event.allDay) {
            return new SimpleDateFormat("MM-dd", Locale.US);
        } else {
            return getDateFormatForNotAllDayEvents(context);
        }
    }

    private static SimpleDateFormat getDateFormatForNotAllDayEvents(Context context) {
        if (DateFormat.is24HourFormat(context)) {
            return new SimpleDateFormat("HH:mm", Locale.US);
        } else {
            return new SimpleDateFormat("hh:mm a", Locale.US);
        }
    }

    /**
     * Encodes the offset in seconds: byte 0 is 1 when negative, and bytes 1 and 2 hold the low and
     * high bytes of its absolute value. For example, +19800 s gives {0, 0x58, 0x4D}.
     */
    public static byte[] convertTimezoneToByte(String timezone, long timeInMillis) {
        byte[] result = new byte[3];
        TimeZone tz = TimeZone.getTimeZone(timezone);
        int timezoneOffset = tz.getOffset(timeInMillis);

        timezoneOffset = timezoneOffset / 1000;

        if (timezoneOffset < 0) {
            timezoneOffset *= -1;
            result[0] = 1;
        } else {
            result[0] = 0;
        }

        result[1] = (byte) (timezoneOffset & 0x00FF);
        result[2] = (byte) ((timezoneOffset >> 8) & 0x00FF);
        return result;
    }
}
