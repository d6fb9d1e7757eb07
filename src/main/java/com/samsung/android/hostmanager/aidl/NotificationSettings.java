/*
 * Holds the global notification switches as eight booleans and ships them over binder as a
 * Parcelable. Values enter through the eight-argument constructor or the setters. writeToParcel
 * and readFromParcel move them as eight single bytes in one fixed order, so any new field must be
 * added at the same position on both sides. The nested AlertType enum maps the integers 0 to 2,
 * the same values as the ALERTTYPE_ constants, to named popup styles and to text for logs.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationSettings implements Parcelable{
    public static final Creator<NotificationSettings> CREATOR = new Creator<NotificationSettings>() {
        @Override
        public NotificationSettings createFromParcel(Parcel parcel) {
            return new NotificationSettings(parcel);
        }

        @Override
        public NotificationSettings[] newArray(int size) {
            return new NotificationSettings[size];
        }
    };
    /**
     * These three int constants equal the AlertType values 0, 1 and 2; code using plain ints and
     * code using the enum agree only while both sets stay in step.
     */
    public static final int ALERTTYPE_FULL_SCREEN_POPUP = 0;
    public static final int ALERTTYPE_MINI_POPUP = 1;
    public static final int ALERTTYPE_NO_ALERT = 2;
    private boolean isOn;
    private boolean showWhileUsingPhone;
    private boolean screenOnoff;
    private boolean gestureDetail;
    private boolean indicateOnoff;
    private boolean showWhileWearingGear;
    private boolean silentPhoneAlert;
    private boolean turnOnForNewApps;
    /**
     * Parameters arrive in the same order as the parcel layout; detailByGesture and
     * indicationOnoff are stored in gestureDetail and indicateOnoff, the fields behind the
     * matching getters.
     */
    public NotificationSettings(boolean isOn, boolean showWhileUsingPhone, boolean screenOnoff, boolean detailByGesture, boolean indicationOnoff, boolean showWhileWearingGear, boolean silentPhoneAlert, boolean turnOnForNewApps) {
        this.isOn = isOn;
        this.showWhileUsingPhone = showWhileUsingPhone;
        this.screenOnoff = screenOnoff;
        gestureDetail = detailByGesture;
        indicateOnoff = indicationOnoff;
        this.showWhileWearingGear = showWhileWearingGear;
        this.silentPhoneAlert = silentPhoneAlert;
        this.turnOnForNewApps = turnOnForNewApps;
    }
    /**
     * Used by CREATOR; the no-argument constructor instead leaves every flag false.
     */
    protected NotificationSettings(Parcel parcel) {
        readFromParcel(parcel);
    }
    public NotificationSettings() {
    }
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This byte order, isOn first and turnOnForNewApps last, is the wire format, and
        // readFromParcel must mirror it.
        byte b = isOn ? (byte) 1 : (byte) 0;
        parcel.writeByte(b);
        b = showWhileUsingPhone ? (byte) 1 : (byte) 0;
        parcel.writeByte(b);
        b = screenOnoff ? (byte) 1 : (byte) 0;
        parcel.writeByte(b);
        b = gestureDetail ? (byte) 1 : (byte) 0;
        parcel.writeByte(b);
        b = indicateOnoff ? (byte) 1 : (byte) 0;
        parcel.writeByte(b);
        b = showWhileWearingGear ? (byte) 1 : (byte) 0;
        parcel.writeByte(b);
        b = silentPhoneAlert ? (byte) 1 : (byte) 0;
        parcel.writeByte(b);
        b = turnOnForNewApps ? (byte) 1 : (byte) 0;
        parcel.writeByte(b);
    }
    /**
     * Each byte counts as true only when it equals 1; the same method can also refresh an existing
     * object from a parcel.
     */
    public void readFromParcel(Parcel parcel) {
        this.isOn = parcel.readByte() == 1;
        this.showWhileUsingPhone = parcel.readByte() == 1;
        this.screenOnoff = parcel.readByte() == 1;
        this.gestureDetail = parcel.readByte() == 1;
        this.indicateOnoff = parcel.readByte() == 1;
        this.showWhileWearingGear = parcel.readByte() == 1;
        this.silentPhoneAlert = parcel.readByte() == 1;
        this.turnOnForNewApps = parcel.readByte() == 1;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public boolean isOn() {
        return isOn;
    }
    /**
     * The parameter name differs from the field, but this sets isOn, the value that isOn()
     * returns.
     */
    public void setOn(boolean isFullOnOff) {
        this.isOn = isFullOnOff;
    }
    public boolean getDetailByGesture() {
        return gestureDetail;
    }
    public void setDetailByGesture(boolean detailByGesture) {
        this.gestureDetail = detailByGesture;
    }
    public boolean getScreenOnoff() {
        return screenOnoff;
    }
    public void setScreenOnoff(boolean screenOnoff) {
        this.screenOnoff = screenOnoff;
    }
    public boolean getIndicationOnoff() {
        return indicateOnoff;
    }
    public void setIndicationOnoff(boolean indicationOnoff) {
        this.indicateOnoff = indicationOnoff;
    }
    public boolean getShowWhileUsingPhone() {
        return showWhileUsingPhone;
    }
    public void setShowWhileUsingPhone(boolean showWhileUsingPhone) {
        this.showWhileUsingPhone = showWhileUsingPhone;
    }
    public boolean getShowWhileWearingGear() {
        return showWhileWearingGear;
    }
    public void setShowWhileWearingGear(boolean showWhileWearingGear) {
        this.showWhileWearingGear = showWhileWearingGear;
    }
    public boolean getSilentPhoneAlert() {
        return silentPhoneAlert;
    }
    public void setSilentPhoneAlert(boolean silentPhoneAlert) {
        this.silentPhoneAlert = silentPhoneAlert;
    }
    public boolean getTurnOnForNewApps() {
        return turnOnForNewApps;
    }
    public void setTurnOnForNewApps(boolean turnOnForNewApps) {
        this.turnOnForNewApps = turnOnForNewApps;
    }
    /**
     * The log order differs from the parcel order: showWhileUsingPhone is printed after
     * indicateOnoff, although it is the second byte on the wire.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("NotificationSettings ---> ");
        sb.append("isOn: " + isOn);
        sb.append(" | screenOnoff: " + screenOnoff);
        sb.append(" | gestureDetail: " + gestureDetail);
        sb.append(" | indicateOnoff: " + indicateOnoff);
        sb.append(" | showWhileUsingPhone: " + showWhileUsingPhone);
        sb.append(" | showWhileWearingGear: " + showWhileWearingGear);
        sb.append(" | silentPhoneAlert: " + silentPhoneAlert);
        sb.append(" | turnOnForNewApps: " + turnOnForNewApps);
        return sb.toString();
    }

    public enum AlertType {
        FULL_SCREEN_POPUP(0),
        MINI_POPUP(1),
        NO_ALERT(2);

        private final int value;

        AlertType(int value) {
            this.value = value;
        }

        /**
         * Any value outside 0 to 2 falls back to FULL_SCREEN_POPUP instead of failing, so
         * forValue(-1) and forValue(7) both return it.
         */
        public static AlertType forValue(int value) {
            switch (value) {
                case 0:
                    return FULL_SCREEN_POPUP;
                case 1:
                    return MINI_POPUP;
                case 2:
                    return NO_ALERT;
                default:
                    return FULL_SCREEN_POPUP;
            }
        }

        /**
         * Gives readable text for logs; a null type throws NullPointerException from the switch,
         * and the default branch returns the full screen text for any constant without its own
         * case.
         */
        public static String getStringForLogging(AlertType type) {
            switch (type) {
                case FULL_SCREEN_POPUP:
                    return "Full screen pop-ups";
                case MINI_POPUP:
                    return "Mini pop-ups";
                case NO_ALERT:
                    return "No pop-ups";
                default:
                    return "Full screen pop-ups";
            }
        }

        /**
         * Returns the integer stored at construction, so AlertType.forValue(t.value()) returns t
         * for each of the three constants.
         */
        public int value() {
            return value;
        }
    }
}
