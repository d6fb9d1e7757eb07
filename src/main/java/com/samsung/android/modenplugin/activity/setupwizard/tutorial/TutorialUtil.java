/*
 * Resolves the integer device type for the tutorial pages, looking it up by device id, or by the
 * application context when the id is null.
 */
package com.samsung.android.modenplugin.activity.setupwizard.tutorial;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class TutorialUtil {
    public static int getDeviceType(String deviceId) {
        int deviceType;
        int validDeviceType = -1;

        if (deviceId == null) {
            deviceType = HostManagerUtils.getDeviceTypeInt(HostManagerApplication.getAppContext());
        } else {
            deviceType = HostManagerUtils.getDeviceTypeInt(deviceId);
        }
        // An unknown type (-1) falls back to type 220
        return (deviceType == validDeviceType) ? 220 : deviceType;
    }
}
