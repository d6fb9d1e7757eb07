/*
 * Reads and writes key/value settings in Android SharedPreferences files, each opened in private
 * mode through the context returned by FileEncryptionUtils.getEncryptionContext. Most helpers use
 * the "bnr_hm_shared_preference" file and store booleans as text, so the boolean readers parse the
 * stored string; other helpers take a file name from the caller or use fixed files for wear status
 * and the per-model "apps for you" data. getPreference(Context,String) falls back to
 * "bnr_dual_clock_city_pref" when the main file has no value, and reading one key also sends a UPS
 * mode broadcast. Every write uses apply(), which updates the in-memory map at once and saves to
 * disk in the background. When the context is null or the key is absent, readers return fixed
 * defaults such as "", false, -1, 0, "0" or true.
 */
package com.samsung.android.hostmanager.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.status.StatusUtils;

public class PrefUtils {
    /**
     * Evaluated once when the class loads, and used to gate logging of preference values.
     */
    public static final boolean DEBUG = CommonUtils.isEngBuild();
    private static final String TAG = "PrefUtils";

    /**
     * Stores the flag as the text "true" or "false" in the main file. Read it back with
     * getPreferenceBoolean, which parses text; getHMPrefBoolean calls getBoolean, which throws
     * ClassCastException when the entry under that key is a string.
     */
    public static void updatePreferenceBoolean(Context context, String deviceID, String key, boolean value) {
        updatePreference(context, deviceID, key, String.valueOf(value));
    }

    /**
     * deviceID is only passed on to the three-argument getPreference, which does not use it to
     * pick a file. An empty result gives false, and Boolean.valueOf is case-insensitive: "TRUE"
     * gives true, while "1" or "yes" gives false.
     */
    public static boolean getPreferenceBoolean(Context context, String deviceID, String key) {
        Boolean value = false;

        if (context == null) {
            return false;
        }

        String sValue = getPreference(context, deviceID, key);
        if (sValue.length() != 0) {
            value = Boolean.valueOf(sValue);
        }

        if (DEBUG) {
            Log.d(TAG, "getPreferenceBoolean:" + "key=" + key + " value=" + value);
        }

        return value;
    }

    /**
     * No null check on context. The value is read as a typed boolean with default false, so a
     * string entry under the same key throws ClassCastException.
     */
    public static boolean getPreferenceBooleanWithFileName(Context context, String fileName, String key)
    {
        SharedPreferences sharedPref = FileEncryptionUtils.getEncryptionContext(context)
                .getSharedPreferences(fileName, Context.MODE_PRIVATE);

        return sharedPref.getBoolean(key, false);
    }

    /**
     * Goes through the two-argument getPreference. Reading "ups_mode_status_pref" through this
     * method therefore also sends a broadcast, and "isFileLoaded" is read from the
     * "FileLoadedStatus" file.
     */
    public static boolean getPreferenceBoolean(Context context, String key) {
        Boolean value = false;

        if (context == null) {
            return false;
        }

        String sValue = getPreference(context, key);
        if (sValue.length() != 0) {
            value = Boolean.valueOf(sValue);
        }

        if (DEBUG) {
            Log.d(TAG, "getPreferenceBoolean:" + "key=" + key + " value=" + value);
        }

        return value;
    }

    /**
     * Reads the main file first, then sends two keys down special paths. For any other key with an
     * empty value it tries the dual-clock city file. Returns "" for a null context or when no file
     * has the key.
     */
    public static String getPreference(Context context, String key) {
        if (context == null) {
            Log.e(TAG, "getPreference :: context is NULL");
            return "";
        }
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        // Both key checks call methods on key, so key must not be null; equalsIgnoreCase also
        // sends differently-cased spellings down these branches.
        if (key.equalsIgnoreCase("isFileLoaded")) {
            Log.d(TAG,"insidekey.equalsIgnoreCase(isFileLoaded)");
            // For this key the value from the main file is replaced without being checked, and the
            // dual-clock fallback is never tried.
            SharedPreferences sp_url = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("FileLoadedStatus", Context.MODE_PRIVATE);
            value = sp_url.getString(key, "");
            Log.d(TAG, "getPreference:" + "key=" + key + " value=" + value);
        } else if(key.equalsIgnoreCase("ups_mode_status_pref")) {
            Log.d(TAG,"insidekey.equalsIgnoreCase(ups_mode_status_pref)");
            Log.d(TAG, "getPreference:" + "key=" + key + " value=" + value);
            // Reading the UPS mode status also broadcasts the current on/off state
            if (value.equalsIgnoreCase("2")) {
                // Only the stored text "2" sends the upsmode action. Any other value, including ""
                // when the key is absent, sends upsmode_off. Both intents go out through the
                // application context, not the caller's context.
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.gearoplugin.wearable.upsmode");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                Log.d(TAG,"handleUPSModeStatusRequest broadcast upsmode;");
            } else {
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.gearoplugin.wearable.upsmode_off");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                Log.d(TAG,"handleUPSModeStatusRequest broadcast upsmode off");
            }

        } else if (value.isEmpty()) {

            // Reached only for keys other than the two special ones. It also runs when the main
            // file stores an explicit "", because that value cannot be told apart from a missing
            // key.
            SharedPreferences spForDualCity =
                    FileEncryptionUtils.getEncryptionContext(context). getSharedPreferences("bnr_dual_clock_city_pref", Context.MODE_PRIVATE);
            value = spForDualCity.getString(key, "");
        }

        if (DEBUG) {
            Log.d(TAG, "getPreference:" + "key=" + key + " value=" + value);
        }

        return value;
    }

    /**
     * The main-file write happens for every deviceID. A deviceID equal to
     * "HOSTMANAGER_GLOBAL_PREFERENCE" also writes the same pair to the global file first, so the
     * key ends up in both files. context is not checked for null.
     */
    public static void updatePreference(Context context, String deviceID, String key, String value) {

        if ("HOSTMANAGER_GLOBAL_PREFERENCE".equals(deviceID)) {
            Log.d(TAG, "updatePreference:" + "deviceID=" + deviceID + ", key=" + key + " value=" + value);
            SharedPreferences globalPref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("HOSTMANAGER_GLOBAL_PREFERENCE", Context.MODE_PRIVATE);
            Editor editor = globalPref.edit();
            editor.putString(key, value);
            editor.apply();
        }

        Log.d(TAG, "updatePreference:" + "deviceID=" + deviceID + ", key=" + key + " value=" + value);

        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * deviceID does not choose a file. Lookup is the main file, then the dual-clock city file,
     * with no special handling for isFileLoaded or UPS mode.
     */
    public static String getPreference(Context context, String deviceID, String key) {
        if (context == null) {
            Log.e(TAG, "getPreference :: context is NULL");
            return "";
        }
        String value = "";
        if ("HOSTMANAGER_GLOBAL_PREFERENCE".equals(deviceID)) {
        }
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        value = sp.getString(key, "");
        if (value.isEmpty()) {

            SharedPreferences spForDualCity =
                    FileEncryptionUtils.getEncryptionContext(context). getSharedPreferences("bnr_dual_clock_city_pref", Context.MODE_PRIVATE);
            value = spForDualCity.getString(key, "");
        }

        if (DEBUG) {
            Log.d(TAG, "getPreference:" + "key=" + key + " value=" + value);
        }

        return value;
    }
    /**
     * Stores a real int. If the same key is later read through getPreference, getString throws
     * ClassCastException on the int entry, so keep each key to one type.
     */
    public static void updatePreferenceInt(Context context, String key, int value) {

        Log.d(TAG, "updatePreference:" + "key=" + key + " value=" + value);

        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns -1 for a null context and for a missing key, so a stored -1 cannot be told apart
     * from an absent key.
     */
    public static int getPreferenceInt(Context context, String key) {
        if (context == null) {
            Log.e(TAG, "getPreference :: context is NULL");
            return -1;
        }
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        int value = sp.getInt(key, -1);

        if (DEBUG) {
            Log.d(TAG, "getPreference:" + "key=" + key + " value=" + value);
        }

        return value;
    }

    /**
     * Same as the single-file version but reads from the file named by the caller, with the same
     * -1 defaults.
     */
    public static int getPreferenceInt(Context context, String file, String key) {
        if (context == null) {
            Log.e(TAG, "getPreference :: context is NULL");
            return -1;
        }
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(file, Context.MODE_PRIVATE);
        int value = sp.getInt(key, -1);

        if (DEBUG) {
            Log.d(TAG, "getPreference:" + "file=" + file + "key=" + key + " value=" + value);
        }

        return value;
    }

    /**
     * Returns null, not "", when the context is null or the key is absent. Because the
     * ClassCastException is caught, it also returns null when the entry under the key has another
     * type. deviceID is only passed in and is not used.
     */
    public static String getPreferenceWithFilename(Context context, String deviceID, String prefFileName, String key) {
        if (context == null) {
            Log.e(TAG, "getPreferenceWithFilename() - context is null.");
            return null;
        }

        String value = null;
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        if (pref != null) {
            try {
                value = pref.getString(key, null);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        if (DEBUG) {
            Log.d(TAG, "getPreferenceWithFilename prefFileName = " + prefFileName + ", key = " + key + " value=" + value);
        }
        return value;
    }

    /**
     * Unlike the string reader, a type mismatch here is not caught. The final log line uses
     * android.util.Log directly, so it runs even when DEBUG is off, while the unqualified Log used
     * elsewhere refers to another class.
     */
    public static boolean getPreBooleanWithFilename(Context context, String deviceID, String prefFileName, String key) {
        if (context == null) {
            return false;
        }

        Boolean value = false;
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        if (pref != null) {
            value = pref.getBoolean(key, false);
        }

        if (DEBUG) {
            Log.d(TAG, "getPreferenceWithFilename prefFileName = " + prefFileName + ", key = " + key + " value=" + value);
        }
        android.util.Log.d(TAG, "getPreferenceWithFilename deviceID" + deviceID +"prefFileName" +  prefFileName  + "key" + key  + "value=" + value);
        return value;
    }

    /**
     * Quietly does nothing for a null context. Java picks this overload or the boolean one from
     * the compile-time type of value.
     */
    public static void setPreferenceWithFilename(Context context, String deviceID, String prefFileName, String key, String value) {

        if (context == null) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "setPreferenceWithFilename prefFileName = " + prefFileName + ", key = " + key + " value=" + value);
        }

        SharedPreferences quickMenuSharedPref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        Editor editor = quickMenuSharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Writes a typed boolean, which getPreBooleanWithFilename and getPrefBoolean can read back.
     * The text-based getPreferenceBoolean cannot read it.
     */
    public static void setPreferenceWithFilename(Context context, String deviceID, String prefFileName, String key, boolean value) {

        if (context == null) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "setPreferenceWithFilename prefFileName = " + prefFileName + ", key = " + key + " value=" + value);
        }

        SharedPreferences quickMenuSharedPref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        Editor editor = quickMenuSharedPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns true once the write is queued, and false without writing when context, deviceID or
     * prefFileName is null or no device type is found. valueType is matched case-insensitively;
     * for example "INT" with "42" stores the int 42. A value that does not parse, such as "abc"
     * for int, throws NumberFormatException to the caller before anything is written.
     * Boolean.valueOf never throws and turns "yes" into false.
     */
    public static boolean setPreference(Context context, String deviceID, String prefFileName, String key, String value, String valueType) {
        Log.i(TAG,"setPreference() deviceID = " + deviceID + ", prefFileName = " + prefFileName + ", key = " + key + " value=" + value + "valueType=" + valueType);

        if (context == null) {
            Log.e(TAG,"setPreference() context is Null.!!!");
            return false;
        }
        if (deviceID == null) {
            Log.e(TAG,"setPreference() deviceID is Null.!!!");
            return false;
        }
        if (prefFileName == null) {
            Log.e(TAG,"setPreference() prefFileName is Null.!!!");
            return false;
        }

        // The device type only gates the write; it does not change the file or the key.
        String deviceType = StatusUtils.getDeviceType(deviceID);
        Log.i(TAG,"setPreference() deviceType = " + deviceType);

        if (deviceType == null || deviceType.length() < 1 ) {
            Log.e(TAG,"setPreference() prefFileName is Null.!!!");
            return false;
        }

        SharedPreferences quickMenuSharedPref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        // The editor is opened before the type is chosen, and each branch queues exactly one put
        // followed by apply.
        Editor editor = quickMenuSharedPref.edit();

        // A null valueType is logged and treated like an unknown type: the value is stored as a
        // string.
        if (valueType == null) {
            Log.e(TAG,"setPreference() valueType is Null");
            editor.putString(key, value);
            editor.apply();
        }
        else if (valueType.equalsIgnoreCase("boolean")) {
            editor.putBoolean(key, Boolean.valueOf(value));
            editor.apply();
        }
        else if (valueType.equalsIgnoreCase("int")) {
            editor.putInt(key, Integer.parseInt(value));
            editor.apply();

        }
        else if (valueType.equalsIgnoreCase("float")) {
            editor.putFloat(key, Float.parseFloat(value));
            editor.apply();
        }
        else if (valueType.equalsIgnoreCase("long")) {
            editor.putLong(key, Long.parseLong(value));
            editor.apply();
        }
        else {
            editor.putString(key, value);
            editor.apply();
        }

        return true;

    }

    /**
     * The file name is built from CommonUtils.getGearModelName() on every call, so each model name
     * gets its own file, and a change in model switches files.
     */
    public static void updateLastAppForYouPreference(Context context, String key, String value) {

        Log.d(TAG, "updateLastAppForYouPreference key:: " + key + " value:: " + value);

        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(
                CommonUtils.getGearModelName() + "_last_apps_for_you_pref", Context.MODE_PRIVATE);

        Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns "0" both for a null context and for a missing key in the current model's file.
     */
    public static String getLastAppForYouPreference(Context context, String key) {
        if (context == null) {
            Log.e(TAG, "getPreference :: context is NULL");
            return "0";
        }

        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(
                CommonUtils.getGearModelName() + "_last_apps_for_you_pref", Context.MODE_PRIVATE);

        return sp.getString(key, "0");
    }

    /**
     * Resets twelve keys by writing values rather than removing them. Afterwards
     * getLastAppForYouPreference returns "" for the text keys, not the default "0", and returns
     * "0.0" for the two price keys, because Double.toString(0) gives "0.0". Each call queues a
     * separate apply on the application context.
     */
    public static void clearAppsForYouSHaredPreference() {
        Log.d(TAG, "Clearing shared preference apps for you");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_product_id", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_product_name", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_happ_id", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_wapp_id", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_screenshot_img", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_product_icon", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_currency_unit", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_price", Double.toString(0));
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_discount_price", Double.toString(0));
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_discount_flag", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_average_rating", "");
        updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_seller_name", "");
    }


    /**
     * Reads the main file only, with none of the special cases or the dual-clock fallback that
     * getPreference applies to the same file.
     */
    public static String getWebStoreDomianPref(Context context, String key) {
        if (context == null){
            Log.d(TAG,"getWebStoreDomianPref :: Context is NULL");
            return "";
        }

        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * The log line runs before the null check, so a null context is still logged with its key and
     * value.
     */
    public static void updateWebStoreDomainPref(Context context, String key , String value) {

        Log.d(TAG, "updateWebStoreDomainPref:" + "key=" + key + " value=" + value);

        if (context == null) {
            Log.d(TAG, "updateWebStoreDomainPref Context is null");
            return ;
        }

        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();

    }

    /**
     * Uses a separate file that holds int entries, and returns 0 for a null context or a missing
     * key.
     */
    public static int getGearWearOnOffPref(Context context, String key) {
        if (context == null){
            Log.d(TAG,"getGearWearOnOffPref :: Context is NULL");
            return 0;
        }

        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("pref_gear_wear_status", Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    /**
     * No null check on context, unlike the matching getter.
     */
    public static void updateGearWearOnOffPref(Context context, String key , int value) {

        Log.d(TAG, "updateGearWearOnOffPref:" + "key=" + key + " value=" + value);

        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("pref_gear_wear_status", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();

    }

    /**
     * Parses a text entry like getPreferenceBoolean, but an absent or empty value gives true. For
     * example "" gives true, "false" gives false, and "abc" gives false. A null context also gives
     * true.
     */
    public static boolean getPreferenceDefaultTrue(Context context, String key) {
        Boolean value = true;

        if (context == null) {
            return true;
        }

        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        String sValue = sp.getString(key, "");
        if (sValue != null && sValue.length() != 0) {
            Log.d(TAG, "getPreferenceDefaultTrue: value is not null");
            value = Boolean.valueOf(sValue);
        } else {
            Log.d(TAG, "getPreferenceDefaultTrue: value is null");
        }
        if (CommonUtils.isEngBuild()) {
            Log.d(TAG, "getPreferenceDefaultTrue : " + "key = " + key + " value=" + value);
        }
        return value;
    }

    /**
     * A null context returns false whatever defaultData is. A typed read on the main file throws
     * ClassCastException if the key holds text written by updatePreferenceBoolean.
     */
    public static boolean getHMPrefBoolean(Context context, String deviceID, String key, boolean defaultData) {
        if (context == null) {
            return false;
        }

        Boolean value = defaultData;
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        if (pref != null) {
            value = pref.getBoolean(key, defaultData);
        }

        if (DEBUG) {
            Log.d(TAG, "getPreferenceWithFilename prefFileName = " + "bnr_hm_shared_preference" + ", key = " + key + " value=" + value);
        }
        android.util.Log.d(TAG, "getPreferenceWithFilename " +
                "deviceID" + deviceID +
                "prefFileName" +  "bnr_hm_shared_preference"    +
                "key" + key  + "value=" + value);
        return value;
    }

    /**
     * The generic helpers below work on any file named by the caller and do not check context for
     * null. Removing an absent key is a no-op.
     */
    public static void removePref(Context context, String pref, String key) {
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(pref,
                Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
        }
    }
    /**
     * Overwrites any earlier entry under key, whatever its type.
     */
    public static void putPrefString(Context context, String pref, String key, String value) {
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(pref, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Tests whether the key is present at all, so it returns true even for an entry stored as ""
     * or holding a value of another type.
     */
    public static boolean hasPrefKey(Context context, String pref, String key) {
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(pref, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * Removes every key in the named file at once; later reads get each method's default.
     */
    public static void clearSP(Context context, String pref) {
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(pref, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    /**
     * defValue is returned only when the key is absent; an entry of another type throws
     * ClassCastException.
     */
    public static String getPrefString(Context context, String pref, String key,  String defValue) {
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(pref, Context.MODE_PRIVATE);
        return sp.getString(key,defValue);
    }

    /**
     * Same as getPrefString but for typed boolean entries, such as those written by
     * putPrefBoolean.
     */
    public static boolean getPrefBoolean(Context context, String pref, String key,  boolean defValue) {
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(pref, Context.MODE_PRIVATE);
        return sp.getBoolean(key,defValue);
    }

    public static void putPrefBoolean(Context context, String pref, String key, boolean value) {
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
