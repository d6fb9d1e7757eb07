/*
 * Packs a playback snapshot into a five-parameter message through SAMessageData.Builder: play
 * state, duration, position, title and artist. Numeric values go in as fixed params. Title and
 * artist are trimmed by checkStringLength, encoded as UTF-8 and added as variable-length params,
 * each with its byte count. The built message is logged in hex and its bytes are returned.
 */
package com.samsung.android.providers.samusic.data.session

import android.media.session.PlaybackState
import android.util.Log
import com.samsung.android.hostmanager.message.SAMessageData
import com.samsung.android.providers.samusic.data.SMediaMessageData

private const val TAG = "smedia"
private const val logHeader = "SMediaInfoData."
private const val maxStringLength = 50
private const val params: Byte = 5

data class SMediaInfoData constructor(val state: Int, val duration: Long,
                                      val position: Long, val title: String, val artist: String) : SMediaMessageData {
    override fun toMessageData(): ByteArray {
        // format 1, push type 1, message id 16; params: play status, duration, progress, title, artist
        val msg = SAMessageData.Builder().apply {
            setMessageFormat(1)
            setMessageType(1)
            setMessageID(16)
            setNumberOfParam(params)
            // Every state other than PlaybackState.STATE_PLAYING is reported as 2, including
            // paused, stopped and buffering.
            addParam(1, (if (state == PlaybackState.STATE_PLAYING) 3 else 2).toByte())
            addParam(2, duration)
            addParam(3, position)
            // The length passed is the UTF-8 byte count, not the character count, so non-ASCII
            // text gives a larger number than the string length.
            checkStringLength(title).toByteArray(Charsets.UTF_8).let {
                addParamWithVariableValue(16,
                        it.size.toByte(), it)
            }
            checkStringLength(artist).toByteArray(Charsets.UTF_8).let {
                addParamWithVariableValue(17,
                        it.size.toByte(), it)
            }
        }.build()

        Log.i(TAG, "${logHeader}toMessageData($state, $position/$duration, $title, $artist): ${msg.toHexaDecimalFormatString()}")
        return msg.bytes
    }

    private fun checkStringLength(value: String) : String {
        // Strings longer than maxStringLength are cut to maxStringLength - 1 characters. A
        // 60-character title keeps its first 49, while a 50-character title passes through
        // unchanged.
        return if (value.length > maxStringLength) value.substring(0, maxStringLength - 1) else value
    }
}
