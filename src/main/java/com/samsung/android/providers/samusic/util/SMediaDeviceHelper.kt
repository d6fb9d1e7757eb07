/*
 * Answers device and app questions from build properties and system settings: brand checks, the
 * stored device name, the notification listener component for this package, and whether the host
 * service is enabled, logged on each call.
 */
package com.samsung.android.providers.samusic.util

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.samsung.android.hostmanager.service.ServiceHelper
import com.samsung.android.providers.notification.eventhandler.NotificationListener

object SMediaDeviceHelper {

    fun samsungDevice(): Boolean {
        // && binds tighter than ||, so a "samsung" BRAND returns true on its own, and
        // googleDevice() only limits the MANUFACTURER branch: BRAND "google" with MANUFACTURER
        // "Samsung" gives false.
        return samsungBrand.equals(Build.BRAND, ignoreCase = true) || samsungBrand.equals(Build.MANUFACTURER, ignoreCase = true) && !googleDevice()
    }

    fun googleDevice(): Boolean {
        return googleBrand.equals(Build.BRAND, ignoreCase = true)
    }

    fun getDeviceName(context: Context): String {
        // Reads the "device_name" entry of the system settings table.
        val name = Settings.System.getString(context.contentResolver, "device_name")
        return name
    }

    fun getComponentName(context: Context): ComponentName {
        // The component points into this app's own package.
        return ComponentName(context.packageName, NotificationListener::class.java.name)
    }

    fun serviceEnabled(context: Context): Boolean {
        val enabled = ServiceHelper.isServiceEnabled(context)
        Log.i(TAG, "${logHeader}serviceEnabled(${context.packageName}): $enabled")
        return enabled
    }
}

/**
 * These file-level constants are private to this file and used by the object above.
 */
private const val TAG = "smedia"
private const val logHeader = "SMediaDeviceHelper."
private const val samsungBrand = "samsung"
private const val googleBrand = "google"
