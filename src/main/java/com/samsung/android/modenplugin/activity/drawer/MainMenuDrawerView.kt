/*
 * Builds and runs the app's side navigation drawer. It finds the drawer's lists and images, gives
 * each list its own presenter, and passes item clicks and open, close and refresh requests between
 * the drawer layout and those presenters. Sliding the drawer recolors the status bar and display
 * cutout in step with the scrim. Opening or closing the drawer broadcasts a signal to stop or
 * resume banner autoscrolling. The account icon is loaded off the main thread through a mobile
 * service session, whose connection callback fetches the profile photo, and every change to the
 * icon view is posted back through one shared main-thread handler.
 */
package com.samsung.android.modenplugin.activity.drawer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData
import com.samsung.android.hostmanager.utils.SamsungAccountUtils
import com.samsung.android.modenplugin.HostManagerApplication
import com.samsung.android.modenplugin.HostManagerInterface
import com.samsung.android.modenplugin.R
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity
import com.samsung.android.modenplugin.commonui.CommonDialog
import com.samsung.android.modenplugin.constant.GlobalConst
import com.samsung.android.modenplugin.util.HostManagerUtils
import com.samsung.android.modenplugin.util.SALogUtil
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession
import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionFactory
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException
import com.samsung.android.sdk.mobileservice.profile.ProfileApi

import java.io.ByteArrayInputStream
import java.util.Arrays

/**
 * Implements the view side of the drawer contract. All setup happens during construction, so the
 * drawer layout passed in must already contain the device list, option list, logo and account icon
 * views.
 */
class MainMenuDrawerView(
    activity: Activity,
    mConnBTAddress: String?,
    mDrawerLayout: DrawerLayout?,
    layout: CoordinatorLayout?
) : IMainMenuDrawerContract.View {
    /**
     * Set once in init from the constructor argument. Every later drawer call either checks it or
     * asserts that it is non-null.
     */
    private var mDrawerLayout: DrawerLayout? = null
    private var mDeviceListView: ListView? = null
    private var mOptionListView: ListView? = null
    private lateinit var mDeviceListPresenter: DrawerDeviceListPresenter
    private lateinit var mOptionListPresenter: DrawerOptionListPresenter
    /**
     * Bluetooth address of the connected device. It is handed to both presenters and used as the
     * key when reading the stored account token and login id, and when looking up the device name.
     */
    internal var mConnBTAddress: String? = null
    /**
     * A new session is built on each profile icon load. loadSAProfileIconImage connects it, and
     * the callback's setImage queries it and then disconnects it.
     */
    internal var mSession: SeMobileServiceSession? = null
    private var mSAIconImage: ImageView? = null
    private var mGalaxyWearableLogoImage: ImageView? = null
    private var mSAIconImageLayout: LinearLayout? = null
    internal val TAG = "[Drawer]" + MainMenuDrawerView::class.java.simpleName
    private val VAL_CLIENT_ID = "YOUR_CLIENT_ID"
    private val mIsConnected = true

    internal var mActivity: Activity? = null

    /**
     * Bound to the main looper, so anything posted through it touches views on the UI thread,
     * whichever thread posts it.
     */
    internal val uiHandler = Handler(Looper.getMainLooper())

    init {
        mActivity = activity
        this.mDrawerLayout = mDrawerLayout

        // Drawer list view
        this.mConnBTAddress = mConnBTAddress
        // Inside init the bare name refers to the constructor parameter, not the property, so
        // these lookups use the argument directly. A null layout leaves all five views null.
        mDeviceListView = if (mDrawerLayout != null) mDrawerLayout.findViewById(R.id.device_list) else null
        mOptionListView = if (mDrawerLayout != null) mDrawerLayout.findViewById(R.id.options_list) else null
        mSAIconImage = if (mDrawerLayout != null) mDrawerLayout.findViewById(R.id.sa_icon_image) else null
        mGalaxyWearableLogoImage = if (mDrawerLayout != null) mDrawerLayout.findViewById(R.id.galaxy_wearable_logo_image) else null
        mSAIconImageLayout = if (mDrawerLayout != null) mDrawerLayout.findViewById(R.id.sa_icon_image_layout) else null
        // Places the given coordinator layout as the drawer's content, then unlocks the drawer so
        // it can be swiped open.
        if (mDrawerLayout != null) mDrawerLayout.seslSetContentView(layout)
        if (mDrawerLayout != null) mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

        // Each presenter is bound to this view and its list before its click listener is
        // installed, so clicks never reach an unbound presenter.
        mDeviceListPresenter = DrawerDeviceListPresenter(mActivity, mConnBTAddress).apply { setView(this@MainMenuDrawerView, mDeviceListView) }
        // Unlike the guarded lookups above, this asserts that the drawer layout is non-null, so
        // construction throws if none was passed.
        mDeviceListPresenter.addPanelViewItems(this.mDrawerLayout!!)
        mDeviceListView?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                mDeviceListPresenter.handleOnItemClick(parent, view, position, id)
            }
        })

        mOptionListPresenter = DrawerOptionListPresenter(mActivity, mConnBTAddress).apply { setView(this@MainMenuDrawerView, mOptionListView) }
        mOptionListView?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                mOptionListPresenter.handleOnItemClick(parent, view, position, id)
            }
        })

        // Menus are populated only after both presenters and their listeners exist. The device
        // menu is updated and the option menu is initialised.
        mDeviceListPresenter.updateDeviceDrawerMenu()
        mOptionListPresenter.initOptionDrawerMenu()

        // initSAIconImage asserts that the icon layout was found, so a layout without that view
        // makes construction throw here.
        setDrawerStateChangedListener()
        initGalaxyWearableLogo()
        initSAIconImage()
    }

    /**
     * Refreshes the option entries first so the drawer shows current options as it slides in. When
     * no drawer layout is set, that refresh is all this does.
     */
    override fun openDrawer() {
        mOptionListPresenter.updateOptionDrawerMenu()
        if (mDrawerLayout != null) {
            mDrawerLayout!!.openDrawer(GravityCompat.START)
        }
    }

    //get and set the galaxy wearable logo based on device variant
    private fun initGalaxyWearableLogo() {
        // Picks the logo drawable variant once, at construction. The choice is not revisited
        // later.
        if (HostManagerUtils.isChinaPhoneByGoogleLogic(HostManagerApplication.getAppContext())) {
            Log.i(TAG, "initGalaxyWearableLogo: Setting logo for china model device")
            mGalaxyWearableLogoImage?.setImageDrawable(mActivity?.getDrawable(R.drawable.home_drawer_logo_gw_cn))
        } else {
            Log.i(TAG, "initGalaxyWearableLogo: Setting logo")
            mGalaxyWearableLogoImage?.setImageDrawable(mActivity?.getDrawable(R.drawable.home_drawer_logo_gw))
        }
    }

    /**
     * Registers a single listener for the drawer's lifetime, and only when a drawer layout exists.
     */
    private fun setDrawerStateChangedListener() {
        if (mDrawerLayout != null) {
            mDrawerLayout!!.addDrawerListener(object : DrawerLayout.DrawerListener {

                /**
                 * Called when a drawer's position changes.
                 *
                 * @param drawerView The child view that was moved
                 * @param slideOffset The new offset of this drawer within its range, from 0-1
                 */
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                    // slideOffset runs from 0 when closed to 1 when fully open, so the bar darkens
                    // continuously as the drawer is dragged.
                    setStatusBarAndNavigationBarColor(slideOffset)
                }

                /**
                 * Called when a drawer has settled in a completely open state.
                 * The drawer is interactive at this point.
                 *
                 * @param drawerView Drawer view that is now open
                 */
                override fun onDrawerOpened(drawerView: View) {
                    Log.i(TAG, "mDrawerLayout.onDrawerOpened() starts")
                    val intent = Intent()
                    // The same action is sent with isStopScroll true on open and false on close,
                    // so the two callbacks form a stop and resume pair. Nothing is sent if the
                    // activity reference is null.
                    intent.action = "com.samsung.gear_cards_sdk.fragments.BANNERCARD_AUTOSCROLL"
                    intent.putExtra("isStopScroll", true)
                    if (null != mActivity) mActivity!!.sendBroadcast(intent)
                }

                /**
                 * Called when a drawer has settled in a completely closed state.
                 *
                 * @param drawerView Drawer view that is now closed
                 */
                override fun onDrawerClosed(drawerView: View) {
                    val intent = Intent()
                    intent.action = "com.samsung.gear_cards_sdk.fragments.BANNERCARD_AUTOSCROLL"
                    intent.putExtra("isStopScroll", false)
                    if (null != mActivity) mActivity!!.sendBroadcast(intent)
                }

                /**
                 * Called when the drawer motion state changes. The new state will
                 * be one of [.STATE_IDLE], [.STATE_DRAGGING] or [.STATE_SETTLING].
                 *
                 * @param newState The new drawer motion state
                 */
                override fun onDrawerStateChanged(newState: Int) {
                    Log.i(TAG, "onDrawerStateChanged() - state : $newState")
                    if (newState == DrawerLayout.STATE_SETTLING) {
                        mDrawerLayout!!.isDrawerOpen(GravityCompat.START)
                    }
                }
            })
        }
    }

    @SuppressLint("NewApi")
    private fun setStatusBarAndNavigationBarColor(slideOffset: Float) {
        val window = mActivity!!.getWindow()
        val backgroundColor = mActivity!!.resources.getColor(R.color.drawer_scrim_color, null)
        // Takes the scrim's alpha byte, scales it by the slide offset and shifts it back into the
        // top byte. Infix calls group left to right, so the mask applies before the shift.
        // Example: a scrim alpha of 0x99 (153) at offset 0.5 gives 76.5, truncated to 76, so
        // background is 0x4C000000.
        val background = ((backgroundColor and 0xff000000.toInt() ushr 24) * slideOffset).toInt() shl 24
        // Keeps the scrim's RGB and replaces its alpha with the scaled one, so the bar fades from
        // transparent to the full scrim color.
        var statusColor = backgroundColor and 0x00ffffff or background
        var blackColor = 0x00000000
        var statusBarColor = statusColor
        // Taken only when both the scaled alpha and the scrim RGB are zero, for example at offset
        // 0 with a black scrim. The cutout then takes the window background color and the status
        // bar is set fully transparent.
        if (statusColor == blackColor) {
            statusColor = mActivity!!.resources.getColor(R.color.window_background_color, null)
            blackColor = mActivity!!.resources.getColor(R.color.window_background_color, null)
            statusBarColor = 0
        }
        setDisplayCutoutBGColor(mActivity, statusColor)
        setStatusBarColor(window, statusBarColor)
    }

    /**
     * Re-runs the initial option menu setup, not the lighter update that openDrawer uses.
     */
    fun updateOptionMenu() {
        mOptionListPresenter.initOptionDrawerMenu()
    }

    private fun setDisplayCutoutBGColor(activity: Activity?, color: Int) {
        if (activity == null) return
        val window: Window? = activity.getWindow()
        if (window != null) {
            val decorView = window.getDecorView()
            try {
                // Looks up the cutout-color method on View by name at runtime. Where the platform
                // lacks it, the lookup throws and the catch only logs, so the cutout color stays
                // unchanged.
                val setDisplayCutoutBackgroundColor = Class.forName(View::class.java.getName()).getMethod("semSetDisplayCutoutBackgroundColor", Int::class.javaPrimitiveType)
                setDisplayCutoutBackgroundColor.invoke(decorView, color)
                Log.i("DisplayCutoutCompat", "setDisplayCutoutBGColor. " + Integer.toHexString(color))
            } catch (e: Exception) {
                Log.i(TAG, "setDisplayCutoutBGColor: " + e.message)
            }
        }
    }

    private fun setStatusBarColor(window: Window?, color: Int) {
        if (window != null) {
            window.setStatusBarColor(color)
        }
    }

    private fun setNavigationBarColor(window: Window, color: Int) {
        try {
            window.navigationBarColor = color
        } catch (e: Exception) {
            Log.e(TAG, "setNavigationBarColor failed e=" + e.message)
        }
    }

    private fun addSystemUiVisibility(window: Window, visibility: Int) {
        try {
            val decorView = window.getDecorView()
            decorView.systemUiVisibility = decorView.systemUiVisibility or visibility
        } catch (e: Exception) {
            Log.e(TAG, "addSystemUiVisibility [$visibility] failed e=" + e.message)
        }
    }

    private fun clearSystemUiVisibility(window: Window, visibility: Int) {
        try {
            val decorView = window.getDecorView()
            decorView.systemUiVisibility = decorView.systemUiVisibility and visibility.inv()
        } catch (e: Exception) {
            Log.e(TAG, "clearSystemUiVisibility [$visibility] failed e=" + e.message)
        }
    }

    private fun setNavigationBarTheme(window: Window, enabled: Boolean) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (enabled) {
                addSystemUiVisibility(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            } else {
                clearSystemUiVisibility(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }
        }
    }

    private fun isNightMode(configuration: Configuration): Boolean {
        val uiMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            return true
        } else if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
            return false
        }
        return false
    }

    fun setCurrentItemView(index: Int) {
        mDeviceListPresenter.setCurrentItemView(index)
    }

    /**
     * The delayed branch closes after 1000 ms through a Handler bound to the calling thread's
     * looper, so it must be called from a thread that has one. The immediate branch closes at
     * once. Both do nothing when no drawer layout is set.
     */
    override fun closeDrawer(delayed: Boolean) {
        Log.d(TAG, "closeDrawer() start ... delayed : $delayed")
        if (delayed) {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    Log.d(TAG, "closeDrawer() delayed drawer close started...")
                    if (mDrawerLayout != null) {
                        mDrawerLayout!!.closeDrawer(GravityCompat.START)
                    }
                }
            }, 1000)
        } else {
            if (mDrawerLayout != null) {
                mDrawerLayout!!.closeDrawer(GravityCompat.START)
            }
        }
    }

    /**
     * Redraws the rows and drawable state of the given list so presenter data changes become
     * visible. A null list is ignored.
     */
    override fun refreshListView(view: ListView?) {
        if (view != null) {
            view.invalidateViews()
        }
        if (view != null) {
            view.refreshDrawableState()
        }
    }

    /**
     * Formats the battery level into the drawer's label string, which must hold one integer
     * placeholder. The resulting text goes to the device presenter for the given device id.
     */
    fun updateBatteryLevel(deviceId: String, batteryLevel: Int) {

        var strBatteryLevel = mActivity!!.resources.getString(R.string.drawer_battery_level)
        strBatteryLevel = String.format(strBatteryLevel, batteryLevel)
        if (mDeviceListPresenter != null) {
            mDeviceListPresenter.setDeviceBatteryInfo(deviceId, strBatteryLevel)
        }
    }

    fun getDeviceDrawerItemCount(): Int {
        // Starts at -1 and is replaced by the presenter's count.
        var itemCount = -1
        if (mDeviceListPresenter != null) {
            itemCount = mDeviceListPresenter.getDeviceDrawerItemCount()
        }
        return itemCount
    }

    /**
     * Releases only the device list presenter.
     */
    fun release() {
        mDeviceListPresenter.release()
    }

    /**
     * Profile loading may connect a session, so it runs on the app's secondary thread. Any icon
     * change it causes comes back through uiHandler.
     */
    fun updateSaIconImage() {
        Log.i(TAG, "updateSaIconImage() starts...")
        HostManagerApplication.runOnSecThread(object : Runnable {
            override fun run() {
                loadSAProfileIconImage()
            }
        })
    }

    fun initSAIconImage() {
        com.samsung.android.modenplugin.util.Log.i(TAG, "mSAIconImage.onClick() starts... ver : " + SamsungAccountUtils.getSamsungAccountVersion(mActivity))
        // The handler logs an event and branches. Every branch ends with the drawer closing
        // immediately, including the one that only shows a network error toast.
        mSAIconImageLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val isSamsungDevice = HostManagerUtils.isSamsungDevice()
                com.samsung.android.modenplugin.util.Log.i(TAG, "mSAIconImage.onClick() isSamsungDevice : $isSamsungDevice")
                SALogUtil.insertSALog("250", 1112, "SamsungAccountFromDrawer")
                // When isSamsungDevice reports true, the account UI opens as an activity. A
                // signed-in user gets settings; otherwise the sign-in entry for the given package
                // name opens.
                if (isSamsungDevice) {
                    val samsungAccountIntent: Intent
                    if (SamsungAccountUtils.isSignedIn(mActivity)) {
                        samsungAccountIntent = SamsungAccountUtils.getSamsungAccountSettingIntent(mActivity)
                    } else {
                        samsungAccountIntent = SamsungAccountUtils.getSamsungAccountIntent("com.samsung.android.neatplugin")
                    }
                    samsungAccountIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mActivity!!.startActivity(samsungAccountIntent)
                    mActivity!!.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out)
                } else {
                    val dataNetworkAvailable: Boolean = HostManagerUtils.isDataNetworkAvailable(mActivity)
                    com.samsung.android.modenplugin.util.Log.i(TAG, "mSAIconImage.onClick() isDataNetworkAvailable : $dataNetworkAvailable")
                    if (dataNetworkAvailable) {
                        // The access token is read from the connected device's preference file. A
                        // null or empty token starts the sign-in web view for a result; any other
                        // value opens the management dialog.
                        val token: String? = HostManagerInterface.getInstance().getPreferenceWithFilename(mConnBTAddress, "scs_pref_HM", SamsungAccountData.PrefKeyList.ACCESS_TOKEN.toString())
                        if (TextUtils.isEmpty(token)) {
                            val intent = Intent(mActivity, SAWebViewActivity::class.java)
                            intent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL)
                            mActivity!!.startActivityForResult(intent, GlobalConst.SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW)
                            mActivity!!.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out)
                        } else {
                            // Three-button dialog. Cancel just dismisses, the middle button clears
                            // the stored account preferences, and ok opens the account web page in
                            // a viewer activity.
                            val dialog = CommonDialog(mActivity, 1, 0, 6)
                            dialog.createDialog()
                            dialog.setTitle(mActivity!!.resources.getString(R.string.samsung_account))
                            val manageText = mActivity!!.resources.getString(R.string.manage_samsung_account_text)
                            // The value stored under the login id key fills the first placeholder
                            // of the manage text. The connected device's Bluetooth name fills the
                            // second.
                            val deviceName: String = HostManagerInterface.getInstance().getPreferenceWithFilename(mConnBTAddress, "scs_pref_HM", SamsungAccountData.PrefKeyList.LOGINID.toString())
                            val strDesc = String.format(manageText, deviceName, HostManagerUtils.getBTName(mConnBTAddress))
                            dialog.setMessage(strDesc)
                            dialog.setTextToCancelBtn(mActivity!!.resources.getString(R.string.cancel_dialog_button))
                            dialog.setTextToMidBtn(mActivity!!.resources.getString(R.string.mobile_networks_remove_profile_btn_text))
                            dialog.setTextToOkBtn(mActivity!!.resources.getString(R.string.manage_button))
                            dialog.setCancelBtnListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    dialog.dismiss()
                                }
                            })
                            dialog.setMidBtnListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    // Clears the stored account data before dismissing. The icon
                                    // itself is not reloaded here.
                                    HostManagerInterface.getInstance().clearSAPrefData()
                                    dialog.dismiss()
                                }
                            })
                            dialog.setOkBtnListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://account.samsung.com"))
                                    mActivity!!.startActivity(intent)
                                    dialog.dismiss()
                                }
                            })
                        }
                    } else {
                        Toast.makeText(mActivity, mActivity!!.resources.getString(R.string.sa_network_error_text), Toast.LENGTH_LONG).show()
                    }
                }
                closeDrawer(false)
            }
        })
    }

    fun hideBatteryLevel(deviceId: String) {
        if (mDeviceListPresenter != null) {
            mDeviceListPresenter.hideDeviceBatteryInfo(deviceId)
        }
    }

    /**
     * A session is created only for a signed-in user on a device that isSamsungDevice reports true
     * for. Every other case shows the default icon right away. connect() returns before the
     * result, which arrives in SESCallback.
     */
    private fun loadSAProfileIconImage() {
        Log.i(TAG, "loadSAProfileIconImage() starts...")
        if (HostManagerUtils.isSamsungDevice()) {
            if (SamsungAccountUtils.isSignedIn(mActivity)) {
                // Requests the auth and profile services. Each call builds a new session that
                // replaces mSession.
                mSession = SeMobileServiceSessionFactory(HostManagerApplication.getAppContext(), SESCallback).addService("AuthService").addService("ProfileService").setAppId(VAL_CLIENT_ID).build()
                if (mSession != null) {
                    mSession!!.connect()
                }
            } else {
                loadSADefaultIcon()
            }
        } else {
            loadSADefaultIcon()
        }
    }

    /**
     * 	Connection callback for the mobile service session
     * 	onSuccess=>loads the profile icon
     * 	onFailure=>falls back to the default icon
     */
    private val SESCallback: SeMobileServiceSession.ConnectionResultCallback = object : SeMobileServiceSession.ConnectionResultCallback {
        // Any failure falls back to the default icon. The agent-not-installed cause only adds a
        // log line.
        override fun onFailure(cause: Int) {
            if (cause == SeMobileServiceSession.ConnectionResultCallback.CAUSE_AGENT_NOT_INSTALLED) {
                // Agent App is not installed.
                Log.i(TAG, "Agent is not installed properly.")
            }
            loadSADefaultIcon()
        }

        // The result map and the all-connected flag are only logged. The profile fetch is tried
        // regardless and runs on the secondary thread.
        override fun onSuccess(resultMap: HashMap<String, Int>, all: Boolean) {
            Log.i(TAG, "onSuccess() all service connected:$all")
            HostManagerApplication.runOnSecThread(object : Runnable {
                override fun run() {
                    setImage()
                }
            })
        }

        // Fetches the profile and decodes its photo bytes only for status code 1. Any other code,
        // or any of the four caught exceptions, falls back to the default icon. In each of those
        // paths the session is then disconnected.
        private fun setImage() {
            try {
                val profileApi = ProfileApi(mSession)
                val profileResult = profileApi.profile
                val resultState = profileResult.status
                Log.i(TAG, "setImage() resultState : " + resultState.code)
                if (resultState.code == 1) {
                    val profile = profileResult.result
                    val profilePhoto = profile.photoInstance
                    val iconData = profilePhoto.photo
                    Log.i(TAG, "setImage() profile : " + profile + "iconData : " + Arrays.toString(iconData))
                    // Decoding and view changes run on the main thread. The photo bytes are
                    // already captured, so the disconnect below can run before this post executes.
                    uiHandler.post(object : Runnable {
                        override fun run() {
                            try {
                                val bitmap = BitmapFactory.decodeStream(ByteArrayInputStream(iconData))
                                // An oval background with clipToOutline makes the view clip the
                                // photo to a circle. loadSADefaultIcon undoes both.
                                mSAIconImage!!.background = ShapeDrawable(OvalShape())
                                mSAIconImage!!.clipToOutline = true
                                mSAIconImage!!.setImageBitmap(bitmap)
                            } catch (e: Exception) {
                                Log.i(TAG, "setImage: Error while setting image, ", e)
                                loadSADefaultIcon()
                            }
                        }
                    })
                } else {
                    loadSADefaultIcon()
                }
            } catch (e: NotConnectedException) {
                Log.i(TAG, "setImage: Exception, ", e)
                loadSADefaultIcon()
            } catch (e: NotAuthorizedException) {
                Log.i(TAG, "setImage: Exception, ", e)
                loadSADefaultIcon()
            } catch (e: NotSupportedApiException) {
                Log.i(TAG, "setImage: Exception, ", e)
                loadSADefaultIcon()
            } catch (e: NullPointerException) {
                Log.i(TAG, "setImage: Exception, ", e)
                loadSADefaultIcon()
            }
            mSession?.disconnect()
        }
    }

    /**
     * Posted through uiHandler, so callers on any thread can use it, including the callback and
     * the secondary thread. It clears the oval background and clipping set by setImage before
     * restoring the default drawable.
     */
    internal fun loadSADefaultIcon() {
        Log.i(TAG, "loadSADefaultIcon() starts...")
        uiHandler.post(object : Runnable {
            override fun run() {
                mSAIconImage!!.background = null
                mSAIconImage!!.clipToOutline = false
                mSAIconImage!!.setImageDrawable(mActivity!!.getDrawable(R.drawable.samsung_account_id))
            }
        })
    }
}
