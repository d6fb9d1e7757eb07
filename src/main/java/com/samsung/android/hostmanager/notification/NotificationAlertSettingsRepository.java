/*
 * Keeps per-package alert settings in an in-memory map keyed by package name and mirrors each
 * change as a handler message and a BroadcastUtil broadcast. loadDataFromDb hands the map to
 * NotificationHandler. The setters act only on packages already in the map, so an entry must
 * exist, loaded or created by addDefaultAlertSettings, before it can be changed. Removal and clear
 * touch only the map.
 */
package com.samsung.android.hostmanager.notification;

import android.content.Context;
import android.os.Message;

import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.notification.util.NSHMLog;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;

import java.util.ArrayList;
import java.util.HashMap;

class NotificationAlertSettingsRepository {

    private static final String TAG = "NotificationAlertSettingsRepository";

    private Context context;
    private NotificationHandler mNotificationHandler;

    NotificationAlertSettingsRepository(Context context, NotificationHandler handler) {
        this.context = context;
        this.mNotificationHandler = handler;
    }

    /**
     * Keyed by package name, so there is at most one AlertSettings per package, and a later put
     * replaces the earlier one.
     */
    private HashMap<String, AlertSettings> alertSettingsMap = new HashMap<String, AlertSettings>();

    void loadDataFromDb() {
        NSHMLog.FUNC_BEGIN(TAG, "loadDataFromDb");
        // The live map, not a copy, goes as msg.obj, and sendMessage only queues it, so the
        // handler works on this map later on its own thread, not before this method returns.
        Message msg = mNotificationHandler.obtainMessage(NSConstants.MSG_READ_ALERT_SETTINGS);
        msg.obj = alertSettingsMap;
        mNotificationHandler.sendMessage(msg);
    }

    void sendAllAppAlertSettings() {
        if (alertSettingsMap != null && alertSettingsMap.size() > 0) {
            for (AlertSettings appInfo : alertSettingsMap.values()) {
                // Only packages that PredefineAppUtil accepts are broadcast here; other stored
                // entries are skipped.
                if (PredefineAppUtil.isSupportAlertSettingsApp(appInfo.getPackageName())) {
                    BroadcastUtil.sendAppAlertSettingSetMessage(context, appInfo);
                }
            }
        }
    }

    boolean hasAlertSettings(String packageName) {
        return alertSettingsMap.containsKey(packageName);
    }

    /**
     * Replaces any existing entry for the package with a new AlertSettings built from the package
     * name and the given on/off flag, then sends it on as every setter does.
     */
    AlertSettings addDefaultAlertSettings(String packageName, boolean appData) {
        NSHMLog.i(TAG, "addDefaultAlertSettings() - packageName: " + packageName + ", appIsOnOff: " + appData);
        AlertSettings alertSettings = new AlertSettings(packageName);
        alertSettings.setAppIsOnOff(appData);
        alertSettingsMap.put(packageName, alertSettings);
        sendSetAlertSettings(alertSettings);
        return alertSettings;
    }

    void setNotificationStyleOnWatch(String packageName, boolean value) {
        NSHMLog.i(TAG, "setNotificationStyleOnWatch() - packageName: " + packageName + ", value: " + value);
        AlertSettings alertSettings = alertSettingsMap.get(packageName);
        // A package with no entry is ignored silently: nothing is created, stored or sent.
        if (alertSettings != null) {
            alertSettings.setNotificationStyleOnWatch(value);
            sendSetAlertSettings(alertSettings);
        }
    }

    void setAppAlertStyle(String packageName, int alertStyle) {
        NSHMLog.i(TAG, "setAppAlertStyle() - packageName: " + packageName + ", style: " + alertStyle);
        AlertSettings alertSettings = alertSettingsMap.get(packageName);
        if (alertSettings != null) {
            alertSettings.setAlertStyle(alertStyle);
            sendSetAlertSettings(alertSettings);
        }
    }

    boolean getAppAlertOnOff(String packageName) {
        AlertSettings alertSettings = alertSettingsMap.get(packageName);
        if (alertSettings != null) {
            return alertSettings.isAppIsOnOff();
        }
        // A package with no entry reads as off.
        return false;
    }

    void setAppAlertOnOff(String packageName, boolean alertOnOff) {
        AlertSettings alertSettings = alertSettingsMap.get(packageName);
        if (alertSettings != null) {
            alertSettings.setAppIsOnOff(alertOnOff);
            sendSetAlertSettings(alertSettings);
        }
    }

    void removeAlertSettings(String packageName) {
        // Only the map changes; no handler message or broadcast is sent for the removal.
        if (alertSettingsMap.containsKey(packageName)) {
            NSHMLog.i(TAG, "removeAlertSettings() - packageName: " + packageName);
            alertSettingsMap.remove(packageName);
        } else {
            NSHMLog.e(TAG, "removeAlertSettings() " + packageName + " is not contain.");
        }
    }

    /**
     * Every change goes first as a MSG_INSERT_ALERT_SETTING message to the handler, then as a
     * broadcast; both carry the same object, which stays in the map.
     */
    private void sendSetAlertSettings(AlertSettings alertSettings) {
        Message msg = mNotificationHandler.obtainMessage(NSConstants.MSG_INSERT_ALERT_SETTING);
        msg.obj = alertSettings;
        mNotificationHandler.sendMessage(msg);

        BroadcastUtil.sendAppAlertSettingSetMessage(context, alertSettings);
    }

    ArrayList<AlertSettings> getAllAlertSettings() {
        // Returns a new list, so callers may change it without touching the map, though the
        // AlertSettings objects inside are shared.
        ArrayList<AlertSettings> list = new ArrayList<>();
        if (alertSettingsMap != null) {
            list.addAll(alertSettingsMap.values());
        }
        return list;
    }

    AlertSettings getAlertSettings(String packageName) {
        if (hasAlertSettings(packageName)) {
            return alertSettingsMap.get(packageName);
        }
        return null;
    }

    void clear() {
        // Empties the map only; nothing is sent to the handler.
        alertSettingsMap.clear();
    }
}
