/*
 * Reports feature-usage events to the context provider package by broadcasting an Intent
 * restricted to that package. The Intent carries a ContentValues bundle with an app id, the
 * feature name, an extra string and an optional value. The extra string is prefixed with a short
 * model group derived from the last connected device type stored in settings. The static insertLog
 * path sends only when the provider's version code is at least 2. The Builder path sends only when
 * the device's survey feature is enabled, and uses a different app id and value key.
 */
package com.samsung.android.hostmanager.connectionmanager.util;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Settings;

public class LoggerUtil {
    private static final String TAG = LoggerUtil.class.getSimpleName();
    private static final String ACTION_LOGGING = "com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY";
    private static final String EXTRA_DATA = "data";
    private static final String LOGGER_PACKAGE = "com.samsung.android.providers.context";

    /**
     * All overloads funnel into the four-argument form; only the three-argument one also writes a
     * debug log line.
     */
    public static void insertLog(final Context context, final String feature) {
        insertLog(context, feature, null, null);
    }

    public static void insertLog(final Context context, final String feature, final String logDetail) {
        DLog.d(TAG, "insertLog - " + feature + " : " + logDetail);
        insertLog(context, feature, logDetail, null);
    }

    public static void insertLog(final Context context, final String feature, final String logDetail, final String extra) {
        // A missing provider yields -1 from the version lookup, so both a missing and an older
        // provider skip the broadcast.
        if (getVersionOfContextProviders(context) < 2) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("app_id", context.getPackageName());
            values.put("feature", feature);

            // Unknown or empty device types give an empty prefix, and extra is then just
            // logDetail. For Gear S3 with detail abc, extra is S3/abc.
            String deviceType = findGearPrefix(Settings.System.getString(context
                    , "last_connnected_device_type", ""));

            if (!TextUtils.isEmpty(logDetail)) {
                values.put("extra", deviceType +  logDetail);
            } else {
                values.put("extra", deviceType);
            }

            if (extra != null) {
                values.put("value", extra);
            }

            Intent intent = new Intent(ACTION_LOGGING);
            intent.setPackage(LOGGER_PACKAGE);
            intent.putExtra(EXTRA_DATA, values);
            BroadcastHelper.sendBroadcast(context, intent);

        } catch (Exception e) {
            // Failures while building or sending are logged and dropped, so callers never see an
            // exception.
            Log.e(TAG, "Error while using insertLog");
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Maps a fixed set of model names to a short group prefix ending in a slash; any other name,
     * including the empty default, returns an empty string.
     */
    private static String findGearPrefix(final String deviceType) {
        String deviceTypePrefix = "";

        if ("Galileo".equals(deviceType) || "Galaxy Watch".equals(deviceType) || "Gear S4".equals(deviceType)) {
            deviceTypePrefix = "S4/";
        } else if ("Gear C".equals(deviceType) || "Gear S3".equals(deviceType)) {
            deviceTypePrefix = "S3/";
        } else if ("Gear S2".equals(deviceType)) {
            deviceTypePrefix = "S2/";
        } else if ("Gear POP".equals(deviceType) || "Gear Sport".equals(deviceType)) {
            deviceTypePrefix = "Pop/";
        }
        return deviceTypePrefix;
    }

    public static int getVersionOfContextProviders(final Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(LOGGER_PACKAGE, 128).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Could not find ContextProvider");
        }
        // Stays -1 when the package is not installed.
        return versionCode;
    }

    public static class Builder {
        /**
         * Read once when the Builder class initializes, so later changes to the feature state are
         * not seen.
         */
        private final static boolean SUPPORT_LOGGING = CommonUtils.isSamsungDevice() && FloatingFeatureFactory.get()
                .getEnableStatus("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE");
        private final static int OFF = 0;
        private final static int ON = 1000;

        private Context mContext;
        private String mFeature;
        private long mValue;
        private String mExtra;

        public Builder(final Context context, final String feature) {
            mContext = context;
            mFeature = feature;
            // -1 marks the value as unset; build writes a value only when it is positive.
            mValue = -1;
            mExtra = null;
        }

        public Builder setOnOffValue(final boolean on) {
            // True maps to 1000 and false to 0. Only positive values are written, so an off
            // setting adds no value entry.
            mValue = on ? ON : OFF;
            return this;
        }

        public Builder setExtra(final String extra) {
            mExtra = extra;
            return this;
        }

        public Builder setValue(final long value) {
            mValue = value;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(LoggerUtil.ACTION_LOGGING);
            intent.setPackage(LoggerUtil.LOGGER_PACKAGE);
            ContentValues values = new ContentValues();
            // Unlike insertLog, app_id here is the string form of a component that pairs the
            // package with the name ConnectionManager.
            ComponentName app = new ComponentName(mContext.getPackageName(), "ConnectionManager");
            values.put("app_id", app.toString());
            values.put("feature", mFeature);

            String deviceType = findGearPrefix(Settings.System.getString(mContext
                    , "last_connnected_device_type", ""));
            if (!TextUtils.isEmpty(mExtra)) {
                values.put("extra", deviceType + mExtra);
            } else {
                values.put("extra", deviceType);
            }

            if (mValue > 0) {
                values.put("mValue", mValue);
            }

            // build applies no gate of its own. buildAndSend adds the survey-feature check, and
            // this path never consults the provider version.
            intent.putExtra("data", values);
            return intent;
        }

        public void buildAndSend() {
            if (!SUPPORT_LOGGING) {
                return;
            }
            BroadcastHelper.sendBroadcast(mContext, build());
        }
    }
}
