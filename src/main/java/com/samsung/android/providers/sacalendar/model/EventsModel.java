/*
 * Reads single events from the system calendar provider by event id. Both lookups query the Events
 * table and read only the first row. The cursor is closed through try-with-resources, and null is
 * returned when the provider gives no cursor or no rows.
 */
package com.samsung.android.providers.sacalendar.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import androidx.core.util.Pair;

public class EventsModel {

    private static final String TAG = "EventsModel";

    /**
     * The column order here sets the index constants below, so changing one means changing both.
     */
    private static final String[] PROJECTION_EVENTS = new String[]{
            CalendarContract.Events._ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.ALL_DAY
    };
    private static final int PROJECTION_EVENTS_INDEX_ID = 0;
    private static final int PROJECTION_EVENTS_INDEX_TITLE = 1;
    private static final int PROJECTION_EVENTS_INDEX_DTSTART = 2;
    private static final int PROJECTION_EVENTS_INDEX_ALLDAY = 3;

    private EventsModel() {
    }

    /**
     * Binds the id as a selection argument. The all-day column counts as true only when it holds
     * exactly 1.
     */
    public static Events getEvents(Context context, long id) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                PROJECTION_EVENTS,
                CalendarContract.Events._ID + "=?",
                new String[]{String.valueOf(id)},
                null)) {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                return new Events(cursor.getLong(PROJECTION_EVENTS_INDEX_ID), cursor.getString(PROJECTION_EVENTS_INDEX_TITLE),
                        cursor.getLong(PROJECTION_EVENTS_INDEX_DTSTART), cursor.getLong(PROJECTION_EVENTS_INDEX_ALLDAY) == 1);
            }
        }
        return null;
    }

    /**
     * Returns a pair whose first value is DTSTART and second is DTEND, read by indices 0 and 1 in
     * the order of the inline projection.
     */
    public static Pair<Long, Long> getEventStartEndTime(Context context, long eventId) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND},
                CalendarContract.Events._ID + " = " + eventId,
                null,
                null)) {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                return Pair.create(cursor.getLong(0), cursor.getLong(1));
            }
        }
        return null;
    }
}
