/*
 * Records which optional features a band reports, as one boolean per feature, with codes 1 to 12
 * naming the features. Instances come from Builder, which sets flags by code, or from Gson when
 * BandInfoManager reads the stored JSON. BandInfoManager.isSupported maps a code back to its flag.
 * Flags never set stay false.
 */
package com.samsung.android.hostmanager.info;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceStatus {
    /**
     * Codes 1 to 8 are bytes and 9 to 12 are ints. All are compile-time constants, so both kinds
     * work as case labels in a switch on an int. Each code must stay distinct and must match the
     * switches in Builder.setIsSupported and BandInfoManager.isSupported.
     */
    public static final byte FEATURE_ALARM = 1;
    public static final byte FEATURE_ADVANCED_SETTING = 2;
    public static final byte FEATURE_QUICK_RESPSONSE = 3;
    public static final byte FEATURE_FIND_MY_PHONE = 4;
    public static final byte FEATURE_RUNESTONE = 5;
    public static final byte FEATURE_LBS = 6;
    public static final byte FEATURE_AUTO_SWITCH = 7;
    public static final byte FEATURE_DIRECT_BOOT_MODE = 8;
    public static final int FEATURE_HAND_WASH = 9;
    public static final int FEATURE_CAMERA_CONTROL= 10;
    public static final int FEATURE_BLE_HID= 11;
    public static final int FEATURE_CALL_REJECTION = 12;

    /**
     * Marks parameters that take one of the codes above; with SOURCE retention it is not kept in
     * class files, so nothing at run time limits the values passed.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface Feature {}

    /**
     * Public so that Gson can write them and BandInfoManager can read them. Gson uses these field
     * names as JSON keys, so renaming one makes records stored earlier load that flag as false.
     */
    public boolean isAlarmSupported;
    public boolean isAdvSettingSupported;
    public boolean isQuickResSupported;
    public boolean isFindMyPhoneSupported;
    public boolean isRunestoneSupported;
    public boolean isLbsSupported;
    public boolean isAutoSwitchSupported;
    public boolean isDirectBootMode;
    public boolean isHandWashSupported;
    public boolean isCameraControlSupported;
    public boolean isBLEHIDSupported;
    public boolean isCallRejectionSupported;

    @Override
    public String toString() {
        return "DeviceStatus{" +
                "isAlarmSupported=" + isAlarmSupported +
                ", isAdvSettingSupported=" + isAdvSettingSupported +
                ", isQuickResSupported=" + isQuickResSupported +
                ", isFindMyPhoneSupported=" + isFindMyPhoneSupported +
                ", isRunestoneSupported=" + isRunestoneSupported +
                ", isLbsSupported=" + isLbsSupported +
                ", isAutoSwitchSupported=" + isAutoSwitchSupported +
                ", isDirectBootMode=" + isDirectBootMode +
                ", isHandWashSupported=" + isHandWashSupported +
                ", isCameraControlSupported=" + isCameraControlSupported +
                ", isBLEHIDSupported=" + isBLEHIDSupported +
                ", isCallRejectionSupported=" + isCallRejectionSupported +
                '}';
    }

    /**
     * Private, so code elsewhere builds instances through Builder; it copies every flag.
     */
    private DeviceStatus(Builder builder) {
        isAlarmSupported = builder.isAlarmSupported;
        isAdvSettingSupported = builder.isAdvSettingSupported;
        isQuickResSupported = builder.isQuickResSupported;
        isFindMyPhoneSupported = builder.isFindMyPhoneSupported;
        isRunestoneSupported = builder.isRunestoneSupported;
        isLbsSupported = builder.isLbsSupported;
        isAutoSwitchSupported = builder.isAutoSwitchSupported;
        isDirectBootMode = builder.isDirectBootMode;
        isHandWashSupported = builder.isHandWashSupported;
        isCameraControlSupported = builder.isCameraControlSupported;
        isBLEHIDSupported = builder.isBLEHIDSupported;
        isCallRejectionSupported = builder.isCallRejectionSupported;
    }

    /**
     * Collects flags one code at a time; flags that are never set default to false.
     */
    public static class Builder {

        private boolean isAlarmSupported;
        private boolean isAdvSettingSupported;
        private boolean isQuickResSupported;
        private boolean isFindMyPhoneSupported;
        private boolean isRunestoneSupported;
        private boolean isLbsSupported;
        private boolean isAutoSwitchSupported;
        private boolean isDirectBootMode;
        private boolean isHandWashSupported;
        private boolean isCameraControlSupported;
        private boolean isBLEHIDSupported;
        private boolean isCallRejectionSupported;

        /**
         * Sets the flag for one code and returns this for chaining. An unknown code changes
         * nothing, and setting the same code twice keeps the last value.
         */
        public Builder setIsSupported(@Feature int component, boolean isSupported) {
            switch (component) {
                case DeviceStatus.FEATURE_ALARM:
                    isAlarmSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_ADVANCED_SETTING:
                    isAdvSettingSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_QUICK_RESPSONSE:
                    isQuickResSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_FIND_MY_PHONE:
                    isFindMyPhoneSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_RUNESTONE:
                    isRunestoneSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_LBS:
                    isLbsSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_AUTO_SWITCH:
                    isAutoSwitchSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_DIRECT_BOOT_MODE:
                    isDirectBootMode = isSupported;
                    break;
                case DeviceStatus.FEATURE_HAND_WASH:
                    isHandWashSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_CAMERA_CONTROL:
                    isCameraControlSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_BLE_HID:
                    isBLEHIDSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_CALL_REJECTION:
                    isCallRejectionSupported= isSupported;
            }
            return this;
        }

        /**
         * Each call makes a new DeviceStatus from the current flags, so later builder changes do
         * not affect instances already built.
         */
        public DeviceStatus build() {
            return new DeviceStatus(this);
        }
    }

}
