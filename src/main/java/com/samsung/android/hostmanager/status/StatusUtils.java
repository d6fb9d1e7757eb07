/*
 * Answers questions about a connected wearable and about the host phone. The wearable-side methods
 * get the device's IStatusManager by device ID and read the DeviceInfo it reports: the device
 * type, the feature map, the app list and per-app feature maps. Any lookup failure is logged and
 * turned into a default value instead of being thrown. The host-side methods query PackageManager,
 * TelephonyManager, SensorManager, system properties and file paths directly. Small
 * per-device-type values are stored in encrypted-context SharedPreferences, and data-file paths
 * are built from the device type returned by getDeviceType.
 */
package com.samsung.android.hostmanager.status;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PMFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AppInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

final public class StatusUtils {
    private static final String TAG = StatusUtils.class.getSimpleName();

    /**
     * Walks the chain factory → DeviceManager → IStatusManager → wearable DeviceInfo. A null at
     * any step, or a DeviceNotSupportedException, yields null. Callers such as the preference and
     * path helpers below treat null as "unknown device" and skip their work.
     */
    public static String getDeviceType(String deviceID) {
        String deviceType = null;
        try {
            DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceID);
            IStatusManager iStatusManager = deviceManager != null ? deviceManager.getStatusManager() : null;
            DeviceInfo deviceInfo = iStatusManager != null ? iStatusManager.getWearableStatus() : null;
            if (deviceInfo != null) {
                deviceType = deviceInfo.getDeviceType();
            } else {
                Log.e(TAG, "ST::StatusUtils::getDeviceType::deviceInfo is null");
            }
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "ST::StatusUtils::getDeviceType::deviceType = " + deviceType);
        return deviceType;
    }

    /**
     * Like getDeviceType, a missing device manager or status manager gives null. Only
     * DeviceNotSupportedException is caught here.
     */
    public static DeviceInfo getDeviceInfo(String deviceID) {
        Log.i(TAG, "ST::StatusUtils::getDeviceInfo()::deviceID = " + deviceID);
        DeviceInfo deviceInfo = null;
        try {
            DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceID);
            IStatusManager iStatusManager = deviceManager != null ? deviceManager.getStatusManager() : null;
            deviceInfo = iStatusManager != null ? iStatusManager.getWearableStatus() : null;
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "ST::StatusUtils::getDeviceInfo::deviceType = " + deviceInfo);
        return deviceInfo;
    }

    /**
     * Returns true at the first app whose package name equals packageName ignoring case, so
     * "COM.Example" matches "com.example". Null entries and null names in the list are skipped. A
     * null packageName never matches, and a missing status manager, DeviceInfo or app list gives
     * false.
     */
    public static boolean isSupportAppPackageWearable(String deviceID, String packageName) {
        Log.d(TAG, "ST::StatusUtils::isSupportAppPackageWearable()::deviceID = " + deviceID + " packageName = " + packageName);
        IStatusManager iStatusManager = null;
        String resultPackageName = null;
        boolean retValue = false;
        try {
            iStatusManager = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        if(iStatusManager != null) {
            DeviceInfo deviceInfo = iStatusManager.getWearableStatus();
            if(deviceInfo != null) {
                ArrayList<AppInfo> appInfoList = deviceInfo.getAppInfoList();
                if(appInfoList != null) {
                    for (AppInfo appInfo : appInfoList) {
                        if (appInfo != null) {
                            resultPackageName = appInfo.getPackageName();
                            if (resultPackageName != null
                                    && resultPackageName.equalsIgnoreCase(packageName)) {
                                retValue = true;
                                break;
                            }
                        }
                    }
                }
            }
            else {
                Log.e(TAG, "ST::StatusUtils::isSupportAppPackageWearable::deviceInfo = null");
            }
        }
        Log.d(TAG, "ST::StatusUtils::isSupportAppPackageWearable::ret = " + retValue);
        return retValue;
    }

    /**
     * Only a stored value equal to "true" ignoring case counts as supported. For example, "TRUE"
     * gives true, while "1", "yes" or a missing key give false. Unlike getReleasFeatureWearable,
     * the raw string is not returned.
     */
    public static boolean isSupportFeatureWearable(String deviceId, String feature) {
        Log.i(TAG, "ST::StatusUtils::isSupportFeatureWearable()::deviceID=[" + deviceId + "] feature=[" + feature + "]");
        IStatusManager iStatusManager = null;
        String value = null;

        try {
            iStatusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (iStatusManager != null) {
            DeviceInfo deviceInfo = iStatusManager.getWearableStatus();
            if (deviceInfo != null) {
                HashMap<String, String> featureList = deviceInfo.getDeviceFeature();
                if (featureList != null) {
                    Log.d(TAG, "ST::StatusUtils::isSupportFeatureWearable() the value is ..." + featureList.get(feature));
                    value = featureList.get(feature);
                }
            } else {
                Log.e(TAG, "ST::StatusUtils::isSupportFeatureWearable::deviceInfo is null");
            }
        }

        Log.d(TAG, "ST::StatusUtils::isSupportFeatureWearable::feature=[" + feature + "] value=[" + value + "]");

        boolean retValue = false;
        if (value != null) {
            retValue = value.equalsIgnoreCase("true");
        } else {
            Log.e(TAG, "ST::StatusUtils::isSupportFeatureWearable value is null");
        }

        return retValue;
    }

    /**
     * Same lookup as isSupportFeatureWearable, but the raw feature string is returned unchanged.
     * It is null when the key, the feature map, the DeviceInfo or the status manager is missing.
     */
    public static String getReleasFeatureWearable(String deviceId, String feature) {
        Log.i(TAG, "ST::StatusUtils::getReleasFeatureWearable()::deviceID=[" + deviceId + "] feature=[" + feature + "]");
        IStatusManager iStatusManager = null;
        String value = null;

        try {
            iStatusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (iStatusManager != null) {
            DeviceInfo deviceInfo = iStatusManager.getWearableStatus();
            if (deviceInfo != null) {
                HashMap<String, String> featureList = deviceInfo.getDeviceFeature();
                if (featureList != null) {
                    value = featureList.get(feature);
                }
            } else {
                Log.e(TAG, "ST::StatusUtils::getReleasFeatureWearable::deviceInfo is null");
            }
        }
        Log.d(TAG, "ST::StatusUtils::getReleasFeatureWearable::feature=[" + feature + "] value=[" + value + "]");

        return value;
    }

    /**
     * Scans every app's feature map for keys beginning with "requiredPackage" or "RequiredPackage"
     * (for example "requiredPackage1"). Each such entry is itself a map, and the package name is
     * read from it under the same key. The method returns true on the first value exactly equal to
     * packageName, with case counting. It returns false when no status is held yet, when deviceId
     * is null or when nothing matches.
     */
    public static boolean isRequiredPacakgeWearable(String deviceId, String packageName) {
        Log.i(TAG, "ST::StatusUtils::isRequiredPacakgeWearable()::deviceID=[" + deviceId + "] packageName=[" + packageName + "]");
        boolean retValue = false;
        IStatusManager iStatusManager = null;
        try {
            iStatusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        // hasWearableStatus is checked before anything is read, so a device that has not yet
        // reported its status is answered with false instead of scanning empty data.
        if(iStatusManager == null || !iStatusManager.hasWearableStatus()) {
            Log.d(TAG, "ST::StatusUtils::isRequiredPacakgeWearable::packageName=[" + packageName + "] ret=" + retValue);
            return retValue;
        }
        if(deviceId == null){
            Log.e(TAG, "ST::StatusUtils::isRequiredPacakgeWearable:: deviceID is null");
            Log.d(TAG, "ST::StatusUtils::isRequiredPacakgeWearable::packageName=[" + packageName + "] ret=" + retValue);
            return retValue;
        }

        DeviceInfo deviceInfo = iStatusManager.getWearableStatus();
        Log.i(TAG, "ST::StatusUtils::isRequiredPacakgeWearable:: Start to check RequiredPackage");

        if(deviceInfo == null) {
            Log.e(TAG, "ST::StatusUtils::isRequiredPacakgeWearable:: deviceInfo is null");
        } else {
            // Once deviceInfo is present, a missing app list counts as empty, and each app's
            // feature map is read without further null checks.
            int listSize = deviceInfo.getAppInfoList() != null ? deviceInfo.getAppInfoList().size() : 0;
            for (int itr = 0; itr < listSize; itr++) {
                for(String key: deviceInfo.getAppInfoList().get(itr).getFeatures().keySet()){
                    if(key.startsWith("requiredPackage") || key.startsWith("RequiredPackage")){
                        String requiredPackageList = deviceInfo.getAppInfoList().get(itr).getFeatures().get(key).get(key);
                        Log.i(TAG, "ST::StatusUtils::isRequiredPacakgeWearable:: Checking list of RequiredPackage=[" + requiredPackageList + "]");
                        if(packageName != null && packageName.equals(requiredPackageList)) {
                            retValue =true;
                            Log.d(TAG, "ST::StatusUtils::isRequiredPacakgeWearable:: packageName=[" + packageName + "] ret=" + retValue);
                            return retValue;
                        }
                    }
                }
            }
        }

        Log.d(TAG, "ST::StatusUtils::isRequiredPacakgeWearable::packageName=[" + packageName + "] ret=" + retValue);
        return retValue;
    }

    /**
     * An app counts as preloaded only when its package name equals packageName exactly and its
     * preloaded field is "true" ignoring case. A name match with any other preloaded value does
     * not end the loop, so a later entry with the same name can still give true.
     */
    public static boolean isPreloadedPackageWearable(String deviceId, String packageName) {
        Log.i(TAG, "ST::StatusUtils::isPreloadedPackageWearable()::deviceID=[" + deviceId + "] packageName=[" + packageName + "]");
        boolean retValue = false;
        IStatusManager iStatusManager = null;
        try {
            iStatusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if(iStatusManager == null || !iStatusManager.hasWearableStatus()) {
            Log.d(TAG, "ST::StatusUtils::isPreloadedPacakgeWearable::packageName=[" + packageName + "] ret=" + retValue);
            return retValue;
        }
        if(deviceId == null){
            Log.e(TAG, "ST::StatusUtils::isPreloadedPackageWearable:: deviceID is null");
            Log.d(TAG, "ST::StatusUtils::isPreloadedPacakgeWearable::packageName=[" + packageName + "] ret=" + retValue);
            return retValue;
        }

        DeviceInfo deviceInfo = iStatusManager.getWearableStatus();
        Log.i(TAG, "ST::StatusUtils::isPreloadedPackageWearable:: Start to check PreloadedPackage");

        if(deviceInfo == null) {
            Log.e(TAG, "ST::StatusUtils::isPreloadedPackageWearable:: deviceInfo is null");
        } else {
            // Unlike the required-package check, the app list is read without a null test, so it
            // must be present whenever DeviceInfo is.
            int listSize = deviceInfo.getAppInfoList().size();
            for (int itr = 0; itr < listSize; itr++) {
                if(packageName != null && packageName.equals(deviceInfo.getAppInfoList().get(itr).getPackageName())) {
                    Log.d(TAG, "ST::StatusUtils::isPreloadedPackageWearable:: package detected");
                    if("true".equalsIgnoreCase(deviceInfo.getAppInfoList().get(itr).getPreloaded())) {
                        retValue = true;
                        Log.d(TAG, "ST::StatusUtils::isPreloadedPackageWearable::packageName=[" + packageName + "] ret=" + retValue);
                        return retValue;
                    }
                }
            }
        }

        Log.d(TAG, "ST::StatusUtils::isPreloadedPacakgeWearable::packageName=[" + packageName + "] ret=" + retValue);
        return retValue;
    }

    /**
     * Mirrors isSupportFeatureWearable but reads the host status held by the same status manager.
     * The result is a feature of the phone as recorded for this device, not of the wearable.
     */
    public static boolean isSupportFeatureHost(String deviceId, String feature) {
        Log.i(TAG, "ST::StatusUtils::isSupportFeatureHost()::deviceID=[" + deviceId + "] feature=[" + feature + "]");
        IStatusManager iStatusManager = null;
        String value = null;

        try {
            iStatusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (iStatusManager != null) {
            DeviceInfo deviceInfo = iStatusManager.getHostStatus();
            if (deviceInfo != null) {
                HashMap<String, String> featureList = deviceInfo.getDeviceFeature();
                if (featureList != null) {
                    value = featureList.get(feature);
                }
            } else {
                Log.e(TAG, "ST::StatusUtils::isSupportFeatureHost::deviceInfo is null");
            }
        }
        Log.d(TAG, "ST::StatusUtils::isSupportFeatureHost::feature=[" + feature + "] value=[" + value + "]");

        boolean retValue = false;
        if (value != null) {
            retValue = value.equalsIgnoreCase("true");
        } else {
            Log.e(TAG, "ST::StatusUtils::isSupportFeatureHost value is null");
        }

        return retValue;
    }

    /**
     * Gives the wearable's phone number from its feature map. The number is returned only when the
     * "voicecall" feature is "true" ignoring case; otherwise, or when any lookup fails, the result
     * is null. The value is printed through CommonUtils.printPhoneNumber rather than Log.
     */
    public static String gearWearableNumberFromXML(String deviceId) {

        String phoneNumber = null;
        IStatusManager iStatusManager = null;

        try {
            iStatusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (iStatusManager != null) {
            DeviceInfo deviceInfo = iStatusManager.getWearableStatus();
            if (deviceInfo != null) {
                HashMap<String, String> featureList = deviceInfo.getDeviceFeature();
                if (featureList != null) {
                    String isVoiceCall = featureList.get("voicecall");
                    if ("true".equalsIgnoreCase(isVoiceCall))
                        phoneNumber = featureList.get("phonenumber");
                }
            }
        }

        CommonUtils.printPhoneNumber(TAG, "gearWearableNumberFromXML()", phoneNumber);
        return phoneNumber;
    }

    /**
     * Looks through each app's feature entries whose key starts with "feature". Each entry is a
     * map holding an "id" and a value stored under the entry's own key. For example, the entry
     * "feature2" = {"id":"camera", "feature2":"on"} gives "on" for appFeatureID "CAMERA", since
     * the id compare ignores case. The first match ends both loops.
     */
    public static String getAppFeatureWearable(String deviceId, String appFeatureID) {
        Log.i(TAG, "ST::StatusUtils::getAppFeatureWearable()::deviceID=[" + deviceId + "] feature=[" + appFeatureID + "]");

        IStatusManager iStatusManager = null;
        String value = null;

        try {
            iStatusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (iStatusManager != null) {
            DeviceInfo deviceInfo = iStatusManager.getWearableStatus();
            if (deviceInfo != null) {
                ArrayList<AppInfo> appInfoList = deviceInfo.getAppInfoList();
                if (appInfoList != null) {
                    int listSize = appInfoList.size();
                    for (int itr = 0; itr < listSize; itr++) {
                        for(String key: appInfoList.get(itr).getFeatures().keySet()){
                            if(key.startsWith("feature")){
                                Log.i(TAG, "ST::StatusUtils::getAppFeatureWearable::id="+appInfoList.get(itr).getFeatures().get(key).get("id") +" found");
                                if(appFeatureID != null && appFeatureID.equalsIgnoreCase(appInfoList.get(itr).getFeatures().get(key).get("id"))){
                                    value = appInfoList.get(itr).getFeatures().get(key).get(key);
                                    Log.i(TAG, "ST::StatusUtils::getAppFeatureWearable::ret="+value);
                                    break;
                                }
                            }
                        }
                        // The outer loop stops only on a non-null value, so a matching entry whose
                        // stored value is null lets the scan go on to later apps.
                        if (value != null) {
                            break;
                        }
                    }
                }
            } else {
                Log.e(TAG, "ST::StatusUtils::getAppFeatureWearable::deviceInfo is null");
            }
        }
        Log.d(TAG, "ST::StatusUtils::getAppFeatureWearable::appFeatureID=[" + appFeatureID + "] value=[" + value + "]");

        return value;
    }

    /**
     * Returns the wearable's platform version from its DeviceInfo, and an empty string rather than
     * null when the status manager or DeviceInfo is missing.
     */
    public static String getGearOSVersion(String deviceID) {
        Log.d(TAG,"getGearOSVersion()");

        IStatusManager iStatusManager = null;
        try {
            iStatusManager = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (iStatusManager != null) {
            DeviceInfo deviceInfo = iStatusManager.getWearableStatus();
            if (deviceInfo != null) {
                return deviceInfo.getDevicePlatformVersion();
            } else {
                Log.e(TAG, "getGearOSVersion::deviceInfo is null");
            }
            return "";
        }

        return "";
    }

    /**
     * Builds "<host model>_<wearable model>" from the host model name and modelName. For example,
     * host "SM-G950F" with model "SM-R800" gives "SM-G950F_SM-R800". The pair SM-V700 on a "tizen"
     * base gets the suffix "_SM-V700T" instead, and a null or empty modelName leaves the host
     * model alone. An empty host model name gives "" whatever the wearable is.
     */
    public static String getGearFakeModel(String base, String modelName) {

        Log.d(TAG, "getGearFakeModel()2");
        String FakeModel = CommonUtils.getModelName();
        Log.d(TAG, "Host model name: "+ FakeModel);

        if (!FakeModel.isEmpty()) {
            if ("SM-V700".equals(modelName) && "tizen".equalsIgnoreCase(base)) {
                FakeModel += "_SM-V700T";
            } else if (modelName==null || modelName.isEmpty()) {
                Log.d(TAG, "getGearFakeModel::gearModel is null or empty");
            } else {
                FakeModel += ("_" + modelName);
            }
        } else {
            FakeModel = "";
        }
        Log.d(TAG, "getGearFakeModel()-->FakeModel: "+FakeModel);
        return FakeModel;
    }

    /**
     * Same composition as the two-argument overload. The platform comes from the wearable
     * DeviceInfo, and the model name comes from the per-device preference file
     * "bnr_wearableinfoforsamsungapps" under "MODELNAME". A missing status leaves the platform "",
     * so the SM-V700T case cannot apply and the plain "_" + model suffix is used.
     */
    public static String getGearFakeModel(String deviceId) {
        Log.d(TAG,"getGearFakeModel()");

        String platform = "";
        IStatusManager iStatusManager = null;
        try {
            iStatusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (iStatusManager != null) {
            DeviceInfo deviceInfo = iStatusManager.getWearableStatus();
            if (deviceInfo != null) {
                platform = deviceInfo.getDevicePlatform();
            } else {
                Log.e(TAG, "getGearFakeModel::deviceInfo is null");
            }
        }

        String gearModel = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId,
                "bnr_wearableinfoforsamsungapps", "MODELNAME");
        String FakeModel = CommonUtils.getModelName();
        Log.d(TAG, "Host model name: "+ FakeModel);

        if (!FakeModel.isEmpty()) {
            if ("SM-V700".equals(gearModel) && "tizen".equalsIgnoreCase(platform)) {
                FakeModel += "_SM-V700T";
            } else if (gearModel==null || gearModel.isEmpty()) {
                Log.d(TAG, "getGearFakeModel::gearModel is null or empty");
            } else {
                FakeModel += ("_" + gearModel);
            }
        } else {
            FakeModel = "";
        }
        Log.d(TAG, "getGearFakeModel()-->FakeModel: "+FakeModel);
        return FakeModel;
    }

    /**
     * Stores the time stamp under "<deviceType>_timestamp" in the "hmStatus_timestamp"
     * preferences. The key uses the device type, not the ID, so two devices of the same type share
     * one entry. An unknown type writes nothing.
     */
    public static void putTimeStampFromPref(String deviceID, String timeStamp) {
        Log.d(TAG,"ST::putTimeStampFromPref TIMESTAMP PUT!!::"+timeStamp);
        String deviceType = StatusUtils.getDeviceType(deviceID);
        if(deviceType != null) {
            final Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
            SharedPreferences statusMgrPref = encryptionContext.getSharedPreferences("hmStatus_timestamp", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = statusMgrPref.edit();
            prefEditor.putString(deviceType+"_timestamp", timeStamp);
            // apply() writes to disk in the background, but later reads in this process already
            // see the new value.
            prefEditor.apply();
        } else {
            Log.e(TAG,"ST::deviceType is null");
        }
    }

    /**
     * Writes the version that getGMVerPref reads back. Both methods use the "hmStatus_property"
     * file and the key "<deviceType>_gmVer", so the file name and key must stay in step.
     */
    public static void putGMVerPref(String deviceID, String gmVer) {
        Log.d(TAG,"ST::putGMVerPref::"+gmVer);
        String deviceType = StatusUtils.getDeviceType(deviceID);
        if(deviceType != null) {
            final Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
            SharedPreferences statusMgrPref = encryptionContext.getSharedPreferences("hmStatus_property", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = statusMgrPref.edit();
            prefEditor.putString(deviceType+"_gmVer", gmVer);
            prefEditor.apply();
        } else {
            Log.e(TAG,"ST::deviceType is null");
        }
    }

    /**
     * Returns "" when nothing was stored for this device type, and null when the device type
     * itself cannot be found.
     */
    public static String getGMVerPref(String deviceID) {
        String gearVer = null;
        String deviceType = StatusUtils.getDeviceType(deviceID);
        if(deviceType != null) {
            Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
            SharedPreferences statusMgrPref = encryptionContext.getSharedPreferences("hmStatus_property", Context.MODE_PRIVATE);
            gearVer = statusMgrPref.getString(deviceType+"_gmVer", "");
        } else {
            Log.e(TAG,"ST::deviceType is null");
        }
        return gearVer;
    }

    /* Find out the host phone is telephony(+sms/mms) capable device or not.
     * if the device has the telephony feature and support voice call feature,
     * the device is telephony capable else not.
     * On Samsung tablets only the voice capability is checked.
     * */
    public static boolean supportTelephony(Context context) {
        boolean supportTelephony;
        boolean supportVoiceCall = false;
        boolean hasSystemFeatureTelephony = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        if (CommonUtils.isSamsungDevice()) {
            supportVoiceCall = SystemPropertyFactory.getAndroidSystemProperty().isVoiceCapable(context);
            if (CommonUtils.isTablet(context)) {
                supportTelephony = supportVoiceCall;
            } else {
                supportTelephony = hasSystemFeatureTelephony && supportVoiceCall;
            }
        } else {
            // On non-Samsung devices voice capability is taken from the radio type: any phone type
            // other than PHONE_TYPE_NONE (for example GSM or CDMA) counts as voice-capable. The
            // telephony system feature is still required as well.
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            supportVoiceCall = TelephonyManager.PHONE_TYPE_NONE != telephonyManager.getPhoneType();
            Log.i(TAG, "ST::StatusUtils::supportTelephony::supportVoiceCall others " + supportVoiceCall);
            supportTelephony = hasSystemFeatureTelephony && supportVoiceCall;
        }
        Log.i(TAG, "ST::StatusUtils::supportTelephony::hasSystemFeatureTelephony " + hasSystemFeatureTelephony + " supportVoiceCall " + supportVoiceCall);
        return supportTelephony;
    }

    /**
     * Samsung tablets qualify when the messaging app from getMessagePackageName is installed.
     * Every other device, tablet or phone, qualifies by having the telephony system feature.
     */
    public static boolean supportMessaging(Context context) {
        boolean supportMessaging;
        boolean hasMessagingFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        boolean hasMsgApkFeature = CommonUtils.isInstalledApplication(context, getMessagePackageName(context));
        if (CommonUtils.isTablet(context)) {
            if (CommonUtils.isSamsungDevice()) {
                supportMessaging = hasMsgApkFeature;
            } else {
                supportMessaging = hasMessagingFeature;
            }
        } else {
            supportMessaging = hasMessagingFeature;
        }
        Log.i(TAG, "ST::StatusUtils::supportMessaging " + supportMessaging);
        return supportMessaging;
    }

    /* Sec Feature
     * return mms package name from config
     * in order to get MMS package name, use SEC Floating Feature.
     * */
    public static String getMessagePackageName(Context context) {
        // Non-Samsung devices always get "com.android.mms". On Samsung devices the
        // floating-feature configuration may name another package. That package is used only if
        // PackageManager can find it, and any failure while reading the configuration falls back
        // to the default as well.
        String pkg = "com.android.mms";
        String ret = "com.android.mms";
        if (CommonUtils.isSamsungDevice()) {
            try {
                Log.d(TAG, "getMessagePackageName");
                pkg = FloatingFeatureFactory.get().getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME", "com.android.mms");
                if ("com.android.mms".equals(pkg)) {
                    Log.d(TAG, "getMessagePackageName M OS ");
                    ret = "com.android.mms";
                } else {
                    try {
                        Log.d(TAG, "getMessagePackageName N OS ");
                        // getPackageInfo here serves only as an installed check;
                        // NameNotFoundException sends the result back to the default package.
                        context.getPackageManager().getPackageInfo(pkg, 0);
                        ret = pkg;
                    } catch (PackageManager.NameNotFoundException e) {
                        ret = "com.android.mms";
                    }
                }
                return ret;
            } catch (Exception e) {
                e.printStackTrace();
                return "com.android.mms";
            }
        }
        return "com.android.mms";
    }

    /**
     * Smart relay needs all of the following: a Samsung device, accelerometer, gyroscope and
     * proximity sensors, an accelerometer name not containing "MPU-6050" or "LSM330", a non-tablet
     * form factor, and not both the folder-type and dual-LCD package features. Each failed
     * condition returns false at once, in that order.
     */
    public static boolean supportSmartRelay(Context context) {
        if (!CommonUtils.isSamsungDevice()) {
            return false;
        }
        boolean retValue = false;
        Sensor gyroscopeSensor;
        Sensor proximitySensor;
        Sensor accelerometerSensor;
        SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        gyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        proximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        if (mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            retValue = false;
            Log.i(TAG, "ST::StatusUtils::supportSmartRelay::ACCELEROMETER sensor is null");
            return retValue;
        } else if (gyroscopeSensor == null) {
            retValue = false;
            Log.i(TAG, "ST::StatusUtils::supportSmartRelay::GYROSCOPE sensor is null");
            return retValue;
        } else if (proximitySensor == null) {
            retValue = false;
            Log.i(TAG, "ST::StatusUtils::supportSmartRelay::PROXIMITY sensor is null");
            return retValue;
        } else {
            String accelerometerSensorName = null;
            accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometerSensor != null)
                accelerometerSensorName = accelerometerSensor.getName();
            else {
                retValue = false;
                Log.i(TAG, "ST::StatusUtils::supportSmartRelay::accelerometerSensor is null");
            }

            Boolean sensorExist = false;

            if (accelerometerSensorName != null) {
                // A name such as "MPU-6050 Acceleration Sensor" sets sensorExist, and the
                // following block then returns its negation, false.
                sensorExist = accelerometerSensorName.contains("MPU-6050") || accelerometerSensorName.contains("LSM330");
            }
            Log.d(TAG, "ST::StatusUtils::supportSmartRelay::accelerometerSensor.getName() = " + accelerometerSensorName);

            if(sensorExist) {
                retValue = !sensorExist;
                Log.d(TAG, "ST::StatusUtils::supportSmartRelay::accelerometerSensor name contained true so will return false");
                return retValue;
            }
        }

        if (CommonUtils.isTablet(context)) {
            retValue = false;
            Log.d(TAG, "ST::StatusUtils::supportSmartRelay::this is tablet model, so will return false");
            return retValue;
        }

        if(!CommonUtils.isSamsungDevice()) {
            retValue = false;
            Log.d(TAG, "ST::StatusUtils::supportSmartRelay::this is not samsung device , so will return false");
            return retValue;
        }

        // Both PMFeatureFactory features must be present to exclude the device. A folder type
        // without a dual LCD still passes.
        boolean retTemp = context.getPackageManager().hasSystemFeature(PMFeatureFactory.get().FEATURE_FOLDER_TYPE());
        Boolean isSupportZFold = retTemp && context.getPackageManager().hasSystemFeature(PMFeatureFactory.get().FEATURE_DUAL_LCD());
        if(isSupportZFold) {
            retValue = false;
            Log.d(TAG, "ST::StatusUtils::supportSmartRelay::this is folder type device , so will return false");
            return retValue;
        }

        retValue = true;
        return retValue;
    }

    /**
     * Derives another app's data directory by cutting this app's files path just before its own
     * package name. For example, "/x/y/<this package>/files" becomes
     * "/x/y/com.sec.android.inputmethod/app_SwiftKey". The path must contain the package name; if
     * it does not, indexOf gives -1 and substring throws. Only whether the directory exists is
     * reported.
     */
    public static boolean supportSwiftKey(Context context) {
        String  strName     = FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath();
        int     iPos        = strName.indexOf(HMApplication.getAppContext().getPackageName());
        StringBuilder sb    = new StringBuilder(strName.substring(0, iPos));
        /* add IME package name to create IME package directory */
        sb.append("com.sec.android.inputmethod");
        sb.append("/app_SwiftKey");

        File    sipDir  = new File(sb.toString());
        if (sipDir.exists()) {
            Log.d(TAG, "ST::StatusUtils::supportSwiftKey::WordsTransfer: sipDir exists");
            return true;
        } else {
            Log.d(TAG, "ST::StatusUtils::isSupportSwiftKey::WordsTransfer: sipDir NOT exists, sipDir=" + sipDir);
            return false;
        }
    }

    /**
     * Returns "solis" when the wearable's "release.version" feature equals it ignoring case, and
     * "unknown" in every other case, including a missing feature. Each call to
     * getReleasFeatureWearable performs a fresh status lookup.
     */
    public static String checkGearReleaseVersion(Context context, String deviceID) {
        Log.d(TAG,"ST::StatusUtils::checkGearReleaseVersion");
        if (getReleasFeatureWearable(deviceID, "release.version") != null) {
            if (getReleasFeatureWearable(deviceID, "release.version").equalsIgnoreCase("solis")) {
                return "solis";
            }
        }
        return "unknown";
    }

    /**
     * True for apps flagged as system apps or as updated system apps. An app that is not installed
     * gives false, because NameNotFoundException is swallowed.
     */
    static public boolean isPreloadedApplication(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean retValue = false;

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                retValue = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return retValue;
    }

    /**
     * Reads the line-1 number and replaces null or empty with "unknown". On a two-SIM device whose
     * SIM value is "1", the read number is thrown away and "unknown" is returned. get2SimValue
     * must not return null there, since equals is called on it.
     */
    public static String getPhoneNumber(Context context) {
        Log.i(TAG, "StatusUtils::getPhoneNumber()");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = null;
        if(tm != null){
            phoneNumber = tm.getLine1Number();
        } else {
            Log.e(TAG, "telephonyManager is null");
        }

        CommonUtils.printPhoneNumber(TAG, "getPhoneNumber before checking", phoneNumber);
        phoneNumber = checkCorrectPhoneNumer(phoneNumber);
        CommonUtils.printPhoneNumber(TAG, "getPhoneNumber after checking", phoneNumber);

        boolean hasTwoSim = CommonUtils.hasTwoSim();
        Log.d(TAG, "getPhoneNumber() - hasTwoSim : "+hasTwoSim);
        if(hasTwoSim){
            String simValue = CommonUtils.get2SimValue();
            if(simValue.equals("1")){
                CommonUtils.printPhoneNumber(TAG, "SIM2 - getPhoneNumber before checking", phoneNumber);
                phoneNumber = checkCorrectPhoneNumer(null);
                CommonUtils.printPhoneNumber(TAG, "SIM2 - getPhoneNumber after checking", phoneNumber);
            }
        }

        CommonUtils.printPhoneNumber(TAG, "getPhoneNumber return", phoneNumber);
        return phoneNumber;
    }

    /**
     * Maps null and "" to the literal string "unknown"; any other value, including blanks such as
     * " ", passes through unchanged.
     */
    private static String checkCorrectPhoneNumer(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = "unknown";
        }
        return phoneNumber;
    }

    /**
     * Builds "<encrypted files dir>/<deviceType>/<fileName>". For example, type "watch" and
     * "a.xml" give ".../files/watch/a.xml". The path is only composed, not created, and null is
     * returned when the device type is unknown.
     */
    public static String getDataFileDirAsType(Context context, String fileName, String deviceID) {
        String dataFilePathAsType;

        String deviceType = StatusUtils.getDeviceType(deviceID);
        if(deviceType != null) {
            String dataFileDir = FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath();
            dataFilePathAsType = dataFileDir + File.separator + deviceType + File.separator + fileName;
            Log.i(TAG, "getDataFileDirAsType() : " + dataFilePathAsType);
        } else {
            Log.e(TAG, "getDataFileDir() deviceType is null... cannot get data file path!!");
            dataFilePathAsType = null;
        }

        return dataFilePathAsType;
    }

    public static String getCountryCode() {
        String countryCode = "null";
        try {
            // android.os.SystemProperties is not in the public SDK, hence the reflection and the
            // PrivateApi lint suppression. Its static get(String) is invoked with a null receiver.
            @SuppressLint("PrivateApi") Class<?> systemPropertyClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertyClass.getDeclaredMethod("get", new Class[] { String.class });
            countryCode = (String)getMethod.invoke(null, new Object[] { "ro.csc.countryiso_code" });
            Log.d(TAG, "country code:" + countryCode);
        } catch (Exception e) {
            // On failure the method returns the four-letter string "null", not a null reference,
            // and only the exception's cause is logged.
            String cause = e.getCause() != null ? e.getCause().toString() : "null";
            Log.e(TAG, new StringBuilder().append("exception occurs by ").append(
                    cause
            ).toString());
        }

        return countryCode;
    }

    /**
     * True when either email app directory exists under /system. No package lookup is made.
     */
    public static boolean isMassModelEmail() {
        boolean result = new File("/system/app/SecEmail_ESS").exists() ||
                new File("/system/priv-app/SecEmailProvider-mass").exists();
        return result;
    }

    /**
     * Email sync holds only on Samsung hosts. When the wearable reports "support.mass", the host
     * must not have the mass email apps; otherwise the host must not be a mass model by
     * CommonUtils.isMassModelforPlugin.
     */
    public static boolean supportEMailSync(String deviceId) {
        if(isSupportFeatureWearable(deviceId, "support.mass")) {
            if(CommonUtils.isSamsungDevice()) {
                return !isMassModelEmail();
            }
            //other manufacture is not Samsung device
            return false;
        } else {
            if(CommonUtils.isSamsungDevice()) {
                return !CommonUtils.isMassModelforPlugin();
            }
            //other manufacture is not Samsung device
            return false;
        }
    }

    /**
     * True only when the wearable does not report "support.mass" and the host is one of the AT&T
     * models that isSamsungATTMass recognises.
     */
    public static boolean isNeedtoHandleATTMass(String deviceId) {
    	if(!isSupportFeatureWearable(deviceId, "support.mass")){
    		return false || isSamsungATTMass();
    	}
        return false;
    }

    /**
     * Strips the first "SAMSUNG-" from Build.MODEL, then matches by substring. For example,
     * "SAMSUNG-SM-J320A" becomes "SM-J320A" and matches, and so does any longer model name that
     * contains one of the listed codes.
     */
    public static boolean isSamsungATTMass() {
        boolean retVal = false;
        String model = Build.MODEL.replaceFirst("SAMSUNG-", "");
        if (model != null && (model.contains("SM-J320A") || model.contains("SM-J321AZ") || model.contains("SM-J320AZ"))) {
            Log.d(TAG, "isSamsungATTMass : " + model);
            retVal = true;
        }
        return retVal;
    }
}
