/*
 * Drives the main-menu drawer: it fills a device list from a shared model, shows a floating panel
 * for the second listed device when that device is connected, and shows a battery level in that
 * panel's subtitle. Construction registers a content observer on the device registry. Each
 * registry change then rebuilds the list, picks the panel device again and asks connected devices
 * for their battery levels. Battery requests are broadcasts sent to each device's package, and
 * replies come back through a receiver that is registered for each round of requests and removed
 * when the pending count reaches zero. Levels are cached in shared preferences, and a cached level
 * younger than five minutes is used instead of sending a new request.
 */
package com.samsung.android.modenplugin.activity.drawer

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.animation.PathInterpolatorCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.samsung.android.modenplugin.ConnectionManager
import com.samsung.android.modenplugin.HostManagerApplication
import com.samsung.android.modenplugin.R
import com.samsung.android.modenplugin.activity.ActivityStackManager
import com.samsung.android.modenplugin.commonui.UIUtils
import com.samsung.android.modenplugin.util.AnimationHelper
import com.samsung.android.modenplugin.util.HostManagerUtils
import com.samsung.android.modenplugin.util.Log
import com.samsung.android.modenplugin.util.SALogUtil
import com.samsung.android.modenplugin.util.tUHMUtilities
import com.samsung.android.uhm.framework.appregistry.BaseContentProvider
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData

import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * Takes the host activity, which it uses for resources, preferences, the content resolver and
 * navigation. It also takes the address of the connected device, which is compared with list
 * selections and passed as the previous device when switching.
 */
class DrawerDeviceListPresenter(private val mActivity: Activity?,private val _mConnBTAddress: String?) : IMainMenuDrawerContract.Presenter {

    private var mBodyLayout: DrawerLayout? = null
    private var mPanelLayout: RelativeLayout? = null
    private var mPanelTextLayout: RelativeLayout? = null

    private lateinit var mView : IMainMenuDrawerContract.View
    private var mDeviceListView: ListView? = null
    /**
     * The adapter is built over the shared model list, so after the model is refreshed, calling
     * notifyDataSetChanged is enough to update the rows.
     */
    private var mDeviceAdapter: DrawerDeviceListAdapter? = DrawerDeviceListAdapter(DrawerDeviceListModel.mDeviceItems)
    /**
     * The device shown on the floating panel; a battery result reaches the screen only when its
     * address equals this item's address.
     */
    private var mPanelDeviceItem: DrawerDeviceListAdapter.DrawerItem? = null
    private var mPanelBatteryTextView : TextView? = null

    private var mContentResolver : ContentResolver? = null
    private var mContentObserver : ContentObserver? = null
    /**
     * Battery requests sent but not yet answered; each reply lowers it, and at zero the reply
     * receiver is unregistered.
     */
    private var mPendingBatteryReplies = 0

    /**
     * Stays true from the moment the delayed show is scheduled until the show animation starts, so
     * a second show cannot be queued during that one-second wait.
     */
    var isAnimationRequested = false

    companion object {
        private val TAG = "[Drawer]${DrawerDeviceListPresenter::class.java.simpleName}"
        private const val ACTION_PLUGIN_REQUEST = "com.samsung.android.watchmanager.ACTION_PLUGIN_REQUEST"
        private const val ACTION_PLUGIN_RESPONSE = "com.samsung.android.watchmanager.ACTION_PLUGIN_RESPONSE"
        const val BT_CONNECTED = 2

        const val ACTION_BATTERY_LEVEL = "action_battery_level"
        const val EXTRA_DEVICE_TYPE = "device_type"
        const val EXTRA_DEVICE_ADDRESS = "device_address"
        const val EXTRA_REQUEST_PACKAGE_NAME = "request_package_name"
        const val EXTRA_REQUEST_ACTION = "request_action"
        const val EXTRA_RESULT = "result"
        const val EXTRA_DATA = "data"
        const val RESULT_SUCCESS = "success"
        const val RESULT_FAILURE = "failure"

        const val DEVICE_TYPE_WATCH_STRING = "watch"
        const val DEVICE_TYPE_BAND_STRING = "band"
        const val DEVICE_TYPE_EARBUD_STRING = "earbud"
        private const val BATTERY_LEVEL = "battery_level";
        private const val LAST_TIME = "last_time";

        private const val PREF_DEVICE_BATTERY_INFO = "pref_device_status"

        /**
         * 5 * 60 * 1000 = 300000 ms.
         */
        const val BATTERY_REQUEST_TIME_GAP = 5 * 60 * 1000 // Milliseconds = 5 minutes

    }

    /**
     * registerObserver asserts mActivity is non-null, so constructing with a null activity throws
     * here.
     */
    init {
        registerObserver()
    }

    fun setCurrentItemView(currentItemPosition: Int) {
        mDeviceAdapter?.setConnectionButtonView(currentItemPosition)
    }

    /**
     * Only plugin responses are handled; any other action is logged and dropped.
     */
    private val mDrawerDataReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Log.i(TAG, "mDrawerDataReceiver():onReceive action : $action")
            if (action != null) {
                when (action) {
                    ACTION_PLUGIN_RESPONSE -> {
                        handleResponseAction(context, intent)
                    }
                }
            }
        }
    }

    /**
     * Only a successful battery-level response updates the panel; any other action or result is
     * ignored. The receiver is unregistered once every pending request has been answered, and the
     * next request registers it again.
     */
    fun handleResponseAction(context: Context, intent: Intent)
    {
        val requestAction = intent.getStringExtra(EXTRA_REQUEST_ACTION)
        // The address is read before the action is checked; a successful battery reply with no
        // address fails at the non-null assertion below.
        var pluginDeviceAddress = intent.getStringExtra(EXTRA_DEVICE_ADDRESS)

        if (requestAction != null) {
            when (requestAction) {
                ACTION_BATTERY_LEVEL -> {
                    val data = intent.getStringExtra(EXTRA_DATA) ?: ""
                    val result = intent.getStringExtra(EXTRA_RESULT) ?: RESULT_FAILURE
                    val type = intent.getStringExtra(EXTRA_DEVICE_TYPE) ?: DEVICE_TYPE_WATCH_STRING
                    if (RESULT_SUCCESS.equals(result, ignoreCase = true)) {
                        // saveDeviceInfo runs first, so the formatted text is cached even when the
                        // panel is hidden or shows a different device.
                        setDeviceBatteryInfo(pluginDeviceAddress!!,
                            saveDeviceInfo(pluginDeviceAddress, data, type)
                        )
                    }
                }

            }
        }
        // The count drops for every reply, including failures and other request actions, so a
        // device that fails still frees its slot.
        if (mPendingBatteryReplies > 0) {
            mPendingBatteryReplies--
        }
        if (mPendingBatteryReplies == 0) {
            unregisterBatteryReceiver(context)
        }
    }

    /**
     * Turns the raw reply into display text and caches it with the current time under the device
     * address. Earbud data is a JSON object: a total level is used first, then a left and right
     * pair, then either side alone. For example,
     * {"leftBatteryLevel":"80","rightBatteryLevel":"75"} is formatted with the two-value string
     * using 80 and 75. Other device types send a plain integer string. An earbud object with none
     * of these keys gives an empty string, and that empty string is still cached.
     */
    private fun saveDeviceInfo(deviceAddress: String, data: String, type : String): String {
        Log.i(TAG, "saveDeviceInfo()::deviceAddress = $deviceAddress, type = $type, data = $data")

        var batteryStatus = ""
        val deviceObj = JSONObject()
        if(type.equals(DEVICE_TYPE_EARBUD_STRING)){
            // JSONObject throws JSONException on text that is not a JSON object, and parseInt
            // throws NumberFormatException on a non-numeric level; neither is caught in this
            // method.
            val json = JSONObject(data)
            if(json.has("totalBatteryLevel")){
                val batteryLevel = json.getString("totalBatteryLevel")
                batteryStatus =
                    String.format(mActivity!!.getResources().getString(R.string.drawer_battery_level), Integer.parseInt(batteryLevel))
            }else if(json.has("leftBatteryLevel") && json.has("rightBatteryLevel")){
                val leftBatteryLevel = json.getString("leftBatteryLevel")
                val rightBatteryLevel = json.getString("rightBatteryLevel")
                batteryStatus =
                    String.format(mActivity!!.getResources().getString(R.string.drawer_battery_level_L_R), Integer.parseInt(leftBatteryLevel), Integer.parseInt(rightBatteryLevel))
            }else if(json.has("leftBatteryLevel")){
                val leftBatteryLevel = json.getString("leftBatteryLevel")
                batteryStatus += String.format(mActivity!!.getResources().getString(R.string.drawer_battery_level), Integer.parseInt(leftBatteryLevel))
            }else if(json.has("rightBatteryLevel")){
                val rightBatteryLevel = json.getString("rightBatteryLevel")
                batteryStatus += String.format(mActivity!!.getResources().getString(R.string.drawer_battery_level), Integer.parseInt(rightBatteryLevel))
            }
        }else{
            batteryStatus = String.format(
                mActivity!!.getResources().getString(R.string.drawer_battery_level),
                Integer.parseInt(data)
            )
        }

        Log.i(TAG, "saveDeviceInfo()::batteryStatus = $batteryStatus")

        // The stored value has the form {"battery_level":"<text>","last_time":<ms>}, and
        // loadDeviceInfo reads back these same two keys.
        deviceObj.put(BATTERY_LEVEL, batteryStatus)
        deviceObj.put(LAST_TIME, System.currentTimeMillis())
        val deviceInfo = deviceObj.toString()

        val preference = mActivity!!.getSharedPreferences(PREF_DEVICE_BATTERY_INFO, Context.MODE_PRIVATE)
        val sEditor = preference.edit()
        sEditor.putString(deviceAddress, deviceInfo)
        sEditor.apply()

        return batteryStatus
    }

    /**
     * Returns true only when a cached entry exists and is under five minutes old, and in that case
     * it also pushes the cached text to the panel. For example, an entry saved at 1,000,000 ms and
     * read at 1,200,000 ms has a diff of 200000, below 300000, so the cache is used. Read at
     * 1,400,000 ms, the diff is 400000, so it returns false and the caller sends a request.
     */
    private fun loadDeviceInfo(deviceAddress: String): Boolean {
        Log.i(TAG, "loadDeviceInfo()::deviceAddress = $deviceAddress")

        val preference = mActivity?.getSharedPreferences(PREF_DEVICE_BATTERY_INFO, Context.MODE_PRIVATE)
        val deviceInfo = preference?.getString(deviceAddress, "")
        // A missing entry, stored as the empty default, returns false. A null activity also ends
        // here, because the preference and the string are then null.
        if (TextUtils.isEmpty(deviceInfo)) {
            return false
        }
        val deviceObj = JSONObject(deviceInfo)

        val batteryStatus = deviceObj.getString(BATTERY_LEVEL)
        // getString turns the stored long into text, so it is parsed back into a long on the next
        // line.
        val lastTime = deviceObj.getString(LAST_TIME)
        val lastTimeLong = lastTime.toLong()
        val diff = System.currentTimeMillis() - lastTimeLong

        Log.i(TAG, "loadDeviceInfo()::batteryStatus = $batteryStatus, lastTime = $lastTimeLong, diff = $diff")

        if (batteryStatus != null && (diff < BATTERY_REQUEST_TIME_GAP)) {
            setDeviceBatteryInfo(deviceAddress, batteryStatus)
            return true
        }
        return false
    }

    /**
     * Changes only the panel subtitle, and only when the address matches the panel device and the
     * panel is visible; list rows are left as they are.
     */
    fun setDeviceBatteryInfo(deviceAddress: String?, subTitle: String?) {
        Log.i(TAG, "setDeviceBatteryInfo()::deviceAddress = $deviceAddress, subTitle = $subTitle")

        if(deviceAddress == mPanelDeviceItem?.mBTAddress) {
            if (mPanelLayout != null && mPanelLayout?.visibility == View.VISIBLE){
                mPanelBatteryTextView?.visibility = View.VISIBLE
                mPanelBatteryTextView?.text = subTitle
            }
        }
    }

    /**
     * Unlike setDeviceBatteryInfo, it also hides the subtitle of the list row found by address,
     * where -1 means no row matched. A null address throws at the assertion below.
     */
    fun hideDeviceBatteryInfo(deviceAddress: String?) {
        Log.i(TAG, "hideDeviceBatteryInfo()::deviceAddress = $deviceAddress")
        if(mDeviceAdapter == null) {
            Log.i(TAG, "hideDeviceBatteryInfo()::mDeviceAdapter is null.")
            return
        }
        var position = mDeviceAdapter!!.getItemViewHolder(deviceAddress!!)
        if(position != -1)
        {
            mDeviceAdapter!!.hideSubTitle(position)
        }
        Log.i(TAG, "hideDeviceBatteryInfo()::mPanelDeviceItem?.mBTAddress = ${mPanelDeviceItem?.mBTAddress}")
        if(deviceAddress == mPanelDeviceItem?.mBTAddress) {
            if (mPanelLayout != null && mPanelLayout?.visibility == View.VISIBLE){
                mPanelBatteryTextView?.visibility = View.GONE
            }
        }
    }

    fun getDeviceDrawerItemCount() : Int {
        return if (DrawerDeviceListModel.mDeviceItems != null) DrawerDeviceListModel.mDeviceItems.size else -1
    }

    private fun registerObserver() {

        // Passing true for descendants means a change under any child of the device URI also
        // triggers onChange.
        val uri = Uri.parse(BaseContentProvider.DEVICE_CONTENT_URI.toString())
        mContentResolver = mActivity!!.contentResolver
        // Handler() binds to the calling thread's looper, so onChange runs on the thread that
        // built the presenter.
        mContentObserver = object : ContentObserver(Handler()) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                updateDeviceDrawerMenu()
                updateDeviceBatteryLevel(mActivity)
            }
        }
        if (mContentResolver != null )
            mContentResolver?.registerContentObserver(uri, true, mContentObserver!!)
        mDeviceAdapter?.addConnectingListener()
    }

    /**
     * Unregistering first means that repeated calls in one round still leave exactly one
     * registration. Only senders holding the host-manager permission can deliver to this receiver.
     */
    private fun registerBatteryReceiver(context: Context){
        val filter = IntentFilter()
        filter.addAction(ACTION_PLUGIN_RESPONSE)

        unregisterBatteryReceiver(context)
        context.registerReceiver(
            mDrawerDataReceiver,
            filter,
            "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER",
            null
        )
    }

    /**
     * Runs before every registration and after the last reply; unregisterReceiver throws
     * IllegalArgumentException when the receiver is not registered, and that exception is caught
     * here.
     */
    private fun unregisterBatteryReceiver(context: Context) {
        try {
            context.unregisterReceiver(mDrawerDataReceiver)
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must run before updateDeviceDrawerMenu, because mView is lateinit and reading it earlier
     * throws.
     */
    override fun setView(view: IMainMenuDrawerContract.View, myListView: ListView?) {
        mView = view
        mDeviceListView = myListView
        mDeviceListView?.adapter = mDeviceAdapter
    }

    /**
     * Must run before the panel is bound, because setPanelView dereferences mPanelLayout with !!.
     */
    fun addPanelViewItems(bodyLayout : DrawerLayout) {
        mBodyLayout = bodyLayout
        mPanelLayout = bodyLayout.findViewById(R.id.additional_device_panel)
    }

    /**
     * Showing waits one second before it animates and requests battery levels, and
     * isAnimationRequested is set at once so that calls during that second return early. Hiding
     * starts straight away unless the panel is already GONE.
     */
    private fun showPanelView(isShow : Boolean){
        if(isShow) {
            if((mPanelLayout != null && mPanelLayout!!.visibility == View.VISIBLE) || isAnimationRequested) {
                Log.d(TAG, "showPanelView():already show")
                return
            }

            Handler(Looper.getMainLooper()).postDelayed({
                startFloatingPanelShowAnimation()
                updateDeviceBatteryLevel(mActivity!!)
            }, 1000L)
            isAnimationRequested = true
        }else{
            if((mPanelLayout != null) && mPanelLayout?.visibility == View.GONE) {
                Log.d(TAG, "showPanelView():already hide")
                return
            }
            startFloatingPanelHideAnimation()
        }
    }
    /**
     * The text is hidden at once, but the panel is set GONE only in a post after 400 ms, so it
     * stays laid out while it fades. With fillAfter false, the view returns to full alpha at the
     * end, by which time it is GONE.
     */
    private fun startFloatingPanelHideAnimation() {
        mPanelTextLayout?.visibility = View.GONE
        val translateAnimation: AlphaAnimation = AnimationHelper.buildAlphaAnimation(1f, 0f, 200,200, PathInterpolatorCompat.create(0.66f, 0.0f, 0.34f,1.0f))
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(translateAnimation)
        Handler(Looper.getMainLooper()).postDelayed({
            mPanelLayout?.visibility = View.GONE
            mBodyLayout!!.findViewById<View>(R.id.additional_device_panel_bottom_margin_view).visibility = View.GONE
        }, 400)
        animationSet.setFillAfter(false)
        mPanelLayout?.startAnimation(animationSet)
    }

    /**
     * The two translations move by minus and plus the 38 dp panel height, so their net offset is
     * zero and the panel ends where it is laid out. The text appears 300 ms later, and the bottom
     * margin view becomes INVISIBLE at the same moment.
     */
    private fun startFloatingPanelShowAnimation() {
        mPanelLayout?.visibility = View.VISIBLE
        val mHomePanelHeight: Int = UIUtils.convertDpToPx(mActivity, 38)

        val translateAnimation1: TranslateAnimation = AnimationHelper.buildTransAnimation(0.0f, 0.0f, 0.0f, - mHomePanelHeight.toFloat(), 150, 0,
            PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f,1.0f))
        val translateAnimation2: TranslateAnimation = AnimationHelper.buildTransAnimation(0.0f, 0.0f, 0.0f, mHomePanelHeight.toFloat(), 300, 150,
            PathInterpolatorCompat.create(0.66f, 0.0f, 0.6f,1.0f))
        val translateAnimation3: AlphaAnimation = AnimationHelper.buildAlphaAnimation(0f, 1f, 150,0, PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f,1.0f))
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(translateAnimation1)
        animationSet.addAnimation(translateAnimation2)
        animationSet.addAnimation(translateAnimation3)
        Handler(Looper.getMainLooper()).postDelayed({
            mPanelTextLayout?.visibility = View.VISIBLE
            mBodyLayout!!.findViewById<View>(R.id.additional_device_panel_bottom_margin_view).visibility = View.INVISIBLE
        }, 300)
        animationSet.setFillAfter(false)
        mPanelLayout?.startAnimation(animationSet)

        // Cleared once the animation has started, so a later show request is accepted again.
        isAnimationRequested = false
    }

    /**
     * Binds the icon, description, click handler and battery text view for the given item;
     * mDeviceType must be non-null. Tapping the panel switches to that device.
     */
    private fun setPanelView(item : DrawerDeviceListAdapter.DrawerItem) {

        mPanelLayout!!.findViewById<ImageView>(R.id.panel_device_icon)
            .setImageResource(getDevicePanelIcon(item.mDeviceType!!))
        (mPanelLayout!!.findViewById<View>(R.id.item_device_desc) as TextView).text = item.mDesc
        mPanelLayout!!.setOnClickListener{ startOtherDevicePlugin(item.mDesc, item.mBTAddress) }

        mPanelTextLayout = mPanelLayout!!.findViewById(R.id.panel_text_layout)
        UIUtils.setProperWidthForDeviceBar(mActivity, mPanelTextLayout)

        mPanelBatteryTextView = mPanelLayout!!.findViewById<TextView>(R.id.item_device_desc_subtext)
    }

    /**
     * The model is rebuilt before the adapter is notified, so the list and the panel choice both
     * use the refreshed items.
     */
    fun updateDeviceDrawerMenu() {
        DrawerDeviceListModel.updateDeviceListItems(_mConnBTAddress,mActivity)
        mDeviceAdapter?.notifyDataSetChanged()
        mView.refreshListView(mDeviceListView)
        setPanelItem()
    }

    private fun setPanelItem() {
        // Only index 1 can go on the panel. With three items, for example, the second one is shown
        // when its connection state equals BT_CONNECTED (2); otherwise, or when there is only one
        // item, the panel is hidden.
        if (DrawerDeviceListModel.mDeviceItems!!.size >1) {
            val item = DrawerDeviceListModel.mDeviceItems[1]
            Log.i(TAG, "setPanelItem() : 2nd item : mBTAddress = " + item.mBTAddress
                    + ", mDesc" + item.mDesc)
            HostManagerUtils.setIsDeviceIDValueIsSet(false)
            if(HostManagerUtils.getConnectedByDeviceID(mActivity, item.mBTAddress)
                == BT_CONNECTED){
                Log.i(TAG, "setPanelItem() : connected item = " + item.mDesc)
                mPanelDeviceItem = item
                setPanelView(item)
                showPanelView(true)
                return
            }
        }
        showPanelView(false)
    }

    private fun getDeviceItems(): ArrayList<DeviceRegistryData> {
        val dbManager = RegistryDbManagerWithProvider()
        return dbManager.queryAllDeviceRegistryData(mActivity) as ArrayList<DeviceRegistryData>
    }

    /**
     * Sends one battery request for each connected registry device that has no fresh cache entry,
     * raising the pending count once per request. Replies are matched back to the panel by device
     * address.
     */
    fun updateDeviceBatteryLevel(context: Context){

        Log.i(TAG, "updateDeviceBatteryLevel()")
        val deviceList: ArrayList<DeviceRegistryData> = getDeviceItems()
        if (!deviceList.isEmpty()) {
            var connectedAddress: String
            for (device in deviceList){
                if (device.connected == BT_CONNECTED) {
                    connectedAddress = device.deviceBtId!!
                    // A fresh cached value for one connected device skips only that device; devices
                    // after it still get a request in this pass.
                    if (loadDeviceInfo(connectedAddress)) {
                        continue
                    }
                    // Called again for every request; since the call unregisters first, the
                    // receiver stays registered only once.
                    registerBatteryReceiver(context)
                    mPendingBatteryReplies++

                    val provideService = Intent(ACTION_PLUGIN_REQUEST)
                    provideService.putExtra(EXTRA_DEVICE_ADDRESS, device.deviceBtId)
                    provideService.putExtra(EXTRA_REQUEST_ACTION, ACTION_BATTERY_LEVEL)
                    provideService.putExtra(EXTRA_REQUEST_PACKAGE_NAME, mActivity?.packageName)
                    // The request is aimed at the device's own package, and only receivers holding
                    // the host-manager permission get it. The reply returns to mDrawerDataReceiver
                    // as ACTION_PLUGIN_RESPONSE.
                    provideService.setPackage(device.packagename)

                    context.sendBroadcast(provideService, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER")
                }
            }
        }
    }

    /**
     * The last adapter position starts the new-device flow, and any other position selects that
     * device.
     */
    override fun handleOnItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        Log.d(TAG, "handleOnItemClick() spinnerItem is clicked = " + position)
        if (position == mDeviceAdapter!!.count - 1) {
            Log.d(TAG, "onClicked popupmenu add new device")
            checkBackupRecommendation()

        } else {
            val spinnerItem = mDeviceAdapter!!.getItem(position) as DrawerDeviceListAdapter.DrawerItem?
            if (spinnerItem != null) {
                Log.d(TAG, "mSpinnerItemSelectedListener.onItemSelected() spinnerItem name : " + spinnerItem.mDesc)
                selectDeviceDrawerItem(spinnerItem.mDesc, spinnerItem.mBTAddress)
            }
        }
    }

    /**
     * Removes the content observer and then the reply receiver. An exception from either, such as
     * the receiver not being registered, is swallowed.
     */
    fun release() {
        try {
            mContentResolver?.unregisterContentObserver(mContentObserver!!)
            mActivity!!.unregisterReceiver(mDrawerDataReceiver)
        }catch (e: Exception) {
            // the receiver may not be registered
        }
    }

    /**
     * Logs how long ago the last backup was made, if known, and starts the new device flow.
     */
    private fun checkBackupRecommendation() {

        val last = ""
        val diff: Long
        if (TextUtils.isEmpty(last)) {
            diff = TimeUnit.DAYS.toMillis(1)
        } else {
            val lastTime = java.lang.Long.valueOf(last)
            val currentTimeInMillis = Calendar.getInstance().timeInMillis
            diff = currentTimeInMillis - lastTime
            Log.d(TAG, "last_backup_time = $lastTime, currentTimeInMillis = $currentTimeInMillis, difference = $diff")
        }
        callNewDeviceActivity()

    }

    private fun showBackupRecommendationDialog() {
    }

    /**
     * Starts the new-device activity with the current connection status. It then clears the
     * activity stack and task history twice, once at once and again after 300 ms, which the log
     * line says is to avoid a flash of the home screen.
     */
    private fun callNewDeviceActivity() {

        val connectionManager = ConnectionManager.getInstance()
        val bAvailable = connectionManager.connectionStatus
        tUHMUtilities.startNewDeviceActivity(mActivity, bAvailable)
        if (mActivity is Activity) {
            mActivity.overridePendingTransition(
                R.anim.activity_right_to_left_in,
                R.anim.activity_right_to_left_out
            )
        }

        ActivityStackManager.getInstance().finishAllActivity()
        ActivityStackManager.getInstance().removeTaskHistory(
            mActivity,
            mActivity?.packageName
        )

        Handler().postDelayed({
            Log.d(TAG, "kill current task after some time to avoid flash of home app screen")
            ActivityStackManager.getInstance().finishAllActivity()
            ActivityStackManager.getInstance().removeTaskHistory(
                mActivity,
                mActivity?.packageName
            )
        }, 300)
    }

    /**
     * Choosing a device other than the connected one switches plugins and logs a change; choosing
     * the same device only logs. The drawer closes in both cases.
     */
    private fun selectDeviceDrawerItem(deviceName : String?, btAddress : String?) {

        if (!TextUtils.equals(_mConnBTAddress, btAddress)) {
            // SA logging - device changed
            startOtherDevicePlugin(deviceName, btAddress)
            SALogUtil.insertSALog(
                "250",
                1033L,
                "Change Device",
                deviceName
            )
        } else {
            // SA logging - same device selected
            SALogUtil.insertSALog("250", 1032L, "Current Device")
            SALogUtil.registerPrefDetailSALog(
                mActivity, "1113",
                deviceName
            )
        }
        if(mView!=null){mView.closeDrawer(true)}

    }
    /**
     * Clears the smart_manager_card_pref preferences synchronously with commit, launches the
     * target package with the chosen address as deviceid and bt_addr and the current address as
     * prev_deviceid, then finishes this activity and removes its task history.
     */
    private fun startOtherDevicePlugin(deviceName: String?, btAddress: String?) {
        Log.d(TAG, "startOtherDevicePlugin() starts...")

        mActivity!!.getSharedPreferences("smart_manager_card_pref", Context.MODE_PRIVATE).edit().clear().commit()

        val targetIntent = Intent()
        targetIntent.setPackage(HostManagerApplication.getTuhmPackageName())
        targetIntent.putExtra("isFromPlugin", true)
        targetIntent.putExtra("deviceid", btAddress)
        targetIntent.putExtra("bt_addr", btAddress)
        targetIntent.putExtra("prev_deviceid", _mConnBTAddress)
        targetIntent.putExtra("switching", true)
        targetIntent.putExtra("is_auto_switch", "false")
        targetIntent.putExtra("DEVICE_MODEL", deviceName)
        targetIntent.putExtra("launch_mode", 1006)
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityWithSwipe(targetIntent)
        mActivity.finish()
        ActivityStackManager.getInstance().removeTaskHistory(mActivity, mActivity.packageName)
    }

    /**
     * Returns false instead of throwing when no activity handles the intent or a
     * NullPointerException occurs, and true once the activity has started.
     */
    private fun startActivityWithSwipe(targetIntent: Intent): Boolean {
        try {
            mActivity!!.startActivity(targetIntent)
            mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out)
        } catch (anf: ActivityNotFoundException) {
            anf.printStackTrace()
            return false
        } catch (npe: NullPointerException) {
            npe.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Any type other than watch, earbud or band gets the add-device icon.
     */
    private fun getDevicePanelIcon(deviceType: String): Int {
        var img: Int
        when (deviceType) {
            DEVICE_TYPE_WATCH_STRING -> img = R.drawable.home_device_watch_line
            DEVICE_TYPE_EARBUD_STRING -> img = R.drawable.home_device_buds_pro_line
            DEVICE_TYPE_BAND_STRING -> img = R.drawable.home_device_fit_line
            else -> img = R.drawable.home_device_add
        }
        return img
    }
}
