/*
 * Static helpers the host app calls for build and device checks, package and task queries, SIM
 * codes, Bluetooth addresses and names, locale mapping and asset unzipping. Most read system state
 * afresh on each call rather than caching it. Many use HMApplication's app context or
 * IUHostManager's instance, so the application must already be running. Test overrides come from a
 * properties file on external storage, which is read again on every lookup.
 */
package com.samsung.android.hostmanager.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.samsung.android.app.watchmanager.plugin.libfactory.sim.MultiSimManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.app.watchmanager.plugin.libinterface.sim.MultiSimManagerInterface;
import com.samsung.android.hostmanager.BuildConfig;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.SSLContext;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    private static final String RETAIL_PACKAGE_NAME = "com.samsung.sea.retailagent";
    private static final String PLAY_STORE_PACKAGE_NAME = "com.android.vending";
    private static final String TRUST_AGENT_ACTION = "android.service.trust.TrustAgentService";
    private static final String TEST_CONFIG_PATH = "test_web_store" + File.separator + "web_store.properties";
    private static final String TEST_CONFIG_MCC = "mcc";
    private static final String TEST_CONFIG_DOMAIN = "domain";
    private static final String DEFAULT_WEB_STORE_DOMAIN = "localhost";
    /**
     * Size of one user's UID block; dividing a UID by it gives the Android user id.
     */
    private static final int PER_USER_RANGE = 100000;

    public static boolean isEngBuild() {
        return "eng".equals(Build.TYPE);
    }

    public static boolean DEBUGGABLE() {
        // Gives the same result as isEngBuild; it gates debug-only output such as toasts and
        // unmasked phone numbers.
        return isEngBuild();
    }

    public static boolean isSamsungDevice() {
        // Needs both a case-insensitive manufacturer match and the absence of the two listed model
        // strings.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER)
                && !Build.MODEL.contains("SM-G900FG") && !Build.MODEL.contains("GT-I9505G");
    }

    /**
     * True only for the build flavor named neat.
     */
    public static boolean isNeatFota() {
        return "neat".equals(BuildConfig.FLAVOR);
    }

    public static String getGearModelName() {
        return BuildConfig.GEAR_MODEL_NAME;
    }

    public static String getModelName() {
        return Build.MODEL != null ? Build.MODEL : "";
    }

    public static String getHMVersion() {
        Context context = HMApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getHMVersion() " + e.getMessage());
            // Null when the app's own package cannot be found, so callers must handle null.
            return null;
        }
    }

    public static String getSalesCode() {
        String salesCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
        // Falls back to the second property only when the first is null or empty; the result may
        // still be null or empty.
        if (salesCode == null || salesCode.isEmpty()) {
            salesCode = SystemPropertyFactory.getAndroidSystemProperty().get("ril.sales_code");
        }
        Log.d(TAG, "getSalesCode() " + salesCode);
        return salesCode;
    }

    public static boolean isChinaModel() {
        String salesCode = getSalesCode();
        // An exact, case-sensitive match against five sales codes; a null code gives false.
        return "CHC".equals(salesCode) || "CHM".equals(salesCode) || "CHU".equals(salesCode)
                || "CTC".equals(salesCode) || "CHN".equals(salesCode);
    }

    public static boolean isMassModel() {
        return isMassModelforPlugin();
    }

    public static boolean isMassModelforPlugin() {
        // Needs a Samsung device and at least one of the two system app paths present on disk.
        return isSamsungDevice() && (new File("/system/app/SecEmail_ESS").exists()
                || new File("/system/priv-app/SecEmailProvider-mass").exists());
    }

    public static String getRetailPackageName() {
        return RETAIL_PACKAGE_NAME;
    }

    public static boolean isTablet(Context context) {
        String characteristics = SystemPropertyFactory.getAndroidSystemProperty().get("ro.build.characteristics");
        // A non-empty characteristics property decides on its own: "tablet,nosdcard" gives true,
        // and "phone" gives false even on a large screen. Only when the property is absent or
        // empty is the screen size class used, with large or xlarge counting as a tablet.
        if (characteristics != null && !characteristics.isEmpty()) {
            return characteristics.contains("tablet");
        }
        return (context.getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK)
                >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isDeveloperMode(Context context) {
        return android.provider.Settings.Global.getInt(context.getContentResolver(),
                android.provider.Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    public static boolean isAdminUser(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // False when the user service is unavailable; otherwise true only for the system user.
        return userManager != null && userManager.isSystemUser();
    }

    public static boolean isProcessRunningInOwner(Context context) {
        // User 0 owns UIDs 0 to 99999, so UID 10123 gives 0 (true) and UID 1010123 gives 10
        // (false). The context argument is not used.
        return Process.myUid() / PER_USER_RANGE == 0;
    }

    public static boolean isSmartLockSupport(Context context) {
        List<ResolveInfo> agents = context.getPackageManager().queryIntentServices(new Intent(TRUST_AGENT_ACTION), 0);
        // True when at least one installed service handles the trust agent action.
        return agents != null && !agents.isEmpty();
    }

    public static boolean isInstalledApplication(Context context, String packageName) {
        // A null package name gives false without querying the package manager.
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstallFromPlaystore(Context context) {
        // The installer name is null for sideloaded installs, which gives false.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        Log.d(TAG, "isInstallFromPlaystore() installer = " + installer);
        return PLAY_STORE_PACKAGE_NAME.equals(installer);
    }

    public static int getTargetSDKVersion(String packageName) {
        try {
            return HMApplication.getAppContext().getPackageManager().getApplicationInfo(packageName, 0).targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getTargetSDKVersion() " + packageName + " not found");
            // -1 means the package is not installed; callers comparing against an SDK level must
            // check for it first.
            return -1;
        }
    }

    public static boolean isTopActivity(Context context, String compare) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the two most recent running tasks and matches a substring of the top
        // activity's class name, so "Main" matches any class name containing it.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(2);
        if (taskInfo != null) {
            for (ActivityManager.RunningTaskInfo info : taskInfo) {
                if (info.topActivity != null && info.topActivity.getClassName().contains(compare)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isActivityRunning(Context context, String activityName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans only this app's own tasks and counts a match on either the base or the top
        // activity.
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if ((info.baseActivity != null && info.baseActivity.getClassName().contains(activityName))
                    || (info.topActivity != null && info.topActivity.getClassName().contains(activityName))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Needs an exact process name match, and processName must not be null.
                if (processName.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void removeAllTask() {
        ActivityManager activityManager = (ActivityManager) HMApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }

    public static void showToast(final String message) {
        Log.d(TAG, "showToast() " + message);
        // Every call is logged, but the toast appears only on eng builds; it is posted to the main
        // looper, so callers may be on any thread.
        if (!DEBUGGABLE()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HMApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void printPhoneNumber(String tag, String message, String phoneNumber) {
        // The full number is logged on debuggable builds, for null, and for four characters or
        // fewer. Otherwise all but the last four are starred, so "0123456789" logs as
        // "******6789".
        if (DEBUGGABLE() || phoneNumber == null || phoneNumber.length() <= 4) {
            Log.d(tag, message + " : " + phoneNumber);
        } else {
            StringBuilder masked = new StringBuilder();
            for (int i = 0; i < phoneNumber.length() - 4; i++) {
                masked.append('*');
            }
            Log.d(tag, message + " : " + masked + phoneNumber.substring(phoneNumber.length() - 4));
        }
    }

    public static String getMCC(Context context) {
        // A null context gives "" rather than throwing.
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Delegates to the string overload with the SIM operator code.
            return getMCC(tm.getSimOperator());
        }
        return "";
    }

    public static String getMNC(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            return getMNC(tm.getSimOperator());
        }
        // "00" when there is no telephony service.
        return "00";
    }

    public static String getMCC(String mccMnc) {
        // The first three characters are the MCC, so "12345" gives "123"; shorter or null input
        // gives "".
        if (mccMnc != null && mccMnc.length() >= 3) {
            return mccMnc.substring(0, 3);
        }
        return "";
    }

    public static String getMNC(String mccMnc) {
        // Everything after the third character is the MNC: "12345" gives "45" and "123456" gives
        // "456". Three characters or fewer give "00".
        if (mccMnc != null && mccMnc.length() > 3) {
            return mccMnc.substring(3);
        }
        return "00";
    }

    public static boolean hasTwoSim() {
        MultiSimManagerInterface multiSim = MultiSimManagerFactory.get();
        SubscriptionManager subscriptionManager = multiSim.getSubscriptionManager(HMApplication.getAppContext());
        // True only when more than one SIM is inserted.
        return multiSim.getInsertedSimNum(subscriptionManager) > 1;
    }

    public static String get2SimValue() {
        MultiSimManagerInterface multiSim = MultiSimManagerFactory.get();
        int subId = multiSim.getDefaultSubscriptionId(multiSim.TYPE_VOICE());
        // The slot index of the default voice subscription, returned as text.
        return String.valueOf(multiSim.getSlotId(subId));
    }

    public static String getMCCFromTestconfig() {
        return readTestConfig(TEST_CONFIG_MCC);
    }

    public static String getDomainUrlForWebStore() {
        String domain = readTestConfig(TEST_CONFIG_DOMAIN);
        // A missing file, a read error and a missing key all fall back to the default domain.
        return domain != null ? domain : DEFAULT_WEB_STORE_DOMAIN;
    }

    private static String readTestConfig(String key) {
        // The file is opened again on every call; nothing is cached.
        File file = new File(Environment.getExternalStorageDirectory(), TEST_CONFIG_PATH);
        if (!file.exists()) {
            return null;
        }
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            properties.load(in);
        } catch (IOException e) {
            Log.e(TAG, "readTestConfig() " + e.getMessage());
            // A read error returns null, so callers see the same result as for a missing key.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties.getProperty(key);
    }

    public static SSLContext createSystemCertificates() {
        return SecurityUtils.createSystemCertificates();
    }

    public static boolean validateBTAddress(String address) {
        // Null is rejected before checkBluetoothAddress, which accepts only the upper-case,
        // colon-separated form.
        return address != null && BluetoothAdapter.checkBluetoothAddress(address);
    }

    public static String changeAddressToBTaddress(String address) {
        if (address == null) {
            return null;
        }
        // Strips every non-hex character and upper-cases the rest, so "aa-bb-cc-dd-ee-ff" and
        // "aabbccddeeff" both become "AABBCCDDEEFF".
        String hex = address.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US);
        if (hex.length() != 12) {
            // Input that does not yield exactly 12 hex digits is returned unchanged rather than
            // normalized.
            return address;
        }
        StringBuilder builder = new StringBuilder();
        // Joins the pairs with colons, so "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF".
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) {
                builder.append(':');
            }
            builder.append(hex, i, i + 2);
        }
        return builder.toString();
    }

    private static BluetoothDevice getRemoteDevice(String btAddress) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Null when there is no adapter or it is off. getRemoteDevice throws
        // IllegalArgumentException for a malformed address, and the public callers catch it.
        if (adapter == null || !adapter.isEnabled()) {
            Log.e(TAG, "bluetoothAdapter is null or disabled");
            return null;
        }
        return adapter.getRemoteDevice(btAddress);
    }

    public static String getOriginalBTName(String btAddress) {
        // Any failure, including a malformed address, is logged and gives null.
        try {
            BluetoothDevice device = getRemoteDevice(btAddress);
            if (device != null) {
                return device.getName();
            }
        } catch (Exception e) {
            Log.e(TAG, "getOriginalBTName: " + e.getMessage());
        }
        return null;
    }

    public static String getBTName(String btAddress) {
        // A null name passes through as null.
        return getSimpleBTName(getOriginalBTName(btAddress));
    }

    public static String getConncectedBTAliasName(String btAddress) {
        try {
            BluetoothDevice device = getRemoteDevice(btAddress);
            if (device != null) {
                // From API 30 (R) the user-set alias is returned; on earlier versions, the device
                // name.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? device.getAlias() : device.getName();
            }
        } catch (Exception e) {
            Log.e(TAG, "getConncectedBTAliasName: " + e.getMessage());
        }
        return null;
    }

    public static String getSimpleBTName(String btName) {
        if (btName == null) {
            return null;
        }
        // Cuts at the first "(" and trims, so "Band (1A2B)" gives "Band"; names without "(" come
        // back unchanged.
        int indexOfBracket = btName.indexOf("(");
        if (indexOfBracket != -1) {
            return btName.substring(0, indexOfBracket).trim();
        }
        return btName;
    }

    public static boolean isPaired(String deviceId) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        if (bondedDevices != null) {
            for (BluetoothDevice device : bondedDevices) {
                // Compares addresses ignoring case. When Bluetooth is off the method returns
                // false, so existing bonds are not reported.
                if (device.getAddress().equalsIgnoreCase(deviceId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void removeBond(String btAddress) {
        try {
            BluetoothDevice device = getRemoteDevice(btAddress);
            if (device != null) {
                // removeBond is looked up by reflection and invoked. Its return value is only
                // logged and every failure is swallowed, so callers learn nothing of the outcome.
                Method removeBond = device.getClass().getMethod("removeBond");
                Log.d(TAG, "removeBond() result = " + removeBond.invoke(device));
            }
        } catch (Exception e) {
            Log.e(TAG, "removeBond: " + e.getMessage());
        }
    }

    public static String getLastLaunchedWearableDeviceID(Context context) {
        List<DeviceRegistryData> deviceList = new RegistryDbManagerWithProvider()
                .queryDevicebyPackageNameRegistryData(context.getPackageName(), context);
        if (deviceList != null) {
            for (DeviceRegistryData data : deviceList) {
                // Returns the first row marked lastLaunch == 1 that has an id; null if there is
                // none.
                if (data.deviceBtID != null && data.lastLaunch == 1) {
                    return data.deviceBtID;
                }
            }
        }
        return null;
    }

    public static int getDeviceTypeInt(String deviceId) {
        // Both device-type lookups pass straight through to the IUHostManager singleton.
        return IUHostManager.getInstance().getDeviceTypeInt(deviceId);
    }

    public static int getConnectedDeviceType() {
        return IUHostManager.getInstance().getConnectedDeviceTypeInt();
    }

    public static boolean isUltraPowerSavingMode() {
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        // Compares a preference stored as text with "2"; a missing preference reads as "" and
        // gives false.
        return "2".equals(sp.getString("ups_mode_status_pref", ""));
    }

    public static boolean getGearConnectionNotiSetting() {
        // Defaults to 1 when unset, so the setting counts as enabled.
        return Settings.System.getInt(HMApplication.getAppContext(), GlobalConst.HM_CONNECTION_NOTI_KEY, 1) == 1;
    }

    public static void writeSystemSettingString(Context context, String key, String value) {
        Settings.System.putString(context, key, value);
    }

    public static Locale handleUnsupportableLocaleUpdate(Locale locale) {
        // Below API 24 (N) the locale is returned untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return locale;
        }
        Locale simpleChinese = new Locale.Builder().setLanguage("zh").setRegion("CN").build();
        Locale hongKong = new Locale.Builder().setLanguage("zh").setRegion("HK").build();
        Locale taiwan = new Locale.Builder().setLanguage("zh").setRegion("TW").build();
        // Each pair maps a locale to its replacement. The first column is matched with
        // Locale.equals, which also compares script, variant and extensions, so a zh-Hans-CN
        // locale that carries an extension does not match.
        Locale[][] replaceList = new Locale[][]{
                {new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("SG").build(), simpleChinese},
                {new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("MO").build(), simpleChinese},
                {new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("CN").build(), simpleChinese},
                {new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("MO").build(), hongKong},
                {new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("HK").build(), hongKong},
                {new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("HK").build(), hongKong},
                {new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("TW").build(), taiwan},
                {new Locale.Builder().setLanguage("es").setRegion("MX").build(),
                        new Locale.Builder().setLanguage("es").setRegion("US").build()}
        };
        for (Locale[] replace : replaceList) {
            if (replace[0].equals(locale)) {
                Log.d(TAG, "handleUnsupportableLocaleUpdate() " + locale + " -> " + replace[1]);
                // For example, zh-Hant-HK returns zh_HK and es_MX returns es_US; unlisted locales
                // are returned as given.
                return replace[1];
            }
        }
        return locale;
    }

    public static ArrayList<Intent> convertImplicitToExplicitForBroadCast(Context context, Intent implicitIntent) {
        ArrayList<Intent> explicitIntentList = new ArrayList<Intent>();
        // Makes one copy of the intent per matching receiver, keeping its action and extras and
        // setting the component; the list is empty when nothing matches.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(implicitIntent, 0);
        if (resolveInfos != null) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                Intent explicitIntent = new Intent(implicitIntent);
                explicitIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name));
                explicitIntentList.add(explicitIntent);
            }
        }
        return explicitIntentList;
    }

    public static boolean unzipResourcesfromAssets(String assetFileName) {
        Context context = HMApplication.getAppContext();
        String modelName = context.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).getString("MODEL", null);
        String deviceId = getLastLaunchedWearableDeviceID(context);
        // The target is filesDir/<model>/<device id>, built from the stored MODEL preference and
        // the last-launched wearable.
        String dirPath = context.getFilesDir() + File.separator + modelName + File.separator + deviceId;
        Log.d(TAG, "unzipResourcesfromAssets() " + assetFileName + " -> " + dirPath);
        // True only for Decompress's success code; a missing asset and an I/O failure both give
        // false.
        return new Decompress(assetFileName, dirPath).unzipWatchfacesFromAssets(context) == 0;
    }

    public static SAPeerAgent getPeerFromList(SAPeerAgent[] peerAgents) {
        if (peerAgents == null || peerAgents.length == 0) {
            return null;
        }
        // With no connected address the first peer is used. Otherwise the peer whose accessory
        // address matches, ignoring case, is returned, or null when none does.
        String connectedAddress = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        if (connectedAddress == null) {
            return peerAgents[0];
        }
        for (SAPeerAgent peerAgent : peerAgents) {
            if (connectedAddress.equalsIgnoreCase(peerAgent.getAccessory().getAddress())) {
                return peerAgent;
            }
        }
        Log.e(TAG, "getPeerFromList() no peer for connected device");
        return null;
    }
}
