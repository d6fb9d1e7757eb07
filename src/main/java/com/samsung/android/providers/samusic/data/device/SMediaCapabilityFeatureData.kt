/*
 * Builds the device capability message, holding the volume-warning threshold and the maximum
 * volume, with SAMessageData.Builder. It logs the built message in hex and returns its bytes.
 */
package com.samsung.android.providers.samusic.data.device

import android.util.Log
import com.samsung.android.hostmanager.message.SAMessageData
import com.samsung.android.providers.samusic.data.SMediaMessageData

private const val TAG = "smedia"
private const val logHeader = "SMediaCapabilityFeatureData."
/**
 * This count goes to setNumberOfParam and must match the number of addParam calls below, so adding
 * a parameter means raising it.
 */
private const val params: Byte = 2

data class SMediaCapabilityFeatureData constructor(val distinct: String, val maxWarning: Int, val maxVolume: Int)
    : SMediaMessageData {
    override fun toMessageData(): ByteArray {
        // format 0, push type 1, message id 18; param 1 = volume warning, param 2 = max volume
        val messageData = SAMessageData.Builder().apply {
            setMessageFormat(0)
            setMessageType(1)
            setMessageID(18)
            setNumberOfParam(params)
            addParam(1, maxWarning)
            addParam(2, maxVolume)
        }.build()

        // The hex is logged after build(), so it shows the finished message.
        Log.i(TAG, "${logHeader}toMessageData($maxWarning, $maxVolume): ${messageData.toHexaDecimalFormatString()}")
        return messageData.bytes
    }
}
