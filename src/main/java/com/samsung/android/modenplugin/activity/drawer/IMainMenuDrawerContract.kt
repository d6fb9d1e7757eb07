/*
 * Pairs the drawer presenter, which binds the option list and handles item clicks, with the view
 * that opens, closes and refreshes the drawer.
 */
package com.samsung.android.modenplugin.activity.drawer

import android.widget.AdapterView
import android.widget.ListView

interface IMainMenuDrawerContract {
    interface Presenter {
        fun setView(view: View, listView: ListView?)
        fun handleOnItemClick(parent: AdapterView<*>, view: android.view.View, position: Int, id: Long)
    }

    interface View {
        fun openDrawer()
        fun closeDrawer(animate: Boolean)
        fun refreshListView(optionListView: ListView?)
    }
}
