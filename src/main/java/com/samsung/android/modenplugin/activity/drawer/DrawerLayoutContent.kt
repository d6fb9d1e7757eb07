@file:JvmName("DrawerLayoutContent")

package com.samsung.android.modenplugin.activity.drawer

import android.view.View
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Names the drawer layout's content view: it slides aside with the drawer as the drawer opens.
 */
fun DrawerLayout.seslSetContentView(content: View?) {
    if (content == null) return
    addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            val direction = if (ViewCompat.getLayoutDirection(this@seslSetContentView) == ViewCompat.LAYOUT_DIRECTION_RTL) -1 else 1
            content.translationX = direction * drawerView.width * slideOffset
        }
    })
}
