/*
 * Plain data holder for one app's notification entry, with seven private fields, each with a
 * getter and a setter. It is filled either field by field after the empty constructor or all at
 * once by the full constructor, whose parameters follow the field order.
 */
package com.samsung.android.hostmanager.notification.data.appData;

/**
 * Room entity for the NotificationAppEntry table, keyed on userId and packageName. The mark is
 * stored as a 0/1 int in isEnabled.
 */
public class NotificationAppEntry {
    private int notiType;
    private int userId;
    private String packageName;
    private String appName;
    private int appId;
    /**
     * Kept as an int rather than a boolean; neither the constructor nor setIsEnabled checks the
     * value, so any int can be stored.
     */
    private int isEnabled;
    /**
     * Held as a String, not a number; this class neither parses nor formats it.
     */
    private String lastUpdateTime;

    /**
     * Lets the fields be filled one by one through the setters; until then every int field is 0
     * and every String field is null.
     */
    public NotificationAppEntry() {
    }

    public NotificationAppEntry(int notiType, int userId, String packageName, String appName, int appId, int isEnabled, String lastUpdateTime) {
        this.notiType = notiType;
        this.userId = userId;
        this.packageName = packageName;
        this.appName = appName;
        this.appId = appId;
        this.isEnabled = isEnabled;
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getNotiType() {
        return this.notiType;
    }

    public void setNotiType(int notiType) {
        this.notiType = notiType;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAppId() {
        return this.appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getIsEnabled() {
        return this.isEnabled;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
