/*
 * Static helpers for the notification settings screens. They check the phone's messaging, email,
 * lock-screen and notification-listener state, convert dp to pixels, count entries in lists of
 * AppData and NotificationApp, look up entries by package name, and build a ready-made dialog. The
 * class keeps no state beyond the fixed listener name and call-package list, so the methods can be
 * called in any order. Each one reads what it needs from the Context, system settings or the list
 * it is given.
 */
package com.samsung.android.modenplugin.activity.notification.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.LockPatternFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.util.NSUILog;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants;
import com.samsung.android.modenplugin.activity.notification.util.structure.App;
import com.samsung.android.modenplugin.activity.notification.util.structure.AppData;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationUtil {
    private static final String TAG = "NotificationUtil";
    private static final String NOTIFICATION_LISTENER_NAME = "com.samsung.android.neatplugin/com.samsung.android.providers.notification.eventhandler.NotificationListener";
    /**
     * Package names that isCallApp treats as call apps; matching against this list ignores case.
     */
    public static final List<String> CALL_PACKAGES = Arrays.asList(
            "com.android.phone","com.android.incallui", "com.google.android.dialer", "com.android.dialer",
            "com.android.server.telecom","com.samsung.android.dialer", "com.android.dialer", "com.skt.prod.dialer");

    /**
     * Returns false at once for two sales codes. Otherwise it returns true only when the app's
     * expected message package differs from the phone's default SMS package.
     */
    public static boolean doNeedMsgDialog(Context context) {
        Log.d(TAG, "check both default message and android os version");
        final String salesCode;
        salesCode = Utilities.getSalesCode();
        if(salesCode.equalsIgnoreCase("ATT") || salesCode.equalsIgnoreCase("VZW")) {
            Log.d(TAG, "csc fail");
            return false;
        }
        Log.d(TAG, "globalConst: " + GlobalConst.getMessagePackageName(context) +  ",  telephony: " + Telephony.Sms.getDefaultSmsPackage(context));
        return !GlobalConst.getMessagePackageName(context).equals(Telephony.Sms.getDefaultSmsPackage(context));
    }

    /**
     * Looks for the plugin's listener component in the secure setting that lists enabled
     * notification listeners, using a substring test on the raw setting string.
     */
    public static boolean isServiceEnabled(Context context) {
        String notificationListener = "";
        try {
            notificationListener = Settings.Secure.getString(context.getContentResolver(),
                    SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS());
        } catch (NullPointerException e) {
                    Log.d(TAG,
                            "isServiceEnabled() - A NullPointerException occurred, message : " + e);
                }
        // A NullPointerException leaves the value as the empty string, and the setting itself can
        // be null; both cases fall through to false.
        if (notificationListener != null && notificationListener.contains(NOTIFICATION_LISTENER_NAME)) {
                    Log.d(TAG, NOTIFICATION_LISTENER_NAME
                            + " is enabled for Notification Listening");
                    return true;
        }
        Log.d(TAG, NOTIFICATION_LISTENER_NAME
                + " is NOT enabled for Notification Listening");
        return false;
    }

    /**
     * Counts email accounts whose notifications are not selected, but only on SDK N or older;
     * newer versions return 0. When the master email notification switch is off, Integer.MAX_VALUE
     * is returned in place of a real count.
     */
    public static int getEmailNonSelectCount (Context context) {
        int count = 0;
        int buildVersion = Build.VERSION.SDK_INT;
        Log.d(TAG, "getEmailNonSelectCount() - check if any account noti is disabled, build version: " + buildVersion);
        if (buildVersion <= Build.VERSION_CODES.N) {
            if (!Utilities.isEmailAccountMasterNotificationOn(context)) {
                count = Integer.MAX_VALUE;
            } else {
                count = Utilities.getNotSelectedEmailAcoountCount(context);
            }

        } else {
            Log.d(TAG, "version not supported");
        }
        Log.d(TAG, "returning count: " + count );
        return count;
    }

    /**
     * The lock-pattern setting for the current user id is read only on vendor devices; on other
     * devices the result is always false.
     */
    public static boolean isLockScreenDisabled(Context context) {
        boolean disabled = false;
        if (CommonUtils.isSamsungDevice()) {
            disabled = LockPatternFactory.get().isLockScreenDisabled(context, UserHandleFactory.get().myId());
        }
        if(disabled) {
            NSUILog.i(TAG, "isLockScreenDisabled", "LockScreen is disabled");
        }
        return disabled;
    }

    /**
     * Margins are given in dp, scaled by display density and then truncated, not rounded: 10dp at
     * density 2.75 gives 27px. Views whose layout params are not MarginLayoutParams are left
     * unchanged.
     */
    public static void setMargins(Context context, View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            float scale = context.getResources().getDisplayMetrics().density;
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins((int) (l * scale), (int) (t * scale),
                    (int) (r * scale), (int) (b * scale));
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
     * plus 0.5 is 28.0, giving 28.
     */
    public static int convertDpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Label of the default SMS app, or null when getAppLabel cannot resolve that package.
     */
    public static String getDefaultMsgName(Context context) {
        String defaultSmsPkgName = Telephony.Sms.getDefaultSmsPackage(context);
        return getAppLabel(context, defaultSmsPkgName);
    }

    /**
     * Adds one to the app-rating counter when the item was marked; an unmarked call changes
     * nothing.
     */
    public static void setFlagAndAppRating(Context mContext, boolean isMarked) {
        if (isMarked) {
            AppRatingSettings.addCount(mContext, 1, false);
        }
    }

    /**
     * Counts entries that hold an app (not an all-apps or syncing row) and whose view-block reason
     * counts as enabled. getViewEnabled runs for each such entry, so the phone's notification
     * settings are read once per app.
     */
    public static int getTotalAppCount(Context context, ArrayList<AppData> notificationAppList) {
        int appCount = 0;
        for (AppData appData : notificationAppList) {
            if(appData.hasApp() && NotificationConstants.ViewBlockReason.isViewEnabled(appData.getViewEnabled(context))) {
                appCount++;
            }
        }
        return appCount;
    }

    public static int getMarkAppCount(Context context, ArrayList<AppData> notificationAppList) {
        int appCount = 0;
        for (AppData appData : notificationAppList) {
            if(appData.hasApp() && NotificationConstants.ViewBlockReason.isViewEnabled(appData.getViewEnabled(context))) {
                // Rows with several user packages and loaded alert settings use the alert
                // settings' on/off switch; all other rows use the mark of their first app.
                boolean mark = appData.isNeedShowAppIsOnOffStatus()
                        ? appData.getAlertSettings().isAppIsOnOff()
                        : appData.getApp().getAppData().getMark();
                if(mark) {
                    appCount++;
                }
            }
        }
        return appCount;
    }

    /**
     * Counts marked entries; the list must not be null, and an empty list gives 0.
     */
    public static int getMarkedAppCount(ArrayList<NotificationApp> list) {
        int appCount = 0;
        for (NotificationApp data : list) {
            if (data.getMark()) {
                appCount++;
            }
        }
        return appCount;
    }

    /**
     * Returns the installed app's label, or null when the package is not found; the exception is
     * printed, not rethrown.
     */
    public static String getAppLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        String result = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            result = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Formats epoch milliseconds in the default time zone as year-month-day hours:minutes:seconds
     * on a 24-hour clock, building a new formatter on each call.
     */
    public static String getDate(long milliSeconds) {
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        Date date = new Date(milliSeconds);
        return formatter.format(date);
    }

    /**
     * Wraps one app in a DETAIL-category row that holds only that app.
     */
    public static AppData convertToDetailAppData(NotificationApp notiApp) {
        return new AppData(NotificationConstants.AppCategory.DETAIL, new App(notiApp));
    }

    /**
     * Rounds count/7 to the nearest whole number, but counts under 7 give 0: 10 gives 1.43 and so
     * 1, 11 gives 1.57 and so 2, and 6 gives 0.
     */
    public static int calculateDailyAverageCountPerWeek(int count) {
        return count >= 7 ? Math.round((float) count / 7) : 0;
    }

    /**
     * Returns the first entry whose package name matches ignoring case, or null for a null or
     * empty list or when nothing matches.
     */
    public static AppData hasSameAppData(ArrayList<AppData> list, String packageName) {
        if (list != null && list.size() > 0) {
            for (AppData data : list) {
                if (data.getPackageName().equalsIgnoreCase(packageName)) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first entry holding an app whose first app shares a package group with the given
     * app (see App.isSameGroup), or null; the list must not be null.
     */
    public static AppData hasPackageGroupData(ArrayList<AppData> list, NotificationApp app) {
        for (AppData data : list) {
            if (data.hasApp() && data.getApp().isSameGroup(app)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Builds the dialog with its title and description set and an OK button that only dismisses
     * it; the caller must show it.
     */
    public static CommonDialog makeShowWhileUsingPhoneDialog(Context context) {

        CommonDialog mDialog = new CommonDialog(context, 1, 0, 1);
        mDialog.createDialog();
        mDialog.setTitle(context.getString(R.string.show_while_using_phone_dialog));
        mDialog.setMessage(context.getString(R.string.show_while_using_phone_dialog_desc_new));

        mDialog.setOkBtnListener(v -> mDialog.dismiss());

        return mDialog;
    }

    /**
     * Returns "call" for a package in CALL_PACKAGES and an empty string for any other package,
     * null included.
     */
    public static String checkCallPackageName(Context context, String packageName) {
        //check is phone app
        String result = "";
        if(isCallApp(context, packageName)) {
            result = "call";
        }
        return result;
    }

    private static boolean isCallApp(Context context, String packageName) {
        for(String tmp : CALL_PACKAGES) {
            if(tmp.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps null to the empty string and returns any other value unchanged.
     */
    public static String emptyIfNull(String value) {

        return (value == null) ? "" : value;
    }
}
