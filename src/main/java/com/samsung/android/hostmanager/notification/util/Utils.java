/*
 * Static helpers shared by the notification manager. They map between virtual entry names and the
 * installed packages behind them, and query package, user and app-op services per user id. Id 0 is
 * answered by the caller's own package manager; any other id goes through profile lookups. They
 * also search lists and maps of NotificationApp entries by package, user and id.
 * checkRealPackageName records the real package of an entry, and isNotificationEnabledFromSettings
 * checks that package first. Only constant lists are held, so each call reads the current system
 * state.
 */
package com.samsung.android.hostmanager.notification.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PackageManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.notification.define.PredefineAppList;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.activity.notification.util.NotificationIconUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Package, user and list helpers of the notification manager. Apps that a provider handles are
 * listed under a virtual name ("call", "alarm", "calendar", "messages", "email"); the real
 * packages behind those names are worked out here.
 */
public class Utils {
    private static final String TAG = "Utils";
    /**
     * Returned by gearGearCSC when neither the property nor the wearable gives a sales code.
     */
    private static final String GLOBAL_CSC = "GLOBAL";

    /**
     * The seven virtual names. They start the default-on list and mark entries that stand for
     * provider-handled apps instead of a real package.
     */
    private static final List<String> VIRTUAL_APPS = Arrays.asList(
            PackageName.Virtual.CALL, PackageName.Virtual.ALARM, PackageName.Virtual.CALENDAR,
            PackageName.Virtual.MISSEDCALL, PackageName.Virtual.MESSAGES, PackageName.Virtual.EMAIL,
            PackageName.Virtual.VOICEMAIL);

    /**
     * Email packages in order of preference: checkRealPackageName picks the first one installed
     * for user 0.
     */
    private static final List<String> EMAIL_PACKAGES = Arrays.asList(
            PackageName.Samsung.Application.EMAIL, PackageName.Samsung.Application.EMAIL_OLD,
            PackageName.Samsung.Application.EMAIL_OLD_SYNC, PackageName.Samsung.Application.EMAIL_OLD_UI,
            PackageName.Samsung.Application.EMAIL_L_OS_MR_OR_OVER);

    /**
     * Apps that always reach the wearable, so they get no entry of their own in the lists.
     */
    private static final List<String> EXCLUDE_APPS = Arrays.asList(
            "com.samsung.android.neatplugin", PackageName.Samsung.Application.GEO_LOOKOUT,
            PackageName.Samsung.Application.SYSTEM_UI);

    /**
     * Further entries that isKnoxExcludeApp hides on top of EXCLUDE_APPS.
     */
    private static final List<String> KNOX_EXCLUDE_APPS = Arrays.asList(
            PackageName.Samsung.Internal.KNOX_PORTAL_UI, PackageName.Samsung.Internal.MOBILE_SINGLE,
            PackageName.Samsung.Internal.KNOX_MESSENGER);

    public static boolean isSamsungDevice() {
        return CommonUtils.isSamsungDevice();
    }

    public static boolean isEngBin() {
        return CommonUtils.isEngBuild();
    }

    public static boolean isMassModelEmail() {
        return CommonUtils.isMassModelforPlugin();
    }

    /**
     * For example ("SM-R375", "11:22:33:44:55:66") gives "SM-R375_11:22:33:44:55:66_notiSettings".
     */
    public static String getNotiSettingsSharedPrefName(String deviceType, String deviceId) {
        // The device type and id go into the file name, so each wearable keeps its own settings
        // file.
        return deviceType + "_" + deviceId + NSConstants.NOTI_SETTINGS_SHARED_PREF_NAME;
    }

    public static String getNotiCapabilitiesSharedPrefName(String deviceType, String deviceId) {
        return deviceType + "_" + deviceId + NSConstants.NOTI_CAPABILITIES_SHARED_PREF_NAME;
    }

    public static String emptyIfNull(String value) {
        // Lets checkRealPackageName store "" instead of null.
        return value == null ? "" : value;
    }

    /**
     * The wearable's sales code, or the test property on eng binaries; "GLOBAL" when neither is
     * known.
     */
    public static String gearGearCSC(Context context) {
        // The debug property takes precedence. Only when it is null is the connected wearable's
        // address used to look up its sales code.
        String csc = DebugUtil.getPropGearCSC();
        if (csc == null) {
            String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
            // With no connected device csc stays null, and the next line turns it into GLOBAL.
            csc = deviceId == null ? null : BandInfoManager.getInstance().getBandSalesCode(deviceId);
        }
        // An empty sales code is treated like a missing one.
        return TextUtils.isEmpty(csc) ? GLOBAL_CSC : csc;
    }

    /**
     * The apps that are turned on for a new wearable: the provider apps and the message apps. No
     * sales code has a list of its own, so every code gets the global one.
     */
    public static ArrayList<String> getDefaultOnPackageList(String gearCSC) {
        NSHMLog.i(TAG, "getDefaultOnPackageList() - gearCSC: " + gearCSC);
        // A fresh list on each call, so callers may change it. The virtual names come first, then
        // the message apps.
        ArrayList<String> list = new ArrayList<>(VIRTUAL_APPS);
        list.addAll(PredefineAppList.IMPORTANT_MESSAGE_APP_LIST);
        return list;
    }

    /**
     * A real package also counts when its virtual name is in the list.
     */
    public static boolean isDefaultOnApp(Context context, ArrayList<String> defaultOnList, String packageName) {
        if (defaultOnList == null || packageName == null) {
            return false;
        }
        // An unmapped package gives a null lookup, and contains(null) then gives false. For
        // example, any package of EMAIL_PACKAGES counts when the email virtual name is in the
        // list.
        return defaultOnList.contains(packageName)
                || defaultOnList.contains(getVirtualProviderSupportedApps(context).get(packageName));
    }

    /**
     * Real package name to virtual name, for the installed apps that a provider handles.
     */
    public static Map<String, String> getVirtualProviderSupportedApps(Context context) {
        // Rebuilt on each call, so the calendar package is read afresh. If the calendar package
        // equals a key that is already present, the later put replaces it with the calendar name.
        Map<String, String> map = new HashMap<>();
        map.put(PackageName.Samsung.Application.MESSAGE, PackageName.Virtual.MESSAGES);
        map.put(PackageName.Samsung.Application.MESSAGE_OLD, PackageName.Virtual.MESSAGES);
        for (String email : EMAIL_PACKAGES) {
            map.put(email, PackageName.Virtual.EMAIL);
        }
        map.put(PackageName.Samsung.Application.ALARM, PackageName.Virtual.ALARM);
        map.put(PackageName.Samsung.Application.ALARM_CHINA, PackageName.Virtual.ALARM);
        map.put(getCalendarPackageName(context), PackageName.Virtual.CALENDAR);
        return map;
    }

    public static Map<String, String> prepareVirtualNameAppMap(Context context) {
        return getVirtualProviderSupportedApps(context);
    }

    public static boolean isProvioderSupportedApp(Context context, String packageName) {
        // Only virtual names match. A real package, even one that maps to a virtual name, gives
        // false, and context is not read.
        return VIRTUAL_APPS.contains(packageName);
    }

    public static List<PackageInfo> getListOfApplicableAppsForProviderNotifications(Context context) {
        // Flag 0 asks for the basic PackageInfo of every installed package, whether or not it has
        // a launcher activity.
        return context.getPackageManager().getInstalledPackages(0);
    }

    /**
     * The launcher activities of the main user.
     */
    public static List<ResolveInfo> getListOfApplicableApps(Context context) {
        return context.getPackageManager().queryIntentActivities(getLauncherIntent(null), 0);
    }

    public static List<ResolveInfo> getListOfApplicableApps(Context context, int userId) {
        // Same launcher query as above, but for the given user through the factory's per-user
        // call.
        return PackageManagerFactory.get().queryIntentActivitiesAsUser(context.getPackageManager(),
                getLauncherIntent(null), 0, userId);
    }

    public static boolean hasLauncherIntent(Context context, String packageName, int userId) {
        // User 0 takes the direct query; any other id takes the per-user query. A result that is
        // null or empty both mean the package has no launcher activity.
        List<ResolveInfo> list = userId == 0
                ? context.getPackageManager().queryIntentActivities(getLauncherIntent(packageName), 0)
                : PackageManagerFactory.get().queryIntentActivitiesAsUser(context.getPackageManager(),
                getLauncherIntent(packageName), 0, userId);
        return list != null && !list.isEmpty();
    }

    private static Intent getLauncherIntent(String packageName) {
        // MAIN plus LAUNCHER matches activities shown in a launcher. Setting a package narrows the
        // query to that one app.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        return intent;
    }

    /**
     * The main user and every profile of this device.
     */
    public static ArrayList<Integer> getUserIds(Context context) {
        ArrayList<Integer> userIds = new ArrayList<>();
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // Without a user manager only user 0 is returned.
        if (um != null) {
            for (UserHandle uh : um.getUserProfiles()) {
                userIds.add(UserHandleFactory.get().getIdentifier(uh));
            }
        }
        // Guarantees that user 0 is present. When it has to be added, it goes in at index 0.
        if (!userIds.contains(0)) {
            userIds.add(0, 0);
        }
        return userIds;
    }

    /**
     * Other users are looked up among this device's profiles; null when the package is not
     * installed for that user.
     */
    public static ApplicationInfo getApplicationInfo(Context context, String packageName, int userId) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // User 0 is read straight from the caller's package manager.
            if (userId == 0) {
                return context.getPackageManager().getApplicationInfo(packageName, 0);
            }
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            // A userId that matches no profile falls out of the loop and gives null, just as an
            // uninstalled package does through the caught exception.
            for (UserHandle uh : launcherApps.getProfiles()) {
                if (UserHandleFactory.get().getIdentifier(uh) == userId) {
                    return launcherApps.getApplicationInfo(packageName, 0, uh);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            NSHMLog.i(TAG, "getApplicationInfo() - not installed: " + packageName + ", userId: " + userId);
        }
        return null;
    }

    public static boolean isInstalledApp(Context context, int userId, String packageName) {
        return getApplicationInfo(context, packageName, userId) != null;
    }

    /**
     * Virtual entries stand for apps that always exist.
     */
    public static boolean isInstalledDefaultApp(Context context, String packageName, int userId) {
        return VIRTUAL_APPS.contains(packageName) || isInstalledApp(context, userId, packageName);
    }

    public static String getPackageLabel(Context context, String packageName) {
        ApplicationInfo appInfo = getApplicationInfo(context, packageName, 0);
        // Reads the label of the user-0 copy; null when the package is not installed there.
        return appInfo == null ? null : appInfo.loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The label in the phone's language: the app's own label, or for a virtual name its title.
     */
    public static String getLocaleApplicationLabel(Context context, String packageName) {
        int resId = getVirtualAppLabelRes(packageName);
        // A nonzero id means a virtual name, which has no package to read a label from, so the
        // string resource is used instead.
        if (resId != 0) {
            return context.getString(resId);
        }
        return getPackageLabel(context, packageName);
    }

    /**
     * 0 means no label resource, for null and for every real package name.
     */
    private static int getVirtualAppLabelRes(String packageName) {
        if (packageName == null) {
            return 0;
        }
        switch (packageName) {
            case PackageName.Virtual.CALL:
                return R.string.noti_app_call;
            case PackageName.Virtual.ALARM:
                return R.string.noti_app_alarm;
            case PackageName.Virtual.CALENDAR:
                return R.string.noti_app_calendar;
            case PackageName.Virtual.MISSEDCALL:
                return R.string.noti_app_missedcall;
            case PackageName.Virtual.MESSAGES:
                return R.string.noti_app_messages;
            case PackageName.Virtual.EMAIL:
                return R.string.noti_app_email;
            case PackageName.Virtual.VOICEMAIL:
                return R.string.noti_app_voicemail;
            default:
                return 0;
        }
    }

    public static String getCalendarPackageName(Context context) {
        return NotificationIconUtil.getCalendarPackageName(context);
    }

    public static boolean isSamsungCalendarApp(Context context, String packageName) {
        // False on other devices and for a null package, whatever calendar package is found.
        return isSamsungDevice() && packageName != null && packageName.equals(getCalendarPackageName(context));
    }

    public static boolean isSamsungAlarmApp(Context context, String packageName) {
        return isSamsungDevice() && (PackageName.Samsung.Application.ALARM.equals(packageName)
                || PackageName.Samsung.Application.ALARM_CHINA.equals(packageName));
    }

    public static boolean isEmailPackage(String packageName) {
        return EMAIL_PACKAGES.contains(packageName);
    }

    public static String getDefaultCallPackage(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        return telecomManager == null ? null : telecomManager.getDefaultDialerPackage();
    }

    /**
     * Sets the package that stands behind a virtual entry; a real package stands for itself.
     */
    public static void checkRealPackageName(Context context, NotificationApp app) {
        String packageName = app.getPackageName();
        String realPackageName = packageName;
        // Call, missed call and voicemail all resolve to the default dialer, which may be null
        // when no telecom service exists.
        if (PackageName.Virtual.CALL.equals(packageName) || PackageName.Virtual.MISSEDCALL.equals(packageName)
                || PackageName.Virtual.VOICEMAIL.equals(packageName)) {
            realPackageName = getDefaultCallPackage(context);
        } else if (PackageName.Virtual.CALENDAR.equals(packageName)) {
            realPackageName = getCalendarPackageName(context);
        } else if (PackageName.Virtual.ALARM.equals(packageName)) {
            // The China alarm is used when it is installed for user 0; otherwise the standard
            // alarm package is used, even if that one is not installed.
            realPackageName = isInstalledApp(context, 0, PackageName.Samsung.Application.ALARM_CHINA)
                    ? PackageName.Samsung.Application.ALARM_CHINA : PackageName.Samsung.Application.ALARM;
        } else if (PackageName.Virtual.MESSAGES.equals(packageName)) {
            // May be null when no default SMS app is set; the last line turns that into "".
            realPackageName = Telephony.Sms.getDefaultSmsPackage(context);
        } else if (PackageName.Virtual.EMAIL.equals(packageName)) {
            // Fallback used when no package of EMAIL_PACKAGES is installed for user 0.
            realPackageName = PackageName.Samsung.Application.EMAIL;
            for (String email : EMAIL_PACKAGES) {
                if (isInstalledApp(context, 0, email)) {
                    realPackageName = email;
                    break;
                }
            }
        }
        // A real package name is copied unchanged; any null result is stored as "".
        app.setRealPackageName(emptyIfNull(realPackageName));
    }

    /**
     * Apps without a package of their own (virtual entries) are always allowed.
     */
    public static boolean isNotificationEnabledFromSettings(Context context, NotificationApp app) {
        // An empty real package falls back to the listed name, so a virtual name without a
        // resolved package gets looked up as itself.
        String packageName = TextUtils.isEmpty(app.getRealPackageName()) ? app.getPackageName() : app.getRealPackageName();
        ApplicationInfo appInfo = getApplicationInfo(context, packageName, app.getUserId());
        if (appInfo == null) {
            // No ApplicationInfo means a virtual name or an app not installed for that user; both
            // count as enabled.
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Checks the post-notification app-op for the app's uid. Any mode other than allowed,
        // including the default mode, counts as disabled.
        return appOps.unsafeCheckOpNoThrow("android:post_notification", appInfo.uid, appInfo.packageName)
                == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isAppUpdating(Intent intent) {
        // True only when the broadcast carries the replacing flag, which tells an update apart
        // from a fresh install or a removal.
        return intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
    }

    public static boolean isExcludeApp(NotificationApp app) {
        // An entry with an empty package name is excluded as well.
        return TextUtils.isEmpty(app.getPackageName()) || EXCLUDE_APPS.contains(app.getPackageName());
    }

    public static boolean isKnoxExcludeApp(NotificationApp app) {
        return isExcludeApp(app) || KNOX_EXCLUDE_APPS.contains(app.getPackageName());
    }

    /**
     * -1 when the package has no predefined id.
     */
    public static int getPredefinedAppId(String packageName) {
        Integer appId = NSConstants.PREDEFINED_APP_ID_MAP.get(packageName);
        // Unboxes the map value; an absent key gives the -1 sentinel.
        return appId == null ? -1 : appId;
    }

    public static NotificationApp getAppFromMap(HashMap<NotificationApp.Key, NotificationApp> appMap, String packageName, int userId) {
        // The key pairs package and user, so one package has a separate entry for each user.
        return appMap.get(new NotificationApp.Key(packageName, userId));
    }

    /**
     * The app in the map that has this id, or null.
     */
    public static NotificationApp isExistApp(HashMap<NotificationApp.Key, NotificationApp> appMap, int appId) {
        // Linear scan over all entries. When several share the id, which one comes back follows
        // the map's iteration order.
        for (NotificationApp app : appMap.values()) {
            if (app.getAppId() == appId) {
                return app;
            }
        }
        return null;
    }

    /**
     * True when another app of the list, not app itself, already has this id.
     */
    public static boolean isExistAppId(List<NotificationApp> appList, NotificationApp app, int appId) {
        for (NotificationApp listApp : appList) {
            // An entry with the same user id and package name is app itself and is skipped, so app
            // keeping its own id is not a clash.
            if (listApp.getAppId() == appId && !(listApp.getUserId() == app.getUserId()
                    && TextUtils.equals(listApp.getPackageName(), app.getPackageName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The number of entries of this package, over all users.
     */
    public static int getSameAppCount(List<NotificationApp> appList, String packageName) {
        int count = 0;
        if (appList != null) {
            for (NotificationApp app : appList) {
                // equals is called on each entry's name, so every entry needs a non-null package
                // name; a null argument matches nothing.
                if (app.getPackageName().equals(packageName)) {
                    count++;
                }
            }
        }
        return count;
    }

    public static boolean isAppPresentInList(List<NotificationApp> appList, String packageName) {
        return getSameAppCount(appList, packageName) > 0;
    }

    /**
     * On when any entry of the package is on.
     */
    public static boolean getDefaultAppAlertOnOffValue(List<NotificationApp> appList, String packageName) {
        if (appList != null) {
            for (NotificationApp app : appList) {
                // Entries of every user are checked, so one marked entry for any user is enough.
                if (app.getPackageName().equals(packageName) && app.getMark()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * appId and isChecked are only logged; the list broadcast goes out only when sendBroadcast is
     * true.
     */
    public static void notifyListItemUpdated(Context context, int appId, boolean isChecked, boolean sendBroadcast) {
        NSHMLog.i(TAG, "notifyListItemUpdated() - appId: " + appId + ", isChecked: " + isChecked + ", sendBroadcast: " + sendBroadcast);
        if (sendBroadcast) {
            BroadcastUtil.notifyListUpdated(context);
        }
    }

    public static void notifyNotiCapaExchangeDone(Context context) {
        NSHMLog.FUNC_BEGIN(TAG, "notifyNotiCapaExchangeDone");
        Intent intent = new Intent(GlobalConstants.ACTION_NOTI_CAPA_EXCHANGE_DONE);
        // Setting this app's own package limits the broadcast to this app's receivers.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
