/*
 * Holds a time window given as start and end hour/minute pairs, plus an enabled flag and an
 * interval in minutes, and carries it across Binder through Parcel. writeToParcel and
 * readFromParcel share one field order, and CREATOR rebuilds instances through the Parcel
 * constructor. compare decides whether two schedules match and treats any two disabled ones as
 * equal. isStartEqualToEnd, isStartGTEEnd and getEndStartTimeDifference reason about the window by
 * comparing hours first and minutes second.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class HandWashData implements Parcelable {
    private static final String TAG = HandWashData.class.getSimpleName();
    public static final Creator<HandWashData> CREATOR = new Creator<HandWashData>() {
        public HandWashData createFromParcel(Parcel in) {
            return new HandWashData(in);
        }

        public HandWashData[] newArray(int size) {
            return new HandWashData[size];
        }
    };
    private boolean handWashEnabled;
    private int startHours;
    private int startMinutes;
    private int endHours;
    private int endMinutes;
    private int intervalMinutes;

    /**
     * Only the flag comes from the caller; the window defaults to 8:00 to 20:00 with a 120-minute
     * interval.
     */
    public HandWashData(boolean enabled) {
        this.handWashEnabled = enabled;
        this.startHours = 8;
        this.startMinutes = 0;
        this.endHours = 20;
        this.endMinutes = 0;
        this.intervalMinutes = 120;
    }

    /**
     * Copies each field from the given instance; on null it only logs, leaving every field at its
     * Java default (disabled, 0:00 to 0:00, interval 0).
     */
    public HandWashData(HandWashData handWashData) {
        if (handWashData != null) {
            this.handWashEnabled = handWashData.isHandWashEnabled();
            this.startHours = handWashData.getStartHours();
            this.startMinutes = handWashData.getStartMinutes();
            this.endHours = handWashData.getEndHours();
            this.endMinutes = handWashData.getEndMinutes();
            this.intervalMinutes = handWashData.getIntervalMinutes();
            return;
        }
        Log.d(TAG, "handWashData is null");
    }

    /**
     * Stores the values as given, with no range checks on hours, minutes or interval.
     */
    public HandWashData(boolean handWashEnabled, int startHours, int startMinutes, int endHours, int endMinutes, int intervalMinutes) {
        this.handWashEnabled = handWashEnabled;
        this.startHours = startHours;
        this.startMinutes = startMinutes;
        this.endHours = endHours;
        this.endMinutes = endMinutes;
        this.intervalMinutes = intervalMinutes;
    }

    protected HandWashData(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads in the same order writeToParcel writes: one byte for the flag, where any nonzero byte
     * counts as enabled, then five ints.
     */
    public void readFromParcel(Parcel in) {
        this.handWashEnabled = in.readByte() != (byte) 0;
        this.startHours = in.readInt();
        this.startMinutes = in.readInt();
        this.endHours = in.readInt();
        this.endMinutes = in.readInt();
        this.intervalMinutes = in.readInt();
    }

    public boolean isHandWashEnabled() {
        return this.handWashEnabled;
    }

    public int getStartHours() {
        return this.startHours;
    }

    public int getStartMinutes() {
        return this.startMinutes;
    }

    public int getEndHours() {
        return this.endHours;
    }

    public int getEndMinutes() {
        return this.endMinutes;
    }

    public int getIntervalMinutes() {
        return this.intervalMinutes;
    }

    public void setHandWashEnabled(boolean handWashEnabled) {
        this.handWashEnabled = handWashEnabled;
    }

    public void setStartHours(int startHours) {
        this.startHours = startHours;
    }

    public void setStartMinutes(int startMinutes) {
        this.startMinutes = startMinutes;
    }

    public void setEndHours(int endHours) {
        this.endHours = endHours;
    }

    public void setEndMinutes(int endMinutes) {
        this.endMinutes = endMinutes;
    }

    public void setIntervalMinutes(int intervalMinutes) {
        this.intervalMinutes = intervalMinutes;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The flag goes out as a single byte 1 or 0; changing this order or width breaks
     * readFromParcel on the receiving side.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.handWashEnabled ? 1 : 0));
        dest.writeInt(this.startHours);
        dest.writeInt(this.startMinutes);
        dest.writeInt(this.endHours);
        dest.writeInt(this.endMinutes);
        dest.writeInt(this.intervalMinutes);
    }

    @Override
    public String toString() {
        return "HandWashData{handWashEnabled=" + this.handWashEnabled + ", startHours=" + this.startHours + ", startMinutes=" + this.startMinutes + ", endHours=" + this.endHours + ", endMinutes=" + this.endMinutes + ", intervalMinutes=" + this.intervalMinutes + '}';
    }

    /**
     * Returns false for null or for differing flags, and true for two disabled schedules even when
     * their times differ, so disabled 8:00-20:00 equals disabled 9:00-17:00. All five time fields
     * are compared only when both are enabled.
     */
    public boolean compare(HandWashData handWashData) {
        Log.d(TAG, "compare: ");
        boolean same = false;
        if (handWashData == null) {
            Log.d(TAG, "compare: got null to compare!");
            return false;
        } else if (this.handWashEnabled != handWashData.isHandWashEnabled()) {
            Log.d(TAG, "compare: enabled does not match");
            return false;
        } else if (!this.handWashEnabled && !handWashData.isHandWashEnabled()) {
            Log.d(TAG, "compare: both are disabled");
            return true;
        } else {
            if (this.startHours == handWashData.getStartHours() && this.startMinutes == handWashData.getStartMinutes() && this.endHours == handWashData.getEndHours() && this.endMinutes == handWashData.getEndMinutes() && this.intervalMinutes == handWashData.getIntervalMinutes()) {
                same = true;
            }
            return same;
        }
    }

    /**
     * True when both hour and minute match, for example the 0:00 to 0:00 state left by copying
     * from null.
     */
    public boolean isStartEqualToEnd() {
        return getStartHours() == getEndHours() && getStartMinutes() == getEndMinutes();
    }

    /**
     * Hours decide unless they are equal, and then minutes decide with >=, so start 20:00 with end
     * 8:30 gives true, and 8:30 with 8:30 also gives true.
     */
    public boolean isStartGTEEnd() {
        if (getStartHours() == getEndHours()) {
            return getStartMinutes() >= getEndMinutes();
        }
        return getStartHours() > getEndHours();
    }

    /**
     * Counts whole hours from start to end, subtracting one when the end minute is earlier than
     * the start minute: 8:30 to 20:00 gives 12 - 1 = 11, while 8:00 to 20:15 gives 12. The max
     * clamps only that borrowed case at 0, so 20:30 to 8:00 yields 0 while 20:00 to 8:00 yields
     * -12.
     */
    public int getEndStartTimeDifference() {
        int diff = this.endHours - this.startHours;
        if (this.endMinutes >= this.startMinutes) {
            return diff;
        }
        return Math.max(0, diff - 1);
    }
}
