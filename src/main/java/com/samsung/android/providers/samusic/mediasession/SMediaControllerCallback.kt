/*
 * Subclasses MediaController.Callback to forward each change event to an SMediaControllerListener.
 * Every forwarded event is logged with the package name set through setPackageName. Null playback
 * states, metadata and extras are dropped before the listener sees them. The queue is forwarded
 * even when null.
 */
package com.samsung.android.providers.samusic.mediasession

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.util.Log

class SMediaControllerCallback(private val controllerListener: SMediaControllerListener) : MediaController.Callback() {
    /**
     * Used only in log lines. It stays empty until setPackageName is called.
     */
    private var packageName = ""

    fun setPackageName(name: String) {
        packageName = name
    }

    override fun onPlaybackStateChanged(state: PlaybackState?) {
        super.onPlaybackStateChanged(state)
        state?.let {
            Log.i("smedia", "SMediaControllerCallback.OnPlaybackStateChanged($packageName)")
            controllerListener.onPlaybackStateChanged(it)
        }
    }

    override fun onMetadataChanged(metadata: MediaMetadata?) {
        super.onMetadataChanged(metadata)
        metadata?.let {
            Log.i("smedia", "SMediaControllerCallback.onMetadataChanged($packageName)")
            controllerListener.onMetadataChanged(it)
        }
    }

    override fun onQueueChanged(queue: MutableList<MediaSession.QueueItem>?) {
        super.onQueueChanged(queue)
        // A null queue is logged with size 0 and is still passed on as null.
        Log.i("smedia", "SMediaControllerCallback.onQueueChanged($packageName): [${queue?.size ?: 0}]")
        controllerListener.onQueueChanged(queue)
    }

    override fun onExtrasChanged(extras: Bundle?) {
        super.onExtrasChanged(extras)
        extras?.let {
            Log.i("smedia", "SMediaControllerCallback.onExtrasChanged($packageName)")
            controllerListener.onExtrasChanged(it)
        }
    }

    override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
        super.onAudioInfoChanged(info)
        info?.let {
            Log.i("smedia", "SMediaControllerCallback.onAudioInfoChanged($packageName): $it")
            controllerListener.onAudioInfoChanged(it)
        }
    }
}
