/*
 * Fetches the calendar instances that fall between now and the coming local midnight.
 * getUpcomingInstancesList queries a URI ranged by from() and to(). Its selection keeps visible,
 * non-deleted rows and can also drop declined events and, per a preference read through
 * CalendarPrefsUtils, contact events. Each row becomes an Instances, and setMultiType labels it
 * against today's Julian day. All-day rows that do not cover today are dropped, and the list is
 * finally sorted with timed instances first.
 */
package com.samsung.android.providers.sacalendar.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.samsung.android.providers.sacalendar.utils.CalendarPrefsUtils;
import com.samsung.android.providers.sacalendar.utils.Log;
import com.samsung.android.providers.sacalendar.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class InstancesModel {

    private static final String TAG = "InstancesModel";

    /**
     * These indices are positions in PROJECTION_TODAY_EVENT and must follow its order.
     */
    private static final int INSTANCE_PROJECTION_TITLE_INDEX = 0;
    private static final int INSTANCE_PROJECTION_COLOR_INDEX = 1;
    private static final int INSTANCE_PROJECTION_ALL_DAY_INDEX = 2;
    private static final int INSTANCE_PROJECTION_BEGIN_INDEX = 3;
    private static final int INSTANCE_PROJECTION_END_INDEX = 4;
    private static final int INSTANCE_PROJECTION_START_DAY_INDEX = 5;
    private static final int INSTANCE_PROJECTION_END_DAY_INDEX = 6;
    private static final int INSTANCE_PROJECTION_EVENT_TIMEZONE = 7;
    private static final int INSTANCE_PROJECTION_SELF_ATTENDEE_STATUS = 8;
    private static final String[] PROJECTION_TODAY_EVENT = new String[]{
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.DISPLAY_COLOR,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.START_DAY,
            CalendarContract.Instances.END_DAY,
            CalendarContract.Instances.EVENT_TIMEZONE,
            CalendarContract.Instances.SELF_ATTENDEE_STATUS,
    };
    /**
     * ALL_DAY ascending puts timed rows (0) ahead of all-day rows (1), then earlier starts, then
     * title.
     */
    private static final String INSTANCES_SORT_ORDER = CalendarContract.Instances.ALL_DAY + " ASC,"
            + CalendarContract.Instances.BEGIN + " ASC,"
            + CalendarContract.Instances.TITLE;
    private static final String INSTANCES_WHERE = "visible=1 AND deleted=0";

    private InstancesModel() {
    }

    /**
     * With hideDeclinedEvents true, the clause gains an AND on the self attendee status column
     * being "!=" the declined status constant, before the contact filter is applied.
     */
    private static String getInstanceSelection(Context context, boolean hideDeclinedEvents) {
        StringBuilder where = new StringBuilder(64);
        where.append(INSTANCES_WHERE);
        if (hideDeclinedEvents) {
            where.append(" AND ");
            where.append(CalendarContract.Instances.SELF_ATTENDEE_STATUS);
            where.append("!=");
            where.append(CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED);
        }
        return getHideContactEventSelection(context, where).toString();
    }

    /**
     * Returns the builder unchanged when the preference is off. Otherwise it ANDs a contact_id
     * null test and wraps the whole clause in parentheses. Its only caller always passes a
     * non-empty builder, so the parenthesised form is the one produced.
     */
    private static StringBuilder getHideContactEventSelection(Context context, StringBuilder where) {
        if (!getHideContactsEvents(context)) {
            return where;
        }

        String hideContactEvents = "contact_id" + " is null";
        if (!TextUtils.isEmpty(where)) {
            StringBuilder sb = new StringBuilder("(")
                    .append(where)
                    .append(" AND ").append(hideContactEvents)
                    .append(')');
            where = sb;
        } else {
            where.append(hideContactEvents);
        }

        return where;
    }

    private static boolean getHideContactsEvents(Context context) {
        return CalendarPrefsUtils.getPreference(context, "preferences_hide_contacts_events", false);
    }

    /**
     * Gives the start of tomorrow in the default zone: one day is added first, then hour, minute
     * and second are set to zero.
     */
    private static long to() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTimeInMillis();
    }

    private static long from() {
        Calendar cal = Calendar.getInstance();
        return cal.getTimeInMillis();
    }

    /**
     * Synchronized on the class, so concurrent callers run the query one at a time. A missing or
     * empty cursor yields an empty list, never null.
     */
    public static synchronized List<Instances> getUpcomingInstancesList(Context context, boolean hideDeclinedEvents) {
        List<Instances> instances = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(getUri(),
                PROJECTION_TODAY_EVENT,
                getInstanceSelection(context, hideDeclinedEvents),
                null,
                INSTANCES_SORT_ORDER)) {
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    Instances instance = new Instances();
                    instance.mTitle = cursor.getString(INSTANCE_PROJECTION_TITLE_INDEX);
                    instance.mBegin = cursor.getLong(INSTANCE_PROJECTION_BEGIN_INDEX);
                    instance.mEnd = cursor.getLong(INSTANCE_PROJECTION_END_INDEX);
                    instance.mStartDay = cursor.getInt(INSTANCE_PROJECTION_START_DAY_INDEX);
                    instance.mEndDay = cursor.getInt(INSTANCE_PROJECTION_END_DAY_INDEX);
                    instance.mAllDay = cursor.getInt(INSTANCE_PROJECTION_ALL_DAY_INDEX) == 1;
                    instance.mSelfAttendeeStatus = cursor.getInt(INSTANCE_PROJECTION_SELF_ATTENDEE_STATUS);
                    // Must run before the all-day check below, because it can set mAllDay on rows
                    // spanning today.
                    setMultiType(instance);
                    instance.mEventColor = cursor.getInt(INSTANCE_PROJECTION_COLOR_INDEX);
                    instance.mTimezone = cursor.getString(INSTANCE_PROJECTION_EVENT_TIMEZONE);
                    if (instance.mAllDay) {
                        int todayJulianDay = getTodayInJulianDay();
                        // Keeps an all-day row only when today lies within its start and end days.
                        // With today 2460000, a row from 2459998 to 2459999 is skipped.
                        if (instance.mEndDay < todayJulianDay || instance.mStartDay > todayJulianDay) {
                            continue;
                        }
                    }
                    instances.add(instance);
                }
                // Collections.sort is stable, so the provider's begin and title order is kept
                // within each group.
                Collections.sort(instances);
            }
        }
        return instances;
    }

    /**
     * Appends begin and then end as path segments, which is how the instances URI takes its time
     * range.
     */
    private static Uri getUri() {
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();

        long begin = from();
        long end = to();
        ContentUris.appendId(builder, begin);
        ContentUris.appendId(builder, end);
        Log.i(TAG, "UpcomingInstances Query Range : " + begin + "-" + end);

        return builder.build();
    }

    /**
     * Sets 0 for a single-day instance, 1 when a multi-day one starts today, and 2 when it ends
     * today. A multi-day instance that does neither keeps its type and is flagged all-day instead.
     */
    private static void setMultiType(Instances instances) {
        int today = getTodayInJulianDay();
        if (instances.mStartDay == instances.mEndDay) {
            instances.mMultiType = 0;
        } else if (instances.mStartDay == today) {
            instances.mMultiType = 1;
        } else if (instances.mEndDay == today) {
            instances.mMultiType = 2;
        } else {
            instances.mAllDay = true;
        }
    }

    /**
     * Uses the default zone's offset at this instant, so the day changes at local midnight.
     */
    private static int getTodayInJulianDay() {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        int offset = cal.getTimeZone().getOffset(now);
        int today = TimeUtils.getJulianDayFromMillis(now, offset);
        return today;
    }
}
