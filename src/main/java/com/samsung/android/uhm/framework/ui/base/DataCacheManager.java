/*
 * Caches device registry rows in memory. The rows are loaded lazily by one provider query for all
 * devices, then filtered into lists keyed by package name and by device id. Each keyed lookup
 * calls getCachedAllDeviceData first, because both maps are built from that list. Nothing
 * refreshes on its own: each level has its own reset method, and resetting the full list leaves
 * both maps holding their earlier lists until they are reset too.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.HashMap;

public class DataCacheManager {
    private static String TAG = "DataCacheManager";
    private ArrayList<DeviceRegistryData> mCacheAllDeviceData = null;
    // hashmap to save device list by packagename
    private HashMap<String, ArrayList<DeviceRegistryData>> mDeviceByPackageName =
            new HashMap<String, ArrayList<DeviceRegistryData>>();
    // hashmap to save device list by deviceId
    private HashMap<String, ArrayList<DeviceRegistryData>> mDeviceByDeviceId =
            new HashMap<String, ArrayList<DeviceRegistryData>>();

    /**
     * Queries only while the list is null. A non-null list, even an empty one, is returned without
     * a new query.
     */
    public ArrayList<DeviceRegistryData> getCachedAllDeviceData(Context context) {
        Log.d(TAG, "getCachedAllDeviceData() starts");

            if (mCacheAllDeviceData == null) {
                Log.d(TAG, "getCachedAllDeviceData() mCacheAllDeviceData is null, try to get data from uhmDB query");
                mCacheAllDeviceData = (ArrayList<DeviceRegistryData>) new RegistryDbManagerWithProvider().queryAllDeviceRegistryData(context);
            } else {
                Log.d(TAG, "getCachedAllDeviceData() no need to query from uhmDB");
            }

        return mCacheAllDeviceData;
    }

    public ArrayList<DeviceRegistryData> getCachedDeviceRegistryDataByPackageName(Context context, String packageName) {
        Log.d(TAG, "getCachedDeviceRegistryDataByPackageName() starts, packageName [" + packageName + "]");

        ArrayList<DeviceRegistryData> deviceList = mDeviceByPackageName.get(packageName);
        // A missing or empty entry triggers a rebuild, so a package with no devices is scanned
        // again on every call, and a fresh empty list is stored each time.
        if (deviceList == null || deviceList.size() == 0) {
            getCachedAllDeviceData(context);

            deviceList = new ArrayList<DeviceRegistryData>();

            Log.d(TAG, "getCachedDeviceRegistryDataByPackageName, don't have this packageName in Cache, let's request from Provider");

            for (DeviceRegistryData deviceRegistryData : mCacheAllDeviceData) {
                // Rows with an empty package name are skipped. TextUtils.equals treats two nulls
                // as equal, so without this test a null packageName argument would match rows
                // whose name is null.
                if(!(TextUtils.isEmpty(deviceRegistryData.packagename))){
                    if (TextUtils.equals(deviceRegistryData.packagename, packageName)){
                        deviceList.add(deviceRegistryData);
                    }
                }
            }

            mDeviceByPackageName.put(packageName, deviceList);
        }

        Log.d(TAG, "getCachedDeviceRegistryDataByPackageName(), size = " + deviceList.size());
        return deviceList;
    }

    public ArrayList<DeviceRegistryData> getCachedDeviceRegistryDataByDeviceId(Context context, String deviceId) {
        Log.d(TAG, "getCachedDeviceRegistryDataByDeviceId() starts, deviceId [" + deviceId + "]");

        ArrayList<DeviceRegistryData> deviceList = mDeviceByDeviceId.get(deviceId);
        if (deviceList == null || deviceList.isEmpty()) {

            getCachedAllDeviceData(context);

            deviceList = new ArrayList<DeviceRegistryData>();

            // Unlike the package lookup, only a match is stored. When nothing matches, the map
            // gets no entry and an empty list is returned.
            if (!mCacheAllDeviceData.isEmpty()) {
                Log.d(TAG, "getCachedDeviceRegistryDataByDeviceId() use query");

                // only the first matching device is cached
                for (DeviceRegistryData deviceRegistryData : mCacheAllDeviceData) {
                    if(!(TextUtils.isEmpty(deviceRegistryData.deviceBtID))){
                        if (TextUtils.equals(deviceRegistryData.deviceBtID, deviceId)){
                            deviceList.add(deviceRegistryData);
                            // Example: if rows A, B and C are present and B and C carry the id,
                            // the list holds only B, and later calls get that one-element list
                            // from the map.
                            mDeviceByDeviceId.put(deviceId, deviceList);
                            break;
                        }
                    }
                }
            }
        }

        Log.d(TAG, "getCachedDeviceRegistryDataByDeviceId() size = " + deviceList.size());
        return deviceList;
    }

    public void resetCachedDeviceDataByPackageName() {
        Log.d(TAG, "resetCachedDeviceDataByPackageName() starts");
        mDeviceByPackageName.clear();
    }

    public void resetCachedDeviceDataByDeviceId() {
        Log.d(TAG, "resetCachedDeviceDataByDeviceId() starts");
        mDeviceByDeviceId.clear();
    }

    public void resetCachedAllDeviceData(Context context) {
        Log.d(TAG, "resetCachedAllDeviceData() starts");
        // Clears the old list in place, so a list that a caller got earlier from
        // getCachedAllDeviceData is emptied too.
        if (mCacheAllDeviceData != null) {
            mCacheAllDeviceData.clear();
        }

        mCacheAllDeviceData = (ArrayList<DeviceRegistryData>) new RegistryDbManagerWithProvider().queryAllDeviceRegistryData(context);
        // An empty result is set back to null, so the next getCachedAllDeviceData call queries
        // again instead of returning the empty list.
        if (mCacheAllDeviceData.isEmpty()) {
            mCacheAllDeviceData = null;
            Log.d(TAG, "resetCachedAllDeviceData() query failed or result is empty. mCacheAllDeviceData sets to null");
        }
    }

}
