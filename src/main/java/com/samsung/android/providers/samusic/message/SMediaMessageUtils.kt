/*
 * Builds the data objects that are sent as messages, using Android media session state and plain
 * values. makeMediaInfo reads the playback state and metadata, and passes the text fields through
 * helpers so each one ends up as a non-null string. The other builders only forward their
 * arguments to constructors.
 */
package com.samsung.android.providers.samusic.message

import android.media.MediaMetadata
import android.media.session.PlaybackState
import com.samsung.android.providers.samusic.data.app.SMediaAppResponseData
import com.samsung.android.providers.samusic.data.device.SMediaCapabilityFeatureData
import com.samsung.android.providers.samusic.data.device.SMediaVolumeData
import com.samsung.android.providers.samusic.data.session.SMediaInfoData

private const val TAG = "smedia"
private const val logHeader = "SMediaMessageUtils."

object SMediaMessageUtils {
    /**
     * Duration comes from getLong, which yields 0 when the metadata has no duration key. A missing
     * title becomes an empty string.
     */
    fun makeMediaInfo(metadata: MediaMetadata, playbackState: PlaybackState): SMediaInfoData {
        return SMediaInfoData(
            playbackState.state,
            metadata.getLong(MediaMetadata.METADATA_KEY_DURATION),
            playbackState.position,
            stringForJSON(metadata.getString(MediaMetadata.METADATA_KEY_TITLE)),
            artistForJSON(metadata)
        )
    }

    fun makeAppResponse(): SMediaAppResponseData {
        return SMediaAppResponseData()
    }

    fun makeCapabilityFeature(distinct: String, value: Int, capability: Int): SMediaCapabilityFeatureData {
        return SMediaCapabilityFeatureData (distinct, value, capability)
    }

    fun makeVolume(volume: Int, mute: Boolean): SMediaVolumeData {
        return SMediaVolumeData (volume, mute)
    }

    private fun artistForJSON(metadata: MediaMetadata): String {
        // Fall back to the display subtitle when no artist is set
        val artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
            ?: metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE)

        return stringForJSON(artist)
    }

    private fun stringForJSON(target: String?): String {
        // Null becomes an empty string. For example, a track with neither an artist nor a display
        // subtitle sends an artist of "".
        return target.orEmpty()
    }
}
