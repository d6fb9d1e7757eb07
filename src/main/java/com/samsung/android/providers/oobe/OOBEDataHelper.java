/*
 * Turns the parameter maps of watch setup messages into stored state. setWatchInfoResponse reads
 * identity, SKU, battery and chip fields into a BandInfo, stores it under the service node ID and
 * then runs first-connection and firmware-update handling. setDeviceStatusResponse does the same
 * for feature flags and then writes the device registry database through setDBData.
 * setSyncInitSettingsData stores battery, charging and locale settings, while convertOsVersion and
 * isFbeSupported report values about the phone itself. Every parameter key comes from the
 * OOBEPacketHelper constants, and one shared instance is exposed by getInstance.
 */
package com.samsung.android.providers.oobe;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.info.BatteryProperties;
import com.samsung.android.hostmanager.info.DeviceStatus;
import com.samsung.android.hostmanager.info.InitSetting;
import com.samsung.android.hostmanager.info.InitSettingHandler;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.Util;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.nio.charset.Charset;
import java.util.List;

public class OOBEDataHelper implements OOBEPacketHelper {

    public static OOBEDataHelper getInstance() {
        return sOOBEHelperInstance;
    }

    private static final String TAG = "OOBEDataHelper";
    /**
     * Created eagerly when the class initialises, so getInstance never returns null and needs no
     * locking.
     */
    private static final OOBEDataHelper sOOBEHelperInstance = new OOBEDataHelper();

    /**
     * The result is ordered as minor then major; API 26, for example, gives {0, 8}, which is
     * logged as 0.8.
     */
    byte[] convertOsVersion(int sdk) {
        // maps the Android API level to a minor.major version pair
        byte[] version = getOSversionBytes(sdk);
        Log.i(TAG, "Android API : " + sdk + "  Version : " + version[0] + "." + version[1]);
        return version;
    }

    /**
     * Each call builds a fresh two-byte array, so a caller may keep or change the result.
     */
    private static byte[] getOSversionBytes(int sdk) {
        byte[] sdkVersion = new byte[2];
        switch (sdk) {
        // Paired cases such as 5 and 6 fall through and share one result.
        case 5:
            // Eclair 2.0
        case 6:
            // Eclair 2.0.1
            sdkVersion[0] = 0; // 0.2
            sdkVersion[1] = 2;
            break;
        case 7:
            // Eclair 2.1
            sdkVersion[0] = 1; // 1.2
            sdkVersion[1] = 2;
            break;
        case 8:
            // Froyo 2.2
            sdkVersion[0] = 2; // 2.2
            sdkVersion[1] = 2;
            break;
        case 9:
            // Gingerbread 2.3
        case 10:
            // Gingerbread 2.3.3
            sdkVersion[0] = 3; // 3.2
            sdkVersion[1] = 2;
            break;
        case 11:
            // Honeycomb 3.0
            sdkVersion[0] = 0; // 0.3
            sdkVersion[1] = 3;
            break;
        case 12:
            // 3.1
            sdkVersion[0] = 1; // 1.3
            sdkVersion[1] = 3;
            break;
        case 13:
            // 3.2
            sdkVersion[0] = 2; // 2.3
            sdkVersion[1] = 3;
            break;
        case 14:
            // ICS 4.0
        case 15:
            // ICS 4.0.3
            sdkVersion[0] = 0; // 0.4
            sdkVersion[1] = 4;
            break;
        case 16: // 4.1
            sdkVersion[0] = 1; // 1.4
            sdkVersion[1] = 4;
            break;
        case 17: // 4.2.x
            sdkVersion[0] = 2; // 2.4
            sdkVersion[1] = 4;
            break;
        case 18: // 4.3.x
            sdkVersion[0] = 3; // 3.4
            sdkVersion[1] = 4;
            break;
        case 19: // Kitkat
            sdkVersion[0] = 4; // 4.4
            sdkVersion[1] = 4;
            break;
        case 21: // Lollipop 5.0
            sdkVersion[0] = 0; // 0.5
            sdkVersion[1] = 5;
            break;
        case 22: // 5.1
            sdkVersion[0] = 1; // 1.5
            sdkVersion[1] = 5;
            break;
        case 23: // Marshmallow
            sdkVersion[0] = 0; // 0.6
            sdkVersion[1] = 6;
            break;
        case 24:
            // Nougat
            sdkVersion[0] = 0; // 0.7
            sdkVersion[1] = 7;
            break;
        case 25:
            // Nougat MR1
            sdkVersion[0] = 1; // 1.7
            sdkVersion[1] = 7;
            break;
        case 26:
            // Oreo
            sdkVersion[0] = 0; // 0.8
            sdkVersion[1] = 8;
            break;
        case 27:
            // Oreo MR1
            sdkVersion[0] = 1; // 1.8
            sdkVersion[1] = 8;
            break;
        case 28:
            // Pi
            sdkVersion[0] = 0; // 0.9
            sdkVersion[1] = 9;
            break;
        case 29:
            // Q
            sdkVersion[0] = 0; // 0.10
            sdkVersion[1] = 10;
            break;
        case 30:
            // R
            sdkVersion[0] = 0; // 0.11
            sdkVersion[1] = 11;
            break;
        // Levels that have no case, such as 20, anything below 5 or anything above 30, end here
        // and get {0, 10}, the same pair as API 29, and the unmatched level is logged.
        default:
            sdkVersion[0] = 0; // 0.10
            sdkVersion[1] = 10;
            Log.i(TAG, "Unknown SDK version : " + sdk);
            break;
        }

        return sdkVersion;
    }

    /**
     * Returns the current unlock state rather than bare support. The result is true only when a
     * context is given, the device uses file-based encryption, the CommonUtils.isSamsungDevice
     * check passes and FileEncryptionUtils.isUserUnlocked reports true. Every earlier failed check
     * returns false.
     */
    boolean isFbeSupported(Context mContext) {
        com.samsung.android.hostmanager.log.Log.i(TAG, "[FBE] isFbeSupported");

        if (mContext == null) {
            com.samsung.android.hostmanager.log.Log.i(TAG, "[FBE] isFbeSupported - context is null, so return");
            return false;
        }

        if(!FileEncryptionUtils.isFBEDevice(mContext)) {
            com.samsung.android.hostmanager.log.Log.i(TAG, "[FBE] isFbeSupported - device is not supported, so this logic ignore");
            return false;
        }

        // the FBE state is only reported on Samsung devices
        if(!CommonUtils.isSamsungDevice()) {
            return false;
        }

        com.samsung.android.hostmanager.log.Log.i(TAG, "[FBE] is supported, so send json fbe status after boot_completed");
        boolean isFbeUnlocked = FileEncryptionUtils.isUserUnlocked(mContext);
        com.samsung.android.hostmanager.log.Log.i(TAG, "[FBE] send device fbe status - " + isFbeUnlocked);

        return isFbeUnlocked;
    }


    /**
     * Battery level and charging status are read without a contains check, while both locale
     * fields are optional.
     */
    void setSyncInitSettingsData(String serviceNodeID, SAMessageData data, Context context) {
        byte mBatteryLevel = data.getParamByteValue((byte) BAND_SETTING_BATTERY_LEVEL);
        // Charging counts as true only when this byte is exactly 1; any other value, such as 0 or
        // 2, is stored as not charging.
        byte mIsCharging = data.getParamByteValue((byte) BAND_SETTING_CHARGING_STATUS);
        boolean isLocaleAvailable = false;
        if (data.contains((byte) LOCALE_AVAILABLE))
            isLocaleAvailable = data.getParamBooleanValue((byte) LOCALE_AVAILABLE);

        // Used when LOCALE_VALUE is absent; isLocaleAvailable likewise stays false when
        // LOCALE_AVAILABLE is missing.
        short localeValue = 0x5a;
        if (data.contains((byte) LOCALE_VALUE)) {
            Log.i(TAG, "contains LOCALE_VALUE");
            localeValue = data.getParamShortValue((byte) LOCALE_VALUE);
        }

        // The returned isUpdated flag is only logged here.
        boolean isUpdated = InitSettingHandler.addInitSetting(context, serviceNodeID,
                new InitSetting(mBatteryLevel, mIsCharging == 1, isLocaleAvailable, localeValue));

        com.samsung.android.hostmanager.log.Log.i(TAG, "IsCharging : " + (mIsCharging == 1) + "Local Available : " + isLocaleAvailable + " isUpdated : "
                + isUpdated + " localeValue:" + localeValue);

        // These branches only log: a level outside 1 to 6 matches none of them and logs nothing,
        // and the level itself is already stored by this point.
        if (BATTERY_LEVEL_VERYLOW_1 == mBatteryLevel) {
            Log.i(TAG, "Battery level VeryLow_1");
        } else if (BATTERY_LEVEL_VERYLOW_2 == mBatteryLevel) {
            Log.i(TAG, "Battery level VeryLow_2");
        } else if (BATTERY_LEVEL_LOW == mBatteryLevel) {
            Log.i(TAG, "Battery level Low");
        } else if (BATTERY_LEVEL_MODERATE == mBatteryLevel) {
            Log.i(TAG, "Battery level Moderate");
        } else if (BATTERY_LEVEL_HIGH == mBatteryLevel) {
            Log.i(TAG, "Battery level High");
        } else if (BATTERY_LEVEL_VERYHIGH == mBatteryLevel) {
            Log.i(TAG, "Battery level VeryHigh");
        }
    }

    /**
     * Builds and stores the BandInfo for this node, saves model number, model name and software
     * version to the bnr_deviceinfo preferences, and then runs first-connection and FOTA steps.
     * Returns the BAND_INFO_IS_INITIALIZED flag exactly as read.
     */
    boolean setWatchInfoResponse(String serviceNodeID, SAMessageData data, BandInfoManager mBandInfoManager) {

        com.samsung.android.hostmanager.log.Log.i(TAG, "handleWatchInformation() MGR_WATCH_INFO_RES starts...");
        // The editor is opened first, but it is written and applied only after the BandInfo is
        // stored.
        SharedPreferences.Editor mEditor = HMApplication.getAppContext()
                .getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).edit();
        // These five fields are read without a contains check, unlike the optional ones below.
        String mSwVersion = data.getParamStringValue((byte) BAND_INFO_BINARY_VERSION);
        String mModelNumber = data.getParamStringValue((byte) BAND_INFO_MODEL_NUMBER);
        String mModelName = data.getParamStringValue((byte) BAND_INFO_MODEL_NAME);
        boolean mInitSettings = data.getParamBooleanValue((byte) BAND_INFO_IS_INITIALIZED);
        String mSerialNumber = data.getParamStringValue((byte) BAND_INFO_SERIAL_NO);
        String mSkuCode = null;

        if (data.contains((byte) BAND_INFO_SKU)) {
            byte[] sku_info = data.getParamByteArrayValue((byte) BAND_INFO_SKU);

            // mSkuCode stays null when the SKU parameter is missing and when every byte is 0xFF.
            // It also stays null for an empty array, because the loop then never clears this flag.
            boolean isDefaultSKU = true;

            // an SKU made only of 0xFF bytes is the default one
            for (byte skuVale : sku_info) {
                if (skuVale != (byte) 255) {
                    isDefaultSKU = false;
                    break;
                }
            }
            Log.i(TAG, "SKU is default : " + isDefaultSKU);

            if (!isDefaultSKU) {
                mSkuCode = new String(sku_info, Charset.defaultCharset());
            }
        }

        // Each optional field stays null when its parameter is absent.
        String mRsrcVersion = null;
        String mVoltage = null;
        String mAmpere = null;
        String mCpacity = null;
        String mChipID = null;

        if (data.contains((byte) BAND_INFO_BINARY_RSRC_VERSION)) {
            mRsrcVersion = data.getParamStringValue((byte) BAND_INFO_BINARY_RSRC_VERSION);
        }

        if (data.contains((byte) BAND_INFO_BATTERY_INFO_VOLTAGE))
            mVoltage = data.getParamStringValue((byte) BAND_INFO_BATTERY_INFO_VOLTAGE);

        if (data.contains((byte) BAND_INFO_BATTERY_INFO_AMPERE))
            mAmpere = data.getParamStringValue((byte) BAND_INFO_BATTERY_INFO_AMPERE);

        if (data.contains((byte) BAND_INFO_BATTERY_INFO_CAPACITY))
            mCpacity = data.getParamStringValue((byte) BAND_INFO_BATTERY_INFO_CAPACITY);

        // A chip ID that is present but throws while being read becomes an empty string, while an
        // absent one stays null.
        if (data.contains((byte) BAND_INFO_CHIP_ID)) {
            try {
                mChipID = data.getChipIDParamValue((byte) BAND_INFO_CHIP_ID);
            } catch (Exception e) {
                OTALOG.d(TAG, "Exception while fetching the chip ID");
                mChipID = "";
            }
        }

        com.samsung.android.hostmanager.log.Log.i(TAG, "Model Name : " + mModelName + " Model : " + mModelNumber
                + " Software version : " + mSwVersion + " isInitialised : "
                + mInitSettings + " serialNum  " + mSerialNumber + " SKU value : "
                + mSkuCode + " Rsrc version : " + mRsrcVersion + " Battery Voltage : "
                + mVoltage + " Battery Amphere : " + mAmpere + " Battery Capacity : "
                + mCpacity + " Chip ID : " + mChipID);

        BatteryProperties batteryProperties = new BatteryProperties(mCpacity, mAmpere,
                mVoltage);
        BandInfo bandInfo = new BandInfo.Builder()
                .setBinaryVersion(mSwVersion)
                .setModelName(mModelName)
                .setModelNumber(mModelNumber)
                .setIsInitialized(mInitSettings)
                .setSerialNumber(mSerialNumber)
                .setSkuCode(mSkuCode)
                .setRsrcVersion(mRsrcVersion)
                .setBatteryProperties(batteryProperties)
                .setBandChipID(mChipID).build();

        mBandInfoManager.addBandInfo(serviceNodeID, bandInfo);
        mEditor.putString("MODEL", mModelNumber);
        mEditor.putString("MODEL_NAME", mModelName);
        mEditor.putString("SOFTWARE_VERSION", mSwVersion);
        mEditor.apply();
        Log.i(TAG, "isEulaDone : " + mInitSettings);
        // The SCS preferences are cleared only for a watch that reports false here while a
        // non-empty access token is stored.
        if (mInitSettings == false && isTokenAvailable()) {
            SamsungAccountController.getInstance().clearSCSPref();
        }
        // Without a HostManager every FOTA and first-connection step is skipped, but the BandInfo
        // and the preferences above are already saved.
        HostManager mHostManager = IUHostManager.getInstance().getmHostManager();
        if (mHostManager != null) {
            // When isNeatFota is true, the FOTA check runs on every call whatever the initialized
            // flag says. Otherwise it runs only on the uninitialized path below, and never for the
            // single software version named there.
            if(CommonUtils.isNeatFota()) {
                OTALOG.d(TAG, "is Neat Fota first connection after EULA");
                mHostManager.checkFotaAfterFirstConnection();
            }
            if (mInitSettings == false) {
                mHostManager.handleFirstConnection(serviceNodeID);
                if (!CommonUtils.isNeatFota()) {
                    if (!"R370XXU0ASDP".equals(mSwVersion))
                        mHostManager.checkFotaAfterFirstConnection();
                    // Resets the forced-FOTA completion preference for an uninitialized watch even
                    // when the version check above skips checkFotaAfterFirstConnection.
                    Util.setFotaBooleanPreference("preference_fota_process.is_force_fota_Completed", false);
                }
            }
            // Both forced-FOTA updates run for every watch that reaches this point, initialized or
            // not.
            mHostManager.updateForceFotaPrefModenLite(mSwVersion, false);
            mHostManager.updateForceFotaPrefModen(mSwVersion);
        }
        return mInitSettings;
    }

    /**
     * Checks if the access token is present and not empty.
     *
     * @return
     *          True if a token is present otherwise returns false.
     */
    private static boolean isTokenAvailable() {
        Context mContext= HMApplication.getAppContext();
        // Reads through the context returned by FileEncryptionUtils.getEncryptionContext. A
        // missing key falls back to the empty string and counts as no token.
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(mContext)
                .getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        String token = pref.getString("access_token", "");
        return token != null && !token.isEmpty();
    }


    /**
     * Reads feature flags, keeps them in a DeviceStatus stored for this node, and then mirrors the
     * node into the device registry database. The first six flags are read without a contains
     * check, and the six later ones default to false when their parameter is missing.
     */
    void setDeviceStatusResponse(String serviceNodeID, SAMessageData data, Context mContext) {
        boolean cap_alarm = data.getParamBooleanValue((byte) FEATURE_ALARM);
        boolean cap_adv_settings = data.getParamBooleanValue((byte) FEATURE_ADVANCED_SETTING);
        boolean cap_quick_response = data.getParamBooleanValue((byte) FEATURE_QUICK_RESPONSE);
        boolean cap_find_myphone = data.getParamBooleanValue((byte) FEATURE_FIND_MY_PHONE);
        boolean cap_LBS = data.getParamBooleanValue((byte) FEATURE_LBS);
        boolean cap_RuneStone = data.getParamBooleanValue((byte) FEATURE_RUNESTONE);
        boolean cap_autoSwitch = false;
        boolean cap_isDirectBootSupport = false;
        boolean cap_isHandwashSupport = false;
        boolean cap_isCameraControlSupport = false;
        boolean cap_isBleHidSupport = false;
        boolean cap_isCallRejectionSupport = false;

        // Auto switch counts only when the watch reports it and isSupportAutoSwitchByFramework
        // also agrees; the framework check runs only when the watch says true.
        if (data.contains((byte) FEATURE_AUTO_SWITCH)) {
            cap_autoSwitch = data.getParamBooleanValue((byte) FEATURE_AUTO_SWITCH);
            if(cap_autoSwitch)
                cap_autoSwitch = isSupportAutoSwitchByFramework();
        }

        if (data.contains((byte) FEATURE_DIRECT_BOOT_MODE)) {
            cap_isDirectBootSupport = data.getParamBooleanValue((byte) FEATURE_DIRECT_BOOT_MODE);
        }

        if (data.contains((byte) FEATURE_HAND_WASH)) {
            cap_isHandwashSupport = data.getParamBooleanValue((byte) FEATURE_HAND_WASH);
        }

        if (data.contains((byte) FEATURE_CAMERA_CONTROL)) {
            cap_isCameraControlSupport = data.getParamBooleanValue((byte) FEATURE_CAMERA_CONTROL);
        }

        if (data.contains((byte) FEATURE_BLE_HID)) {
            cap_isBleHidSupport = data.getParamBooleanValue((byte) FEATURE_BLE_HID);
        }

        if (data.contains((byte) FEATURE_CALL_REJECTION)) {
            cap_isCallRejectionSupport = data.getParamBooleanValue((byte) FEATURE_CALL_REJECTION);
        }

        com.samsung.android.hostmanager.log.Log.i(TAG, "Capabilities Alarm : " + cap_alarm + " Advanced Settings : "
                + cap_adv_settings + " Quick Response : " + cap_quick_response
                + " Find My Phone : " + cap_find_myphone + " RuneStone : " + cap_RuneStone
                + " LBS : " + cap_LBS + " AutoSwithcSupported : " + cap_autoSwitch
                + " isDirectBootSupported : " + cap_isDirectBootSupport
                + " isHandwashSupported : " + cap_isHandwashSupport
                + " isCameraControlSupported : " + cap_isCameraControlSupport
                + " isBleHidSupported : " + cap_isBleHidSupport
                + " isCallRejectionSupported : " + cap_isCallRejectionSupport);

        BandInfoManager bandInfoManager = BandInfoManager.getInstance();

        DeviceStatus.Builder statusBuilder = new DeviceStatus.Builder();
        // Each flag is keyed by the same FEATURE constant that was used to read it from the
        // message.
        statusBuilder.setIsSupported(FEATURE_ADVANCED_SETTING, cap_adv_settings);
        statusBuilder.setIsSupported(FEATURE_FIND_MY_PHONE, cap_find_myphone);
        statusBuilder.setIsSupported(FEATURE_ALARM, cap_alarm);
        statusBuilder.setIsSupported(FEATURE_QUICK_RESPONSE, cap_quick_response);
        statusBuilder.setIsSupported(FEATURE_RUNESTONE, cap_RuneStone);
        statusBuilder.setIsSupported(FEATURE_LBS, cap_LBS);
        statusBuilder.setIsSupported(FEATURE_AUTO_SWITCH, cap_autoSwitch);
        statusBuilder.setIsSupported(FEATURE_DIRECT_BOOT_MODE, cap_isDirectBootSupport);
        statusBuilder.setIsSupported(FEATURE_HAND_WASH, cap_isHandwashSupport);
        statusBuilder.setIsSupported(FEATURE_CAMERA_CONTROL, cap_isCameraControlSupport);
        statusBuilder.setIsSupported(FEATURE_BLE_HID, cap_isBleHidSupport);
        statusBuilder.setIsSupported(FEATURE_CALL_REJECTION, cap_isCallRejectionSupport);
        DeviceStatus status = statusBuilder.build();

        // The status is stored before the registry update, so it is kept even when the lookups
        // below throw.
        bandInfoManager.addDeviceStatus(serviceNodeID, status);
        try {
            String origBtName = CommonUtils.getOriginalBTName(serviceNodeID);
            String aliasBtName = CommonUtils.getConncectedBTAliasName(serviceNodeID);
            String modelId = bandInfoManager.getModelName(serviceNodeID);
            // setDBData does nothing when the model name or the original Bluetooth name comes back
            // null.
            setDBData(mContext, serviceNodeID, modelId, cap_autoSwitch, aliasBtName, origBtName);
        } catch (RemoteException e) {
            com.samsung.android.hostmanager.log.Log.i(TAG, e.getMessage());
        }
    }

    /**
     * Inserts the device into the registry when no row has its ID and otherwise updates the
     * existing row. Nothing happens when the ID, model name or original Bluetooth name is null,
     * and new rows also get the BLE connection type.
     */
    private void setDBData(Context context, String deviceId, String model_name,
                           boolean autoSwitchFeature, String aliasBtName, String origBtName) throws RemoteException {
        if (deviceId != null && model_name != null && origBtName != null) {
            com.samsung.android.hostmanager.log.Log.i(TAG, "CM::setDBData()");
            com.samsung.android.hostmanager.log.Log.i(TAG, "CM::autoSwitchFeature = " + (autoSwitchFeature ? 1 : 0));

            RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
            // check whether device already exists in DB
            List<DeviceRegistryData> particularDeviceRegistryDBDetails = dbManager.queryDevicebyDeviceIdRegistryData(deviceId, context);

            if (particularDeviceRegistryDBDetails.size() == 0) {
                com.samsung.android.hostmanager.log.Log.i(TAG, "device [" + deviceId + "] does not exist in DB, lets add");
                // Stays 0 when the connection query throws; otherwise it becomes 2 for a connected
                // device and 1 for one that is not connected.
                int connectionStatus = 0;

                try {
                    if (IUHostManager.getInstance().isConnected(deviceId)) {
                        connectionStatus = 2;
                    } else {
                        connectionStatus = 1;
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }

                com.samsung.android.hostmanager.log.Log.i(TAG, "CM::device = " + deviceId + ", autoSwitch  = " + autoSwitchFeature);
                // A null return from the first insert leads to one retry, using the constructor
                // that also takes the string false.
                if (dbManager.addDeviceRegistryData(new DeviceRegistryData(context.getPackageName(),
                        aliasBtName, origBtName, deviceId, 1, connectionStatus, model_name, (autoSwitchFeature ? 1 : 0)), context) == null) {
                    com.samsung.android.hostmanager.log.Log.i(TAG, "CM::device is not added...");
                    dbManager.addDeviceRegistryData(new DeviceRegistryData(context.getPackageName(),
                            aliasBtName, origBtName, deviceId, 1, connectionStatus, "false", model_name, (autoSwitchFeature ? 1 : 0)), context);
                }

                // mark the device connection type as BLE in the device registry database
                String deviceAndConnectionType = "BLE";

                // The connection type is written after the insert attempt, whichever insert call
                // ran.
                RegistryDbManagerWithProvider registrydb = new RegistryDbManagerWithProvider();
                registrydb.updateDeviceConnectionType(deviceId, deviceAndConnectionType, context);
            } else {
                // A null alias keeps the device name already stored in the first matching row.
                String deviceName = aliasBtName;
                if (deviceName == null) {
                    deviceName = particularDeviceRegistryDBDetails.get(0).deviceName;
                }
                com.samsung.android.hostmanager.log.Log.i(TAG, "device [" + deviceId + "] already in DB, dbName : " + particularDeviceRegistryDBDetails.get(0).deviceFixedName + "origBTName :" + origBtName);
                // Existing rows are set to state 2, the same value used above for a connected
                // device, without querying the connection.
                dbManager.updateDeviceConnectionState(deviceId, deviceName, origBtName, 2, model_name, (autoSwitchFeature ? 1 : 0), context);
            }
        }
    }

    /**
     * Auto switch needs both the CommonUtils.isSamsungDevice check and offloaded scan filtering on
     * the default Bluetooth adapter; either failure is logged and returns false.
     */
    private static boolean isSupportAutoSwitchByFramework() {
        // auto switch only support SEC device
        if (!CommonUtils.isSamsungDevice()) {
            Log.i(TAG, "ST::StatusUtils::isSupportAutoSwichByFramework() - non samsung device.");
            return false;
        }
        if (!BluetoothAdapter.getDefaultAdapter().isOffloadedFilteringSupported()) {
            Log.i(TAG, "ST::StatusUtils::isSupportAutoSwichByFramework() - did not support offloading filter");
            return false;
        }
        return true;
    }
}
