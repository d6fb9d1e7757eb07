/*
 * Defines message callbacks. Only onReceiveSAPMessage must be implemented, and the other four
 * default to empty bodies.
 */
package com.samsung.android.providers.samusic.message

/** [SMediaMessageListener] is a listener for message callbacks */
interface SMediaMessageListener {
    fun onReceiveSAPMessage(node: String, message: ByteArray)
    fun onAllowedChanged(nodeId: String) {}
    fun onConnectionLost(nodeId: String) {}
    fun onCallFindPeerAgents() {}
    fun onPlaybackStateRequested(nodeId: String) {}
}
