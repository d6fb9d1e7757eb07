package com.samsung.android.providers.samusic.mediasession

/**
 * Both callbacks default to no-ops, so a listener overrides only the events it needs.
 */
interface SMediaAppDataListener {
    /**
     * on app list changed
     */
    fun onAppListChanged() {}

    /**
     * on playable app count changed
     * @param playable
     */
    fun onAppCountChanged(playable: Boolean) {}
}
