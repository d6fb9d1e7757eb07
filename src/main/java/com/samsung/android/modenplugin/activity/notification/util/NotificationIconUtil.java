/*
 * Finds icons and package names for apps shown in the notification settings UI. For user 0, an
 * icon lookup first tries a Samsung icon-tray method through reflection and falls back to the
 * standard PackageManager icon. Work profile apps (non-zero userId) are found through LauncherApps
 * on Android O and later, or through a launcher-intent query before that, and can get the profile
 * badge. The drawable lookups catch exceptions and log them, returning null or the unbadged icon
 * instead of throwing. The calendar and clock package lookups start from fixed defaults and may be
 * replaced by device feature config values, and a watch app icon is fetched as bytes from the host
 * manager, cached to a file and decoded.
 */
package com.samsung.android.modenplugin.activity.notification.util;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.CscFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PackageManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.util.NSUILog;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.util.List;

public class NotificationIconUtil {

    private static final String TAG = "NotificationIconUtil";

    /**
     * Default calendar package, returned whenever the configured name is the same, is not
     * installed or the lookup throws.
     */
    private static String REAL_PACKAGENAME_CALENDAR = "com.android.calendar";

    /**
     * Builds the path of a cached icon file under the app's data directory in files/. User 0 gets
     * packageName.png and any other user gets packageName_userId.png, so one package's icons in
     * different profiles get separate files. For example, package "a.b" for user 10 gives
     * dataDir/files/a.b_10.png. Only the string is built; the file need not exist.
     */
    public static String getAppIconName(Context context, String packageName, int userId) {
        String appIconFile;
        if (userId != 0) {
            appIconFile = context.getApplicationContext().getApplicationInfo().dataDir + "/" + "files" + "/" + packageName + "_" + userId + ".png";
        } else {
            appIconFile = context.getApplicationContext().getApplicationInfo().dataDir + "/" + "files" + "/" + packageName + ".png";
        }

        return appIconFile;
    }

    /**
     * UI에 사용할 앱아이콘 구하는 함수
     */
    public static Drawable getIconDrawableByPackage(Context context, String packageName, int userId, boolean userBadge) {
        // A non-zero userId goes to the work profile path. For user 0, the icon-tray method is
        // called through reflection with the package name and 1, and any Exception or Error from
        // it is logged and ignored so that the getApplicationIcon fallback still runs. If the
        // fallback throws, for instance because the package is not installed, the outer catch logs
        // it and null is returned.
        Drawable appDrawable = null;
        try {
            if (userId != 0) {
                //work profile
                appDrawable = getOtherWorkSpaceIconByPackage(context, packageName, userId, userBadge);
            } else {
                // owner
                try {
                    if (Utils.isSamsungDevice()) {
                        appDrawable = (Drawable) ReflectUtil.callMethod(context.getPackageManager(), "semGetApplicationIconForIconTray",
                                new Class<?>[]{String.class, int.class}, new Object[]{packageName, 1});
                    }
                } catch (Exception | Error e) {
                    NSUILog.e(TAG, "getIconDrawableByPackage", e.getMessage());
                }

                if (appDrawable == null) {
                    appDrawable = context.getPackageManager().getApplicationIcon(packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NSUILog.e(TAG, "getIconDrawableByPackage", e.getMessage());
        }
        return appDrawable;
    }

    /**
     * Returns the icon of packageName as installed in the profile with this userId, or null. On O
     * and later it walks the LauncherApps profiles and uses the first one whose identifier
     * matches. If that profile has no ApplicationInfo, it logs, breaks out and returns null. With
     * userBadge set, the icon goes through getBitmapWithUserBadge.
     */
    private static Drawable getOtherWorkSpaceIconByPackage(Context context, String packageName, int userId, boolean userBadge) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                // Try to get user profile for work profile
                if (launcherApps != null) {
                    List<UserHandle> activityListUsers = launcherApps.getProfiles();

                    for (UserHandle user : activityListUsers) {
                        if (UserHandleFactory.get().getIdentifier(user) == userId) {
                            // LauncherApps.getApplicationInfo exists only from API 26, which is
                            // why this branch is guarded by the O check.
                            ApplicationInfo appInfo = launcherApps.getApplicationInfo(packageName, 0, user);
                            if (appInfo != null) {
                                Drawable srcDrawable = null;
                                try {
                                    // Same reflective icon-tray call as the owner path, but it
                                    // passes the profile's ApplicationInfo instead of the package
                                    // name. A failure or null result falls back to loadIcon.
                                    if (Utils.isSamsungDevice()) {
                                        srcDrawable = (Drawable) ReflectUtil.callMethod(context.getPackageManager(), "semGetApplicationIconForIconTray",
                                                new Class<?>[]{ApplicationInfo.class, int.class}, new Object[]{appInfo, 1});
                                    }
                                } catch (Exception | Error e) {
                                    NSUILog.e(TAG, "getOtherWorkSpaceIconByPackage", e.getMessage());
                                }
                                if (srcDrawable == null) {
                                    srcDrawable = appInfo.loadIcon(context.getPackageManager());
                                }

                                if (userBadge) {
                                    return getBitmapWithUserBadge(context, userId, srcDrawable);
                                } else {
                                    return srcDrawable;
                                }
                            } else {
                                NSUILog.e(TAG, "getOtherWorkSpaceIconByPackage", "appInfo is null");
                                break;
                            }
                        }
                    }
                }
            } else {
                // On versions before O, a MAIN/LAUNCHER intent limited to the package finds its
                // launcher activities for that user, and the first match supplies the icon. A
                // package with no launcher activity yields null.
                Intent filter = new Intent(Intent.ACTION_MAIN, null);
                filter.addCategory(Intent.CATEGORY_LAUNCHER);

                filter.setPackage(packageName);

                List<ResolveInfo> totalAppInfo = PackageManagerFactory.get()
                        .queryIntentActivitiesAsUser(context.getPackageManager(), filter, 0, userId);

                if (totalAppInfo != null && totalAppInfo.size() > 0) {
                    Drawable srcDrawable = totalAppInfo.get(0).loadIcon(context.getPackageManager());

                    if (userBadge) {
                        return getBitmapWithUserBadge(context, userId, srcDrawable);
                    } else {
                        return srcDrawable;
                    }
                } else {
                    NSUILog.e(TAG, "getOtherWorkSpaceIconByPackage", "totalAppInfo is null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NSUILog.e(TAG, "getOtherWorkSpaceIconByPackage", e.getMessage());
        }
        return null;
    }

    /**
     * Non-Samsung devices get the default. On Samsung devices the floating feature config supplies
     * the calendar package, with the default as fallback. A configured name that differs from the
     * default is kept only if getPackageInfo finds it installed. Otherwise, and on any other
     * exception, the default is returned.
     */
    public static String getCalendarPackageName(Context context) {

        String name = REAL_PACKAGENAME_CALENDAR;
        if (CommonUtils.isSamsungDevice()) {
            try {
                Log.d(TAG, "getCalendarPackageName");

                String defaultPackageName = name;

                name = FloatingFeatureFactory.get()
                        .getString("SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME", defaultPackageName);


                // When the config returned the default itself, no install check is made.
                if (defaultPackageName.equals(name)) {
                    Log.d(TAG, "getCalendarPackageName 'M OS ");
                } else {
                    try {
                        Log.d(TAG, "getCalendarPackageName N OS ");
                        context.getPackageManager().getPackageInfo(name, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        name = defaultPackageName;
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                name = REAL_PACKAGENAME_CALENDAR;
            }
        }
        return name;
    }

    /**
     * On Samsung devices, picks the dialer package and activity by SDK level
     * (com.samsung.android.dialer from N, com.android.dialer before) and loads that activity's
     * icon. If that gives null, or the device is not Samsung, it falls back to the unbadged icon
     * of com.android.phone for userId.
     */
    public static Drawable getCallAppIconDrawable(Context context, int userId) {
        Drawable callAppIcon = null;
        if (Utils.isSamsungDevice()) {
            String callingPackageName;
            String callingActivityName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                callingPackageName = "com.samsung.android.dialer";
                callingActivityName = "com.samsung.android.dialer.DialtactsActivity";
            } else {
                callingPackageName = "com.android.dialer";
                callingActivityName = "com.android.dialer.DialtactsActivity";
            }
            callAppIcon = getIconDrawableByActivityName(context, callingPackageName, callingActivityName);
        }
        if (callAppIcon == null) {
            callAppIcon = getIconDrawableByPackage(context, "com.android.phone", userId, false);
        }
        return callAppIcon;
    }

    /**
     * Resolves an explicit component and loads that activity's icon. An unresolved component or
     * any exception gives null. It always uses the context's own package manager, so no user id is
     * involved.
     */
    private static Drawable getIconDrawableByActivityName(Context context, String packageName, String activityName) {
        Drawable appDrawable = null;
        try {
            PackageManager userPackageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, activityName));
            ResolveInfo info = userPackageManager.resolveActivity(intent, 0);
            if (info != null) {
                appDrawable = info.loadIcon(userPackageManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NSUILog.e(TAG, "getIconDrawableByActivity", e.getMessage());
        }
        return appDrawable;
    }

    /**
     * Asks the host manager for the current device's icon bytes under the app's watch icon file
     * name. When bytes come back, they are saved through copyAppImageFile and then decoded.
     * Returns null when no bytes are returned, and decodeByteArray also returns null for data it
     * cannot decode.
     */
    public static Bitmap getBitmapByWatchAppPackageName(Context context, NotificationApp app) {
        byte[] imageByteArray = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(context), app.getWatchAppIconFileName());
        if (imageByteArray != null) {
            HostManagerUtils.copyAppImageFile(context, app.getWatchAppIconFileName(), imageByteArray);
            return BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        }
        return null;
    }

    /**
     * Returns a Drawable: the source icon badged by getUserBadgedIcon for the user profile whose
     * identifier equals userId. If no profile matches, the profile list is null, the UserManager
     * is unavailable, or getUserProfiles throws a NullPointerException, the unbadged source comes
     * back.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getBitmapWithUserBadge(Context context, int userId, Drawable srcDrawable) {
        UserManager mUm = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (mUm != null) {
            try {
                List<UserHandle> activityListUsers = mUm.getUserProfiles();

                if (activityListUsers != null) {
                    UserHandle currentUser = null;
                    for (UserHandle user : activityListUsers) {
                        if (UserHandleFactory.get().getIdentifier(user) == userId) {
                            currentUser = user;
                            break;
                        }
                    }

                    if (currentUser != null) {
                        return context.getPackageManager().getUserBadgedIcon(srcDrawable, currentUser);
                    } else {
                        return srcDrawable;
                    }
                }
            } catch (NullPointerException e) {
                Log.e(TAG, "getUserProfiles() returns NULL Pointer!", e);
            }
        }
        return srcDrawable;
    }

    /**
     * Non-Samsung devices get the default. On Samsung devices the clock package comes from the
     * floating feature value, with the same default, and a CSC feature value overrides it. Unlike
     * the calendar lookup, no install check is made. Any exception resets the result to the
     * default.
     */
    public static String getClockPackageName() {
        String realPackageName = "com.sec.android.app.clockpackage";

        if (CommonUtils.isSamsungDevice()) {
            try {
                String defaultPackageName = realPackageName;

                String name = FloatingFeatureFactory.get().getString(
                        "SEC_FLOATING_FEATURE_CLOCK_CONFIG_PACKAGE_NAME", defaultPackageName);

                realPackageName = name;
                // The CSC lookup defaults to an empty string, and only a non-empty result replaces
                // the floating feature value.
                String csc_name = CscFeatureFactory.get().getString("CscFeature_Clock_ConfigReplacePackage", "");

                if (!"".equals(csc_name))
                    realPackageName = csc_name;

            } catch (Exception e) {
                e.printStackTrace();
                realPackageName = "com.sec.android.app.clockpackage";
            }
        }
        return realPackageName;
    }

}
