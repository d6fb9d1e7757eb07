/*
 * Holds one row of the notification app list: a category, the App entries behind it (more than one
 * when the same package exists for several users), optional alert settings, a search keyword and a
 * stored view-block reason. Most getters read the first App. Rows in the categories that hasApp
 * excludes may carry no app, so they must not be asked for a package, label or view state.
 * getViewEnabled layers live phone state over the stored reason.
 */
package com.samsung.android.modenplugin.activity.notification.util.structure;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants.AppCategory;
import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants.ViewBlockReason;

import java.util.ArrayList;

public class AppData {

    private AppCategory appCategory;
    private ArrayList<App> apps;
    private AlertSettings alertSettings;
    private String searchKeyword;
    private ViewBlockReason isViewEnabled;

    public AppData(AppCategory appCategory) {
        this(appCategory, null);
    }

    public AppData(AppCategory appCategory, App app) {
        this.appCategory = appCategory;
        this.apps = new ArrayList<>();
        if (app != null) {
            this.apps.add(app);
        }
        // New rows start unblocked until setViewEnabled stores another reason.
        this.isViewEnabled = ViewBlockReason.UNBLOCKED;
    }

    public AppCategory getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(AppCategory appCategory) {
        this.appCategory = appCategory;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    public void addApp(App app) {
        if (app != null) {
            apps.add(app);
        }
    }

    public AlertSettings getAlertSettings() {
        return alertSettings;
    }

    public void setAlertSettings(AlertSettings alertSettings) {
        this.alertSettings = alertSettings;
    }

    /**
     * Never returns null; an unset keyword reads as empty.
     */
    public String getSearchKeyword() {
        return (searchKeyword == null) ? "" : searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setViewEnabled(ViewBlockReason isViewEnabled) {
        this.isViewEnabled = isViewEnabled;
    }

    /**
     * Checks in order: a greyed-out first app gives NUMBER_SYNC_ENABLED. With several user
     * packages, BLOCKED_ON_PHONE is returned only if every one is off in the phone's settings;
     * with one package, it is returned if that one is off. Otherwise the stored reason is
     * returned.
     */
    public ViewBlockReason getViewEnabled(Context context) {
        NotificationApp appData = getApp().getAppData();
        if(appData.getGreyOut()) {
            return ViewBlockReason.NUMBER_SYNC_ENABLED;
        }  else if(this.hasMultiUserPackages()) {
            if(this.checkAllAppsBlocked(context)) {
                return ViewBlockReason.BLOCKED_ON_PHONE;
            }
        } else {
            if (!Utils.isNotificationEnabledFromSettings(context, appData)) {
                return ViewBlockReason.BLOCKED_ON_PHONE;
            }
        }
        return this.isViewEnabled;
    }

    /**
     * Throws IndexOutOfBoundsException when the row holds no app.
     */
    public App getApp() {
        return apps.get(0);
    }

    public String getPackageName() {
        return getApp().getAppData().getPackageName();
    }

    public String getLabel() {
        return getApp().getAppData().getLabel();
    }

    /**
     * True when any of the row's apps is marked, not only the first.
     */
    public boolean getMark() {
        boolean isMark = false;
        for (App app : apps) {
            if (app.getAppData().getMark()) {
                isMark = true;
                break;
            }
        }
        return isMark;
    }

    public boolean hasApp() {
        return appCategory != AppCategory.ALL_APPS && appCategory != AppCategory.SYNCING_WITH_WATCH;
    }

    public boolean hasMultiUserPackages() {
        return apps.size() > 1;
    }

    /**
     * Only a row with exactly one app can count as a watch app; rows with several user packages,
     * or none, give false.
     */
    public boolean isWatchApp() {
        if (apps.size() == 1) {
            return (apps.get(0).getAppData().isWatchApp()) ? true : false;
        }
        return false;
    }

    public boolean hasAlertSettings() {
        return getAlertSettings() != null;
    }

    /**
     * Rows with several user packages use the alert settings' on/off switch only after those
     * settings have been set.
     */
    public boolean isNeedShowAppIsOnOffStatus() {
        return hasMultiUserPackages() && getAlertSettings() != null;
    }

    public boolean checkAllAppsBlocked(Context context) {
        for(App app : apps) {
            if(Utils.isNotificationEnabledFromSettings(context, app.getAppData())) return false;
        }
        return true;
    }

    /**
     * Rows are equal when their first apps' package names match ignoring case, so both rows must
     * hold an app.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof AppData) {
            AppData tmp = (AppData) o;
            return this.getPackageName().equalsIgnoreCase(tmp.getPackageName());
        }
        return false;
    }
}
