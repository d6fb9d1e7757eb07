/*
 * Feeds a list of option items to a list view. Each row shows the item's description and shows or
 * hides a badge according to mShowBadge. Rows are inflated from drawer_option_item_layout only
 * when no recycled view is passed in, and every view is bound again on each call.
 */
package com.samsung.android.modenplugin.activity.drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.samsung.android.modenplugin.R

class DrawerOptionListAdapter(var mItems: List<DrawerItem>) : BaseAdapter() {
    private val TAG = "[Drawer]" + DrawerOptionListAdapter::class.java.simpleName

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        val inflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A recycled convertView is reused; because binding happens on every call, it always shows
        // the item at the current position.
        if (view == null) {
            view = inflater.inflate(R.layout.drawer_option_item_layout, parent, false)
        }

        val mBadgeView = view?.findViewById<TextView>(R.id.badge_view)
        val mDescView = view?.findViewById<TextView>(R.id.item_option_desc)

        val item = mItems[position]

        mDescView?.text = item.mDesc
        mBadgeView?.visibility = if (item.mShowBadge) View.VISIBLE else View.GONE

        return view
    }

    /**
     * An out-of-range position prints the stack trace and returns null instead of throwing.
     */
    override fun getItem(position: Int): Any? {
        try {
            return mItems[position]
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()

            return null
        }
    }

    /**
     * The row id is the item's mId, or -1 for an out-of-range position.
     */
    override fun getItemId(position: Int): Long {
        try {
            return mItems[position].mId.toLong()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()

            return -1L
        }
    }

    override fun getCount(): Int  {
        return mItems.size
    }

    /**
     * mShowBadge is mutable, so a badge can be switched on an existing item; the change shows the
     * next time getView binds that row.
     */
    data class DrawerItem(val mIcon: Int, val mDesc: String, val mId: Int, var mShowBadge: Boolean)

}
