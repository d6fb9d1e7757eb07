/*
 * Holds one row of the NotificationAlertDetail table: a package name with three integer settings.
 * The DAO fills it through the no-argument constructor and the setters. The AlertSettings
 * constructor copies from a settings object and turns its two boolean flags into 1 or 0, so they
 * fit the INTEGER columns.
 */
package com.samsung.android.hostmanager.notification.data.appData;

import com.samsung.android.hostmanager.aidl.AlertSettings;

public class NotificationAlertDetail {
    /**
     * Stored exactly as given; no range is checked here or in the DAO.
     */
    private int alertStyle;
    private int appIsOnOff;
    private String packageName;
    private int sameAsPhoneAlert;

    public NotificationAlertDetail() {
    }

    public NotificationAlertDetail(String packageName, int appIsOnOff, int sameAsPhoneAlert, int alertStyle, int sound, int vibration) {
        this.packageName = packageName;
        this.appIsOnOff = appIsOnOff;
        this.sameAsPhoneAlert = sameAsPhoneAlert;
        this.alertStyle = alertStyle;
    }

    public NotificationAlertDetail(AlertSettings alertSettings) {
        this.packageName = alertSettings.getPackageName();
        // true becomes 1 and false becomes 0; sameAsPhoneAlert is filled from
        // isNotificationStyleOnWatch.
        this.appIsOnOff = alertSettings.isAppIsOnOff() ? 1 : 0;
        this.sameAsPhoneAlert = alertSettings.isNotificationStyleOnWatch() ? 1 : 0;
        this.alertStyle = alertSettings.getAlertStyle();
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAppIsOnOff() {
        return this.appIsOnOff;
    }

    public void setAppIsOnOff(int appIsOnOff) {
        this.appIsOnOff = appIsOnOff;
    }

    public int getSameAsPhoneAlert() {
        return this.sameAsPhoneAlert;
    }

    public void setSameAsPhoneAlert(int sameAsPhoneAlert) {
        this.sameAsPhoneAlert = sameAsPhoneAlert;
    }

    public int getAlertStyle() {
        return this.alertStyle;
    }

    public void setAlertStyle(int alertStyle) {
        this.alertStyle = alertStyle;
    }

    @Override
    public String toString() {
        // Gives, for example, "NotificationAlertDetail ---> pkg | appIsOnOff: 1 |
        // sameAsPhoneAlert: 0 | alertStyle: 2 | ", with a separator after the last field too.
        return new StringBuffer(NotificationAlertDetail.class.getSimpleName() + " ---> ").append(this.packageName + " | ").append("appIsOnOff: " + this.appIsOnOff + " | ").append("sameAsPhoneAlert: " + this.sameAsPhoneAlert + " | ").append("alertStyle: " + this.alertStyle + " | ").toString();
    }
}
