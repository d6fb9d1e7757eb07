/*
 * Receives media controller change events. Every method has an empty default body, so implementers
 * override only the events they handle, as SMediaControllerCallback forwards them here.
 */
package com.samsung.android.providers.samusic.mediasession

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle

interface SMediaControllerListener {
    fun onPlaybackStateChanged(state: PlaybackState) {}
    fun onMetadataChanged(metadata: MediaMetadata) {}
    fun onQueueChanged(queue: MutableList<MediaSession.QueueItem>?) {}
    fun onExtrasChanged(extras: Bundle?) {}
    fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {}
}
