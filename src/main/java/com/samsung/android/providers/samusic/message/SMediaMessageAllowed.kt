/*
 * Tracks whether a node is on from allowed/not-allowed messages. start sets the node id and
 * listener, and stop clears them and cancels any pending job. handleMessageData compares the
 * stored state with the new one, stores the new state when needed, and calls onAllowedChanged for
 * every allowed message. A delayed job started by handleMessageData writes the state from an IO
 * coroutine.
 */
package com.samsung.android.providers.samusic.message

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "smedia"

private const val logHeader = "SMediaMessageAllowed."

private const val stateOff = 0
private const val stateOn = 1

/** [SMediaMessageAllowed] is a class for managing message allowed information */
class SMediaMessageAllowed {
    private var nodeId = ""
    private var resultListener: SMediaMessageListener? = null
    /**
     * Volatile because the delayed coroutine writes this on an IO thread while nodeOn reads it
     * from the caller's thread.
     */
    @Volatile
    private var lastWatchState = stateOff
    private var waitingJob: Job? = null

    fun nodeOn(): Boolean {
        return lastWatchState == stateOn
    }

    fun start(
        nodeId: String,
        resultListener: SMediaMessageListener?,
    ) {
        this.nodeId = nodeId
        this.resultListener = resultListener
        lastWatchState = stateOff
        waitingJob = null
    }

    fun stop() {
        nodeId = ""
        resultListener = null
        lastWatchState = stateOff
        stopWaitingJob()
    }

    /**
     * Returns true only when the stored state changed. Example: saved off and allowed true gives
     * true plus a callback. Saved on and allowed true gives false but still a callback. Saved on
     * and allowed false gives true with no callback.
     */
    fun handleMessageData(
        allowed: Boolean,
        timeOut: Int,
    ): Boolean {
        val saved = lastWatchState
        val newer = watchStateValue(allowed)
        Log.i(TAG, "${logHeader}handleMessageData($allowed): saved[$saved]")
        var controlAction = false
        // Any pending delayed save is cancelled first. With a positive timeout, an "on" message
        // then schedules lastWatchState to be stored as on again after timeOut ms.
        stopWaitingJob()
        if (timeOut > 0) {
            if (newer == stateOn) {
                doWaitingJob(saved, newer, timeOut)
            }
        }
        when (saved) {
            stateOn -> {
                if (newer == stateOff) {
                    controlAction = saveState(saved, newer)
                } else if (newer == stateOn) {
                    resultListener?.onAllowedChanged(nodeId)
                }
            }
            stateOff -> {
                controlAction = saveState(saved, newer)
                if (newer == stateOn) {
                    resultListener?.onAllowedChanged(nodeId)
                }
            }
            else -> {
                Log.i(TAG, "${logHeader}handleMessageData($allowed): undefined state.")
            }
        }
        return controlAction
    }

    private fun saveState(
        old: Int,
        state: Int,
    ): Boolean {
        lastWatchState = state
        // The change flag becomes handleMessageData's result. The delayed job ignores it.
        return old != state
    }

    private fun stopWaitingJob() {
        try {
            waitingJob?.cancel()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}stopWaitingJob(): $e")
        }
    }

    private fun doWaitingJob(
        old: Int = 0,
        state: Int = 0,
        time: Int,
    ) {
        // Each call uses a new CoroutineScope, so this reference is the only handle for cancelling
        // the job.
        waitingJob =
            CoroutineScope(Dispatchers.IO).launch {
                delay(time.toLong())
                saveState(old, state)
            }
    }

    private fun watchStateValue(allowed: Boolean) : Int {
        return if (allowed) { stateOn } else { stateOff }
    }
}
