/*
 * Connects a message channel to a paired peer with local media-session, audio, media-app and
 * command helpers. start() starts each helper with one of this class's listener objects, registers
 * session and controller listeners with the session helper under class-name keys, then starts the
 * session helper. stop() tears the helpers down. Incoming byte messages are parsed into
 * SAMessageData and dispatched by message ID to handlers for media info, remote control,
 * capability, volume and volume control. Session, controller and volume-setting callbacks push the
 * current media info and volume back through the message manager.
 */
package com.samsung.android.providers.samusic.mediasession

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.samsung.android.hostmanager.message.SAMessageData
import com.samsung.android.providers.samusic.message.SMediaMessageListener
import com.samsung.android.providers.samusic.message.SMediaMessageManager
import com.samsung.android.providers.samusic.message.SMediaPacketInfo
import com.samsung.android.providers.samusic.util.SMediaAudioHelper
import com.samsung.android.providers.samusic.util.SMediaSystemListener
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAgent

class SMediaController(private val appContext: Context) {
    /**
     * Handler on the main looper, passed to both the audio helper and the session helper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set by start() and stop(). In this class it is read only for log lines.
     */
    private var serviceStarted = false

    /**
     * Each helper is built on first access by the lazy delegate. The first start() creates them,
     * and later calls reuse the same instances.
     */
    private val messageManager by lazy the@{
        val message = SMediaMessageManager()
        return@the message
    }

    private val audioHelper by lazy the@{
        val audio = SMediaAudioHelper(appContext, mainHandler)
        return@the audio
    }

    private val mediaAppManager by lazy the@{
        val media = SMediaAppManager(appContext)
        return@the media
    }

    private val mediaCommander by lazy the@{
        val controller = SMediaCommander(appContext)
        return@the controller
    }

    private val sessionHelper by lazy the@{
        val session = SMediaSessionHelper(appContext, mainHandler)
        return@the session
    }

    /**
     * All listeners are added before sessionHelper.start() is called, so they are in place when
     * the session helper starts.
     */
    fun start() {
        Log.i("smedia", "SMediaController.start(): [$serviceStarted]")
        with(messageManager) { start(messageListenerImpl) }
        with(audioHelper) { start(systemListenerImpl) }
        with(mediaAppManager) { start(appDataListenerImpl) }
        with(mediaCommander) { start(responseListenerImpl) }
        with(sessionHelper) {
            // Listeners are keyed by simple class name. The app manager registers only a session
            // listener, while the commander and this class register both session and controller
            // listeners.
            addListener(
                SMediaAppManager::class.java.simpleName,
                mediaAppManager.sessionListenerImpl)
            addListener(
                SMediaCommander::class.java.simpleName,
                mediaCommander.sessionListenerImpl,
                mediaCommander.controllerListenerImpl)
            addListener(
                SMediaController::class.java.simpleName,
                sessionListenerImpl,
                controllerListenerImpl)
            start()
        }
        serviceStarted = true
    }

    /**
     * Helpers stop in a different order from start(): the message manager and session helper
     * first, the audio helper last.
     */
    fun stop() {
        with(messageManager) { stop() }
        with(sessionHelper) { stop() }
        with(mediaCommander) { stop() }
        with(mediaAppManager) { stop() }
        with(audioHelper) { stop() }
        serviceStarted = false
        Log.i("smedia", "SMediaController.stop(): [$serviceStarted]")
    }

    /**
     * start() runs on every connection state change, not only the first, and re-adds listeners
     * under the same keys before the peer agent and result reach the message manager.
     */
    fun onDeviceConnectionStateChanged(agent: SAAgentV2, peerAgent: SAPeerAgent?, result: Int) {
        Log.i("smedia", "SMediaController.onDeviceConnectionStateChanged(): [$serviceStarted]")
        start()
        messageManager.setPeerAgent(agent, peerAgent, result)
    }

    fun onMessageReceived(destination: String, message: ByteArray?) {
        // The message is dropped without logging when the session helper reports its service not
        // started or the payload is null.
        if (sessionHelper.sessionServiceStarted() && message != null) {
            handleReceivedMessage(destination, message)
        }
    }

    /**
     * A null or empty destination returns early. Otherwise the bytes are parsed with
     * SMediaPacketInfo and the message ID picks the handler; for example, ID 3 goes to
     * sendRemoteControl. Any exception from parsing or a handler is logged and swallowed.
     */
    private fun handleReceivedMessage(destination: String?, message: ByteArray?) {
        if (destination.isNullOrEmpty()) {
            return
        }
        try {
            val data = SAMessageData.createFromByteArray(message, SMediaPacketInfo)
            val request = data.messageID
            Log.i("smedia", "handleReceivedMessage($destination, $request)")

            when (request) {
                1 -> setMediaChangedRequest(destination, data)
                2 -> sendMediaInfo()
                3 -> sendRemoteControl(data)
                4 -> sendCapabilityFeatureResponse()
                5 -> sendVolume()
                6 -> sendVolumeControl(data)
                else -> Log.e("smedia", "SMediaController.handleReceivedMessage($request): Undefined")
            }
        } catch (e: Exception) {
            Log.e("smedia", "SMediaController.handleReceivedMessage($destination): $e")
        }
    }

    private fun sendCapabilityFeatureResponse() {
        // The capability flag is the literal "true", followed by the warning max volume and the
        // stream max volume looked up with a null controller.
        with(messageManager) { sendCapabilityFeature("true", audioHelper.getWarningMaxVolume(), audioHelper.getStreamMaxVolume(null)) }
    }

    private fun setMediaChangedRequest(destination: String, data: SAMessageData) {
        try {
            // Only a byte value of exactly 1 counts as requested; any other value gives false. The
            // deleted count passed on is always 0.
            val requested = data.getParamByteValue(1) == 1.toByte()
            val deleted = 0
            with(messageManager) { setMediaChanged(destination, requested, deleted) }

        } catch (e: Exception) {
            Log.e("smedia", "SMediaController.setMediaChangedRequest($destination): $e")
        }
    }

    private fun sendRemoteControl(data: SAMessageData) {
        try {
            // Param 1 picks the action and param 2 the key state. For example, bytes 2 and 2 give
            // "playpause" and "pressed". An unknown byte maps to an empty string, and then nothing
            // is sent.
            val control1 = data.getParamByteValue(1)
            val control1Str =
                when(control1) {
                    1.toByte() -> "stop"
                    2.toByte() -> "playpause"
                    3.toByte() -> "backward"
                    4.toByte() -> "forward"
                    else -> ""
                }
            val control2 = data.getParamByteValue(2)
            val control2Str =
                when(control2) {
                    1.toByte() -> "released"
                    2.toByte() -> "pressed"
                    else -> ""
                }
            Log.i("smedia", "SMediaController.sendRemoteControl(): '$control1Str', '$control2Str'")
            if (control1Str.isNotEmpty() && control2Str.isNotEmpty()) {
                // The command is addressed to the session helper's active package name.
                with(mediaCommander) { handleControlRequest(sessionHelper.getActivePackageName(), control1Str, control2Str) }
            }
        } catch (e: Exception) {
            Log.e("smedia", "SMediaController.sendRemoteControl(): $e")
        }
    }

    /**
     * With active true, the active session's metadata and playback state are sent. With false,
     * freshly built empty MediaMetadata and PlaybackState are sent so the peer receives blank
     * info.
     */
    private fun sendMediaInfo(active: Boolean = true) {
        if (active) {
            sessionHelper.let { messageManager.sendMediaInfo(it.getActiveMediaMetadata(), it.getActivePlaybackState()) }
        } else
            with(messageManager) { sendMediaInfo(MediaMetadata.Builder().build(), PlaybackState.Builder().build()) }
    }

    private fun sendVolumeControl(data: SAMessageData) {
        try {
            // Param 1 maps to the audio setting and param 2 to the volume step. For example, bytes
            // 3 and 1 give "nochange" and "up". Both must map to a known value before the audio
            // helper is called.
            val audioStr =
                when (data.getParamByteValue(1)) {
                    1.toByte() -> "on"
                    2.toByte() -> "off"
                    3.toByte() -> "nochange"
                    else -> ""
                }
            val volumeStr =
                when (data.getParamByteValue(2)) {
                    1.toByte() -> "up"
                    2.toByte() -> "down"
                    3.toByte() -> "nochange"
                    else -> ""
                }
            Log.i("smedia", "SMediaController.sendVolumeControl(): '$audioStr', '$volumeStr'")
            if (audioStr.isNotEmpty() && volumeStr.isNotEmpty()) {
                with(audioHelper) {controlVolume(sessionHelper.getActiveController(), audioStr, volumeStr) }
            }
        } catch (e: Exception) {
            Log.e("smedia", "SMediaController.sendVolumeControl(): $e")
        }
    }

    private fun sendVolume() {
        // Sends the stream volume for the active controller together with the headset-connected
        // flag.
        with(messageManager) { sendVolume(audioHelper.getStreamVolume(sessionHelper.getActiveController()), audioHelper.getHeadsetConnected()) }
    }

    /**
     * The package name is only logged. Full media info is sent first, then volume.
     */
    private fun sendActiveMediaInfo(packageName: String?) {
        Log.i("smedia", "SMediaController.sendActiveMediaInfo($packageName)")
        sendMediaInfo()
        sendVolume()
    }

    /**
     * Media info is blanked, but the actual current volume is still sent.
     */
    private fun sendEmptyMediaInfo() {
        Log.i("smedia", "SMediaController.sendEmptyMediaInfo()")
        sendMediaInfo(false)
        sendVolume()
    }

    /**
     * When no app responds, the peer's media info is blanked, an app response is sent, and the
     * session helper searches for an active session again. An app change while waiting only
     * triggers the search.
     */
    private val responseListenerImpl = object : SMediaResponseListener {
        override fun onNoAppResponse(destination: String, appName: String) {
            Log.i("smedia", "SMediaController.onNoAppResponse($destination, $appName)")
            sendEmptyMediaInfo()
            messageManager.sendAppResponse()
            sessionHelper.requestToFindActive()
        }

        override fun onAppChangedOnWaiting(destination: String, appName: String?) {
            Log.i("smedia", "SMediaController.onAppChangedOnWaiting($destination, $appName)")
            sessionHelper.requestToFindActive()
        }
    }

    private val messageListenerImpl = object : SMediaMessageListener {
        // Losing the connection stops every helper through stop().
        override fun onConnectionLost(destination: String) {
            Log.i("smedia", "SMediaController.onConnectionLost($destination)")
            stop()
        }

        override fun onReceiveSAPMessage(destination: String, message: ByteArray) {
            message?.let { onMessageReceived(destination, it) }
        }

        // A change to what is allowed triggers a new active-session search and an app recount over
        // the current media controllers.
        override fun onAllowedChanged(destination: String) {
            Log.i("smedia", "SMediaController.onAllowedOnMediaChanged($destination)")
            sessionHelper.requestToFindActive()
            mediaAppManager.countApps(true, sessionHelper.getMediaControllers())
        }

        // Peer-agent lookup and playback-state requests are accepted without any action.
        override fun onCallFindPeerAgents() {}

        override fun onPlaybackStateRequested(destination: String) {}
    }

    /**
     * Any volume-settings change resends the volume.
     */
    private val systemListenerImpl = object : SMediaSystemListener {
        override fun onVolumeSettingsChanged() {
            sendVolume()
        }
    }

    private val sessionListenerImpl = object : SMediaSessionListener {
        // Defers to the interface's default behaviour.
        override fun onActiveSessionsChanged(info: MediaController?, controllers: MutableList<MediaController>) {
            super.onActiveSessionsChanged(info, controllers)
        }

        // The show flag is only logged. Active info is sent even when info is null, in which case
        // the package is "".
        override fun onActiveControllerSet(info: MediaController?, show: Boolean) {
            val packageName = info?.packageName ?: ""
            Log.i("smedia", "SMediaController.onActiveControllerSet($packageName, $show)")
            sendActiveMediaInfo(packageName)
        }

        override fun onActiveControllerInfoNeeded(info: MediaController?) {
            val packageName = info?.packageName ?: ""
            Log.i("smedia", "SMediaController.onActiveControllerInfoNeeded($packageName)")
            // An empty package or one the session helper marks invalid sends blank info; any other
            // package sends the active session's info.
            if (packageName.isEmpty() || sessionHelper.invalidActiveController(packageName))
                sendEmptyMediaInfo()
            else
                sendActiveMediaInfo(packageName)
        }
    }

    private val controllerListenerImpl = object : SMediaControllerListener {
        // Only playback-state and metadata changes resend media info. Queue, extras and audio-info
        // changes are ignored.
        override fun onPlaybackStateChanged(state: PlaybackState) {
            sendMediaInfo()
        }

        override fun onMetadataChanged(metadata: MediaMetadata) {
            sendMediaInfo()
        }

        override fun onQueueChanged(queue: MutableList<MediaSession.QueueItem>?) {}

        override fun onExtrasChanged(extras: Bundle?) {}

        override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
        }
    }

    /**
     * Both app-data events are accepted with no action.
     */
    private val appDataListenerImpl = object : SMediaAppDataListener {
        override fun onAppCountChanged(synced: Boolean) {
        }

        override fun onAppListChanged() {
        }
    }
}
