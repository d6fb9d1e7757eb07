/*
 * Helpers for the bridge between the phone weather apps and the watch side. They check whether the
 * installed weather and daemon packages are new enough for two optional features, log connection
 * result codes by name, map a phone CP code to the provider name the clock side expects, send one
 * broadcast to two packages, and compare the network DB version against a fixed threshold. The
 * methods are independent static calls with no shared state. The support checks and the CP mapping
 * take their package names, thresholds and provider names from SAWeather_Constants.
 */
package com.samsung.android.providers.weather.saweather.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

public class SAWeather_Util {
    /**
     * True only when both packages are installed and each versionName parses to a float at or
     * above its threshold. A missing package or an unparsable version is caught by the empty
     * catch, and the method returns false. Example: a widget version of "140818.02" with a daemon
     * version of "140800" passes the first check, fails the daemon check, and logs before
     * returning false.
     */
    public static boolean isSupportPOP_WeatherNews(Context context) {

        try {
            PackageInfo winfo = context.getPackageManager().getPackageInfo(
                    SAWeather_Constants.JP_WEATHER_PACKAGE_NAME,
                    PackageManager.GET_SERVICES);
            PackageInfo dinfo = context.getPackageManager().getPackageInfo(
                    SAWeather_Constants.JP_WEATHER_DAEMON_PACKAGE_NAME,
                    PackageManager.GET_SERVICES);
            if (winfo != null && Float.parseFloat(winfo.versionName) >= SAWeather_Constants.JP_WEATHER_APK_VERSION) {

                if (Float.parseFloat(dinfo.versionName) >= SAWeather_Constants.JP_DAEMON_APK_VERSION) {
                    return true;
                } else {
                    SLog.d("", "isSupportPOP_WeatherNews] dm not sup");
                }
            } else {
                SLog.d("", "isSupportPOP_WeatherNews] wid not sup");
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
        }

        return false;
    }

    /**
     * Same two-package check as isSupportPOP_WeatherNews, using the CMA thresholds. The daemon
     * package read here is the same package that check reads.
     */
    public static boolean isSupportHUM_CMA(Context context) {
        try {
            PackageInfo winfo = context.getPackageManager().getPackageInfo(
                    SAWeather_Constants.CMA_WEATHER_PACKAGE_NAME,
                    PackageManager.GET_SERVICES);
            PackageInfo dinfo = context.getPackageManager().getPackageInfo(
                    SAWeather_Constants.CMA_WEATHER_DAEMON_PACKAGE_NAME,
                    PackageManager.GET_SERVICES);
            if (winfo != null && Float.parseFloat(winfo.versionName) >= SAWeather_Constants.CMA_WEATHER_APK_VERSION) {

                if (Float.parseFloat(dinfo.versionName) >= SAWeather_Constants.CMA_DAEMON_APK_VERSION) {
                    return true;
                } else {
                    SLog.d("", "isSupportHUM_CMA] dm not hum");
                }
            } else {
                SLog.d("", "isSupportHUM_CMA] wid not hum");
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
        }

        return false;
    }

    /**
     * Only logs. Each known numeric result code is logged with a label, and any other code is
     * logged as unknown with its raw value. Nothing is returned or thrown.
     */
    public static void printResultLog(int resultCode) {

        switch (resultCode) {

            case 0:
                SLog.d("", "printResultLog] CONNECTION_SUCCESS");
                break;
            case 1029:
                SLog.d("", "printResultLog] CONNECTION_ALREADY_EXIST");
                break;
            case 1033:
                SLog.d("", "printResultLog] CONNECTION_FAILURE_INVALID_PEERAGENT");
                break;
            case 1030:
                SLog.d("", "printResultLog] CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE");
                break;
            case 1031:
                SLog.d("", "printResultLog] CONNECTION_FAILURE_PEERAGENT_REJECTED");
                break;
            case 1028:
                SLog.d("", "printResultLog] CONNECTION_FAILURE_DEVICE_UNREACHABLE");
                break;
            case 1280:
                SLog.d("", "printResultLog] CONNECTION_FAILURE_NETWORK");
                break;
            case 1040:
                SLog.d("", "printResultLog] CONNECTION_DUPLICATE_REQUEST");
                break;
            case 1037:
                SLog.d("", "printResultLog] CONNECTION_FAILURE_SERVICE_LIMIT_REACHED");
                break;
            case 1025:
                SLog.d("", "printResultLog] ERROR_CONNECTION_INVALID_PARAM");
                break;
            case 2049:
                SLog.d("", "printResultLog] ERROR_SDK_NOT_INITIALIZED");
                break;
            case 2048:
                SLog.d("", "printResultLog] ERROR_FATAL");
                break;
            case 1793:
                SLog.d("", "printResultLog] FINDPEER_DEVICE_NOT_CONNECTED");
                break;
            case 3085:
                SLog.d("", "printResultLog] FINDPEER_DUPLICATE_REQUEST");
                break;
            case 1794:
                SLog.d("", "printResultLog] FINDPEER_SERVICE_NOT_FOUND");
                break;
            case 1546:
                SLog.d("", "printResultLog] AUTHENTICATION_FAILURE_PEER_AGENT_NOT_SUPPORTED");
                break;
            default:
                SLog.d("", "printResultLog] unknown result = " + resultCode);
                break;
        }
    }

    /**
     * cptype must not be null, because equals is called on it. The match is case-sensitive, so
     * "twc" yields null. "ACC" and any unlisted code both give null. "CMA" depends on
     * DeviceUtil.isWCN(): true gives WCN and false gives cmaweather.
     */
    public static String convertCpTypePhone2Clock(String cptype) {
        if (cptype.equals("ACC")) {
            return null;
        } else if (cptype.equals("TWC")) {
            return SAWeather_Constants.TWC;
        } else if (cptype.equals("KOR")) {
            return SAWeather_Constants.K_WEATHER;
        } else if (cptype.equals("CMA")) {
            if (DeviceUtil.isWCN()) {
                return SAWeather_Constants.WCN;
            } else {
                return SAWeather_Constants.CMA_WEATHER;
            }
        } else if (cptype.equals("JPN")) {
            return SAWeather_Constants.WEATHER_NEWS;
        }
        return null;
    }

    public static void sendBroadcastToProviderAndWidget(Context context, Intent intent) {
        // From Android 8.0 (API 26), implicit broadcasts no longer reach most manifest-declared
        // receivers. So on those versions the intent is addressed with setPackage and sent once
        // per target package; earlier versions send it once, unaddressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String[] packageNames = {
                    "com.sec.android.daemonapp",
                    context.getPackageName()
            };
            for (String packageName : packageNames) {
                // This changes the caller's intent. After the loop its package is this app's own,
                // which matters if the caller sends the same intent again.
                intent.setPackage(packageName);
                context.sendBroadcast(intent);
            }
        } else {
            context.sendBroadcast(intent);
        }
    }

    /**
     * True while the receiver DB version is below 39: a version of 38 gives true, while 39 or
     * higher gives false.
     */
    public static boolean isUsingNetworkV1() {
        return WeatherSDKCommon.getConfig().getContentResolverReceiverDBVersion() < 39;
    }

}
