// Stand-in for the phone's calendar: Android's calendar storage (authority com.android.calendar)
// with the calendar app's broadcast that its alerts need updating. Its events and alerts are the
// rows it is given (tables events and calendar_alerts, CalendarContract's columns). It answers the
// instances of its events within a time range and its events, each with the query's selection and
// sort order (in SQLite, as Android's calendar); fired alerts marked dismissed have the alerts
// updated (NEED_UPDATE_ACTION).
package com.android.providers.calendar;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.CalendarAlerts;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.text.TextUtils;
import android.text.format.Time;

import com.android.providers.PhoneAppProvider;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class CalendarProvider extends PhoneAppProvider {
    private static final String EVENTS = "events";
    private static final String ALERTS = "calendar_alerts";
    private static final String[] COLUMNS = {Events.VISIBLE, Events.DELETED, Events.ALL_DAY,
            Events.SELF_ATTENDEE_STATUS, "contact_id", Instances.BEGIN, Instances.END, Instances.START_DAY,
            Instances.END_DAY};

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        boolean instances = path.get(0).equals("instances");
        Set<String> columns = new LinkedHashSet<>(Arrays.asList(COLUMNS));
        columns.addAll(Arrays.asList(projection));
        for (ContentValues event : rows(EVENTS)) {
            columns.addAll(event.keySet());
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE t (\"" + TextUtils.join("\" NUMERIC, \"", columns) + "\" NUMERIC)");
            for (ContentValues event : rows(EVENTS)) {
                long begin = event.getAsLong(Events.DTSTART);
                long end = event.getAsLong(Events.DTEND);
                if (instances && (end < Long.parseLong(path.get(2)) || begin >= Long.parseLong(path.get(3)))) {
                    continue;
                }
                ContentValues row = new ContentValues();
                row.put(Events.VISIBLE, 1);
                row.put(Events.DELETED, 0);
                row.put(Events.ALL_DAY, 0);
                row.put(Events.SELF_ATTENDEE_STATUS, 0);
                row.putAll(event);
                row.put(Instances.BEGIN, begin);
                row.put(Instances.END, end);
                row.put(Instances.START_DAY, julianDay(begin));
                row.put(Instances.END_DAY, julianDay(end));
                db.insert("t", null, row);
            }
            try (Cursor answer = db.query("t", projection, selection, selectionArgs, null, null, sortOrder)) {
                MatrixCursor cursor = new MatrixCursor(projection);
                while (answer.moveToNext()) {
                    MatrixCursor.RowBuilder row = cursor.newRow();
                    for (int i = 0; i < projection.length; i++) {
                        row.add(answer.getType(i) == Cursor.FIELD_TYPE_INTEGER ? answer.getLong(i)
                                : answer.getString(i));
                    }
                }
                return cursor;
            }
        } finally {
            db.close();
        }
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
