/*
 * Static helpers for a watch software-update (SUOTA/FOTA) flow: they persist and read back update
 * state such as status codes, flags, counters, version strings, download size and URL, file names
 * and release notes in SQLiteSharedPreference stores named "preference_fota_process",
 * "preference_device_sw_version" and a few others. Accessors open a store by name, read or write
 * one key and close it, so no handle is kept between calls and callers need no setup. Version
 * getters pass stored strings through checkAndCompleteVersion. Some setters also broadcast the
 * changed flag with the connected device id. Other helpers batch-read or batch-write preferences
 * from index-aligned lists, check or delete update files in the FOTA binary folder, and shift a
 * time of day to its next future occurrence.
 */
package com.samsung.android.hostmanager.suota.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.FOTAConstants.Notification_Id;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Util {

    private static final String TAG = "Util";
    public static final String PRA_VERSION_MODEN = "R370XXU0ASDP";
    public static final String PRA_VERSION_MODENLITE = "R375XXU0ASCI";
    /**
     * Cache for the "ro.build.characteristics" property, filled by the first isTablet call; while
     * it is null or empty, isTablet reads the property again.
     */
    public static String mDeviceType = null;

    /**
     * Reads the last manual version-check time written by setLastManualUpdateVersionCheckTime;
     * returns 0 both when the store can't be opened and when the key was never written.
     */
    public static long getLastManualUpdateVersionCheckTime(Context mContext) {

        long last_manual_update_version_check_time = 0L;
        SQLiteSharedPreference pref = SQLiteSharedPreference
                .getInstance(mContext, "preference_device_sw_version");

        if (pref == null) {
            return last_manual_update_version_check_time;
        }

        last_manual_update_version_check_time = pref.getLong("preference_device_sw_version.last_manual_update_version_check_time", 0L);
        pref.close();

        OTALOG.d(TAG, "getLastManualUpdateVersionCheckTime(): " + last_manual_update_version_check_time);
        return last_manual_update_version_check_time;
    }

    /**
     * Reads from "preference_device_info", not the S/W version store, and returns the value with
     * the "R" prefix added by checkAndCompleteVersion; returns "" if the store can't be opened.
     */
    public static String getLastDeviceSwVersion(Context context) {
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(context, "preference_device_info");
        if (pref == null) {
            return "";
        }
        String last_device_sw_version = pref.getString("preference_device_info_last_device_sw_version", "") ;
        pref.close();
        // A null result skips the prefix step, goes to the else branch and is returned unchanged
        // as null.
        if (last_device_sw_version != null) {
            OTALOG.d(TAG, "getLastDeviceSwVersion(): " + last_device_sw_version);
            return checkAndCompleteVersion(last_device_sw_version);
        } else {
            OTALOG.d(TAG, "getLastDeviceSwVersion() is null");
        }
        return last_device_sw_version;
    }

    /**
     * @param mContext - context
     * @return latest S/W download binary size
     */
    public static long getLatestSWVersionDownloadSize(Context mContext) {
        // Counterpart of setLatestSWVersionDownloadSize; 0 means either no size was stored or the
        // store couldn't be opened.
        long mBinarySize = 0L;
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_device_sw_version");

        if (pref == null) {
            return mBinarySize;
        }
        mBinarySize = pref.getLong("preference_device_sw_version.device_sw_size", 0);
        pref.close();
        OTALOG.d(TAG, "getLatestSWVersionDownloadSize() : "+mBinarySize);
        return mBinarySize;
    }

    /**
     * Answers from the mDeviceType cache once it holds a non-empty value, so the system property
     * is read at most until it first returns text; true when that text contains "tablet", such as
     * "tablet,nosdcard".
     */
    public static boolean isTablet() {
        if (mDeviceType == null || mDeviceType.length() <= 0) {
            // The result is cached before the check, so a later call with a non-empty value takes
            // the cached branch instead.
            mDeviceType = SystemProperties.get("ro.build.characteristics");
            if (mDeviceType == null || !mDeviceType.contains("tablet")) {
                return false;
            } else {
                return true;
            }
        } else {
            return mDeviceType.contains("tablet") ? true : false;
        }
    }

    /**
     * Counterpart of setFailedToCopyCount; returns 0 when the store is missing or the key was
     * never set.
     */
    public static int getFailedToCopyCount(Context mContext) {
        int failed_to_copy_count = 0;

        SQLiteSharedPreference pref = SQLiteSharedPreference
                .getInstance(mContext, "preference_fota_process");

        if (pref == null) {
            return failed_to_copy_count;
        }

        failed_to_copy_count = pref.getInt("preference_fota_process.failed_to_copy_count", 0);
        pref.close();

        OTALOG.d(TAG, "getFailedToCopyCount(): " + failed_to_copy_count);
        return failed_to_copy_count;

    }

    /**
     * Writers open the store with the extra true argument, as every setter here does, while most
     * getters omit it.
     */
    public static void setFailedToCopyCount(int failed_to_copy_count, Context mContext) {
        OTALOG.d(TAG, "setFailedToCopyCount(): " + failed_to_copy_count);
        SQLiteSharedPreference pref = SQLiteSharedPreference
                .getInstance(mContext, "preference_fota_process", true);

        if (pref == null) {
            return;
        }

        pref.putInt("preference_fota_process.failed_to_copy_count", failed_to_copy_count);
        pref.close();
    }

    /**
     * @param mContext - Context
     * @return latest S/W Download URL if any
     */
    public static String getLatestSWVersionDownloadUrl(Context mContext) {
        // Returns "" when the store can't be opened or no URL was saved by
        // setLatestSWVersionDownloadUrl.
        String mDownloadURL = "";
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_device_sw_version");

        if (pref == null) {
            return mDownloadURL;
        }

        mDownloadURL = pref.getString("preference_device_sw_version.device_sw_download_url", "");
        pref.close();
        Log.i(TAG, "getLatestSWVersionDownloadUrl(): " + mDownloadURL);
        return mDownloadURL;
    }

    /*
   * Setter and Getter for Home Card
   */
    public static void setHomeSwUpdateDNSValue(boolean isCardEnable, Context mContext) {
        // Persists the home-card flag, then broadcasts it under the preference key as the extra
        // name; the broadcast follows close, so the store already holds the new value when it is
        // sent.
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(
                mContext, "preference_home_sw_update_dnsa", true);
        if (pref == null) {
            return;
        }
        pref.putBoolean("preference_home_sw_update_dnsa.card_enable",
                isCardEnable);
        pref.close();

        sendFotaUpdateRequiredBroadcast("preference_home_sw_update_dnsa.card_enable", isCardEnable);
    }

    /**
     * Returns false when the store can't be opened or the flag was never written.
     */
    public static boolean getHomeSwUpdateDNSValue(Context mContext) {
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(
                mContext, "preference_home_sw_update_dnsa");
        if (pref == null) {
            return false;
        }
        boolean enable = pref.getBoolean(
                "preference_home_sw_update_dnsa.card_enable", false);
        Log.i(TAG, "getHomeSwUpdateDNSValue(): " + enable);
        pref.close();
        return enable;
    }

    /**
     * Ensures a version string starts with "R": "XXU0" becomes "RXXU0", "RXXU0" is returned as is,
     * and null or "" pass through unchanged because TextUtils.isEmpty guards the charAt(0) call.
     */
    public static String checkAndCompleteVersion(String version){
        Log.i(TAG, "checkAndCompleteVersion version: " + version);
        if (!TextUtils.isEmpty(version) && version.charAt(0)!= 'R') {
            Log.i(TAG, "Adding R in the checkAndCompleteVersion");
            return "R" + version;
        } else {
            return version;
        }
    }

    /**
     * Stores the version as given; the "R" prefix is only added on read by
     * getLatestDeviceSWVersionInfo.
     */
    public static void setLatestDeviceSWVersionInfo(String latest_version, Context mContext) {
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(
                mContext, "preference_device_sw_version", true);
        if (pref == null) {
            return;
        }
        pref.putString("preference_device_sw_version.latest_device_sw_version",
                latest_version);
        pref.close();
    }

    /**
     * Returns "" when the store can't be opened; otherwise the stored string with the "R" prefix
     * ensured, so an unset key still yields "".
     */
    public static String getLatestDeviceSWVersionInfo(Context mContext) {
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(
                mContext, "preference_device_sw_version");
        if (pref == null) {
            return "";
        }
        String mLatestVersion = pref.getString(
                "preference_device_sw_version.latest_device_sw_version", "");
        Log.i(TAG, "getLatestDeviceSWVersionInfo version: " + mLatestVersion);
        // Applied after logging, so the log shows the raw stored value and the caller gets the
        // prefixed one.
        mLatestVersion = checkAndCompleteVersion(mLatestVersion);
        pref.close();
        return mLatestVersion;
    }

    /**
     * Stored raw; getCurrentDeviceSWVersionInfo and getFotaPreference add the "R" prefix when
     * reading this key.
     */
    public static void setCurrentDeviceSWVersionInfo(String cur_version, Context mContext) {
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(
                mContext, "preference_device_sw_version", true);
        if (pref == null) {
            return;
        }
        pref.putString("preference_device_sw_version.current_device_sw_version",
                cur_version);
        pref.close();
    }

    /**
     * Same read pattern as getLatestDeviceSWVersionInfo but for the current version key, with ""
     * as the result for a missing store or key.
     */
    public static String getCurrentDeviceSWVersionInfo(Context mContext) {
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(
                mContext, "preference_device_sw_version");
        if (pref == null) {
            return "";
        }
        String mVersion = pref.getString(
                "preference_device_sw_version.current_device_sw_version", "");
        mVersion = checkAndCompleteVersion(mVersion);
        pref.close();
        return mVersion;
    }

    /**
     * Stores the version code as given; the matching getter adds the "R" prefix on read.
     */
    public static void setCurDeviceSWVersionInfoInServer(String deviceSWVersionCode,
            Context mContext) {
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(
                mContext, "preference_device_sw_version", true);
        if (pref == null) {
            return;
        }
        pref.putString("preference_device_sw_version.cur_device_sw_version_in_server", deviceSWVersionCode);
        pref.close();
    }

    /**
     * Returns "" if the store can't be opened, else the stored server-side version with the "R"
     * prefix ensured.
     */
    public static String getCurDeviceSWVersionInfoInServer(Context mContext) {
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(
                mContext, "preference_device_sw_version");
        if (pref == null) {
            return "";
        }
        String mCurVersion = pref.getString(
                "preference_device_sw_version.cur_device_sw_version_in_server", "");
        mCurVersion = checkAndCompleteVersion(mCurVersion);
        pref.close();
        return mCurVersion;
    }

    /**
     * Returns the active network's NetworkInfo.getType() value only when it is 0 or 1, and -1 when
     * there is no active network or the type is any other value; in ConnectivityManager, 0 is
     * TYPE_MOBILE and 1 is TYPE_WIFI.
     */
    public static int getConnectivityStatus(Context context) {
        int res = -1;        //-1means none
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if(network != null) {
            int type = network.getType();
            // Example: an ethernet or VPN network has a type above 1, so it falls through and the
            // method reports -1 as if no network were present.
            if(type >= 0 && type <= 1) {
                res = type;     //wifi == 0 /// mobile == 1
                OTALOG.d(TAG, "getConnectivityStatus :: " + res);
                return res;
            }
        }

        OTALOG.d(TAG, "get Connectivity Status:: none");
        return res;
    }

    /**
     * Writes the current status code read back by getFOTAStatus; nothing is stored if the store
     * can't be opened.
     */
    public static void setFOTAStatus(int fotastatus, Context mContext) {
        OTALOG.d(TAG, "setFOTAStatus(): " + fotastatus);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process", true);

        if (pref == null) {
            return;
        }

        pref.putInt("preference_fota_process.current_fota_status", fotastatus);
        pref.close();
    }

    /**
     * Has two different fallbacks: 0 when the store can't be opened and
     * Notification_Id.UPDATE_DEFAULT when it opens but the key is absent.
     */
    public static int getFOTAStatus(Context mContext){
        int fota_status;
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process");

        if (pref == null) {
            return 0;
        }

        fota_status = pref.getInt("preference_fota_process.current_fota_status", Notification_Id.UPDATE_DEFAULT);

        pref.close();

        OTALOG.d(TAG, "getFOTAStatus(): " + fota_status);
        return fota_status;
    }

    /**
     * Stores the given count as is; callers that want to increment must read it with
     * getLaterButtonClickCount first and write back the new value.
     */
    public static void setLaterButtonClickCount(int count, Context mContext) {
        Log.i(TAG, "setLaterButtonClickCount(): " + count);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process", true);

        if (pref == null) {
            return;
        }

        pref.putInt("preference_fota_process.later_button_click_count", count);
        pref.close();
    }

    /**
     * Returns 0 both when the store is missing and when the count was never written.
     */
    public static int getLaterButtonClickCount(Context mContext) {
        int count;
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process");

        if (pref == null) {
            return 0;
        }

        count = pref.getInt("preference_fota_process.later_button_click_count", 0);
        pref.close();
        Log.i(TAG, "getLaterButtonClickCount(): " + count);
        return count;
    }

    /**
     * Persists the flag and then broadcasts it with the connected device id; if the store can't be
     * opened neither happens.
     */
    public static void setFOTAProcessIsIntentionallyClosed(boolean is_fota_process_is_intentionally_closed, Context mContext) {
        Log.i(TAG, "setFOTAProcessIsClosed(): " + is_fota_process_is_intentionally_closed);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process", true);

        if (pref == null) {
            return;
        }

        pref.putBoolean("preference_fota_process.is_intentionally_closed", is_fota_process_is_intentionally_closed);
        pref.close();
        sendFotaUpdateRequiredBroadcast("preference_fota_process.is_intentionally_closed", is_fota_process_is_intentionally_closed);
    }

    /**
     * False when the store is missing or the flag was never set.
     */
    public static boolean getFOTAProcessIsIntentionallyClosed(Context mContext) {
        boolean is_fota_process_is_intentionally_closed;
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process");

        if (pref == null) {
            return false;
        }

        is_fota_process_is_intentionally_closed = pref.getBoolean("preference_fota_process.is_intentionally_closed", false);
        pref.close();

        Log.i(TAG, "getFOTAProcessIsIntentionallyClosed(): " + is_fota_process_is_intentionally_closed);
        return is_fota_process_is_intentionally_closed;
    }

    /**
     * Stored here and read by getDownloadUpdateAutomatically, whose default for an unset key is
     * true.
     */
    public static void setDownloadUpdateAutomatically(boolean is_download_update_automatically, Context mContext) {
        Log.i(TAG, "setDownloadUpdateAutomatically(): " + is_download_update_automatically);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process", true);

        if (pref == null) {
            return;
        }

        pref.putBoolean("preference_fota_process.download_update_automatically", is_download_update_automatically);
        pref.close();
    }

    /**
     * An unset key reads as true, so automatic download is on until explicitly turned off; an
     * unopenable store or a failing read gives false instead.
     */
    public static boolean getDownloadUpdateAutomatically(Context mContext) {
        boolean is_download_update_automatically = false;
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process");

        if (pref == null) {
            return false;
        }
        try {
            is_download_update_automatically = pref.getBoolean("preference_fota_process.download_update_automatically", true);
            Log.i(TAG, "getDownloadUpdateAutomatically(): " + is_download_update_automatically);
        } catch (Exception e) {
            Log.e(TAG, "getDownloadUpdateAutomatically() e : " + e);
        } finally {
            pref.close();
        }
        return is_download_update_automatically;
    }

    /**
     * Stores the last automatic version-check time; the manual check time is kept under a separate
     * key by setLastManualUpdateVersionCheckTime.
     */
    public static void setLastSWVersionCheckTime(long last_version_check_time, Context mContext) {
        Log.i(TAG, "setLastSWVersionCheckTime(): " + last_version_check_time);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_device_sw_version", true);

        if (pref == null) {
            return;
        }

        pref.putLong("preference_device_sw_version.last_version_check_time", last_version_check_time);

        pref.close();
    }

    /**
     * Returns 0 when the store is missing or no check time was stored.
     */
    public static long getLastSWVersionCheckTime(Context mContext) {
        long last_version_check_time = 0L;
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_device_sw_version");

        if (pref == null) {
            return last_version_check_time;
        }

        last_version_check_time = pref.getLong("preference_device_sw_version.last_version_check_time", 0L);
        pref.close();

        Log.i(TAG, "getLastSWVersionCheckTime(): " + last_version_check_time);
        return last_version_check_time;
    }

    /**
     * The URL is logged in full before being stored for getLatestSWVersionDownloadUrl.
     */
    public static void setLatestSWVersionDownloadUrl(String download_url, Context mContext) {
        Log.i(TAG, "setLatestSWVersionDownloadUrl(): " + download_url);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_device_sw_version", true);

        if (pref == null) {
            return;
        }

        pref.putString("preference_device_sw_version.device_sw_download_url", download_url);

        pref.close();
    }

    /**
     * @param mLatestSWDescriptionMap
     *            - S/W update description map
     * @param mContext
     *            - Context
     */
    public static void setLatestSWVersionDownloadDescriptionMap(
            HashMap<String, String> mLatestSWDescriptionMap, Context mContext) {
        // Writes each map entry into its own store with the key upper-cased, so "en" and "EN" map
        // to the same key and the later one in iteration order wins.
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(
                mContext, "preference_device_sw_version_description",
                true);
        if (pref == null || mLatestSWDescriptionMap == null) {
            return;
        }

        // Locks on the store instance so writes through the same instance are not interleaved with
        // this transaction.
        synchronized (pref) {
            // All descriptions are written in a single transaction
            try {
                pref.beginTransaction();

                Iterator<Map.Entry<String, String>> iterator = mLatestSWDescriptionMap.entrySet().iterator();
                Map.Entry<String, String> entry = null;
                String key = null;
                String value = null;

                while (iterator.hasNext()) {
                    entry = iterator.next();
                    // Upper-casing uses the default locale;
                    // getLatestSWVersionDownloadDescriptionMap returns keys in this upper-cased
                    // form.
                    key = entry.getKey().toUpperCase();
                    value = entry.getValue();
                    pref.putString(key, value);
                }
            } catch (Exception e) {
                OTALOG.e(TAG, "e : " + e);
            } finally {
                pref.endTransaction();
                pref.close();
            }
        }
    }

    /**
     *
     * @param context
     *            - Context
     * @return S/W update description
     */
    public static HashMap<String, String> getLatestSWVersionDownloadDescriptionMap(
            Context context) {
        // Rebuilds the map from every key in the description store, with values read as strings;
        // returns an empty map when the store can't be opened.
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(
                context, "preference_device_sw_version_description");
        HashMap<String, String> mHashMap = new HashMap<String, String>();

        if (pref == null) {
            return mHashMap;
        }

        List<String> mKeys = pref.getAllKeys();
        for (String mKey : mKeys) {
            // Null keys from getAllKeys are skipped so the map never holds a null key.
            if (mKey != null) {
                mHashMap.put(mKey, pref.getString(mKey, ""));
            }
        }
        pref.close();

        return mHashMap;
    }

    // set latest sw version code download binary size.
    public static void setLatestSWVersionDownloadSize(long latest_sw_size, Context mContext) {
        Log.i(TAG, "setLatestSWVersionDownloadSize(): " + latest_sw_size);
        // Stores the binary size read back by getLatestSWVersionDownloadSize and
        // getLatestSWVersionDownloadSize's 0 fallback covers an unset key.
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_device_sw_version", true);

        if (pref == null) {
            return;
        }

        pref.putLong("preference_device_sw_version.device_sw_size", latest_sw_size);

        pref.close();
    }

    /**
     * A failed write is logged, the store is still closed, and the broadcast is sent anyway; only
     * an unopenable store skips the broadcast.
     */
    public static void setFOTAProcessIsRunning(boolean is_fota_process_runnning, Context mContext) {
        Log.i(TAG, "setFOTAProcessIsRunning(): " + is_fota_process_runnning);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process", true);

        if (pref == null) {
            return;
        }
        try {
            pref.putBoolean("preference_fota_process.is_running", is_fota_process_runnning);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getFOTAProcessIsRunning() e : " + e);
        } finally {
            pref.close();
        }
        sendFotaUpdateRequiredBroadcast("preference_fota_process.is_running", is_fota_process_runnning);
    }

    /**
     * False when the store is missing, the flag was never set, or the read throws.
     */
    public static boolean getFOTAProcessIsRunning(Context mContext) {
        boolean is_fota_process_runnning = false;
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process");

        if (pref == null) {
            return false;
        }
        try {
            is_fota_process_runnning = pref.getBoolean("preference_fota_process.is_running", false);
            Log.i(TAG, "getFOTAProcessIsRunning(): " + is_fota_process_runnning);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getFOTAProcessIsRunning() e : " + e);
        } finally {
            pref.close();
        }
        return is_fota_process_runnning;
    }

    /**
     * Stores the manual check time read by getLastManualUpdateVersionCheckTime; the log line uses
     * the other setter's name.
     */
    public static void setLastManualUpdateVersionCheckTime(long last_manual_update_version_check_time, Context mContext) {
        Log.i(TAG, "setLastSWVersionCheckTime(): " + last_manual_update_version_check_time);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_device_sw_version", true);

        if (pref == null) {
            return;
        }

        pref.putLong("preference_device_sw_version.last_manual_update_version_check_time", last_manual_update_version_check_time);

        pref.close();
    }

    /**
     * Joins the names into one string, putting "#" after the first name only: ["a.bin","b.bin"] is
     * stored as "a.bin#b.bin" and ["a.bin"] as "a.bin#".
     */
    public static void setFileNames(ArrayList<String> fileNames, Context mContext) {
        Log.i(TAG, "setFileNames(): " + fileNames);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_device_sw_version", true);

        if (pref == null) {
            return;
        }

        StringBuffer buffer = new StringBuffer();
        int i = 0;
        for (String name : fileNames) {
            buffer.append(name);
            if(i == 0) {
                buffer.append("#");
                i++;
            }
        }
        Log.i(TAG, "setFileNames() setting the file names: "+buffer.toString());
        // getFileNames splits this string on "#" to rebuild the list.
        pref.putString("preference_device_sw_version.suota_file_names", buffer.toString());
        pref.close();
    }

    /**
     * Returns null only when the store can't be opened; otherwise a list built by splitting the
     * stored string on "#".
     */
    public static ArrayList<String> getFileNames(Context mContext) {
        Log.i(TAG, "getFileNames()");
        // Opened with the true argument even though this call only reads.
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_device_sw_version", true);

        if (pref == null) {
            return null;
        }

        String fileNames = pref.getString("preference_device_sw_version.suota_file_names", "");
        pref.close();
        // String.split drops trailing empty parts, so "a.bin#" gives ["a.bin"]; an unset key gives
        // "" and therefore a list with one empty string, never an empty list.
        String[] files = fileNames.split("#");
        Log.i(TAG, "getFileNames() file names: "+ fileNames);
        ArrayList<String> listOfFileNames = new ArrayList<>();
        for(String str : files) {
            listOfFileNames.add(str);
        }
        return listOfFileNames;
    }

    /**
     * Stores the framework part's size as an int, read back by getSuotaFileSizeFW.
     */
    public static void setSuotaFilesSizeFW(int sizeOfSuotaFilesFW, Context mContext) {
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_device_sw_version", true);

        if (pref == null) {
            return;
        }
        pref.putInt("preference_device_sw_version.suota_files_size_fw", sizeOfSuotaFilesFW);
        pref.close();
    }

    /**
     * Stores the resource part's size, read back by getSuotaFileSizeRSRC.
     */
    public static void setSuotaFilesSizeRSRC(int sizeOfSuotaFilesRSRC, Context mContext) {
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_device_sw_version", true);

        if (pref == null) {
            return;
        }
        pref.putInt("preference_device_sw_version.suota_files_size_rsrc", sizeOfSuotaFilesRSRC);
        pref.close();
    }

    /**
     * Stores the combined size, read back by getSuotaFileSize.
     */
    public static void setSuotaFilesSize(int sizeOfSuotaFiles, Context mContext) {
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_device_sw_version", true);

        if (pref == null) {
            return;
        }
        pref.putInt("preference_device_sw_version.suota_files_size", sizeOfSuotaFiles);
        pref.close();
    }

    /**
     * Returns 0 when the store can't be opened or no size was stored.
     */
    public static int getSuotaFileSizeFW(Context context) {
        int sizeOfSuotaFiles = 0;
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (pref == null) {
            return sizeOfSuotaFiles;
        }
        sizeOfSuotaFiles = pref.getInt("preference_device_sw_version.suota_files_size_fw", 0);
        pref.close();
        return sizeOfSuotaFiles;
    }

    /**
     * Same pattern as getSuotaFileSizeFW for the resource size key.
     */
    public static int getSuotaFileSizeRSRC(Context context) {
        int sizeOfSuotaFiles = 0;
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (pref == null) {
            return sizeOfSuotaFiles;
        }
        sizeOfSuotaFiles = pref.getInt("preference_device_sw_version.suota_files_size_rsrc", 0);
        pref.close();
        return sizeOfSuotaFiles;
    }

    /**
     * Same pattern for the combined size key; 0 when missing.
     */
    public static int getSuotaFileSize(Context context) {
        int sizeOfSuotaFiles = 0;
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (pref == null) {
            return sizeOfSuotaFiles;
        }
        sizeOfSuotaFiles = pref.getInt("preference_device_sw_version.suota_files_size", 0);
        pref.close();
        return sizeOfSuotaFiles;
    }

    /**
     * Flag counted by numberOfFilesNeedsToBeUpdated and used by isSuotaFilesPresent to choose
     * which stored file name to check.
     */
    public static void setIsFwToBeInstalled(boolean isFwToBeInstalled, Context mContext) {
        Log.i(TAG, "setIsFwToBeInstalled(): " + isFwToBeInstalled);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process", true);

        if (pref == null) {
            return;
        }
        try {
            pref.putBoolean("preference_fota_process.is_framework_to_be_installed", isFwToBeInstalled);
        } catch (Exception e) {
            e.printStackTrace();
            OTALOG.e(TAG, "setIsFwToBeInstalled() e : " + e);
        } finally {
            pref.close();
        }
    }

    /**
     * False when the store is missing, the key is unset, or the read throws.
     */
    public static boolean getIsFwToBeInstalled(Context mContext) {
        boolean isFwToBeInstalled = false;
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process");

        if (pref == null) {
            return false;
        }
        try {
            isFwToBeInstalled = pref.getBoolean("preference_fota_process.is_framework_to_be_installed", false);
            Log.i(TAG, "getIsFwToBeInstalled(): " + isFwToBeInstalled);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getIsFwToBeInstalled() e : " + e);
        } finally {
            pref.close();
        }
        return isFwToBeInstalled;
    }

    /**
     * Second flag counted by numberOfFilesNeedsToBeUpdated alongside the framework flag.
     */
    public static void setIsRsrcToBeInstalled(boolean isRsrcToBeInstalled, Context mContext) {
        Log.i(TAG, "setIsRsrcToBeInstalled(): " + isRsrcToBeInstalled);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process", true);

        if (pref == null) {
            return;
        }
        try {
            pref.putBoolean("preference_fota_process.is_rsrc_to_be_installed", isRsrcToBeInstalled);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "setIsRsrcToBeInstalled() e : " + e);
        } finally {
            pref.close();
        }
    }

    /**
     * False when the store is missing, the key is unset, or the read throws.
     */
    public static boolean getIsRsrcToBeInstalled(Context mContext) {
        boolean isRsrcToBeInstalled = false;
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process");

        if (pref == null) {
            return false;
        }
        try {
            isRsrcToBeInstalled = pref.getBoolean("preference_fota_process.is_rsrc_to_be_installed", false);
            Log.i(TAG, "getIsRsrcToBeInstalled(): " + isRsrcToBeInstalled);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getIsRsrcToBeInstalled() e : " + e);
        } finally {
            pref.close();
        }
        return isRsrcToBeInstalled;
    }

    /**
     * Generic writer to the FOTA process store under any caller-given key, using the application
     * context instead of a passed one.
     */
    public static void setFotaStringPreference(String key, String value) {
        OTALOG.d(TAG, "setFotaStringPreference(): key = " + key + " value = " + value);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(HMApplication.getAppContext(), "preference_fota_process", true);

        if (pref == null) {
            return;
        }
        try {
            pref.putString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
            OTALOG.e(TAG, "setFotaStringPreference() e : " + e);
        } finally {
            pref.close();
        }
    }

    /**
     * Returns null when the store can't be opened but "" when the key is absent or the read fails,
     * so callers may need to handle both.
     */
    public static String getFotaStringPreference(String key) {
        String stringPreference = "";
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(HMApplication.getAppContext(), "preference_fota_process");

        if (pref == null) {
            return null;
        }
        try {
            stringPreference = pref.getString(key, "");
            OTALOG.d(TAG, "getFotaBooleanPreference(): " + stringPreference);
        } catch (Exception e) {
            e.printStackTrace();
            OTALOG.e(TAG, "getFotaBooleanPreference() e : " + e);
        } finally {
            pref.close();
        }
        return stringPreference;
    }

    /**
     * Generic boolean writer to the FOTA process store using the application context.
     */
    public static void setFotaBooleanPreference(String key, boolean value) {
        OTALOG.d(TAG, "setFotaBooleanPreference(): key = " + key + " value = " + value);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(HMApplication.getAppContext(), "preference_fota_process", true);

        if (pref == null) {
            return;
        }
        try {
            pref.putBoolean(key, value);
        } catch (Exception e) {
            e.printStackTrace();
            OTALOG.e(TAG, "setFotaBooleanPreference() e : " + e);
        } finally {
            pref.close();
        }
    }

    /**
     * False when the store is missing, the key is unset, or the read throws.
     */
    public static boolean getFotaBooleanPreference(String key) {
        boolean booleanPreference = false;
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(HMApplication.getAppContext(), "preference_fota_process");

        if (pref == null) {
            return false;
        }
        try {
            booleanPreference = pref.getBoolean(key, false);
            OTALOG.d(TAG, "getFotaBooleanPreference(): " + booleanPreference);
        } catch (Exception e) {
            e.printStackTrace();
            OTALOG.e(TAG, "getFotaBooleanPreference() e : " + e);
        } finally {
            pref.close();
        }
        return booleanPreference;
    }

    /**
     * Takes a millisecond timestamp as a decimal string, keeps its time of day, moves it to
     * today's date in the default time zone, and pushes it one day on if that moment is not after
     * now; a non-numeric string makes Long.parseLong throw NumberFormatException.
     */
    public static String getCorrectTime(String timeInMillis){
        OTALOG.d(TAG, "getCorrectTime method time = " + timeInMillis);

        //Get the current day, month, year from system time
        long currentTimeMillis = System.currentTimeMillis();
        // Captures today's day, month and year once, so both the date and the later comparison use
        // the same "now".
        Calendar currentCal = Calendar.getInstance(TimeZone.getDefault());
        currentCal.setTimeInMillis(currentTimeMillis);
        int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
        int currentMonth = currentCal.get(Calendar.MONTH);
        int currentYear= currentCal.get(Calendar.YEAR);

        //Setting the current day, month, year to the given time
        Calendar calWithCurrentTimeStamp = Calendar.getInstance(TimeZone.getDefault());
        calWithCurrentTimeStamp.setTimeInMillis(Long.parseLong(timeInMillis));
        // Only day, month and year are replaced; hour, minute, second and millisecond come from
        // the given timestamp.
        calWithCurrentTimeStamp.set(Calendar.DAY_OF_MONTH, currentDay);
        calWithCurrentTimeStamp.set(Calendar.MONTH, currentMonth);
        calWithCurrentTimeStamp.set(Calendar.YEAR, currentYear);
        long correctTimeInMillis = calWithCurrentTimeStamp.getTimeInMillis();

        // Example: now is 10:00 on day D and the input is 09:30 on any earlier day; the date swap
        // gives 09:30 on D, which is not after now, so 86,400,000 ms are added for 09:30 on D+1.
        // An input of 11:00 gives 11:00 on D, unchanged.
        if(correctTimeInMillis <= currentTimeMillis){
            //The time has already passed today, so move it to the next day
            correctTimeInMillis = getNextDayInMillis(correctTimeInMillis);
        }

        String result = Long.toString(correctTimeInMillis);
        OTALOG.d(TAG, "getCorrectTime corrected time returning = " + result);
        return result;
    }


    /**
     * Adds a fixed 24 hours: 24*60*60*1000 = 86,400,000, which fits in int arithmetic before
     * widening to long.
     */
    public static long getNextDayInMillis(long timeStampInMillis) {
        long MILLISECONDS_PER_DAY = 24*60*60*1000;
        return timeStampInMillis + MILLISECONDS_PER_DAY;
    }

    /**
     * Looks up the model number of the currently connected device and reports true when it
     * contains "R370"; a null or empty model number gives false.
     */
    public static boolean isModenDevice() {
        boolean result = false;
        String storedDeviceId = FOTAConstants.getConnectedDeviceId();
        String storedDeviceModelNumber = BandInfoManager.getInstance().getModelNumber(storedDeviceId);
        OTALOG.d(TAG, "onCharacteristicWrite deviceID: " + storedDeviceId + " modelNumber: " + storedDeviceModelNumber);
        if (!TextUtils.isEmpty(storedDeviceModelNumber) && storedDeviceModelNumber.contains("R370")) {
            result = true;
        }
        return result;
    }


    /**
     * Counts pending update parts from stored state: 2 when the first stored file name contains
     * "R375", otherwise one for each of the framework and resource flags that is set.
     */
    public static int numberOfFilesNeedsToBeUpdated() {
        // This return type could be 0, 1, 2
        int numberOfFilesToBeUpdated = 0;
        // Only a store that can't be opened gives null here; an unset key still yields a
        // one-element list, so the size check passes and the count comes from the flags.
        ArrayList<String> fileNames = getFileNames(HMApplication.getAppContext());
        if (fileNames != null && fileNames.size() > 0) {
            // This name check returns 2 before either install flag is read.
            if (fileNames.get(0).contains("R375")) {
                return 2;
            }
            if (getIsFwToBeInstalled(HMApplication.getAppContext())) {
                numberOfFilesToBeUpdated++;
            }
            if (getIsRsrcToBeInstalled(HMApplication.getAppContext())) {
                numberOfFilesToBeUpdated++;
            }
            OTALOG.d(TAG, "numberOfFilesNeedsToBeUpdated result: " + numberOfFilesToBeUpdated);
            return numberOfFilesToBeUpdated;
        }
        OTALOG.d(TAG, "numberOfFilesNeedsToBeUpdated is null");
        return 0;
    }

    /**
     * Starts as true and is cleared when the FOTA binary folder is missing or a required file does
     * not exist; each stored name is used directly as a File path.
     */
    public static boolean isSuotaFilesPresent(int numberOfFilesTobeUpdated) {
        boolean isSuotaFilesPresent = true;
        ArrayList<String> fileNames = getFileNames(HMApplication.getAppContext());
        File folder = new File(DeviceStubUtil.getFOTABinaryPath());

        if (folder.exists()) {
            // With more than one file to update, every stored name must exist: for "a.bin#b.bin"
            // both a.bin and b.bin are checked.
            if (numberOfFilesTobeUpdated > 1) {
                for (String name : fileNames) {
                    File file = new File(name);
                    if (!file.exists()) {
                        isSuotaFilesPresent = false;
                    }
                }
            } else {
                // For a single file, index 1 is checked when the framework flag is set and index 0
                // otherwise; index 1 requires at least two stored names.
                if (getIsFwToBeInstalled(HMApplication.getAppContext()) && fileNames != null) {
                    File file = new File(fileNames.get(1));
                    if (!file.exists()) {
                        isSuotaFilesPresent = false;
                    }
                } else if (fileNames != null) {
                    File file = new File(fileNames.get(0));
                    if (!file.exists()) {
                        isSuotaFilesPresent = false;
                    }
                }
            }
        } else {
          isSuotaFilesPresent = false;
        }

        OTALOG.d(TAG, "isSuotaFilesPresent: " + isSuotaFilesPresent);
        return isSuotaFilesPresent;
    }

    //Update sucess description is used to provide the information in settings activity
    public static void setLastUpdateSuccessDescription(
            HashMap<String, String> lastUpdateSuccessDescription, Context mContext) {
        // Same transaction pattern as setLatestSWVersionDownloadDescriptionMap, but into the
        // separate "_old" store read by getLastUpdateSuccessDescription.
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(
                mContext, "preference_device_sw_version_description_old",
                true);
        if (pref == null || lastUpdateSuccessDescription == null) {
            return;
        }

        synchronized (pref) {

            try {
                pref.beginTransaction();

                Iterator<Map.Entry<String, String>> iterator = lastUpdateSuccessDescription.entrySet().iterator();
                Map.Entry<String, String> entry = null;
                String key = null;
                String value = null;

                while (iterator.hasNext()) {
                    entry = iterator.next();
                    // Keys are upper-cased like in the latest-description store, so the getter
                    // returns them upper-cased.
                    key = entry.getKey().toUpperCase();
                    value = entry.getValue();
                    Log.i(TAG, "setLatestSWVersionDownloadDescriptionMap key: "+entry.getKey() +" description: " + value);
                    pref.putString(key, value);
                }
            } catch (Exception e) {
                OTALOG.e(TAG, "e : " + e);
            } finally {
                pref.endTransaction();
                pref.close();
            }
        }

    }

    /**
     * Returns every non-null key of the "_old" description store with its string value, or an
     * empty map when the store can't be opened.
     */
    public static HashMap<String, String> getLastUpdateSuccessDescription(Context context) {
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(
                context, "preference_device_sw_version_description_old");
        HashMap<String, String> mHashMap = new HashMap<String, String>();

        if (pref == null) {
            return mHashMap;
        }

        List<String> mKeys = pref.getAllKeys();
        for (String mKey : mKeys) {
            if (mKey != null) {
                mHashMap.put(mKey, pref.getString(mKey, ""));
            }
        }

        pref.close();

        return mHashMap;
    }

    /**
     * Sends the SUOTA update-required intent with the connected device id and one boolean extra
     * whose name is the caller's key, such as "preference_fota_process.is_running".
     */
    public static  void sendFotaUpdateRequiredBroadcast(String extra, boolean extraValue) {
        OTALOG.d(TAG, "sendFotaUpdateRequiredBroadcast extra: " + extra + ", val: " + extraValue);
        Intent intent = new Intent("com.samsung.android.gearoplugin.SUOTA_UPDATED_REQUIRED");

        String currentDeviceId = FOTAConstants.getConnectedDeviceId();
        // When no device is connected the change is still stored by the caller but receivers get
        // no notice of it.
        if (TextUtils.isEmpty(currentDeviceId)) {
            OTALOG.d(TAG, "sendFotaUpdateRequiredBroadcast device id null. Not sending the broadcast!");
            return;
        }
        intent.putExtra("currentDeviceId", currentDeviceId);
        intent.putExtra(extra, extraValue);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
    }

    /**
     * Writes a batch of values from four index-aligned lists: for item i, preferenceFileType "0"
     * selects the FOTA process store and "1" the S/W version store, preferenceType picks boolean,
     * int, long or string, and the value is parsed from its string form.
     */
    public static void setFotaPreference(List<String> preferenceFileType, List<String> preferenceName, List<String> preferenceType, List<String> preferenceValue, Context context) {
        // A null context falls back to the application context.
        Context appContext = (context == null) ? HMApplication.getAppContext() : context;
        // index 0: FOTA process preferences, index 1: device S/W version preferences
        SQLiteSharedPreference[] pref= new SQLiteSharedPreference[2];
        pref[0] = SQLiteSharedPreference.getInstance(appContext, "preference_fota_process", true);
        pref[1] = SQLiteSharedPreference.getInstance(appContext, "preference_device_sw_version", true);

        if (pref[0] == null || pref[1] == null) {
            return;
        }

        int i;
        int preferenceFileTypeId;
        String name;
        String value;
        // The loop is driven by preferenceName, so the other three lists must have at least as
        // many entries.
        for (i = 0; i < preferenceName.size(); i++) {
            name = preferenceName.get(i);
            value = preferenceValue.get(i);
            // A value other than "0" or "1" indexes outside the array and throws out of the
            // method.
            preferenceFileTypeId = Integer.parseInt(preferenceFileType.get(i));


            // Reopens a store that an earlier failing item closed and cleared, so one bad item
            // doesn't stop later writes to the same store.
            if (pref[preferenceFileTypeId] == null) {
                pref[preferenceFileTypeId] = (preferenceFileTypeId == 0) ?
                        SQLiteSharedPreference.getInstance(appContext, "preference_fota_process", true):
                        SQLiteSharedPreference.getInstance(appContext, "preference_device_sw_version", true);
            }

            if ("boolean".equals(preferenceType.get(i))) {
                try {
                    // Boolean.parseBoolean does not throw; any text other than "true" in any case
                    // is stored as false.
                    boolean newValue = Boolean.parseBoolean(value);
                    pref[preferenceFileTypeId].putBoolean(name, newValue);
                } catch (Exception e) {
                    // On failure the store for this index is closed and set to null; the loop
                    // reopens it on the next item that needs it, and the final cleanup skips it.
                    pref[preferenceFileTypeId].close();
                    pref[preferenceFileTypeId] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "setFotaPreference() e : " + e);
                }
            } else if ("int".equals(preferenceType.get(i))) {
                try {
                    // Example: type "int" with value "abc" makes parseInt throw, so nothing is
                    // written for that key and its store is closed and cleared.
                    int newValue = Integer.parseInt(value);
                    pref[preferenceFileTypeId].putInt(name, newValue);
                } catch (Exception e) {
                    pref[preferenceFileTypeId].close();
                    pref[preferenceFileTypeId] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "setFotaPreference() e : " + e);
                }
            } else if ("long".equals(preferenceType.get(i))) {
                try {
                    long newValue = Long.parseLong(value);
                    pref[preferenceFileTypeId].putLong(name, newValue);
                } catch (Exception e) {
                    pref[preferenceFileTypeId].close();
                    pref[preferenceFileTypeId] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "setFotaPreference() e : " + e);
                }
            } else {
                try {
                    pref[preferenceFileTypeId].putString(name, value);
                } catch (Exception e) {
                    pref[preferenceFileTypeId].close();
                    pref[preferenceFileTypeId] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "setFotaPreference() e : " + e);
                }
            }
        }
        // Stores still open after the loop are closed here; ones already closed by a failure are
        // null and skipped.
        if (pref[0] != null) {
            pref[0].close();
        }
        if (pref[1] != null) {
            pref[1].close();
        }

    }

    /**
     * Reads a batch of values from the same four index-aligned lists as setFotaPreference and
     * returns one string per name, in order, with the default string used when parsing or reading
     * fails; returns null if either store can't be opened.
     */
    public static List<String> getFotaPreference(List<String> preferenceFileType, List<String> preferenceName, List<String> preferenceType, List<String> preferenceDefValue, Context context) {
        Context appContext = (context == null) ? HMApplication.getAppContext() : context;
        // index 0: FOTA process preferences, index 1: device S/W version preferences
        SQLiteSharedPreference[] pref= new SQLiteSharedPreference[2];
        pref[0] = SQLiteSharedPreference.getInstance(appContext, "preference_fota_process");
        pref[1] = SQLiteSharedPreference.getInstance(appContext, "preference_device_sw_version");
        if (pref[0] == null || pref[1] == null) {
            return null;
        }

        int i;
        List<String> result = new ArrayList<String>();
        int preferenceFileTypeId;
        String name;
        String defaultValue;
        for (i = 0; i < preferenceName.size(); i++) {
            name = preferenceName.get(i);
            defaultValue = preferenceDefValue.get(i);
            // Only "0" or "1" are valid; they pick the FOTA process store and the S/W version
            // store respectively.
            preferenceFileTypeId = Integer.parseInt(preferenceFileType.get(i));

            // Reopens a store that a failing read closed and cleared earlier in the loop.
            if (pref[preferenceFileTypeId] == null) {
                pref[preferenceFileTypeId] = (preferenceFileTypeId == 0) ?
                        SQLiteSharedPreference.getInstance(appContext, "preference_fota_process") :
                        SQLiteSharedPreference.getInstance(appContext, "preference_device_sw_version");
            }

            if ("boolean".equals(preferenceType.get(i))) {
                try {
                    boolean defValue = Boolean.parseBoolean(defaultValue);
                    result.add(String.valueOf(pref[preferenceFileTypeId].getBoolean(name, defValue)));
                } catch (Exception e) {
                    // Keeps the result aligned with the input index: an entry already added for i
                    // is replaced, otherwise the default is appended. Example: item 1 of type
                    // "int" with default "x" fails in parseInt, so result[1] becomes "x".
                    if (result.size() == (i + 1)) {
                        result.set(i, defaultValue);
                    } else {
                        result.add(defaultValue);
                    }
                    // The store is closed and cleared after a failure and reopened by the check
                    // above for the next item using it.
                    pref[preferenceFileTypeId].close();
                    pref[preferenceFileTypeId] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "getFotaPreference() BOOLEAN e : " + e);
                }
            } else if ("int".equals(preferenceType.get(i))) {
                try {
                    int defValue = Integer.parseInt(defaultValue);
                    result.add(String.valueOf(pref[preferenceFileTypeId].getInt(name, defValue)));
                } catch (Exception e) {
                    if (result.size() == (i + 1)) {
                        result.set(i, defaultValue);
                    } else {
                        result.add(defaultValue);
                    }
                    pref[preferenceFileTypeId].close();
                    pref[preferenceFileTypeId] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "getFotaPreference() INTEGER e : " + e);
                }
            } else if ("long".equals(preferenceType.get(i))) {
                try {
                    long defValue = Long.parseLong(defaultValue);
                    result.add(String.valueOf(pref[preferenceFileTypeId].getLong(name, defValue)));
                } catch (Exception e) {
                    if (result.size() == (i + 1)) {
                        result.set(i, defaultValue);
                    } else {
                        result.add(defaultValue);
                    }
                    pref[preferenceFileTypeId].close();
                    pref[preferenceFileTypeId] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "getFotaPreference() LONG e : " + e);
                }
            } else {
                try {
                    String value = pref[preferenceFileTypeId].getString(name, defaultValue);
                    // These four version keys get the "R" prefix on read, matching the dedicated
                    // version getters; any other string is returned as stored.
                    if ("preference_device_sw_version.current_device_sw_version".equals(name) ||
                            "preference_device_info_last_device_sw_version".equals(name) ||
                            "preference_device_sw_version.cur_device_sw_version_in_server".equals(name) ||
                            "preference_device_sw_version.latest_device_sw_version".equals(name)) {
                        result.add(checkAndCompleteVersion(value));
                    } else {
                        result.add(value);
                    }
                } catch (Exception e) {
                    if (result.size() == (i + 1)) {
                        result.set(i, defaultValue);
                    } else {
                        result.add(defaultValue);
                    }
                    pref[preferenceFileTypeId].close();
                    pref[preferenceFileTypeId] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "getFotaPreference() exception : " + e    );
                }
            }
        }
        // Closes whichever stores are still open; ones closed after a failure are null and
        // skipped.
        if (pref[0] != null) {
            pref[0].close();
        }
        if (pref[1] != null) {
            pref[1].close();
        }

        return result;
    }

    /**
     * Stores the fail reason read back by getFotaFailReason.
     */
    public static void setFOTAFailReason(int reason, Context mContext) {
        OTALOG.d(TAG, "setFOTAFailReason(): " + reason);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process", true);

        if (pref == null) {
            return;
        }

        pref.putInt("preference_fota_process.current_fota_fail_reason", reason);

        pref.close();
    }

    /**
     * Returns 0 when the store can't be opened but 17 when it opens and no reason was stored.
     */
    public static int getFotaFailReason(Context mContext){
        int fota_fail_reason;
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "preference_fota_process");

        if (pref == null) {
            return 0;
        }

        fota_fail_reason = pref.getInt("preference_fota_process.current_fota_fail_reason", 17);

        pref.close();

        OTALOG.d(TAG, "getFOTAStatus(): " + fota_fail_reason);
        return fota_fail_reason;
    }

    /**
     * Stores a badge code that getBadgeDataForNeat turns into a yes/no answer.
     */
    public static void setBadgeDataForNeat(Context mContext, int code) {
        OTALOG.d(TAG, "storeBadgeDataForNeat value: " + code);
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(mContext, "neat_fota_badges");

        if (pref == null) {
            return;
        }

        pref.putInt("neat_fota_badges_key", code);
        pref.close();

    }

    /**
     * True only for a stored code above 0; an unset key reads as -1, and 0 or negative codes also
     * give false.
     */
    public static boolean getBadgeDataForNeat(Context context) {
        SQLiteSharedPreference pref = SQLiteSharedPreference.getInstance(context, "neat_fota_badges");

        if (pref == null) {
            return false;
        }

        int code = pref.getInt("neat_fota_badges_key", -1);
        OTALOG.d(TAG, "getBadgeDataForNeat value: " + code);
        pref.close();
        if (code > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes files in the FOTA binary folder whose names contain the part of the connected
     * device's model number after the first "-". Files with ".zip" in their names are always kept.
     * Example: model "X-Y12" deletes "fw_Y12.bin" but keeps "fw_Y12.zip". With "A-B-C" only "B" is
     * matched. Nothing is deleted when the model number is null or has no "-".
     */
    public static void deleteSuotaFiles() {
        OTALOG.d(TAG, "Going to clear the SUOTA files after successful completion of SUOTA");
        File folder = new File(DeviceStubUtil.getFOTABinaryPath());
        if (folder.exists()) {
            File[] listOfFiles = folder.listFiles();
            // listFiles returns null for an unreadable folder, and an empty folder is also
            // reported as having no files.
            if (listOfFiles != null && listOfFiles.length >= 1) {
                for (File file : listOfFiles) {
                    // The model number is fetched again for every file in the folder.
                    String modelNumber = BandInfoManager.getInstance().getModelNumber(FOTAConstants.getConnectedDeviceId());
                    if (modelNumber != null && modelNumber.contains("-")) {
                        String[] parts = modelNumber.split("-");
                        // parts[1] is the text after the first "-"; later parts are ignored, and
                        // String.split never puts null in the array.
                        String suffix = parts[1];
                        if (suffix == null || file.getName().contains(suffix)) {
                            // Archives are kept even when their names match the model suffix.
                            if (!file.getName().contains(".zip")) {
                                boolean result = file.delete();
                                OTALOG.d(TAG, "deleteSuotaFiles result is: " + result);
                            }
                        }
                    }

                }
            } else {
                OTALOG.d(TAG, "files are not present in the path");
            }
        }
    }

}
