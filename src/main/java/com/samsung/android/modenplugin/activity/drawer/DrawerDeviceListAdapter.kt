/*
 * Binds a list of drawer device entries to rows and manages the connect button on the row whose
 * Bluetooth address matches the first entry. getView inflates a row when none is recycled, wraps
 * it in a DrawerViewItem and records that holder in mViewHolderList at the row's position. It then
 * sets text, icon, opacity, subtitle and button from the connection state looked up by address.
 * setConnectionButtonView, the click handler and the connecting listener change only the holder at
 * index 0, so they do nothing until position 0 has been bound.
 */
package com.samsung.android.modenplugin.activity.drawer

import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.samsung.android.modenplugin.ConnectionManager
import com.samsung.android.modenplugin.HostManagerApplication
import com.samsung.android.modenplugin.R
import com.samsung.android.modenplugin.activity.setting.HMConnectSwitchManager
import com.samsung.android.modenplugin.util.HostManagerUtils
import com.samsung.android.modenplugin.util.Log

/**
 * Adapter class for Drawer DeviceItem.
 *
 * @property mItems devices list shown in the drawer
 * @property mViewHolderList contains a collection of DrawerViewItem
 */
class DrawerDeviceListAdapter(var mItems: List<DrawerItem>) : BaseAdapter() {

    val TAG = "[Drawer]" + DrawerDeviceListAdapter::class.java.simpleName

    /**
     * Data class for Drawer Item.
     *
     * @property mIcon Resource id for the drawable icon, not mandatory can be -1
     * @property mDesc Device name
     * @property mBTAddress Device Bluetooth address
     * @property mDeviceType Device type
     */
    data class DrawerItem(
            val mIcon: Int,
            val mDesc: String?,
            val mBTAddress: String?,
            val mDeviceType: String?)

    /**
     * Full opacity is used for connected rows and the last row; 0.4 dims the title and icon of
     * other rows.
     */
    private val OPACITY_CONNECTED = 1.0f
    private val OPACITY_DISCONNECTED = 0.4f
    /**
     * Value 0 here asks setConnectionButtonView to hide the button and show the progress bar; it
     * is checked only after the connected and 1 cases, so those win on a match.
     */
    private var STATE_CONNECTING = 0

    /**
     * Holds one holder per bound position, kept in position order by getView; index 0 is the row
     * whose connect button the other methods update.
     */
    private val mViewHolderList = ArrayList<DrawerViewItem>()

    /**
     * ViewHolder class in charge of storing the state(data) and View(display)
     * for Drawer Item.
     */

    class DrawerViewItem(view: View, data: DrawerItem) {
        /**
         * item_device_icon_selected
         */
        var iconSelected: ImageView = view.findViewById(R.id.item_device_icon_selected)
        /**
         * item_device_icon
         */
        var icon: ImageView = view.findViewById(R.id.item_device_icon)
        /**
         * item_device_desc
         */
        var mainTitle: TextView = view.findViewById(R.id.item_device_desc)
        /**
         * item_device_desc_subtext
         */
        var subTitle: TextView = view.findViewById(R.id.item_device_desc_subtext)
        /**
         * connection_btn
         */
        var connectionBtn: ImageView = view.findViewById(R.id.connection_btn)
        /**
         * connection_progress
         */
        var connectionProgress: ProgressBar = view.findViewById(R.id.connection_progress)
        /**
         * connection_button_layout
         */
        var connetionLayout: FrameLayout = view.findViewById(R.id.connection_button_layout)
        /**
         * data
         */
        var data: DrawerItem? = data
    }
    /**
     * Only the connected state gets full opacity; every other state dims both the title and the
     * icon.
     */
    private fun setItemAlpha(item: DrawerViewItem, state: Int) {
        if (state == BluetoothProfile.STATE_CONNECTED) {
            item.mainTitle?.alpha = OPACITY_CONNECTED
            item.icon.alpha = OPACITY_CONNECTED
        } else {
            item.mainTitle?.alpha = OPACITY_DISCONNECTED
            item.icon.alpha = OPACITY_DISCONNECTED
        }
    }

    /**
     * Shows the connected string for the connected state and removes the subtitle otherwise;
     * getView runs this after setLayoutVisibility, so its visibility is the one that stays.
     */
    private fun setSubText(item: DrawerViewItem, state: Int) {
        if (state == BluetoothProfile.STATE_CONNECTED) {
            item.subTitle.visibility = View.VISIBLE
            item.subTitle.text = HostManagerApplication.getAppContext()
                    .getString(R.string.main_connected)
        } else {
            item.subTitle.visibility = View.GONE
        }
    }

    /**
     * Only a true connecting value posts a switch of the first row's button to the progress bar;
     * false is ignored, so the button changes back only when a later getView or click calls
     * setConnectionButtonView.
     */
    fun addConnectingListener() {
        ConnectionManager.getInstance().addConnectingStateListener(
                object : ConnectionManager.ConnectingStateListener {
                    override fun onConnectingState(connecting: Boolean) {
                        if (connecting) {
                            // The Handler is created inside the callback, so it posts to the
                            // looper of the thread that delivers onConnectingState.
                            Handler().post {
                                if (mViewHolderList != null) {
                                        Log.i(TAG, "Connecting state visible from listener")
                                        setConnectionButtonView(STATE_CONNECTING)
                                }
                            }
                        }
                    }
                })
    }

    private fun setConnectButtonListener(currentItem: DrawerViewItem) {
        // Each click reads the state again by address instead of using the bound value. Connected
        // calls onClickConnection(0, true), state 1 calls onClickConnection(0, false), and both
        // show the progress bar at once; any other state does nothing.
        currentItem.connectionBtn.setOnClickListener { view ->
            val data = currentItem.data!!
            val mbtAddress = data.mBTAddress
            val connectState = HostManagerUtils.getConnectedByDeviceID(HostManagerApplication
                    .getAppContext(), mbtAddress)
            Log.i(TAG, "CM::Drawer connection button is clicked. state = $connectState")
            if (connectState == BluetoothProfile.STATE_CONNECTED) {
                val hmConnectSwitchManager = HMConnectSwitchManager(HostManagerApplication
                        .getAppContext(), mbtAddress)
                hmConnectSwitchManager.onClickConnection(0, true)
                setConnectionButtonView(STATE_CONNECTING)
            } else if (connectState == 1) {
                val hmConnectSwitchManager = HMConnectSwitchManager(HostManagerApplication
                        .getAppContext(), mbtAddress)
                hmConnectSwitchManager.onClickConnection(0, false)
                setConnectionButtonView(STATE_CONNECTING)
            }
        }
    }

    /**
     * A new holder is built on every call, even for a recycled view, so mViewHolderList points at
     * the widgets last bound for each position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view: View? = convertView
        val context = parent?.context
        var currentItem: DrawerViewItem?
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        if (null == convertView) {
            view = inflater.inflate(R.layout.drawer_device_item_layout, parent, false)
        }
        val item = mItems[position]
        currentItem = DrawerViewItem(view!!, item)

        // Replaces the holder for a position seen before or inserts a new one; add needs position
        // at most the list size, so with 2 holders position 2 appends while position 4 would throw
        // IndexOutOfBoundsException.
        if (position < mViewHolderList.size) {
            mViewHolderList[position] = currentItem
        } else {
            mViewHolderList.add(position, currentItem)
        }
        currentItem.mainTitle?.text = item.mDesc

        // With -1 no image is set, so a recycled view keeps the icon it last showed.
        if (item.mIcon != -1) {
            currentItem.icon.setImageResource(item.mIcon)
        }
        // This flag is reset on each bind, before the state lookup below reads by address.
        HostManagerUtils.setIsDeviceIDValueIsSet(false)

        val connectedState = HostManagerUtils.getConnectedByDeviceID(context, item.mBTAddress)
        setLayoutVisibility(currentItem, connectedState, position)

        setSubText(currentItem, connectedState)
        return view
    }

    /**
     * Any row with the same address as the first entry shows the selected mark and the connect
     * button and gets the click listener. Other rows lose the button; the last row and connected
     * rows stay at full opacity, so with 3 entries position 2 is never dimmed even when
     * disconnected.
     */
    private fun setLayoutVisibility(currentItem: DrawerViewItem, connectedState: Int, position: Int) {
        val data = currentItem.data!!
        if (data.mBTAddress == mItems.get(0).mBTAddress) {
            currentItem.iconSelected?.visibility = View.VISIBLE
            currentItem.connetionLayout.visibility = View.VISIBLE
            setItemAlpha(currentItem, connectedState)
            setConnectButtonListener(currentItem)
            setConnectionButtonView(connectedState)
        } else {
            currentItem.connetionLayout.visibility = View.GONE
            if (position == getCount() - 1 || connectedState == BluetoothProfile.STATE_CONNECTED) {
                setItemAlpha(currentItem, BluetoothProfile.STATE_CONNECTED)
            } else {
                setItemAlpha(currentItem, connectedState)
                currentItem.subTitle?.visibility = View.GONE
            }
        }
    }

    /**
     * Updates the holder at index 0 whatever row triggered the call. Connected shows the on image,
     * 1 shows the off image, and the connecting value hides and disables the button while the
     * progress bar shows; any other state leaves the views unchanged.
     */
    fun setConnectionButtonView(state: Int) {
        if (mViewHolderList.size == 0) {
            return
        }
        val item = mViewHolderList[0]
        if (state == BluetoothProfile.STATE_CONNECTED) {
            item.connectionBtn?.visibility = View.VISIBLE
            item.connectionBtn.isEnabled = true
            item.connectionProgress?.visibility = View.INVISIBLE
            item.connectionBtn?.setImageResource(R.drawable.home_chooser_activity_paired_app)
        } else if (state == 1) {
            item.connectionBtn?.visibility = View.VISIBLE
            item.connectionBtn.isEnabled = true
            item.connectionProgress?.visibility = View.INVISIBLE
            item.connectionBtn?.setImageResource(R.drawable.home_chooser_activity_paired_app_off)
        } else if (state == STATE_CONNECTING) {
            item.connectionBtn?.setVisibility(View.INVISIBLE)
            item.connectionBtn.setEnabled(false)
            item.connectionProgress?.visibility = View.VISIBLE
        }
    }

    /**
     * Matches addresses ignoring case, so "aa:bb" finds "AA:BB"; with duplicate addresses the
     * lowest index wins, and -1 means no bound row has that address.
     */
    fun getItemViewHolder(deviceAddress: String): Int {
        for (index in 0 until mViewHolderList.size) {
            val data = mViewHolderList.get(index).data!!
            if (deviceAddress.equals(data.mBTAddress, ignoreCase = true)) {
                return index
            }
        }
        return -1
    }

    /**
     * Safely returns the data for the selected element.
     *
     * @param position The position of the target element
     *
     * @return The data or null if not found
     */
    override fun getItem(position: Int): Any? {
        var item: Any? = null
        // Out-of-range positions, negatives included, print the stack trace and give null instead
        // of throwing.
        try {
            item = mItems[position]
        } catch (ex: IndexOutOfBoundsException) {
            ex.printStackTrace()
        }
        return item
    }

    override fun getCount(): Int {
        return mItems.size
    }

    override fun getItemId(position: Int): Long {
        // Ids are the positions, so an entry's id changes whenever mItems is reordered.
        return position.toLong()
    }

    fun setSubTitle(position: Int, text: String?) {
        // Position indexes mViewHolderList, so getView must already have bound it or this throws;
        // the text stays only until the next getView for that row rewrites the subtitle.
        mViewHolderList[position].subTitle.visibility = View.VISIBLE
        mViewHolderList[position].subTitle.text = text
    }

    fun hideSubTitle(position: Int) {
        // This has the same bound-position precondition as setSubTitle.
        mViewHolderList[position].subTitle.visibility = View.GONE
    }
}
