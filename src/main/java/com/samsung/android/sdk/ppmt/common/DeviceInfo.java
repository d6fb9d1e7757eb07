/*
 * Static helpers that read device, locale, SIM and network operator, package and power state from
 * the Android framework for the rest of the SDK. Nothing is cached here. The one side effect is in
 * getDeviceID, which records in PrefManager which kind of identifier it returned. Operator codes
 * are split from the telephony operator string at a fixed three-character boundary: the first part
 * is the country code and the rest is the network code. Methods that take a Context use it without
 * a null check unless they test for null first, as getScreenType, getTargetSdkVersion and
 * isScreenOn do.
 */
package com.samsung.android.sdk.ppmt.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.samsung.android.sdk.ppmt.storage.PrefManager;

import java.util.Locale;

/**
 * Device info
 */

public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getSimpleName();
    /**
     * Values returned by getScreenType; phone is also the fallback whenever the context or the
     * window manager is missing.
     */
    public static final int SCREEN_TYPE_PHONE = 1;
    public static final int SCREEN_TYPE_TABLET = 2;
    /**
     * Length of the country-code prefix in an operator string, so "12345" splits into "123" and
     * "45".
     */
    private static final int MCC_LENGTH = 3;


    /**
     * Reports tablet when the configured size bucket is XLARGE, or LARGE on a display whose
     * density is DENSITY_TV. Every other case gives phone, including a null context or no window
     * manager.
     */
    public static int getScreenType(Context context) {
        if (context != null) {
            // The mask keeps only the size bits of screenLayout and drops the other layout flags
            // packed into the same int.
            int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(metrics);
                if (screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
                        (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE && metrics.densityDpi == DisplayMetrics.DENSITY_TV)) {
                    return SCREEN_TYPE_TABLET;
                } else {
                    return SCREEN_TYPE_PHONE;
                }
            }
        }
        return SCREEN_TYPE_PHONE;
    }

    /**
     * Judges right-to-left by the bidi class of only the first character of the default locale's
     * display name. A name starting with an Arabic or Hebrew letter gives true, and one starting
     * with a Latin letter gives false.
     */
    public static boolean isArabicStyleLanguage() {
        boolean isArab = false;
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String localeName = locale.getDisplayName();
            char startChar = localeName.charAt(0);
            byte directionality = Character.getDirectionality(startChar);
            if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                isArab = true;
            } else {
                isArab = false;
            }
        }
        return isArab;
    }

    /**
     * Joins the trimmed language and country with an underscore, so "en" and "US" give "en_US",
     * and a locale with no country gives "en_".
     */
    public static String getLocale() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage().trim() + "_" + locale.getCountry().trim();
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage().trim();
    }

    /**
     * Reads the SIM operator only while the SIM is ready. It returns null otherwise, or when the
     * operator string has three characters or fewer, so "123" gives null and "12345" gives "123".
     */
    public static String getSimMcc(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String code = null;
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String operator = telephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(operator) && operator.length() > MCC_LENGTH) {
                code = operator.substring(0, MCC_LENGTH);
            }
        }
        return code;
    }

    /**
     * Same guards as getSimMcc, but returns the part after the first three characters, so "12345"
     * gives "45".
     */
    public static String getSimMnc(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String code = null;
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String operator = telephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(operator) && operator.length() > MCC_LENGTH) {
                code = operator.substring(MCC_LENGTH);
            }
        }
        return code;
    }

    /**
     * Uses the registered network's operator instead of the SIM and does not check SIM state.
     * "12345" gives "123"; an empty or three-character string gives null.
     */
    public static String getNetMcc(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String code = null;
        String operator = telephonyManager.getNetworkOperator();
        if (!TextUtils.isEmpty(operator) && operator.length() > MCC_LENGTH) {
            code = operator.substring(0, MCC_LENGTH);
        }
        return code;
    }

    /**
     * Network counterpart of getSimMnc: "12345" gives "45", and an empty or short operator string
     * gives null.
     */
    public static String getNetMnc(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String code = null;
        String operator = telephonyManager.getNetworkOperator();
        if (!TextUtils.isEmpty(operator) && operator.length() > MCC_LENGTH) {
            code = operator.substring(MCC_LENGTH);
        }
        return code;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getPlatform() {
        return "Android";
    }

    public static String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the versionName of the host package, or null when the package lookup throws
     * NameNotFoundException.
     */
    public static String getAppVersion(Context context) {
        String appVersion = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersion;
    }

    /**
     * Returns -1 for a null context or for any exception while reading the package's target SDK
     * level; the exception message is logged.
     */
    public static int getTargetSdkVersion(Context context) {
        if (context == null) {
            return -1;
        }

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int sdkVer = pi.applicationInfo.targetSdkVersion;
            return sdkVer;
        } catch (Exception e) {
            Slog.e(TAG, e.getMessage());
        }

        return -1;
    }


    public static String getSdkVersion() {
        return "1.2.1";
    }

    /**
     * With no context it answers true, so callers treat an unknown state as screen on. Otherwise
     * it reports whether the device is interactive.
     */
    public static boolean isScreenOn(Context context) {
        boolean screenOn = true;

        if (context == null) {
            return screenOn;
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        screenOn = powerManager.isInteractive();
        return screenOn;
    }

    /**
     * Chooses the identifier by phone type and stores a tag for its kind, which genPpmtID in
     * PpmtInterfaceImpl later prefixes to the encoded ID. CDMA and GSM phones use the modem
     * identifier with tag "i". Phones with no radio use the build serial with tag "s", then switch
     * to the Wi-Fi MAC with tag "m" when the serial is empty. Other phone types return null and
     * leave the stored tag unchanged. Any exception, for example a denied permission, returns
     * null.
     */
    public static String getDeviceID(Context context) {
        String deviceId = null;
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            int type = tManager.getPhoneType();
            switch (type) {
                case TelephonyManager.PHONE_TYPE_CDMA:
                case TelephonyManager.PHONE_TYPE_GSM:
                    // getDeviceId is used below API 26 (O), and getImei from API 26 on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        deviceId = tManager.getDeviceId();
                    } else {
                        deviceId = tManager.getImei();
                    }
                    PrefManager.getInstance(context).setDeviceIDType("i");
                    break;

                case TelephonyManager.PHONE_TYPE_NONE:
                    // The Build.SERIAL field is read below API 26, and Build.getSerial() from API
                    // 26 on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        deviceId = Build.SERIAL;
                    } else {
                        deviceId = Build.getSerial();
                    }
                    PrefManager.getInstance(context).setDeviceIDType("s");

                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = getMacAddress(context);
                        PrefManager.getInstance(context).setDeviceIDType("m");
                    }
                    break;
            }
        } catch (Exception e) {
            Slog.e(TAG, "Failed to get DID : " + e.toString());
            return null;
        }

        return deviceId;
    }

    /**
     * Returns null without querying Wi-Fi when this package lacks ACCESS_WIFI_STATE, or when there
     * is no connection info.
     */
    private static String getMacAddress(Context context) {
        if (context.getPackageManager()
                .checkPermission(Manifest.permission.ACCESS_WIFI_STATE, context.getPackageName())
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();

        if (info == null) {
            return null;
        }

        return info.getMacAddress();
    }

}
