/*
 * Response payload whose message bytes come from a builder configured with fixed format, type and
 * ID values.
 */
package com.samsung.android.providers.samusic.data.app

import android.util.Log
import com.samsung.android.hostmanager.message.SAMessageData
import com.samsung.android.providers.samusic.data.SMediaMessageData

private val TAG = "smedia"
private val logHeader = "SMediaAppResponseData."

data class SMediaAppResponseData(
    val appId: String = ""
) : SMediaMessageData {

    /**
     * The bytes depend only on the three constants set on the builder. They are logged in hex
     * before they are returned.
     */
    override fun toMessageData(): ByteArray? {
        val builder = SAMessageData.Builder()
        builder.setMessageFormat(0)
        builder.setMessageType(1)
        builder.setMessageID(17)
        val asset = builder.build()
        Log.i(TAG, "${logHeader}toMessageData(): ${asset.toHexaDecimalFormatString()}")
        return asset.bytes
    }
}
