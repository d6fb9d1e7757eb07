/*
 * Tracks whether a media app responds within six seconds of a request and tells the listener when
 * it does not. start stores the listener, and startWaiting records the target app and launches a
 * delayed coroutine on the IO dispatcher. Playback state reports passed to checkToStopWaiting
 * cancel the wait when the target answers or when another app reports a state other than
 * STATE_NONE. If the delay runs out while its job is still the current one, onNoAppResponse fires
 * and the wait is cleared. appOnWaiting and waitingJob are shared between these paths, and an
 * empty appOnWaiting means no wait is pending.
 */
package com.samsung.android.providers.samusic.mediasession

import android.media.session.PlaybackState
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "smedia"
private const val logHeader = "SMediaAppResponse."

class SMediaAppResponse(private val nodeId: String) {

    private var responseListener: SMediaResponseListener? = null
    private var waitingJob: Job? = null
    /**
     * Name of the awaited app; checkToStopWaiting returns at once while it is empty.
     */
    private var appOnWaiting: String = ""

    fun start(listener: SMediaResponseListener) {
        responseListener = listener
    }

    fun stop() {
        resetWaiting("")
        responseListener = null
    }

    @Synchronized
    fun startWaiting(targetApp: String) {
        // A new wait starts when the target differs or the previous job is missing, finished or
        // cancelled. A repeat call for the same app while its job is active keeps the original
        // deadline rather than restarting the six seconds.
        if (appOnWaiting != targetApp || waitingJob?.isActive != true) {
            Log.i(TAG, "${logHeader}startWaiting($nodeId, $targetApp): Start waiting")
            resetWaiting(targetApp)
            doWaitingJob()
        } else {
            Log.i(TAG, "${logHeader}startWaiting($nodeId, $targetApp): On waiting ...")
        }
    }

    // Stops waiting when the awaited app reports any state or another app becomes active
    fun checkToStopWaiting(targetApp: String, mode: Int) {
        if (appOnWaiting.isEmpty()) {
            return
        }
        var doStop = false
        var isWaiting = false
        waitingJob?.let {
            isWaiting = it.isActive
            if (isWaiting) {
                if (appOnWaiting == targetApp) {
                    doStop = true
                    // An error state from the awaited app still ends the wait, but it is reported
                    // as onNoAppResponse.
                    if (mode == PlaybackState.STATE_ERROR) {
                        Log.i(TAG, "${logHeader}checkToStopWaiting(): '$appOnWaiting', error")
                        responseListener?.onNoAppResponse(nodeId, targetApp)
                    }
                } else {
                    // playing app changed to other one
                    if (mode != PlaybackState.STATE_NONE) {
                        doStop = true
                        Log.i(TAG, "${logHeader}checkToStopWaiting(): target is changed")
                        responseListener?.onAppChangedOnWaiting(nodeId, targetApp)
                    }
                }
            }
        }

        Log.i(TAG, "${logHeader}checkToStopWaiting($targetApp, $mode): $isWaiting -> '$appOnWaiting': [$doStop]")
        if (doStop) {
            resetWaiting("")
        }
    }

    private fun resetWaiting(appName: String) {
        // The old job is cancelled before the new name is stored, so a pending timeout cannot
        // report under the new name.
        stopWaitingJob()
        appOnWaiting = appName
    }

    private fun stopWaitingJob() {
        try {
            waitingJob?.cancel()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}stopWaitingJob()")
        }
    }

    private fun doWaitingJob() {
        waitingJob = CoroutineScope(Dispatchers.IO).launch {
            delay(6 * 1000)
            synchronized(this@SMediaAppResponse) {
                val job = coroutineContext[Job]
                // The identity check skips the report if startWaiting replaced waitingJob between
                // the end of the delay and taking the lock.
                if (job === waitingJob && job?.isActive == true) {
                    responseListener?.onNoAppResponse(nodeId, appOnWaiting)
                    // Clearing appOnWaiting makes later checkToStopWaiting calls return early.
                    resetWaiting("")
                }
            }
        }
    }
}
