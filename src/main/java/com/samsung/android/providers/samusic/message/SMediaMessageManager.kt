/*
 * Sends media messages to a connected peer. start stores the listener, and setPeerAgent with event
 * 1 creates an SMediaNodeHelper and starts it with that listener, so start must come first. Each
 * send method builds bytes through SMediaMessageBuilder and passes them to preSendMessage.
 * preSendMessage forwards non-null data to the helper with pattern 0. Until a helper exists, sends
 * end as no-ops.
 */
package com.samsung.android.providers.samusic.message

import android.media.MediaMetadata
import android.media.session.PlaybackState
import android.util.Log
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAgent

private const val TAG = "smedia"

private const val logHeader = "SMediaMessageManager."

/** [SMediaMessageManager] is a class for managing S-MEDIA messages */
class SMediaMessageManager {
    private val messageBuilder by lazy { SMediaMessageBuilder() }
    private var resultListener: SMediaMessageListener? = null
    private var nodeHelper: SMediaNodeHelper? = null

    fun start(listener: SMediaMessageListener) {
        resultListener = listener
    }

    fun stop() {
        resultListener = null
        nodeHelper?.stop()
        nodeHelper = null
    }

    /**
     * Event 1 adds, 3 only logs, and 2 closes, and other values are ignored. A close with a null
     * peer reports onConnectionLost with an empty node id and leaves the helper in place.
     */
    fun setPeerAgent(agent: SAAgentV2, peer: SAPeerAgent?, event: Int) {
        when (event) {
            1 -> {
                peer ?: return
                nodeHelper = SMediaNodeHelper(agent, peer)
                resultListener?.let { nodeHelper?.start(it) }
                Log.i(TAG, "${logHeader}setPeerAgent(${peer.peerId}): add")
            }
            3 -> {
                peer ?: return
                Log.i(TAG, "${logHeader}setPeerAgent(${peer.peerId}): update")
            }
            2 -> {
                if (peer == null) {
                    resultListener?.onConnectionLost("")
                }
                Log.i(TAG, "${logHeader}setPeerAgent(): close")
            }
        }
    }

    fun sendCapabilityFeature(distinct: String, state: Int, callback: Int) {
        val data = messageBuilder.buildCapabilityFeatureMessage(distinct, state, callback)
        preSendMessage(data)
    }

    fun sendAppResponse() {
        preSendMessage(messageBuilder.buildAppResponseMessage())
    }

    fun setMediaChanged(nodeId: String, accept: Boolean, weatherTime: Int) {
        nodeHelper?.setMediaChangedRequest(nodeId, accept, weatherTime)
    }

    /**
     * Media info and volume are skipped when the helper reports a dead connection. Capability and
     * app-response sends do no such check.
     */
    fun sendMediaInfo(meta: MediaMetadata, state: PlaybackState) {
        if (inactiveConnection()) return
        val data = messageBuilder.buildMediaInfoMessage(meta, state)
        preSendMessage(data)
    }

    fun sendVolume(volume: Int, flag: Boolean) {
        if (inactiveConnection()) return
        val data = messageBuilder.buildVolumeMessage(volume, flag)
        preSendMessage(data)
    }

    /**
     * With no helper this returns false, so sends continue and then do nothing in preSendMessage.
     */
    private fun inactiveConnection(): Boolean {
        return nodeHelper?.let { !it.aliveConnection() } ?: false
    }

    /**
     * Only patterns 0 and 1 are forwarded, and every caller here uses the default 0.
     */
    private fun preSendMessage(message: ByteArray?, pattern: Int = 0) {
        if (message != null) {
            Log.i(TAG, "${logHeader}preSendMessage($pattern): $message")
            when (pattern) {
                0, 1 -> {
                    nodeHelper?.sendMessageData(message, pattern)
                }
                else -> Log.i(TAG, "${logHeader}preSendMessage($pattern): undefined pattern")
            }
        }
    }
}
