/*
 * Receives peer app response events. Both methods default to doing nothing.
 */
package com.samsung.android.providers.samusic.mediasession

interface SMediaResponseListener {
    fun onNoAppResponse(nodeId: String, appId: String) {}
    fun onAppChangedOnWaiting(nodeId: String, appId: String?) {}
}
