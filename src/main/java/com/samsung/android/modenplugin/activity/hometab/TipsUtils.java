/*
 * Static helpers that decide which home-tab tips apply. They read the connected watch's state
 * through HostManagerInterface, the installed package versions, and SharedPreferences files.
 * isGearManagerUpdated, setUpdateFlag and getUpdateFlag share the "samsung_gear_update_info_pref"
 * file. The first stores the last seen app version and writes the "isupdated" flag, and
 * getUpdateFlag runs it before reading that flag back. canCheckTips and getRemainTime both read a
 * stored "NextTime" value from whichever preference file the caller names.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.ConnectionUtil;
import com.samsung.android.modenplugin.activity.widgets.WidgetUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.List;

public class TipsUtils {
    private static final String TAG = TipsUtils.class.getSimpleName();
    /**
     * Integer codes that isAvailableRunestone writes under "STATE" in the "RUNESTONE_TIP"
     * preferences, one for each state string that makes it return true.
     */
    private static final int STATE_USER_NOT_CONSENT_TO_COLLECT_DATA = 2;
    private static final int STATE_USER_NOT_ENABLE_RUBIN_IN_DEVICE = 4;
    private TipsUtils() {
    }

    /**
     * Returns true only when the host manager instance exists and the current device reports one
     * of the five sales codes listed below. With no host manager, or a null DeviceInfo, the sales
     * code stays null and the result is false.
     */
    public static boolean isUSAGearSalesCode(Context context) {
        String mSalesCode = null;
        if (HostManagerInterface.getInstance() != null) {
            DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(
                    HostManagerUtils.getCurrentDeviceID(context));
            if (deviceInfo != null) {
                mSalesCode = deviceInfo.getSalesCode();
                Log.d(TAG, "isUSAGearSalesCode()::mSalesCode=" + mSalesCode);
            } else {
                Log.e(TAG, "isUSAGearSalesCode()::deviceInfo is null");
            }
            HostManagerInterface.getInstance().PMlogging(TAG, "Sales code = " + mSalesCode);
            // Each code is compared as a literal; a null sales code matches none of them.
            if ("ATT".equals(mSalesCode) || "TMB".equals(mSalesCode) || "VZW".equals(mSalesCode)
                    || "XAR".equals(mSalesCode) || "XAC".equals(mSalesCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the devices that support auto switch and returns true only when more than one of them
     * counts. For example, with three devices of which two are paired, the count is 2 and the
     * result is true. A null list gives false.
     */
    public static boolean decideAutoSwitch(Context context) {
        List<DeviceRegistryData> autoSwitchDevice = HostManagerUtils.getSupportAutoSwitchDevice(context);
        if (autoSwitchDevice == null) {
            return false;
        }

        int connectedCount = 0;
        // With Bluetooth on, a device counts when it is paired by its Bluetooth ID. With Bluetooth
        // off, pairing cannot be queried, so the stored isConnected field is used instead, and any
        // non-zero value counts.
        if (ConnectionUtil.isBTEnabled()) {
            for (int i = 0; i < autoSwitchDevice.size(); i++) {
                if (ConnectionUtil.isPaired(autoSwitchDevice.get(i).deviceBtID)) {
                    connectedCount++;
                }
            }
        } else {
            for (int i = 0; i < autoSwitchDevice.size(); i++) {
                if (autoSwitchDevice.get(i).isConnected != 0) {
                    connectedCount++;
                }
            }
        }

        return connectedCount > 1;
    }

    /**
     * True only when the device type number is exactly 370 and WidgetUtils reports the music
     * widget missing. The widget check is skipped for every other device type.
     */
    public static boolean isMusicWidgetNotAdded(Context context) {
        boolean result = false;
        if (HostManagerUtils.getDeviceTypeInt(context) == 370 &&
                WidgetUtils.isMusicWidgetNotAdded(context)) {
            result = true;
        }
        Log.d(TAG, "isMusicWidgetNotAdded : " + result);
        return result;
    }

    /**
     * Returns whether the currently connected device supports feature id 7
     * @param context to build query
     * @return if the current device feature supported or not
     */
    public static boolean checkForCurrentDeviceSupport(Context context) {
        String deviceID = HostManagerUtils.getCurrentDeviceID(context);
        return HostManagerInterface.getInstance().isFeatureSupported(deviceID, 7);
    }

    /**
     * Returns true only when the package is installed, its versionCode is strictly above 220000000
     * and the provider reports one of two states. In those two cases it first stores the matching
     * code so the tip can tell which case applies. Every other state, a null bundle and an older
     * package fall through to false.
     */
    public static boolean isAvailableRunestone(Context context) {
        String authorityString = "com.samsung.android.rubin.state";
        Uri contentForEnabledCheck = Uri.parse("content://" + authorityString);
        final String runestonePkgName = "com.samsung.android.rubin.app";
        final int minRunstoneVersionCode = 220000000;
        final String RUNESTONE_STATE = "currentRubinState";
        final String STATE_ACCOUNT_NOT_SIGNED_IN = "ACCOUNT_NOT_SIGNED_IN";
        final String STATE_USER_NOT_CONSENT = "USER_NOT_CONSENT_TO_COLLECT_DATA";
        final String STATE_USER_NOT_ENABLE_RUBIN = "USER_NOT_ENABLE_RUBIN_IN_DEVICE";
        final String STATE_CRITICAL_UPDATE_NEEDED = "CRITICAL_UPDATE_NEEDED";
        final String STATE_OK = "OK";
        final String runestoneTipPref = "RUNESTONE_TIP";
        final String runestoneTipState = "STATE";

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(runestonePkgName, 0);
            if (info == null) {
                Log.d(TAG, "isAvailableRunestone() info == null");
                return false;
            }

            Log.d(TAG, "isAvailableRunestone() versionCode :" + info.versionCode);
            if (info.versionCode > minRunstoneVersionCode) {
                // Calls the provider method "getRubinState" on the content URI built above; the
                // state string comes back in the bundle under "currentRubinState".
                Bundle bundle = context.getContentResolver().call(contentForEnabledCheck, "getRubinState", null, null);
                if (bundle == null) {
                    return false;
                }
                String state = bundle.getString(RUNESTONE_STATE);
                SharedPreferences prefs = context.getSharedPreferences(runestoneTipPref, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Only the consent and enable states store a code and return early. The editor is
                // opened for every state but is applied only in those two branches.
                if (state == null) {
                    Log.d(TAG, "isAvailableRunestone() state is null.");
                } else if (state.equals(STATE_ACCOUNT_NOT_SIGNED_IN)) {
                    Log.d(TAG, "isAvailableRunestone() Samsung Account is not signed in");
                } else if (state.equals(STATE_USER_NOT_CONSENT)) {
                    Log.d(TAG, "isAvailableRunestone() User didn't agree on Ruenstone T&C (Terms & Conditions)");
                    editor.putInt(runestoneTipState, STATE_USER_NOT_CONSENT_TO_COLLECT_DATA);
                    editor.apply();
                    return true;
                } else if (state.equals(STATE_USER_NOT_ENABLE_RUBIN)) {
                    Log.d(TAG, "isAvailableRunestone() Runestone running state is PAUSE");
                    editor.putInt(runestoneTipState, STATE_USER_NOT_ENABLE_RUBIN_IN_DEVICE);
                    editor.apply();
                    return true;
                } else if (state.equals(STATE_CRITICAL_UPDATE_NEEDED)) {
                    Log.d(TAG, "isAvailableRunestone() Runestone needs to be updated with critical issue");
                } else if (state.equals(STATE_OK)) {
                    Log.d(TAG, "isAvailableRunestone() Runestone is working fine");
                } else {
                    Log.d(TAG, "isAvailableRunestone().");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG, "isAvailableRunestone() Runestone is not installed");
        }
        return false;
    }

    /**
     * Detects whether this app's version has changed since the last call and stores the answer as
     * the "isupdated" flag. For example, if the stored version is "2.2.1", the installed one is
     * "2.2.2" and the versionCode is not an emergency one, the new name is saved and true is
     * stored and returned. If the versionName is unchanged, the result is false and the stored
     * flag is left alone.
     */
    public static boolean isGearManagerUpdated(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("samsung_gear_update_info_pref", Context.MODE_PRIVATE);
        boolean getUpdateFlag = false;
        // "empty" is the default that marks a first run with no stored version.
        String prefVersion = sharedPreferences.getString("gm_version", "empty");
        String gmVersionname = "";

        // If the own package cannot be found, gmVersionname stays "" and that empty name is what
        // gets stored.
        try {
            gmVersionname = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (!"empty".equals(prefVersion) && !prefVersion.equals(gmVersionname)) {
            SharedPreferences.Editor prefEditor = sharedPreferences.edit();
            prefEditor.putString("gm_version", gmVersionname);
            prefEditor.apply();
            Log.d(TAG, "isGearManagerUpdated() GM-" + gmVersionname + ", true");
             // An emergency versionCode suppresses the update flag even though the version name
             // changed.
             getUpdateFlag = !isEmergencyUpdated(context);
             setUpdateFlag(context, getUpdateFlag);
        } else if ("empty".equals(prefVersion)) {
            Log.d(TAG, "isGearManagerUpdated() first installed - GM");
            SharedPreferences.Editor prefEditor = sharedPreferences.edit();
            prefEditor.putString("gm_version", gmVersionname);
            prefEditor.apply();

            boolean isIsinitailConnection = isIsinitailConnection(context);

            if (!isIsinitailConnection) {
                getUpdateFlag = !isEmergencyUpdated(context);
                setUpdateFlag(context, getUpdateFlag);
            }
        }
        // Runs on every path, whether or not an update was found.
        TipsSetting.setFlag(context, false, 7);

        HostManagerInterface.getInstance().PMlogging(TAG,
                "isGearManagerUpdated() GMresult : " + getUpdateFlag);

        return getUpdateFlag;
    }

    /**
     * Takes the last two decimal digits of the versionCode, for example 2201051 gives 51, which
     * counts as emergency. If the code has fewer than two digits, substring throws, the generic
     * catch runs, and the result is false.
     */
    public static boolean isEmergencyUpdated(Context context) {
        int versionInfo = 0;
        try {
            String version = String.valueOf(context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode);
            versionInfo = Integer.parseInt(version.substring(version.length() - 2));
            Log.d(TAG, "isEmergencyUpdated(), version info : " + versionInfo);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.d(TAG, "isEmergencyUpdated: Error: " + ex);
            ex.printStackTrace();
            return false;
        } catch (Exception e) {
            Log.d(TAG, "isEmergencyUpdated: Error: " + e);
            e.printStackTrace();
            return false;
        }
        // The last two digits of the version code mark an emergency release when between 51 and 59
        if (50 < versionInfo &&
                versionInfo < 60) {
            return true;
        }
        return false;
    }

    /**
     * Reads the "isinitial" flag from the same preference file; it defaults to false when it was
     * never written.
     */
    private static boolean isIsinitailConnection(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("samsung_gear_update_info_pref", Context.MODE_PRIVATE);
        return prefs.getBoolean("isinitial", false);
    }

    /**
     * Plain numeric comparison: a current priority of 3 against 5 returns true, and equal
     * priorities return false.
     */
    public static boolean isShowingHigherPriority (int currentPriority, int comparePriority) {
        Log.d(TAG, "isShowingHigherPriority - CurrentTipsPriority : " + currentPriority + ", comparePriority : " + comparePriority);
        return currentPriority < comparePriority;
    }

    /**
     * @param context Context
     * @param deviceId Device ID
     * @param preferenceName Preference name
     * @return Remain time
     */
    public static long getRemainTime(Context context, String deviceId, String preferenceName) {
        // Returns -1 when deviceId is null or no "NextTime" is stored. Otherwise it returns the
        // stored time minus now, which goes negative once that time has passed. A non-numeric
        // stored string makes Long.valueOf throw NumberFormatException, and this method does not
        // catch it.
        long remainTime = -1;
        if (deviceId != null) {
            SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            String pref_1 = pref.getString("NextTime", null);
            if (!TextUtils.isEmpty(pref_1)) {
                remainTime = Long.valueOf(pref_1) - System.currentTimeMillis();
            }
        } else {
            Log.d(TAG, "deviceId is null");
        }
        // getInstance() is dereferenced without a null check here, unlike in isUSAGearSalesCode.
        HostManagerInterface.getInstance().PMlogging(TAG, "getRemainTime, remainTime [" + remainTime + "], fileName [" + preferenceName + "]");

        return remainTime;
    }

    /**
     * @param context used to get preferences
     * @param deviceId Device ID
     * @param preferenceName Preference name to check time from
     * @return false if time is not expired yet
     */
    public static boolean canCheckTips(Context context, String deviceId, String preferenceName) {
        Log.d(TAG, "canCheckTips");

        // Stays false when deviceId is null.
        boolean res = false;

        if (deviceId != null) {
            SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            String pref_1 = pref.getString("NextTime", null);
            boolean isPref1Empty = TextUtils.isEmpty(pref_1);
            Log.d(TAG, "pref_1 :" + pref_1);

            if (!isPref1Empty) {
                Long timeChange = Long.valueOf(pref_1);
                Log.d(TAG, "current time : " + System.currentTimeMillis());
                Log.d(TAG, "pref time : " + timeChange);
                // Strictly later: when the current time equals the stored time, the result is
                // still false.
                if (System.currentTimeMillis() > timeChange) {
                    res = true;
                } else {
                    res = false;
                }
            } else {
                Log.d(TAG, "pref time is empty.");
                // isPref1Empty is true on this branch, so a missing or empty "NextTime" allows
                // checking.
                res = isPref1Empty;
            }
        } else {
            Log.e(TAG, "deviceID is null");
        }
        HostManagerInterface.getInstance().PMlogging(TAG, "canCheckTips, res [" + res + "], fileName [" + preferenceName + "]");
        return res;
    }

    /**
     * Writes the "isupdated" boolean that getUpdateFlag reads back; apply() saves it in the
     * background.
     */
    public static void setUpdateFlag(Context context, boolean set) {
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor prefEditor;

        sharedPreferences = context.getSharedPreferences("samsung_gear_update_info_pref",
                Context.MODE_PRIVATE);
        prefEditor = sharedPreferences.edit();

        prefEditor.putBoolean("isupdated", set);
        prefEditor.apply();
        Log.d(TAG, "setFlag :" + set);
    }

    public static boolean getUpdateFlag(Context context) {

        // Called for its side effects: it may rewrite the stored version and the "isupdated" flag.
        // The value it returns is then replaced by the flag that was just stored.
        boolean isUpdated = isGearManagerUpdated(context);

        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences("samsung_gear_update_info_pref",
                Context.MODE_PRIVATE);
        isUpdated = sharedPreferences.getBoolean("isupdated",false);
        Log.d(TAG,"getUpdateFlag :" + isUpdated);
        return isUpdated;
    }

    /**
     * Maps a tip type to a period. Types 3, 5, 6, 8, 10 and 19 all get 172800000. Type 1 gets
     * 14400000 on Wi-Fi and 7200000 otherwise. Any other type gets 0.
     */
    public static long getUpdatePeriod(boolean isWifi, int type) {
        long updatePeriod;
        switch (type) {
            case 3:
            case 5:
            case 6:
            case 8:
            case 10:
            case 19:
                updatePeriod = 172800000L;
                break;
            case 1:
                updatePeriod = isWifi ? 14400000L : 7200000L;
                break;
            default:
                updatePeriod = 0;
        }
        return updatePeriod;
    }
}
