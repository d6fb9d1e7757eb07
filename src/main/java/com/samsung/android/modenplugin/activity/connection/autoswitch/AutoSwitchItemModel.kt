/*
 * Builds the list of auto-switch devices for display. initModel clears the shared mItems list and
 * refills it from the registry query, adding one AutoSwitchItem per device. Each device is marked
 * as watch or fit by matching its fixed name against WATCH_DEVICE_SET. Because mItems lives in an
 * object, each call replaces the contents for every holder of that list.
 */
package com.samsung.android.modenplugin.activity.connection.autoswitch

import android.content.Context
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData

object AutoSwitchItemModel {
    var WATCH_DEVICE_SET: Set<String> = setOf(
            "Gear S2", "Gear S3", "Gear Sport", "Galaxy Watch",
            "Galaxy Watch Active", "Galaxy Watch Active2", "Galaxy Watch2", "Galaxy Watch 2",
            "Galaxy Watch3", "Galaxy Watch 3", "Galaxy Watch4", "Galaxy Watch 4", "merlot", "fresh", "wise"
    )

    /**
     * This is a substring test, so a fixed name that contains any entry counts as a watch even
     * with extra text around it. An empty name matches no entry and counts as fit.
     */
    private fun isWatchModel(model: String): Boolean {
        for (watchModel in WATCH_DEVICE_SET) {
            if (model.contains(watchModel)) {
                return true
            }
        }
        return false
    }

    val mItems: MutableList<AutoSwitchListViewAdapter.AutoSwitchItem> = ArrayList()

    fun initModel(context: Context?) {
        mItems.clear()
        val registryDbManagerWithProvider = RegistryDbManagerWithProvider()
        val registDeviceData: List<DeviceRegistryData> = registryDbManagerWithProvider
                .queryDevicebyAutoSwitchFeatureRegistryData(context)
        for (item in registDeviceData) {
            // Only the value 2 counts as connected, and every other value shows as disconnected.
            val isConnected = item.isConnected == 2
            // Null names become empty strings. A device with no fixed name is therefore typed as
            // fit, and one with no name gets an empty label.
            val deviceFixedName = item.deviceFixedName ?: ""
            val deviceName = item.deviceName ?: ""
            var itemType: AutoSwitchListViewAdapter.DeviceType = if (isWatchModel(deviceFixedName)) {
                AutoSwitchListViewAdapter.DeviceType.WATCH
            } else {
                AutoSwitchListViewAdapter.DeviceType.FIT
            }
            mItems.add(AutoSwitchListViewAdapter.AutoSwitchItem(deviceName, isConnected, itemType))
        }
    }
}
