/*
 * Static helpers for the weather provider: they schedule the next auto-refresh from the stored
 * refresh setting, format last-update text for display or accessibility, add a city and warn when
 * the list is full, test SDK levels and device type, wake or unlock the screen, and compare
 * privacy-policy grant versions. getNextTime reads the setting row through DBRetriever and turns
 * its refresh code into milliseconds with getInterval, and insertInfo works on the DBRetriever its
 * caller passes in. The class keeps no state, so each result depends only on the arguments, clock,
 * Context, Build values or database at call time.
 */
package com.samsung.android.providers.weather.saweather.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextClock;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.util.ToastUtil;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {
    /**
     * One hour in milliseconds, 3,600,000; the L suffix keeps the product long, so multiples such
     * as 24 hours stay exact.
     */
    public static final long MILLISECOND_HOUR = 3600 * 1000L;
    public static final int LOCATION_SETTING_REQUEST_CODE = 1203;
    public static final int RUNTIME_PERMISSION_REQUEST_CODE = 1204;

    /**
     * Returns 0 when the context, retriever or setting row is missing, or when the refresh code is
     * 0. The first call starts from now, a location change restarts one interval from now, and
     * otherwise the stored next time is carried forward.
     */
    public static long getNextTime(Context context, boolean bFirstTime, boolean bLocationChanged) {
        long nextRequestTime = 0L;
        if (context == null) {
            SLog.e("", " context is NULL!!!!!!!!!");
        } else {
            DBRetriever cp = DBRetriever.getInstance(context);
            if (cp == null) {
                SLog.e("", " cp is NULL!!!!!!!!!");
            } else {
                SettingInfo settingInfo = cp.getSettingInfo();
                if (settingInfo == null) {
                    SLog.e("", " setting is NULL!!!!!!!!!");
                } else {
                    int refreshCycle = settingInfo.getAutoRefreshTime();
                    if (0 == refreshCycle) {
                        return nextRequestTime;
                    } else {
                        final SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
                        long lastAutoNextRefTime = settingInfo.getAutoRefNextTime();
                        long currentTime = System.currentTimeMillis();

                        if (bFirstTime) {
                            Time time = new Time();
                            time.set(currentTime);
                            // Time holds whole seconds, so zeroing the seconds puts the start on a
                            // whole minute: at 10:17:42 with a 1-hour code the result is 11:17:00.
                            time.second = 0;
                            nextRequestTime = time.normalize(true) + getInterval(refreshCycle);
                        } else {
                            if (bLocationChanged) {
                                nextRequestTime = currentTime + getInterval(refreshCycle);
                            } else {
                                nextRequestTime = lastAutoNextRefTime;
                                // Steps the stored time forward in whole intervals until it is
                                // strictly after now, keeping the original phase: with stored
                                // 09:00, a 3-hour interval and now 14:30, it goes to 12:00 and
                                // then 15:00.
                                while (nextRequestTime <= currentTime) {
                                    nextRequestTime = nextRequestTime + getInterval(refreshCycle);
                                }
                            }
                        }

                        if (bFirstTime) {
                            SLog.d("@@@", new StringBuilder().append("util getnext by config ").append(dateFormat.format(new Date(nextRequestTime))).toString());
                        } else {
                            SLog.d("@@@", new StringBuilder().append("util getnext by widget ").append(dateFormat.format(new Date(nextRequestTime))).toString());
                        }
                    }
                }
            }
        }
        return nextRequestTime;
    }

    /**
     * Maps refresh codes 1 to 5 to 1, 3, 6, 12 and 24 hours in milliseconds, so code 4 gives
     * 43,200,000. Any other code, 0 included, gives -1.
     */
    public static long getInterval(int autoRefreshTime) {
        switch (autoRefreshTime) {
            case 1:
                return MILLISECOND_HOUR;
            case 2:
                return MILLISECOND_HOUR * 3;
            case 3:
                return MILLISECOND_HOUR * 6;
            case 4:
                return MILLISECOND_HOUR * 12;
            case 5:
                return MILLISECOND_HOUR * 24;
            default:
                break;
        }
        return -1L;
    }

    /**
     * The current epoch time in milliseconds as a decimal string, the format that
     * checkRefreshCondition parses back.
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Builds the time with the system 12/24-hour format. Accessibility output puts the locale's
     * numeric date, two spaces and the time; otherwise it uses a year-less DateUtils date, one
     * space and the time. With withPrefix, the last-updated string and a space go in front.
     */
    public static String makeUpdateTimeDescription(Context context, long time, boolean withPrefix, boolean acessibility) {
        String description = "";
        String prefix = context.getString(R.string.last_updated_tts);

        String timeFormat = android.text.format.DateFormat.getTimeFormat(context).format(new Date(time));
        // A throwaway TextClock is created only to read its 12-hour pattern; when that pattern
        // contains an upper-case A, the formatted time is upper-cased.
        if (new TextClock(context).getFormat12Hour().toString().contains("A")) {
            timeFormat = timeFormat.toUpperCase();
        }

        if (acessibility) {
            String dateFormat = android.text.format.DateFormat.getDateFormat(context).format(new Date(time));
            description = dateFormat + "  " + timeFormat;
        } else {
            Formatter formatter = new Formatter(Locale.getDefault());
            final int flag = DateUtils.FORMAT_NO_YEAR;
            description = DateUtils.formatDateRange(context, formatter, time, time, flag).toString();
            SLog.d("", "description string : " + description);
            description += " " + timeFormat;
        }

        if (withPrefix) {
            return prefix + " " + description;
        }

        return description;
    }

    /**
     * True only when more than one hour has passed since the stored milliseconds: with update
     * 1,000,000, a now of 4,600,001 gives true and 4,600,000 gives false. Null or non-numeric
     * input makes Long.parseLong throw NumberFormatException.
     */
    public static boolean checkRefreshCondition(String stLastUpdate) {
        boolean isNeedRefresh = true;
        long currentTime = System.currentTimeMillis();
        long updateTime = Long.parseLong(stLastUpdate);
        SLog.d("", "cRefreshC : c = " + currentTime + ", u = " + updateTime);
        if (updateTime + MILLISECOND_HOUR < currentTime) {
            isNeedRefresh = true;
        } else {
            isNeedRefresh = false;
        }
        return isNeedRefresh;
    }

    /**
     * Returns addCity's code unchanged. With -90 it shows the limit toast (10 items) and adds
     * nothing. With 1 it may set the current-city flag, then shows the same toast if this add
     * filled the list. Any other code does nothing more.
     */
    public static int insertInfo(Context context, DBRetriever cp, WeatherInfo info) {
        String addResult = "";
        int checkResult = cp.addCity(info);
        if (checkResult == -90) {
            // There is no space to add item.
            addResult = String.format(context.getResources().getString(
                    R.string.max_item_saved_message), 10);
            ToastUtil.makeText(context, addResult);
        } else if (checkResult == 1) {
            // There are spaces to add item.
            SettingInfo settingInfo = cp.getSettingInfo();

            // The flag is changed only on the SettingInfo object fetched here, and only from 0 to
            // 1 for a current-location city.
            if (info.isCurrentLocation() && settingInfo.getCheckCurrentCityLocation() == 0) {
                settingInfo.setCheckCurrentCityLocation(1);
            }

            int savedItemCount = cp.getCityCount();
            SLog.d("", "insertInfo] saved City count=" + savedItemCount);

            if (cp.isFull()) {
                // There is no space after adding.
                addResult = String.format(context.getResources().getString(
                        R.string.max_item_saved_message), 10);
                ToastUtil.makeText(context, addResult);
            }
        }
        return checkResult;
    }

    /**
     * Locale.US keeps digits and month names independent of the device locale. The zone comes from
     * the ID string, so getFormatTime("HH:mm", 0, "UTC") gives "00:00", and an unrecognised ID
     * falls back to GMT.
     */
    public static String getFormatTime(String format, long time, String tz) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone(tz));
        return formatter.format(new Date(time));
    }

    /**
     * True for any non-Samsung device, and on Samsung devices for SDK levels up to and including O
     * (26); false otherwise.
     */
    public static boolean isStandAloneMode(Context context) {
        final int currentVersion = Build.VERSION.SDK_INT;
        SLog.d("@@@", "SDK=" + currentVersion + ", OOS=26");

        if (!DeviceUtil.isSamsungDevice(context)) return true;

        // In OOS, stand-alone mode is used,
        // while connected mode is used in POS.
        if (currentVersion <= Build.VERSION_CODES.O) {
            return true;
        }

        return false;
    }

    /**
     * True for SDK levels from O up to but not including SAWeather_Constants' P value. Because
     * isPOS starts at that same value, the two never overlap, and both are false below O.
     */
    public static Boolean isOOS() {
        final int currentVersion = Build.VERSION.SDK_INT;

        if (currentVersion >= Build.VERSION_CODES.O &&
                currentVersion < SAWeather_Constants.VERSION_CODES.P) {
            return true;
        } else {
            return false;
        }
    }

    public static Boolean isPOS() {
        if (Build.VERSION.SDK_INT >= SAWeather_Constants.VERSION_CODES.P) {
            return true;
        } else {
            return false;
        }
    }

    public static Boolean isOverQOS() {
        if (Build.VERSION.SDK_INT >= SAWeather_Constants.VERSION_CODES.Q) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds window flags so the activity shows over the keyguard, dismisses it and turns the screen
     * on. The activity must already have a window.
     */
    public static void unlockScreen(Activity activity) {
        SLog.d("", "unlock screen ");
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Returns null when powerManager is null or no lock is created. Otherwise the lock is acquired
     * with a timeout, so it releases itself after timeout milliseconds unless the caller releases
     * it first. A null tag is replaced because newWakeLock needs one.
     */
    public static PowerManager.WakeLock acquireWakeLock(PowerManager powerManager, int wakeLockFlag,
                                                        long timeout, String tag) {
        PowerManager.WakeLock wakeLock = null;
        if (tag == null) {
            tag = "weather_provider"; // tag is mandatory
        }
        if (null != powerManager) {
            wakeLock = powerManager.newWakeLock(wakeLockFlag, tag);
            if (null != wakeLock) {
                wakeLock.acquire(timeout);
            }
        }
        return wakeLock;
    }

    /**
     * True only when the stored grant version parses as an int and is at least the manifest's
     * pp_version: grant "3" against 2 gives true, and "1" gives false. A missing setting row, an
     * unparsable grant or any exception gives false.
     */
    public static boolean isReAgreement(Context context) {
        DBRetriever cp = DBRetriever.getInstance(context);
        SettingInfo settingInfo = cp.getSettingInfo();
        if (settingInfo == null) {
            SLog.e("", " setting is NULL");
            return false;
        }

        try {
            int grantVersion = Integer.parseInt(settingInfo.getPpGrantVersion());
            int ppVersion = Utils.getPpVersion(context);
            SLog.d("", " grantVersion : " + grantVersion + " ppVersion : " + ppVersion);

            if (grantVersion >= ppVersion) {
                return true;
            }
        } catch (Exception e) {
            SLog.e("", "There is no pp version");
            return false;
        }
        return false;
    }

    /**
     * Reads the int meta-data pp_version from this app's own manifest entry; Bundle.getInt yields
     * 0 when the key is absent. The fallback 2 is returned only when the package lookup fails. A
     * null metaData bundle throws, and isReAgreement's catch turns that into false.
     */
    public static int getPpVersion(Context context) {
        try {
            ApplicationInfo ainfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return ainfo.metaData.getInt("pp_version");
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "error : " + e.getLocalizedMessage());
        }
        return 2;
    }
}
