/*
 * Static helpers for the wearable settings screens, in four groups that share no state with each
 * other. Region and build checks read system properties or the SIM operator and match the sales
 * code against fixed code lists. Wearable and host checks fetch a DeviceInfo from the
 * HostManagerInterface singleton and read its feature map or app list. Email helpers query
 * whichever email account provider is installed, and the bitmap helpers draw circular profile
 * images. The only shared mutable state is two lazily filled static caches, mDeviceType and
 * defaultLabelColor, which are not synchronized.
 */
package com.samsung.android.modenplugin.activity.wearablesettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.hostmanager.aidl.AppInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.StubCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class Utilities {
    public static final String TAG = Utilities.class.getSimpleName();
    /**
     * Only the existence of a file at this path matters, as checked by isTestModeCCTOCHN; its
     * contents are never read.
     */
    public static final String TEST_SCS_CCTOCHN_PATH = "/sdcard/changeCCToCHN.test";
    /**
     * Zero means not loaded yet; the first call of getCircleProfileImageBitmapForOnePerson with
     * background colour 0 fills it from resources and later calls reuse it.
     */
    private static int defaultLabelColor = 0;
    /**
     * Cache of the ro.build.characteristics property for isTablet; null or empty means not read
     * yet, and because it is public, other code can overwrite it.
     */
    public static String mDeviceType = null;
    /**
     * These three column names form EMAIL_PROJECTION in this order, so the cursor reads use index
     * 0 for the id, 1 for the address and 2 for the flags.
     */
    private static final String _ID = "_id";
    private static final String EMAIL_ADDRESS = "emailAddress";
    private static final String FLAGS = "flags";
    /**
     * getEmailAccountURI picks one of the two provider URIs, depending on which email package is
     * installed.
     */
    private static final Uri EMAIL_ACCOUNT_URI = Uri.parse("content://com.android.email" + ".provider/account");
    private static final Uri EMAIL_ACCOUNT_URI_NEW = Uri.parse("content://com.samsung" + ".android.email.provider/account");

    /**
     * Exact comparison, so any other build type such as "user" or "userdebug" gives false.
     */
    public static boolean isEngBuild() {
        return Build.TYPE.equals("eng");
    }

    /**
     * Wraps isEngBuild and turns a NoSuchMethodError into a logged false instead of a crash.
     */
    public static final boolean DEBUGGABLE() {
        boolean isEngBuild = false;

        try {
            isEngBuild = Utilities.isEngBuild();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        }
        return isEngBuild;
    }

    public static void enableStatusBarOpenByNotification(Window window) {
        WindowManagerFactory.get().enableStatusBarOpenByNotification(window);
    }

    /**
     * After the first non-empty read, later calls only check the cached string for the substring
     * "tablet". If the property comes back empty, nothing is cached and the property is read again
     * on the next call.
     */
    public static boolean isTablet() {
        if (mDeviceType != null && mDeviceType.length() > 0)
            return mDeviceType.contains("tablet");
        mDeviceType = SystemPropertyFactory.getAndroidSystemProperty().get("ro.build.characteristics");
        return mDeviceType != null && mDeviceType.contains("tablet");
    }

    /**
     * ro.csc.sales_code is tried first and ril.sales_code only when the first is empty. Any
     * exception is swallowed, so the result is whatever was assigned before the failure, which is
     * "" if the first read threw.
     */
    public static String getSalesCode() {
        String sales_code = "";
        try {
            sales_code = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
            if (TextUtils.isEmpty(sales_code)) {
                sales_code = SystemPropertyFactory.getAndroidSystemProperty().get("ril.sales_code");
            }
        } catch (Exception e) {
        }

        Log.d(TAG, "getSalesCode: sales_code: " + sales_code);
        return sales_code;
    }
    /**
     * Compares the three-digit MCC string exactly against the two literals, so an empty MCC (no
     * SIM or no telephony service) gives false.
     */
    public static boolean isJapaneseMCC(Context context) {
        String mcc = getMCC(context);
        Log.d(TAG, "isJapaneseMCC: mcc: " + mcc);
        if ("440".equals(mcc) || "441".equals(getMCC(context))) {
            return true;
        }
        return false;
    }

    /**
     * Uses the application context's TelephonyManager and takes the MCC from getSimOperator, the
     * SIM's MCC+MNC string; it returns "" when the service is unavailable or the operator string
     * is too short.
     */
    public static String getMCC(Context context) {
        Log.d(TAG, "getMCC()");
        String mcc = "";
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            String networkOperator = telephonyManager.getSimOperator();
            mcc = getMCC(networkOperator);
        }
        Log.d(TAG, "getMCC() mcc: " + mcc);
        return mcc;
    }

    /**
     * Takes the first three characters, so "12345" becomes "123"; null or anything shorter than
     * three characters yields "".
     */
    public static String getMCC(String networkOperator) {
        Log.d(TAG, "getMCC(), networkOperator : " + networkOperator);
        if (networkOperator != null && (networkOperator.length() >= 3)) {

            return networkOperator.substring(0, 3);
        }
        return "";
    }

    /**
     * Exact, case-sensitive match against three codes; an empty sales code gives false.
     */
    public static boolean isLDUModel() {
        String salesCode = getSalesCode();
        if ("PAP".equals(salesCode) || "FOP".equals(salesCode) || "LDU".equals(salesCode)) {
            return true;
        }
        return false;
    }

    /**
     * Case-sensitive comparison of the Bluetooth name from HostManagerUtils; because equals is
     * called on the literal, a null name gives false without an exception.
     */
    public static boolean isGearPop(final Context aContext) {
        String name = HostManagerUtils.getBTName(aContext);
        if ("Gear POP".equals(name)) {
            return true;
        }
        return false;
    }

    /**
     * Same pattern as isGearPop, with a different literal name.
     */
    public static boolean isGearSport(final Context aContext) {
        String name = HostManagerUtils.getBTName(aContext);
        if ("Gear Sport".equals(name)) {
            return true;
        }
        return false;
    }

    /**
     * Exact, case-sensitive match against eight codes, so lowercase input or an empty code gives
     * false.
     */
    public static boolean isCanadaModel() {
        String salesCode = getSalesCode();
        Log.d(TAG, "Sales code = " + salesCode);

        if ("XAC".equals(salesCode) || "BMC".equals(salesCode) || "RWC".equals(salesCode) || "BWA".equals(salesCode) || "ESK".equals(salesCode) || "GLW".equals(salesCode) || "TLS".equals(salesCode) || "VTR".equals(salesCode)) {
            return true;
        }
        return false;
    }

    /**
     * Exact, case-sensitive match against 22 codes spread over the three lines of the condition.
     */
    public static boolean isUSModel() {
        String salesCode = getSalesCode();
        Log.d(TAG, "Sales code = " + salesCode);

        if ("ATT".equals(salesCode) || "VZW".equals(salesCode) || "SPR".equals(salesCode) || "TMB".equals(salesCode) || "USC".equals(salesCode) || "XAS".equals(salesCode) || "VMU".equals(salesCode) || "MTR".equals(salesCode)
                || "CRI".equals(salesCode) || "XAR".equals(salesCode) || "CSP".equals(salesCode) || "LRA".equals(salesCode) || "AIO".equals(salesCode) || "TFN".equals(salesCode) || "BST".equals(salesCode)
                || "ACG".equals(salesCode) || "CCT".equals(salesCode) || "XAA".equals(salesCode) || "BNN".equals(salesCode) || "CCC".equals(salesCode) || "DYN".equals(salesCode) || "TMK".equals(salesCode)) {
            return true;
        }
        return false;
    }

    /**
     * Exact, case-sensitive match against six codes.
     */
    public static boolean isJPNModel() {
        String salesCode = getSalesCode();
        Log.d(TAG, "Sales code = " + salesCode);

        if ("DCM".equals(salesCode) || "KDI".equals(salesCode) || "XJP".equals(salesCode) || "SBM".equals(salesCode) || "PNG".equals(salesCode) || "VFJ".equals(salesCode)) {
            return true;
        }
        return false;
    }

    /**
     * Exact, case-sensitive match against eleven codes; the three codes in isSKTModel are among
     * them, so isSKTModel true implies isKoreaModel true.
     */
    public static boolean isKoreaModel() {
        String salesCode = getSalesCode();
        Log.d(TAG, "Sales code = " + salesCode);

        if ("SKT".equals(salesCode) || "SKC".equals(salesCode) || "SKO".equals(salesCode) || "KTT".equals(salesCode) || "KTC".equals(salesCode) || "KTO".equals(salesCode) || "LGT".equals(salesCode) || "LUC".equals(salesCode) || "LUO".equals(salesCode) || "ANY".equals(salesCode) || "KOO".equals(salesCode)) {
            return true;
        }
        return false;
    }

    /**
     * Subset check over three codes that are also in the isKoreaModel list.
     */
    public static boolean isSKTModel() {
        String salesCode = getSalesCode();
        Log.d(TAG, "isSKTModel Sales code = " + salesCode);

        if ("SKT".equals(salesCode) || "SKC".equals(salesCode) || "SKO".equals(salesCode)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the other sales-code checks, this one ignores case, so "chn" also matches.
     */
    public static boolean isChinaModel() {
        String salesCode = getSalesCode();
        Log.d(TAG, "Sales code = " + salesCode);

        if (salesCode.equalsIgnoreCase("CHN") || salesCode.equalsIgnoreCase("CHM") || salesCode.equalsIgnoreCase("CHU") || salesCode.equalsIgnoreCase("CTC") || salesCode.equalsIgnoreCase("CHC")) {
            return true;
        }
        return false;
    }

    /**
     * Fetches the wearable's DeviceInfo and scans its AppInfo list for the first package name
     * equal to packageName ignoring case, then stops. It stays false when the singleton, the
     * DeviceInfo or the list is null, or when packageName is null, because equalsIgnoreCase(null)
     * is false.
     */
    public static boolean isSupportAppPackageWearable(String deviceID, String packageName) {
        boolean ret = false;
        Log.d(TAG, "ST::isSupportAppPackageWearable() deviceID = " + deviceID + " packageName = " + packageName);

        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface != null) {
            DeviceInfo deviceInfo = hostManagerInterface.getWearableStatus(deviceID);
            if (deviceInfo != null) {
                ArrayList<AppInfo> arrPackageName = deviceInfo.getAppInfoList();
                if (arrPackageName != null) {
                    for (int i = 0, max = arrPackageName.size(); i< max; ++i) {
                        if (arrPackageName.get(i).getPackageName().equalsIgnoreCase(packageName)) {
                            ret = true;
                            break;
                        }
                    }
                }
            } else {
                Log.e(TAG, "ST::isSupportAppPackageWearable deviceInfo = null");
            }
        }

        Log.d(TAG, "ST::isSupportAppPackageWearable ret = " + ret);
        return ret;
    }

    /**
     * A null deviceID returns false before the host manager is touched. Otherwise the feature's
     * raw value must equal "true" ignoring case, so "TRUE" gives true while "1", a missing key or
     * a missing DeviceInfo gives false.
     */
    public static boolean isSupportFeatureWearable(String deviceID, final String feature) {
        Log.i(TAG, "ST::isSupportFeatureWearable() deviceID=[" + deviceID + "] feature=[" + feature + "]");
        if (deviceID == null) {
            return false;
        }
        String value = null;
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface != null) {
            DeviceInfo deviceInfo = hostManagerInterface.getWearableStatus(deviceID);
            value = getSupportFeatureByDeviceInfo(deviceInfo, feature);
        }
        Log.d(TAG, "ST::isSupportFeatureWearable::feature=[" + feature + "] value=[" + value + "]");
        return "true".equalsIgnoreCase(value);
    }

    /**
     * Shared lookup behind the four feature methods. It returns the raw map value, or null when
     * the DeviceInfo, its feature map or the key is missing; only a null DeviceInfo is logged.
     */
    public static String getSupportFeatureByDeviceInfo(DeviceInfo deviceInfo, final String feature) {
        String value = null;
        if (deviceInfo != null) {
            HashMap<String, String> deviceFeature = deviceInfo.getDeviceFeature();
            if (deviceFeature != null) {
                value = deviceFeature.get(feature);
            }
        } else {
            Log.e(TAG, "ST::getSupportFeatureByDeviceInfo deviceInfo is null");
        }
        return value;
    }

    /**
     * Same lookup as isSupportFeatureWearable, but it returns the raw string (null when missing)
     * so callers can read non-boolean feature values.
     */
    public static String getSupportFeatureWearable(String deviceID, final String feature) {
        Log.i(TAG, "ST::getSupportFeatureWearable() deviceID=[" + deviceID + "] feature=[" + feature + "]");
        String value = null;
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface != null) {
            DeviceInfo deviceInfo = hostManagerInterface.getWearableStatus(deviceID);
            value = getSupportFeatureByDeviceInfo(deviceInfo, feature);
        }
        Log.d(TAG, "ST::getSupportFeatureWearable::feature=[" + feature + "] value=[" + value + "]");
        return value;
    }

    /**
     * Only NameNotFoundException is mapped to false; the GET_ACTIVITIES flag only widens the
     * returned info, which is discarded.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads from the host's own DeviceInfo via getHostStatus; deviceID is only logged and plays no
     * part in the lookup.
     */
    public static String getSupportFeatureHost(String deviceID, final String feature) {
        Log.i(TAG, "ST::getSupportFeatureHost() deviceID=[" + deviceID + "] feature=[" + feature + "]");
        String value = null;
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface != null) {
            DeviceInfo deviceInfo = hostManagerInterface.getHostStatus();
            value = getSupportFeatureByDeviceInfo(deviceInfo, feature);
        }
        Log.d(TAG, "ST::getSupportFeatureHost::feature=[" + feature + "] value=[" + value + "]");
        return value;
    }

    /**
     * Boolean form of getSupportFeatureHost: only a value equal to "true" ignoring case gives
     * true.
     */
    public static boolean isSupportFeatureHost(final String feature) {
        Log.i(TAG, "ST::isSupportFeatureHost() feature=[" + feature + "]");
        String value = null;
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface != null) {
            DeviceInfo deviceInfo = hostManagerInterface.getHostStatus();
            value = getSupportFeatureByDeviceInfo(deviceInfo, feature);
        }
        Log.d(TAG, "ST::isSupportFeatureHost value = " + value);
        return "true".equalsIgnoreCase(value);
    }

    /**
     * Any exception from the existence check, such as a denied storage permission, is swallowed
     * and the method reports false.
     */
    public static boolean isTestModeCCTOCHN() {
        File file;
        file = new File(TEST_SCS_CCTOCHN_PATH);
        try {
            if (file.exists()) {
                Log.d(TAG, "isTestModeCCTOCHN - true");
                return true;
            }
        } catch (Exception e) {
        }

        Log.d(TAG, "isTestModeCCTOCHN - false");
        return false;
    }

    /**
     * The default "1" means the method reports on when the context is null, the cursor is null or
     * empty, or reading fails. Only a first-row value other than "1" gives false, and the cursor
     * is closed in finally whatever happens.
     */
    public static boolean isEmailAccountMasterNotificationOn(Context context) {
        String masterSwtichValue = "1";
        Uri uri = Uri.parse("content://com.samsung.android.email.preference.provider");
        if (context != null) {
            // The single projection entry is passed to the provider exactly as written, and column
            // 0 of the first row is read as the switch value.
            Cursor cursor = context.getContentResolver().query(uri, new String[] { "master_notification!#_boolean!#_true" }, null, null, null);
            if (cursor != null) {
                try {
                    if (!cursor.isClosed() && cursor.moveToFirst()) {
                        masterSwtichValue = cursor.getString(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }  finally {
                    cursor.close();
                }
            }
        }

        return "1".equals(masterSwtichValue);
    }

    /**
     * Counts accounts whose displayName is not the excluded marker and treats bit 0 of flags clear
     * as not selected. Flags 1, 0 and 2 give count 3 and two unselected, so 2 is returned. Flags 0
     * and 2 give two of two unselected, so Integer.MAX_VALUE is returned to show that every
     * account is unselected. Zero accounts, a failed HostManagerUtils device check or a
     * SecurityException leave the result at 0.
     */
    public static int getNotSelectedEmailAcoountCount(Context context) {
        Log.d(TAG, "getNotSelectedEmailAcoountCount()");
        String[] EMAIL_PROJECTION = { _ID, EMAIL_ADDRESS, FLAGS };
        int count = 0;
        int notSelectCount = 0;
        if (!HostManagerUtils.isSamsungDevice()) {
            return notSelectCount;
        }
        try {
            Cursor c = context.getContentResolver().query(getEmailAccountURI(context), EMAIL_PROJECTION, "displayName is not '##snc##'", null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    count++;
                    Log.d(TAG, new StringBuilder("_ID : ").append(c.getLong(0)).append(" emailAddress : ").append(c.getString(1)).append(" flag : ").append(c.getInt(2)).toString());
                    // (flags & 1) < 1 is true exactly when bit 0 of flags is clear.
                    if ((c.getInt(2) & 1) < 1) {
                        notSelectCount++;
                    }
                }

                c.close();
            } else {
                Log.e(TAG, "Cursor is null!");
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Requiring count > 0 keeps an empty account list from being reported as all unselected.
        if (count > 0 && count == notSelectCount) {
            return Integer.MAX_VALUE;
        }
        return notSelectCount;
    }

    /**
     * Builds an intent for the first account whose flags bit 0 is clear. The action and target
     * package follow isEmailPackageNameChanged, and the account's _id goes in as a long extra. It
     * returns null when no such account exists, the HostManagerUtils device check fails, the
     * cursor is null or a SecurityException occurs.
     */
    public static Intent getIntentForEmailAccountSetting(Context context) {
        Log.i(TAG, "getIntentForEmailAccountSetting()");
        Intent intent = null;
        String[] EMAIL_PROJECTION = { _ID, EMAIL_ADDRESS, FLAGS };
        if (!HostManagerUtils.isSamsungDevice()) {
            return intent;
        }
        try {
            Cursor c = context.getContentResolver().query(getEmailAccountURI(context), EMAIL_PROJECTION, "displayName is not '##snc##'", null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    if ((c.getInt(2) & 1) < 1) {
                        if (isEmailPackageNameChanged(context)) {
                            // New email package: the setup action is sent to the provider package;
                            // the other branch targets the older package with its own action
                            // string.
                            intent = new Intent("com.samsung.android.email.setup.NOTISETUP");
                            intent.setPackage("com.samsung.android.email.provider");
                        } else {
                            intent = new Intent("com.android.email.activity.setup.ACCOUN_SETTINGS");
                            intent.setPackage("com.android.email");
                        }

                        // Column 0 is _id from EMAIL_PROJECTION; the loop breaks so only the first
                        // unselected account is used.
                        intent.putExtra("each_settings_ACCOUNT_ID", c.getLong(0));
                        break;
                    }
                }

                c.close();
            } else {
                Log.e(TAG, "Cursor is null!");
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Reads the "support" meta-data string of whichever email package is installed and reports
     * support when it contains "accountsettings". A missing meta-data bundle or a missing key
     * throws NullPointerException, which is logged and leaves the result false.
     */
    public static boolean isSupportEmailAcoountSetting(Context context) {
        boolean isEmailNew = isEmailPackageNameChanged(context);
        Log.d(TAG, "isSupportEmailAcoountSetting() isEmailNew: " + isEmailNew);
        boolean isSupport = false;
        try {
            ApplicationInfo appInfo;
            if (isEmailNew) {
                appInfo = context.getPackageManager().getApplicationInfo("com.samsung" + ".android.email.provider", PackageManager.GET_META_DATA);
            } else {
                appInfo = context.getPackageManager().getApplicationInfo("com.android" + ".email", PackageManager.GET_META_DATA);
            }

            Bundle bundle = appInfo.metaData;
            String email_metadata = bundle.getString("support");
            if (email_metadata.contains("accountsettings")) {
                isSupport = true;
            }
        } catch (NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        Log.d(TAG, "isSupportEmailAcoountSetting? " + isSupport);
        return isSupport;
    }

    /**
     * Only the preference value "2" counts as the mode being on; null, any other value or a
     * missing singleton gives false.
     */
    public static boolean isUltraPowerSavingMode(String deviceID) {
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface != null) {
            if ("2".equals(hostManagerInterface.getPreference(deviceID, "ups_mode_status_pref"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the package's versionName, or "" when the package is not found or a
     * NullPointerException is caught.
     */
    public static String getpackageVersionName(Context context, String packageName) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            versionName = info.versionName;
            Log.i(TAG, "getpackageVersionCode versionname : " + versionName + " packageName : " + packageName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns the integer versionCode as a decimal string, such as 42 becoming "42"; it is "" when
     * the package is missing or any other exception is caught.
     */
    public static String getpackageVersionCode(Context context, String packageName) {
        String versionCode = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            versionCode = String.valueOf(info.versionCode);
            Log.i(TAG, "getpackageVersionCode versionCode : " + versionCode + " packageName : " + packageName);
        } catch (NameNotFoundException e) {
            Log.e(TAG, packageName + " is not found");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Loads the application label through PackageManager and converts it to a String; it stays ""
     * when the package is missing, and it logs through the platform Log class, not the project's
     * Log.
     */
    public static String getPackageDisplayName(Context context, String packageName) {
        String pluginName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            pluginName = info.applicationInfo.loadLabel(pm).toString();
            android.util.Log.i(TAG, "getPackageDisplayName: packageName: " + packageName + " pluginName: " + pluginName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return pluginName;
    }

    /**
     * Opens the system app-details screen for the package using a "package:<name>" URI. Any
     * failure to start the activity is logged and swallowed, so the caller gets no signal.
     */
    public static void openAppSettings(final Context context, final String packageName) {
        Log.i(TAG, "openAppSettings: " + packageName);
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
        }
    }

    /**
     * Returns a constant true; nothing in this method reads device state.
     */
    public static boolean isMyAppsInSettingSupport() {
        return true;
    }

    /**
     * ATT and TMB match exactly. Otherwise the code only has to appear as a substring of the
     * slash-separated list, so "XAC" gives true. The isEmpty guard matters because an empty string
     * is contained in every string and would otherwise match.
     */
    public static boolean isUSGSMModel() {
        String salesCode = getSalesCode();
        Log.d(TAG, "isUSGSMModel Sales code = " + salesCode);

        if ("ATT".equals(salesCode) || "TMB".equals(salesCode)) {
            return true;
        }
        if (!TextUtils.isEmpty(salesCode) && "RCS/RWC/XAC/FMC/CAN/BMC/BWA/MTS/VMC/FNC/CHR/TLS/CLN/KDO/SOL/PCM/PMB/VTR/GLW/MTA"
                .contains(salesCode)) {
            return true;
        }
        return false;
    }

    /**
     * Prefixes the host model to the gear model. Host "ABC" with gear "XYZ" gives "ABC_XYZ"; a
     * Tizen gear whose model is "SM-V700" gives "ABC_SM-V700T"; an empty or null gear model gives
     * just "ABC". An empty host model, a missing singleton or a missing DeviceInfo returns "" and
     * drops even the host part.
     */
    public static String getGearFakeModel(final Context aContext) {
        Log.d(TAG, "getGearFakeModel()");
        String deviceId = HostManagerUtils.getCurrentDeviceID(aContext);
        String gearModel = null;
        String gearPlatform = null;
        String fakeModelName = "";
        String hostModel = StubCommon.getModelName();

        Log.d(TAG, "Host model name: " + hostModel);
        if (hostModel.isEmpty()) {
            Log.d(TAG, "Host model name is empty");
            Log.d(TAG, "getGearFakeModel(), Fake model name : " + fakeModelName);
            return fakeModelName;
        }
        fakeModelName = hostModel;

        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface == null) {
            Log.d(TAG, "HostManagerInterface instance is null.");
            return "";
        }

        // The gear model comes from the "MODELNAME" key of a named preference file for the current
        // device, looked up again by device ID rather than reusing deviceId.
        gearModel = hostManagerInterface.getPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(aContext), "bnr_wearableinfoforsamsungapps", "MODELNAME");
        Log.d(TAG, "Gear model name: " + gearModel);

        DeviceInfo deviceInfo = hostManagerInterface.getWearableStatus(deviceId);
        if (deviceInfo == null) {
            Log.d(TAG, "DeviceInfo for device ( " + deviceId + ") is null.");
            return "";
        }

        gearPlatform = deviceInfo.getDevicePlatform();
        Log.d(TAG, "Gear platform: " + gearPlatform);

        // A Tizen SM-V700 gets a fixed suffix; other gears get their own model name appended
        if ("SM-V700".equals(gearModel)
                && "tizen".equalsIgnoreCase(gearPlatform)) {
            fakeModelName = fakeModelName + "_SM-V700T";
        } else if (gearModel == null || gearModel.isEmpty()) {
            Log.d(TAG, "gearModel is null or empty");
        } else {
            fakeModelName = fakeModelName + '_' + gearModel;
        }
        Log.d(TAG, "getGearFakeModel(), Fake model name : " + fakeModelName);
        return fakeModelName;
    }

    /**
     * Treated as the switch between the two email package generations: if the provider package is
     * installed, the new URI, action and package are used everywhere else in the class.
     */
    public static boolean isEmailPackageNameChanged(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo("com.samsung.android.email.provider", PackageManager.GET_META_DATA);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Chooses the account provider URI to match whichever email package isEmailPackageNameChanged
     * detects.
     */
    private static Uri getEmailAccountURI(Context context) {
        if (isEmailPackageNameChanged(context)) {
            return EMAIL_ACCOUNT_URI_NEW;
        }
        return EMAIL_ACCOUNT_URI;
    }

    /**
     * A backgroundColor of 0 stands for the cached default colour. If the first character of
     * sortKey, upper-cased, is a letter, a letter bitmap is drawn: "maria" draws "M", while "1abc"
     * falls through to the drawable path. That path tints the resource drawable with an ADD colour
     * filter and masks it to a circle of the text-box width, returning null if the drawable cannot
     * be loaded.
     */
    public static Bitmap getCircleProfileImageBitmapForOnePerson(Context context,
                                                                 int resourceId, String sortKey, int backgroundColor) {
        if (backgroundColor == 0) {
            if (defaultLabelColor == 0) {
                defaultLabelColor = context.getResources().getColor(R.color.contact_profile_bg);
            }
            backgroundColor = defaultLabelColor;
        }
        Resources rec = context.getResources();
        int textBoxWidth = (int) rec.getDimension(R.dimen.profile_image_view_text_width);

        if (!TextUtils.isEmpty(sortKey)) {
            char firstCharacterInUpperCase = Character.toUpperCase(sortKey.charAt(0));
            if (Character.isLetter(firstCharacterInUpperCase)) {
                return makeBitmapWithTextCircular(context,
                        String.valueOf(firstCharacterInUpperCase), backgroundColor);
            }
        }
        Drawable drawable = ContextCompat.getDrawable(context,resourceId);
        if (drawable == null) {
            return null;
        }
        drawable.setColorFilter(backgroundColor, PorterDuff.Mode.ADD);
        return getCircularBitmap1(context, drawable, textBoxWidth);
    }

    /**
     * The canvas is a square of width plus 10 pixels, with a 2-pixel grey circle outline of radius
     * width/2 around its centre and the text centred on that point. For a width of 90 the canvas
     * is 100, the centre is 50 and the text baseline sits at 50 × 4/3 ≈ 66.7.
     */
    public static Bitmap makeBitmapWithTextCircular(Context context, String text, int color) {
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.profile_view_text_size);
        int width = (int) context.getResources().getDimension(R.dimen.profile_image_view_width);
        int spacing = 10;

        Bitmap background = Bitmap.createBitmap(width + spacing, width + spacing, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);

        Paint backGroundPaint = new Paint();
        backGroundPaint.setColor(Color.parseColor("#929292"));
        backGroundPaint.setAntiAlias(true);
        backGroundPaint.setStyle(Paint.Style.STROKE);
        backGroundPaint.setStrokeWidth(2);
        float hheight = canvas.getHeight() / 2F;
        float hwidht = canvas.getWidth() / 2F;
        canvas.drawCircle(hheight, hwidht, width / 2f, backGroundPaint);

        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#929292"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        // The baseline at 4/3 of the half-height pushes it below the centre, so upper-case glyphs
        // sit roughly in the middle of the circle.
        canvas.drawText(text, hheight, (hwidht * 4) / 3F, textPaint);

        return background;
    }

    /**
     * Draws the drawable stretched over a width×width bitmap, masks it with the round bitmap
     * resource drawn unscaled at the origin, then adds a 5-pixel grey outline whose radius is half
     * the size minus 2. It returns null if the mask resource fails to decode.
     */
    private static Bitmap getCircularBitmap1(Context context, Drawable drawable, int width) {
        Canvas canvas = new Canvas();
        Bitmap roundBitMap = BitmapFactory.decodeResource(context.getResources(),R.drawable.messages_list_id_bg_01);
        Bitmap bitmap = Bitmap.createBitmap(width, width, android.graphics.Bitmap.Config.ARGB_8888);

        if (roundBitMap != null && bitmap != null) {
            canvas.setBitmap(bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(canvas);

            // Mask the drawn drawable with the round bitmap
            Paint xfermodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_IN multiplies the already drawn pixels by the mask's alpha, so only the parts
            // under opaque mask pixels stay visible.
            xfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            canvas.drawBitmap(roundBitMap, 0f, 0f, xfermodePaint);
            Paint backGroundPaint = new Paint();
            backGroundPaint.setColor(Color.parseColor("#929292"));
            backGroundPaint.setAntiAlias(true);
            backGroundPaint.setStrokeWidth(5);
            backGroundPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(canvas.getHeight() / 2f, canvas.getWidth() / 2f,
                    (canvas.getHeight() / 2f) - 2, backGroundPaint);

            return bitmap;
        }

        return null;
    }
}
