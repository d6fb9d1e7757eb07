/*
 * Shows auto-switch devices in a RecyclerView, one row per AutoSwitchItem from the list given at
 * construction. Each bind looks up the row's icon, name, status and divider views through the held
 * root view. It sets every one of them from the item, so no state carries over from a recycled
 * row.
 */
package com.samsung.android.modenplugin.activity.connection.autoswitch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.modenplugin.R

class AutoSwitchListViewAdapter(private var context: Context?,
                                private val mValues: List<AutoSwitchItem>) : RecyclerView.Adapter<AutoSwitchListViewAdapter.ViewHolder>() {

    enum class DeviceType {
        FIT,
        WATCH
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // rows itself.
        val view = inflater?.inflate(R.layout.item_auto_switch_list,
                parent, false) as View
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues.get(position)
        var mHolder = holder.mHolder
        val deviceTypeIcon = mHolder.findViewById<ImageView>(R.id.auto_switch_item_icon)
        val nameTextView = mHolder.findViewById<TextView>(R.id.auto_switch_item_name)
        val connectStatusTextView = mHolder.findViewById<TextView>(R.id.connection_status)
        when (item.deviceType) {
            DeviceType.WATCH -> {
                deviceTypeIcon.setImageResource(R.drawable.oobe_list_device_watch)
            }
            DeviceType.FIT -> {
                deviceTypeIcon.setImageResource(R.drawable.home_device_fit_line)
            }
        }
        // Disconnected devices get a dimmed icon at 40% opacity.
        deviceTypeIcon.alpha = if (!item.mConnected) 0.4f else 1.0f
        nameTextView.text = item.mName
        // With a null context both strings are null, so the status text is cleared.
        val connectStatus = if (item.mConnected) context?.getString(R.string.main_connected)
        else context?.getString(R.string.main_disconnected)
        connectStatusTextView.text = connectStatus
        // The last row has no divider below it
        if (position == mValues.size - 1) {
            var divider = mHolder.findViewById<View>(R.id.divider)
            divider.visibility = View.INVISIBLE
        } else {
            // A recycled row that was last before needs its divider made visible again.
            var divider = mHolder.findViewById<View>(R.id.divider)
            divider.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int = mValues.size

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val mHolder = v
    }

    /**
     * The fields are var, so an item can change after it is added, but a shown row picks up the
     * change only on its next bind.
     */
    data class AutoSwitchItem(
            var mName: String,
            var mConnected: Boolean,
            var deviceType: AutoSwitchListViewAdapter.DeviceType)

}
