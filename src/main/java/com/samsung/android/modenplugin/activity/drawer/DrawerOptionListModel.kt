/*
 * Builds and holds the option list for a drawer menu as a single shared, mutable list.
 * initOptionListItems clears and refills it from device registry, Bluetooth pairing, installed-app
 * and badge checks, and updateConnectMenuByState then keeps exactly one connect or disconnect
 * entry at its head. Because the object is a singleton, every caller sees the same list and the
 * same remembered connect entry.
 */
package com.samsung.android.modenplugin.activity.drawer

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.util.Log
import android.view.View
import com.samsung.android.modenplugin.R
import com.samsung.android.modenplugin.maininfo.MainInfoActivity
import com.samsung.android.modenplugin.util.HostManagerUtils
import com.samsung.android.modenplugin.util.SamsungMemberAppUtil
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider

object DrawerOptionListModel {

    /**
     * Entries are shown in insertion order; both public methods change this list in place rather
     * than replacing it.
     */
    val mOptionItems = mutableListOf<DrawerOptionListAdapter.DrawerItem>()

    private val TAG = "[Drawer]" + DrawerOptionListModel::class.java.simpleName

    /**
     * The connect or disconnect object last inserted, kept so the next call can remove that exact
     * instance even if its index has changed.
     */
    private var mConnectItem: DrawerOptionListAdapter.DrawerItem? = null

    /**
     * Items store only the id, not the enum, so the ids must stay distinct.
     */
    enum class OptionItemType(val id: Int) {
        CONNECT(0),
        DISCONNECT(1),
        AUTO_SWITCH(2),
        HELP(3),
        MANUAL(4),
        CONTACT_US(5),
        NOTIFICATION_SETTING(6),
        ABOUT_GALAXY_WEARABLE(7),
        MANAGE_DEVICES(8),
        FAQ(9)
    }

    private const val KEY_UPDATE_NEEDED = "update_needed"
    private const val KEY_PREV_UPDATE_CANCEL_COUNT = "prev_update_cancel_count"
    private const val KEY_APP_VERSION = "appversion"
    private const val APP_UPDATE_PREF_NAME = "HMRootActivity_appversion"

    /**
     * A null context yields an empty label rather than failing.
     */
    fun updateConnectMenuByState(isConnected: Boolean, context: Context?) {
        Log.d(TAG, "updateConnectMenuByState() isConnected : $isConnected")
        // Drops the previously inserted connect or disconnect entry, if still present, before
        // inserting the new one at index 0. Other entries are left in place.
        mConnectItem?.let { item -> mOptionItems.removeAll { it === item } }

        if (isConnected) {
            mOptionItems.add(
                0,
                DrawerOptionListAdapter.DrawerItem(
                    -1,
                    context?.getString(R.string.popupmenu_disconnect) ?: "",
                    OptionItemType.DISCONNECT.id,
                    false
                )
            )
        } else {
            mOptionItems.add(
                0,
                DrawerOptionListAdapter.DrawerItem(
                    -1,
                    context?.getString(R.string.popupmenu_connect) ?: "",
                    OptionItemType.CONNECT.id,
                    false
                )
            )
        }
        // Index 0 is the entry just added above, so this records it for removal on the next state
        // change.
        mConnectItem = mOptionItems[0]
    }

    /**
     * Rebuilds in a fixed order: manage devices, auto switch, contact us, then about, which is
     * always present. Clearing also drops any connect entry, so updateConnectMenuByState must run
     * afterwards to put it back; the stale mConnectItem then matches nothing in the list.
     */
    fun initOptionListItems(isConnected: Boolean, context: Context?) {
        mOptionItems.clear()

        val manageDevicesShowUp = decideManageDevicesVisibility(context)
        if (manageDevicesShowUp) {
            mOptionItems.add(
                (DrawerOptionListAdapter.DrawerItem(
                    -1,
                    context?.getString(R.string.drawer_manage_device_title) ?: "",
                    OptionItemType.MANAGE_DEVICES.id,
                    false
                ))
            )
        }

        val showUp = decideAutoSwitchVisibility(context)
            if (showUp) {
                mOptionItems.add(
                    (DrawerOptionListAdapter.DrawerItem(
                        -1,
                        context?.getString(R.string.auto_switch_title) ?: "",
                        OptionItemType.AUTO_SWITCH.id,
                        false
                    ))
                )
            }

        if (SamsungMemberAppUtil.isInstalled(context)) {
            mOptionItems.add(
                (DrawerOptionListAdapter.DrawerItem(
                    -1,
                    context?.getString(R.string.muse_contact_us) ?: "",
                    OptionItemType.CONTACT_US.id,
                    false
                ))
            )
        }

        mOptionItems.add(
            (DrawerOptionListAdapter.DrawerItem(
                -1,
                context?.getString(R.string.settings_about_galaxy_wearable) ?: "",
                OptionItemType.ABOUT_GALAXY_WEARABLE.id,
                canShowUpdateBadge(context)
            ))
        )
    }

    /**
     * Counts auto-switch devices and shows the item only when there are at least two, e.g. two
     * paired watches give 2 > 1 and return true, one gives false.
     */
    private fun decideAutoSwitchVisibility(context: Context?) : Boolean {
        val autoSwitchDevices = HostManagerUtils.getSupportAutoSwitchDevice(context)
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        var connectedDevices = 0
        // With Bluetooth on, pairing state is checked live; otherwise the stored isConnected flag,
        // where any nonzero value counts, is used instead.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
            for (i in autoSwitchDevices) {
                if (HostManagerUtils.isPaired(i.deviceBtID)
                    == HostManagerUtils.BT_PAIRED
                ) {
                    connectedDevices++
                }
            }
        } else {
            for (i in autoSwitchDevices) {
                if (i.isConnected != 0) {
                    connectedDevices++
                }
            }
        }
        if (connectedDevices > 1) {
            // Turn auto switch on by default when it has never been set
            context?.contentResolver?.let {
                // The "empty" default marks a setting that was never written, so an existing
                // value, even "false", is left untouched.
                var autoSettings = SettingsDBProvider.Helper.getString(
                    it, "auto_switch", "empty"
                )
                if (autoSettings == "empty") {
                    SettingsDBProvider.Helper.putString(
                        it, "auto_switch",
                        true.toString()
                    )
                }
            }
            // Still returns true when context is null; only the default setting write is skipped.
            return true
        }
        return false
    }

    private fun decideManageDevicesVisibility(context: Context?) : Boolean {
        val devices = RegistryDbManagerWithProvider().queryAllDeviceRegistryData(context)
        // Zero or one registered device hides the item.
        return devices.size > 1
    }

    private fun canShowUpdateBadge(context: Context?): Boolean {
            // Any other context, including null, counts as GONE, so only a MainInfoActivity whose
            // badge is exactly VISIBLE shows the badge; INVISIBLE does not.
            val visibility = if (context is MainInfoActivity) {
                context.getBadgeVisibility()
            } else {
                View.GONE
            }
            Log.d(TAG, "canShowUpdateBadge() starts ... visibility : $visibility")
            return visibility == View.VISIBLE
    }
}
