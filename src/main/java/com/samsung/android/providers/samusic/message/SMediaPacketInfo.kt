/*
 * Maps a message id byte to the packet layout table for that request type, as the PacketInfo
 * interface requires. Each known id from 1 to 6 has a fixed table held in a private field, and the
 * lookup logs the request name before returning it.
 */
package com.samsung.android.providers.samusic.message

import android.util.Log
import com.samsung.android.hostmanager.message.PacketInfo

private const val TAG = "smedia"
private const val logHeader = "SMediaPacketInfo."

object SMediaPacketInfo : PacketInfo {

    /**
     * Tables are built once and returned as the same instances on every lookup, so all callers
     * share them.
     */
    private val packetPlaybackControlRequest = arrayOf(
        byteArrayOf(0, 3),
        byteArrayOf(2, 1),
        byteArrayOf(2, 1)
    )

    private val packetPlaybackStateRequest = arrayOf(
        byteArrayOf(0, 2)
    )

    private val packetMediaChangedRequest = arrayOf(
        byteArrayOf(0, 1),
        byteArrayOf(2, 1)
    )

    private val packetCapabilityRequest = arrayOf(
        byteArrayOf(0, 4)
    )

    private val packetVolumeStateRequest = arrayOf(
        byteArrayOf(0, 5)
    )

    private val packetVolumeControlRequest = arrayOf(
        byteArrayOf(0, 6),
        byteArrayOf(2, 1),
        byteArrayOf(2, 1)
    )

    override fun getPacketInfo(id: Byte): Array<ByteArray>? {
        // The byte is widened to Int before matching, so any id outside 1 to 6, including negative
        // bytes, reaches the else branch.
        return when (id.toInt()) {
            3 -> {
                Log.i(TAG, "${logHeader}getPacketInfo($id): MUSIC_PLAYBACK_CONTROL_REQ")
                packetPlaybackControlRequest
            }

            2 -> {
                Log.i(TAG, "${logHeader}getPacketInfo($id): MUSIC_PLAYBACKSTATE_REQ")
                packetPlaybackStateRequest
            }

            1 -> {
                Log.i(TAG, "${logHeader}getPacketInfo($id): MUSIC_MEDIACHANGED_REQ")
                packetMediaChangedRequest
            }

            4 -> {
                Log.i(TAG, "${logHeader}getPacketInfo($id): SAMUSIC_MSG_ID_CAPABILITY_REQ")
                packetCapabilityRequest
            }

            5 -> {
                Log.i(TAG, "${logHeader}getPacketInfo($id): SAMUSIC_MSG_ID_VOLUMESTATE_REQ")
                packetVolumeStateRequest
            }

            6 -> {
                Log.i(TAG, "${logHeader}getPacketInfo($id): SAMUSIC_MSG_ID_VOLUMECONTROL_REQ")
                packetVolumeControlRequest
            }

            else -> {
                Log.i(TAG, "${logHeader}getPacketInfo($id): Unknown Request")
                // A null result marks an id with no known layout.
                null
            }
        }
    }
}
