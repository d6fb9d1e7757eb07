/*
 * Reads and changes the media volume, either for a given media session or, when no controller is
 * passed, for the device's music stream. start stores a listener and registers a broadcast
 * receiver for volume, output-device and A2DP connection changes. On API 28 and later, on devices
 * flagged by SMediaDeviceHelper, it also registers a content observer on two settings. Every one
 * of these ends in systemListener.onVolumeSettingsChanged(), and stop clears the listener and
 * unregisters both. The getters and controlVolume route each request through shared private
 * helpers, which choose the controller or AudioManager path and fall back to 0 or false when
 * neither is available.
 */
package com.samsung.android.providers.samusic.util

import android.bluetooth.BluetoothA2dp
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.session.MediaController
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.util.Log
import com.samsung.android.app.watchmanager.plugin.libfactory.audio.AudioManagerFactory

@Suppress("DEPRECATION", "deprecation", "InstantiationOfThrowable", "unused", "unused_parameter")
private const val logHeader = "SMediaAudioHelper."

private const val TAG = "smedia"
private const val volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION"
private const val volumeStreamTypeExtra = "android.media.EXTRA_VOLUME_STREAM_TYPE"
/**
 * Same value as AudioManager.STREAM_MUSIC; compared against the stream type extra of volume
 * broadcasts.
 */
private const val musicStreamType = 3
/**
 * Every set or adjust call passes this flag, so the system volume panel is shown each time.
 */
private const val volumeFlags = AudioManager.FLAG_SHOW_UI
private const val audioSettingsMessage = 1 // Any value for a Message.what field.

private const val dndModeUri = "zen_mode_config_etag"

private const val muteAllSoundsOnKey = "all_sound_off"
/**
 * Setting value that means mute-all-sounds is on; the member property muteAllSoundsOn compares
 * against it.
 */
private const val muteAllSoundsOn = 1

class SMediaAudioHelper(private val context: Context, val mainHandler: Handler)  {

    internal var systemListener: SMediaSystemListener? = null

    private val audioManager: AudioManager? by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    }

    private val samsungDevice: Boolean by lazy {
        SMediaDeviceHelper.samsungDevice()
    }

    /**
     * Computed once on first use and cached, so later changes to the stream maximum are not
     * reflected.
     */
    private val earProtectLimit: Int by lazy {
        earProtectLimitVolume()
    }

    private val systemReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.also {
                    Log.i(TAG, "${logHeader}onReceive(${intent.action})")

                    when (intent.action) {
                        volumeChangedAction -> {
                            // Volume broadcasts for other streams are ignored; -1 covers a missing
                            // extra.
                            if (intent.getIntExtra(volumeStreamTypeExtra, -1) == musicStreamType) {
                                systemListener?.onVolumeSettingsChanged()
                            }
                        }
                        // These two actions notify unconditionally, with no stream check.
                        AudioManager.STREAM_DEVICES_CHANGED_ACTION, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED ->
                            systemListener?.onVolumeSettingsChanged()
                        else ->
                            Log.i(TAG, "${logHeader}onReceive(other): ${intent.action}")
                    }
                }
            }
        }
    }

    /**
     * Music volume saved when muting so unmuting can restore it; 0 means nothing is saved.
     */
    private var volumeBeforeMuted = 0

    /**
     * Evaluated once at construction; it can read the lazy device check because that property is
     * declared above it. start and stop use it to decide whether the settings observer is
     * registered.
     */
    private val workingCondition = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && samsungDevice

    fun start(listener: SMediaSystemListener) {
        systemListener = listener

        if (workingCondition) {
            context.contentResolver.let {
                // Passing false means only these two exact setting URIs notify, not descendant
                // URIs.
                it.registerContentObserver(Settings.Global.getUriFor(dndModeUri), false, settingsObserver)
                it.registerContentObserver(Settings.System.getUriFor(muteAllSoundsOnKey), false, settingsObserver)
            }
        }

        // The receiver is registered on any API level and device; a failure is logged and start
        // still returns normally.
        try {
            context.registerReceiver(systemReceiver,
                IntentFilter().also {
                    it.addAction(volumeChangedAction)
                    it.addAction(AudioManager.STREAM_DEVICES_CHANGED_ACTION)
                    it.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                })
        } catch (e: Exception) {
            Log.e(TAG,"${logHeader}start(): $e")
        }
    }

    fun stop() {
        systemListener = null

        if (workingCondition) {
            context.contentResolver.unregisterContentObserver(settingsObserver)
        }

        try {
            // Unregistering a receiver that isn't registered throws; that is caught and logged.
            context.unregisterReceiver(systemReceiver)
        } catch (e: Exception) {
            Log.e(TAG,"${logHeader}stop(): $e")
        }
    }

    fun getStreamVolume(controller: MediaController?) : Int {
        return streamVolume(controller)
    }

    fun getHeadsetConnected(): Boolean {
        return headsetConnected()
    }

    fun getStreamMaxVolume(controller: MediaController?): Int {
        return streamMaxVolume(controller)
    }

    fun getWarningMaxVolume(): Int {
        return earProtectLimit
    }

    /**
     * mute accepts "on" or "off" and volume accepts "up" or "down"; any other string is ignored,
     * and both parts can run in one call, mute first. Nothing changes while the mute-all-sounds
     * setting is on.
     */
    fun controlVolume(controller: MediaController?, mute: String, volume: String) {
        if (muteAllSoundsOn) {
            Log.i(TAG, "${logHeader}controlVolume($mute, $volume): mute all sounds settings is on")
            return
        }
        when(mute) {
            "on" -> {
                // If the volume can't be read, 0 is saved, which makes the next unmute go to 1.
                volumeBeforeMuted = streamVolume(controller)
                setMusicVolume(controller,0)
            }
            "off" -> {
                // Example: muting at 7 saves 7 and sets 0; "off" then restores 7 and clears the
                // saved value, and a second "off" sets 1.
                if (volumeBeforeMuted == 0) {
                    setMusicVolume(controller,1)
                } else if (volumeBeforeMuted > 0){
                    setMusicVolume(controller,volumeBeforeMuted)
                }
                volumeBeforeMuted = 0
            }
        }
        when(volume) {
            "up" -> {
                adjustMusicVolume(controller, AudioManager.ADJUST_RAISE)
            }
            "down" -> {
                adjustMusicVolume(controller, AudioManager.ADJUST_LOWER)
            }
        }
    }

    private class SystemSettingsObserver(handler: Handler?) : ContentObserver(handler) {

        private val mHandler = handler

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            Log.i(TAG, "${logHeader}onChange($selfChange, $uri)")

            mHandler?.let {
                // Each change queues a message 1500 ms later; when the first one runs the handler
                // drops the rest, so changes at 0 ms and 500 ms produce one callback at about 1500
                // ms.
                it.sendMessageDelayed(Message.obtain(it, audioSettingsMessage), 1500)
            }
        }

        /**
         * Opts in to self-change notifications as well.
         */
        override fun deliverSelfNotifications() = true
    }

    private val settingsObserver: SystemSettingsObserver by lazy {
        // The handler runs on mainHandler's looper, so the listener is called on that thread.
        SystemSettingsObserver(object : Handler(mainHandler.looper) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    audioSettingsMessage -> {
                        // Clears the other delayed messages still queued, collapsing a burst of
                        // setting changes into one callback.
                        removeMessages(audioSettingsMessage)
                        systemListener?.onVolumeSettingsChanged()
                    }
                }
            }
        })
    }

    /**
     * Without a controller or playback info this reports local playback.
     */
    private fun playbackType(controller: MediaController?): Int {
        controller?.playbackInfo?.let {
            return it.playbackType
        }
        return MediaController.PlaybackInfo.PLAYBACK_TYPE_LOCAL
    }

    /**
     * A null controller reads the device music stream; otherwise the session's current volume is
     * used. Returns 0 when the AudioManager, the playback info or the read is unavailable.
     */
    private fun streamVolume(controller: MediaController?): Int {
        if (controller == null) {
            try {
                audioManager?.let {
                    return it.getStreamVolume(AudioManager.STREAM_MUSIC)
                }
            } catch (e: Exception) {
                Log.e(TAG, "${logHeader}streamVolume(): $e")
            }
        } else {
            controller.playbackInfo?.let {
                return it.currentVolume
            }
        }
        return 0
    }

    private fun headsetConnected(): Boolean {
        audioManager?.let {
            // findLast(...) != null is true when any output device is a wired headset, wired
            // headphones, A2DP or a USB headset.
            it.getDevices(AudioManager.GET_DEVICES_OUTPUTS)?.let { devices ->
                    return devices.findLast { device -> (
                                    device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                                    device.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                                    device.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                                    device.type == AudioDeviceInfo.TYPE_USB_HEADSET) } != null
            }
        }
        return false
    }

    private fun getBtOutput(): Boolean {
        return if (samsungDevice) btDeviceType() else false
    }

    private fun btDeviceType(): Boolean {
        // Below API 28 the lookup isn't attempted and the answer is false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false
        }
        try {
            return audioManager?.let {
                // Looks up semGetCurrentDeviceType by reflection; if the method is absent the
                // exception lands in the catch and the result is false. True only when the
                // returned value equals TYPE_BLUETOOTH_A2DP.
                AudioManager::class.java.getMethod("semGetCurrentDeviceType").invoke(it) == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
            } ?: false
        } catch (e: Exception) {
            Log.e(TAG,"${logHeader}currentDeviceType(): no api. $e")
            return false
        }
    }

    /**
     * Same source choice as streamVolume, giving the matching maximum; 0 when neither source is
     * available.
     */
    private fun streamMaxVolume(controller: MediaController?) : Int {
        if (controller == null) {
            audioManager?.let {
                return it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            }
        } else {
            controller.playbackInfo?.let {
                return it.maxVolume
            }
        }
        return 0
    }

    private fun earProtectLimitVolume(): Int {
        audioManager?.let {
            // Flagged devices ask AudioManagerFactory for the limit; others take two thirds of the
            // music maximum with integer division, e.g. 15 gives 30 / 3 = 10.
            return if (samsungDevice) { AudioManagerFactory.get().getEarProtectLimitIndex(it) }
                else { streamMaxVolume(null) * 2 / 3 }
        }
        return 0
    }

    /**
     * Read from settings on each access. The fully qualified name is needed because this property
     * shadows the file-level constant of the same name.
     */
    private val muteAllSoundsOn: Boolean
        get() = Settings.System.getInt(context.contentResolver, muteAllSoundsOnKey, 0) ==
                com.samsung.android.providers.samusic.util.muteAllSoundsOn

    /**
     * volume is an absolute index on the chosen path; 0 is used to mute.
     */
    private fun setMusicVolume(controller: MediaController?, volume: Int) {
        if (controller == null) {
            try {
                audioManager?.let {
                    it.setStreamVolume(AudioManager.STREAM_MUSIC, volume, volumeFlags)
                }
            } catch (e: Exception) {
                Log.i(TAG, "${logHeader}setMusicVolume($volume): $e")
            }
        } else {
            controller.setVolumeTo(volume, volumeFlags)
        }
    }

    /**
     * Direction is an AudioManager ADJUST_ constant; errors on either path are logged and ignored.
     */
    private fun adjustMusicVolume(controller: MediaController?, volumeDirection: Int) {
        try {
            if (controller == null) {
                audioManager?.let {
                    it.adjustStreamVolume(AudioManager.STREAM_MUSIC, volumeDirection, volumeFlags)
                }
            } else {
                controller.adjustVolume(volumeDirection, volumeFlags)
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}adjustMusicVolume(): $e")
        }
    }

    fun getSoundPath(): String {
        return "speaker"
    }

    fun setSoundPath(path: String): Boolean {
        return false
    }
}
