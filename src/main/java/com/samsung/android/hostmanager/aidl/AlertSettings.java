/*
 * Holds the notification alert settings for one package as a Parcelable: whether the app's alerts
 * are on, whether the notification style on the watch is used, and an int alert style. CREATOR
 * rebuilds instances through the protected Parcel constructor.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertSettings implements Parcelable {

    private String packageName;
    /**
     * With these defaults, an instance built from a name alone has alerts on, the watch style off
     * and alertStyle left at -1.
     */
    private boolean appIsOnOff = true;
    private boolean notificationStyleOnWatch = false;
    private int alertStyle = -1;

    protected AlertSettings(Parcel in) {
        packageName = in.readString();
        appIsOnOff = in.readByte() == 1;
        notificationStyleOnWatch = in.readByte() == 1;
        alertStyle = in.readInt();
    }

    //CONSTRUCTOR
    public AlertSettings(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Sets every field at once, and checks none of the values.
     */
    public AlertSettings(String packageName, boolean isOnOFF, boolean notificationStyle, int style) {
        this.packageName = packageName;
        this.appIsOnOff = isOnOFF;
        this.notificationStyleOnWatch = notificationStyle;
        this.alertStyle = style;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isAppIsOnOff() {
        return appIsOnOff;
    }

    public void setAppIsOnOff(boolean appIsOnOff) {
        this.appIsOnOff = appIsOnOff;
    }

    public boolean isNotificationStyleOnWatch() {
        return notificationStyleOnWatch;
    }

    public void setNotificationStyleOnWatch(boolean notificationStyleOnWatch) {
        this.notificationStyleOnWatch = notificationStyleOnWatch;
    }

    public int getAlertStyle() {
        return alertStyle;
    }

    public void setAlertStyle(int alertStyle) {
        this.alertStyle = alertStyle;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Android uses createFromParcel to rebuild an instance and newArray to allocate an array of
     * the given size.
     */
    public static final Parcelable.Creator<AlertSettings> CREATOR = new Parcelable.Creator<AlertSettings>() {

        public AlertSettings createFromParcel(Parcel in) {
            return new AlertSettings(in);
        }

        public AlertSettings[] newArray(int size) {
            return new AlertSettings[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(appIsOnOff ? 1 : 0);
        dest.writeInt(notificationStyleOnWatch ? 1 : 0);
        dest.writeInt(alertStyle);
    }

    /**
     * Example: new AlertSettings("pkg") prints "pkg | appIsOnOff: true | notificationStyleOnWatch:
     * false | alertStyle: -1".
     */
    @Override
    public String toString() {
        return packageName + " | appIsOnOff: " + appIsOnOff + " | notificationStyleOnWatch: " + notificationStyleOnWatch + " | alertStyle: " + alertStyle;
    }
}
