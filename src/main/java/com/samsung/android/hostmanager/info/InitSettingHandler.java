/*
 * Sends InitSetting updates for a device through BandInfoManager, writing only when the value
 * differs from the stored one. When the locale-support flag changes, or when no setting existed
 * before, it broadcasts the new flag within the app's own package. The two setters change one
 * field of the stored setting and pass it on to addInitSetting.
 */
package com.samsung.android.hostmanager.info;

import android.content.Context;
import android.content.Intent;

public class InitSettingHandler {

    /**
     * Returns true only when a write happened; any null argument or an equal stored setting gives
     * false. Example: the stored locale flag is false and the new one is true, so it writes and
     * broadcasts true.
     */
    public static boolean addInitSetting(Context context, String btAddress, InitSetting initSetting) {
        if (context != null && btAddress != null && initSetting != null) {
            InitSetting existingSetting = BandInfoManager.getInstance().getInitSetting(btAddress);
            if (!initSetting.equals(existingSetting)) {
                BandInfoManager.getInstance().addInitSetting(btAddress,initSetting);
                // A first setting for an address always counts as a change, so its flag is
                // broadcast.
                boolean isLocalNotificationRequired = (existingSetting == null)
                        || initSetting.isLocaleSupported != existingSetting.isLocaleSupported;
                if (isLocalNotificationRequired) {
                    notifyLocaleSupportChange(context, initSetting.isLocaleSupported);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * setPackage limits delivery to receivers in this app's own package.
     */
    private static void notifyLocaleSupportChange(Context context, boolean isLocaleSupported) {
        Intent localeChangeUpdateIntent = new Intent("com.samsung.android.modenplugin.LOCALE_SUPPORTED_CHANGED");
        localeChangeUpdateIntent.putExtra("isLocaleSupported", isLocaleSupported);
        localeChangeUpdateIntent.setPackage(context.getPackageName());
        context.sendBroadcast(localeChangeUpdateIntent);
    }

    /**
     * Returns false for a null address, a missing setting or an unchanged flag; otherwise it edits
     * the object getInitSetting returned and returns the result of addInitSetting.
     */
    public static boolean setIsLocaleSupported(Context context, String btAddress, boolean isSupported ) {
        if(btAddress == null) return false;
        InitSetting existingSetting = BandInfoManager.getInstance().getInitSetting(btAddress);
        if(existingSetting != null && existingSetting.isLocaleSupported != isSupported) {
            existingSetting.isLocaleSupported = isSupported;
            return addInitSetting(context, btAddress,existingSetting);
        }
        return false;
    }

    /**
     * Same pattern as setIsLocaleSupported, applied to the bandLocale value.
     */
    public static boolean setLocaleValue(Context context, String btAddress,int localeVal) {
        if(btAddress == null) return false;
        InitSetting existingSetting = BandInfoManager.getInstance().getInitSetting(btAddress);
        if(existingSetting != null && existingSetting.bandLocale != localeVal) {
            existingSetting.bandLocale = localeVal;
            return addInitSetting(context, btAddress,existingSetting);
        }
        return false;
    }
}
