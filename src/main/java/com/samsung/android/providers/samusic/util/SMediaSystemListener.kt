/*
 * Callback for volume settings changes whose default body does nothing.
 */
package com.samsung.android.providers.samusic.util

interface SMediaSystemListener {
    fun onVolumeSettingsChanged() {}
}
