/*
 * Holds one calendar event's id, title, start time and all-day flag.
 */
package com.samsung.android.providers.sacalendar.model;

public class Events {

    public long id;
    public String title;
    public long dtStart;
    public boolean allDay;

    public Events(long id, String title, long dtStart, boolean allDay) {
        this.id = id;
        this.title = title;
        // A null title is stored as empty so callers can format it without null checks.
        if (title == null) {
            this.title = "";
        }
        this.dtStart = dtStart;
        this.allDay = allDay;
    }
}
