/*
 * Caches one NotificationSettings object and loads it on first use from encrypted storage, looked
 * up by device type and id. Getters read the cached object, and setters change it in place. Only
 * the phone-use, silent-alert and new-apps setters also write their single key to storage; the
 * other setters change memory only. The cache is not keyed by device, so it holds whatever was
 * loaded first until resetNotificationSettings clears it and the next call reloads.
 */
package com.samsung.android.hostmanager.notification;

import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.data.NotificationSettingsUtil;
import com.samsung.android.hostmanager.notification.util.NSHMLog;

public class NotificationSettingsManager {
    private static final String TAG = NotificationSettingsManager.class.getSimpleName();
    /**
     * volatile makes a new reference written by one thread visible to the others.
     */
    private volatile NotificationSettings mNotificationSettings = null;

    /**
     * The next getter or setter loads the settings from storage again.
     */
    public void resetNotificationSettings() {
        mNotificationSettings = null;
    }

    /**
     * Replaces the cache with fixed defaults and saves every field for this device. If saving
     * throws, the error is logged and the in-memory defaults stay in place.
     */
    public void resetDefaultNotificationSettings(String deviceID, String deviceType) {
        mNotificationSettings = new NotificationSettings(
                true,
                false,
                false,
                true,
                true,
                true,
                false,
                false);

        try {
            NotificationSettingsUtil.saveAllNotificationSettings(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()),
                    deviceType, deviceID, mNotificationSettings);
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in setNotificationSettings()", e);
        }
    }


    /**
     * Reads the field once into a local, so the null check and the return use the same object. If
     * storage returns null, null is cached and returned, and the next call tries the load again.
     */
    public NotificationSettings getNotificationSettings(String deviceID, String deviceType) {
        NotificationSettings settings = mNotificationSettings;
        if (settings == null) {
            settings = NotificationSettingsUtil.getNotificationSettings(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()),
                    deviceType, deviceID);
            mNotificationSettings = settings;
        }
        return settings;
    }

    /**
     * With an empty id or type it returns true without touching the cache. Otherwise the
     * capability check can only turn the stored value off. For example, stored true with a band
     * that lacks support gives false, while null capabilities give the stored value.
     */
    public boolean getShowWhileWearingGear(String deviceID, String deviceType, NotiCapabilities notiCapabilities) {
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(deviceType)) {
            NSHMLog.i(TAG, "getShowWhileWearingGear() : deviceId or deviceType not valid");
            return true;
        }
        if (mNotificationSettings == null) {
            mNotificationSettings = NotificationSettingsUtil.getNotificationSettings(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()),
                    deviceType, deviceID);
        }
        boolean isEnabled = getNotificationSettings(deviceID, deviceType).getShowWhileWearingGear();
        if (notiCapabilities != null && !notiCapabilities.isSupportedShowWhileWearBand()) {
            NSHMLog.i(TAG, "Show while wearing band not supported so returning false");
            isEnabled = false;
        }
        return isEnabled;
    }

    /**
     * With an empty id or type it returns false without loading anything.
     */
    public boolean getShowWhileUsingPhone(String deviceID, String deviceType) {
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(deviceType)) {
            NSHMLog.i(TAG, "getShowWhileUsingPhone() : deviceId or deviceType not valid");
            return false;
        }
        if (mNotificationSettings == null) {
            mNotificationSettings = NotificationSettingsUtil.getNotificationSettings(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()),
                    deviceType, deviceID);
        }

        boolean isEnabled = getNotificationSettings(deviceID, deviceType).getShowWhileUsingPhone();
        return isEnabled;
    }

    /**
     * With an empty id or type it returns false, the opposite of getShowWhileWearingGear's
     * default.
     */
    public boolean getTurnOnForNewApps(String deviceID, String deviceType) {
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(deviceType)) {
            NSHMLog.i(TAG, "getShowWhileUsingPhone() : deviceId or deviceType not valid");
            return false;
        }
        if (mNotificationSettings == null) {
            mNotificationSettings = NotificationSettingsUtil.getNotificationSettings(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()),
                    deviceType, deviceID);
        }
        return getNotificationSettings(deviceID, deviceType).getTurnOnForNewApps();
    }

    /**
     * Changes the cached object only. The value is lost if the cache is reset before a full save.
     */
    public void setShowWhileWearingGear(String deviceID, String deviceType, boolean isEnabled) {
        NSHMLog.i(TAG, "setShowWhileWearingGear() value : " + isEnabled);
        if (mNotificationSettings == null) {
            mNotificationSettings = getNotificationSettings(deviceID, deviceType);
        }
        getNotificationSettings(deviceID, deviceType).setShowWhileWearingGear(isEnabled);
    }

    public void setShowWhileUsingPhone(String deviceID, String deviceType, boolean isEnabled) {
        NSHMLog.i(TAG, "setShowWhileUsingPhone() value : " + isEnabled);
        if (mNotificationSettings == null) {
            mNotificationSettings = getNotificationSettings(deviceID, deviceType);
        }
        getNotificationSettings(deviceID, deviceType).setShowWhileUsingPhone(isEnabled);
        // Writes just this one key, so any changes the memory-only setters made are not saved with
        // it.
        NotificationSettingsUtil.saveNotificationSetting(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()),
                deviceType, deviceID, "SHOW_WHILE_USING_PHONE", isEnabled);
    }

    /**
     * Memory only, like setShowWhileWearingGear.
     */
    public void setNotificationScreenOnOff(String deviceID, String deviceType, boolean isEnabled) {
        NSHMLog.i(TAG, "setNotificationScreenOnoff() value : " + isEnabled);
        if (mNotificationSettings == null) {
            mNotificationSettings = getNotificationSettings(deviceID, deviceType);
        }
        getNotificationSettings(deviceID, deviceType).setScreenOnoff(isEnabled);
    }

    /**
     * Memory only, like setShowWhileWearingGear.
     */
    public void setDetailByGesture(String deviceID, String deviceType, boolean isEnabled) {
        NSHMLog.i(TAG, "set DetailGesture() value : " + isEnabled);
        if (mNotificationSettings == null) {
            mNotificationSettings = getNotificationSettings(deviceID, deviceType);
        }
        getNotificationSettings(deviceID, deviceType).setDetailByGesture(isEnabled);
    }

    /**
     * Memory only, like setShowWhileWearingGear.
     */
    public void setNotiIndication(String deviceID, String deviceType, boolean isEnabled) {
        NSHMLog.i(TAG, "set DetailGesture() value : " + isEnabled);
        if (mNotificationSettings == null) {
            mNotificationSettings = getNotificationSettings(deviceID, deviceType);
        }
        getNotificationSettings(deviceID, deviceType).setIndicationOnoff(isEnabled);
    }

    /**
     * Memory only, like setShowWhileWearingGear.
     */
    public void setNotificationOnOff(String deviceID, String deviceType, boolean isEnabled) {
        NSHMLog.i(TAG, "setNotificationOnOff() value : " + isEnabled);
        if (mNotificationSettings == null) {
            mNotificationSettings = getNotificationSettings(deviceID, deviceType);
        }
        getNotificationSettings(deviceID, deviceType).setOn(isEnabled);
    }

    public void setSilentPhoneAlert(String deviceID, String deviceType, boolean isEnabled) {
        NSHMLog.i(TAG, "setSilentPhoneAlert() value : " + isEnabled);
        if (mNotificationSettings == null) {
            mNotificationSettings = getNotificationSettings(deviceID, deviceType);
        }
        getNotificationSettings(deviceID, deviceType).setSilentPhoneAlert(isEnabled);
        // Saves just this key, so it survives a cache reset.
        NotificationSettingsUtil.saveNotificationSetting(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()),
                deviceType, deviceID, "SILENT_PHONE_ALERT", isEnabled);
    }

    public void setTurnOnForNewApps(String deviceID, String deviceType, boolean isEnabled) {
        NSHMLog.i(TAG, "setTurnOnForNewApps() value : " + isEnabled);
        if (mNotificationSettings == null) {
            mNotificationSettings = getNotificationSettings(deviceID, deviceType);
        }
        getNotificationSettings(deviceID, deviceType).setTurnOnForNewApps(isEnabled);
        // Saves just this key. getTurnOnForNewApps reads it back after a reload.
        NotificationSettingsUtil.saveNotificationSetting(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()),
                deviceType, deviceID, "TURN_ON_FOR_NEW_APPS", isEnabled);
    }
}
