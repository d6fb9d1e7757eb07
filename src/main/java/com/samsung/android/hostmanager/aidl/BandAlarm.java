/*
 * Describes one alarm that travels through a Parcel: id, hour and minute, an active flag, seven
 * per-day repeat flags plus a packed repeat value, a success flag, an optional date and a separate
 * user action time. Numeric fields start at -1 and booleans at false until set. The repeat state
 * is stored twice, as seven booleans and as repeatVal, and only setRepeatValWithDays keeps the two
 * in step; setRepeatVal and the per-day setters each change one side alone. writeToParcel and
 * readFromParcel share one fixed field order, which CREATOR relies on through the protected
 * constructor.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class BandAlarm implements Parcelable {

    // ALARM TIME FIELDS
    private int alarmId = -1;
    private int alarmTimeHr = -1;             // default Hour is unspecified (-1)
    private int alarmTimeMin = -1;            // default Minute is unspecified (-1)
    private boolean alarmActive = false;        // default is disabled
    // REPEAT ALARM DAY
    private boolean repeatSun = false;          // default is disabled
    private boolean repeatMon = false;          // default is disabled
    private boolean repeatTue = false;          // default is disabled
    private boolean repeatWed = false;          // default is disabled
    private boolean repeatThu = false;          // default is disabled
    private boolean repeatFri = false;          // default is disabled
    private boolean repeatSat = false;          // default is disabled

    private int repeatVal = 0;                  // decimal value of binary repeat alarm i.e. 127 => "1111111"
    private boolean success = false;            // indicate if operation was successful

    //ALARM DATE FIELDS
    private int alarmDateDay = -1;            // default Day is unspecified (-1)
    private int alarmDateMonth = -1;          // default Month is unspecified (-1)
    private int alarmDateYear = -1;           // default Year is unspecified (-1)
    // USER ACTION ALARM TIME
    private int userActionTimeHr = -1;        // default Hour is unspecified (-1)
    private int userActionTimeMin = -1;       // default Minute is unspecified (-1)

    /**
     * Leaves every field at its declared default, so a new alarm has id -1, time -1:-1, date
     * -1/-1/-1 and no repeat days.
     */
    public BandAlarm() {


    }

    /**
     * Delegates to readFromParcel so the read order is kept in one place.
     */
    protected BandAlarm(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Writes 18 values in a fixed order, with ints for id, times and dates and one byte of 1 or 0
     * for each boolean; readFromParcel must match this position for position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alarmId);
        dest.writeInt(alarmTimeHr);
        dest.writeInt(alarmTimeMin);
        dest.writeByte((byte) (alarmActive ? 1 : 0));
        dest.writeByte((byte) (repeatSun ? 1 : 0));
        dest.writeByte((byte) (repeatMon ? 1 : 0));
        dest.writeByte((byte) (repeatTue ? 1 : 0));
        dest.writeByte((byte) (repeatWed ? 1 : 0));
        dest.writeByte((byte) (repeatThu ? 1 : 0));
        dest.writeByte((byte) (repeatFri ? 1 : 0));
        dest.writeByte((byte) (repeatSat ? 1 : 0));
        dest.writeInt(repeatVal);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeInt(alarmDateDay);
        dest.writeInt(alarmDateMonth);
        dest.writeInt(alarmDateYear);
        dest.writeInt(userActionTimeHr);
        dest.writeInt(userActionTimeMin);
    }

    /**
     * Public, so an existing instance can be refilled from a Parcel; any boolean byte other than 1
     * reads as false.
     */
    public void readFromParcel(Parcel in) {
        alarmId = in.readInt();
        alarmTimeHr = in.readInt();
        alarmTimeMin = in.readInt();
        alarmActive = in.readByte() == 1;
        repeatSun = in.readByte() == 1;
        repeatMon = in.readByte() == 1;
        repeatTue = in.readByte() == 1;
        repeatWed = in.readByte() == 1;
        repeatThu = in.readByte() == 1;
        repeatFri = in.readByte() == 1;
        repeatSat = in.readByte() == 1;
        repeatVal = in.readInt();
        success = in.readByte() == 1;
        alarmDateDay = in.readInt();
        alarmDateMonth = in.readInt();
        alarmDateYear = in.readInt();
        userActionTimeHr = in.readInt();
        userActionTimeMin = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BandAlarm> CREATOR = new Parcelable.Creator<BandAlarm>() {

        public BandAlarm createFromParcel(Parcel in) {
            return new BandAlarm(in);
        }

        public BandAlarm[] newArray(int size) {
            return new BandAlarm[size];
        }
    };

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmTimeHr() {
        return alarmTimeHr;
    }

    public void setAlarmTimeHr(int alarmTimeHr) {
        this.alarmTimeHr = alarmTimeHr;
    }

    public int getAlarmTimeMin() {
        return alarmTimeMin;
    }

    public void setAlarmTimeMin(int alarmTimeMin) {
        this.alarmTimeMin = alarmTimeMin;
    }

    public boolean isAlarmActive() {
        return alarmActive;
    }

    public void setAlarmActive(boolean alarmActive) {
        this.alarmActive = alarmActive;
    }

    public boolean isRepeatSun() {
        return repeatSun;
    }

    /**
     * Like the other day setters, this leaves repeatVal unchanged.
     */
    public void setRepeatSun(boolean repeatSun) {
        this.repeatSun = repeatSun;
    }

    public boolean isRepeatMon() {
        return repeatMon;
    }

    public void setRepeatMon(boolean repeatMon) {
        this.repeatMon = repeatMon;
    }

    public boolean isRepeatTue() {
        return repeatTue;
    }

    public void setRepeatTue(boolean repeatTue) {
        this.repeatTue = repeatTue;
    }

    public boolean isRepeatWed() {
        return repeatWed;
    }

    public void setRepeatWed(boolean repeatWed) {
        this.repeatWed = repeatWed;
    }

    public boolean isRepeatThu() {
        return repeatThu;
    }

    public void setRepeatThu(boolean repeatThu) {
        this.repeatThu = repeatThu;
    }

    public boolean isRepeatFri() {
        return repeatFri;
    }

    public void setRepeatFri(boolean repeatFri) {
        this.repeatFri = repeatFri;
    }

    public boolean isRepeatSat() {
        return repeatSat;
    }

    public void setRepeatSat(boolean repeatSat) {
        this.repeatSat = repeatSat;
    }

    public int getRepeatVal() {
        return repeatVal;
    }

    /**
     * Changes only the packed value; the seven day flags keep their old state, so use
     * setRepeatValWithDays when both must agree.
     */
    public void setRepeatVal(int repeatVal) {
        this.repeatVal = repeatVal;
    }

    /**
     * Decodes the low seven bits, from Sunday at 64 down to Saturday at 1. Example: 65 = 64 + 1
     * sets repeatSun and repeatSat and clears the other five days; 127 sets all seven; 0 clears
     * all. Bits above 64 stay in repeatVal but set no day.
     */
    public void setRepeatValWithDays(int repeatValue) {
        this.repeatVal = repeatValue;
        this.repeatSun = (repeatVal & 64) > 0;
        this.repeatMon = (repeatVal & 32) > 0;
        this.repeatTue = (repeatVal & 16) > 0;
        this.repeatWed = (repeatVal & 8) > 0;
        this.repeatThu = (repeatVal & 4) > 0;
        this.repeatFri = (repeatVal & 2) > 0;
        this.repeatSat = (repeatVal & 1) > 0;

    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getAlarmDateDay() {
        return alarmDateDay;
    }

    public void setAlarmDateDay(int alarmDateDay) {
        this.alarmDateDay = alarmDateDay;
    }

    public int getAlarmDateMonth() {
        return alarmDateMonth;
    }

    public void setAlarmDateMonth(int alarmDateMonth) {
        this.alarmDateMonth = alarmDateMonth;
    }

    public int getAlarmDateYear() {
        return alarmDateYear;
    }

    public void setAlarmDateYear(int alarmDateYear) {
        this.alarmDateYear = alarmDateYear;
    }

    public int getUserActionTimeHr() {
        return userActionTimeHr;
    }

    public void setUserActionTimeHr(int userActionTimeHr) {
        this.userActionTimeHr = userActionTimeHr;
    }

    public int getUserActionTimeMin() {
        return userActionTimeMin;
    }

    public void setUserActionTimeMin(int userActionTimeMin) {
        this.userActionTimeMin = userActionTimeMin;
    }

    /**
     * Example: a fresh instance prints alarmTime -1:-1 and alarmDate -1/-1/-1. Minutes are not
     * zero-padded, so 7:05 appears as 7:5. The day flags and success are not printed.
     */
    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer("BandAlarm ---> ");
        sb
                .append(" alarmId: [" + alarmId + "]")
                .append(" | alarmTime: " + alarmTimeHr + ":" + alarmTimeMin)
                .append(" | alarmDate: " + alarmDateDay + "/" + alarmDateMonth + "/" + alarmDateYear)
                .append(" | alarmActive: " + alarmActive)
                .append(" | repeatVal: " + repeatVal)
                .append(" | userActionTime: " + userActionTimeHr + ":" + userActionTimeMin);

        return sb.toString();
    }

}
