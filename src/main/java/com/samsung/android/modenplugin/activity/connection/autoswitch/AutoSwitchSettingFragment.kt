/*
 * Shows the auto switch settings screen: a master switch backed by a stored settings value, above
 * a fixed, non-scrolling list built from AutoSwitchItemModel. onCreateView inflates and keeps the
 * root view, onActivityCreated sets the context and the action bar title, and onStart, which
 * relies on both, loads the stored value into the switch, wires its click handler and builds the
 * list. A click flips the switch and passes the new state to onMasterSwitchClick, which logs the
 * change, writes it back to the settings store and sends it to the host manager for the device ID
 * read in onStart.
 */
package com.samsung.android.modenplugin.activity.connection.autoswitch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.modenplugin.HostManagerInterface
import com.samsung.android.modenplugin.R
import com.samsung.android.modenplugin.activity.hometab.TipsSetting
import com.samsung.android.modenplugin.activity.notification.common.view.MasterSwitch
import com.samsung.android.modenplugin.maininfo.settings.SettingsDividerItemDecoration
import com.samsung.android.modenplugin.util.HostManagerUtils
import com.samsung.android.modenplugin.util.Log
import com.samsung.android.modenplugin.util.LoggerUtil
import com.samsung.android.modenplugin.util.SALogUtil
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData
import com.samsung.android.uhm.framework.ui.base.BaseFragment

class AutoSwitchSettingFragment: BaseFragment() {
    companion object {
        val TAG = AutoSwitchSettingFragment::class.java.simpleName
    }
    /**
     * Parallel to DEVICE_ICON_LIST: the name at index i pairs with the icon at index i, so both
     * arrays must keep the same length and order.
     */
    private val DEVICE_NAME_LIST = arrayOf("Gear S2","Gear Fit2","Gear C","Gear S3","Gear POP","Gear Sport","Gear S4",
        "Galileo","Galaxy Watch","Galaxy Fit")
    private val DEVICE_ICON_LIST = intArrayOf(R.drawable.oobe_list_device_watch,
        R.drawable.oobe_list_device_band,
        R.drawable.oobe_list_device_watch,
        R.drawable.oobe_list_device_watch,
        R.drawable.oobe_list_device_watch,
        R.drawable.oobe_list_device_watch,
        R.drawable.oobe_list_device_watch,
        R.drawable.oobe_list_device_watch,
        R.drawable.oobe_list_device_watch,
        R.drawable.oobe_list_device_band)
    /**
     * Settings store key whose value is kept as the string form of a Boolean, written by
     * onMasterSwitchClick and read in onStart.
     */
    private val MENU_TITLE_AUTO_SWITCH = "auto_switch"
    private var mMasterSwitch: MasterSwitch? = null
    /**
     * Reassigned in onActivityCreated; onStart and the click handler read it only after that.
     */
    private var mContext: Context? = activity
    private var rootview: View? = null
    private val simpleTag: String = AutoSwitchSettingFragment::class.java.simpleName
    private var isAddedMasterSwitchListener = false
    private val mHostManagerInterface = HostManagerInterface.getInstance()
    private var mDeviceId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.i(simpleTag, "onCreateView()")
        rootview =  inflater.inflate(R.layout.fragment_auto_switch_setting,container,false)
        return rootview
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Log.i(simpleTag, "onActivityCreated()")
        super.onActivityCreated(savedInstanceState)
        mContext = activity
        initActionBar(activity!!.resources.getString(R.string.auto_switch_title))
    }

    override fun onStart() {
        Log.d(simpleTag, "onStart()")
        super.onStart()
        // Read again on every start, so the host call in onMasterSwitchClick targets the device
        // that is current when the screen was last shown.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext)

        // rootview is set in onCreateView, which runs before onStart, so the non-null assertion
        // holds in the normal lifecycle.
        mMasterSwitch = rootview!!.findViewById(R.id.switch_bar) as MasterSwitch?

        var strAutoSwitchEnabled: String? = SettingsDBProvider.Helper.getString(mContext!!.contentResolver, MENU_TITLE_AUTO_SWITCH, "false")
        // String?.toBoolean() is true only for "true" in any case; null or any other text gives
        // false, and a missing key falls back to "false".
        mMasterSwitch?.setChecked(strAutoSwitchEnabled.toBoolean())

        mMasterSwitch?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // The new state is the inverse of what is shown: a switch showing off gives
                // masterCheck true, which is labelled with on_text and stored as "true".
                val masterCheck = !mMasterSwitch!!.isChecked()
                Log.d(simpleTag, "masterSwitch: ischecked: " + masterCheck)
                mMasterSwitch!!.setChecked(masterCheck, if(masterCheck) R.string.on_text else R.string.off_text)
                onMasterSwitchClick(masterCheck)
            }

        })

        // With no attached activity the layout manager and decoration setup is skipped.
        activity?.let { activity ->
            val decoration = SettingsDividerItemDecoration(activity,R.dimen.auto_switch_item_divider_start_margin,R.dimen.auto_switch_item_divider_end_margin)

            val layoutManager = AutoSwitchLayoutManager(activity,RecyclerView.VERTICAL, false,this)

            (view!!.findViewById(R.id.auto_switch_recycler_view) as RecyclerView?)?.apply {
                this.layoutManager = layoutManager
                // onStart runs again each time the screen returns, so this check stops a second
                // divider from being added on every start.
                if (itemDecorationCount == 0) addItemDecoration(decoration)
                itemAnimator = DefaultItemAnimator()
            }
        }

        // initModel must fill the model before mItems is handed to the adapter; a fresh adapter is
        // attached on every start.
        AutoSwitchItemModel.let {
            it.initModel(activity)
            (view!!.findViewById(R.id.auto_switch_recycler_view) as RecyclerView?)?.apply {
                adapter = AutoSwitchListViewAdapter(
                        this@AutoSwitchSettingFragment.context, it.mItems)
            }

            TipsSetting.setFlag(context, false, 2)
        }
    }

    /**
     * Both branches log the same events and differ only in the direction text and the 1 or 0
     * value; the settings write then makes the next onStart show this state before the host
     * manager is told.
     */
    private fun onMasterSwitchClick(state: Boolean) {
        if (state) {
            LoggerUtil.insertLog(mContext, "H007", "off_to_on")
            SALogUtil.insertSALog("201", 1078L, "AutoSwitch_Detail", "Off->On")
            SALogUtil.registerPrefDetailSALog(mContext, "1079", 1L)
        } else {
            LoggerUtil.insertLog(mContext, "H007", "on_to_off")
            SALogUtil.insertSALog("201", 1078L, "AutoSwitch_Detail", "On->Off")
            SALogUtil.registerPrefDetailSALog(mContext, "1079", 0L)
        }
        SettingsDBProvider.Helper.putString(mContext!!.contentResolver, MENU_TITLE_AUTO_SWITCH, state.toString())
        mHostManagerInterface.setAutoSwitchOffOn(mDeviceId, state)
    }

    /**
     * Checks every name in order and keeps the last one contained in deviceFixedName, so a later
     * match overrides an earlier one; null data or no match gives the watch icon. For example
     * "Galaxy Fit e" contains only "Galaxy Fit", giving the band icon.
     */
    private fun getIcon(data: DeviceRegistryData?): Int {
        var icon = -1
        for(i in DEVICE_NAME_LIST.indices){
            data?.deviceFixedName?.let{
                if(it.contains(DEVICE_NAME_LIST[i])) icon = DEVICE_ICON_LIST[i]
            }
        }
        if(icon == -1) icon = R.drawable.oobe_list_device_watch
        return icon
    }

    override fun onResume() {
        Log.d(simpleTag, "onResume()")
        super.onResume()
    }

    override fun onDestroy() {
        Log.d(simpleTag, "onDestroy() : release the listeners")
        super.onDestroy()
    }
}
