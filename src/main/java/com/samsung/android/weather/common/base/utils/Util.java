/*
 * Static helpers for the weather app: dp/pixel and Celsius/Fahrenheit conversion, placing a unit
 * beside a value by locale, classifying a time as day or night, formatting GMT offsets, dismissing
 * the keyguard, and checking whether the app is in the foreground. The methods do not depend on
 * each other, except that getTimezoneString builds on createGmtOffsetString and appendNumber.
 * Several of them read locale, language or region/provider flags from DeviceUtil. The foreground
 * check runs on an AsyncTask while the caller blocks for its result. The class keeps no mutable
 * state.
 */
package com.samsung.android.weather.common.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class Util {
    /**
     * Milliseconds in one day (86,400,000), used to reduce timestamps to a time of day.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    /**
     * Private constructor so the class cannot be instantiated.
     */
    private Util() {}

    /**
     * Returns the pixel count for dp, rounded to the nearest whole pixel, or -99999 when context
     * is null.
     */
    public static int convertPixelFromDP(Context context, float dp) {
        if (context != null) {
            float f = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds positive values to the nearest pixel; e.g.
            // 10dp at density 2.625 gives 26.25 + 0.5 = 26.75, which casts to 26.
            return (int) ((dp * f) + 0.5f);
        } else {
            SLog.e("", " context is null!!");
            return -99999;
        }
    }

    /**
     * Converts pixels to dp by dividing by densityDpi/160 and truncating; e.g. 420px at 420dpi
     * gives 420 / 2.625 = 160. Any exception, including a null context, leaves the result at 0.
     */
    public static int convertDpFromPixel(Context context, float pixel) {
        float convertedToDp = 0;
        try {
            convertedToDp = pixel / (context.getResources().getDisplayMetrics().densityDpi / 160f);
        } catch (Exception e) {
        }

        return (int) convertedToDp;
    }

    /**
     * Converts temperature to the scale newType; the direction depends only on newType, and
     * curType is only compared with it. Equal types return the input unchanged, and any newType
     * other than 0 or 1 gives 0. Example: 212 with newType 1 gives (212 - 32) / 1.8 = 100.
     */
    public static float convertTempScale(int curType, int newType, float temperature) {
        float result = temperature;
        double calcResult = 0.0;

        // 999 marks a missing value
        if (result == 999.0f) {
            return result;
        }

        if (curType != newType) {
            // 1: Celsius, 0: Fahrenheit
            if (newType == 1) {
                calcResult = (result - 32) / 1.8;
                result = (float) (calcResult);
            } else if (newType == 0) {
                calcResult = result * 1.8 + 32.0;
                result = (float) (calcResult);
            } else {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Rounds the converted value with Math.round, so halves go up (37.5 becomes 38) and the 999
     * marker stays 999.
     */
    public static int convertTempScaleRound(int curType, int newType, float temperature) {
        return Math.round(convertTempScale(curType, newType, temperature));
    }

    /**
     * Reports whether a provider can be resolved for uri; the acquired client is released at once,
     * so nothing stays held.
     */
    public static boolean checkAcquireContentProviderClient(ContentResolver cr, Uri uri) {
        ContentProviderClient contentProviderClient = cr.acquireContentProviderClient(uri);
        if (contentProviderClient != null) {
            contentProviderClient.release();
            return true;
        }
        return false;
    }

    /**
     * Returns null for a null context. For Hebrew, Farsi or Urdu in an RTL locale, the unit comes
     * first ("% 5"); Turkish also puts "%" first; otherwise the value comes first ("5 %"). unit
     * must be non-null when the RTL branch is not taken, because unit.equals is called on it.
     */
    public static String getIndexText(Context context, String index, String unit) {
        if (context == null) {
            return null;
        }
        if (TextUtils.getLayoutDirectionFromLocale(DeviceUtil.getLocale(context)) == View.LAYOUT_DIRECTION_RTL
            && DeviceUtil.checkLanguage(context, "iw", "fa", "ur")) {
            index = unit + " " + index;
        } else {
            if (unit.equals("%") && DeviceUtil.checkLanguage(context, "tr")) {
                index = unit + " " + index;
            } else {
                index = index + " " + unit;
            }
        }
        return index;
    }

    /**
     * Returns 0 for Hebrew, Farsi or Urdu in an RTL locale and 2 otherwise; callers apply the
     * value as the temperature text's direction.
     */
    public static int getTempTextLayoutDirection(Context context) {
        if (TextUtils.getLayoutDirectionFromLocale(DeviceUtil.getLocale(context)) == View.LAYOUT_DIRECTION_RTL
                && DeviceUtil.checkLanguage(context, "iw", "fa", "ur")) {
            return 0;
        }
        return 2;
    }

    // Returns 1 for day time and 2 for night time
    public static int checkDayOrNight(long standardTime, long sunriseTime, long sunsetTime) {
        // All three times are reduced to milliseconds within a day, so only the time of day
        // counts. Java's % keeps the sign, so negative inputs stay negative.
        standardTime = standardTime % (ONE_DAY);
        sunriseTime = sunriseTime % (ONE_DAY);
        sunsetTime = sunsetTime % (ONE_DAY);
        // Ordinary case: day is the half-open span [sunrise, sunset). Example: sunrise 06:00,
        // sunset 18:00, standard 12:00 gives 1.
        if (sunriseTime < sunsetTime) {
            if (sunriseTime <= standardTime && standardTime < sunsetTime) {
                return 1;
            }
            return 2;
        } else {
            if (sunsetTime <= standardTime && standardTime < sunriseTime) {
                return 2;
            }
            return 1;
        }
    }

    /**
     * True on a KOR device whose language is not Korean, or on a JPN device whose language is
     * neither Japanese nor Korean.
     */
    public static boolean checkEngLocationName(Context context) {
        if ((DeviceUtil.isKOR() && !DeviceUtil.checkLanguage(context, "ko"))
                || (DeviceUtil.isJPN() && !DeviceUtil.checkLanguage(context, "ja", "ko"))) {
            return true;
        }
        return false;
    }

    /**
     * Appends ":" and text2 only when text2 is non-empty; e.g. ("A", "B") gives "A:B", and ("A",
     * null) gives "A". A null text1 with a non-empty text2 concatenates as "null:B".
     */
    public static String mergeTextWithColon(String text1, String text2) {
        String mergedText = text1;
        if (!TextUtils.isEmpty(text2)) {
            mergedText += ":" + text2;
        }
        return mergedText;
    }

    /**
     * timeOffset is in milliseconds; e.g. 19,800,000 gives "GMT+05:30" and -12,600,000 gives
     * "GMT-03:30".
     */
    public static String getTimezoneString(int timeOffset) {
        return createGmtOffsetString(true, true, timeOffset);
    }

    private static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
        // Integer division drops any seconds, truncating toward zero before the sign is taken.
        int offsetMinutes = offsetMillis / 60000;
        int sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // Capacity 9 fits the longest usual form, "GMT+hh:mm"; hour values above 99 still print in
        // full, since appendNumber pads but never truncates.
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append((char) sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        String result = builder.toString();
        SLog.d("", "createGmtOffsetString : " + result);
        return result;
    }

    /**
     * Left-pads value with zeros to count digits; e.g. count 2 and value 5 gives "05". Longer
     * values are written whole.
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * Below API 26 the window flag dismisses a non-secure keyguard when the window shows. From API
     * 26 on, the system is asked to dismiss it, and the callback only logs the outcome. activity
     * must be non-null.
     */
    public static void dismissKeyguard(final Activity activity) {
        int sdkVersion = Build.VERSION.SDK_INT;
        SLog.d("", "dismissKeyguard sdk : " + sdkVersion);
        if (sdkVersion < Build.VERSION_CODES.O) {
            final Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        } else {
            KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            keyguardManager.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
                @Override
                public void onDismissError() {
                    super.onDismissError();
                    SLog.d("", "onDismissError");
                }

                @Override
                public void onDismissSucceeded() {
                    super.onDismissSucceeded();
                    SLog.d("", "onDismissSucceeded");
                }

                @Override
                public void onDismissCancelled() {
                    super.onDismissCancelled();
                    SLog.d("", "onDismissCancelled");
                }
            });
        }
    }

    /**
     * execute followed by get blocks the calling thread until the background check finishes. If
     * the wait is interrupted or the task fails, the error is logged and false is returned.
     */
    public static boolean isAppOnForeground(Context context) {
        boolean ret = false;
        try {
            ret = new ForegroundCheckTask().execute(context).get();
        } catch (InterruptedException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (ExecutionException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        SLog.d("", "isAppOnForeground : " + ret);
        return ret;
    }

    /**
     * Background task that reads the running processes; only the first parameter is used, and its
     * application context is checked.
     */
    static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Context... params) {
            final Context context = params != null ? params[0] : null;
            if (context != null) {
                return onForeground(context.getApplicationContext());
            }
            return false;
        }

        /**
         * True only when a process whose name equals the package name exactly has foreground
         * importance, so a process named with a ":suffix" never matches. A null process list gives
         * false.
         */
        private boolean onForeground(Context context) {
            if (context == null) {
                return false;
            }
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns a fixed code for the ACC provider, otherwise for CMA, otherwise an empty string; ACC
     * is checked first.
     */
    public static String getPartnerCode() {
        String partnerCode = "";
        if (DeviceUtil.isACC()) {
            partnerCode = "<ACC_PARTNER_CODE>";
        } else if (DeviceUtil.isCMA()) {
            partnerCode = "<CMA_PARTNER_CODE>";
        }
        return partnerCode;
    }
}
