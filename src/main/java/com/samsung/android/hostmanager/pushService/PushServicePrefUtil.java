/*
 * Wraps one SharedPreferences file, named by mPrefName and opened through
 * FileEncryptionUtils.getEncryptionContext. Push-service code uses it to read and write String,
 * Boolean and Long values by key through one pair of generic methods. Each method picks the typed
 * getter or setter from the runtime class of the value passed in; any other type is only logged.
 * clearPushServicePreference empties the whole file with apply().
 */
package com.samsung.android.hostmanager.pushService;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.log.Log;

public class PushServicePrefUtil {
   public static final String TAG = "[PUSH]" + PushServicePrefUtil.class.getSimpleName();
   public static final String KEY_REG_ID = "reg_id";
   public static final String KEY_DISCONN_TIME = "disconnect_time";
   public static final String KEY_IS_SEND_REG_ID = "is_send_reg_id";
   public static final String KEY_SPPGPG_URL = "spp_gpg_server";
   public static final String KEY_SPPC_TOKEN = "gearSPPCDeviceToken";
   public static final String KEY_COUNTRY_CODE = "country_code";
   public static final String KEY_REQUEST_INSTALL_SPP = "request_install_spp";

    private static String mPrefName = "pushservice_pref_data";

    public static void clearPushServicePreference(Context context) {
        Context safeContext = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences pref = safeContext.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
        pref.edit().clear().apply();
    }

    /**
     * The type read is chosen from defValue, so defValue must be non-null and of the stored type.
     * A null or Integer default falls to the else branch and is returned unchanged without a read.
     * If the key holds a different type, the ClassCastException is caught and defValue is
     * returned. Example: reading KEY_REG_ID with "" returns "" when no ID is stored.
     */
    public static <T> T getPrefGenericValue(Context context, String key, T defValue) {
        Context safeContext = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences pref = safeContext.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
        T value = defValue;
        try {
            if (defValue instanceof String) {
                value = (T) pref.getString(key, (String) defValue);
            } else if (defValue instanceof Boolean) {
                value = (T) Boolean.valueOf(pref.getBoolean(key, (Boolean) defValue));
            } else if (defValue instanceof Long) {
                value = (T) Long.valueOf(pref.getLong(key, (Long) defValue));
            } else {
                Log.d(TAG, "setPrefStringValue() can't find out value type");
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static <T> void setPrefGenericValue(Context context, String key, T value) {
        // Null is never written, so this method cannot remove a key.
        if (value == null) {
            Log.d(TAG, "setPrefStringValue() value to write is null");
            return;
        }
        Context safeContext = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences sharedPref = safeContext.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
        if (value instanceof String) {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so an immediate read sees the new value.
            sharedPref.edit().putString(key, (String) value).apply();
        } else if (value instanceof Boolean) {
            sharedPref.edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Long) {
            sharedPref.edit().putLong(key, (Long) value).apply();
        } else {
            Log.d(TAG, "setPrefStringValue() can't find out value type");
        }
    }
}
