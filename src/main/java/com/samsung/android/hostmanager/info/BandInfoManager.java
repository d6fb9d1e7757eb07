/*
 * Keeps three records per band, keyed by Bluetooth address: a BandInfo, an InitSetting and a
 * DeviceStatus. Each is stored as Gson JSON under its own key in one private SharedPreferences
 * file per address, and is mirrored in static in-memory maps. The add methods serialize the
 * record, commit it and then update the cache under the write lock. The get methods hold the read
 * lock, check the cache first and fall back to the preference file, caching what they parse. The
 * many small getters each read one record and return one field, or a fixed default when no record
 * exists.
 */
package com.samsung.android.hostmanager.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.samsung.android.HMIApplication;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;

import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BandInfoManager {
    private static final String TAG = BandInfoManager.class.getSimpleName();

    /**
     * Base name of the per-device file; toPreferenceSuffix appends the address, so each device's
     * file holds the three keys below.
     */
    private static final String SHARED_PREFERENCE_BAND_INFO = "band_info";
    private static final String BAND_INFO_KEY = "BandInfo";
    private static final String INIT_SETTING_KEY = "InitSetting";
    private static final String DEVICE_STATUS_KEY = "DeviceStatus";

    /**
     * Created when the class is first loaded, so the constructor reads HMIApplication.getContext()
     * at that moment.
     */
    private static final BandInfoManager ourInstance = new BandInfoManager();

    /**
     * Shared by all callers and keyed by the raw address string; an entry appears only after an
     * add call or a first read from preferences, and this class never removes one.
     */
    private static final HashMap<String, BandInfo> bandInfoCacheMap = new HashMap<>(4);
    private static final HashMap<String, InitSetting> initSettingsCacheMap = new HashMap<>(4);
    private static final HashMap<String, DeviceStatus> deviceStatusCacheMap = new HashMap<>(4);

    /**
     * One lock guards all three records: add methods take the write lock and get methods the read
     * lock, so a read waits for any add in progress to finish both its commit and its cache
     * update, while many reads can run together.
     */
    private final ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();

    /**
     * When CommonUtils.isEngBuild() was true at construction, the get methods skip their early
     * return for a null address.
     */
    private boolean isDebug = CommonUtils.isEngBuild();

    /**
     * volatile because getBandInfo may replace it while other readers hold the same read lock.
     */
    private volatile Context mContext;

    private BandInfoManager() {
        // Preferences are opened through the context returned by
        // FileEncryptionUtils.getEncryptionContext; only getBandInfo falls back to
        // HMIApplication.getContext() if this field is null.
        mContext = FileEncryptionUtils.getEncryptionContext(HMIApplication.getContext());
    }

    public static BandInfoManager getInstance() {
        return ourInstance;
    }

    /**
     * Changes the SKU code on the object getBandInfo returns and rewrites the whole record; with
     * no BandInfo for the address nothing happens, so this cannot create a record.
     */
    public void addBandSKUCode(String btAddress, String skuCode) {
        Log.d(TAG, "addBandSKUCode() btAddress:" + btAddress + " skuCode:" + skuCode);
        BandInfo bandInfo = getBandInfo(btAddress);
        if (bandInfo != null) {
            bandInfo.skuCode = skuCode;
            addBandInfo(btAddress, bandInfo);
        }
    }

    /**
     * Returns the stored SKU code as is, neither upper-cased nor trimmed, or null when there is no
     * record.
     */
    public String getBandSKUCode(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);
        if (bandInfo != null) {
            String skuCode = bandInfo.skuCode;
            Log.d(TAG, "getBandSKUCode() btAddress: " + btAddress + " skuCode: " + skuCode);
            return skuCode;
        } else {
            return null;
        }
    }

    /**
     * Returns the last three characters of the upper-cased SKU code, e.g. "abc12xyz" gives "XYZ".
     * A code of one or two characters makes substring throw; that is caught and logged and null is
     * returned. A missing record or an empty code also gives null.
     */
    public String getBandSalesCode(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);
        if (bandInfo != null) {
            String skuCode = bandInfo.skuCode;
            if (!TextUtils.isEmpty(skuCode)) {
                Log.d(TAG, "getBandSalesCode() btAddress: " + btAddress + " skuCode: " + skuCode);
                try {
                    skuCode = skuCode.toUpperCase();
                    return skuCode.substring(skuCode.length() - 3, skuCode.length());
                } catch (Exception e) {
                    Log.d(TAG, "getBandSalesCode() Exception in skuCode");
                }
            } else {
                Log.d(TAG, "getBandSalesCode() btAddress: " + btAddress + " skuCode is empty ");
            }
        } else {
            Log.d(TAG, "getBandSalesCode() Band info is null");
        }
        return null;
    }

    /**
     * Serializes the whole record, commits it synchronously to the device's file and only then
     * updates the cache, all under the write lock. A later call for the same address replaces the
     * earlier record.
     */
    public void addBandInfo(String btAddress, BandInfo bandInfo) {
        mReadWriteLock.writeLock().lock();
        try {
            Log.d(TAG,"addBandInfo() btAddress:"+btAddress+" "+bandInfo);
            String strJson = (new Gson()).toJson(bandInfo);
            SharedPreferences preferences = mContext.getSharedPreferences(
                    SHARED_PREFERENCE_BAND_INFO + toPreferenceSuffix(btAddress), Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.putString(BAND_INFO_KEY, strJson);
            prefsEditor.commit();
            bandInfoCacheMap.put(btAddress, bandInfo);
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Returns the cached record if there is one. Otherwise it parses the JSON under BAND_INFO_KEY
     * and caches the result, or returns null when neither place holds one. The object returned is
     * the cached instance itself, so changes to it are seen by later reads.
     */
    public BandInfo getBandInfo(String btAddress) {
        mReadWriteLock.readLock().lock();
        try {
            if(!isDebug && btAddress == null) {
                Log.d(TAG,"getBandInfo() btAddress == null");
                return null;
            }

            BandInfo bandInfo;
            // Several readers can hold the read lock at once and each may insert into the map, so
            // access to the map is synchronized on the map itself.
            synchronized (bandInfoCacheMap) {
                bandInfo = bandInfoCacheMap.get(btAddress);
            }
            // Only this getter replaces a null context; the other getters and the add methods use
            // mContext as it is.
            if(mContext == null){
                Log.w(TAG,"getBandInfo() context is null ");
                mContext = HMIApplication.getContext();
            }

            // If the context is still null the preference lookup is skipped, and a cache miss
            // returns null.
            if(bandInfo == null && mContext != null) {
                Log.d(TAG,"getBandInfo() not in cache fetch from preference");
                SharedPreferences preferences = mContext.getSharedPreferences(
                        SHARED_PREFERENCE_BAND_INFO + toPreferenceSuffix(btAddress), Context.MODE_PRIVATE);
                String strJson = preferences.getString(BAND_INFO_KEY, null);
                if (strJson != null) {
                    bandInfo = new Gson().fromJson(strJson, BandInfo.class);
                    synchronized (bandInfoCacheMap) {
                        bandInfoCacheMap.put(btAddress, bandInfo);
                    }
                }
            }
            Log.d(TAG,"getBandInfo() btAddress:"+btAddress+" "+bandInfo);
            return bandInfo;
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    /**
     * These one-field getters all read through getBandInfo, so each may load the file on a cache
     * miss. Each returns null, or false for isInitialized, when there is no record.
     */
    public String getModelName(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);
        if(bandInfo != null) {
            return bandInfo.modelName;
        }
        return null;
    }

    public String getModelNumber(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);
        if(bandInfo != null) {
            return bandInfo.modelNumber;
        }
        return null;
    }

    public String getBinaryVersion(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);
        if(bandInfo != null) {
            return bandInfo.binaryVersion;
        }
        return null;
    }

    public boolean isInitialized(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);
        if(bandInfo != null) {
            return bandInfo.isInitialized;
        }
        return false;
    }

    public String getSerialNumber(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);
        if(bandInfo != null) {
            return bandInfo.serialNumber;
        }
        return null;
    }

    public String getRsrcVersion(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);
        if(bandInfo != null) {
            return bandInfo.rsrcVersion;
        }
        return null;
    }

    public BatteryProperties getBatteryProperties(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);
        if(bandInfo != null) {
            return bandInfo.batteryProperties;
        }
        return null;
    }

    public String getBandChipID(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);
        if(bandInfo != null) {
            return bandInfo.bandChipID;
        }
        return null;
    }

    /**
     * Same write path as addBandInfo, but under INIT_SETTING_KEY in the same per-device file.
     * Callers going through InitSettingHandler.addInitSetting reach it only when the new value
     * differs from the stored one.
     */
    public void addInitSetting(String btAddress, InitSetting initSetting) {
        mReadWriteLock.writeLock().lock();
        try {
            Log.d(TAG,"addInitSetting() btAddress:"+btAddress+" "+initSetting);
            String strJson = (new Gson()).toJson(initSetting);
            SharedPreferences preferences = mContext.getSharedPreferences(
                    SHARED_PREFERENCE_BAND_INFO + toPreferenceSuffix(btAddress), Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.putString(INIT_SETTING_KEY, strJson);
            prefsEditor.commit();
            initSettingsCacheMap.put(btAddress, initSetting);
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Same cache-then-preferences read as getBandInfo, under INIT_SETTING_KEY and without the
     * null-context fallback.
     */
    public InitSetting getInitSetting(String btAddress) {
        mReadWriteLock.readLock().lock();
        try {
            if(!isDebug && btAddress == null) {
                Log.d(TAG,"getInitSetting() btAddress == null");
                return null;
            }
            InitSetting initSetting;
            synchronized (initSettingsCacheMap) {
                initSetting = initSettingsCacheMap.get(btAddress);
            }
            if(initSetting == null) {
                SharedPreferences preferences = mContext.getSharedPreferences(
                        SHARED_PREFERENCE_BAND_INFO + toPreferenceSuffix(btAddress), Context.MODE_PRIVATE);
                String strJson = preferences.getString(INIT_SETTING_KEY, null);
                if (strJson != null) {
                    initSetting = new Gson().fromJson(strJson, InitSetting.class);
                    synchronized (initSettingsCacheMap) {
                        initSettingsCacheMap.put(btAddress, initSetting);
                    }
                }
            }
            Log.d(TAG,"getInitSetting() btAddress:"+btAddress+" "+initSetting);
            return initSetting;
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    /**
     * Returns 0 when no setting is stored, the same value as a stored level of 0.
     */
    public byte getBatteryLevel(String btAddress) {
        InitSetting initSetting = getInitSetting(btAddress);
        if(initSetting != null) {
            return initSetting.batteryLevel;
        }
        return 0;
    }

    public boolean isCharging(String btAddress) {
        InitSetting initSetting = getInitSetting(btAddress);
        if(initSetting != null) {
            return initSetting.isCharging;
        }
        return false;
    }

    public boolean isLocaleSupported(String btAddress) {
        InitSetting initSetting = getInitSetting(btAddress);
        if(initSetting != null) {
            return initSetting.isLocaleSupported;
        }
        return false;
    }


    /**
     * Sets level and charging state on the object getInitSetting returns and rewrites the record;
     * without an existing setting nothing is stored.
     */
    public void setBatteryStatus(String btAddress, byte batteryLevel, boolean isCharging) {
        InitSetting initSetting = getInitSetting(btAddress);
        if(initSetting != null) {
            initSetting.batteryLevel = batteryLevel;
            initSetting.isCharging = isCharging;
            addInitSetting(btAddress, initSetting);
        }
    }

    /**
     * Gives the same result as isLocaleSupported.
     */
    public boolean getIsLocaleSupported(String btAddress) {
        boolean isLocaleSupported = false;
        InitSetting initSetting = getInitSetting(btAddress);
        if(initSetting != null) {
            isLocaleSupported = initSetting.isLocaleSupported;
        }
        return isLocaleSupported;

    }

    /**
     * Returns the stored bandLocale, or 90 when no setting exists.
     */
    public int getBandLocaleValue(String btAddress) {
        int bandLocale = 90;
        InitSetting initSetting = getInitSetting(btAddress);
        if(initSetting != null) {
            bandLocale = initSetting.bandLocale;
        }
        return bandLocale;
    }

    /**
     * Same write path as the other add methods, under DEVICE_STATUS_KEY.
     */
    public void addDeviceStatus(String btAddress, DeviceStatus deviceStatus) {
        mReadWriteLock.writeLock().lock();
        try {
            Log.d(TAG,"addDeviceStatus() btAddress:"+btAddress+" deviceStatus:"+deviceStatus);
            String strJson = (new Gson()).toJson(deviceStatus);
            SharedPreferences preferences = mContext.getSharedPreferences(
                    SHARED_PREFERENCE_BAND_INFO + toPreferenceSuffix(btAddress), Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.putString(DEVICE_STATUS_KEY, strJson);
            prefsEditor.commit();
            deviceStatusCacheMap.put(btAddress, deviceStatus);
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Reads the DeviceStatus record in the same way as getInitSetting: cache first, then
     * preferences.
     */
    public DeviceStatus getDeviceStatus(String btAddress) {
        mReadWriteLock.readLock().lock();
        try {
            if(!isDebug && btAddress == null) {
                Log.d(TAG,"getDeviceStatus() btAddress == null");
                return null;
            }
            DeviceStatus deviceStatus;
            synchronized (deviceStatusCacheMap) {
                deviceStatus = deviceStatusCacheMap.get(btAddress);
            }
            if(deviceStatus == null) {
                SharedPreferences preferences = mContext.getSharedPreferences(
                        SHARED_PREFERENCE_BAND_INFO + toPreferenceSuffix(btAddress), Context.MODE_PRIVATE);
                String strJson = preferences.getString(DEVICE_STATUS_KEY, null);
                if (strJson != null) {
                    deviceStatus = new Gson().fromJson(strJson, DeviceStatus.class);
                    synchronized (deviceStatusCacheMap) {
                        deviceStatusCacheMap.put(btAddress, deviceStatus);
                    }
                }
            }
            Log.d(TAG,"getDeviceStatus() btAddress:"+btAddress+" "+deviceStatus);
            return deviceStatus;
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    /**
     * Maps a feature code to its flag. An unknown code or a missing record gives false. The byte
     * and int constants both match because component is an int.
     */
    public boolean isSupported(String btAddress, @DeviceStatus.Feature int component) {
        DeviceStatus deviceStatus = getDeviceStatus(btAddress);
        if(deviceStatus != null) {
            switch (component) {
                case DeviceStatus.FEATURE_ALARM:
                    return deviceStatus.isAlarmSupported;
                case DeviceStatus.FEATURE_ADVANCED_SETTING:
                    return deviceStatus.isAdvSettingSupported;
                case DeviceStatus.FEATURE_QUICK_RESPSONSE:
                    return deviceStatus.isQuickResSupported;
                case DeviceStatus.FEATURE_FIND_MY_PHONE:
                    return deviceStatus.isFindMyPhoneSupported;
                case DeviceStatus.FEATURE_RUNESTONE:
                    return deviceStatus.isRunestoneSupported;
                case DeviceStatus.FEATURE_LBS:
                    return deviceStatus.isLbsSupported;
                case DeviceStatus.FEATURE_AUTO_SWITCH:
                    return deviceStatus.isAutoSwitchSupported;
                case DeviceStatus.FEATURE_DIRECT_BOOT_MODE:
                    return deviceStatus.isDirectBootMode;
                case DeviceStatus.FEATURE_HAND_WASH:
                    return deviceStatus.isHandWashSupported;
                case DeviceStatus.FEATURE_CAMERA_CONTROL:
                    return deviceStatus.isCameraControlSupported;
                case DeviceStatus.FEATURE_BLE_HID:
                    return deviceStatus.isBLEHIDSupported;
                case DeviceStatus.FEATURE_CALL_REJECTION:
                    return deviceStatus.isCallRejectionSupported;
            }
        }
        return false;
    }

    /**
     * Replaces colons with underscores and prefixes one: "AA:BB:CC:DD:EE:FF" gives
     * "_AA_BB_CC_DD_EE_FF", so the file becomes "band_info_AA_BB_CC_DD_EE_FF". For a null address
     * it returns null, which the callers' string concatenation turns into the text "null".
     */
    private String toPreferenceSuffix(String btAddress) {
        if(btAddress == null) {
            Log.d(TAG,"toPreferenceSuffix() btAddress == null");
            return null;
        }
        String suffix = "_"+btAddress.replace(":","_");
        Log.d(TAG,"toPreferenceSuffix() :"+suffix);
        return suffix;
    }

}
