/*
 * Sends media key events and can wait six seconds for a playback response, reporting
 * onNoAppResponse with empty node and app names on timeout. Play, pause and play/pause keys go
 * through AudioManager, and all other keys are broadcast as ACTION_MEDIA_BUTTON intents.
 * checkToStopWaiting cancels a pending wait without notifying anyone. No target app is tracked, so
 * any response ends the wait. The single waitingJob field is the only state shared between
 * sending, checking and the timeout.
 */
package com.samsung.android.providers.samusic.mediasession

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.util.Log
import android.view.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "smedia"
private const val logHeader = "SMediaAudioResponse."

class SMediaAudioResponse(private val context: Context) {

    private var responseListener: SMediaResponseListener? = null
    private var waitingJob: Job? = null

    /**
     * The service is resolved lazily on the first key dispatch. The nullable cast and the safe
     * call below mean a missing service skips the dispatch.
     */
    private val audioManager: AudioManager? by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    }

    fun start(listener: SMediaResponseListener) {
        responseListener = listener
    }

    fun stop() {
        resetWaiting()
        responseListener = null
    }

    fun sendKey(keyCode: Int, action: Int, waitForResponse: Boolean) {
        // The constructor takes the action first and the key code second.
        val keyEvent = KeyEvent(action, keyCode)

        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            audioManager?.dispatchMediaKeyEvent(keyEvent)
            Log.i(TAG, "${logHeader}sendKey($keyCode, $action, $waitForResponse): to AudioManager")
        } else {
            val intent = Intent(Intent.ACTION_MEDIA_BUTTON).apply {
                putExtra(Intent.EXTRA_KEY_EVENT, keyEvent)
            }
            context.sendBroadcast(intent)
            Log.i(TAG, "${logHeader}sendKey($keyCode, $action, $waitForResponse): by Intent")
        }
        // The wait starts only after the key has been dispatched.
        if (waitForResponse) {
            startWaiting()
        }
    }

    /**
     * Any active wait is cancelled, whichever app responded, and the listener is not called.
     */
    fun checkToStopWaiting() {
        var doStop = false
        var isWaiting = false
        waitingJob?.let {
            isWaiting = it.isActive
            if (isWaiting) {
                doStop = true
                // No response is sent here; waiting just stops.
            }
        }

        if (doStop) {
            resetWaiting()
        }
    }

    private fun startWaiting() {
        // Sending again while a wait is active keeps the first deadline; a second key sent at 4 s
        // still times out 6 s after the first.
        if (waitingJob?.isActive != true) {
            Log.i(TAG, "${logHeader}startWaiting(): Reset")
            resetWaiting()
            doWaitingJob()
        } else {
            Log.i(TAG, "${logHeader}startWaiting(): On waiting ...")
        }
    }

    private fun resetWaiting() {
        stopWaitingJob()
    }

    private fun stopWaitingJob() {
        try {
            waitingJob?.let {
                if (it.isActive) {
                    it.cancel()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}stopWaitingJob()")
        }
    }

    private fun doWaitingJob() {
        waitingJob = CoroutineScope(Dispatchers.IO).launch {
            // The wait lasts 6000 ms; cancelling during the delay stops the coroutine before the
            // listener is called.
            delay(6 * 1000)
            responseListener?.onNoAppResponse("", "")
            resetWaiting()
        }
    }
}
