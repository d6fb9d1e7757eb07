/*
 * Wraps each SMediaMessageUtils builder in a try/catch and serializes the result with
 * toMessageData. Any exception becomes a logged null, which callers must check before sending.
 */
package com.samsung.android.providers.samusic.message

import android.media.MediaMetadata
import android.media.session.PlaybackState
import android.util.Log

private const val TAG = "smedia"

private const val logHeader = "SMediaMessageBuilder."

/** [SMediaMessageBuilder] is a class for building SAP messages */
class SMediaMessageBuilder {
    /**
     * Metadata and state are read as given. A null return is skipped by
     * SMediaMessageManager.preSendMessage.
     */
    fun buildMediaInfoMessage(metadata: MediaMetadata, state: PlaybackState): ByteArray? {
        return try {
            SMediaMessageUtils.makeMediaInfo(metadata, state).toMessageData()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildMediaMetadataMessage(): $e")
            null
        }
    }

    fun buildAppResponseMessage(): ByteArray? {
        return try {
            SMediaMessageUtils.makeAppResponse().toMessageData()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildAppResponseMessage(): $e")
            null
        }
    }

    fun buildCapabilityFeatureMessage(distinct: String, state: Int, callback: Int): ByteArray? {
        return try {
            SMediaMessageUtils.makeCapabilityFeature(distinct, state, callback).toMessageData()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildCapabilityFeatureMessage(): $e")
            null
        }
    }

    /**
     * state and force are passed unchanged to makeVolume, which defines their meaning.
     */
    fun buildVolumeMessage(state: Int, force: Boolean): ByteArray? {
        return try {
            SMediaMessageUtils.makeVolume(state, force).toMessageData()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildVolumeMessage(): $e")
            null
        }
    }
}
