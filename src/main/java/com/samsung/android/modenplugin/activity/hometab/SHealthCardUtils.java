/*
 * Decides whether the installed S Health app is new enough for the connected device, then opens S
 * Health or a store page. It reads the S Health version code from PackageManager and compares it
 * with a per-device-type minimum held in a static map. launchSHealthOrStore and
 * launchSHealthSettingOrStore both use that check to pick their target. The dashboard, settings
 * screen and store are opened through HealthConnectivityLaunch, explicit intents and
 * ShealthUpdateUtil. Every method is static and no state is kept between calls.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.providers.sahealthdataprovider.shealth.update.ShealthUpdateUtil;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityLaunch;

import java.util.HashMap;

/**
 * SHealth card utils
 *
 */
public class SHealthCardUtils {
    private static final String TAG = SHealthCardUtils.class.getSimpleName();

    // Minimum S Health version code required per device type
    private static final HashMap<Integer, Integer> DEVICE_TYPE_TO_SUPPORTED_SHEALTH_VERSION_CODE = new HashMap<Integer, Integer>() {
        {
            put(375, 6030000);
            put(370, 6040000);
            put(220, 6110017);

        }
    };

    private SHealthCardUtils() {
    }

    public static boolean getShealthPackageStatus(Context context) throws NullPointerException {
        Log.d(TAG, "getShealthPackageStatus()");
        int versionCode = SHealthCardUtils.getSHealthVersionCode(context);
        Log.i(TAG, "getShealthPackageStatus(): sHealthVersionCode: " + versionCode);
        // getSHealthVersionCode returns -1 both for a null context and when the package is not
        // installed, so either case reports false here.
        return versionCode != -1;
    }

    public static void launchSHealthOrStore(Context context) {
        Log.d(TAG, "launchSHealthOrStore: ");
        if (context == null) {
            Log.d(TAG, "launchSHealthOrStore: context null!");
            return;
        }
        // With device type 370 and S Health version code 6035000 installed, the check compares
        // 6040000 <= 6035000, which is false, so the store opens instead.
        if (isShealthVersionSupportedForDeviceType(context)) {
            launchShealth(context);
        } else {
            launchStore(context);
        }
    }

    private static void launchStore(Context context) {
        if (context == null) {
            Log.d(TAG, "launchStore: context null!");
            return;
        }
        // Which store intent is built is left to ShealthUpdateUtil; index 0 is passed to
        // getInstalledStore as it stands.
        ShealthUpdateUtil shealthUpdateUtil = new ShealthUpdateUtil(context);
        Intent intent = shealthUpdateUtil.getIntent(shealthUpdateUtil.getInstalledStore(0));
        context.startActivity(intent);
    }

    public static void launchSHealthSettingOrStore(Context context) {
        Log.d(TAG, "launchSHealthSettingOrStore: ");
        if (context == null) {
            Log.d(TAG, "launchSHealthSettingOrStore: context null!");
            return;
        }
        if (isShealthVersionSupportedForDeviceType(context)) {
            Log.d(TAG, "launchSHealthSettingOrStore: shealth version supported");
            // The device type is read again here and passed on, because launchSHealthSetting picks
            // its model extra from it.
            launchSHealthSetting(context, HostManagerUtils.getDeviceTypeInt(context));
        } else {
            Log.d(TAG, "launchSHealthSettingOrStore: shealth version not supported");
            launchStore(context);
        }

    }

    public static void launchShealth(Context context) {
        Log.i(TAG, "launchShealth()");
        if (context == null) {
            Log.d(TAG, "launchShealth: context null!");
            return;
        }
        String packageName = context.getPackageName();
        String componentName = ShealthCard.class.getSimpleName();
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        Log.d(TAG, "packageName: " + packageName +
                " componentName: " + componentName + " deviceId: " + deviceId);
        // The caller's package name and the ShealthCard class name are passed so S Health can
        // identify the launching component, together with the device id and the "app.main", "view"
        // and "dashboard" arguments.
        HealthConnectivityLaunch.launchSamsungHealth(context, packageName, componentName,
                "app.main", deviceId, "view", "dashboard");
    }

    public static boolean needToShowHealthSettingsCard(Context context) {
        int deviceType = HostManagerUtils.getDeviceTypeInt(context);
        Log.d(TAG, "needToShowHealthSettingsCard() - deviceType: " + deviceType);
        Intent intent;
        // Only 370 and 375 map to a settings action here; any other type, including 220 from the
        // version map, returns false without querying.
        if (deviceType == 370) {
            intent = new Intent("com.samsung.android.app.shealth.intent.action.BAND_SETTINGS_MODEN");
        } else if (deviceType == 375) {
            intent = new Intent("com.samsung.android.app.shealth.intent.action.BAND_SETTINGS_MODEN_LITE");
        } else {
            Log.e(TAG, "needToShowHealthSettingsCard() - unknown device");
            return false;
        }
        // The card is shown if at least one activity resolves the action with MATCH_DEFAULT_ONLY.
        return context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static int getSHealthVersionCode(Context context) {
        if (context == null) {
            Log.e(TAG, "getSHealthVersionCode() : Context is Null");
            return -1;
        }

        PackageManager pkgManager = context.getPackageManager();

        // -1 is the sentinel for "not available", and callers compare against it.
        int sHealthVersionCode = -1;

        try {
            PackageInfo shealthPackageInfo = pkgManager.getPackageInfo("com.sec.android.app.shealth", 0);
            Log.d(TAG, "getSHealthVersionCode() : Version Code = " + shealthPackageInfo.versionCode);
            Log.d(TAG, "getSHealthVersionCode() : Version Name = " + shealthPackageInfo.versionName);
            // versionCode is the integer PackageInfo field that the values in the device-type map
            // are compared with.
            sHealthVersionCode = shealthPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getSHealthVersionCode() : NameNotFoundException = ", e);
        }
        return sHealthVersionCode;
    }

    private static boolean isShealthVersionSupportedForDeviceType(Context context) {
        int sHealthVersionCode = getSHealthVersionCode(context);
        int deviceType = HostManagerUtils.getDeviceTypeInt(context);
        Log.d(TAG, "isShealthVersionSupportedForDeviceType: shealth version code: " + sHealthVersionCode
                + ", deviceType: " + deviceType);
        if (!DEVICE_TYPE_TO_SUPPORTED_SHEALTH_VERSION_CODE.containsKey(deviceType)) {
            Log.d(TAG, "isShealthVersionSupportedForDeviceType: Unknown device type!");
            return false;
        }
        // The containsKey check above makes this non-null, so the unboxing in the comparison below
        // cannot hit null.
        Integer supportedVersionCode = DEVICE_TYPE_TO_SUPPORTED_SHEALTH_VERSION_CODE.get(deviceType);
        Log.d(TAG, "isShealthVersionSupportedForDeviceType: "
                + "supported shealth version code for deviceType: " + supportedVersionCode);
        // An uninstalled app gives -1, which is lower than every value in the map, so the result
        // is false.
        return supportedVersionCode <= sHealthVersionCode;
    }

    private static void launchSHealthSetting(Context context, int deviceType) {
        try {
            Intent shealthIntent = new Intent();
            shealthIntent.setAction("com.samsung.android.app.shealth.intent.action.BAND_SETTINGS");
            // NEW_TASK lets startActivity work from a non-Activity context; CLEAR_TOP reuses an S
            // Health settings activity already in the task instead of stacking a new one.
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
            shealthIntent.addFlags(flags);
            Log.d(TAG, "SHEALTH settings card launching - deviceType: " + deviceType);
            if (deviceType == 370) {
                shealthIntent.putExtra("band_settings_intent_extra_key_band_model_type",
                        10047);
            } else if (deviceType == 375) {
                shealthIntent.putExtra("band_settings_intent_extra_key_band_model_type",
                        10048);
            } else if (deviceType == 220) {
                shealthIntent.putExtra("band_settings_intent_extra_key_band_model_type",
                        10051);
            } else {
                Log.d(TAG, "device type not supported");
                // For an unlisted device type nothing is launched and nothing is reported to the
                // caller beyond the log.
                return;
            }
            shealthIntent.putExtra("from_outside", true);
            context.startActivity(shealthIntent);
            Log.d(TAG, "SHEALTH settings launched successfully");

        } catch (Exception e) {
            Log.e(TAG, "SHEALTH settings launch error: ", e);
        }

    }

}
