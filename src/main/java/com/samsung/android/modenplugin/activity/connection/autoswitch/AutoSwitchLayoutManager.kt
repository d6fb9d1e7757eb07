/*
 * Lays out the list like a normal LinearLayoutManager but refuses scrolling on both axes.
 */
package com.samsung.android.modenplugin.activity.connection.autoswitch

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class AutoSwitchLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean,
    val fragment: AutoSwitchSettingFragment
)
    : LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * Returning false from both overrides makes the RecyclerView ignore scroll gestures in either
     * direction.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
