/*
 * Static helpers the tips use to decide whether to show and to keep their state. They cover checks
 * for the wake-up and software-update tips, the tips_preference file that holds the last device
 * ID, the first-sync flag and the cached sign-in state, and clearing of app-update preference
 * files. They also build a no-network dialog and the user-manual address. isSignedIn falls back to
 * the values TipsCard.savePref caches when the backend is unavailable.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

/**
 * This class is having helper functions to get/set preferences and common methods
 * like signIn Status.
 */
public class TipsHelperUtils {
    private static final String TAG = TipsHelperUtils.class.getSimpleName();
    private static final String US_USER_MANUAL_URL = "http://www.manuals.example/m-manual/modus/";
    private static final String CANADA_USER_MANUAL_URL = "http://www.manuals.example/m-manual/modca/";
    private static final String DEFUALT_USER_MANUAL_URL = "http://www.manuals.example/m-manual/mod/";

    /**
     * Only static members exist, so instances cannot be created.
     */
    private TipsHelperUtils() {
    }

    /**
     * A null touch wake-up value counts as off. For example, count 2, device type 375 and value
     * "false" give true, while count 3 gives false. Any exception from the lookups is logged and
     * yields false.
     */
    public static boolean isShowWakeUpTipcard(Context context) {
        Log.i(TAG, "isShowWakeUpTipcard");
        boolean isShowWakeupTipcard = false;
        try {
            SharedPreferences prefs = context.getSharedPreferences("samsung_gear_update_info_pref", Context.MODE_PRIVATE);
            int wakeupCount = prefs.getInt("wake_up_count", 0);
            Log.i(TAG, "wake up tipcard count : " + wakeupCount);
            int deviceType = HostManagerUtils.getDeviceTypeInt(context);
            boolean isTouchWakeup = false;
            if (HostManagerInterface.getInstance().getAdvancedFeatures().getIsTouchWakup() != null) {
                isTouchWakeup = Boolean.parseBoolean(HostManagerInterface.getInstance().getAdvancedFeatures().getIsTouchWakup());
            }
            //Show tipcard only if count is below 3, device type is 375 and touch wakeup is off
            if (wakeupCount < 3 && deviceType == 375 && !isTouchWakeup) {
                isShowWakeupTipcard = true;
            } else {
                isShowWakeupTipcard = false;
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception : " + e);
            e.printStackTrace();
        }

        return isShowWakeupTipcard;
    }

    // Check if SUOTA update should be shown depending on the flags
    // This function return false in case if called incorrectly!
    public static boolean isSuotaUpdateRequired(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "SUOTA_UPDATE_TIP", Context.MODE_PRIVATE);
        if (preferences == null) {
            Log.d(TAG, "isSuotaUpdateRequired: preferences null!");
            return false;
        }
        // Key names are made model-specific by HostManagerUtils. With nothing stored,
        // intentionally-closed defaults to true, so the result stays false until that flag is
        // written as false.
        boolean isFotaProcessIntentionallyClosed = preferences.getBoolean(
                HostManagerUtils.getModelSpecificPrefName(context,
                        "preference_fota_process.is_intentionally_closed"), true);
        boolean homeSwUpdateDNSValue = preferences.getBoolean(
                HostManagerUtils.getModelSpecificPrefName(context,
                        "preference_home_sw_update_dnsa.card_enable"), false);
        boolean isFotaRunning = preferences.getBoolean(HostManagerUtils.getModelSpecificPrefName(context,
                "preference_fota_process.is_running"), false);
        boolean isSuotaUpdateRequiredVal = !isFotaProcessIntentionallyClosed && homeSwUpdateDNSValue;
        OTALOG.d(TAG, "isSuotaUpdateRequired: fotaProcessIsIntentionallyClosed: " + isFotaProcessIntentionallyClosed +
                " homeSwUpdateDNSValue: " + homeSwUpdateDNSValue +
                " isFotaRunning: " + isFotaRunning);
        // All three must agree: not closed, card enabled, and not running. For example, closed
        // false, enabled true and running true still returns false.
        return isSuotaUpdateRequiredVal && !isFotaRunning;
    }

    /**
     * Writes one flag to the SUOTA_UPDATE_TIP file. Its key name is built from extra and key,
     * whereas isSuotaUpdateRequired builds names from the context. A null context or empty key
     * writes nothing.
     */
    public static void setSuotaUpdateRequiredFlag(Context context, String extra, boolean isRequired, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            Log.d(TAG, "setSuotaUpdateRequiredFlag: null context!");
            return;
        }
        Log.d(TAG, "setSuotaUpdateRequiredFlag: extra: " + extra + ", val: " + isRequired);
        SharedPreferences preferences = context.getSharedPreferences(
                "SUOTA_UPDATE_TIP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(HostManagerUtils.getModelSpecificPrefName(extra, key),
                isRequired);
        editor.apply();
    }

    /**
     * Returns an empty string when no ID was saved, so comparisons with a real device ID fail
     * until savePref has run.
     */
    public static String getLastConnectedDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "tips_preference", Context.MODE_PRIVATE);
        Log.d(TAG, "getLastConnectedDeviceId : "
                + prefs.getString("lastDeviceId", ""));
        return prefs.getString("lastDeviceId", "");
    }

    /**
     * Removes every key in tips_preference, which drops lastDeviceId and the cached sign-in state
     * and returns the first-sync flag to its default of true.
     */
    public static void clearPref(Context context) {
        context.getSharedPreferences("tips_preference",
                Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * The key passes through TipsSetting.makePrefValueName, so it must match the name isFirstSync
     * reads.
     */
    public static void setFirstSync(Context context, boolean isFirstSync) {
        Log.d(TAG, "setFirstSync - " + isFirstSync);
        SharedPreferences.Editor mEditor = context.getSharedPreferences(
                "tips_preference",
                Context.MODE_PRIVATE).edit();
        mEditor.putBoolean(TipsSetting.makePrefValueName(
                context, "is_first_sync"), isFirstSync);
        mEditor.apply();
    }

    /**
     * commit writes each clear synchronously and reports success, which is logged; a failed commit
     * is not logged.
     */
    public static void clearAppUpdatePref(Context context) {
        if (context.getSharedPreferences("pmsharedprefernece",
                Context.MODE_PRIVATE).edit().clear().commit()) {
            Log.d(TAG, "commit success.  PM_SHARED_PREFERENCE clear.");
        }
        if (context.getSharedPreferences("updateAppList_tempfile",
                Context.MODE_PRIVATE).edit().clear().commit()) {
            Log.d(TAG, "commit success.  UPDATE_AVAILABLE_APP_LIST_TEMP_FILE clear.");
        }
    }

    /**
     * Defaults to true when nothing is stored, so fresh or cleared preferences count as a first
     * sync.
     */
    public static boolean isFirstSync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "tips_preference", Context.MODE_PRIVATE);
        Log.d(TAG, "isFirstSync : "
                + prefs.getBoolean(TipsSetting.makePrefValueName(
                context, "is_first_sync"), true));
        return prefs.getBoolean(TipsSetting.makePrefValueName(
                context, "is_first_sync"), true);
    }

    /**
     * The message variant depends on Utilities.isChinaModel(), and the OK button dismisses and
     * cancels the dialog.
     */
    public static void showNoNetworkDialog(final Context context) {
        final CommonDialog no_network_connect = new CommonDialog(context,
                1, 7,
                1);
        no_network_connect.createDialog();
        no_network_connect.setTitle(context.getString(R.string.ss_no_network_connection));
        String message = (Utilities.isChinaModel()) ? context.getString(R.string.ss_mobile_data_is_disabled)
                : context.getString(R.string.ss_mobile_data_is_disabled2);
        no_network_connect.setMessage(message);
        no_network_connect.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_network_connect.dismiss();
                no_network_connect.cancel();
            }
        });
        no_network_connect.show();
    }

    /**
     * Chooses where sign-in state comes from. It asks HostManagerUtils directly when its device
     * check passes, reads the host manager preference when the backend is available, and otherwise
     * uses the login_condition cached by TipsCard.savePref, which defaults to false.
     */
    public static boolean isSignedIn(Context context) {
        boolean isSignedIn = false;
        if (HostManagerUtils.isSamsungDevice()) {
            isSignedIn = HostManagerUtils.isSignedIn(context);
        } else if (CardUtils.isBackendAvailable()) {
            if (HostManagerInterface.getInstance() != null) {
                isSignedIn = HostManagerInterface.getInstance().getPreBooleanWithFilename(
                        HostManagerUtils.getCurrentDeviceID(context), "scs_pref_HM", "login_condition");
            }
        } else {
            // Read from tips card preference
            SharedPreferences prefs = context.getSharedPreferences(
                    "tips_preference", Context.MODE_PRIVATE);
            isSignedIn = prefs.getBoolean("login_condition", false);
        }
        return isSignedIn;
    }

    /**
     * Picks a base address by region, checking US first, then Canada, else the default. It appends
     * the model number and "/nos", so a model X on a US device gives the US base + X + "/nos". A
     * null or empty model number returns the default base alone.
     */
    public static String getUserManual(Context context) {
        String url = "";
        Log.i(TAG, "getUserManual");
        String modelNumber = HostManagerInterface.getInstance().getInfo(2,
                HostManagerUtils.getCurrentDeviceID(context));
        if (modelNumber != null && !modelNumber.equals("")) {
            if (Utilities.isUSModel()) {
                url = US_USER_MANUAL_URL + modelNumber;
            } else if (Utilities.isCanadaModel()) {
                url = CANADA_USER_MANUAL_URL + modelNumber;
            } else {
                url = DEFUALT_USER_MANUAL_URL + modelNumber;
            }

            url = url + "/nos";
            Log.d(TAG, "device model number :: " + modelNumber + "url: " + url);
        } else {
            Log.i(TAG, "getUserManual: returning default user manual!");
            url = DEFUALT_USER_MANUAL_URL;
        }
        return url;
    }
}
