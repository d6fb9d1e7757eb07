/*
 * Carries one row from the instances query and orders instances so timed ones come before all-day
 * ones.
 */
package com.samsung.android.providers.sacalendar.model;

public class Instances implements Comparable<Instances> {

    public String mTitle = null;
    public int mEventColor = 0;
    public long mBegin = -1;
    public long mEnd = -1;
    public int mStartDay;
    public int mEndDay;
    public boolean mAllDay = false;
    public String mTimezone;
    public int mMultiType = 0;
    public int mSelfAttendeeStatus;

    /**
     * Compares only the all-day flag, so two timed or two all-day instances compare equal.
     */
    @Override
    public int compareTo(Instances o) {
        if (this.mAllDay && !o.mAllDay) {
            return 1;
        }
        if (!this.mAllDay && o.mAllDay) {
            return -1;
        }
        return 0;
    }
}
