/*
 * Keeps one registry for the whole process that maps a device ID to the manager serving that
 * device, and creates managers on demand. getDeviceManager looks an ID up and, on a miss, calls
 * addDevice with the Bluetooth name. addDevice picks the manager by matching that name, or a
 * fallback name, against a list of name fragments. Before storing, checkDeviceManagerType drops
 * entries of the same manager type, so addDevice leaves at most one manager of each type.
 * isValidCondition, through getConnectedDeviceIdByType, blocks adding while a "Gear"-type device
 * is connected, and all callers share the map through the singleton from getInstance.
 */
package com.samsung.android.hostmanager.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * From the deviceID, creates Wearable Manager based on the device BT name.
 */
public class WearableDeviceFactory {
    private static final String TAG = WearableDeviceFactory.class.getSimpleName();
    /**
     * Registry keyed by device ID. A ConcurrentHashMap lets plain get and put calls run from
     * several threads without an outer lock, while the type-based removal sweep in
     * checkDeviceManagerType still takes mMutex.
     */
    private volatile Map<String, DeviceManager> mDeviceManagerList = null;
    private static volatile WearableDeviceFactory mWearableDeviceFactory = null;
    /**
     * One lock shared by getInstance, the constructor and checkDeviceManagerType, so the removal
     * sweep is also serialized against creation of the singleton.
     */
    private static Object mMutex = new Object();

    /**
     * Private, so the only instance comes from getInstance; the map is created here once.
     */
    private WearableDeviceFactory(){
        Log.d(TAG, "WearableDeviceFactory()");
        if( mDeviceManagerList == null)
        {
            synchronized (mMutex) {
                if( mDeviceManagerList == null) {
                    mDeviceManagerList = new ConcurrentHashMap<String, DeviceManager>();
                }
            }
        }
    }

    /**
     * Double-checked locking: because the field is volatile, the unlocked first check sees a fully
     * built instance. The second check inside the lock stops two threads that both saw null from
     * each building one.
     */
    public static WearableDeviceFactory getInstance(){
        if( mWearableDeviceFactory == null )
        {
            synchronized (mMutex) {
                if( mWearableDeviceFactory == null ) {
                    mWearableDeviceFactory = new WearableDeviceFactory();
                }
            }
        }
        return mWearableDeviceFactory;
    }

    /**
     * Returns 0 when the manager is added or was already present. Returns -1 when a connected
     * "Gear" device blocks adding or when no usable name is found. A name matching none of the
     * fragments throws DeviceNotSupportedException instead of returning.
     */
    public int addDevice(String deviceID, String deviceName)
            throws DeviceNotSupportedException {
        Log.d(TAG, "CM::addDevice() deviceID = " + deviceID + ", mDeviceManagerList = "+ mDeviceManagerList + ", deviceName = " + deviceName);

        if (mDeviceManagerList == null) {
            Log.e(TAG, "mDeviceManagerList is null or deviceID already exists in list");
            return -1;
        }

        // An existing entry is kept and counts as success, so repeated calls for the same ID never
        // replace its manager or trigger the connection check.
        if (mDeviceManagerList.containsKey(deviceID)) {
            Log.e(TAG, "deviceID already exists in list");
            return 0;
        }

        if(!isValidCondition())
        {
            Log.e(TAG, "CM::addDevice()::Current device is connected state. Do not add new device.");
            return -1;
        }

        GearDeviceManager deviceManager = null;
        String deviceBtName = CommonUtils.getBTName(deviceID);
        if (deviceBtName == null) {
            // Fall back to the given name, or to the model name stored in preferences.
            Log.e(TAG, "deviceBtName is null. set to deviceName(" + deviceName + ").");

            // Preferences are read only when no name was passed. An empty given or stored name
            // ends the call with -1 before any matching.
            if (deviceName == null) {
                Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
                SharedPreferences pref = encryptionContext.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
                deviceName = pref.getString("MODEL_NAME", "");
                Log.d(TAG, "deviceBtName from Pref = " + deviceName);
            }
            if ("".equals(deviceName)) {
                Log.e(TAG, "deviceBtName is not exist.");
                return -1;
            }
            deviceBtName = deviceName;
        }
        // Matching lowercases both sides and searches for a substring, so a name that carries
        // extra text around a listed fragment still matches. For example, "X-1 GEAR S3 (ab)"
        // contains "gear s3". Every fragment leads to the same GearDeviceManager class.
        if (deviceBtName.toLowerCase().contains("Gear O".toLowerCase()) ||
                deviceBtName.toLowerCase().contains("Gear A".toLowerCase()) ||
                deviceBtName.toLowerCase().contains("Gear S2".toLowerCase()) ||
                deviceBtName.toLowerCase().contains("Gear S3".toLowerCase()) ||
                deviceBtName.toLowerCase().contains("Gear C".toLowerCase()) ||
                deviceBtName.toLowerCase().contains("Gear POP".toLowerCase()) ||
                deviceBtName.toLowerCase().contains("Gear Sport".toLowerCase()) ||
                deviceBtName.toLowerCase().contains("Galileo".toLowerCase()) ||
                deviceBtName.toLowerCase().contains("Gear S4".toLowerCase()) ||
                deviceBtName.toLowerCase().contains("Galaxy Watch".toLowerCase()) ||
                deviceBtName.toLowerCase().contains("Moden Lite".toLowerCase()) ||
                deviceBtName.toLowerCase().contains("Moden".toLowerCase()) || 
		deviceBtName.toLowerCase().contains("Galaxy Fit\u24d4".toLowerCase()) ||
                deviceBtName.toLowerCase().contains("Galaxy Fit".toLowerCase())) {
            deviceManager = new GearDeviceManager(deviceID);
        }

        /*
         * Removes any existing deviceManager of the same type,
         * so only one device of each type is kept in the list.
         */
        checkDeviceManagerType(deviceManager);

        // The sweep above runs before this check but returns early for a null manager, so an
        // unsupported name throws without removing anything.
        if (deviceManager == null) {
            Log.e(TAG, "addDevice invalid device!!!!");
            throw new DeviceNotSupportedException("Device Not Supported !!!!, DeviceId:" + deviceID);
        }

        // Stored only after same-type entries were removed, so this ID takes the place of any
        // older device of its type.
        mDeviceManagerList.put(deviceID, deviceManager);
        Log.d(TAG, "addDevice() added successfully");
        return 0;
    }

    /**
     * Returns null for a null or empty ID, or when addDevice answers -1. A missing entry is
     * created lazily through addDevice, so this lookup can also throw DeviceNotSupportedException.
     */
    public DeviceManager getDeviceManager(String deviceID) throws DeviceNotSupportedException {
        Log.d(TAG, "getDeviceManager() deviceID = " + deviceID + " mDeviceManagerList = " + mDeviceManagerList);
        if (deviceID == null || deviceID.isEmpty()) {
            return null;
        }

        if (mDeviceManagerList.get(deviceID) == null) {
            // The BT name becomes addDevice's deviceName, so when it is null addDevice goes
            // straight to the stored model name.
            String deviceBTName = CommonUtils.getBTName(deviceID);
            if (addDevice(deviceID, deviceBTName) == 0) {
                return mDeviceManagerList.get(deviceID);
            }
            return null;
        } else {
            return mDeviceManagerList.get(deviceID);
        }
    }

    /**
     * Linear scan that returns the first manager whose type equals deviceType, or null. With
     * several managers of one type, which one wins depends on the map's unspecified iteration
     * order.
     */
    public DeviceManager getDeviceManagerByType(String deviceType) {
        Log.d(TAG, "getDeviceManagerByType()::deviceType = " + deviceType +
                ", size = " + mDeviceManagerList.size());
        DeviceManager deviceManager = null;
        for(Map.Entry<String, DeviceManager> entry : mDeviceManagerList.entrySet()) {
            deviceManager = entry.getValue();
            Log.d(TAG, "getDeviceManagerByType()::deviceType = " + deviceManager.getDeviceManagerType());
            if(deviceType.equals(deviceManager.getDeviceManagerType())) {
                return deviceManager;
            }
        }
        return null;
    }

    @Deprecated
    public String getConnectedDeviceIdByType(String deviceType) {
        Log.d(TAG, "getConnectedDeviceIdByType()::deviceType = " + deviceType +
                ", size = " + mDeviceManagerList.size());
        DeviceManager deviceManager = null;
        String address = null;
        for(Map.Entry<String, DeviceManager> entry : mDeviceManagerList.entrySet()) {
            deviceManager = entry.getValue();
            Log.d(TAG, "getDeviceManagerByType()::deviceType = " + deviceManager.getDeviceManagerType()
                    +", address = " + address);
            if(deviceType.equals(deviceManager.getDeviceManagerType())) {
                try {
                    // address is assigned before the connection check, which is why an unconnected
                    // match can still be returned.
                    address = entry.getKey();
                    if(IUHostManager.getInstance().isConnected(address)) {
                        Log.d(TAG, "getDeviceManagerByType()::address = "
                                + address +", isConnected = " + true );
                        break;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        }
        return address;
    }

    /**
     * Returns the live map rather than a copy, so callers see later adds and removals and can
     * change the registry directly.
     */
    public Map<String, DeviceManager> getDeviceManagerList() {
        return mDeviceManagerList;
    }

    /*
     *  Removes every deviceManager in the list that has the same type as the new one,
     *  so only one device of each type is kept in the list.
     */
    private void checkDeviceManagerType(DeviceManager addDeviceManager) {
        Log.d(TAG, "checkDeviceManagerType()::devicemanager = " + addDeviceManager);
        if( mDeviceManagerList == null ){
            Log.d(TAG, "checkDeviceManagerType()::mDeviceManagerList is null");
            return;
        }
        Log.d(TAG, "checkDeviceManagerType()::mDeviceManagerList.size() = " + mDeviceManagerList.size());

        // A new manager without a type matches nothing, so no entry is removed.
        if(addDeviceManager == null || addDeviceManager.getDeviceManagerType() == null ){
            Log.d(TAG, "checkDeviceManagerType()::addDeviceManager is null");
            return;
        }

        // Removing through the iterator is allowed on a ConcurrentHashMap view during iteration.
        // The lock keeps two sweeps apart but does not block get or put calls elsewhere.
        synchronized (mMutex){
            Iterator<Map.Entry<String, DeviceManager>> iterator = mDeviceManagerList.entrySet().iterator();

            while( iterator.hasNext() ) {
                Map.Entry<String, DeviceManager> entry = iterator.next();
                DeviceManager deviceManager = entry.getValue();

                if ( deviceManager != null && deviceManager.getDeviceManagerType() != null ) {
                    if (deviceManager.getDeviceManagerType()
                            .equals(addDeviceManager.getDeviceManagerType())) {

                        // This block only logs the old and new device details. A
                        // NullPointerException is caught so the removal below still happens.
                        try {
                            IStatusManager statusManager = deviceManager.getStatusManager();
                            if( statusManager != null ) {
                                DeviceInfo wearableStatus = statusManager.getWearableStatus();
                                if( wearableStatus != null ){
                                    Log.d(TAG, "checkDeviceManagerType()::cm::remove old deviceManager for new device");
                                    Log.d(TAG, "checkDeviceManagerType()::cm::old deviceID = "
                                            + wearableStatus.getDeviceID());
                                    Log.d(TAG, "checkDeviceManagerType()::cm::old getDeviceName = "
                                            + wearableStatus.getDeviceName());
                                } else {
                                    Log.d(TAG, "checkDeviceManagerType()::deviceManager.getStatusManager().getWearableStatus() is null");
                                }
                            } else {
                                Log.d(TAG, "checkDeviceManagerType()::deviceManager.getStatusManager() is null");
                            }
                            IStatusManager addStatusManager = addDeviceManager.getStatusManager();
                            if( addStatusManager != null ) {
                                DeviceInfo addWearableStatus = addStatusManager.getWearableStatus();
                                if( addWearableStatus != null ) {
                                    Log.d(TAG, "checkDeviceManagerType()::cm::new deviceID = "
                                            + addWearableStatus.getDeviceID());
                                    Log.d(TAG, "checkDeviceManagerType()::cm::new getDeviceName = "
                                            + addWearableStatus.getDeviceName());
                                } else {
                                    Log.d(TAG, "checkDeviceManagerType()::addDeviceManager.getStatusManager().getWearableStatus() is null");
                                }
                            } else {
                                Log.d(TAG, "checkDeviceManagerType()::addDeviceManager.getStatusManager() is null");
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        // The same-type entry is removed whatever the logging above found.
                        iterator.remove();
                    }
                } else {
                    if( deviceManager == null ){
                        Log.d(TAG, "checkDeviceManagerType()::deviceManager is null");
                    } else {
                        Log.d(TAG, "checkDeviceManagerType()::deviceManager.getDeviceManagerType() is null");
                    }
                }
            }
        }
    }

    /*
     *  A new device may be added only while no "Gear" type device is connected.
     */
    public boolean isValidCondition()
    {
        // Returns true when no Gear-type ID is found, when the found ID is not connected, or when
        // the query throws RemoteException. Only a confirmed connection gives false.
        String gearDeviceID = getConnectedDeviceIdByType("Gear");
        if(gearDeviceID != null){
            // 해당 Deivce가 이미 연결 되어 있다면,
            boolean isConnected = false;
            try {
                isConnected = IUHostManager.getInstance().isConnected(gearDeviceID);
                // 연결된 상태가 아닌 경우에만 device를 더한다.
                if( isConnected ) {
                    return false;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Calls getDeviceManager first, so printing an unknown ID also registers it, and that can drop
     * another manager of the same type. An unsupported ID is only printed before every entry is
     * dumped.
     */
    public void print(String deviceID){
        Log.d(TAG, "CM::================== print status of WearableDeviceFactory  =========================");

        try {
            WearableDeviceFactory.getInstance().getDeviceManager(deviceID);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        Map<String, DeviceManager> managerList = WearableDeviceFactory.getInstance().getDeviceManagerList();
        if (managerList != null ) {
            Log.d(TAG, "CM:: !!!!managerList.size() = " + managerList.size());

            for (Map.Entry<String, DeviceManager> manager : managerList.entrySet()) {
                // The catch is per entry, so one failing manager does not stop the rest of the
                // dump.
                try {
                    Log.d(TAG, "CM:: manager.getKey() = " + manager.getKey());
                    Log.d(TAG, "CM:: manager.getValue().getDeviceManagerType() = "
                            + manager.getValue().getDeviceManagerType());
                    Log.d(TAG, "CM:: manager.getValue().getNotificationManager() = "
                            + manager.getValue().getNotificationManager());
                    Log.d(TAG, "CM:: manager.getValue().getSetupManager() = "
                            + manager.getValue().getSetupManager());
                    Log.d(TAG, "CM:: manager.getValue().getStatusManager() = "
                            + manager.getValue().getStatusManager());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, "CM::================== print status of WearableDeviceFactory ENDS =========================");
    }

}
