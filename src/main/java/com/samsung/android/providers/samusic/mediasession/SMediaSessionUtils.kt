/*
 * Groups stateless helpers for media controllers: getters that catch exceptions, key-string to
 * KeyEvent conversion, lookup by package name, and the choice of which controller to treat as
 * active. The getters never return null and fall back to shared empty objects when the controller
 * is null, has no data, or throws. findActivePosition returns a single controller as is. Otherwise
 * it prefers the playing one with the newest update time, then the non-playing one with metadata
 * and the newest update time.
 */
package com.samsung.android.providers.samusic.mediasession

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.util.Log
import android.view.KeyEvent
import com.samsung.android.providers.samusic.data.SMediaAppDataManager

/** [SMediaSessionUtils] is a utility class for media session */
object SMediaSessionUtils {
    private const val TAG = "smedia"
    private const val logHeader = "SMediaSessionUtils."

    /**
     * Built once when the object is first used and returned to every caller on fallback, so
     * callers need no null checks.
     */
    private val emptyMetadata = MediaMetadata.Builder().build()
    private val emptyPlaybackState = PlaybackState.Builder().build()

    fun packageName(controller: MediaController?): String {
        return try {
            controller?.packageName ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}packageName(): $e")
            ""
        }
    }

    fun mediaMetaData(controller: MediaController?): MediaMetadata {
        return try {
            controller?.metadata ?: emptyMetadata
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}mediaMetaData(): $e")
            emptyMetadata
        }
    }

    fun playbackState(controller: MediaController?): PlaybackState {
        return try {
            controller?.playbackState ?: emptyPlaybackState
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}playbackState(): $e")
            emptyPlaybackState
        }
    }

    /**
     * Delegates to SMediaAppDataManager.blocked and logs only when the app is blocked.
     */
    fun invalidController(appId: String): Boolean {
        val invalid = SMediaAppDataManager.blocked(appId)
        if (invalid) {
            Log.i(TAG, "${logHeader}invalidController($appId)")
        }
        return invalid
    }

    fun findController(
        appId: String,
        controllers: List<MediaController>,
    ): MediaController? {
        // An empty id never matches, so the list is not scanned.
        if (appId.isEmpty())
            return null
        for (item in controllers) {
            // The first controller with this package name wins, and later duplicates are ignored.
            if (appId == item.packageName) {
                return item
            }
        }
        return null
    }

    /**
     * The match is case-sensitive. Unknown strings map to 0 (KeyEvent.KEYCODE_UNKNOWN).
     */
    fun convertKeyCode(keyCode: String): Int {
        return when (keyCode) {
            "play" -> KeyEvent.KEYCODE_MEDIA_PLAY
            "pause" -> KeyEvent.KEYCODE_MEDIA_PAUSE
            "stop" -> KeyEvent.KEYCODE_MEDIA_STOP
            "forward" -> KeyEvent.KEYCODE_MEDIA_NEXT
            "backward" -> KeyEvent.KEYCODE_MEDIA_PREVIOUS
            "playpause" -> KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
            "rewind" -> KeyEvent.KEYCODE_MEDIA_REWIND
            "fastforward" -> KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
            else -> 0
        }
    }

    /**
     * -1 marks an unknown action, because ACTION_DOWN and ACTION_UP are 0 and 1.
     */
    fun convertKeyAction(keyAction: String): Int {
        return when (keyAction) {
            "pressed" -> KeyEvent.ACTION_DOWN
            "released" -> KeyEvent.ACTION_UP
            else -> -1
        }
    }

    /**
     * Returns -1 only when nothing qualifies. A single controller is chosen at index 0 without
     * checking its state or metadata.
     */
    fun findActivePosition(controllers: List<MediaController>): Int {
        var index = -1
        if (controllers.size == 1) {
            index = 0
        }
        if (index == -1) {
            index = findPlayingItem(controllers)
        }
        if (index == -1) {
            index = findNonPlayingItem(controllers)
        }
        Log.i(TAG, "${logHeader}findActivePosition(): [$index]")
        return index
    }

    private fun findPlayingItem(controllers: List<MediaController>): Int {
        var index = -1
        // latest starts at 0 and the comparison is strict, so a playing session whose update time
        // is 0 or less is never picked, and on a tie the earlier index stays. Example: playing
        // times [50, 80, 80] give index 1.
        var latest = 0L
        for ((overallIndex, controller) in controllers.withIndex()) {
            Log.i(
                TAG, "${logHeader}findPlayingItem(): [$overallIndex] P -> " +
                    "[${controller.packageName}][${controller.playbackState?.state ?: "null"}]" +
                    "[${controller.playbackState?.lastPositionUpdateTime}]"
            )
            val state = controller.playbackState
            if (state != null) {
                if (state.state == PlaybackState.STATE_PLAYING &&
                    (latest < state.lastPositionUpdateTime)
                ) {
                    latest = state.lastPositionUpdateTime
                    index = overallIndex
                }
            }
        }
        return index
    }

    private fun findNonPlayingItem(controllers: List<MediaController>): Int {
        var index = -1
        var latest = 0L
        for ((overallIndex, controller) in controllers.withIndex()) {
            val state = controller.playbackState
            if (state != null) {
                // Any non-playing state counts, including STATE_NONE, but only with non-null
                // metadata. It uses the same strict newest-time rule as findPlayingItem.
                if (state.state != PlaybackState.STATE_PLAYING) {
                    if (controller.metadata != null) {
                        if (latest < state.lastPositionUpdateTime) {
                            latest = state.lastPositionUpdateTime
                            index = overallIndex
                        }
                    } else {
                        Log.i(
                            TAG,
                            "${logHeader}findNonPlayingItem(): [$overallIndex]" +
                                "[${controller.packageName}] META is NULL"
                        )
                    }
                }
            }
        }
        return index
    }

    /**
     * True for six of the eight codes convertKeyCode produces. REWIND, FAST_FORWARD and 0 give
     * false.
     */
    fun waitResponse(keyCode: Int): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY -> true
            KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_STOP -> true
            KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> true
            else -> false
        }
    }
}
