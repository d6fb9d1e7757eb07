/*
 * Time helpers: millisecond constants, a readable form of an epoch time, a random offset in whole
 * seconds, and setting a Calendar's time of day.
 */
package com.samsung.android.sdk.ppmt.common;

import java.util.Calendar;
import java.util.Random;

public class TimeUtils {
    public static final long SECMILLIS = 1000L;
    public static final long MINMILLIS = 60L * SECMILLIS;
    public static final long HOURMILLIS = 60L * MINMILLIS;
    public static final long DAYMILLIS = 24L * HOURMILLIS;

    public static String getString(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        // Formatted by Date.toString in the default time zone.
        return cal.getTime().toString();
    }

    public static long getRandomMillis(long offsetStart, long offsetEnd) {
        // Works in whole seconds, with the end excluded: start 0 and end 2500 give 2 seconds, so
        // the result is 0 or 1000. A range under one second, or a reversed range, returns
        // offsetStart.
        int offsetSecond = (int) ((offsetEnd - offsetStart) / SECMILLIS);
        if (offsetSecond <= 0) {
            return offsetStart;
        }

        return offsetStart + ((new Random()).nextInt(offsetSecond) * SECMILLIS);
    }

    public static void setTime(Calendar calendar, int hourOfDay, int minute, int second) {
        if (calendar == null) {
            return;
        }

        // Any value out of range leaves the calendar unchanged; milliseconds are never touched.
        if (hourOfDay < 0 || hourOfDay >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60) {
            return;
        }

        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
    }
}
