/*
 * Registers for active-session changes and, for each listed controller, a SMediaControllerCallback
 * keyed by its session token; updateSessions diffs each new list against those callbacks, so a
 * session keeps one callback for as long as it stays listed. After each update the active
 * controller is chosen again, and session listeners hear the new list, plus onActiveControllerSet
 * when the active session's token differs. Per-controller changes pass through forwarder, which
 * hands them to controller listeners only for the active session. stop clears the listener maps
 * too, so listeners must be added again before the next start.
 */
@file:JvmName("SMediaSessionHelperKt")

package com.samsung.android.providers.samusic.mediasession

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.samsung.android.providers.samusic.util.SMediaDeviceHelper

/**
 * File-private tag, shared by name with the other mediasession files.
 */
private const val TAG = "smedia"

private const val logHeader = "SMediaSessionHelper."

/**
 * Follows the phone's media sessions through MediaSessionManager (which needs this app's
 * notification listener access): keeps the list of session controllers, picks the active one
 * (see [SMediaSessionUtils.findActivePosition]) and tells the registered listeners when the
 * sessions or the active controller change; the controller listeners hear the active
 * controller's playback, metadata, queue, extras and audio changes. Callbacks run on [handler].
 */
class SMediaSessionHelper(private val context: Context, private val handler: Handler) {
    /**
     * Created on first use; null when the service is unavailable, which makes start do nothing.
     */
    private val sessionManager: MediaSessionManager? by lazy {
        context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager?
    }
    private val sessionListeners = LinkedHashMap<String, SMediaSessionListener>()
    private val controllerListeners = LinkedHashMap<String, SMediaControllerListener>()
    /**
     * One callback per session token, kept with the controller it was registered on so it can be
     * unregistered from that same controller.
     */
    private val callbacks = HashMap<MediaSession.Token, Pair<MediaController, SMediaControllerCallback>>()
    private var controllers = mutableListOf<MediaController>()
    private var activeController: MediaController? = null
    private var started = false

    private val sessionsChangedListener = MediaSessionManager.OnActiveSessionsChangedListener { list ->
        Log.i(TAG, "${logHeader}onActiveSessionsChanged(): [${list?.size ?: 0}]")
        updateSessions(list ?: emptyList())
    }

    fun addListener(key: String, sessionListener: SMediaSessionListener,
                    controllerListener: SMediaControllerListener? = null) {
        sessionListeners[key] = sessionListener
        // Passing no controller listener removes any kept under the key, so re-adding a key
        // replaces both entries.
        controllerListener?.let { controllerListeners[key] = it } ?: controllerListeners.remove(key)
    }

    fun start() {
        if (started) {
            return
        }
        val manager = sessionManager ?: return
        try {
            val component = SMediaDeviceHelper.getComponentName(context)
            // The component is this app's notification listener; without its access these calls
            // throw SecurityException and started stays false.
            manager.addOnActiveSessionsChangedListener(sessionsChangedListener, component, handler)
            // started is set before the first read, so a failure in getActiveSessions still leaves
            // the registration known and stop able to remove it.
            started = true
            updateSessions(manager.getActiveSessions(component))
        } catch (e: SecurityException) {
            Log.e(TAG, "${logHeader}start(): no notification listener access. $e")
        }
        Log.i(TAG, "${logHeader}start(): [$started]")
    }

    fun stop() {
        if (started) {
            sessionManager?.removeOnActiveSessionsChangedListener(sessionsChangedListener)
        }
        started = false
        for ((controller, callback) in callbacks.values) {
            controller.unregisterCallback(callback)
        }
        callbacks.clear()
        controllers = mutableListOf()
        activeController = null
        sessionListeners.clear()
        controllerListeners.clear()
        Log.i(TAG, "${logHeader}stop()")
    }

    fun sessionServiceStarted(): Boolean = started

    fun getMediaControllers(): MutableList<MediaController> = controllers

    fun getActiveController(): MediaController? = activeController

    fun getActivePackageName(): String = SMediaSessionUtils.packageName(activeController)

    fun getActiveMediaMetadata(): MediaMetadata = SMediaSessionUtils.mediaMetaData(activeController)

    fun getActivePlaybackState(): PlaybackState = SMediaSessionUtils.playbackState(activeController)

    fun invalidActiveController(packageName: String): Boolean = SMediaSessionUtils.invalidController(packageName)

    /**
     * Reads the sessions again, picks the active controller and asks the listeners to send its
     * information.
     */
    fun requestToFindActive() {
        // Runs on the handler so it is ordered with the session callbacks. Listeners are asked
        // even when not started, then with the last active controller, which is null after stop.
        handler.post {
            if (started) {
                try {
                    sessionManager?.let { updateSessions(it.getActiveSessions(SMediaDeviceHelper.getComponentName(context))) }
                } catch (e: SecurityException) {
                    Log.e(TAG, "${logHeader}requestToFindActive(): $e")
                }
            }
            val active = activeController
            // The map is copied before iterating so a listener may add or remove listeners during
            // the call.
            for (listener in sessionListeners.values.toList()) {
                listener.onActiveControllerInfoNeeded(active)
            }
        }
    }

    private fun updateSessions(list: List<MediaController>) {
        val playable = list.toMutableList()
        val tokens = playable.map { it.sessionToken }.toSet()
        // Callbacks for tokens no longer listed are unregistered; a controller still listed keeps
        // the callback and controller object from when it was first seen. E.g. old [A, C], new [A,
        // B]: C's callback goes, B's is added, A's is kept.
        val gone = callbacks.keys.filter { it !in tokens }
        for (token in gone) {
            callbacks.remove(token)?.let { (controller, callback) -> controller.unregisterCallback(callback) }
        }
        for (controller in playable) {
            if (!callbacks.containsKey(controller.sessionToken)) {
                val callback = SMediaControllerCallback(forwarder(controller.sessionToken))
                callback.setPackageName(controller.packageName)
                controller.registerCallback(callback, handler)
                callbacks[controller.sessionToken] = Pair(controller, callback)
            }
        }
        controllers = playable
        val active = findActive()
        // Compared by token, since a new list may hold a different MediaController object for the
        // same session.
        val changed = active?.sessionToken != activeController?.sessionToken
        activeController = active
        // onActiveSessionsChanged goes out on every update, onActiveControllerSet only when the
        // active session changed.
        for (listener in sessionListeners.values.toList()) {
            listener.onActiveSessionsChanged(active, controllers)
        }
        if (changed) {
            notifyActiveControllerSet()
        }
    }

    private fun findActive(): MediaController? {
        val index = SMediaSessionUtils.findActivePosition(controllers)
        // A negative position means no controller qualifies, giving null.
        return if (index >= 0) controllers[index] else null
    }

    private fun notifyActiveControllerSet() {
        val active = activeController
        Log.i(TAG, "${logHeader}activeController: [${SMediaSessionUtils.packageName(active)}]")
        for (listener in sessionListeners.values.toList()) {
            listener.onActiveControllerSet(active, active != null)
        }
    }

    /**
     * Passes one controller's changes on while it is the active one; a playback change of any
     * controller may make another controller the active one.
     */
    private fun forwarder(token: MediaSession.Token) = object : SMediaControllerListener {
        private fun active() = activeController?.sessionToken == token

        override fun onPlaybackStateChanged(state: PlaybackState) {
            // A playback change may change which controller qualifies; if so, only the new active
            // controller is announced and this state is not forwarded. Otherwise the state goes to
            // controller listeners only when this session is the active one.
            val active = findActive()
            if (active?.sessionToken != activeController?.sessionToken) {
                activeController = active
                notifyActiveControllerSet()
            } else if (active()) {
                controllerListeners.values.toList().forEach { it.onPlaybackStateChanged(state) }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadata) {
            if (active()) controllerListeners.values.toList().forEach { it.onMetadataChanged(metadata) }
        }

        override fun onQueueChanged(queue: MutableList<MediaSession.QueueItem>?) {
            if (active()) controllerListeners.values.toList().forEach { it.onQueueChanged(queue) }
        }

        override fun onExtrasChanged(extras: Bundle?) {
            if (active()) controllerListeners.values.toList().forEach { it.onExtrasChanged(extras) }
        }

        override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
            if (active()) controllerListeners.values.toList().forEach { it.onAudioInfoChanged(info) }
        }
    }
}
