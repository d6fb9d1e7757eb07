// Stand-in for the phone's calendar: Android's calendar storage (authority com.android.calendar)
// with the calendar app's broadcast that its alerts need updating. Its events and alerts are the
// rows it is given (tables events and calendar_alerts, CalendarContract's columns). It answers the
// instances of its events within a time range and an event by its _id; fired alerts marked
// dismissed have the alerts updated (NEED_UPDATE_ACTION).
package com.android.providers.calendar;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract.CalendarAlerts;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.text.format.Time;

import com.android.providers.PhoneAppProvider;

import java.util.List;
import java.util.TimeZone;

public class CalendarProvider extends PhoneAppProvider {
    private static final String EVENTS = "events";
    private static final String ALERTS = "calendar_alerts";

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        boolean instances = path.get(0).equals("instances");
        String id = instances ? null : selectionArgs != null ? selectionArgs[0] : selection.replaceAll("\\D", "");
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues event : rows(EVENTS)) {
            long begin = event.getAsLong(Events.DTSTART);
            long end = event.getAsLong(Events.DTEND);
            if (instances ? end < Long.parseLong(path.get(2)) || begin >= Long.parseLong(path.get(3))
                    : !event.getAsString(Events._ID).equals(id)) {
                continue;
            }
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                switch (column) {
                    case Instances.BEGIN:
                        row.add(begin);
                        break;
                    case Instances.END:
                        row.add(end);
                        break;
                    case Instances.START_DAY:
                        row.add(julianDay(begin));
                        break;
                    case Instances.END_DAY:
                        row.add(julianDay(end));
                        break;
                    default:
                        row.add(event.get(column));
                }
            }
        }
        return cursor;
    }

    private static int julianDay(long millis) {
        return Time.getJulianDay(millis, TimeZone.getDefault().getOffset(millis) / 1000);
    }

    /**
     * The plug-in marks the alerts fired at an alarm time: selection "alarmTime=? AND state=?".
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        for (ContentValues alert : rows(ALERTS)) {
            if (alert.getAsString(CalendarAlerts.ALARM_TIME).equals(selectionArgs[0])
                    && alert.getAsString(CalendarAlerts.STATE).equals(selectionArgs[1])) {
                alert.putAll(values);
                count++;
            }
        }
        if (count > 0) {
            getContext().sendBroadcast(new Intent("com.android.calendar.NEED_UPDATE_ACTION"));
        }
        return count;
    }
}
