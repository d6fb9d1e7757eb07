/*
 * Answers static questions about the device, mostly by reading system services, the sales-code
 * property and the resource configuration at call time. The content provider type comes from an
 * optional override set through setFakeCPType, or else from the SDK config, and every is-CP helper
 * goes through getCPType. Sales-code checks go through getSalesCode, which falls back to a code
 * supplied by a wearable. Both overrides are plain static fields without locking, and each takes
 * effect on the next call that reads it.
 */
package com.samsung.android.weather.common.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.weather.common.WeatherSDKCommon;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Facts about the device: the weather content provider (CP) in use, the language, the network and
 * the location service.
 */
public class DeviceUtil {
    /**
     * isAvailableCP checks for an exact, case-sensitive match in this list, so "twc" is not
     * accepted.
     */
    private static final List<String> AVAILABLE_CP = Arrays.asList("ACC", "TWC", "KOR", "JPN", "CMA", "WCN", "HUA");
    private static final List<String> SALES_CODE_CHN = Arrays.asList("CHC", "CHN", "CHM", "CHU", "CTC");
    private static final List<String> SALES_CODE_KOR = Arrays.asList("SKC", "SKO", "KOO", "K01", "KTC", "KTO", "LUC", "LUO");
    private static final List<String> SALES_CODE_JPN = Arrays.asList("DCM", "KDI", "SBM", "XJP");
    private static final List<String> SALES_CODE_USA = Arrays.asList("ATT", "XAR", "SPR", "TMB", "VZW", "USC", "AIO");

    /**
     * When non-null, getCPType returns this value without consulting the SDK config; setting it
     * back to null restores the config value.
     */
    private static String sFakeCPType = null;
    private static String sWearableSalesCode = null;

    private DeviceUtil() {
    }

    /**
     * The phone's sales code, or the connected wearable's when the phone has none.
     */
    private static String getSalesCode() {
        // The empty default makes a missing property read as empty, which lets the wearable code
        // take over.
        String salesCode = SystemProperties.get("ro.csc.sales_code", "");
        if (salesCode.isEmpty() && sWearableSalesCode != null) {
            salesCode = sWearableSalesCode;
        }
        // Upper-casing with a fixed locale makes the match against the upper-case lists
        // independent of the user's locale.
        return salesCode.toUpperCase(Locale.US);
    }

    public static void setWearableSalesCode(String salesCode) {
        sWearableSalesCode = salesCode;
    }

    public static void setFakeCPType(String cpType) {
        sFakeCPType = cpType;
    }

    public static boolean isAvailableCP(String cpType) {
        return AVAILABLE_CP.contains(cpType);
    }

    /**
     * The fake CP type when one was set, else the device's, which the SDK works out when it is
     * initialised; before that this throws NullPointerException.
     */
    public static String getCPType() {
        if (sFakeCPType != null) {
            return sFakeCPType;
        }
        return WeatherSDKCommon.getConfig().getCPType();
    }

    /**
     * The CP type the device's sales code calls for: CMA in China, KOR in Korea, JPN in Japan, TWC
     * everywhere else.
     */
    public static String getDeviceCPType() {
        // Example: with no phone code and a wearable code of "skc", getSalesCode gives "SKC",
        // which is in the Korean list, so the result is KOR. The lists are checked in the order
        // China, Korea, Japan. Codes in the USA list and unknown codes both fall through to TWC,
        // so ACC, WCN and HUA are never returned here.
        String salesCode = getSalesCode();
        if (SALES_CODE_CHN.contains(salesCode)) {
            return "CMA";
        } else if (SALES_CODE_KOR.contains(salesCode)) {
            return "KOR";
        } else if (SALES_CODE_JPN.contains(salesCode)) {
            return "JPN";
        }
        return "TWC";
    }

    public static boolean isTWC() {
        return "TWC".equals(getCPType());
    }

    public static boolean isACC() {
        return "ACC".equals(getCPType());
    }

    public static boolean isKOR() {
        return "KOR".equals(getCPType());
    }

    public static boolean isJPN() {
        // Any type that starts with JPN counts, not only the exact string.
        return getCPType().startsWith("JPN");
    }

    public static boolean isCMA() {
        return "CMA".equals(getCPType());
    }

    public static boolean isHUA() {
        return "HUA".equals(getCPType());
    }

    public static boolean isWCN() {
        // HUA is folded into WCN, so both isWCN and isCHN are true for HUA.
        return "WCN".equals(getCPType()) || isHUA();
    }

    public static boolean isCHN() {
        return isCMA() || isWCN();
    }

    public static boolean isUSVender() {
        // Unlike the is-CP checks, this reads the sales code, so the fake CP type has no effect on
        // it.
        return SALES_CODE_USA.contains(getSalesCode());
    }

    public static boolean isVerizon() {
        return "VZW".equals(getSalesCode());
    }

    public static boolean isSamsungDevice(Context context) {
        return "samsung".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    public static boolean isGearFit(Context context) {
        return context.getPackageName().contains("gearfit");
    }

    public static boolean isGearG(Context context) {
        String packageName = context.getPackageName();
        // Excluding gearfit means this check and isGearFit can never both be true for the same
        // package name.
        return packageName.startsWith("com.samsung.android.gear") && !packageName.contains("gearfit");
    }

    /**
     * Bixby comes with vendor firmware only; a device without it has none.
     */
    public static boolean supportBixby() {
        return false;
    }

    public static boolean isSLocationSupport(Context context) {
        return context.getSystemService("sec_location") != null;
    }

    public static boolean isSupportMinimizedSIP() {
        return false;
    }

    public static boolean isTablet() {
        // Reads the system resources' configuration, so the answer follows the device's smallest
        // width (600dp or more), not the current app window.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isWifiOnly(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isSimEnabled(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the READY state counts; an absent, locked or unknown SIM, or a missing telephony
        // service, gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isIgnoreBatteryOptimization(Context context, String packageName) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(packageName);
    }

    /**
     * True when a hardware keyboard is attached and open.
     */
    public static boolean checkKeyboard(InputMethodManager imm, Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Both conditions are needed: the keyboard type must not be none, and the keyboard must
        // not be hidden, as with a slid-out keyboard.
        return config.keyboard != Configuration.KEYBOARD_NOKEYS
                && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    public static boolean checkNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    public static Locale getLocale(Context context) {
        // Takes the first locale of the app's configuration, which can differ from the
        // Locale.getDefault used by the varargs-only checkLanguage.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    /**
     * The language tag the weather servers take, e.g. "en-US".
     */
    public static String getAPILanguage(Context context) {
        Locale locale = getLocale(context);
        // Example: English in the United States gives "en-US"; a locale with no country, such as
        // plain French, gives just "fr".
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    public static boolean compareLanguage(String language, String target) {
        // Both strings pass through Locale, which lower-cases the language, so "EN" matches "en".
        // A null language gives false, while a null target throws.
        return language != null && new Locale(language).getLanguage().equals(new Locale(target).getLanguage());
    }

    public static boolean checkLanguage(String... languages) {
        return matchesLanguage(getDefaultLocale().getLanguage(), languages);
    }

    public static boolean checkLanguage(Context context, String... languages) {
        return matchesLanguage(getLanguage(context), languages);
    }

    private static boolean matchesLanguage(String current, String[] languages) {
        for (String language : languages) {
            if (compareLanguage(current, language)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 3000: location can be used; 3001: no network; 3003: location is off; 3008: only GPS is on,
     * so a fix may take long.
     */
    public static int getLocationCheck(Context context) {
        // The network is checked first, so with no connection the result is 3001 even when
        // location is also off.
        if (!checkNetworkConnected(context)) {
            return 3001;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null || !lm.isLocationEnabled()) {
            return 3003;
        }
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Example: with the network provider off and GPS on, the result is 3008; with both off it
        // is 3003, even though the master switch is on.
        if (!network && !gps) {
            return 3003;
        }
        if (!network) {
            return 3008;
        }
        return 3000;
    }

    /**
     * 3006 when the location service is on, 3007 when it is off.
     */
    public static int getLocationservice(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return (lm != null && lm.isLocationEnabled()) ? 3006 : 3007;
    }

    /**
     * Needs the permission to write secure settings; without it a SecurityException tells the
     * caller to open the location settings instead.
     */
    public static void setLocationMode(Context context, int mode) {
        // The mode is written exactly as given, with no check against the platform's location mode
        // constants.
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, mode);
    }
}
