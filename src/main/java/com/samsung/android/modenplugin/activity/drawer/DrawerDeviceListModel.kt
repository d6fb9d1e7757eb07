/*
 * Builds the drawer's device list from the device registry. The chosen device comes first, then
 * connected earbuds, bands and watches, then every other device, and a "connect new gear" entry is
 * added last. updateDeviceListItems drives the flow: it finds the chosen device's index,
 * getAllDeviceItems turns each registry entry into a named and typed item in tempItems, and
 * arrangeDeviceItems moves those items into mDeviceItems in order. Both lists are shared state on
 * this singleton, and tempItems is emptied after each arrangement.
 */
package com.samsung.android.modenplugin.activity.drawer

import android.content.Context
import android.util.Log

import com.samsung.android.modenplugin.R
import com.samsung.android.modenplugin.util.HostManagerUtils
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData

import java.util.Locale

object DrawerDeviceListModel {
    private val TAG = "[Drawer]" + DrawerDeviceListModel::class.java.simpleName

    private const val DEVICE_TYPE_NOTHING = 5000
    private const val DEVICE_TYPE_WATCH = 5001
    private const val DEVICE_TYPE_BAND = 5002
    private const val DEVICE_TYPE_BUDS = 5003
    private const val DEVICE_TYPE_BUDS_LIVE = 5004
    private const val DEVICE_TYPE_BUDS_PRO = 5005

    /**
     * Result list read by the drawer; each updateDeviceListItems call clears it and fills it
     * again.
     */
    var mDeviceItems: MutableList<DrawerDeviceListAdapter.DrawerItem> = ArrayList()
    /**
     * Staging list that getAllDeviceItems fills in registry order and arrangeDeviceItems drains.
     */
    var tempItems = arrayListOf<DrawerDeviceListAdapter.DrawerItem>()

    /**
     * With an empty registry the result holds only the "connect new gear" entry, and with a null
     * context that entry's label is null.
     */
    fun updateDeviceListItems(deviceId: String?, context: Context?) {
        Log.d(TAG, "updateDeviceDrawerMenu() called")
        mDeviceItems.clear()
        val allDeviceList: MutableList<DeviceRegistryData> = RegistryDbManagerWithProvider().queryAllDeviceRegistryData(context)
        val devRegDataMain = findDeviceRegDataByDeviceId(allDeviceList, deviceId)
        getAllDeviceItems(context, allDeviceList, devRegDataMain)

        Log.d(TAG, "updateDeviceDrawerMenu(), mDeviceItems : ${mDeviceItems.size}")
        // last item is the "connect new gear" entry
        mDeviceItems.add(DrawerDeviceListAdapter.DrawerItem(
            R.drawable.home_device_add,
            context?.getString(R.string.popupmenu_connect_new_gear),
            null,
            null)
        )
    }

    /**
     * Returns the index of the first entry whose deviceBtID matches deviceId, ignoring case. A
     * null or empty id, an empty list or no match all give 0, so the first registry entry is then
     * treated as the chosen device.
     */
    private fun findDeviceRegDataByDeviceId(list: List<DeviceRegistryData>, deviceId: String?): Int {
        var i = 0
        if (deviceId != null && deviceId.isNotEmpty() && list.isNotEmpty()) {
            i = 0
            while (i < list.size) {
                if (deviceId.equals(list[i].deviceBtID, ignoreCase = true)) {
                    return i
                }
                i++
            }
        }
        return 0
    }

    /**
     * arrangeDeviceItems removes the first staged item, so it is reached only after the empty-list
     * check below has passed.
     */
    private fun getAllDeviceItems(context: Context?, list: MutableList<DeviceRegistryData>, deviceIndex: Int) {
        Log.d(TAG, "getAllDeviceItems()")
        if (list.isEmpty()) {
            Log.e(TAG, "getAllDeviceItems(): allDeviceList is empty!")
            return
        }
        var aliasName: String?
        var deviceType: String
        if (deviceIndex >= 0) {
            // Moves the chosen device to index 0 so it becomes the first drawer entry; this
            // changes the list the caller fetched.
            list.add(0, list.removeAt(deviceIndex))
        }

        // fixedNames stays index-aligned with list, so the second loop reads each resolved full
        // name by the same index.
        val fixedNames = ArrayList<String>()
        // prepare HashMap to simple name count
        val simpleNameMap = LinkedHashMap<String, Int>()
        for (deviceRegistryData in list) {
            // make simple device name
            val mBTAddress = deviceRegistryData.deviceBtID
            var deviceFullName = deviceRegistryData.deviceFixedName
            // Without a fixed name in the registry, the name is taken from
            // HostManagerUtils.getOriginalBTName for the device's Bluetooth address.
            if (deviceFullName == null){
                deviceFullName = HostManagerUtils.getOriginalBTName(mBTAddress,context)
            }
            var simpleName = HostManagerUtils.getSimpleBTName(deviceFullName)
            if (simpleName == null) simpleName = ""
            fixedNames.add(deviceFullName ?: "")
            // Counts how many devices share each simple name. If two devices reduce to the same
            // simple name, the count is 2 and neither is shown by its simple name later.
            val cnt = (simpleNameMap[simpleName] ?: 0) + 1
            simpleNameMap[simpleName] = cnt
        }

        for (i in list.indices) {

            val mBTAddress = list[i].deviceBtID
            val deviceFullName = fixedNames[i]
            aliasName = HostManagerUtils.getAliasName(mBTAddress)
            // Without a stored alias, the full name is shown.
            if (aliasName == null) aliasName = deviceFullName
            val isAliasEmpty = aliasName == null || aliasName.isEmpty()
            val isFixedNameEmpty = deviceFullName.isEmpty()
            Log.d(TAG, "refactorSpinnerItemList() Is aliasName empty? $isAliasEmpty Is fixedName empty? $isFixedNameEmpty")

            // An alias that differs from the full name is kept as typed; an alias equal to the
            // full name is swapped for its simple name only when that simple name is unique.
            if (!isAliasEmpty && !isFixedNameEmpty) {
                val aliasNameTrimmed = aliasName!!.lowercase(Locale.getDefault()).trim { it <= ' ' }
                // Strips Unicode control and format characters (\p{C}) from the alias only, before
                // the comparison.
                val aliasNameEmojiRemoved = aliasNameTrimmed.replace("\\p{C}".toRegex(), "")
                if (deviceFullName.lowercase(Locale.getDefault()).trim { it <= ' ' } != aliasNameEmojiRemoved) {
                    Log.d(TAG, "refactorSpinnerItemList()::mSpinnerItemList($i), apply aliasName because it is different aliasName and fixedName")
                } else {
                    val simpleName = HostManagerUtils.getSimpleBTName(aliasName)
                    // The lookup key is the alias's simple name; a null or unknown key finds no
                    // count, so the alias is kept.
                    val cnt = simpleNameMap[simpleName]
                    if (cnt != null && cnt == 1) {
                        Log.d(TAG, "refactorSpinnerItemList()::mSpinnerItemList($i), apply simpleName")
                        aliasName = simpleName
                    }
                }
            }

            // The type comes from the full name, not the alias, so renaming a device does not
            // change its icon.
            deviceType = getDeviceType(deviceFullName)
            tempItems.add(DrawerDeviceListAdapter.DrawerItem(
                getDeviceDrawerIcon(deviceType),
                aliasName,
                mBTAddress,
                deviceType)
            )

            Log.i(TAG, "DeviceItem $i : DeviceId: $mBTAddress, FixedName: $deviceFullName, AliasName: $aliasName")
        }
        arrangeDeviceItems(context)
    }

    private fun arrangeDeviceItems(context: Context?) {
        // The first staged item, the chosen device, always heads the list.
        mDeviceItems.add(tempItems.removeAt(0))
        // Add connected items by type (earbud, band, then watch) if they are not already there
        for (item in tempItems) {
            // Only devices for which getConnectedByDeviceID returns 2 are moved up here; the
            // contains check keeps an item from being added twice.
            if (item.mDeviceType == "earbud" && HostManagerUtils.getConnectedByDeviceID(context, item.mBTAddress) == 2 && !mDeviceItems.contains(item)) {
                mDeviceItems.add(item)
            }
        }

        for (item in tempItems) {
            if (item.mDeviceType == "band" && HostManagerUtils.getConnectedByDeviceID(context, item.mBTAddress) == 2 && !mDeviceItems.contains(item)) {
                mDeviceItems.add(item)
            }
        }

        for (item in tempItems) {
            if (item.mDeviceType == "watch" && HostManagerUtils.getConnectedByDeviceID(context, item.mBTAddress) == 2 && !mDeviceItems.contains(item)) {
                mDeviceItems.add(item)
            }
        }

        // Lastly add any item that is not added
        for (item in tempItems) {
            // Items not placed by the passes above follow in registry order.
            if (!mDeviceItems.contains(item)) {
                mDeviceItems.add(item)
            }
        }

        // Clearing here lets the next update start from an empty staging list.
        tempItems.clear()
    }

    private fun getDeviceDrawerIcon(deviceType: String): Int {
        return when (deviceType) {
            "band" -> R.drawable.home_device_fit
            "watch" -> R.drawable.home_device_watch
            "earbud" -> R.drawable.home_device_buds_pro
            else -> R.drawable.home_device_add
        }
    }

    private fun getDeviceType(fixedName: String): String{
        // Case-sensitive substring match with the band check first, so a name containing both
        // "Galaxy Fit" and "Buds" counts as a band. Any other name, including an empty one, counts
        // as a watch.
        return if (fixedName.contains("Fit2") || fixedName.contains("Galaxy Fit")){
            "band"
        } else if (fixedName.contains("IconX") || fixedName.contains("Buds")){
            "earbud"
        } else {
            "watch"
        }
    }

}
