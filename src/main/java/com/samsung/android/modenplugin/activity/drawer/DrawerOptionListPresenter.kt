/*
 * Runs the main menu drawer's option list. setView binds one adapter over DrawerOptionListModel's
 * option items to a ListView, and handleOnItemClick maps the tapped item's id to one action, then
 * closes the drawer. The actions are connecting, disconnecting, contact us, about, auto switch and
 * device management. Most screen launches go through startActivityWithSwipe, which adds a
 * right-to-left transition and reports failure as false instead of throwing. setView must run
 * before handleOnItemClick, initOptionDrawerMenu or updateOptionDrawerMenu, because they use the
 * lateinit view. The contact-us helpers read stored settings and device info to build a support
 * request or a step-by-step guide dialog.
 */
package com.samsung.android.modenplugin.activity.drawer

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils
import com.samsung.android.hostmanager.service.ServiceHelper
import com.samsung.android.modenplugin.HostManagerApplication
import com.samsung.android.modenplugin.HostManagerInterface
import com.samsung.android.modenplugin.R
import com.samsung.android.modenplugin.activity.ActivityStackManager
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity
import com.samsung.android.modenplugin.activity.MainMenuDrawer
import com.samsung.android.modenplugin.activity.MuseHelpFragmentActivity
import com.samsung.android.modenplugin.activity.Navigator
import com.samsung.android.modenplugin.activity.connection.autoswitch.AutoSwitchSettingFragment
import com.samsung.android.modenplugin.activity.setting.HMAboutSamsungGear
import com.samsung.android.modenplugin.activity.setting.HMConnectSwitchManager
import com.samsung.android.modenplugin.commonui.CustomDialog
import com.samsung.android.modenplugin.util.HostManagerUtils
import com.samsung.android.modenplugin.util.SALogUtil
import com.samsung.android.modenplugin.util.tUHMUtilities

/**
 * mActivity is nullable, so most launches use safe calls and do nothing when it is null.
 * mConnBTAddress keys the device-info lookups and is handed to each connection switch manager.
 */
class DrawerOptionListPresenter(
    private val mActivity: Activity?,
    private var mConnBTAddress: String?
) : IMainMenuDrawerContract.Presenter {

    val TAG = "[Drawer]" + DrawerOptionListPresenter::class.java.simpleName

    /**
     * Set only by setView; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mView: IMainMenuDrawerContract.View
    private var mOptionListView: ListView? = null
    /**
     * Built once from the model's option items; initOptionDrawerMenu and updateOptionDrawerMenu
     * refresh it with notifyDataSetChanged rather than replacing the adapter.
     */
    private val mOptionAdapter = DrawerOptionListAdapter(DrawerOptionListModel.mOptionItems)

    /**
     * File name and key of the encrypted preferences that hasNLSBind reads.
     */
    private val NOTIFICATION_SERVICE_NAME = "notification_service"
    private val NOTIFICATION_LISTENER_STATE = "nls_state"

    /**
     * Stores the view and attaches the adapter; a null listView leaves no list bound, but the view
     * is still stored.
     */
    override fun setView(view: IMainMenuDrawerContract.View, listView: ListView?) {
        mView = view
        mOptionListView = listView
        mOptionListView?.adapter = mOptionAdapter
    }

    /**
     * A null item at position does nothing, not even closing the drawer. Any non-null item,
     * matched or not, ends with closeDrawer(false).
     */
    override fun handleOnItemClick(
        parent: AdapterView<*>,
        view: android.view.View,
        position: Int,
        id: Long
    ) {
        (mOptionAdapter.getItem(position) as DrawerOptionListAdapter.DrawerItem?)?.let { drawerItem ->
            when {
                // Connect passes false and disconnect passes true as the second argument to
                // onClickConnection. Only the connect case also disables the tapped row.
                drawerItem.mId == DrawerOptionListModel.OptionItemType.CONNECT.id -> {
                    val connSwitchManager = HMConnectSwitchManager(mActivity, mConnBTAddress)
                    connSwitchManager.onClickConnection(0, false)
                    view.isEnabled = false
                }
                drawerItem.mId == DrawerOptionListModel.OptionItemType.DISCONNECT.id -> {
                    val connSwitchManager = HMConnectSwitchManager(mActivity, mConnBTAddress)
                    connSwitchManager.onClickConnection(0, true)
                }
                drawerItem.mId == DrawerOptionListModel.OptionItemType.CONTACT_US.id -> {
                    SALogUtil.insertSALog(
                        "250",
                        1030L,
                        "Contact us"
                    )
                    // On other devices this case only logs the event and closes the drawer.
                    if (HostManagerUtils.isSamsungDevice()) {
                        startSamsungMembers()
                    }
                }
                drawerItem.mId == DrawerOptionListModel.OptionItemType.ABOUT_GALAXY_WEARABLE.id -> {
                    SALogUtil.insertSALog(
                        "250",
                        2014L,
                        "SET_About Galaxy Wear app"
                    )
                    startActivityWithSwipe(
                        Navigator.getSecondLvlIntent(
                            mActivity, HMAboutSamsungGear::class.java, null
                        )
                    )
                }
                drawerItem.mId == DrawerOptionListModel.OptionItemType.AUTO_SWITCH.id -> {
                    SALogUtil.insertSALog(
                        "250",
                        1031L,
                        "Auto switch"
                    )
                    // Opens the generic second-level activity and names the fragment to show by
                    // its class name in the "class" extra.
                    val intent = Intent(mActivity, HMSecondFragmentActivity::class.java).apply {
                        putExtra("class", AutoSwitchSettingFragment::class.java.name)
                    }
                    startActivityWithSwipe(intent)
                }
                drawerItem.mId == DrawerOptionListModel.OptionItemType.MANAGE_DEVICES.id -> {
                    callManageDevicesActivity()
                }
                else -> {
                    // Ids with no case here are only logged.
                    Log.d(TAG, "handleOnItemClick() it.mId : ${drawerItem.mId}")
                }
            }
            mView.closeDrawer(false)
        }
    }

    /**
     * Opens the manage devices screen and clears the current activity stack.
     */
    private fun callManageDevicesActivity() {
        // Passes the current Bluetooth connection state along. The transition override follows the
        // start call so it applies to that launch.
        tUHMUtilities.startManageDevicesActivity(
            mActivity,
            HostManagerUtils.isBTConnected(mActivity)
        )

        if (mActivity is Activity) {
            (mActivity as Activity).overridePendingTransition(
                R.anim.activity_right_to_left_in,
                R.anim.activity_right_to_left_out
            )
        }

        // Runs after the new screen is started, then finishes the tracked activities and removes
        // this package's task history.
        ActivityStackManager.getInstance().finishAllActivity()
        ActivityStackManager.getInstance().removeTaskHistory(mActivity!!, mActivity.packageName)
    }

    /**
     * True only above Android P on a device that passes isXiaomiDevice, when notification listener
     * access is enabled but the stored bind state is false. Every other case returns false.
     */
    private fun contactUsCheckForXiaomi(context: Context): Boolean {
        var result = false
        val currentOSVersion = Build.VERSION.SDK_INT
        if (currentOSVersion > Build.VERSION_CODES.P && isXiaomiDevice()) {
            val hasNLSAccess =
                ServiceHelper.isServiceEnabled(context)
            val hasNLSBind = hasNLSBind(context)
            com.samsung.android.modenplugin.util.Log.i(
                MainMenuDrawer.TAG, "contactUsCheckForXiaomi() run on $currentOSVersion OS, " +
                        "${Build.MANUFACTURER} device, hasNLSAccess=$hasNLSAccess, hasNLSBind=$hasNLSBind"
            )
            if (hasNLSAccess && !hasNLSBind) {
                result = true
            }
        }

        return result
    }

    private fun isXiaomiDevice(): Boolean {
        val manufacturer = Build.MANUFACTURER
        com.samsung.android.modenplugin.util.Log.i(MainMenuDrawer.TAG, "isXiaomiDevice() manufacturer: $manufacturer")
        // Case-insensitive, so any capitalisation of the manufacturer string matches.
        return manufacturer.equals("Xiaomi", ignoreCase = true)
    }

    /**
     * Shows a centered guide dialog that outside touches do not cancel. Its link action starts the
     * companion contact-us screen and then dismisses the dialog; OK only dismisses it.
     */
    private fun showXiaomiContactUsGuide(context: Context) {
        val dialog = CustomDialog(context, 31)
        // Handler() with no arguments binds to the calling thread's looper, so this must run on a
        // thread that has one, such as the main thread.
        val linkHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                com.samsung.android.modenplugin.util.Log.i(MainMenuDrawer.TAG, "showXiaomiContactUsGuide linkHandler handleMessage")
                startTuhmContactUs()
                dialog.dismiss()
            }
        }
        val okHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                com.samsung.android.modenplugin.util.Log.i(MainMenuDrawer.TAG, "showXiaomiContactUsGuide okHandler handleMessage")
                dialog.dismiss()
            }
        }
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.setOkHandler(okHandler)
        dialog.setLinkHandler(linkHandler)
        dialog.setMessageText(getXiaomiGuide(context))
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Joins a heading, three bulleted steps and a link line. With heading "S", steps "A", "B", "C"
     * and link "L" the result is "S\n- A\n- B\n- C\n\nL".
     */
    private fun getXiaomiGuide(context: Context): String {
        val pluginName = context.resources.getString(R.string.appmanager_plugin_name)
        val appNameNoti = context.resources.getString(R.string.application_name_noti)
        val appNameSap = context.resources.getString(R.string.sap_app_name)
        val linkFull = context.resources.getString(R.string.contact_us_step_guide_guide_link)
        // The link string's two format arguments are the literal markers LINK_BEGIN and LINK_END.
        val linkFullGuide = String.format(linkFull, "LINK_BEGIN", "LINK_END")
        val step = context.resources.getString(R.string.contact_us_step_guide)

        val noti = context.resources.getString(R.string.contact_us_step_guide_notification)
        val notiGuide = String.format(noti, pluginName)
        val auto = context.resources.getString(R.string.contact_us_step_guide_app_autostart)
        // The autostart step takes three names in this order: notification app name, SAP app name,
        // plugin name.
        val autoGuide = String.format(auto, appNameNoti, appNameSap, pluginName)
        val battery = context.resources.getString(R.string.contact_us_step_guide_battery)

        val combinedGuide =
            step + "\n- " + notiGuide + "\n- " + autoGuide + "\n- " + battery + "\n\n" + linkFullGuide
        return combinedGuide
    }

    private fun startTuhmContactUs() {
        // Targets the contact-us activity in the companion package by explicit component and
        // package, with extras marking the call as coming from the plugin.
        val intent = Intent("com.samsung.uhm.action.CONTACT_US").apply {
            component = ComponentName(
                HostManagerApplication.getTuhmPackageName(),
                HostManagerApplication.getTuhmPackageName() + ".setupwizard.contactus.ContactUsActivity"
            )
            `package` = HostManagerApplication.getTuhmPackageName()
            putExtra("pluginName", "Gear S Plugin")
            putExtra("isFromPlugin", true)
            // Assigning flags replaces any earlier ones, so NEW_TASK has to be added after it.
            flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // startActivityWithSwipe returns false when no matching activity is found, which leads to
        // the error log.
        val result = startActivityWithSwipe(intent)
        if (!result) {
            com.samsung.android.modenplugin.util.Log.e(
                MainMenuDrawer.TAG, "can not find activity, ContactUsActivity in tuhm"
            )
            MuseHelpFragmentActivity.makeUri("/ticket/createQuestionTicket.do")
        }
    }

    /**
     * Defaults to true both when the key is absent and when reading throws, so only a stored false
     * makes this return false.
     */
    private fun hasNLSBind(context: Context): Boolean {
        var result = true
        try {
            // Reads through the encryption helper's context in multi-process mode.
            val sharedPref = FileEncryptionUtils.getEncryptionContext(context)
                .getSharedPreferences(NOTIFICATION_SERVICE_NAME, Context.MODE_MULTI_PROCESS)
            result = sharedPref.getBoolean(NOTIFICATION_LISTENER_STATE, true)
            com.samsung.android.modenplugin.util.Log.i(MainMenuDrawer.TAG, "hasNLState nls_state : $result")
        } catch (e: Exception) {
            com.samsung.android.modenplugin.util.Log.i(MainMenuDrawer.TAG, "hasNLSBind$e")
        }

        return result
    }


    /**
     * Collects the connected device's model, OS version and software build from the bnr_deviceinfo
     * preferences for mConnBTAddress. It sends them with the FAQ address in a VIEW intent to the
     * contact-us URI.
     */
    private fun startSamsungMembers() {
        val spackage = HostManagerApplication.getTuhmPackageName()
        val faqUrl = MuseHelpFragmentActivity.makeMUSEUri("/faq/searchFaq.do")
        val connectedMacAddress = mConnBTAddress
        val model = HostManagerInterface.getInstance().getPreferenceWithFilename(
            connectedMacAddress, "bnr_deviceinfo", "MODEL"
        )
        val androidVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(
            connectedMacAddress, "bnr_deviceinfo",
            "ANDROID_VERSION"
        )
        val softwareVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(
            connectedMacAddress, "bnr_deviceinfo",
            "SOFTWARE_VERSION"
        )
        val intent = Intent("android.intent.action.VIEW", Uri.parse("voc://view/contactUs")).apply {
            putExtra("packageName", spackage)
            putExtra("appId", "YOUR_APP_ID")
            putExtra("appName", "Samsung Gear")
            putExtra("faqUrl", faqUrl)
            putExtra("accessoryModelName", model)
            putExtra("accessoryOsVersion", androidVersion)
            putExtra("accessoryBuildNumber", softwareVersion)
            putExtra("preloadCustomInputPageUri", "gw://contactus")
        }
        try {
            startActivityWithSwipe(intent)
        } catch (exception: ActivityNotFoundException) {
            exception.printStackTrace()
        }
    }

    /**
     * Opens the FAQ page in a browser. If no app can handle it, a short toast says so when an
     * activity is present, and the exception is logged.
     */
    private fun showFAQWebView() {
        val faqUrl = MuseHelpFragmentActivity.makeMUSEUri("/faq/searchFaq.do")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(faqUrl))
        try {
            mActivity?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            if (mActivity != null) {
                Toast.makeText(
                    mActivity, mActivity.resources.getString(R.string.no_browser_apps),
                    Toast.LENGTH_SHORT
                ).show()
            }
            Log.e(TAG, "ActivityNotFoundException occured")
            e.printStackTrace()
        }
    }

    /**
     * Returns true once startActivity returns without throwing, and false when
     * ActivityNotFoundException or NullPointerException is caught. The transition override comes
     * right after the start so it animates that launch.
     */
    fun startActivityWithSwipe(intent: Intent): Boolean {
        var result = false
        try {
            mActivity?.startActivity(intent)

            if (mActivity is Activity) {
                mActivity.overridePendingTransition(
                    R.anim.activity_right_to_left_in,
                    R.anim.activity_right_to_left_out
                )
            }
            result = true
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Rebuilds the model's items before refreshing, whereas updateOptionDrawerMenu only refreshes
     * the items already there.
     */
    fun initOptionDrawerMenu() {
        DrawerOptionListModel.initOptionListItems(false, mActivity)

        Log.d(TAG, "updateOptionDrawerMenu() item count : ${DrawerOptionListModel.mOptionItems.size}")

        // Notifies the adapter first, then asks the view to refresh the list.
        mOptionAdapter.notifyDataSetChanged()
        mView.refreshListView(mOptionListView)
    }

    fun updateOptionDrawerMenu() {
        Log.d(TAG, "updateOptionDrawerMenu() item count : ${DrawerOptionListModel.mOptionItems.size}")

        mOptionAdapter.notifyDataSetChanged()
        mView.refreshListView(mOptionListView)
    }
}
