/*
 * Wraps one accessory peer connection. Incoming bytes go to a listener, and outgoing bytes reach
 * the peer only while the allowed-state object reports the node as on. start must run before
 * received messages reach anyone, because it sets the listener and starts that object; stop clears
 * the listener and cancels queued sends. Sends go through one shared single-thread scope, so they
 * leave in the order they were launched, while receives run on the IO dispatcher.
 */
package com.samsung.android.providers.samusic.message

import android.util.Log
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAMessage
import com.samsung.android.sdk.accessory.SAPeerAgent
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

private const val TAG = "smedia"
private const val logHeader = "SMediaNodeHelper."

class SMediaNodeHelper(private val agent: SAAgentV2, private val peerAgent: SAPeerAgent)
    : SAMessage(agent) {

    /**
     * Created on first access, so start, stop, nodeOn and handleMessageData all share one
     * instance.
     */
    private val messageAllowed: SMediaMessageAllowed by lazy {
        SMediaMessageAllowed()
    }

    private var messageListener: SMediaMessageListener? = null

    override fun onError(saPeerAgent: SAPeerAgent, errorCode: Int, errorCode2: Int) {
        Log.e(TAG, logHeader + "onError(${saPeerAgent.peerId}, $errorCode, $errorCode2)")
    }

    override fun onReceive(saPeerAgent: SAPeerAgent, bytes: ByteArray?) {
        // Null and empty arrays are only logged. The listener is read when the coroutine runs, so
        // a message that arrives just before stop may be dropped. The peer id passed on is the
        // constructor's peer, not the callback argument.
        if (bytes?.isNotEmpty() == true) {
            CoroutineScope(Dispatchers.IO).launch {
                messageListener?.onReceiveSAPMessage(peerAgent.peerId, bytes)
            }
        } else {
            Log.i(TAG, "${logHeader}onReceive(): No received data.")
        }
    }

    override fun onSent(saPeerAgent: SAPeerAgent, i: Int) {
        Log.i(TAG, "${logHeader}onSent(${saPeerAgent.peerId}, $i)")
    }

    fun start(listener: SMediaMessageListener) {
        messageListener = listener
        messageAllowed.start(peerAgent.peerId, listener)
        Log.i(TAG, "${logHeader}start(${peerAgent.peerId})")
    }

    fun stop() {
        messageListener = null
        // ObserverScope is a single object shared by every helper, so this cancels pending sends
        // of all instances. Its SupervisorJob stays active, so later sends still run.
        ObserverScope.coroutineContext.cancelChildren()
        messageAllowed.stop()
        Log.i(TAG, logHeader + "stop()")
    }

    fun aliveConnection(): Boolean {
        val isActive = activeSocket()
        if (!isActive) {
            Log.i(TAG, "${logHeader}aliveConnection(): $isActive")
        }

        return isActive
    }

    /**
     * nodeId is not used; only the flag and the playback id reach the allowed-state object.
     */
    fun setMediaChangedRequest(nodeId: String, allowed: Boolean, lastPlaybackId: Int) {
        messageAllowed.handleMessageData(allowed, lastPlaybackId)
    }

    fun sendMessageData(message: ByteArray, serviceId: Int) {
        if (isValidCondition(serviceId)) {
            sendMessageDataInternal(message)
        }
    }

    private fun isValidCondition(serviceId: Int): Boolean {
        // Only ids 0 and 1 require an active socket. Any other id, such as 2, passes with no
        // check.
        when (serviceId) {
            0 -> {
                if (!activeSocket()) {
                    Log.i(TAG, "${logHeader}invalidCondition(sendOnCommon): Invalid")
                    return false
                }
            }
            1 -> {
                if (!activeSocket()) {
                    Log.i(TAG, "${logHeader}isValidCondition(sendPlaybackStateOnCommon): Invalid")
                    return false
                }
            }
        }

        return true
    }

    private fun activeSocket(): Boolean {
        return messageAllowed.nodeOn()
    }

    private fun sendMessageDataInternal(message: ByteArray) {
        ObserverScope.launch {
            // Failures are caught so that one bad send does not stop the queue. The send's return
            // value is only logged.
            try {
                Log.i(TAG, "sendMessageDataInternal(): [${send(peerAgent, message, 2)}]")
            } catch (e: Exception) {
                Log.e(TAG, "sendMessageDataInternal(SingleThread): $e")
            }
        }
    }

    // Sends run one after another on a dedicated single thread
    object ObserverScope: CoroutineScope {
        private val context: ExecutorCoroutineDispatcher = newSingleThreadDispatcher("smedia_sender")

        private val job = SupervisorJob()

        override val coroutineContext: CoroutineContext
            get() = job + context

        private fun newSingleThreadDispatcher(name: String): ExecutorCoroutineDispatcher {
            return Executors.newSingleThreadExecutor {
                    runnable -> Thread(runnable, name) }.asCoroutineDispatcher()
        }
    }
}
