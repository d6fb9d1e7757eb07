/*
 * Decides when to launch the app-rating pop-up and stores the state that decision reads, all
 * through static methods. A per-device usage count and the date it last changed live in
 * host-manager preferences keyed by the current device ID. The rating, crash and "no thanks"
 * flags, the remind-me-later count and the last seen app version live in a local SharedPreferences
 * file opened through an encryption context. addCount raises the count, stamps the date and impact
 * value, then calls showDialogPopup, which starts the pop-up only when every canShow check passes.
 * deleteAppRatingCountIfOver30Days lowers the count by 1 to 3 depending on how many days have
 * passed since the last change.
 */
package com.samsung.android.modenplugin.pm.apprating;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.pm.activity.AppRatingPopUpActivity;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppRatingSettings {
    private static final String TAG = "PM:" + AppRatingSettings.class.getSimpleName();

    /**
     * Compared with the package of the top running task in isForegroundApp; the pop-up may only
     * appear while that package is in front.
     */
    private static final String PLUGIN_PACKAGE_NAME = "com.samsung.android.neatplugin";
    private static final String PLAY_STORE_PACKAGENAME = "com.android.vending";
    private static final String ACCOUNT_TYPE_GOOGLE = "com.google";

    /**
     * Int key in "app_rating_pref"; when setRemindMeCount takes it to 3 or more, the "no thanks"
     * flag is turned on.
     */
    private static final String REMIND_ME_LATER_COUNT = "remind_me_later_count";

    /**
     * Returns false when the lookup throws, for example when the package is not installed. Any
     * enabled state other than the two disabled ones, including the default state, counts as
     * available.
     */
    public static boolean isAvailablePlayStore(Context context) {
        int state = 0;

        try {
            PackageManager pm = context.getPackageManager();
            state = pm.getApplicationEnabledSetting(PLAY_STORE_PACKAGENAME);
        } catch (Exception e) {
            Log.d(TAG, "isAvailablePlayStore: error: " + e);
            return false;
        }

        Log.d(TAG, "isAvailablePlayStore - " + state);
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            return false;
        }

        return true;
    }
    /**
     * True when at least one account of the given type exists; a null context or null manager
     * returns false instead of throwing.
     */
    public static boolean hasGoogleAccount(Context contextInput) {
        if(contextInput == null) {
            Log.d(TAG, "hasGoogleAccount. Invalid context.");
            return false;
        }
        AccountManager manager = AccountManager.get(contextInput);
        if(manager == null) {
            Log.d(TAG, "hasGoogleAccount. Invalid context.");
            return false;
        }

        Account[] accounts = manager.getAccountsByType(ACCOUNT_TYPE_GOOGLE);
        if (accounts.length >= 1) {
            return true;
        }
        return false;
    }

    /**
     * The count is stored as a string, and a missing or empty value reads as 0; for example,
     * stored "18" plus 3 writes "21". A non-numeric stored value makes parseInt throw. Nothing
     * clamps the result, so a negative amount can lower it.
     */
    public static void addCount(Context context, int howMuchToCount, boolean isImpactApplicable) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            String version =
                    HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                            "app_rating_count_pref", "app_rating_count");
            int count =
                    Integer.parseInt((version == null || version.isEmpty()) ? "0" : version) + howMuchToCount;

            Log.d(TAG, "addCount - " + count);
            version = Integer.toString(count);

            HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId,
                    "app_rating_count_pref", "app_rating_count",
                    version);
            // Stamping today restarts the decay window that deleteAppRatingCountIfOver30Days
            // measures.
            setLastCountDate(context);
            setLastImpactValue(context, isImpactApplicable);
            // Runs after the new count is written, so isAppRatingCountOver20 inside canShow
            // already sees the updated value.
            showDialogPopup(context, isImpactApplicable);
        } else {
            Log.d(TAG , "hostMangerInterface is null.");
        }
    }

    /**
     * Lowers the count without ever showing the pop-up; it also stamps today's date, so the next
     * decay is measured from this call.
     */
    public static void subCount(Context context, int howMuchToDecrease) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            String version =
                    HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                            "app_rating_count_pref", "app_rating_count");

            int count =
                    Integer.parseInt((version == null || version.isEmpty()) ? "0" : version);
            // Cap at the display threshold before decreasing, and never go below zero
            if (count >= 20) {
                count = 20;
            }
            // Example: stored 35 with a decrease of 2 is capped to 20 and becomes 18; stored 1
            // with a decrease of 3 becomes -2 and is then raised to 0.
            count = count - howMuchToDecrease;

            Log.d(TAG, "decreaseCount - " + count);
            if (count < 0) {
                count = 0;
            }
            version = Integer.toString(count);

            HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId,
                    "app_rating_count_pref",
                    "app_rating_count",
                    version);
            setLastCountDate(context);
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
    }

    /**
     * Resets only the count; the last-count date and impact value stay as they were.
     */
    public static void clearCount(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId,
                    "app_rating_count_pref",
                    "app_rating_count","0");
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
    }

    /**
     * Asks the host manager whether the current device ID is connected; this is one of the canShow
     * conditions.
     */
    public static boolean isConnected(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        boolean status = HostManagerInterface.getInstance().isConnected(deviceId);
        Log.d(TAG, "isConnected - " + status);
        return status;
    }

    /**
     * Logs one result of the connectivity check and returns a second, separate call to it.
     */
    public static boolean isAvailableNetWork(Context context) {
        Log.d(TAG, "isAvailableNetWork - " + HostManagerUtils.getConnectivityStatus(context));
        return HostManagerUtils.getConnectivityStatus(context);
    }

    /**
     * commit writes synchronously, so a later getAppRatingFlag in the same flow reads the new
     * value.
     */
    public static void setAppRatingFlag(Context contextInput, boolean flag) {
        Log.d(TAG, "setAppRatingFlag - " + flag);
        Context encryptedContext = FileEncryptionUtils.getEncryptionContext(contextInput);

        SharedPreferences prefs = encryptedContext.getSharedPreferences(
                "app_rating_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("app_rating_flag", flag);
        editor.commit();
    }

    /**
     * Defaults to true when never set, so rating stays allowed until something stores false.
     */
    public static boolean getAppRatingFlag(Context contextInput) {
        Context encryptedContext = FileEncryptionUtils.getEncryptionContext(contextInput);

        SharedPreferences prefs =
                encryptedContext.getSharedPreferences("app_rating_pref",
                        Context.MODE_PRIVATE);

        Log.d(TAG, "getAppRatingFlag - " + prefs.getBoolean("app_rating_flag", true));
        return prefs.getBoolean("app_rating_flag", true);
    }

    /**
     * A true value blocks the pop-up through canShow until it is set back to false.
     */
    public static void setAppCrashFlag(Context contextInput, boolean flag) {
        Log.d(TAG, "setAppCrashFlag - " + flag);
        Context encryptedContext = FileEncryptionUtils.getEncryptionContext(contextInput);

        SharedPreferences prefs = encryptedContext.getSharedPreferences(
                "app_rating_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("app_crash_flag", flag);
        editor.commit();
    }

    /**
     * Defaults to false when never set, so an unset flag does not block the pop-up.
     */
    public static boolean getAppCrashFlag(Context contextInput) {
        Context encryptedContext = FileEncryptionUtils.getEncryptionContext(contextInput);

        SharedPreferences prefs =
                encryptedContext.getSharedPreferences("app_rating_pref",
                        Context.MODE_PRIVATE);

        Log.d(TAG, "getAppCrashFlag - " + prefs.getBoolean("app_crash_flag", false));
        return prefs.getBoolean("app_crash_flag", false);
    }

    /**
     * Set to true either directly or by setRemindMeCount after the third reminder; while true,
     * canShow returns false.
     */
    public static void setNoThanksFlag(Context contextInput, boolean flag) {
        Log.d(TAG, "setNoThanksFlag - " + flag);
        Context encryptedContext = FileEncryptionUtils.getEncryptionContext(contextInput);

        SharedPreferences prefs = encryptedContext.getSharedPreferences(
                "app_rating_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("no_thanks_flag", flag);
        editor.commit();
    }

    public static boolean getNoThanksFlag(Context contextInput) {
        Context encryptedContext = FileEncryptionUtils.getEncryptionContext(contextInput);

        SharedPreferences prefs =
                encryptedContext.getSharedPreferences("app_rating_pref",
                        Context.MODE_PRIVATE);

        Log.d(TAG, "getNoThanksFlag - " + prefs.getBoolean("no_thanks_flag", false));
        return prefs.getBoolean("no_thanks_flag", false);
    }

    /**
     * Defaults to 0 when no reminder has been recorded.
     */
    public static int getRemindMeCount(Context contextInput) {
        Context encryptedContext = FileEncryptionUtils.getEncryptionContext(contextInput);

        SharedPreferences prefs =
                encryptedContext.getSharedPreferences("app_rating_pref",
                        Context.MODE_PRIVATE);

        Log.d(TAG, "getRemindMeCount - " + prefs.getInt(REMIND_ME_LATER_COUNT, 0));
        return prefs.getInt(REMIND_ME_LATER_COUNT, 0);
    }

    /**
     * Increments the stored count by one. For example, 2 becomes 3; after a successful commit the
     * value is re-read, and 3 ≥ 3 turns on the "no thanks" flag. If commit fails, the flag is left
     * untouched.
     */
    public static void setRemindMeCount(Context contextInput) {
        Context encryptedContext = FileEncryptionUtils.getEncryptionContext(contextInput);

        SharedPreferences prefs =
                encryptedContext.getSharedPreferences("app_rating_pref",
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        int count = prefs.getInt(REMIND_ME_LATER_COUNT, 0);
        count++;
        editor.putInt(REMIND_ME_LATER_COUNT, count);

        boolean isCommit = editor.commit();
        if(isCommit) {
            if (getRemindMeCount(contextInput) >= 3) {
                setNoThanksFlag(contextInput, true);
            }
        }
    }

    /**
     * The threshold is inclusive: a count of 19 gives false and 20 gives true. A missing value
     * counts as 0, and a null host manager gives false.
     */
    public static boolean isAppRatingCountOver20(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            String count =
                    HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                            "app_rating_count_pref", "app_rating_count");

            int iCount = Integer.parseInt((count == null || count.isEmpty()) ? "0" : count);
            Log.d(TAG, "isAppRatingCountOver20 - " + iCount);
            return (iCount >= 20);
        } else {
            Log.d(TAG, "hostManagerInterface is null.");
            return false;
        }
    }

    /**
     * Returns true and stores the current versionName whenever it differs from the stored one, so
     * each new version reports true once and false on later calls. On the first call nothing is
     * stored yet, so it reports true. If the package lookup fails, the name compared and stored is
     * the empty string.
     */
    public static boolean isGearManagerUpdated(Context contextInput) {
        Context encryptedContext = FileEncryptionUtils.getEncryptionContext(contextInput);

        String version = "empty";
        String strVersionName = "";

        SharedPreferences prefs =
                encryptedContext.getSharedPreferences("app_rating_pref",
                        Context.MODE_PRIVATE);
        version = prefs.getString("version", "empty");

        try {
            PackageInfo i =
                    contextInput.getPackageManager().getPackageInfo(contextInput.getPackageName(),
                            0);
            strVersionName = i.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG,"isGearManagerUpdated: error: " + e);
            e.printStackTrace();
        }

        if (version.equals("empty") || !version.equals(strVersionName)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("version", strVersionName);
            editor.commit();
            Log.d(TAG, "isGearManagerUpdated() true");
            return true;
        } else {
            Log.d(TAG, "isGearManagerUpdated() false");
        }

        return false;
    }

    /**
     * && stops at the first false condition, so later checks are neither run nor logged. For
     * example, without a Google account, the connection, network and foreground checks never run.
     */
    public static boolean canShow(Context context) {
        boolean isReadyToShow = false;

        isReadyToShow = (isAvailablePlayStore(context)
                && hasGoogleAccount(context)
                && isConnected(context)
                && isAvailableNetWork(context)
                && getAppRatingFlag(context)
                && !getAppCrashFlag(context)
                && !getNoThanksFlag(context)
                && isAppRatingCountOver20(context)
                && isForegroundApp(context));

        Log.d(TAG, "canShow - " + isReadyToShow);
        return isReadyToShow;
    }

    /**
     * Both the combined conditions and the caller's impact flag must be true for the pop-up to
     * start.
     */
    public static void showDialogPopup(Context context, boolean isImpactApplicable) {
        boolean canShow = canShow(context);
        if (canShow && isImpactApplicable) {
            Intent intent = new Intent(context, AppRatingPopUpActivity.class);
            // A new-task flag is needed to start an activity from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Looks only at the single most recent task. Returns true only when its top activity belongs
     * to PLUGIN_PACKAGE_NAME; a null context or an empty task list gives false.
     */
    public static boolean isForegroundApp(Context context) {

        String strPackageName;
        boolean bIsForegroundState = false;

        if (context != null) {
            final ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            @SuppressWarnings("deprecation")
            final List<ActivityManager.RunningTaskInfo> runningTask = activityManager
                    .getRunningTasks(1);
            if (runningTask.isEmpty()) {
                return false;
            }

            strPackageName =
                    runningTask.get(0).topActivity.getPackageName();
            if (strPackageName != null) {
                if (PLUGIN_PACKAGE_NAME.equals(strPackageName)) {
                    Log.d(TAG, "isForegroundApp strPackage - " + strPackageName);
                    bIsForegroundState = true;
                } else {
                    Log.d(TAG, "isForegroundApp strPackage - " + strPackageName
                            + ", PackageName : " + context.getPackageName());
                }
            }
        }
        return bIsForegroundState;
    }

    /**
     * Stores only the local calendar day as yyyy-MM-dd, so several calls on the same day write the
     * same value.
     */
    public static void setLastCountDate(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = dateFormat.format(new Date());

            HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId,
                    "app_rating_count_pref", "app_rating_last_counting_date",
                    currentDate);
        } else {
            Log.d(TAG , "hostMangerInterface is null.");
        }
    }

    /**
     * When no date is stored, today is returned, so the decay sees 0 days and leaves the count
     * alone. A null host manager returns the empty string, which makes parsing in the caller fail.
     */
    public static String getLastCountDate(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        String dateString = "";

        if (HostManagerInterface.getInstance() != null) {
            dateString =
                    HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                            "app_rating_count_pref", "app_rating_last_counting_date");

            if (dateString == null || dateString.isEmpty()) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                return dateFormat.format(new Date());
            }
        } else {
            Log.d(TAG ,"hostMangerInterface is null.");
        }

        return dateString;
    }

    /**
     * Both dates are parsed back to midnight, so the difference counts whole calendar days. Fewer
     * than 10 days changes nothing, 10–19 subtracts 1, 20–29 subtracts 2, and 30 or more subtracts
     * 3. For example, a last date 25 days ago gives diffDays 25 and subCount(context, 2).
     */
    public static void deleteAppRatingCountIfOver30Days(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = getLastCountDate(context);

        String currentDate = dateFormat.format(new Date());

        Date countdate = null;
        Date currentdate = null;

        try {
            countdate = dateFormat.parse(dateString);
            currentdate = dateFormat.parse(currentDate);

            long diff = currentdate.getTime() - countdate.getTime();
            long diffDays = diff / (24 * 60 * 60 * 1000);

            Log.d(TAG, "deleteAppRatingCountIfOver30Days() - " + diffDays);

            if (diffDays >= 10 && diffDays < 20) {
                // subCount stamps today's date, so a second call on the same day measures 0 days
                // and removes nothing more.
                subCount(context, 1);
            } else if (diffDays >= 20 && diffDays < 30) {
                subCount(context, 2);
            }  else if (diffDays >= 30) {
                subCount(context, 3);
            }

        } catch (ParseException e) {
            Log.d(TAG, "deleteAppRatingCountIfOver30Days: error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Records whether the last addCount call was impact-applicable, in the same host preference
     * file as the count.
     */
    public static void setLastImpactValue(Context context, boolean flag) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(deviceId,
                    "app_rating_count_pref",
                    "impact_action_value",
                    flag);
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
    }

    /**
     * Returns false when the host manager is null; otherwise returns whatever the host manager
     * reports for the stored key.
     */
    public static boolean getLastImpactValue(Context context) {
        boolean flag = false;
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);

        if (HostManagerInterface.getInstance() != null) {
            flag = HostManagerInterface.getInstance().getPreBooleanWithFilename(deviceId,
                    "app_rating_count_pref", "impact_action_value");
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }

        return flag;
    }
}
