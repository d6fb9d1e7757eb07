/*
 * Chooses the single push backend and drives registration with it. getServiceObject creates
 * GCMPush when isGCMServiceSupported allows it and SppPush otherwise, and caches the result in a
 * static field. Once made, that choice holds for the process. Registration needs the connected
 * "Gear" device to report "support.push". A registration ID already stored through
 * PushServicePrefUtil is reused, and the SPP client install dialog may be shown before the backend
 * is asked to register. Country detection saves its result under KEY_COUNTRY_CODE for later
 * decisions.
 */
package com.samsung.android.hostmanager.pushService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

public class PushService {
    private static final String TAG = "[PUSH]" + PushService.class.getSimpleName();

    public static final int NONE_PUSH_SERVICE = 0;
    public static final int SPP_PUSH_SERVICE = 1;
    public static final int GCM_PUSH_SERVICE = 3;
    /**
     * Set once by getServiceObject; nothing here resets it, so later country changes do not switch
     * the backend.
     */
    private static PushServiceInterface mServiceObject = null;

    private static final String CHINA_CODE = "CN";

    public static PushServiceInterface getServiceObject() {
        if (mServiceObject == null) {
            if (isGCMServiceSupported()) {
                mServiceObject = new GCMPush();
            } else {
                mServiceObject = new SppPush();
            }
        }
        return mServiceObject;
    }

    public static int getServiceType() {
        PushServiceInterface pushService = getServiceObject();
        return pushService.getPushServiceType();
    }

    /**
     * On Samsung devices the China-model check alone decides. Elsewhere a stored country code wins
     * over fresh detection. Example: a stored "cn" matches CHINA_CODE ignoring case, so the result
     * is false and SppPush is used.
     */
    public static boolean isGCMServiceSupported() {
        if (CommonUtils.isSamsungDevice()) {
            return !CommonUtils.isChinaModel();
        } else {
            // country code in Pref has priority.
            String myCountryCode =  PushServicePrefUtil.getPrefGenericValue(HMApplication.getAppContext(),
                    PushServicePrefUtil.KEY_COUNTRY_CODE, "");
            Log.d(TAG, "CountryCodeFromSharedPreferences " + myCountryCode);

            if (TextUtils.isEmpty(myCountryCode)) {
                return !isNonSamsungChinaPhone();
            } else {
                return !CHINA_CODE.equalsIgnoreCase(myCountryCode);
            }
        }
    }

    /**
     * Checks the network country, then the SIM country if the SIM is ready, then Play services.
     * Each step writes to KEY_COUNTRY_CODE, so the last value written stays stored. Example:
     * network "us" and a ready SIM with "cn" stores "cn" and returns true. An empty network code
     * is stored as well, and because an empty stored value counts as absent, detection runs again
     * on the next call.
     */
    private static boolean isNonSamsungChinaPhone() {
        Context context = HMApplication.getAppContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Check network locale.
        String countryCode = tm.getNetworkCountryIso();
        PushServicePrefUtil.setPrefGenericValue(context, PushServicePrefUtil.KEY_COUNTRY_CODE, countryCode);
        if (CHINA_CODE.equalsIgnoreCase(countryCode)) {
            return true;
        }

        // Check SIM cart locale.
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String simCountryCode = tm.getSimCountryIso();
            PushServicePrefUtil.setPrefGenericValue(context, PushServicePrefUtil.KEY_COUNTRY_CODE, simCountryCode);
            if (CHINA_CODE.equalsIgnoreCase(simCountryCode)) {
                return true;
            }
        }

        boolean catchGooglePlayError = false;
        int playServiceStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        Log.d(TAG, "Google play service status " + playServiceStatus);
        switch (playServiceStatus) {
            case ConnectionResult.SUCCESS:
                catchGooglePlayError = false;
                break;
            // Any status other than SUCCESS stores CHINA_CODE, so later calls skip detection and
            // pick SppPush.
            default:  // consider all play service error(SERVICE_MISSING, SERVICE_UPDATING ... ) as china Device
                catchGooglePlayError = true;
                PushServicePrefUtil.setPrefGenericValue(context, PushServicePrefUtil.KEY_COUNTRY_CODE, CHINA_CODE);
                break;
        }
        return catchGooglePlayError;
    }

    /**
     * This overload never shows the SPP install dialog.
     */
    public static void RegisterAtThePushServiceIfRequired(boolean pushAppInstallCheck) {
        RegisterAtThePushServiceIfRequired(pushAppInstallCheck, false);
    }

    public static void RegisterAtThePushServiceIfRequired(boolean pushAppInstallCheck, boolean showDialog) {

        Context context = HMApplication.getAppContext();
        if (context == null) {
            Log.d(TAG, "RegisterAtThePushServiceIfRequired() context is null, can't proceed register");
            return;
        }
        WearableDeviceFactory deviceFactory = WearableDeviceFactory.getInstance();
        String deviceId = deviceFactory.getConnectedDeviceIdByType("Gear");
        boolean isAppSupportFeature = StatusUtils.isSupportFeatureWearable(deviceId, "support.push");

        if (isAppSupportFeature) {
            Log.d(TAG, "RegisterAtThePushServiceIfRequired() deviceId : " + deviceId + " pushAppInstallCheck : " + pushAppInstallCheck);
            // True means a stored ID was already passed to the callbacks, so no new registration
            // is started.
            if (!PushService.sendRegIDIfExists(context)) {
                // The dialog is considered only when requested and the backend is SPP. If it is
                // launched, the method returns without registering.
                if (showDialog && PushService.getServiceType() == PushService.SPP_PUSH_SERVICE) {
                    boolean sppInstalled = PushService.checkInstalledPackage("com.sec.spp.push", context);
                    if (!sppInstalled) {
                        PushService.launchSPPInstallDialogActivity(context);
                        return;
                    } else {
                        Log.d(TAG, "registerAtPushService() SPP client is already installed");
                    }
                }
                PushServiceInterface pushService = PushService.getServiceObject();

                // registerAllowed is passed as true, which lets GCMPush retry a failed
                // registration.
                pushService.registerAtPushService(context, deviceId, pushAppInstallCheck, true);
            }
        } else {
            Log.d(TAG, deviceId + " DEVICE_FEATURE_WEARABLE_PUSH feature doesn't support, value -> " + isAppSupportFeature);
        }
    }

    public static boolean sendRegIDIfExists(Context context) {
        // An empty string means no ID is stored.
        String registrationID = PushServicePrefUtil.getPrefGenericValue(context, PushServicePrefUtil.KEY_REG_ID, "");
        if (!registrationID.isEmpty()) {
            Log.d(TAG, "sendRegIDIfExists() already registered, send regID to Gear");
            PushService.getServiceObject().invokeRegistrationCompleteCallback(registrationID);
            return true;
        } else {
            return false;
        }
    }

    public static void launchSPPInstallDialogActivity(Context context) {
        Log.d(TAG, "launchSPPInstallDialogActivity() SPP client is not installed, should install it first.");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.samsung.android.neatplugin",
                "com.samsung.android.modenplugin.activity.setting.HMBackgroundDataSPPInstallDialog"));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterAtThePushService() {
        Context context = HMApplication.getAppContext();
        PushServiceInterface pushService = PushService.getServiceObject();

        // This method does not clear KEY_REG_ID itself, so isRegistered depends on what the
        // backend does with the stored ID.
        pushService.unregisterAtPushService(context);
    }

    public static boolean isRegistered() {
        String regId = PushService.getRegistrationId();
        // Registration here means only that a non-empty ID is stored.
        return !regId.isEmpty();
    }

    public static String getRegistrationId() {
        Context context = HMApplication.getAppContext();
        String regId = PushServicePrefUtil.getPrefGenericValue(context, PushServicePrefUtil.KEY_REG_ID, "");
        return regId;
    }

    /**
     * Installed means getApplicationInfo finds the package; NameNotFoundException or a null
     * context gives false.
     */
    public static boolean checkInstalledPackage(String packageName, Context context) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        Log.d(TAG, "checkInstalledPackage " + packageName + " found " + result);
        return result;
    }
}
