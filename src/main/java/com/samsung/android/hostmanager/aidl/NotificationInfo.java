/*
 * Carries one app's notification preferences for a device across a binder boundary as a
 * Parcelable. The full constructor or the setters set the identity fields (device ID and type, app
 * ID and name) and the display flags, and the alert values come from an AlertSettings object.
 * writeToParcel and readFromParcel must handle all nine fields in the same order so that CREATOR
 * can rebuild an equal object. The app-level alert flag has no setter, so it changes only through
 * the constructor or a parcel read.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationInfo implements Parcelable {
    /**
     * Rebuilds instances on the receiving side through the protected Parcel constructor, which
     * delegates to readFromParcel.
     */
    public static final Creator<NotificationInfo> CREATOR = new Creator<NotificationInfo>() {
        @Override
        public NotificationInfo createFromParcel(Parcel parcel) {
            return new NotificationInfo(parcel);
        }

        @Override
        public NotificationInfo[] newArray(int size) {
            return new NotificationInfo[size];
        }
    };
    private String mDeviceID;
    private String mDeviceType;
    private int mAppId;
    private String mAppName;
    private boolean mShowWhileUsingPhone;
    private boolean mShowWhileWearingGear;
    private boolean mNotificationStyleOnWatch;

    public boolean ismNotificationStyleOnWatch() {
        return mNotificationStyleOnWatch;
    }

    public void setmNotificationStyleOnWatch(boolean alertOnOff) {
        this.mNotificationStyleOnWatch = alertOnOff;
    }

    /**
     * Defaults to -1 when no AlertSettings is supplied or the no-argument constructor is used; a
     * parcel read replaces it with whatever int was sent.
     */
    private int mAlertStyle = -1;

    public int getmAlertStyle() {
        return mAlertStyle;
    }

    public void setmAlertStyle(int alertStyle) {
        this.mAlertStyle = alertStyle;
    }

    /**
     * Defaults to true, so app alerts count as on unless an AlertSettings object or a parcel says
     * otherwise.
     */
    private boolean mAppAlertSetting = true;

    public NotificationInfo() {
    }

    protected NotificationInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Copies the arguments directly; when alertSettings is null the three alert fields keep their
     * defaults, giving watch style false, alert style -1 and app alert on.
     */
    public NotificationInfo(String deviceID, String deviceType, int appId, String appName, boolean showWhileUsingPhone, boolean showWhileWearingGear, AlertSettings alertSettings) {
        this.mDeviceID = deviceID;
        this.mDeviceType = deviceType;
        this.mAppId = appId;
        this.mAppName = appName;
        this.mShowWhileUsingPhone = showWhileUsingPhone;
        this.mShowWhileWearingGear = showWhileWearingGear;
        if (alertSettings != null) {
            mNotificationStyleOnWatch = alertSettings.isNotificationStyleOnWatch();
            mAlertStyle = alertSettings.getAlertStyle();
            mAppAlertSetting = alertSettings.isAppIsOnOff();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mDeviceID);
        parcel.writeString(mDeviceType);
        parcel.writeInt(mAppId);
        parcel.writeString(mAppName);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        byte b = mShowWhileUsingPhone ? (byte) 1 : (byte) 0;
        parcel.writeByte(b);
        b = mShowWhileWearingGear ? (byte) 1 : (byte) 0;
        parcel.writeByte(b);
        b = mNotificationStyleOnWatch ? (byte) 1 : (byte) 0;
        parcel.writeByte(b);
        // The alert style int sits between the third and fourth boolean bytes; readFromParcel
        // reads it at the same position, and moving it on one side only would shift every later
        // field.
        parcel.writeInt(mAlertStyle);
        b = mAppAlertSetting ? (byte) 1 : (byte) 0;
        parcel.writeByte(b);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a byte counts as true only
     * when it equals 1, so any other value reads as false. The Parcel constructor uses this
     * method, and it can also refill an existing object.
     */
    public void readFromParcel(Parcel parcel) {
        this.mDeviceID = parcel.readString();
        this.mDeviceType = parcel.readString();
        this.mAppId = parcel.readInt();
        this.mAppName = parcel.readString();
        this.mShowWhileUsingPhone = parcel.readByte() == 1;
        this.mShowWhileWearingGear = parcel.readByte() == 1;

        this.mNotificationStyleOnWatch = parcel.readByte() == 1;
        this.mAlertStyle = parcel.readInt();
        this.mAppAlertSetting = parcel.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceId() {
        return mDeviceID;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceID = deviceId;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public int getAppId() {
        return mAppId;
    }

    public void setAppId(int appId) {
        this.mAppId = appId;
    }

    public boolean getShowWhileUsingPhone() {
        return mShowWhileUsingPhone;
    }

    public void setShowWhileUsingPhone(boolean showWhileUsingPhone) {
        this.mShowWhileUsingPhone = showWhileUsingPhone;
    }

    public void setShowWhileWearingGear(boolean showWhileWearingGear) {
        this.mShowWhileWearingGear = showWhileWearingGear;
    }

    public boolean getShowWhileWearingGear() {
        return mShowWhileWearingGear;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public boolean isAppAlertSettingOn() {
        return mAppAlertSetting;
    }

    /**
     * Example: app 5 named Mail, with both display flags true and default alert values, gives
     * "NotificationInfo ---> [5 - Mail] , phone: true, band: true, alert (true, false, -1)".
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("NotificationInfo ---> ");
        sb.append("[" + mAppId + " - " + mAppName + "] ");
        sb.append(", phone: " + mShowWhileUsingPhone + ", band: " + mShowWhileWearingGear);

        sb.append(", alert (");

        sb.append(mAppAlertSetting + ", ");
        sb.append(mNotificationStyleOnWatch + ", ");
        sb.append(mAlertStyle + "");
        sb.append(")");
        return sb.toString();
    }
}
