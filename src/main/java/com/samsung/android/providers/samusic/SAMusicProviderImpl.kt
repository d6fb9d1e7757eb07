/*
 * Bridges accessory peer discovery to a media controller. The controller is created lazily and
 * started in the constructor before the first discovery request. Discovery responses and peer
 * updates pick one peer through CommonUtils.getPeerFromList and pass it to
 * onDeviceConnectionStateChanged with a numeric state code. releaseAgent stops the controller
 * before the base agent is released.
 */
package com.samsung.android.providers.samusic

import android.content.Context
import android.util.Log
import com.samsung.android.hostmanager.utils.CommonUtils
import com.samsung.android.providers.samusic.mediasession.SMediaController
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAgent

private val TAG = "smedia"
private val logHeader = "SMediaProviderImpl."

class SAMusicProviderImpl(private val context: Context) : SAAgentV2(TAG, context) {

    /**
     * Lazy, but the init block touches it right away, so it is built while the agent is
     * constructed.
     */
    private val mediaController: SMediaController by lazy {
        SMediaController(context)
    }

    init {
        Log.i(TAG, "${logHeader}SAMusicProviderImpl(): [$context]")
        // Started before findPeerAgents is called, so any discovery response handled later goes to
        // a controller that has already been started.
        mediaController.start()
        findPeerAgents()
    }

    fun findPeers() {
        Log.i(TAG, "${logHeader}findPeers()")
        findPeerAgents()
    }

    /**
     * A null array returns before super is called. Status 1 forwards the selected peer with code
     * 3, and status 2 forwards a null peer with code 2. Any other status only reaches super.
     * Exceptions are logged and swallowed.
     */
    override fun onPeerAgentsUpdated(peers: Array<out SAPeerAgent>?, status: Int) {
        if (peers == null) {
            Log.i(TAG, "${logHeader}onPeerAgentsUpdated(null)")
            return
        }

        try {
            super.onPeerAgentsUpdated(peers, status)
            Log.i(TAG, "${logHeader}onPeerAgentsUpdated($status)")

            when (status) {
                1 -> {
                    val peer = CommonUtils.getPeerFromList(peers)
                    if (peer != null) {
                        Log.i(TAG, "${logHeader}Peer agent[${peer.peerId}] is available and UPDATE.")
                        mediaController.onDeviceConnectionStateChanged(
                            this, peer, 3
                        )
                    }
                }
                2 -> {
                    Log.i(TAG, "${logHeader}Peer agent unavailable and RESET.")
                    mediaController.onDeviceConnectionStateChanged(
                        this, null, 2
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}onPeerAgentsUpdated(): $e")
        }
    }

    /**
     * Only result 0 forwards anything, with code 1. Nothing is forwarded if the helper returns
     * null, for example when given an empty array.
     */
    override fun onFindPeerAgentsResponse(peers: Array<out SAPeerAgent>?, result: Int) {
        if (peers == null) {
            Log.i(TAG, "${logHeader}onFindPeerAgentsResponse(null)")
            return
        }

        try {
            Log.i(TAG, "${logHeader}onFindPeerAgentsResponse(${peers.size}, $result)")
            if (result == 0) {
                val peer = CommonUtils.getPeerFromList(peers)
                if (peer != null) {
                    Log.i(TAG, "${logHeader}Peer agent[${peer.peerId}] is available and SET.")
                    mediaController.onDeviceConnectionStateChanged(this, peer, 1)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}onFindPeerAgentsResponse(): $e")
        }
    }

    /**
     * The controller is stopped first, then the base release runs.
     */
    override fun releaseAgent() {
        mediaController.stop()
        Log.i(TAG, "${logHeader}releaseAgent()")
        super.releaseAgent()
    }
}
