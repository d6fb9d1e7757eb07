/*
 * Routes remote media key requests, identified by an app id, to a media session controller or to
 * an audio-level fallback, and tracks when a sent key has taken effect. Each request is converted
 * to an Android key code and action, a use-case constant picks the delivery path, and the key goes
 * to the matching controller, the active controller, or audioResponse. The active controller and
 * controller list change only through sessionListenerImpl, and playback or metadata callbacks let
 * a pending wait be checked. start passes the listener to both response helpers; stop stops them
 * and drops it.
 */
package com.samsung.android.providers.samusic.mediasession

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "smedia"

private const val logHeader = "SMediaCommander."

/**
 * The three use-case constants below are the only values decideUseCase returns, and
 * handleRemoteControl branches on them.
 */
private const val noTargetAndNoActive = 0

private const val noTargetAndActive = 1

private const val targetAndNoNeedActive = 2

/**
 * A converted key code equal to this value makes handleRemoteControl drop the request without
 * sending anything.
 */
private const val noKeyCode = 0

class SMediaCommander(private val context: Context) {

    private var activeController: MediaController? = null
    /**
     * Only non-null entries are searched when looking up a target controller.
     */
    private var mediaControllers = arrayListOf<MediaController?>()

    /**
     * Both helpers are created on first use, so nothing is built until start, stop or a send
     * touches them.
     */
    private val appResponse by lazy { SMediaAppResponse("") }
    private val audioResponse by lazy { SMediaAudioResponse(context) }

    private var responseListener: SMediaResponseListener? = null

    fun start(listener: SMediaResponseListener) {
        responseListener = listener
        responseListener?.also { x ->
            appResponse.start(x)
            audioResponse.start(x)
        }
    }

    fun stop() {
        appResponse.stop()
        audioResponse.stop()
        responseListener = null
    }

    /**
     * Each call launches its own IO coroutine, so the caller never blocks, but two quick requests
     * may run in either order.
     */
    fun handleControlRequest(appId: String, keyCode: String, keyAction: String) {
        CoroutineScope(Dispatchers.IO).launch {
            Log.i(TAG, "$logHeader" +
                    "handleControlRequest($appId, $keyCode, $keyAction)")
            handleRemoteControl(appId,
                    SMediaSessionUtils.convertKeyCode(keyCode),
                    SMediaSessionUtils.convertKeyAction(keyAction))
        }
    }

    /**
     * App selection always sends play/pause and sets selectApp, which changes only the case where
     * no matching controller exists.
     */
    fun handleAppSelectRequest(appId: String, keyAction: String) {
        CoroutineScope(Dispatchers.IO).launch {
            Log.i(TAG, "$logHeader" +
                    "handleAppSelectRequest($appId)")
            handleRemoteControl(appId,
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                    SMediaSessionUtils.convertKeyAction(keyAction),
                    true)
        }
    }

    private fun handleRemoteControl(appId: String, keyCode: Int, keyAction: Int,
                                    selectApp: Boolean = false) {
        if (keyCode == noKeyCode || keyAction == -1) {
            return
        }

        // Looks up the controller for appId among the non-null controllers from the last session
        // change.
        val targetController = SMediaSessionUtils.findController(appId, mediaControllers.filterNotNull())

        // For example, an appId with a matching controller goes to that controller. An empty or
        // unmatched appId while some session is active goes to the active controller, or only
        // starts waiting if selectApp is set. With no active package, the key goes to the audio
        // fallback.
        when (decideUseCase(appId, targetController,
            SMediaSessionUtils.packageName(activeController))) {
            targetAndNoNeedActive -> {
                sendKeyToController(targetController, keyCode, keyAction)
            }
            noTargetAndActive -> {
                when (selectApp) {
                    true -> sendKeyToNoController(appId, keyCode, keyAction)
                    else -> sendKeyToController(activeController, keyCode, keyAction)
                }
            }
            else -> {
                sendKeyToOther(keyCode, keyAction)
            }
        }
    }

    /**
     * An empty appId is handled like an unmatched one, so only the active package decides between
     * the other two cases.
     */
    private fun decideUseCase(appId: String, targetController: MediaController?,
                              activePackage: String): Int {
        return when  {
            appId.isEmpty() -> {
                decideUseCaseInternal(activePackage)
            }
            targetController == null -> {
                decideUseCaseInternal(activePackage)
            }
            else -> {
                targetAndNoNeedActive
            }
        }
    }

    private fun decideUseCaseInternal(activePackage: String): Int {
        if (activePackage.isEmpty()) {
            return noTargetAndNoActive
        }
        return noTargetAndActive
    }

    private fun sendKeyToOther(keyCode: Int, keyAction: Int) {
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return
        }

        // Waiting is requested only for key-down events of keys that waitResponse accepts.
        audioResponse.sendKey(keyCode, keyAction,
            needToWaitResponse(keyCode, keyAction))
    }

    /**
     * No key is dispatched here; the app has no controller, so only a wait for its response is
     * started.
     */
    private fun sendKeyToNoController(appId: String, keyCode: Int, keyAction: Int) {
        if (needToWaitResponse(keyCode, keyAction)) {
            appResponse.startWaiting(appId)
        }
        Log.i(TAG, "$logHeader" +
                "sendKeyToNoController($appId, $keyCode, $keyAction)")
    }

    /**
     * Returns without sending for a null controller, a package rejected by invalidController, or
     * an unknown key code.
     */
    private fun sendKeyToController(controller: MediaController?, keyCode: Int, keyAction: Int) {
        controller ?: return

        val targetApp = controller.packageName
        if (SMediaSessionUtils.invalidController(targetApp)) {
            return
        }

        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return
        }

        val processed = sendMediaButtonEvent(controller, keyCode, keyAction)
        // Waiting starts only if the controller reported the event handled, so a rejected or
        // failed dispatch leaves no pending wait.
        val needToWait = processed && needToWaitResponse(keyCode, keyAction)
        if (needToWait) {
            appResponse.startWaiting(controller.packageName)
        }

        Log.i(TAG, "$logHeader" +
                "sendKeyToController($targetApp, $keyCode, $keyAction): " +
                "[$processed]")
    }

    private fun sendMediaButtonEvent(controller: MediaController, keyCode: Int, keyAction: Int): Boolean {
        return try {
            // Any exception from the dispatch is logged and treated as an unhandled event.
            controller.dispatchMediaButtonEvent(KeyEvent(keyAction, keyCode))
        } catch (e: Exception) {
            Log.e(TAG, "$logHeader" +
                    "sendMediaButtonEvent(${controller.packageName}, $keyCode, $keyAction): $e")
            false
        }
    }

    private fun needToWaitResponse(keyCode: Int, keyAction: Int): Boolean {
        // key down only
        return keyAction == KeyEvent.ACTION_DOWN &&
                SMediaSessionUtils.waitResponse(keyCode)
    }

    /**
     * A null list, as passed by onActiveControllerSet, keeps the current list and only replaces
     * the active controller; an empty list clears it.
     */
    private fun setControllers(active: MediaController?, controllers: MutableList<MediaController>?) {
        activeController = active
        controllers?.also {
            mediaControllers.clear()
            if (controllers.isNotEmpty()) {
                mediaControllers = controllers as ArrayList<MediaController?>
            }
        }
    }

    /**
     * Uses the supplied state if there is one, otherwise the active controller's current state.
     * The check is always made against the active controller's package, even when the state came
     * from a callback.
     */
    private fun verifyWaitingController(targetPlaybackState: PlaybackState?) {
        activeController ?: return

        (targetPlaybackState ?: activeController?.playbackState)?.also { state ->
            appResponse.checkToStopWaiting(
                    SMediaSessionUtils.packageName(activeController), state.state)
        } ?: Log.i(TAG, "$logHeader" +
                "verifyWaitingController(): PlaybackState is null")
    }

    val sessionListenerImpl = object : SMediaSessionListener {
        override fun onActiveControllerSet(controller: MediaController?, removeMediaSession: Boolean) {
            setControllers(controller, null)
        }

        override fun onActiveSessionsChanged(controller: MediaController?,
                                    controllers: MutableList<MediaController>) {
            setControllers(controller, controllers)
            // Runs after setControllers so the check sees the new active controller.
            verifyWaitingController(null)
            audioResponse.checkToStopWaiting()
        }

        override fun onActiveControllerInfoNeeded(controller: MediaController?) {
            super.onActiveControllerInfoNeeded(controller)
        }

    }

    val controllerListenerImpl = object : SMediaControllerListener {
        override fun onPlaybackStateChanged(state: PlaybackState) {
            verifyWaitingController(state)
        }

        override fun onMetadataChanged(metadata: MediaMetadata) {
            verifyWaitingController(null)
        }

        override fun onExtrasChanged(extras: Bundle?) {
            super.onExtrasChanged(extras)
        }

        override fun onQueueChanged(queue: MutableList<MediaSession.QueueItem>?) {
            super.onQueueChanged(queue)
        }

        override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
            super.onAudioInfoChanged(info)
        }
    }
}
