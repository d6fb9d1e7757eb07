/*
 * Static helpers for a device software-update flow. The gate checks return integer codes: 1 when
 * an update step may proceed, 2 for no network, 3 for roaming on mobile data and 6 for low device
 * battery. Battery level, badge state, update descriptions and update preferences come from the
 * HostManagerInterface singleton; connectivity, roaming, accessibility, storage and locale come
 * from Android system services. A per-device force-update flag is kept in a SharedPreferences file
 * whose name is built from the device ID. Time helpers read epoch milliseconds passed as decimal
 * strings, format them for the current locale, and move a time of day to its next future
 * occurrence.
 */
package com.samsung.android.modenplugin.suota.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.aidl.SUOTAData;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    private static final String TAG = "Util";
    private static final int UNIT_BYTE = 0;
    private static final int UNIT_KB = 1;
    private static final int UNIT_MB = 2;
    /**
     * Indexed by UNIT_BYTE, UNIT_KB and UNIT_MB; getConvertedUnit returns these exact strings and
     * the other unit helpers compare against them ignoring case, so the spellings must stay in
     * step.
     */
    private static final String[] UNIT_STRING = {"Bytes", "KB", "MB"};

    /**
     * The gate codes are 2 when there is no usable network and 3 when the active network is mobile
     * (type 0) while roaming; anything else returns 1, so Wi-Fi while roaming still passes.
     * Connectivity is queried twice, once per branch.
     */
    public static int checkFOTADownloadingProcessIsAvailable() {
        // 1. Network status check
        if (getConnectivityStatus(HostManagerApplication.getAppContext()) < 0) {
            return 2;
        } else {
            if ((getConnectivityStatus(HostManagerApplication.getAppContext()) == 0)
                    && (isRoamingNetwork(HostManagerApplication.getAppContext()))) {
                return 3;
            }
        }

        return 1;
    }

    /**
     * Only ConnectivityManager types 0 (mobile) and 1 (Wi-Fi) are passed through; any other active
     * type, such as Ethernet (9), or no active network at all, yields -1.
     */
    public static int getConnectivityStatus(Context context) {
        int connectivityStatus = -1;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            connectivityStatus = networkInfo.getType();
            if (connectivityStatus < 0 || connectivityStatus > 1)
                connectivityStatus = -1;
        }
        if (connectivityStatus == -1) {
            Log.i(TAG, "getConnectivityStatus :: none");
        } else {
            Log.i(TAG, "getConnectivityStatus :: " + connectivityStatus);
        }
        return connectivityStatus;
    }

    /**
     * Uses the same code space as checkFOTADownloadingProcessIsAvailable: 6 means the battery
     * check failed, 1 means copying may proceed.
     */
    public static int checkFOTACopyingProcessIsAvailable(String deviceID) {
        if (checkBandBatteryIsAvailable(deviceID) == false) {
            return 6;
        }

        return 1;
    }

    /**
     * True only when the device is connected, its info string is non-null and its battery_level is
     * at least 30. A malformed JSON string or a missing key leaves the level at -1, so the result
     * is false. For example, 29 gives false and 30 gives true.
     */
    public static boolean checkBandBatteryIsAvailable(String deviceID) {
        if (HostManagerInterface.getInstance().isConnected(deviceID)) {
            String infoString = HostManagerInterface.getInstance().getInfo(0, deviceID);
            int batteryLevel = -1;

            if (infoString != null) {
                try {
                    JSONObject json = new JSONObject(infoString);
                    batteryLevel = json.getInt("battery_level");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "current band battery level: " + batteryLevel + " %");
                if (batteryLevel >= 30) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * In the neat-FOTA case the stored badge flag is returned unchanged. Otherwise processFlag
     * picks where the "intentionally closed" state comes from. When it is false, the stored value
     * in HostManagerInterface is used; when it is true, the passed processIntentionallyClosedFlag
     * is used. The badge shows only when that state is false and the DNS value is true.
     */
    public static boolean checkBadgeForNotification(boolean processFlag, boolean processIntentionallyClosedFlag) {
        if (CommonUtils.isNeatFota()) {
            return HostManagerInterface.getInstance().getIsBadgeNeedToShow();
        }

        OTALOG.d("Util", "Is Fota ProcessIntentionallyClosed() set =  " + processFlag +" value = "+processIntentionallyClosedFlag);
        if ((!processFlag ? !HostManagerInterface.getInstance().getFOTAProcessIsIntentionallyClosed() : !processIntentionallyClosedFlag)
                && (HostManagerInterface.getInstance().getHomeSwUpdateDNSValue())) {
            return true;
        }

        return false;
    }

    /**
     * The threshold is 400 MiB, which is 419,430,400 bytes and fits in an int; exactly that amount
     * still returns false because the comparison is strict.
     */
    public static boolean checkDeviceMemoryIsAvailable() {
        long availableSpaceInDevice = getAvailableDeviceInternalMemorySize();
        if (availableSpaceInDevice > 400 * 1024 * 1024) {
            return true;
        }

        return false;
    }

    /**
     * Only "KB" and "MB" are translated, using the resource format with an empty argument; "Bytes"
     * and unknown units give an empty string.
     */
    public static String getLanguageConvertedUnit(Context context, String unit) {
        String languageConvertedUnitString = "";

        if (UNIT_STRING[UNIT_KB].equalsIgnoreCase(unit)) {
            languageConvertedUnitString = String.format(context.getResources().getString(R.string.info_size_KB),
                    "");
        } else if (UNIT_STRING[UNIT_MB].equalsIgnoreCase(unit)) {
            languageConvertedUnitString = String.format(context.getResources().getString(R.string.info_size_MB),
                    "");
        }

        return languageConvertedUnitString;
    }

    /**
     * The boundaries are powers of 1024: 1023 gives Bytes, 1024 gives KB, and 1,048,576 or more
     * gives MB. There is no larger unit, so gigabyte sizes are expressed in MB.
     */
    public static String getConvertedUnit(long byteSize) {
        if (byteSize < 1024) {
            return UNIT_STRING[UNIT_BYTE];
        } else if (byteSize < 1024 * 1024) {
            return UNIT_STRING[UNIT_KB];
        } else {
            return UNIT_STRING[UNIT_MB];
        }
    }

    /**
     * Locale.US keeps a dot as the decimal separator whatever the device locale. For example,
     * 1,572,864 bytes gives "1.50" with "MB" and "1536.00" with "KB". The Bytes case uses plain
     * %f, so 512 gives "512.000000". An unrecognised unit leaves "0".
     */
    public static String getUnitConvertedSize(String unitString, long byteSize) {
        String convertedString = "0";
        if (UNIT_STRING[UNIT_KB].equalsIgnoreCase(unitString)) {
            convertedString = String.format(Locale.US, "%.2f", (double) byteSize / 1024);
        } else if (UNIT_STRING[UNIT_MB].equalsIgnoreCase(unitString)) {
            convertedString = String.format(Locale.US, "%.2f", (double) byteSize / 1024 / 1024);
        } else if (UNIT_STRING[UNIT_BYTE].equalsIgnoreCase(unitString)) {
            convertedString = String.format(Locale.US, "%f", (double) byteSize);
        }

        return convertedString;
    }

    public static String getFOTABinaryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Suota";
    }

    /**
     * Returns the three-letter ISO 639-2 code (for example "eng"), which localeDescription
     * upper-cases to match the keys of the description map.
     */
    public static String getLocalLanguage(Locale locale) {
        String language = locale.getISO3Language();
        Log.i(TAG, "getLocalLanguage language: " + language);
        return language;
    }

    public static String getLocalCountry(Locale locale) {
        String country = locale.getCountry();
        Log.i(TAG, "getLocalCountry country: " + country);
        return country;
    }

    public static String lastLocaledescription(Context context) {
        return localeDescription(context, HostManagerInterface.getInstance().getLastUpdateSuccessDescription());
    }

    public static String latestLocaleDescription(Context context) {
        return localeDescription(context, HostManagerInterface.getInstance().getLatestSwVersionDownloadDescriptionMap());
    }

    /**
     * The map is first looked up by the upper-cased three-letter language, such as "ENG". If that
     * key is absent, it falls back to language plus country, such as "ENG-US". If neither key is
     * present, the result is whatever get returns for the combined key, not the empty default.
     * SUOTADataItem and its description map must be non-null.
     */
    public static String localeDescription(Context context, SUOTAData SUOTADataItem) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        String description = "";
        String localeLanguage = getLocalLanguage(locale).toUpperCase();
        String localeCountry = getLocalCountry(locale).toUpperCase();

        // This branch is skipped only when the locale's three-letter language is empty; the result
        // then stays "".
        if (!TextUtils.isEmpty(localeLanguage)) {
            if (SUOTADataItem.getDescription().containsKey(localeLanguage)) {
                description = (String) SUOTADataItem.getDescription().get(localeLanguage);
            } else {
                localeLanguage = localeLanguage + "-" + localeCountry;
                description = (String) SUOTADataItem.getDescription().get(localeLanguage);
            }
        } else
            OTALOG.d(TAG, "localeLanguage is null");

        Log.i(TAG, "localeDescription description: " + description);
        return description;
    }
    
    /**
     * The result is AccessibilityManager.isEnabled, which reports whether any accessibility
     * service is on, not one particular service.
     */
    public static boolean isTalkBackEnabled(Context context) {
        AccessibilityManager a11yManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        Log.i(TAG, "isTalkBackEnabled: " + a11yManager.isEnabled());
        return ((a11yManager.isEnabled()) ? true : false);
    }

    public static boolean isRoamingNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        boolean ret = telephonyManager.isNetworkRoaming();
        Log.i(TAG, "isRoamingNetwork() value: " + ret);
        return ret;
    }

    /**
     * Uses the long-returning StatFs getters so the product cannot overflow on large partitions.
     * For example, 100,000 available blocks of 4096 bytes give 409,600,000 bytes, which is below
     * the 400 MiB limit in checkDeviceMemoryIsAvailable.
     */
    public static long getAvailableDeviceInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();

        long available = availableBlocks * blockSize;
        Log.i(TAG, "Available Device Internal Memory Size: " + available);

        return available;
    }

    public final static int FOTA_ACTIVITY_REQUEST_CODE = 100;
    public final static int INSTALL_BUTTON_CLICKED = 101;
    public final static int LATER_BUTTON_CLICKED = 102;
    /**
     * A device's preference file name is this prefix plus the suffix from toPreferenceSuffix;
     * IS_FORCE_FOTA_REQUIRED is the boolean key inside that file.
     */
    public static final String PREFERENCE_DEVICE_FOCRE_FOTA = "preference_device_force_fota";
    public static final String IS_FORCE_FOTA_REQUIRED = "preference_force_fota_required";

    /**
     * deviceID must be non-null because toPreferenceSuffix calls replace on it. commit writes
     * synchronously and its success result is only logged, not returned.
     */
    public static void setForceFotaPreference(Context context, String deviceID, boolean isRequired) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_DEVICE_FOCRE_FOTA
                + toPreferenceSuffix(deviceID), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(IS_FORCE_FOTA_REQUIRED, isRequired);
        boolean ret = edit.commit();
        Log.i(TAG, "setForceFotaPreference " + "isRequired " + isRequired + " deviceID = " + deviceID + " return value: " + ret);
    }

    /**
     * Returns false for a null context or an empty ID before any file is opened, and defaults to
     * false when the flag was never written for this device.
     */
    public static boolean isForceFotaRequired(Context context, String deviceID) {
        Log.i(TAG, "isForceFotaRequired" + " context: "+ context + " deviceID: " + deviceID);

        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(deviceID)) {
            return false;
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_DEVICE_FOCRE_FOTA
                + toPreferenceSuffix(deviceID),  Context.MODE_PRIVATE);
        boolean value = false;
        if (preferences != null) {
            value = preferences.getBoolean(IS_FORCE_FOTA_REQUIRED, false);
        }
        OTALOG.d(TAG, "isForceFotaRequired" + " key = " + IS_FORCE_FOTA_REQUIRED
                + "value = " + value);
        return value;
    }

    /**
     * Colons become underscores, so "AA:BB:CC" gives "_AA_BB_CC" and the file name
     * "preference_device_force_fota_AA_BB_CC".
     */
    private static String toPreferenceSuffix(String deviceID) {
        String preferenceSuffix = "_" + deviceID.replace(":", "_");
        Log.i(TAG, "toPreferenceSuffix() :" + preferenceSuffix);
        return preferenceSuffix;
    }

    /**
     * Returns {hour, minute} in the default time zone. A non-positive value leaves {0, 0}, and any
     * parse failure gives {2, 0}. For example, millis that fall at 03:30 local time give {3, 30}.
     */
    public static int[] getHourMinfromMillisTime(String value) {
        TimeZone timeZone = TimeZone.getDefault();
        Calendar cal = Calendar.getInstance(timeZone);
        int hour_min[] = new int[2];
        try {
            long millis = Long.parseLong(value);

            if (millis > 0) {
                cal.setTimeInMillis(millis);
                hour_min[0] = cal.get(Calendar.HOUR_OF_DAY);
                hour_min[1] = cal.get(Calendar.MINUTE);
            }
        } catch (Exception e) {
            // Unparsable value: fall back to 02:00
            hour_min[0] = 2;
            hour_min[1] = 0;
        }
        return hour_min;
    }
    
    public static boolean isModenDevice() {
        if (GlobalConstants.DEVICE_TYPE_MODEN == HostManagerUtils.getDeviceTypeInt(HostManagerApplication.getAppContext())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The string is parsed as epoch milliseconds without a catch, so a non-numeric value throws
     * NumberFormatException. The date is formatted in LONG style for the configuration locale.
     */
    public static String getDateinStringFormat(String timeinMiliSecond){
        Context context = HostManagerApplication.getAppContext();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        String strFormatDate="";
        long timeMilli = Long.parseLong(timeinMiliSecond);
        java.sql.Date date = new java.sql.Date(timeMilli);
        DateFormat dateFormat= DateFormat.getDateInstance(java.text.DateFormat.LONG, locale);

        if(dateFormat!=null){
            strFormatDate=dateFormat.format(date);
        }
        Log.i(TAG, "getDateinStringFormat() - "+ strFormatDate+" "+locale);
        return strFormatDate;

    }

    /**
     * Date here is java.sql.Date because of the import; as a java.util.Date subclass it is
     * accepted by the system time format, which follows the user's 12- or 24-hour setting.
     */
    public static String getTimeInStringFormat(String timeinMiliSecond){

        String strFormatTime="";
        long timeMilli = Long.parseLong(timeinMiliSecond);
        Date date = new Date(timeMilli);
        java.text.DateFormat dateFormat = android.text.format.DateFormat.
                getTimeFormat(HostManagerApplication.getAppContext());
        if(dateFormat!=null){
            strFormatTime=dateFormat.format(date);
        }
        Log.i("Test", "getTimeInStringFormat() - "+ strFormatTime);

        return strFormatTime;

    }

    /**
     * Each entry is split into four parallel lists at the same index, which HostManagerInterface
     * reads together. Null or empty input returns null without calling it.
     */
    public static List<String> getFotaPreferencesList(List <FotaPreferenceValues> list) {
        List<String> retList = null;
        if(list != null && list.size() > 0){
            List<String> prefFileTypeList = new ArrayList<String>();
            List<String> prefNameList = new ArrayList<String>();
            List<String> prefTypeList = new ArrayList<String>();
            List<String> prefValueList = new ArrayList<String>();

            for (FotaPreferenceValues preferenceEntry : list) {

                prefFileTypeList.add(preferenceEntry.getPreferenceFileType());
                prefNameList.add(preferenceEntry.getPreferenceName());
                prefTypeList.add(preferenceEntry.getType());
                prefValueList.add(preferenceEntry.getValue());
            }
            retList = HostManagerInterface.getInstance().getFotaPreference(prefFileTypeList,prefNameList,
                    prefTypeList,prefValueList);
        }
        return retList;
    }

    /**
     * Same parallel-list layout as getFotaPreferencesList; null or empty input does nothing.
     */
    public static void setFotaPreferencesList(List <FotaPreferenceValues> list) {
        if(list != null && list.size() > 0){
            List<String> prefFileTypeList = new ArrayList<String>();
            List<String> prefNameList = new ArrayList<String>();
            List<String> prefTypeList = new ArrayList<String>();
            List<String> prefValueList = new ArrayList<String>();

            for (FotaPreferenceValues preferenceEntry : list) {

                prefFileTypeList.add(preferenceEntry.getPreferenceFileType());
                prefNameList.add(preferenceEntry.getPreferenceName());
                prefTypeList.add(preferenceEntry.getType());
                prefValueList.add(preferenceEntry.getValue());
            }
            HostManagerInterface.getInstance().setFotaPreference(prefFileTypeList,prefNameList,
                    prefTypeList,prefValueList);
        }
    }

    /**
     * Keeps the hour, minute, second and millisecond of hh_Time but moves them onto today's date.
     * A result at or before now is pushed forward through getNextDayInMillis. For example, at
     * 14:00 an input time of 02:00 becomes 02:00 tomorrow, while 18:00 stays today. The result is
     * returned as a decimal millisecond string.
     */
    public static String getCorrectTime(String hh_Time) {
        OTALOG.d(TAG, "getCorrectTime time = " + hh_Time);

        long now = System.currentTimeMillis();

        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(now);

        long hh_Time_millis = Long.parseLong(hh_Time);

        Calendar receivedTime = Calendar.getInstance(TimeZone.getDefault());
        receivedTime.setTimeInMillis(hh_Time_millis);

        receivedTime.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
        receivedTime.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        receivedTime.set(Calendar.YEAR, cal.get(Calendar.YEAR));

        long trackTimeMills = receivedTime.getTimeInMillis();

        if (trackTimeMills <= now) {
            trackTimeMills = com.samsung.android.hostmanager.suota.utils.Util.getNextDayInMillis(trackTimeMills);
        }

        //Set Next fota track time
        hh_Time = Long.toString(trackTimeMills);

        OTALOG.d(TAG, "getCorrectTime corrected time = " + hh_Time);
        return hh_Time;
    }
}
