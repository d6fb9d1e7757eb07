/*
 * Encodes a volume level, and whether it applies to the headset or the speaker, as a two-parameter
 * message through SAMessageData.Builder. It logs the hex form and returns the bytes.
 */
package com.samsung.android.providers.samusic.data.device

import android.util.Log
import com.samsung.android.hostmanager.message.SAMessageData
import com.samsung.android.providers.samusic.data.SMediaMessageData

private const val TAG = "smedia"
private const val logHeader = "SMediaVolumeData."
private const val params: Byte = 2

/**
 * With no arguments, the defaults give volume 0 on the speaker.
 */
data class SMediaVolumeData constructor(val volume: Int = 0, val headset: Boolean = false) : SMediaMessageData {
    override fun toMessageData(): ByteArray {
        // format 0, push type 1, message id 19; param 1 = audio type (2 headset, 1 speaker), param 2 = volume level
        val messageData = SAMessageData.Builder().apply {
            setMessageFormat(0)
            setMessageType(1)
            setMessageID(19)
            setNumberOfParam(params)
            // The audio type is added as a single Byte while the volume uses the Int overload. For
            // example, headset = true writes byte 2.
            addParam(1, (if (headset) 2 else 1).toByte())
            addParam(2, volume)
        }.build()

        Log.i(TAG, "${logHeader}toMessageData($volume, $headset): ${messageData.toHexaDecimalFormatString()}")
        return messageData.bytes
    }
}
