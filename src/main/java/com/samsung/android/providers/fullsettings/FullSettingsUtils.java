/*
 * The availability and version checks delegate to RunestoneUtils; each state check queries the
 * service's content provider once through getRubinState and reads one key from the Bundle it
 * returns.
 */
package com.samsung.android.providers.fullsettings;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.modenplugin.activity.setting.RunestoneUtils;

/**
 * Checks on the phone's customization service (Runestone) that decide whether the band's
 * use-while-sleeping setting can be on.
 */
public class FullSettingsUtils {

    public static boolean checkRunestoneAvailability(Context context) {
        return RunestoneUtils.checkRunestoneAvailability(context);
    }

    public static boolean isSupportVersion(Context context, String packageName, long versionCode) {
        return RunestoneUtils.isSupportVersion(context, packageName, versionCode);
    }

    /**
     * True only when the service reports its state as "OK".
     */
    public static boolean isCustomizationServiceEnabled(Context context) {
        Bundle rubinState = getRubinState(context);
        return rubinState != null
                && RunestoneUtils.RESULT_OK.equals(rubinState.getString(RunestoneUtils.BUNDLE_CURRENT_RUBIN_STATE));
    }

    public static boolean isSupportedAppsEnabled(Context context) {
        // False when the provider returns no Bundle or lacks the key, since getBoolean defaults to
        // false.
        Bundle rubinState = getRubinState(context);
        return rubinState != null && rubinState.getBoolean(RunestoneUtils.BUNDLE_IS_ENABLED_IN_SUPPORTED_APPS);
    }

    private static Bundle getRubinState(Context context) {
        // A provider call with no argument and no extras; each check makes its own call, so two
        // checks made in a row may read different states.
        return context.getContentResolver().call(RunestoneUtils.AUTHORITY_URI,
                RunestoneUtils.METHOD_GET_RUBIN_STATE, null, null);
    }
}
