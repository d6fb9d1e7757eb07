/*
 * Builds the action bar title for the device whose id is held in mDeviceId. With Bluetooth on, it
 * reads the alias and the original Bluetooth name live. With it off, it uses the first cached
 * registry entry for that id.
 */
package com.samsung.android.modenplugin.maininfo;

import android.text.TextUtils;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.BaseActivity;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.uhm.framework.ui.base.DataCacheManager;

import java.util.List;

public class MainInfoBaseActivity extends BaseActivity {
    private DataCacheManager mDataCacheManager = new DataCacheManager();

    /**
     * This starts empty, and every name lookup below is keyed by it, so it must hold the target
     * device id before the title is built.
     */
    protected String mDeviceId = "";

    public String getDeviceNameForActionbarTitle() {
        String bleDeviceName = null;
        String deviceFutureFixedName = null;

        if (HostManagerUtils.isBluetoothEnable()) {
            bleDeviceName = HostManagerUtils.getAliasName(mDeviceId);
            deviceFutureFixedName = HostManagerUtils.getOriginalBTName(mDeviceId, MainInfoBaseActivity.this);
        } else {
            // Bluetooth is off, so fall back to the cached registry data
            List<DeviceRegistryData> deviceRegistryDataList = mDataCacheManager.getCachedDeviceRegistryDataByDeviceId(MainInfoBaseActivity.this, mDeviceId);
            // With no cached entry both names stay null, so the empty check below picks the alias
            // and the title comes back null.
            if (!deviceRegistryDataList.isEmpty()) {
                deviceFutureFixedName = deviceRegistryDataList.get(0).deviceFixedName;
                bleDeviceName = deviceRegistryDataList.get(0).deviceName;
            }
        }

        HostManagerInterface.getInstance().logging(TAG, "getDeviceNameForActionbarTitle(), fixedName : " + deviceFutureFixedName + " AliasName : " + bleDeviceName);

        String actionBarTitle;
        // The alias is used unchanged when there is no fixed name or when it differs from the
        // fixed name. Only when the two match is the name shortened; for example, a fixed name and
        // alias that are the same string go through getSimpleBTName, while an alias of "My Watch"
        // against a different fixed name stays "My Watch".
        if (TextUtils.isEmpty(deviceFutureFixedName) || !TextUtils.equals(deviceFutureFixedName, bleDeviceName)) {
            actionBarTitle = bleDeviceName;
        } else {
            actionBarTitle = HostManagerUtils.getSimpleBTName(bleDeviceName);
        }
        return actionBarTitle;
    }
}
